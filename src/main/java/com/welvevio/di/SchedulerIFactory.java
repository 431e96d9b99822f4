package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.a.w;

public final class SchedulerIFactory implements Factory<w> {
    private final WelvevioModule module;

    public SchedulerIFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Backed by WelvevioModule.provideMainScheduler. Onboarding presenters take it just before the
     * SchedulerH value. A null result throws NullPointerException.
     */
    public static w provideSchedulerI(WelvevioModule welvevioModule) {
        w provideMainScheduler = welvevioModule.provideMainScheduler();
        Preconditions.checkNotNull(provideMainScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideMainScheduler;
    }

    @Override // javax.inject.Provider
    public w get() {
        return provideSchedulerI(this.module);
    }
}
