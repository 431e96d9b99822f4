/*
 * Supplies the UserService from WelvevioModule with a null check. OnboardingComponent passes it as
 * the third OnboardingLocationPresenter argument.
 */
package com.welvevio.di;

import com.welvevio.yonomilib.kotlin.dal.services.UserService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A factory that creates user service injectable instances.
 *
 * @see Factory
 */
public final class UserServiceFactory implements Factory<UserService> {
    private final WelvevioModule module;

    public UserServiceFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Asks the module on every call and throws NullPointerException if it returns null.
     */
    public static UserService provideUserService(WelvevioModule welvevioModule) {
        UserService userService = welvevioModule.provideUserService();
        Preconditions.checkNotNull(userService, "Cannot return null from a non-@Nullable @Provides method");
        return userService;
    }

    /**
     * Gives the same result as the static method and is not cached.
     */
    @Override // javax.inject.Provider
    public UserService get() {
        return provideUserService(this.module);
    }
}
