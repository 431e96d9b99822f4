package com.welvevio.fragmentless.startup;

import c.e.a.a.b_2;

import com.welvevio.yonomilib.dal.models.user.CreateUser;

public interface SignUpPresenterContract extends b_2<SignUpView> {
    void createAccount(CreateUser.Builder builder);

    /**
     * confirmPassword must equal password. The email is lowercased and trimmed before it is
     * submitted.
     */
    void signUp(String fullName, String emailAddress, String password, String confirmPassword, boolean isMarketingOptIn);

    boolean isPasswordValid(String password);
}
