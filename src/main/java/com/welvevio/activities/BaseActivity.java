/*
 * Base for screens that refresh from a subclass-supplied HTTP source, show refresh state on a
 * SwipeRefreshLayout and on each RefreshableFragment, pass wifi changes on to IWifi fragments, and
 * log out on an AuthenticationError or a "logOutFilter" broadcast. onRefresh shows the indicators
 * and then calls onRefreshWithoutIcon, which starts at most one subscription to getHttpSource at a
 * time; each emission goes to handleRefreshComplete and an error stops the indicators. While the
 * activity is finishing or destroyed, refresh completion and wifi changes are kept as
 * SharedPreferenceManager flags instead of touching views, and onResume replays them. Both
 * receivers are registered in onResume and unregistered in onPause, so those two methods must stay
 * paired.
 */
package com.welvevio.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvevio.fragments.RefreshableFragment;
import com.welvevio.receivers.WifiBroadcastReceiver;
import com.welvevio.yonomilib.errors.errorTypes.AuthenticationError;
import com.welvevio.yonomilib.interfaces.IApp;
import com.welvevio.yonomilib.interfaces.IRefresh;
import com.welvevio.yonomilib.interfaces.IWifi;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

import io.reactivex.functions.Consumer;

public abstract class BaseActivity extends AppCompatActivity implements IRefresh, IApp.IActivity, IWifi {

    /**
     * The running refresh subscription; null or disposed means no refresh is in flight, which
     * onRefresh and onRefreshWithoutIcon check so a second refresh is never started on top of one
     * still running.
     */
    private io.reactivex.disposables.Disposable refreshDisposable;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built with this activity passed in; registered in onResume and unregistered in onPause.
     */
    private WifiBroadcastReceiver wifiReceiver = new WifiBroadcastReceiver(this);
    /**
     * Treats a "logOutFilter" broadcast the same as an authentication failure: log off and return
     * to StartupActivity.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logoutAndRedirect(new AuthenticationError());
        }
    };

    /**
     * Each onRefreshWithoutIcon call invokes this twice, once for the null check and once to
     * subscribe; returning null makes a refresh do nothing.
     */
    public abstract io.reactivex.Flowable getHttpSource();

    /**
     * Also serves as the SharedPreferenceManager key for this screen's pending-refresh flag; a
     * null title makes handleRefreshComplete return at once.
     */
    public abstract String getScreenTitle();

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void loadFragment(int container, Fragment fragment, boolean popBack, Fragment... modalFragments) {

    }

    @Override
    public void loadFragment(Fragment fragment) {

    }

    @Override
    public void loadFragment(Fragment fragment, boolean clearBackStack, Fragment... modalFragments) {

    }

    @Override
    public void loadFragmentForTablet(Fragment fragment) {

    }

    @Override
    public FragmentManager getmSupportFragmentManger() {
        return getSupportFragmentManager();
    }

    @Override
    public void requestActivityForResults(Bundle bundle, int startingRequestCode) {

    }

