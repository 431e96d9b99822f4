package com.welvevio.fragmentless.startup;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface SignInView extends MvpView {

    /** Shows an error dialog displaying the title and the message. */
    void showErrorDialog(String title, String message);

    /** Shows the loading dialog. */
    void showLoading(String message);

    /** A method for the presenter/interactor to check if the network is
     * currently available or not. */
    boolean isNetworkConnected();

    /** Hides the dialog that shows whenever you sign in. */
    void hideLoading();

    /** Takes the user to the main activity.*/
    void navigateToMain();

    void setEmailText(String email);

    /**
     * Called after any sign-in failure.
     */
    void focusPasswordField();

    /**
     * Saved-credential restore passes the mask "********" here, not a real password.
     */
    void setPasswordText(String password);

}
