/*
 * Reports the phone's Wi-Fi state to the connector service as background work. scheduleJob stores
 * only the connected flag and enqueues a one-time networked request in a unique chain. doWork
 * passes that flag, with a new ServiceChecker, to updateWifiState, which decides which SSID to
 * report. When connected, the SSID is reported only on the home network, and a connected device
 * elsewhere sends nothing. When disconnected, a null name is sent.
 */
package com.welvevio.yonomilib.jobScheduler;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService;
import com.welvevio.yonomilib.utilities.ServiceChecker;

public class WifiJob extends Worker {
    public static final String TAG = "WifiJob";

    private static final String CONNECTED = "connected";

    /**
     * Static, so one instance is shared by all workers and by the static helper methods.
     */
    private static FirebaseCrashlytics mFirebaseCrashlytics = getCrashlyticsInstance();

    public WifiJob(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    // Returns true when the update failed.
    private static boolean callUpdateWifi(ConnectorService connectorService, String name) {
        // Starts as the failure value and is cleared only after blockingAwait returns, so any
        // exception leaves it true.
        boolean ret = true;
        try {
            connectorService.updateWifi(name).blockingAwait();
            ret = false;
        } catch (Exception e) {
            mFirebaseCrashlytics.recordException(e);
        }
        return ret;
    }

    private static FirebaseCrashlytics getCrashlyticsInstance() {
        if (mFirebaseCrashlytics == null) {
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        }
        return mFirebaseCrashlytics;
    }

    /**
     * Takes no Context; WorkManager.getInstance() without one needs WorkManager to be initialised
     * already.
     */
    public static void scheduleJob(boolean connected) {
        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder.build();

        OneTimeWorkRequest.Builder builder2 = new OneTimeWorkRequest.Builder(WifiJob.class);
        OneTimeWorkRequest.Builder builder3 = builder2.addTag(TAG);
        OneTimeWorkRequest.Builder builder1 = builder3.setConstraints(constraints);

        Data.Builder builder4 = new Data.Builder();
        builder4.putBoolean(CONNECTED, connected);
        Data data = builder4.build();
        OneTimeWorkRequest.Builder builder5 = builder1.setInputData(data);

        OneTimeWorkRequest request = builder5.build();

        // Queued behind any pending request under this name, so connect and disconnect updates
        // arrive in the order scheduled.
        WorkManager.getInstance().enqueueUniqueWork(TAG, ExistingWorkPolicy.APPEND_OR_REPLACE, request);
    }

    public static Result updateWifiState(ConnectorService connectorService, ServiceChecker serviceChecker, boolean connected) {
        // Null stands for disconnected and is sent as is; an empty string stands for connected off
        // the home network and is skipped below.
        String ssid = null;

        // Example: connected=true off the home network leaves ssid empty, nothing is sent and the
        // result is success; connected=false leaves ssid null, updateWifi(null) is called, and a
        // thrown error gives failure.
        if (connected) {
            ssid = "";
            if (serviceChecker.isOnHomeNetwork(false)) {
                ssid = serviceChecker.getSSID();
            }
        }

        // An empty SSID (connected, but not on the home network) is not reported
        if (ssid == null || !ssid.isEmpty()) {
            // callUpdateWifi returns true on failure, so Result.failure() comes only from a failed
            // update.
            if (callUpdateWifi(connectorService, ssid)) {
                return Result.failure();
            }
        }
        return Result.success();
    }

    @Override
    public Worker.Result doWork() {
        // The flag defaults to false when missing, which reports a disconnect.
        return updateWifiState(Welvevio.instance.getConnectorService(),
                new ServiceChecker(getApplicationContext()),
                getInputData().getBoolean(CONNECTED, false));
    }
}
