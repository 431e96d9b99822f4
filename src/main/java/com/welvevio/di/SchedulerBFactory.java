package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class SchedulerBFactory implements Factory<Scheduler> {
    private final SchedulerModule module;

    public SchedulerBFactory(SchedulerModule schedulerModule) {
        this.module = schedulerModule;
    }

    public static SchedulerBFactory create(SchedulerModule schedulerModule) {
        return new SchedulerBFactory(schedulerModule);
    }

    /**
     * Backed by SchedulerModule.provideIoScheduler. StartupComponent2 holds it as
     * schedulerEProvider, the third argument to both startup presenters. A null result throws
     * NullPointerException.
     */
    public static Scheduler provideSchedulerB(SchedulerModule schedulerModule) {
        Scheduler provideIoScheduler = schedulerModule.provideIoScheduler();
        Preconditions.checkNotNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideSchedulerB(this.module);
    }
}
