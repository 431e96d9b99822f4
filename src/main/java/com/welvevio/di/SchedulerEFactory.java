package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.a.w;

public final class SchedulerEFactory implements Factory<w> {
    private final ServiceModule module;

    public SchedulerEFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    public static SchedulerEFactory create(ServiceModule serviceModule) {
        return new SchedulerEFactory(serviceModule);
    }

    /**
     * Backed by ServiceModule.provideMainScheduler. ThingsComponent2 stores it as
     * schedulerFProvider, the fifth argument to ThingPresenterImpl. A null result throws
     * NullPointerException.
     */
    public static w provideSchedulerE(ServiceModule serviceModule) {
        w provideMainScheduler = serviceModule.provideMainScheduler();
        Preconditions.checkNotNull(provideMainScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideMainScheduler;
    }

    @Override // javax.inject.Provider
    public w get() {
        return provideSchedulerE(this.module);
    }
}
