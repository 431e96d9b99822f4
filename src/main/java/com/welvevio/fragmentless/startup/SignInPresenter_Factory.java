package com.welvevio.fragmentless.startup;

import com.welvevio.user.UserManager;

import d.a.b_2;

import g.a.a_2;

/**
 * Provides a new SignInPresenter from the three providers on every call.
 */
public final class SignInPresenter_Factory implements b_2<SignInPresenter> {
    private final a_2<UserManager> userManagerProvider;

    private final a_2<f.a.w> mainSchedulerProvider;

    private final a_2<f.a.w> ioSchedulerProvider;

    public SignInPresenter_Factory(
            a_2<UserManager> userManagerProvider,
            a_2<f.a.w> mainSchedulerProvider,
            a_2<f.a.w> ioSchedulerProvider) {
        this.userManagerProvider = userManagerProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
    }

    @Override
    public SignInPresenter get() {
        // Providers are read on each get() in constructor order: user manager, main scheduler, io
        // scheduler.
        return new SignInPresenter(
                userManagerProvider.get(), mainSchedulerProvider.get(), ioSchedulerProvider.get());
    }

    /**
     * Static shorthand for the constructor with the same provider order.
     */
    public static SignInPresenter_Factory create(
            a_2<UserManager> userManagerProvider,
            a_2<f.a.w> mainSchedulerProvider,
            a_2<f.a.w> ioSchedulerProvider) {
        return new SignInPresenter_Factory(
                userManagerProvider, mainSchedulerProvider, ioSchedulerProvider);
    }
}
