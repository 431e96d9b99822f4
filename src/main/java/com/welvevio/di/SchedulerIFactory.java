package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class SchedulerIFactory implements Factory<Scheduler> {
    private final WelvevioModule module;

    public SchedulerIFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Backed by WelvevioModule.provideMainScheduler. Onboarding presenters take it just before the
     * SchedulerH value. A null result throws NullPointerException.
     */
    public static Scheduler provideSchedulerI(WelvevioModule welvevioModule) {
        Scheduler provideMainScheduler = welvevioModule.provideMainScheduler();
        Preconditions.checkNotNull(provideMainScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideMainScheduler;
    }

    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideSchedulerI(this.module);
    }
}
