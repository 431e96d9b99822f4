/*
 * Adapts WelvevioModule.provideAuthService to Dagger's Provider interface with a non-null check.
 */
package com.welvevio.di;

import com.welvevio.yonomilib.kotlin.dal.services.AuthService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthServiceModuleFactory implements Factory<AuthService> {
    /**
     * Set once in the constructor, and every get() call reads from it.
     */
    private final WelvevioModule module;

    public AuthServiceModuleFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Called directly by OnboardingComponent, so each call asks WelvevioModule again. A null result
     * throws NullPointerException.
     */
    public static AuthService provideAuthService(WelvevioModule welvevioModule) {
        AuthService authService = welvevioModule.provideAuthService();
        Preconditions.checkNotNull(authService, "Cannot return null from a non-@Nullable @Provides method");
        return authService;
    }

    /**
     * Delegates to the static method, so instance and static callers share the null check. Nothing
     * is cached here.
     */
    @Override // javax.inject.Provider
    public AuthService get() {
        return provideAuthService(this.module);
    }
}
