/*
 * Retry policy for RxJava's retryWhen. Each upstream error becomes either a delay timer, whose
 * emission resubscribes, or an error that ends the stream.
 */
package com.welvevio.yonomilib.errorHandling;

import com.welvevio.yonomilib.errors.errorTypes.NoInternetError;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

public class RetryWithDelay implements Function<Flowable<? extends Throwable>, Flowable<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Kept per instance and never reset, so every stream given the same instance adds to one
     * count.
     */
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.retryCount = 0;
    }

    @Override
    public Flowable<?> apply(Flowable<? extends Throwable> attempts) {

        return attempts.flatMap(new Function<Throwable, Flowable<?>>() {
            @Override
            public Flowable<?> apply(Throwable throwable) {
                if(throwable instanceof NoInternetError || !Welvevio.instance.getServiceChecker().isConnected()) return Flowable.error(throwable);
                // Offline errors return before any counting. Otherwise the count goes up first.
                // With maxRetries 3, errors one and two wait retryDelayMillis and retry, and the
                // third fails. A 404 fails at once but still uses up a count.
                if (++retryCount < maxRetries) {
                    if ( throwable instanceof HttpException && ((HttpException) throwable).response().code() == 404 ) {
                        return Flowable.error(throwable);
                    } else {
                        return Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                    }
                } else return Flowable.error(throwable);
            }
        });

    }
}
