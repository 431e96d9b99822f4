package com.uber.autodispose.p;

import io.reactivex.SingleObserver;

/**
 * An Disposable which can affect a scoped Single for automatic disposal.
 */
public interface b_2<T> extends SingleObserver<T>, io.reactivex.disposables.Disposable {
}
