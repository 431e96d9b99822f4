package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class SchedulerEFactory implements Factory<Scheduler> {
    private final ServiceModule module;

    public SchedulerEFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    public static SchedulerEFactory create(ServiceModule serviceModule) {
        return new SchedulerEFactory(serviceModule);
    }

    /**
     * Backed by ServiceModule.provideMainScheduler. ThingsComponent2 stores it as
     * schedulerFProvider, the fifth argument to ThingPresenterImpl. A null result throws
     * NullPointerException.
     */
    public static Scheduler provideSchedulerE(ServiceModule serviceModule) {
        Scheduler provideMainScheduler = serviceModule.provideMainScheduler();
        Preconditions.checkNotNull(provideMainScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideMainScheduler;
    }

    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideSchedulerE(this.module);
    }
}
