package com.welvevio.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.welvevio.yonomilib.interfaces.IWifi;
import com.welvevio.yonomilib.jobScheduler.WifiJob;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.ServiceChecker;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * With a listener, wifi changes go to it; built with the no-arg constructor, they are pushed
 * through WifiJob instead.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {
    private IWifi wifiListener;

    public WifiBroadcastReceiver() {

    }

    public WifiBroadcastReceiver(IWifi wifiListener) {
        this.wifiListener = wifiListener;
    }

    private boolean isEligibleWifi(NetworkInfo networkInfo) {
        if (networkInfo == null) return false;

        // Only respond to WIFI changes.
        boolean isConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

        // Ignore the intermediate connecting state.
        if (networkInfo.isConnectedOrConnecting() && !networkInfo.isConnected()) {
            isConnected = false;
        }

        // Scanning also counts as ineligible.
        if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.SCANNING) {
            isConnected = false;
        }

        // Nothing is reported while no user is cached.
        if (!(Welvevio.instance.getUser() != null)) {
            return false;
        }

        // Eligible means a settled wifi state, connected or disconnected; onReceive reads
        // isConnected separately to tell which.
        return isConnected;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (!isEligibleWifi(networkInfo)) return;

        boolean isConnected = networkInfo.isConnected();
        if(wifiListener != null){
            if(isConnected){
                wifiListener.onConnectWifi();
            } else {
                wifiListener.onDisconnectWifi();
            }
        } else {
            updateWifiState(context, isConnected);
        }

    }

    private void updateWifiState(final Context context, final boolean isConnected) {
        // goAsync keeps the broadcast pending while WifiJob runs off the main thread, until
        // finish() is called.
        final boolean ordered = isOrderedBroadcast();
        final PendingResult result = goAsync();
        Completable.fromAction(() -> {
            WifiJob.updateWifiState(Welvevio.instance.getConnectorService(), new ServiceChecker(context), isConnected);
            // A result code is set only when the broadcast is ordered.
            if (ordered) {
                result.setResultCode(Activity.RESULT_OK);
            }
            result.finish();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
}
