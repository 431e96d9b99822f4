package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class SchedulerDFactory implements Factory<Scheduler> {
    private final SchedulerModule module;

    public SchedulerDFactory(SchedulerModule schedulerModule) {
        this.module = schedulerModule;
    }

    public static SchedulerDFactory create(SchedulerModule schedulerModule) {
        return new SchedulerDFactory(schedulerModule);
    }

    /**
     * Backed by SchedulerModule.provideMainScheduler. StartupComponent2 passes it as the second
     * argument to both startup presenters. A null result throws NullPointerException.
     */
    public static Scheduler provideSchedulerD(SchedulerModule schedulerModule) {
        Scheduler provideMainScheduler = schedulerModule.provideMainScheduler();
        Preconditions.checkNotNull(provideMainScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideMainScheduler;
    }

    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideSchedulerD(this.module);
    }
}
