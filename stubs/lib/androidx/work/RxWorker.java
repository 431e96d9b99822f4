// Stand-in for WorkManager's RxJava 2 worker (androidx.work:work-rxjava2), which the package
// registry does not serve (work-runtime is). startWork() subscribes to createWork() on the
// worker's background executor and completes the returned future with its result; stopping the
// worker disposes the subscription.
package androidx.work;

import android.content.Context;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RxWorker extends ListenableWorker {

    private volatile Disposable disposable;

    public RxWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    public abstract Single<ListenableWorker.Result> createWork();

    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        final ResolvableFuture<ListenableWorker.Result> future = ResolvableFuture.create();
        future.addListener(new Runnable() {
            @Override
            public void run() {
                // A cancelled future (the work was stopped) ends the Rx chain too.
                if (future.isCancelled()) {
                    dispose();
                }
            }
        }, getBackgroundExecutor());
        createWork()
                .subscribeOn(Schedulers.from(getBackgroundExecutor()))
                .subscribe(new SingleObserver<ListenableWorker.Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(ListenableWorker.Result result) {
                        future.set(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        future.setException(e);
                    }
                });
        return future;
    }

    @Override
    public void onStopped() {
        super.onStopped();
        dispose();
    }

    private void dispose() {
        Disposable d = disposable;
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }
}
