/*
 * Adapts ConnectorServiceModule's io Scheduler method to a Provider, so AccountsComponent2 can
 * cache the result with DoubleCheck and reuse it for every presenter.
 */
package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class ConnectorServiceModule_ProvideIoSchedulerFactory implements Factory<Scheduler> {
    /**
     * The module every get() call reads from. It is fixed at construction.
     */
    private final ConnectorServiceModule module;

    public ConnectorServiceModule_ProvideIoSchedulerFactory(ConnectorServiceModule connectorServiceModule) {
        this.module = connectorServiceModule;
    }

    /**
     * Called once from AccountsComponent2.initialize. The returned factory does no caching itself.
     */
    public static ConnectorServiceModule_ProvideIoSchedulerFactory create(ConnectorServiceModule connectorServiceModule) {
        return new ConnectorServiceModule_ProvideIoSchedulerFactory(connectorServiceModule);
    }

    /**
     * Backed by ConnectorServiceModule.provideIoScheduler. AccountsComponent2 stores it in
     * ioSchedulerProvider, so it becomes the third presenter argument. A null result throws
     * NullPointerException.
     */
    public static Scheduler provideIoScheduler(ConnectorServiceModule connectorServiceModule) {
        Scheduler provideIoScheduler = connectorServiceModule.provideIoScheduler();
        Preconditions.checkNotNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    /**
     * Delegates to the static method on each call. Without the DoubleCheck wrapper, every request
     * would reach the module again.
     */
    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideIoScheduler(this.module);
    }
}
