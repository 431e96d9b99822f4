/*
 * Runs the onboarding flow by swapping one fragment at a time into a shared container in response
 * to string step messages from its fragments, which call onMessage through MessageListener. Steps
 * go from discovery to review to location setup, then either to device setup or straight to
 * automatic routine creation, which always ends in finishOnboarding. A step that arrives while the
 * activity is destroyed is parked in the static pendingStep and replayed by the next onResume.
 * finishOnboarding resets the onboarding preference flags and hands off to MainActivity.
 */
package com.welvevio.ui.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvevio.R;
import com.welvevio.activities.BaseActivity;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragments.OnBoardingLocation;
import com.welvevio.ui.MessageListener;
import com.welvevio.ui.onboarding.fragments.DiscoveryFragment;
import com.welvevio.ui.onboarding.fragments.ReviewFragment;
import com.welvevio.ui.onboarding.fragments.SetupFragment;
import com.welvevio.util.ContextUtils;
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.Flowable;

/**
 * Host for the onboarding fragments, which must reach it as a MessageListener.
 */
@Deprecated
public class OnboardingActivity extends BaseActivity implements MessageListener {
    /**
     * Application context used for preference writes in finishOnboarding; assigned in onCreate, so
     * onboarding must not finish before onCreate has run.
     */
    private Context appContext;

    /**
     * Static so a step received by a destroyed instance survives to the next instance's onResume;
     * null means nothing is pending.
     */
    private static String pendingStep;

    /**
     * Marks onboarding as no longer in progress, requests the how-to screen through the app's
     * shared preferences while clearing the newUser and showHowTo flags, then starts MainActivity
     * and closes this screen so back does not return here.
     */
    private void finishOnboarding() {
        SharedPreferenceManager.getInstance().saveBoolean("onboarding", false);

        SharedPreferences prefs = ContextUtils.getSharedPreferences(appContext);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("com.welvevio.show_howto", true);
        edit.apply();

        SharedPreferenceManager.getInstance().saveBoolean("newUser", false);
        SharedPreferenceManager.getInstance().saveBoolean("showHowTo", false);

        Intent intent = MainActivity.createIntent(this);
        startActivity(intent);
        finish();
    }

    /**
     * Asks the recommendation service to auto-create routines and favorites, and ends onboarding
     * whether the request succeeds or fails.
     */
    private void createRoutinesAndFinish() {
        Welvevio.instance.getRecService()
                .autoCreateRoutinesAndFavorites()
                .doFinally(() -> {
                    // doFinally runs on completion, error or disposal, so the discovered-device
                    // list is emptied in every case before the next onboarding run.
                    DiscoveredDeviceTable discoveredDevices = new DiscoveredDeviceTable();
                    discoveredDevices.clearTable();
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() {
                        finishOnboarding();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure is still passed to the base callback, but onboarding finishes
                        // anyway so the user is not left stuck here.
                        super.onError(t);

                        finishOnboarding();
                    }

                    @Override
                    public void onHttpError(int httpCode, String message) {
                    }
                });
    }

    /**
     * The isFinishing guard stops a fragment from being committed into an activity that is already
     * closing; this pattern repeats in every show method below.
     */
    private void showDiscoveryFragment() {
        if (isFinishing()) {
            return;
        }
        DiscoveryFragment discoveryFragment = new DiscoveryFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace without addToBackStack, so the back stack stays empty and earlier steps cannot
        // be revisited with back.
        transaction.replace(R.id.fragment_container, discoveryFragment);
        transaction.commit();
    }

    private void showLocationFragment() {
        if (isFinishing()) {
            return;
        }
        OnBoardingLocation onBoardingLocation = new OnBoardingLocation();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, onBoardingLocation);
        transaction.commit();
    }

    private void showReviewFragment() {
        if (isFinishing()) {
            return;
        }
        ReviewFragment reviewFragment = new ReviewFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, reviewFragment);
        transaction.commit();
    }

    private void showSetupFragment() {
        if (isFinishing()) {
            return;
        }
        SetupFragment setupFragment = new SetupFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only this fragment is tagged, so it alone can be found later by the tag
        // "setup_fragment".
        transaction.replace(R.id.fragment_container, setupFragment, "setup_fragment");
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result for request code 501 closes onboarding; every other result leaves the
        // current step in place.
        if (requestCode == 501 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Back is handed to the default handling only when the back stack has entries; otherwise
        // the press is consumed and the activity stays open.
        if (fm.getBackStackEntryCount() > 0) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        // Records this class name under "deepLink" in the app's preferences on every create.
        SharedPreferenceManager.getInstance().saveString("deepLink", OnboardingActivity.class.getName());

        appContext = getApplicationContext();

        SharedPreferenceManager.getInstance().saveBoolean("onboarding", true);

        // On recreation the fragment manager restores the current step itself, so the first step
        // is shown only on a fresh start.
        if (savedInstanceState == null) {
            showDiscoveryFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                FragmentManager fm = getSupportFragmentManager();
                // Up pops a back-stack entry when there is one and is reported as handled even
                // when there is nothing to pop.
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays a step parked while the activity was unavailable; with nothing pending, null is
        // passed and simply stored again.
        onMessage(pendingStep);
    }

    @Override
    public void onMessage(String msg) {
        // Any message reaching a destroyed activity, and also a null message, is saved instead of
        // acted on. Step names match case-insensitively, and an unknown name clears the pending
        // step without changing the screen.
        if (!WelvevioUtilities.isActivityDestroy(this) && msg != null) {
            pendingStep = null;
            if (msg.equalsIgnoreCase("discovery")) {
                showDiscoveryFragment();
            } else if (msg.equalsIgnoreCase("review")) {
                showReviewFragment();
            } else if (msg.equalsIgnoreCase("user_setup")) {
                showLocationFragment();
            } else if (msg.equalsIgnoreCase("setup")) {
                DiscoveredDeviceTable discoveredDevices = new DiscoveredDeviceTable();
                // Device setup is shown only when discovery left devices in the table; with none,
                // the flow goes straight to routine creation and finish.
                if (!discoveredDevices.getObjects().isEmpty()) {
                    showSetupFragment();
                } else {
                    createRoutinesAndFinish();
                }
            } else if (msg.equalsIgnoreCase("created_recs")) {
                createRoutinesAndFinish();
            } else if (msg.equalsIgnoreCase("setup_complete")) {
                finishOnboarding();
            }
        } else {
            pendingStep = msg;
        }
    }

    @Override
    public Flowable getHttpSource() {
        return null;
    }

    @Override
    public String getScreenTitle() {
        return null;
    }
}
