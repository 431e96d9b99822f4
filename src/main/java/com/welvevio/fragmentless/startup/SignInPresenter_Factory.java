/*
 * Creates SignInPresenter instances for dependency injection. It holds one provider per
 * constructor argument, and on each get it asks every provider for a value and builds a new
 * presenter from them.
 */
package com.welvevio.fragmentless.startup;

import com.welvevio.user.UserManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInPresenter_Factory implements Factory<SignInPresenter> {
    private final Provider<UserManager> userManagerProvider;

    private final Provider<io.reactivex.Scheduler> mainSchedulerProvider;

    private final Provider<io.reactivex.Scheduler> ioSchedulerProvider;

    public SignInPresenter_Factory(
            Provider<UserManager> userManagerProvider,
            Provider<io.reactivex.Scheduler> mainSchedulerProvider,
            Provider<io.reactivex.Scheduler> ioSchedulerProvider) {
        this.userManagerProvider = userManagerProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
    }

    @Override
    public SignInPresenter get() {
        // Argument order decides which scheduler is main and which is io, since both providers
        // have the same type.
        return new SignInPresenter(
                userManagerProvider.get(), mainSchedulerProvider.get(), ioSchedulerProvider.get());
    }

    /**
     * Static counterpart of the constructor; nothing is shared between the factories it returns.
     */
    public static SignInPresenter_Factory create(
            Provider<UserManager> userManagerProvider,
            Provider<io.reactivex.Scheduler> mainSchedulerProvider,
            Provider<io.reactivex.Scheduler> ioSchedulerProvider) {
        return new SignInPresenter_Factory(
                userManagerProvider, mainSchedulerProvider, ioSchedulerProvider);
    }
}
