package com.uber.autodispose.p;

import f.a.e_2;

/**
 * An Disposable which can affect a scoped Completable for automatic disposal.
 */
public interface a_2 extends e_2, f.a.f0.b_2 {
}
