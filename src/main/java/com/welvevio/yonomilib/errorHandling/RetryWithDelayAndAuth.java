/*
 * Retry policy for retryWhen: a 401 triggers a token refresh before the retry, and other errors
 * retry after a fixed delay. All instances share one cached refresh Single under a class-wide
 * lock, so concurrent 401s wait on the same refresh instead of each starting one. The shared
 * Single is cleared once its retry completes or fails.
 */
package com.welvevio.yonomilib.errorHandling;

import com.welvevio.yonomilib.dal.models.authorization.WelvevioOAuth;
import com.welvevio.yonomilib.errors.errorTypes.NoInternetError;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * This is like RetryWithDelay, except a 401 with a refresh token waits on a token refresh before
 * its retry. Each refresh that a request starts counts toward maxRetries.
 */
public class RetryWithDelayAndAuth implements Function<Flowable<? extends Throwable>, Flowable<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    private int retryCount;
    /**
     * Static, so shared by every instance and stream. It is read and written only while holding
     * the class lock, including inside setoAuthSingle, whose one caller holds that lock.
     */
    private static Single<WelvevioOAuth> oAuthSingle;

    public RetryWithDelayAndAuth(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.retryCount = 0;
    }

    private void setoAuthSingle(){
        if (oAuthSingle == null) {
            // cache() makes the refresh run once and replays its result to every subscriber that
            // joins later.
            oAuthSingle = Welvevio.instance.getAuthService().refreshAccessToken().cache();
        }
    }

    /**
     * Protected, so a subclass can replace the token lookup and the connectivity check that apply
     * uses.
     */
    protected String getRefreshToken() {
        return Welvevio.instance.getRefreshToken();
    }

    protected boolean isNotConnected(Throwable throwable) {
        return throwable instanceof NoInternetError || !Welvevio.instance.getServiceChecker().isConnected();
    }

    @Override
    public Flowable<?> apply(Flowable<? extends Throwable> attempts) throws Exception {

        return attempts.flatMap(new Function<Throwable, Flowable<?>>() {
            @Override
            public Flowable<?> apply(Throwable throwable) {

                if (isNotConnected(throwable)) { return Flowable.error(throwable); }
                // A 401 refreshes and retries while fewer than maxRetries retries were counted; after
                // that, or without a refresh token, it is counted like any other failure.
                if ( throwable instanceof HttpException && ((HttpException) throwable).response().code() == 401 && getRefreshToken() != null && retryCount < maxRetries) {

                    // Example with maxRetries 1: the first 401 starts a refresh and retryCount
                    // becomes 1. After the refresh emits, the timer waits retryDelayMillis, and
                    // its tick resubscribes. A second 401 falls to the else branch, where
                    // ++retryCount gives 2, and the error passes on.
                    Flowable<?> observable = Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                    final Single<WelvevioOAuth> single;
                    synchronized (RetryWithDelayAndAuth.class) {
                        // Joining a refresh that is already held does not count.
                        if (oAuthSingle == null) { retryCount++; }
                        setoAuthSingle();
                        single = oAuthSingle;
                    }
                    if (single != null){
                        // concatMap holds back the timer until the refresh emits. If the refresh
                        // fails, this Flowable errors, and retryWhen ends the stream with the
                        // refresh error instead of the 401.
                        return single.toFlowable().concatMap(new Function<WelvevioOAuth, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(WelvevioOAuth welvevioOAuth) throws Exception {
                                return observable;
                            }
                        }).doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                synchronized (RetryWithDelayAndAuth.class) {
                                    // Only this request's own Single is cleared, so a newer
                                    // refresh stored by another request is kept. Until the clear,
                                    // 401s arriving during the delay join the finished refresh and
                                    // get its cached result.
                                    if (oAuthSingle == single) { oAuthSingle = null; }
                                }
                            }
                        }).doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                synchronized (RetryWithDelayAndAuth.class) {
                                    if (oAuthSingle == single) { oAuthSingle = null; }
                                }
                            }
                        });
                    }
                }
                else {
                    if (++retryCount < maxRetries) {
                        return Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                    }
                }
                return Flowable.error(throwable);
            }
        });
    }
}
