/*
 * Hosts the app's main screen: a Conductor router attached to root holds the current controller,
 * and the bottom navigation replaces that router's root with one controller per tab. onCreate
 * either sends users flagged as newUser to onboarding and finishes, or sets up the toolbar, bottom
 * navigation and router, then acts on the launch intent's navigationTag or routineID extra.
 * Controllers reach the toolbar, its add-on container and the bottom navigation through the
 * ToolbarHost and IApp.INav methods implemented here. onResume logs off and returns to
 * StartupActivity whenever the session is no longer logged in.
 */
package com.welvevio.fragmentless;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.welvevio.R;
import com.welvevio.WelvevioHorizontalChangeHandler;
import com.welvevio.activities.StartupActivity;
import com.welvevio.dialogs.HowToDialog;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.contracts.ToolbarHost;
import com.welvevio.fragmentless.discovery.DiscoveryController;
import com.welvevio.fragmentless.favorites.FavoritesController;
import com.welvevio.fragmentless.recs.RecommendationsController;
import com.welvevio.fragmentless.routines.RoutineController;
import com.welvevio.fragmentless.routines.RoutinesController;
import com.welvevio.fragmentless.settings.SettingsController;
import com.welvevio.fragmentless.things.ThingsController;
import com.welvevio.ui.onboarding.OnboardingActivity;
import com.welvevio.ui.onboarding.v2.NewOnboardingActivity;
import com.welvevio.util.StatusBarUtils;
import com.welvevio.yonomilib.dal.database.tables.RoutineTable;
import com.welvevio.yonomilib.interfaces.IApp;
import com.welvevio.yonomilib.jobScheduler.DiscoveryJob;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements ToolbarHost, IApp.INav {

    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.bottomNavigation)
    BottomNavigationView bottomNavigation;
    @BindView(R.id.toolbarAddOns)
    FrameLayout toolbarAddOns;

    private Router router;
    /**
     * Menu item id of the tab currently shown; it is saved under navPositionTag and compared in
     * the item listener to ignore reselection.
     */
    private int currentTabId;
    private SharedPreferenceManager preferences = SharedPreferenceManager.getInstance();
    /**
     * Rank of the last tab switched to through the listener (favorites 1 up to settings 5),
     * starting at 0; only compared to pick the transition direction.
     */
    private int currentTabIndex = 0;

    /**
     * Starts a full cache refresh only when the cache service reports stale data; the completion
     * is ignored, so the screen does not wait for it.
     */
    private void refreshCacheIfNeeded() {
        if (Welvevio.instance.getCacheService().shouldRefreshData()) {
            Welvevio.instance.getCacheService().cacheEverything().subscribe(new WelvevioCompletedCallback() {
                @Override
                public void onComplete() {
                    //do nothing
                }
            });
        }
    }

    /**
     * Chooses between the two onboarding activities using Welvevio's showOnboarding flag.
     */
    private Intent getOnboardingIntent() {
        if(Welvevio.Companion.getShowOnboarding()){
            return new Intent(this, NewOnboardingActivity.class);
        } else{
            return new Intent(this, OnboardingActivity.class);
        }
    }

    private void setupBottomNavigation() {
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // Reselecting the shown tab is accepted without building a new controller, which
                // also keeps selectBottomTab from rebuilding the current screen.
                if (currentTabId == item.getItemId()) {
                    return true;
                } else {
                    BaseController controller = null;
                    int tabIndex = 0;
                    // Any item id not listed leaves controller null, so the selection is accepted
                    // but the screen stays the same.
                    switch (item.getItemId()) {
                        case R.id.action_routines:
                            controller = new RoutinesController();
                            tabIndex = 3;
                            break;
                        case R.id.action_things:
                            controller = new ThingsController();
                            tabIndex = 2;
                            break;
                        case R.id.action_settings:
                            controller = new SettingsController();
                            tabIndex = 5;
                            break;
                        case R.id.action_favorites:
                            controller = new FavoritesController();
                            tabIndex = 1;
                            break;
                        case R.id.action_recommendations:
                            controller = new RecommendationsController();
                            tabIndex = 4;
                            break;
                    }

                    // The router is null until onCreate attaches it after this listener is
                    // installed, so early selections are ignored.
                    if (controller != null && router != null) {
                        // Moving to a higher-ranked tab passes true: favorites (1) to routines (3)
                        // gives 1 < 3, so reverse is true; routines back to favorites gives false.
                        boolean reverse = currentTabIndex < tabIndex;
                        currentTabIndex = tabIndex;
                        currentTabId = item.getItemId();
                        Router routerRef = router;
                        RouterTransaction transaction = RouterTransaction.with(controller);
                        transaction.popChangeHandler(new WelvevioHorizontalChangeHandler(reverse));
                        transaction.pushChangeHandler(new WelvevioHorizontalChangeHandler(reverse));
                        // setRoot replaces the whole back stack with the new tab controller, so
                        // back from a tab does not return to the previous tab.
                        routerRef.setRoot(transaction);
                    }
                }
                return true;
            }
        });
    }

    private void applyWindowSettings(){
        int statusBarColor = StatusBarUtils.getStatusBarColor(this);
        StatusBarUtils.setStatusBarColorWithLightFlag(this, statusBarColor, false);
    }

    private void showDiscovery() {
        DiscoveryController discoveryController = new DiscoveryController();
        discoveryController.pushRouterHorizontal(router);
    }

    /**
     * The preference is cleared before the dialog is shown, so the how-to dialog appears at most
     * once per stored true value.
     */
    private void showHowToIfNeeded() {
        if (preferences.getBoolean("showHowTo")) {
            preferences.saveBoolean("showHowTo", false);
            new HowToDialog().show(getSupportFragmentManager(), HowToDialog.class.getName());
        }
    }

    @Override
    public ViewGroup getContentContainer() {
        // The toolbar add-on frame is the container controllers place their add-on views into.
        return toolbarAddOns;
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public void hideBottomNav() {
        bottomNavigation.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when router.handleBack() returns false.
        if (!router.handleBack())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentless_main_app_bar);
        ButterKnife.bind(this);

        applyWindowSettings();

        // Recorded on every creation, before the newUser check, so it is set even when the user is
        // sent to onboarding.
        preferences.saveBoolean("ALREADY_MADE_ACCOUNT", true);
        if (preferences.getBoolean("newUser")) {
            // Onboarding finishes this activity, so none of the setup below runs and router stays
            // null.
            navigateToTag("Onboarding");
        } else {
            DiscoveryJob.scheduleJob(getApplicationContext());
            // A fresh start opens on favorites; after recreation the tab id saved in
            // onSaveInstanceState is restored.
            if (savedInstanceState == null) {
                currentTabId = R.id.action_favorites;
            } else {
                currentTabId = savedInstanceState.getInt("navPositionTag");
            }
            bottomNavigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
            // A null tint list makes the bottom bar show its icons in their own colors instead of
            // tinting them.
            bottomNavigation.setItemIconTintList(null);
            setSupportActionBar(toolbar);
            setupBottomNavigation();

            //attach the router that hosts the controllers inside root
            router = Conductor.attachRouter(this, root, savedInstanceState);
            // After recreation Conductor restores the saved stack, so a Favorites root is added
            // only when the router is empty.
            if (!router.hasRootController()) {
                Controller initController = new FavoritesController();
                router.setRoot(RouterTransaction.with(initController));
            }
            Intent intent = getIntent();

            if (intent != null) {
                // navigationTag is checked first; a routineID extra is used only when no
                // navigationTag is present.
                if (intent.hasExtra("navigationTag")) {
                    String requestedNav = intent.getStringExtra("navigationTag");
                    navigateToTag(requestedNav);
                } else if (intent.hasExtra("routineID")) {
                    final String routineID = intent.getStringExtra("routineID");
                    //open the routine after a short delay
                    io.reactivex.Completable.timer(300L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(() -> {
                        RoutineController routineController = new RoutineController(new RoutineTable().getRoutine(routineID));
                        routineController.pushRouterHorizontal(router);
                    });
                }
            }
            showHowToIfNeeded();

            refreshCacheIfNeeded();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any resume without a login logs off, then opens StartupActivity without its splash
        // screen and finishes this activity once logoff completes.
        if (!Welvevio.instance.isLogin()) {
            Welvevio.instance.logoff(false).subscribe(() -> {
                Intent i = new Intent(this, StartupActivity.class);
                i.putExtra("showSplashScreen", false);
                startActivity(i);
                finish();
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab id is saved; currentTabIndex is not stored.
        outState.putInt("navPositionTag", currentTabId);
    }

    @Override
    public void selectBottomTab(int tabId) {
        // setSelectedItemId runs the item listener set in setupBottomNavigation, so selecting a
        // tab other than the current one replaces the router root.
        bottomNavigation.setSelectedItemId(tabId);
    }

    @Override
    public void selectNavItem(int menuItemId) {
    }

    @Override
    public void showBottomNav() {
        bottomNavigation.setVisibility(View.VISIBLE);
    }

    private void navigateToTag(String navName) {
        // Tags other than Discovery and Onboarding do nothing.
        switch (navName) {
            case "Discovery":
                // Discovery is pushed 300 ms later on the main thread, on top of whatever root the
                // router holds.
                Single.timer(300L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(tick -> {
                    showDiscovery();
                });
                break;
            case "Onboarding":
                Intent intent = getOnboardingIntent();
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts this activity as the root of a fresh task, clearing
     * activities already in it.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * The tag is read in onCreate and passed to navigateToTag, which handles Discovery and
     * Onboarding.
     */
    public static Intent createNavigationIntent(Context context, String navName) {
        Intent intent = createIntent(context);
        intent.putExtra("navigationTag", navName);
        return intent;
    }

    public static Intent createLoginIntent(Context context, boolean showSignup) {
        Intent intent = createIntent(context);
        intent.putExtra("logInTag", showSignup);
        return intent;
    }

    @Override
    public ImageView getLogoView() {
        return imgLogo;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return null;
    }

}
