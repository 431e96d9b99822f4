package com.uber.autodispose.p;

import f.a.a0;

/**
 * An Disposable which can affect a scoped Single for automatic disposal.
 */
public interface b_2<T> extends a0<T>, f.a.f0.b_2 {
}
