package com.welvevio.di;

import com.welvevio.user.UserManager;
import com.welvevio.user.UserServiceImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a UserManager through provideUserManager, which needs a UserServiceImpl from the
 * injected provider.
 */
public final class SchedulerModule_ProvideUserManagerFactory implements Factory<UserManager> {
    private final SchedulerModule module;
    private final Provider<UserServiceImpl> provider;

    public SchedulerModule_ProvideUserManagerFactory(SchedulerModule schedulerModule, Provider<UserServiceImpl> userServiceImplProvider) {
        this.module = schedulerModule;
        this.provider = userServiceImplProvider;
    }

    public static SchedulerModule_ProvideUserManagerFactory create(SchedulerModule schedulerModule, Provider<UserServiceImpl> userServiceImplProvider) {
        return new SchedulerModule_ProvideUserManagerFactory(schedulerModule, userServiceImplProvider);
    }

    public static UserManager provideUserManager(SchedulerModule schedulerModule, UserServiceImpl userServiceImpl) {
        UserManager provideUserManager = schedulerModule.provideUserManager(userServiceImpl);
        Preconditions.checkNotNull(provideUserManager, "Cannot return null from a non-@Nullable @Provides method");
        return provideUserManager;
    }

    /**
     * Pulls a UserServiceImpl on every call. In StartupComponent2 that provider is
     * DoubleCheck-wrapped, so each call receives the same instance.
     */
    @Override // javax.inject.Provider
    public UserManager get() {
        return provideUserManager(this.module, this.provider.get());
    }
}
