/*
 * Supplies the ServiceChecker from ServiceModule with a null check. ThingsComponent2 caches it
 * with DoubleCheck and passes it as the fourth ThingPresenterImpl argument.
 */
package com.welvevio.di;

import com.welvevio.yonomilib.utilities.ServiceChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceCheckerFactory implements Factory<ServiceChecker> {
    /**
     * Fixed at construction, and every get() reads from it.
     */
    private final ServiceModule module;

    public ServiceCheckerFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    /**
     * Called once from ThingsComponent2.initialize.
     */
    public static ServiceCheckerFactory create(ServiceModule serviceModule) {
        return new ServiceCheckerFactory(serviceModule);
    }

    /**
     * Throws NullPointerException if ServiceModule.provideServiceChecker returns null.
     */
    public static ServiceChecker provideServiceChecker(ServiceModule serviceModule) {
        ServiceChecker provideServiceChecker = serviceModule.provideServiceChecker();
        Preconditions.checkNotNull(provideServiceChecker, "Cannot return null from a non-@Nullable @Provides method");
        return provideServiceChecker;
    }

    /**
     * Not cached here, so each call reaches the module.
     */
    @Override // javax.inject.Provider
    public ServiceChecker get() {
        return provideServiceChecker(this.module);
    }
}
