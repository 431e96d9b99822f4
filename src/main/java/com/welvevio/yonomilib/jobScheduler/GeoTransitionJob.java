/*
 * Carries a geofence event to the connector service as background work. scheduleJob reduces the
 * event to its transition code and a string array built by GeoTransitionsHelper, stores both as
 * work input data and enqueues a one-time request that needs a network connection. doWork reads
 * those two values back, rebuilds the geo holder objects and blocks until the helper has pushed
 * their transition states, returning failure when that push throws. The input keys written in
 * scheduleJob and read in doWork must stay the same.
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

import com.google.android.gms.location.GeofencingEvent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.dal.models.WelvevioGeoHolder;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.GeoTransitionsHelper;

import java.util.ArrayList;

public class GeoTransitionJob extends Worker {
    public static final String TAG = "GeoTransitionJob";
    /**
     * Input data keys: scheduleJob writes and doWork reads under these exact names.
     */
    private static final String GEOFENCE_TRANSITION = "geofenceTransition";
    private static final String GEO_HOLDERS = "geoHolders";

    private FirebaseCrashlytics mFirebaseCrashlytics = getCrashlyticsInstance();

    public GeoTransitionJob(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private FirebaseCrashlytics getCrashlyticsInstance() {
        if (mFirebaseCrashlytics == null) {
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        }
        return mFirebaseCrashlytics;
    }

    /**
     * The holder objects are built outside the try block, so an exception while building them is
     * not caught by this method and leaves doWork.
     */
    private Result parseGeoTransition(int transition, String[] geoHolders) {
        ArrayList<WelvevioGeoHolder> welvevioGeoHolders = GeoTransitionsHelper.buildWelvevioGeoHolders(transition, geoHolders);

        try {
            GeoTransitionsHelper.updateTransitionStates(welvevioGeoHolders, Welvevio.instance.getConnectorService()).blockingAwait();
        } catch (Exception e) {
            mFirebaseCrashlytics.recordException(e);
            // A failed update ends this request with failure rather than being swallowed as in
            // DiscoveryJob.
            return Result.failure();
        }
        return Result.success();
    }

    /**
     * The event is flattened first because work input data holds only primitives, strings and
     * their arrays, not a GeofencingEvent.
     */
    public static void scheduleJob(Context context, GeofencingEvent geofencingEvent) {
        int transition = geofencingEvent.getGeofenceTransition();
        String[] geoHolders = GeoTransitionsHelper.buildGeoInfoArray(geofencingEvent, transition);

        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putInt(GEOFENCE_TRANSITION, transition);
        dataBuilder.putStringArray(GEO_HOLDERS, geoHolders);
        Data dataBundle = dataBuilder.build();

        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder.build();

        OneTimeWorkRequest.Builder builder2 = new OneTimeWorkRequest.Builder(GeoTransitionJob.class);
        OneTimeWorkRequest.Builder builder3 = builder2.addTag(TAG);
        OneTimeWorkRequest.Builder builder1 = builder3.setConstraints(constraints);
        OneTimeWorkRequest.Builder builder4 = builder1.setInputData(dataBundle);
        OneTimeWorkRequest request = builder4.build();

        // APPEND_OR_REPLACE queues this request behind any pending one with the same name, so
        // transitions are sent one at a time in arrival order; if the previous request failed or
        // was cancelled, the new one starts a fresh chain.
        WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.APPEND_OR_REPLACE, request);
    }

    @Override
    public Worker.Result doWork() {
        // -1 is the fallback when the key is missing, and it is passed on to the helper as is.
        int transition = getInputData().getInt(GEOFENCE_TRANSITION, -1);
        // Null when the key is missing, and passed to the helper as is.
        String[] geoHolders = getInputData().getStringArray(GEO_HOLDERS);
        return parseGeoTransition(transition, geoHolders);
    }
}
