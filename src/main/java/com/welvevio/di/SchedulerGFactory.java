package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.a.w;

public final class SchedulerGFactory implements Factory<w> {
    private final ServiceModule module;

    public SchedulerGFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    public static SchedulerGFactory create(ServiceModule serviceModule) {
        return new SchedulerGFactory(serviceModule);
    }

    /**
     * Backed by ServiceModule.provideIoScheduler. ThingsComponent2 passes it last to
     * ThingPresenterImpl. A null result throws NullPointerException.
     */
    public static w provideSchedulerG(ServiceModule serviceModule) {
        w provideIoScheduler = serviceModule.provideIoScheduler();
        Preconditions.checkNotNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    @Override // javax.inject.Provider
    public w get() {
        return provideSchedulerG(this.module);
    }
}
