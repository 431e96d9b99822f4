package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.a.w;

public final class SchedulerAFactory implements Factory<w> {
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
    public static w provideSchedulerA(ConnectorServiceModule connectorServiceModule) {
        w provideIoScheduler = connectorServiceModule.provideIoScheduler();
        Preconditions.checkNotNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    @Override // javax.inject.Provider
    public w get() {
        return provideSchedulerA(this.module);
    }
}
