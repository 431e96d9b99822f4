/*
 * Adapts WelvevioModule's io Scheduler method to a Provider. OnboardingComponent calls the static
 * method for each presenter it builds.
 */
package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class WelvevioModule_ProvideIoSchedulerFactory implements Factory<Scheduler> {
    /**
     * Set once in the constructor, and every get() reads from it.
     */
    private final WelvevioModule module;

    public WelvevioModule_ProvideIoSchedulerFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Backed by WelvevioModule.provideIoScheduler, and onboarding presenters take it as their last
     * argument. A null result throws NullPointerException.
     */
    public static Scheduler provideIoScheduler(WelvevioModule welvevioModule) {
        Scheduler provideIoScheduler = welvevioModule.provideIoScheduler();
        Preconditions.checkNotNull(provideIoScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoScheduler;
    }

    /**
     * Delegates to the static method, so both paths share the null check. Nothing is cached.
     */
    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideIoScheduler(this.module);
    }
}
