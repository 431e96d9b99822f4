/*
 * Adapts ServiceModule's io Scheduler method to a Provider. ThingsComponent2 caches the result and
 * passes it as the sixth and last ThingPresenterImpl argument.
 */
package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class ServiceModule_ProvideIoSchedulerFactory implements Factory<Scheduler> {
    private final ServiceModule module;

    public ServiceModule_ProvideIoSchedulerFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    /**
     * Called once from ThingsComponent2.initialize, where the result is wrapped in DoubleCheck.
     */
    public static ServiceModule_ProvideIoSchedulerFactory create(ServiceModule serviceModule) {
        return new ServiceModule_ProvideIoSchedulerFactory(serviceModule);
    }

    /**
     * Throws NullPointerException if the module returns null. Otherwise it returns the Scheduler
     * unchanged.
     */
    public static Scheduler provideIoScheduler(ServiceModule serviceModule) {
        Scheduler provideIoScheduler = serviceModule.provideIoScheduler();
        Preconditions.checkNotNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideIoScheduler(this.module);
    }
}
