/*
 * Adapts ServiceModule's main Scheduler method to a Provider, so ThingsComponent2 can cache one
 * Scheduler for all the presenters it builds.
 */
package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class ServiceModule_ProvideMainSchedulerFactory implements Factory<Scheduler> {
    /**
     * Fixed at construction, and every get() reads from it.
     */
    private final ServiceModule module;

    public ServiceModule_ProvideMainSchedulerFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    /**
     * Called once from ThingsComponent2.initialize, where the result is wrapped in DoubleCheck.
     */
    public static ServiceModule_ProvideMainSchedulerFactory create(ServiceModule serviceModule) {
        return new ServiceModule_ProvideMainSchedulerFactory(serviceModule);
    }

    /**
     * Backed by ServiceModule.provideMainScheduler. ThingsComponent2 stores it as
     * mainSchedulerProvider, the fifth argument to ThingPresenterImpl. A null result throws
     * NullPointerException.
     */
    public static Scheduler provideMainScheduler(ServiceModule serviceModule) {
        Scheduler provideMainScheduler = serviceModule.provideMainScheduler();
        Preconditions.checkNotNull(provideMainScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideMainScheduler;
    }

    /**
     * Reaches the module on every call. Sharing comes only from the DoubleCheck wrapper.
     */
    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideMainScheduler(this.module);
    }
}
