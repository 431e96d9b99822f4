/*
 * Adapts ConnectorServiceModule's main Scheduler method to a Provider. AccountsComponent2 caches
 * the result with DoubleCheck and hands the same Scheduler to every presenter.
 */
package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class ConnectorServiceModule_ProvideMainSchedulerFactory implements Factory<Scheduler> {
    /**
     * The module every get() call reads from. It is fixed at construction.
     */
    private final ConnectorServiceModule module;

    public ConnectorServiceModule_ProvideMainSchedulerFactory(ConnectorServiceModule connectorServiceModule) {
        this.module = connectorServiceModule;
    }

    /**
     * Called once from AccountsComponent2.initialize. The returned factory does no caching itself.
     */
    public static ConnectorServiceModule_ProvideMainSchedulerFactory create(ConnectorServiceModule connectorServiceModule) {
        return new ConnectorServiceModule_ProvideMainSchedulerFactory(connectorServiceModule);
    }

    /**
     * Backed by provideMainScheduler. AccountsComponent2 keeps it in mainSchedulerProvider and passes
     * it second to AccountControllerPresenter. A null result throws NullPointerException.
     */
    public static Scheduler provideMainScheduler(ConnectorServiceModule connectorServiceModule) {
        Scheduler provideMainScheduler = connectorServiceModule.provideMainScheduler();
        Preconditions.checkNotNull(provideMainScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideMainScheduler;
    }

    /**
     * Delegates to the static method on each call. Without the DoubleCheck wrapper, every request
     * would reach the module again.
     */
    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideMainScheduler(this.module);
    }
}
