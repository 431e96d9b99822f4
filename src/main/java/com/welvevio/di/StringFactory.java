package com.welvevio.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringFactory implements Factory<String> {
    private final WelvevioModule module;

    public StringFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Despite the generic name, this supplies provideTimeZoneId, which OnboardingLocationPresenter
     * consumes. A null result throws NullPointerException.
     */
    public static String provideString(WelvevioModule welvevioModule) {
        String provideTimeZoneId = welvevioModule.provideTimeZoneId();
        Preconditions.checkNotNull(provideTimeZoneId, "Cannot return null from a non-@Nullable @Provides method");
        return provideTimeZoneId;
    }

    @Override // javax.inject.Provider
    public String get() {
        return provideString(this.module);
    }
}
