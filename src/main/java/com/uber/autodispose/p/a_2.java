package com.uber.autodispose.p;

import io.reactivex.CompletableObserver;

/**
 * An Disposable which can affect a scoped Completable for automatic disposal.
 */
public interface a_2 extends CompletableObserver, io.reactivex.disposables.Disposable {
}
