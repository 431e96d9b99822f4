package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class SchedulerAFactory implements Factory<Scheduler> {
    private final ConnectorServiceModule module;

    public SchedulerAFactory(ConnectorServiceModule connectorServiceModule) {
        this.module = connectorServiceModule;
    }

    public static SchedulerAFactory create(ConnectorServiceModule connectorServiceModule) {
        return new SchedulerAFactory(connectorServiceModule);
    }

    /**
     * Backed by ConnectorServiceModule.provideIoScheduler. AccountsComponent2 stores it in
     * schedulerCProvider, so it becomes the third presenter argument. A null result throws
     * NullPointerException.
     */
    public static Scheduler provideSchedulerA(ConnectorServiceModule connectorServiceModule) {
        Scheduler provideIoScheduler = connectorServiceModule.provideIoScheduler();
        Preconditions.checkNotNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideSchedulerA(this.module);
    }
}
