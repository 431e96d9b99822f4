/*
 * Adapts WelvevioModule's time-zone id String to a Provider. OnboardingComponent passes it fourth
 * to OnboardingLocationPresenter.
 */
package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WelvevioModule_ProvideTimeZoneIdFactory implements Factory<String> {
    /**
     * Set once in the constructor, and every get() reads from it.
     */
    private final WelvevioModule module;

    public WelvevioModule_ProvideTimeZoneIdFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * This supplies provideTimeZoneId, which OnboardingLocationPresenter
     * consumes. A null result throws NullPointerException.
     */
    public static String provideTimeZoneId(WelvevioModule welvevioModule) {
        String provideTimeZoneId = welvevioModule.provideTimeZoneId();
        Preconditions.checkNotNull(provideTimeZoneId, "Cannot return null from a non-@Nullable @Provides method");
        return provideTimeZoneId;
    }

    /**
     * Delegates to the static method, so the module is asked on each call and a null result is
     * rejected.
     */
    @Override // javax.inject.Provider
    public String get() {
        return provideTimeZoneId(this.module);
    }
}
