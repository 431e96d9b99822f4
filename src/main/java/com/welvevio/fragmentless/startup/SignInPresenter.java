/*
 * Runs sign-in for SignInView in one of two ways: with typed credentials after a connectivity
 * check, or automatically for a user that UserManager already reports as logged in. Both paths
 * pass a user-producing call to updateLastLogin and subscribe to the resulting completion with a
 * 30-second timeout. Loading is shown while it runs, and the outcome is reported to analytics and
 * to the view. Subscriptions are tracked so that detaching the view disposes any sign-in in
 * flight.
 */
package com.welvevio.fragmentless.startup;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import com.welvevio.user.UserManager;
import com.welvevio.util.analytics.AnalyticsTracker;
import com.welvevio.yonomilib.dal.models.user.User;
import com.welvevio.yonomilib.errors.WelvevioErrorHandler;
import com.welvevio.yonomilib.errors.errorTypes.AuthenticationError;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class SignInPresenter extends MvpBasePresenter<SignInView> implements SignInPresenterContract {

    private UserManager userManager;
    private io.reactivex.Scheduler mainScheduler;
    private io.reactivex.Scheduler ioScheduler;

    private AnalyticsTracker sessionPreferences = new AnalyticsTracker();

    public SignInPresenter(UserManager userManager, io.reactivex.Scheduler mainScheduler, io.reactivex.Scheduler ioScheduler) {
        this.userManager = userManager;
        this.mainScheduler = mainScheduler;
        this.ioScheduler = ioScheduler;
    }

    @Override
    public void loadSavedCredentials() {
        ifViewAttached(view -> {
            if (this.userManager.getCurrentUser() != null) {
                // The email is filled even when the user is not logged in, so a returning user
                // only needs to type the password.
                view.setEmailText(this.userManager.getEmail());

                if (userManager.isLoggedIn()) {
                    // A fixed mask is shown instead of any stored password, and sign-in then
                    // proceeds with fetchUser rather than with credentials.
                    view.setPasswordText("********");
                    performSignIn(userManager.fetchUser());
                }
            }
        });
    }

    /**
     * Every sign-in subscription is added here in onSubscribe, and detachView() calls clear() on it.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void detachView() {
        super.detachView();
        // clear disposes the tracked subscriptions but keeps the container usable for later
        // sign-ins. Disposal triggers doFinally, whose hideLoading is skipped because the view is
        // already detached.
        compositeDisposable.clear();
    }

    @Override
    public void signIn(String email, String password) {
        ifViewAttached(view -> {
            // Only this manual path checks connectivity; loadSavedCredentials goes straight to
            // performSignIn.
            if (!view.isNetworkConnected()) {
                view.showErrorDialog("No network connectivity.", "Please make sure you are connected to a network and try again");
            } else {
                performSignIn(userManager.loginWithCredentials(email, password));
            }
        });
    }

    public void setSignedIn(boolean isSignedIn) {
        this.sessionPreferences.reportLogin(isSignedIn);
    }

    private void performSignIn(io.reactivex.Single<User> signInCall) {

        // The work runs on ioScheduler and results come back on mainScheduler. If it has not
        // finished within 30 seconds it fails with a timeout. Every failure passes through
        // WelvevioErrorHandler.wrapCompletableException before onError sees it. doFinally hides
        // loading after success, error or disposal.
        userManager.updateLastLogin(signInCall)
                .subscribeOn(ioScheduler)
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(mainScheduler)
                .doOnSubscribe((Consumer<Disposable>) d -> ifViewAttached(view -> view.showLoading("Signing in...")))
                .doFinally(() -> ifViewAttached(SignInView::hideLoading))
                .onErrorResumeNext((Function<Throwable, CompletableSource>) WelvevioErrorHandler::wrapCompletableException)
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the disposable at subscription time is what lets detachView
                        // cancel the request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        setSignedIn(true);
                        SignInPresenter.this.ifViewAttached(SignInView::navigateToMain);
                    }

                    @Override
                    public void onError(Throwable throwable) throws AuthenticationError {
                        // The failure is reported to analytics first. Focus then moves to the
                        // password field, and a dialog shows the throwable's message.
                        setSignedIn(false);
                        SignInPresenter.this.ifViewAttached(view -> {
                            view.focusPasswordField();
                            view.showErrorDialog("We ran in to a problem", throwable.getMessage());
                        });
                    }
                });
    }
}
