/*
 * Exposes ConnectorServiceModule.provideConnectorService as a Provider. AccountsComponent2 obtains
 * it through create() and wraps it in DoubleCheck, so each component keeps one service.
 */
package com.welvevio.di;

import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectorServiceFactory implements Factory<ConnectorService> {
    private final ConnectorServiceModule module;

    public ConnectorServiceFactory(ConnectorServiceModule connectorServiceModule) {
        this.module = connectorServiceModule;
    }

    /**
     * Static entry point used by AccountsComponent2. It does the same as calling the constructor.
     */
    public static ConnectorServiceFactory create(ConnectorServiceModule connectorServiceModule) {
        return new ConnectorServiceFactory(connectorServiceModule);
    }

    public static ConnectorService provideConnectorService(ConnectorServiceModule connectorServiceModule) {
        ConnectorService provideConnectorService = connectorServiceModule.provideConnectorService();
        Preconditions.checkNotNull(provideConnectorService, "Cannot return null from a non-@Nullable @Provides method");
        return provideConnectorService;
    }

    /**
     * Asks the module again on every call, since this factory does no caching of its own.
     */
    @Override // javax.inject.Provider
    public ConnectorService get() {
        return provideConnectorService(this.module);
    }
}
