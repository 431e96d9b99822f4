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

import f.a.h0.f_2;
import f.a.i_2;
import f.a.x;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.p;

public class StartupActivity extends AppCompatActivity implements ToolbarHost {

    private f.a.f0.b_2 disposable;
    private f.a.f0.a_2 disposables;
    private Router router;
    private ActivityStartupBinding binding;
    /**
     * Both fields are read from Welvevio.instance when the activity object is constructed, before
     * onCreate runs.
     */
    private User currentUser = Welvevio.instance.getUser();
    private UserService userService = Welvevio.instance.getUserService();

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

    @Override
    public DrawerLayout getDrawerLayout() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }


    public void routeToMain() {
        // A new user is sent to the onboarding screen. finish keeps back from returning here.
        if (SharedPreferenceManager.getInstance().getBoolean("newUser")) {
            startActivity(MainActivity.createNavigationIntent(this, "Onboarding"));
        } else {
            startActivity(MainActivity.createIntent(this));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When request 501 comes back with RESULT_OK, this activity closes too. Every result is
        // still passed to super.
        if (requestCode == 501 && resultCode == RESULT_OK) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!router.i()) {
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
        router = Conductor.attachRouter(this, binding.root, savedInstanceState);
        // Must be created before updateUserInfo and handleAppUpdate, which both add to it.
        disposables = new f.a.f0.a_2();

        updateUserInfo();

        if (Welvevio.instance.isLogin()) {
            handleAppUpdate();
        } else {
            // The update flag is cleared while logged out, so the update screen shows only on a
            // logged-in start.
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
        // Reads appWasUpdated after a 100 ms delay. An error in this check routes startup as if no
        // update were needed.
        f.a.f0.b_2 disposable = x.b(100, TimeUnit.MILLISECONDS)
                .e(tick -> {
                    return SharedPreferenceManager.getInstance().getBoolean("appWasUpdated");
                })
                .a(f.a.e0.c.a_2.a())
                .a((f_2<Boolean>) updateRequired -> {
                    if (updateRequired) {
                        // Replaces the startup layout while things are refreshed. routeStartup
                        // runs only after the refresh succeeds.
                        setContentView(R.layout.update_app);

                        x.a(
                                Welvevio.instance.getThingService().getThingsWithDeviceTypes(),
                                x.b(250, TimeUnit.MILLISECONDS),
                                (things, tick) -> "")
                                .h(new RetryWithDelayAndAuth(2, 1000))
                                .e()
                                .b(f.a.o0.a_2.b())
                                .b(15, TimeUnit.SECONDS)
                                .a(f.a.e0.c.a_2.a())
                                .b(() -> SharedPreferenceManager.getInstance().saveBoolean("appWasUpdated", false))
                                .a(this::routeStartup, error -> {
                                    FirebaseCrashlytics.getInstance().log("onError in handleAppUpdate");
                                    FirebaseCrashlytics.getInstance().recordException(c.a.a.a.b_2.a(error));
                                    // Recreating reruns onCreate, so the whole startup check runs
                                    // again.
                                    recreate();
                                });
                    } else {
                        routeStartup();
                    }

                }, error -> routeStartup());

        // Held in disposables so onDestroy cancels the pending check and its follow-up work.
        disposables.b(disposable);
    }

    private void routeStartup() {
        // The splash is shown unless the launching intent sets showSplashScreen to false. A
        // missing extra counts as true.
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
        return router.c() < 2;
    }

    private void routeToLanding() {
        if (Welvevio.instance.isLogin()) {
            routeToMain();
        } else {
            if (hasAccount()) {
                // Logged out but an account was made on this device: log off without waiting on
                // the result.
                Welvevio.instance.logoff(false).subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() { }
                });
            }

            // The backstack is changed only when isRouterShallow is true. Otherwise nothing is
            // routed.
            if (isRouterShallow()) {
                final RouterTransaction landingTransaction;

                if (Welvevio.Companion.getShowOnboarding()) {
                    landingTransaction = RouterTransaction.with(new NewLandingController());
                } else {
                    landingTransaction = RouterTransaction.with(new LandingController());
                }

                if (hasAccount()) {
                    // The tag is RouterTransaction's own class name, not the controller's, so any
                    // lookup by tag must use that name.
                    final RouterTransaction signInTransaction = RouterTransaction.with(Welvevio.Companion.getShowOnboarding() ? new NewSignInController() : new SignInController());

                    // The backstack is only changed while the activity is still alive.
                    if (!WelvevioUtilities.isActivityDestroy(StartupActivity.this)) {
                        ControllerChangeHandler fadeOutChangeHandler = null;
                        // Vertical change handlers are used only when the splash controller is at
                        // the root. Otherwise null is passed to setBackstack.
                        if (router.c() > 0 && router.b().get(0).a() instanceof SplashController) {
                            fadeOutChangeHandler = new VerticalChangeHandler();
                            signInTransaction.a(new VerticalChangeHandler());
                            signInTransaction.b(new VerticalChangeHandler());
                            signInTransaction.tag(signInTransaction.getClass().getName());
                        }
                        // Landing goes first and sign-in second, so back from sign-in returns to
                        // landing.
                        List<RouterTransaction> transactions = new ArrayList<>();
                        // Tagged with LandingController's name even when NewLandingController is
                        // used.
                        landingTransaction.tag(LandingController.class.getName());
                        transactions.add(landingTransaction);
                        signInTransaction.tag(signInTransaction.getClass().getName());
                        transactions.add(signInTransaction);
                        router.setBackstack(transactions, fadeOutChangeHandler);
                    }
                } else {

                    landingTransaction.a(new VerticalChangeHandler());
                    landingTransaction.b(new VerticalChangeHandler());
                    landingTransaction.tag(LandingController.class.getName());
                    router.c(landingTransaction);
                }
            }
        }
    }

    private void showSplash() {
        // Returning from a successful auth link, compared ignoring case, skips both the splash and
        // the timed routeToLanding.
        if (getIntent() != null && getIntent().getData() != null && getIntent().getData().toString().equalsIgnoreCase("welvevio://auth?status=success")) {
            return;
        }

        // The splash is pushed only when router.j() is false, but the timer below starts either
        // way.
        if (!router.j()) {
            StatusBarUtils.setStatusBarColor(this, Integer.valueOf(Color.parseColor("#FAFAFA")));
            router.c(RouterTransaction.with(new SplashController()));
        }

        // After 1 second the status bar colour is reset and landing routing runs. The handle is
        // kept both here and in disposables, and onDestroy disposes both.
        f.a.f0.b_2 disposable = this.disposable = i_2.b(1000, TimeUnit.MILLISECONDS)
                .a(new Transformers().applyNewThread())
                .a(f.a.e0.c.a_2.a())
                .c(new f_2<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        StatusBarUtils.resetStatusBarColor(StartupActivity.this);
                        routeToLanding();
                    }
                });

        disposables.b(disposable);
    }

    private void updateUserInfo() {
        // Runs only with a refresh token and a cached user.
        if (Welvevio.instance.getRefreshToken() != null && currentUser != null) {
            try {
                UpdateUser.Builder builder = new UpdateUser.Builder().lastRan(new Date());
                // getTimezone must not return null. A timezone is sent only when the stored one is
                // empty.
                if (currentUser.getTimezone().isEmpty()) {
                    builder.timeZone(p.e().a());
                }

                disposables.b(userService.updateUser(builder.build()).a(user -> { }, error -> {
                    FirebaseCrashlytics.getInstance().log("StartupActivity.onCreate()");
                    FirebaseCrashlytics.getInstance().recordException(c.a.a.a.b_2.a(error));
                }));
            } catch (IllegalArgumentException ex) {
                // An IllegalArgumentException anywhere in this block disables custom URLs and
                // skips the update.
                SharedPreferenceManager.getInstance().disableCustomUrls();
            }
        }
    }
}
