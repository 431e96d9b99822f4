/*
 * Declares the two actions the sign-in screen asks of its presenter: manual sign-in and restoring
 * saved credentials.
 */
package com.welvevio.fragmentless.startup;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

public interface SignInPresenterContract extends MvpPresenter<SignInView> {
    void signIn(String email, String password);

    void loadSavedCredentials();
}
