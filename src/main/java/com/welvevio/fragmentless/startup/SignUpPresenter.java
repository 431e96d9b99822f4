/*
 * Handles account creation for SignUpView. signUp validates the entered fields through the view
 * and this class's password rules, builds a CreateUser and hands it to createAccount.
 * createAccount sends it through UserManager with the same threading, 30-second timeout and error
 * wrapping as sign-in. It then reports the result to analytics and to the view. When no view is
 * attached, validation returns false, so nothing is sent.
 */
package com.welvevio.fragmentless.startup;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import com.welvevio.user.UserManager;
import com.welvevio.util.analytics.AnalyticsTracker;
import com.welvevio.yonomilib.dal.models.user.CreateUser;
import com.welvevio.yonomilib.errors.WelvevioErrorHandler;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SignUpPresenter extends MvpBasePresenter<SignUpView> implements SignUpPresenterContract {
    private UserManager userManager;
    private io.reactivex.Scheduler mainScheduler;
    private io.reactivex.Scheduler ioScheduler;

    private AnalyticsTracker sessionPreferences = new AnalyticsTracker();

    protected static String passwordMismatchMessage = "Passwords do not match!";
    protected static String passwordLengthMessage = "Password must be at least 8 characters";

    /**
     * Length rule shared by isPasswordValid and validatePasswords; it matches the number in
     * passwordLengthMessage.
     */
    private static int minPasswordLength = 8;


    public SignUpPresenter(UserManager userManager, io.reactivex.Scheduler mainScheduler, io.reactivex.Scheduler ioScheduler) {
        this.userManager = userManager;
        this.mainScheduler = mainScheduler;
        this.ioScheduler = ioScheduler;
    }

    public void markSignUpFailed() {
        sessionPreferences.reportSignUp(false);
    }

    @Override
    public void signUp(String fullName, String emailAddress, String password, String confirmPassword, boolean isMarketingOptIn) {

        //Validate fields.
        if (this.validateFields(fullName, emailAddress, password, confirmPassword)) {

            //build user.
            CreateUser.Builder user = new CreateUser.Builder()
                    .fullName(fullName)
                    .email(emailAddress.toLowerCase(Locale.ROOT).trim())
                    .password(password)
                    .marketingOptIn(Boolean.valueOf(isMarketingOptIn));

            createAccount(user);
        }
    }

    @Override
    public void createAccount(CreateUser.Builder builder) {

        // The builder is built once, and the same CreateUser is later read in onComplete for the
        // marketing choice.
        CreateUser newUser = buildUser(builder);

        // The request runs on ioScheduler and delivers on mainScheduler, and it fails if not
        // complete within 30 seconds. Errors are mapped through WelvevioErrorHandler before
        // onError. Loading shows on subscribe and hides after any outcome.
        userManager.createUser(newUser)

                .subscribeOn(ioScheduler)
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(mainScheduler)
                .doOnSubscribe((Consumer<Disposable>) d -> ifViewAttached(view -> view.showLoading("Creating your account...")))
                .doFinally(() -> ifViewAttached(SignUpView::hideLoading))
                .onErrorResumeNext((Function<Throwable, CompletableSource>) WelvevioErrorHandler::wrapCompletableException)
                .subscribe(new WelvevioCompletedCallback() {

                    @Override
                    public void onComplete() {
                        // Analytics records a successful sign-up together with the marketing
                        // choice before the view shows success and navigates.
                        saveUserPreferences(newUser);
                        SignUpPresenter.this.ifViewAttached(view -> {
                            view.showSuccess("Account Created!");
                            view.navigateToMain();
                        });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The failure reaches analytics before the view shows the error dialog
                        // with the throwable's message.
                        markSignUpFailed();
                        SignUpPresenter.this.ifViewAttached(view -> {
                            view.showErrorDialog("We ran into a problem...", throwable.getMessage());
                        });
                    }
                });
    }

    public void saveUserPreferences(CreateUser newUser) {
        sessionPreferences.reportSignUpWithMarketing(true, newUser.isMarketingOptIn());
    }

    @Override
    public boolean isPasswordValid(String password) {
        // True only for non-null text of at least 8 characters: "abcdefgh" passes, "abcdefg" does
        // not.
        return password != null && !password.isEmpty() && password.length() >= minPasswordLength;
    }

    public CreateUser buildUser(CreateUser.Builder builder) {
        return builder.build();
    }

    private boolean validateFields(String fullName, String email, String password, String confirmPassword) {

        // A one-element array lets the lambda set the result. It stays false when no view is
        // attached or any check fails.
        boolean[] isValid = {false};

        ifViewAttached(view -> {
            // The email is checked first, so an invalid email keeps password problems from being
            // reported until it is corrected.
            if (!view.isEmailValid(email)) {
                view.showEmailError("Invalid E-mail!");
            } else if (!this.validatePasswords(password, confirmPassword)) {
                // When validatePasswords fails it has already shown a specific message, and this
                // general message is sent after it.
                view.showPasswordError("Invalid Password!");
            } else {
                isValid[0] = true;
            }
        });

        return isValid[0];
    }

    /**
     * Validates that password and confirmed password are the same and long enough.
     *
     * @return true, if the passwords match and meet the minimum length; false otherwise.
     */
    private boolean validatePasswords(String password, String matchPassword) {

        // Mismatch is checked before length, so "abc" with "abd" reports the mismatch, while "abc"
        // with "abc" reports the length rule. The password must be non-null here.
        if (!password.equals(matchPassword)) {
            ifViewAttached(view -> {
                view.showPasswordError(this.passwordMismatchMessage);
            });
            return false;
        }

        if (password.length() < minPasswordLength) {
            ifViewAttached(view -> {
                view.showPasswordError(this.passwordLengthMessage);
            });
            return false;
        }

        return true;
    }

}
