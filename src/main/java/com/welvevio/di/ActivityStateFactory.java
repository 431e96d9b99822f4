package com.welvevio.di;

import com.welvevio.user.UserManager;
import com.welvevio.user.UserServiceImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a UserManager through provideRequestExecutor, which needs a UserServiceImpl from the
 * injected provider.
 */
public final class ActivityStateFactory implements Factory<UserManager> {
    private final SchedulerModule module;
    private final Provider<UserServiceImpl> provider;

    public ActivityStateFactory(SchedulerModule schedulerModule, Provider<UserServiceImpl> userServiceImplProvider) {
        this.module = schedulerModule;
        this.provider = userServiceImplProvider;
    }

    public static ActivityStateFactory create(SchedulerModule schedulerModule, Provider<UserServiceImpl> userServiceImplProvider) {
        return new ActivityStateFactory(schedulerModule, userServiceImplProvider);
    }

    public static UserManager provideActivityState(SchedulerModule schedulerModule, UserServiceImpl userServiceImpl) {
        UserManager provideRequestExecutor = schedulerModule.provideRequestExecutor(userServiceImpl);
        Preconditions.checkNotNull(provideRequestExecutor, "Cannot return null from a non-@Nullable @Provides method");
        return provideRequestExecutor;
    }

    /**
     * Pulls a UserServiceImpl on every call. In StartupComponent2 that provider is
     * DoubleCheck-wrapped, so each call receives the same instance.
     */
    @Override // javax.inject.Provider
    public UserManager get() {
        return provideActivityState(this.module, this.provider.get());
    }
}
