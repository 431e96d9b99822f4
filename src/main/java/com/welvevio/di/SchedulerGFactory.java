package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class SchedulerGFactory implements Factory<Scheduler> {
    private final ServiceModule module;

    public SchedulerGFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    public static SchedulerGFactory create(ServiceModule serviceModule) {
        return new SchedulerGFactory(serviceModule);
    }

    /**
     * Backed by ServiceModule.provideIoScheduler. ThingsComponent2 passes it last to
     * ThingPresenterImpl. A null result throws NullPointerException.
     */
    public static Scheduler provideSchedulerG(ServiceModule serviceModule) {
        Scheduler provideIoScheduler = serviceModule.provideIoScheduler();
        Preconditions.checkNotNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideSchedulerG(this.module);
    }
}
