package com.welvevio.di;

import com.welvevio.user.UserServiceImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulerModule_ProvideUserServiceImplFactory implements Factory<UserServiceImpl> {
    private final SchedulerModule module;

    public SchedulerModule_ProvideUserServiceImplFactory(SchedulerModule schedulerModule) {
        this.module = schedulerModule;
    }

    public static SchedulerModule_ProvideUserServiceImplFactory create(SchedulerModule schedulerModule) {
        return new SchedulerModule_ProvideUserServiceImplFactory(schedulerModule);
    }

    /**
     * Returns the UserServiceImpl from provideUserServiceImpl. StartupComponent2 caches it and
     * feeds that same instance to SchedulerModule_ProvideUserManagerFactory. A null result throws NullPointerException.
     */
    public static UserServiceImpl provideUserServiceImpl(SchedulerModule schedulerModule) {
        UserServiceImpl provideUserServiceImpl = schedulerModule.provideUserServiceImpl();
        Preconditions.checkNotNull(provideUserServiceImpl, "Cannot return null from a non-@Nullable @Provides method");
        return provideUserServiceImpl;
    }

    @Override // javax.inject.Provider
    public UserServiceImpl get() {
        return provideUserServiceImpl(this.module);
    }
}
