/*
 * Adapts SchedulerModule's main Scheduler method to a Provider, so StartupComponent2 can cache one
 * Scheduler and share it between its presenters.
 */
package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class SchedulerModule_ProvideMainSchedulerFactory implements Factory<Scheduler> {
    private final SchedulerModule module;

    public SchedulerModule_ProvideMainSchedulerFactory(SchedulerModule schedulerModule) {
        this.module = schedulerModule;
    }

    /**
     * Called once from StartupComponent2.initialize, where the result is wrapped in DoubleCheck.
     */
    public static SchedulerModule_ProvideMainSchedulerFactory create(SchedulerModule schedulerModule) {
        return new SchedulerModule_ProvideMainSchedulerFactory(schedulerModule);
    }

    /**
     * StartupComponent2 keeps this value as mainSchedulerProvider and passes it second to both
     * SignUpPresenter and SignInPresenter_Factory.create. Throws NullPointerException if the
     * module returns null.
     */
    public static Scheduler provideMainScheduler(SchedulerModule schedulerModule) {
        Scheduler provideMainScheduler = schedulerModule.provideMainScheduler();
        Preconditions.checkNotNull(provideMainScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideMainScheduler;
    }

    /**
     * Reaches the module on every call. Only the DoubleCheck wrapper makes the value shared.
     */
    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideMainScheduler(this.module);
    }
}
