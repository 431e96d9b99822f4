/*
 * Supplies the DiscoveryService from WelvevioModule. OnboardingComponent passes it as the fourth
 * DeviceDiscoveryPresenter argument.
 */
package com.welvevio.di;

import com.welvevio.yonomilib.kotlin.dal.services.discovery.DiscoveryService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DiscoveryServiceFactory implements Factory<DiscoveryService> {
    private final WelvevioModule module;

    public DiscoveryServiceFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Asks the module on every call and throws NullPointerException if it returns null.
     */
    public static DiscoveryService provideDiscoveryService(WelvevioModule welvevioModule) {
        DiscoveryService discoveryService = welvevioModule.provideDiscoveryService();
        Preconditions.checkNotNull(discoveryService, "Cannot return null from a non-@Nullable @Provides method");
        return discoveryService;
    }

    /**
     * Gives the same result as the static method and is not cached.
     */
    @Override // javax.inject.Provider
    public DiscoveryService get() {
        return provideDiscoveryService(this.module);
    }
}
