/*
 * Does the same job as ConnectorServiceFactory but reads ConnectorService from ServiceModule.
 * ThingsComponent2 wraps it in DoubleCheck, so ThingPresenterImpl gets one cached instance per
 * component.
 */
package com.welvevio.di;

import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectorServiceFactoryB implements Factory<ConnectorService> {
    private final ServiceModule module;

    public ConnectorServiceFactoryB(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    public static ConnectorServiceFactoryB create(ServiceModule serviceModule) {
        return new ConnectorServiceFactoryB(serviceModule);
    }

    /**
     * Throws NullPointerException if ServiceModule.provideConnectorService returns null. Otherwise
     * the value is returned unchanged.
     */
    public static ConnectorService provideConnectorService(ServiceModule serviceModule) {
        ConnectorService provideConnectorService = serviceModule.provideConnectorService();
        Preconditions.checkNotNull(provideConnectorService, "Cannot return null from a non-@Nullable @Provides method");
        return provideConnectorService;
    }

    /**
     * Not cached, so each call reaches the module through the static method.
     */
    @Override // javax.inject.Provider
    public ConnectorService get() {
        return provideConnectorService(this.module);
    }
}
