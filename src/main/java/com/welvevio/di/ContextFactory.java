/*
 * Provides the Context from WelvevioModule with a null check. OnboardingComponent passes it first
 * to DeviceDiscoveryPresenter.
 */
package com.welvevio.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final WelvevioModule module;

    public ContextFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Throws NullPointerException if the module returns null. Nothing is cached.
     */
    public static Context provideContext(WelvevioModule welvevioModule) {
        Context context = welvevioModule.provideContext();
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    @Override // javax.inject.Provider
    public Context get() {
        return provideContext(this.module);
    }
}
