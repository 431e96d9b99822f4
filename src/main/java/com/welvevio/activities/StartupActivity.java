/*
 * Entry screen that decides where the app opens. onCreate attaches a Conductor router and sends a
 * background user update. It then runs the post-update check for logged-in users, or goes straight
 * to routeStartup for everyone else. routeStartup shows a splash whose one-second timer calls
 * routeToLanding. That method opens MainActivity when the user is logged in, and otherwise builds
 * the landing and sign-in backstack. Subscriptions from the update check, the splash and the user
 * update are collected in disposables and disposed in onDestroy.
 */
package com.welvevio.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.contracts.ToolbarHost;
import com.welvevio.fragmentless.startup.LandingController;
import com.welvevio.fragmentless.startup.SignInController;
import com.welvevio.fragmentless.startup.SplashController;
import com.welvevio.fragmentless.startup.v2.NewLandingController;
import com.welvevio.fragmentless.startup.v2.NewSignInController;
import com.welvevio.onboarding.ActivityStartupBinding;
import com.welvevio.util.StatusBarUtils;
import com.welvevio.yonomilib.dal.Transformers;
import com.welvevio.yonomilib.dal.models.user.UpdateUser;
import com.welvevio.yonomilib.dal.models.user.User;
import com.welvevio.yonomilib.errorHandling.RetryWithDelayAndAuth;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.kotlin.dal.services.UserService;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.ZoneId;

public class StartupActivity extends AppCompatActivity implements ToolbarHost {

    /**
     * Holds the latest splash timer, which is also added to disposables. handleAppUpdate declares
     * a local of the same name and never sets this field.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Created in onCreate before updateUserInfo runs, because updateUserInfo adds to it; swapping
     * those two steps would throw NullPointerException.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private Router router;
    private ActivityStartupBinding binding;
    /**
     * Both fields are read from Welvevio.instance when the activity object is constructed, before
     * onCreate runs.
     */
    private User currentUser = Welvevio.instance.getUser();
    private UserService userService = Welvevio.instance.getUserService();

    /**
     * The three binding-backed getters need onCreate to have run, since binding is null before
     * that.
     */
    @Override
    public ViewGroup getContentContainer() {
        return binding.toolbarAddOns;
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return binding.appBar;
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    /**
     * This host has no drawer and no logo view, so callers get null.
     */
    @Override
    public DrawerLayout getDrawerLayout() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }


