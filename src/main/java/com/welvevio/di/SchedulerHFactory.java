package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.a.w;

public final class SchedulerHFactory implements Factory<w> {
    private final WelvevioModule module;

    public SchedulerHFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Backed by WelvevioModule.provideIoScheduler, and onboarding presenters take it as their last
     * argument. A null result throws NullPointerException.
     */
    public static w provideSchedulerH(WelvevioModule welvevioModule) {
        w provideIoScheduler = welvevioModule.provideIoScheduler();
        Preconditions.checkNotNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    @Override // javax.inject.Provider
    public w get() {
        return provideSchedulerH(this.module);
    }
}
