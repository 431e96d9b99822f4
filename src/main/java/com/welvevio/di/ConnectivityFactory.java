package com.welvevio.di;

import com.welvevio.user.UserServiceImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectivityFactory implements Factory<UserServiceImpl> {
    private final SchedulerModule module;

    public ConnectivityFactory(SchedulerModule schedulerModule) {
        this.module = schedulerModule;
    }

    public static ConnectivityFactory create(SchedulerModule schedulerModule) {
        return new ConnectivityFactory(schedulerModule);
    }

    /**
     * Returns the UserServiceImpl from provideRequestHandler. StartupComponent2 caches it and
     * feeds that same instance to ActivityStateFactory. A null result throws NullPointerException.
     */
    public static UserServiceImpl provideConnectivity(SchedulerModule schedulerModule) {
        UserServiceImpl provideRequestHandler = schedulerModule.provideRequestHandler();
        Preconditions.checkNotNull(provideRequestHandler, "Cannot return null from a non-@Nullable @Provides method");
        return provideRequestHandler;
    }

    @Override // javax.inject.Provider
    public UserServiceImpl get() {
        return provideConnectivity(this.module);
    }
}
