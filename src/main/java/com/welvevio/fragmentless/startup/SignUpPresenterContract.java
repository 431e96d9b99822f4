/*
 * Declares what the sign-up screen asks of its presenter: sign-up from raw fields, account
 * creation from a prepared builder, and password length checking.
 */
package com.welvevio.fragmentless.startup;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import com.welvevio.yonomilib.dal.models.user.CreateUser;

public interface SignUpPresenterContract extends MvpPresenter<SignUpView> {
    void createAccount(CreateUser.Builder builder);

    void signUp(String fullName, String emailAddress, String password, String confirmPassword, boolean isMarketingOptIn);

    boolean isPasswordValid(String password);
}