    /**
     * Runs for every successful emission and again from onResume, so each resume calls onRefresh
     * on every RefreshableFragment when the title is non-null and the activity is still live.
     */
    public void handleRefreshComplete() {
        if (getScreenTitle() == null) {
            return;
        }
        // Once the activity is finishing or destroyed its views and fragments may be gone, so the
        // result is only recorded as preference flags.
        if (((Build.VERSION.SDK_INT >= 18 && isDestroyed()) || isFinishing()) || Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            SharedPreferenceManager.getInstance().saveBoolean("refreshDataFromCache", true);
            SharedPreferenceManager.getInstance().saveBoolean(getScreenTitle(), true);
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof RefreshableFragment) {
                        ((RefreshableFragment) fragment).onRefresh();
                        ((RefreshableFragment) fragment).hideRefreshIcon();
                    }
                }
            }
            // The fragments have just been refreshed, so this screen's pending flag is cleared.
            SharedPreferenceManager.getInstance().saveBoolean(getScreenTitle(), false);
            finishRefreshing();
        }
    }

    /**
     * Called from the error path; finishRefreshing below is the success path's equivalent.
     */
    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    public void finishRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onConnectWifi() {
        dispatchWifiState(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.getBoolean("rotatedTag", false);
        }
    }

    /**
     * Disposing the refresh subscription first stops later emissions from reaching
     * handleRefreshComplete on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onDisconnectWifi() {
        dispatchWifiState(false);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this relies on onResume having registered both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(wifiReceiver);
        unregisterReceiver(logoutReceiver);
    }

    /**
     * Does nothing while a refresh is running; otherwise turns on the spinner and each fragment's
     * refresh icon before subscribing.
     */
    @Override
    public void onRefresh() {
        if (refreshDisposable == null || refreshDisposable.isDisposed()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof RefreshableFragment) {
                        ((RefreshableFragment) fragment).showRefreshIcon();
                    }
                }
            }
            onRefreshWithoutIcon();
        }

    }

    /**
     * Starts the subscription without touching any indicator; a Flowable can emit more than once,
     * and each emission calls handleRefreshComplete.
     */
    @Override
    public void onRefreshWithoutIcon() {
        if (getHttpSource() == null) {
            return;
        }
        if (refreshDisposable == null || refreshDisposable.isDisposed()) {
            refreshDisposable = getHttpSource().subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    handleRefreshComplete();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // After an authentication error the activity logs out, and the indicators are
                    // still reset below.
                    if (throwable instanceof AuthenticationError) {
                        logoutAndRedirect(throwable);
                    }
                    stopRefreshing();
                    if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
                        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                            if (fragment instanceof RefreshableFragment) {
                                ((RefreshableFragment) fragment).hideRefreshIcon();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * handleRefreshComplete runs first; a wifi change recorded while the activity was going away
     * is then replayed once, since its flag is cleared before dispatch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handleRefreshComplete();
        if (SharedPreferenceManager.getInstance().getBoolean("wifiStateChanged")) {
            SharedPreferenceManager.getInstance().saveBoolean("wifiStateChanged", false);
            dispatchWifiState(SharedPreferenceManager.getInstance().getBoolean("wifiConnected"));
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        IntentFilter logoutFilter = new IntentFilter("logOutFilter");
        registerReceiver(wifiReceiver, intentFilter);
        // From TIRAMISU on, registration takes an export flag; RECEIVER_NOT_EXPORTED accepts
        // "logOutFilter" only from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(logoutReceiver, logoutFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logoutReceiver, logoutFilter);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("rotatedTag", true);
    }

    /**
     * The logoff call is subscribed with no callbacks, so the redirect does not wait for it to
     * finish.
     */
    private void logoutAndRedirect(Throwable throwable) {
        Welvevio.instance.logoff(false).subscribe();
        // getAppCompatActivity returns this, so only the isDestroyed check can stop the redirect;
        // it keeps a destroyed activity from starting StartupActivity.
        if (getAppCompatActivity() == null || getAppCompatActivity().isDestroyed()) {
            return;
        }
        Toast.makeText(getAppCompatActivity(), "Unauthorized", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getAppCompatActivity(), StartupActivity.class);
        intent.putExtra("showSplashScreen", false);
        getAppCompatActivity().startActivity(intent);
        getAppCompatActivity().finish();
    }

    @Override
    public AppCompatActivity getAppCompatActivity() {
        return this;
    }

    /**
     * While the activity is going away, only the latest state is kept, because each call
     * overwrites "wifiConnected"; otherwise every IWifi fragment gets onConnectWifi or
     * onDisconnectWifi.
     */
    private void dispatchWifiState(boolean connected) {
        if (((Build.VERSION.SDK_INT >= 18 && isDestroyed()) || isFinishing()) || Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            SharedPreferenceManager.getInstance().saveBoolean("wifiStateChanged", true);
            SharedPreferenceManager.getInstance().saveBoolean("wifiConnected", connected);
        } else if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof IWifi) {
                    if (connected) {
                        ((IWifi) fragment).onConnectWifi();
                    } else {
                        ((IWifi) fragment).onDisconnectWifi();
                    }
                }
            }
        }
    }
}
