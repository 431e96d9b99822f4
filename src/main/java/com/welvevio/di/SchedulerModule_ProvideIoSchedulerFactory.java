/*
 * Adapts SchedulerModule's io Scheduler method to a Provider, so StartupComponent2 can cache one
 * Scheduler and share it between its presenters.
 */
package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class SchedulerModule_ProvideIoSchedulerFactory implements Factory<Scheduler> {
    /**
     * Fixed at construction, and every get() reads from it.
     */
    private final SchedulerModule module;

    public SchedulerModule_ProvideIoSchedulerFactory(SchedulerModule schedulerModule) {
        this.module = schedulerModule;
    }

    /**
     * Called once from StartupComponent2.initialize, where the result is wrapped in DoubleCheck.
     * This factory itself does no caching.
     */
    public static SchedulerModule_ProvideIoSchedulerFactory create(SchedulerModule schedulerModule) {
        return new SchedulerModule_ProvideIoSchedulerFactory(schedulerModule);
    }

    /**
     * Backed by SchedulerModule.provideIoScheduler. StartupComponent2 holds it as
     * ioSchedulerProvider, the third argument to both startup presenters. A null result throws
     * NullPointerException.
     */
    public static Scheduler provideIoScheduler(SchedulerModule schedulerModule) {
        Scheduler provideIoScheduler = schedulerModule.provideIoScheduler();
        Preconditions.checkNotNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    /**
     * Reaches the module on every call. Only the DoubleCheck wrapper turns this into a single
     * shared value.
     */
    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideIoScheduler(this.module);
    }
}
