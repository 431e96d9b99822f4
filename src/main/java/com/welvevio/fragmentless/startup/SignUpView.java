/*
 * Callbacks SignUpPresenter uses to validate the email, flag field errors, show progress, success
 * or failure, and open the main screen.
 */
package com.welvevio.fragmentless.startup;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface SignUpView extends MvpView {
    void showLoading(String message);

    void showErrorDialog(String title, String message);

    void navigateToMain();

    void showEmailError(String message);

    boolean isEmailValid(String email);

    void hideLoading();

    void showSuccess(String message);

    void showPasswordError(String message);
}