    public void routeToMain() {
        // The newUser preference sends first-time users to MainActivity's Onboarding destination.
        // finish keeps this screen out of the back stack.
        if (SharedPreferenceManager.getInstance().getBoolean("newUser")) {
            startActivity(MainActivity.createNavigationIntent(this, "Onboarding"));
        } else {
            startActivity(MainActivity.createIntent(this));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 501 with RESULT_OK also closes this activity. Every result, including that
        // one, still reaches super.
        if (requestCode == 501 && resultCode == RESULT_OK) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // handleBack returns false once the router has nothing left to pop; only then does the
        // activity's default back handling run.
        if (!router.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStartupBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRootView());
        binding.toolbar.setTitle("");
        setSupportActionBar(binding.toolbar);
        // Passing savedInstanceState lets Conductor restore the previous backstack after
        // recreation, and the depth check in routeToLanding then respects it.
        router = Conductor.attachRouter(this, binding.root, savedInstanceState);
        disposables = new io.reactivex.disposables.CompositeDisposable();

        updateUserInfo();

        // Logged-out starts skip the update refresh: any pending appWasUpdated flag is cleared and
        // routing proceeds at once.
        if (Welvevio.instance.isLogin()) {
            handleAppUpdate();
        } else {
            if (SharedPreferenceManager.getInstance().getBoolean("appWasUpdated")) {
                SharedPreferenceManager.getInstance().saveBoolean("appWasUpdated", false);
            }
            routeStartup();
        }
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    private void handleAppUpdate() {
        // Waits 100 ms, reads the appWasUpdated flag off the main thread, then switches back to
        // main. Any error at this stage falls back to routeStartup.
        io.reactivex.disposables.Disposable disposable = Single.timer(100, TimeUnit.MILLISECONDS)
                .map(tick -> {
                    return SharedPreferenceManager.getInstance().getBoolean("appWasUpdated");
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) updateRequired -> {
                    if (updateRequired) {
                        // Replaces the content view with the update layout while things and their
                        // device types are reloaded.
                        setContentView(R.layout.update_app);

                        // Zipping with a 250 ms timer makes the refresh last at least that long.
                        // Retries follow RetryWithDelayAndAuth, and the whole chain times out
                        // after 15 seconds. doFinally clears the flag on success, on error and on
                        // disposal.
                        disposables.add(Single.zip(
                                Welvevio.instance.getThingService().getThingsWithDeviceTypes(),
                                Single.timer(250, TimeUnit.MILLISECONDS),
                                (things, tick) -> "")
                                .retryWhen(new RetryWithDelayAndAuth(2, 1000))
                                .ignoreElement()
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .timeout(15, TimeUnit.SECONDS)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .doFinally(() -> SharedPreferenceManager.getInstance().saveBoolean("appWasUpdated", false))
                                .subscribe(this::routeStartup, error -> {
                                    // On failure, the error is logged and the activity is
                                    // recreated. doFinally clears the flag right after this
                                    // handler returns, so the recreated activity's check reads
                                    // false and goes straight to routeStartup.
                                    FirebaseCrashlytics.getInstance().log("onError in handleAppUpdate");
                                    FirebaseCrashlytics.getInstance().recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(error));
                                    recreate();
                                }));
                    } else {
                        routeStartup();
                    }

                }, error -> routeStartup());

        disposables.add(disposable);
    }

    private void routeStartup() {
        // The showSplashScreen extra defaults to true; passing false skips the splash and goes
        // straight to landing.
        if (getIntent().getBooleanExtra("showSplashScreen", true)) {
            showSplash();
        } else {
            routeToLanding();
        }
    }

    private boolean hasAccount() {
        // Robo test runs count as having an account.
        return SharedPreferenceManager.getInstance().getBoolean("ALREADY_MADE_ACCOUNT") || Welvevio.instance.isRoboTesting();
    }

    private boolean isRouterShallow() {
        // Fewer than two entries means only the splash or nothing is on the stack, for example a
        // size of 1 with the splash as root. A restored landing-plus-sign-in stack of 2 is left as
        // it is.
        return router.getBackstackSize() < 2;
    }

    private void routeToLanding() {
        if (Welvevio.instance.isLogin()) {
            routeToMain();
        } else {
            if (hasAccount()) {
                // A leftover account while logged out triggers a logoff whose completion is
                // ignored. This subscription is not added to disposables.
                Welvevio.instance.logoff(false).subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() { }
                });
            }

            if (isRouterShallow()) {
                final RouterTransaction landingTransaction;

                // The showOnboarding switch selects the v2 landing and sign-in controllers.
                if (Welvevio.Companion.getShowOnboarding()) {
                    landingTransaction = RouterTransaction.with(new NewLandingController());
                } else {
                    landingTransaction = RouterTransaction.with(new LandingController());
                }

                if (hasAccount()) {
                    // Sign-in is stacked above landing, so going back from sign-in returns to
                    // landing.
                    final RouterTransaction signInTransaction = RouterTransaction.with(Welvevio.Companion.getShowOnboarding() ? new NewSignInController() : new SignInController());

                    // This runs from the splash timer, so the activity may already be destroyed;
                    // in that case the backstack is left untouched.
                    if (!WelvevioUtilities.isActivityDestroy(StartupActivity.this)) {
                        ControllerChangeHandler fadeOutChangeHandler = null;
                        // Vertical handlers are used only when the splash is the root: once for
                        // replacing the splash, and once each for sign-in's push and pop.
                        // Otherwise setBackstack receives null.
                        if (router.getBackstackSize() > 0 && router.getBackstack().get(0).controller() instanceof SplashController) {
                            fadeOutChangeHandler = new VerticalChangeHandler();
                            signInTransaction.popChangeHandler(new VerticalChangeHandler());
                            signInTransaction.pushChangeHandler(new VerticalChangeHandler());
                            signInTransaction.tag(signInTransaction.getClass().getName());
                        }
                        List<RouterTransaction> transactions = new ArrayList<>();
                        // The tag is LandingController's name even when NewLandingController is
                        // used, so a lookup by that tag finds either variant.
                        landingTransaction.tag(LandingController.class.getName());
                        transactions.add(landingTransaction);
                        // signInTransaction.getClass() is RouterTransaction, so the sign-in tag is
                        // that class name for both sign-in controllers.
                        signInTransaction.tag(signInTransaction.getClass().getName());
                        transactions.add(signInTransaction);
                        router.setBackstack(transactions, fadeOutChangeHandler);
                    }
                } else {

                    // Without an account, landing alone becomes the root, with vertical
                    // transitions.
                    landingTransaction.popChangeHandler(new VerticalChangeHandler());
                    landingTransaction.pushChangeHandler(new VerticalChangeHandler());
                    landingTransaction.tag(LandingController.class.getName());
                    router.setRoot(landingTransaction);
                }
            }
        }
    }

    private void showSplash() {
        // A launch whose data is the auth success URI returns here, so this path neither shows the
        // splash nor reaches routeToLanding.
        if (getIntent() != null && getIntent().getData() != null && getIntent().getData().toString().equalsIgnoreCase("welvevio://auth?status=success")) {
            return;
        }

        // The splash is pushed only when router.hasRootController() is false, but the timer below starts either
        // way.
        if (!router.hasRootController()) {
            // The status bar color is set while the splash shows and is reset in the timer
            // callback below.
            StatusBarUtils.setStatusBarColor(this, Integer.valueOf(Color.parseColor("#FAFAFA")));
            router.setRoot(RouterTransaction.with(new SplashController()));
        }

        // The chained assignment keeps the timer in the field as well as in the local. After 1000
        // ms, the callback is observed on the main thread, where it resets the status bar and
        // calls routeToLanding.
        io.reactivex.disposables.Disposable disposable = this.disposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(new Transformers().applyNewThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        StatusBarUtils.resetStatusBarColor(StartupActivity.this);
                        routeToLanding();
                    }
                });

        disposables.add(disposable);
    }

    private void updateUserInfo() {
        // Runs only when a refresh token is stored and a user is cached. The update stamps lastRan
        // with the current time, and fills in the timezone, such as Europe/Berlin, only when the
        // user has none; getTimezone must not return null.
        if (Welvevio.instance.getRefreshToken() != null && currentUser != null) {
            try {
                UpdateUser.Builder builder = new UpdateUser.Builder().lastRan(new Date());
                if (currentUser.getTimezone().isEmpty()) {
                    builder.timeZone(ZoneId.systemDefault().getId());
                }

                // The returned user is ignored, and failures are only logged to Crashlytics with
                // an enhanced stack trace.
                disposables.add(userService.updateUser(builder.build()).subscribe(user -> { }, error -> {
                    FirebaseCrashlytics.getInstance().log("StartupActivity.onCreate()");
                    FirebaseCrashlytics.getInstance().recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(error));
                }));
            } catch (IllegalArgumentException ex) {
                // An IllegalArgumentException raised while building or starting the update
                // disables custom URLs in SharedPreferenceManager.
                SharedPreferenceManager.getInstance().disableCustomUrls();
            }
        }
    }
}
