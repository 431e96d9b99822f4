package com.welvevio.fragmentless.startup;

import c.e.a.a.b_2;

/**
 * loadSavedCredentials may start a sign-in automatically.
 */
public interface SignInPresenterContract extends b_2<SignInView> {
    void signIn(String email, String password);

    void loadSavedCredentials();
}
