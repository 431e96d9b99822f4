/*
 * Adapts ServiceModule.provideAuthService to Dagger's Provider interface and rejects a null
 * result.
 */
package com.welvevio.di;

import com.welvevio.yonomilib.kotlin.dal.services.AuthService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies AuthService from ServiceModule for ThingsComponent2. AuthServiceModuleFactory is the
 * WelvevioModule counterpart used by onboarding.
 */
public final class AuthServiceFactory implements Factory<AuthService> {
    private final ServiceModule module;

    public AuthServiceFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    public static AuthServiceFactory create(ServiceModule serviceModule) {
        return new AuthServiceFactory(serviceModule);
    }

    public static AuthService provideAuthService(ServiceModule serviceModule) {
        AuthService provideAuthService = serviceModule.provideAuthService();
        Preconditions.checkNotNull(provideAuthService, "Cannot return null from a non-@Nullable @Provides method");
        return provideAuthService;
    }

    /**
     * Asks the module on each call. Any caching comes from the DoubleCheck wrapper that
     * ThingsComponent2 puts around this factory.
     */
    @Override // javax.inject.Provider
    public AuthService get() {
        return provideAuthService(this.module);
    }
}
