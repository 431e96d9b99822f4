package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class SchedulerCFactory implements Factory<Scheduler> {
    private final ConnectorServiceModule module;

    public SchedulerCFactory(ConnectorServiceModule connectorServiceModule) {
        this.module = connectorServiceModule;
    }

    public static SchedulerCFactory create(ConnectorServiceModule connectorServiceModule) {
        return new SchedulerCFactory(connectorServiceModule);
    }

    /**
     * Backed by provideMainScheduler. AccountsComponent2 keeps it in schedulerBProvider and passes
     * it second to AccountControllerPresenter. A null result throws NullPointerException.
     */
    public static Scheduler provideSchedulerC(ConnectorServiceModule connectorServiceModule) {
        Scheduler provideMainScheduler = connectorServiceModule.provideMainScheduler();
        Preconditions.checkNotNull(provideMainScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideMainScheduler;
    }

    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideSchedulerC(this.module);
    }
}
