package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class SchedulerHFactory implements Factory<Scheduler> {
    private final WelvevioModule module;

    public SchedulerHFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Backed by WelvevioModule.provideIoScheduler, and onboarding presenters take it as their last
     * argument. A null result throws NullPointerException.
     */
    public static Scheduler provideSchedulerH(WelvevioModule welvevioModule) {
        Scheduler provideIoScheduler = welvevioModule.provideIoScheduler();
        Preconditions.checkNotNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideSchedulerH(this.module);
    }
}
