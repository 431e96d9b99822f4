package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.a.w;

public final class SchedulerBFactory implements Factory<w> {
    private final SchedulerModule module;

    public SchedulerBFactory(SchedulerModule schedulerModule) {
        this.module = schedulerModule;
    }

    public static SchedulerBFactory create(SchedulerModule schedulerModule) {
        return new SchedulerBFactory(schedulerModule);
    }

    /**
     * Backed by SchedulerModule.provideIoScheduler. StartupComponent2 holds it as
     * schedulerEProvider, the third argument to both startup presenters. A null result throws
     * NullPointerException.
     */
    public static w provideSchedulerB(SchedulerModule schedulerModule) {
        w provideIoScheduler = schedulerModule.provideIoScheduler();
        Preconditions.checkNotNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    @Override // javax.inject.Provider
    public w get() {
        return provideSchedulerB(this.module);
    }
}
