/*
 * Adapts WelvevioModule's main Scheduler method to a Provider. OnboardingComponent calls the
 * static method for each presenter it builds.
 */
package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class WelvevioModule_ProvideMainSchedulerFactory implements Factory<Scheduler> {
    /**
     * Set once in the constructor, and every get() reads from it.
     */
    private final WelvevioModule module;

    public WelvevioModule_ProvideMainSchedulerFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Backed by WelvevioModule.provideMainScheduler. Onboarding presenters take it just before the
     * provideIoScheduler value. A null result throws NullPointerException.
     */
    public static Scheduler provideMainScheduler(WelvevioModule welvevioModule) {
        Scheduler provideMainScheduler = welvevioModule.provideMainScheduler();
        Preconditions.checkNotNull(provideMainScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideMainScheduler;
    }

    /**
     * Delegates to the static method, so both paths share the null check. Sharing depends on what
     * WelvevioModule returns.
     */
    @Override // javax.inject.Provider
    public Scheduler get() {
        return provideMainScheduler(this.module);
    }
}
