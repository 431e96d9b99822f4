/*
 * Sends a phone call state to the connector service as background work. scheduleJob serialises the
 * state to JSON through RetroService, stores it as input data and enqueues a one-time networked
 * request in a single unique chain. doWork passes that JSON to updateCallState, which parses it
 * back and blocks on the update. updateCallState returns true only when the update completed, and
 * doWork turns that into success or failure.
 */
package com.welvevio.yonomilib.jobScheduler;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.dal.models.PhoneCallState;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.RetroService;
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService;

public class PhoneStateJob extends Worker {
    public static final String TAG = "PhoneStateJob";
    private static final String JSON = "json";

    /**
     * Static, so it is set once when the class initialises and shared by every worker and by the
     * static updateCallState.
     */
    private static FirebaseCrashlytics mFirebaseCrashlytics = getCrashlyticsInstance();

    public PhoneStateJob(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private static FirebaseCrashlytics getCrashlyticsInstance() {
        if (mFirebaseCrashlytics == null) {
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        }
        return mFirebaseCrashlytics;
    }

    public static void scheduleJob(Context context, PhoneCallState phoneCallState) {
        Data.Builder builder = new Data.Builder();

        String jsonString = RetroService.Companion.convertObjectToJsonString(phoneCallState);
        // An empty JSON string is not stored, so doWork later reads null and the job fails without
        // calling the service.
        if (!jsonString.isEmpty()) {
            builder.putString(JSON, jsonString);
        }

        Constraints.Builder builder1 = new Constraints.Builder();
        builder1.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder1.build();

        OneTimeWorkRequest.Builder builder2 = new OneTimeWorkRequest.Builder(PhoneStateJob.class);
        OneTimeWorkRequest.Builder builder3 = builder2.addTag(TAG);
        OneTimeWorkRequest.Builder builder4 = builder3.setConstraints(constraints);
        OneTimeWorkRequest.Builder builder5 = builder4.setInputData(builder.build());
        OneTimeWorkRequest request = builder5.build();

        // Requests queue behind each other under the same name, so call states reach the service
        // in the order scheduled; a new request after a failed one starts a new chain.
        WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.APPEND_OR_REPLACE, request);
    }

    /**
     * Returns false for missing JSON, for JSON that parses to null and for a failed update; only a
     * completed update returns true.
     */
    public static boolean updateCallState(ConnectorService connectorService, String json) {
        if (json == null) {
            return false;
        }

        PhoneCallState callState = RetroService.Companion.convertStringToObject(PhoneCallState.class, json);
        if (callState == null) {
            return false;
        }

        try {
            // Blocks the worker thread until the update completes or throws.
            connectorService.updateCallState(callState).blockingAwait();
            return true;
        } catch (Exception e) {
            // Recorded, then reported as false by the return below.
            mFirebaseCrashlytics.recordException(e);
        }
        return false;
    }

    @Override
    public Worker.Result doWork() {
        boolean result = updateCallState(Welvevio.instance.getConnectorService(), getInputData().getString(JSON));
        // false maps to Result.failure() and true maps to Result.success().
        return result ? Worker.Result.success() : Worker.Result.failure();
    }
}
