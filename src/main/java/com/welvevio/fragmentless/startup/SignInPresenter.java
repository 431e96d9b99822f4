package com.welvevio.fragmentless.startup;

import c.e.a.a.a_2;

import com.welvevio.user.UserManager;
import com.welvevio.util.analytics.AnalyticsTracker;
import com.welvevio.yonomilib.dal.models.user.User;
import com.welvevio.yonomilib.errors.WelvevioErrorHandler;
import com.welvevio.yonomilib.errors.errorTypes.AuthenticationError;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import f.a.f0.b_2;
import f.a.g_2;
import f.a.h0.f_2;
import f.a.h0.i_2;

import java.util.concurrent.TimeUnit;

/**
 * Runs sign-in requests and reports the outcome to the view and to AnalyticsTracker.
 */
public class SignInPresenter extends a_2<SignInView> implements SignInPresenterContract {

    private UserManager userManager;
    private f.a.w mainScheduler;
    private f.a.w ioScheduler;

    private AnalyticsTracker sessionPreferences = new AnalyticsTracker();

    public SignInPresenter(UserManager userManager, f.a.w mainScheduler, f.a.w ioScheduler) {
        this.userManager = userManager;
        this.mainScheduler = mainScheduler;
        this.ioScheduler = ioScheduler;
    }

    @Override
    public void loadSavedCredentials() {
        a(view -> {
            if (this.userManager.getCurrentUser() != null) {
                view.setEmailText(this.userManager.getEmail());

                if (userManager.isLoggedIn()) {
                    // A fixed mask, not the stored password. The real sign-in uses fetchUser.
                    view.setPasswordText("********");
                    // Signs in automatically when a user is already logged in. Only the email is
                    // restored otherwise.
                    performSignIn(userManager.fetchUser());
                }
            }
        });
    }

    /**
     * Every sign-in subscription is added here in onSubscribe, and g() calls a() on it.
     */
    private f.a.f0.a_2 compositeDisposable = new f.a.f0.a_2();

    @Override
    public void g() {
        super.g();
        compositeDisposable.a();
    }

    @Override
    public void signIn(String email, String password) {
        a(view -> {
            // When offline, only the dialog is shown and no request is made.
            if (!view.isNetworkConnected()) {
                view.showErrorDialog("No network connectivity.", "Please make sure you are connected to a network and try again");
            } else {
                performSignIn(userManager.loginWithCredentials(email, password));
            }
        });
    }

    public void setSignedIn(boolean isSignedIn) {
        // Reports every success and failure, including automatic sign-ins.
        this.sessionPreferences.reportLogin(isSignedIn);
    }

    /**
     * Shared by manual and automatic sign-in, so both report to analytics and show the same error
     * dialog.
     */
    private void performSignIn(f.a.x<User> signInCall) {

        userManager.updateLastLogin(signInCall)
                .b(ioScheduler)
                .b(30, TimeUnit.SECONDS)
                .a(mainScheduler)
                .c((f_2<b_2>) d -> a(view -> view.showLoading("Signing in...")))
                .b(() -> a(SignInView::hideLoading))
                .a((i_2<Throwable, g_2>) WelvevioErrorHandler::wrapCompletableException)
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onSubscribe(b_2 d) {
                        compositeDisposable.b(d);
                    }

                    @Override
                    public void onComplete() {
                        setSignedIn(true);
                        SignInPresenter.this.a(SignInView::navigateToMain);
                    }

                    @Override
                    public void onError(Throwable throwable) throws AuthenticationError {
                        setSignedIn(false);
                        SignInPresenter.this.a(view -> {
                            // The password field gets focus on any failure, not only wrong
                            // credentials.
                            view.focusPasswordField();
                            view.showErrorDialog("We ran in to a problem", throwable.getMessage());
                        });
                    }
                });
    }
}
