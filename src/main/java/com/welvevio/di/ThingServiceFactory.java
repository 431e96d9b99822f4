/*
 * Supplies the ThingService from WelvevioModule with a null check. OnboardingComponent calls the
 * static method for each DeviceSetupPresenter it builds.
 */
package com.welvevio.di;

import com.welvevio.yonomilib.kotlin.dal.services.ThingService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThingServiceFactory implements Factory<ThingService> {
    /**
     * Set once in the constructor, and every get() reads from it.
     */
    private final WelvevioModule module;

    public ThingServiceFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * First argument to DeviceSetupPresenter, fetched from WelvevioModule per call. A null result
     * throws NullPointerException.
     */
    public static ThingService provideThingService(WelvevioModule welvevioModule) {
        ThingService thingService = welvevioModule.provideThingService();
        Preconditions.checkNotNull(thingService, "Cannot return null from a non-@Nullable @Provides method");
        return thingService;
    }

    /**
     * Delegates to the static method, so both paths share the null check. Nothing is cached.
     */
    @Override // javax.inject.Provider
    public ThingService get() {
        return provideThingService(this.module);
    }
}
