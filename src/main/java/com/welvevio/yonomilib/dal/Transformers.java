package com.welvevio.yonomilib.dal;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Scheduler pairs for compose(): the work runs on a new thread and its results arrive on the main
 * thread, so subscribers may touch views. The same transformer serves Observable and Flowable
 * chains.
 */
public class Transformers {

    public <T> NewThreadTransformer<T> applyNewThread() {
        return new NewThreadTransformer<T>();
    }

    public static class NewThreadTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T> {
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            return upstream.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
