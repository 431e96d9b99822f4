/*
 * Processes a geofencing intent on the JobIntentService queue instead of through WorkManager.
 * onHandleWork extracts the event and lets GeoTransitionsHelper check it for errors. Only then
 * does it build the geo holders through the same string-array round trip GeoTransitionJob uses and
 * block until their states are updated. Failures are recorded to Crashlytics and not rethrown.
 */
package com.welvevio.yonomilib.jobScheduler;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.android.gms.location.GeofencingEvent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.dal.models.WelvevioGeoHolder;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.GeoTransitionsHelper;

import java.util.ArrayList;

public class GeoTransitionJobIntentService extends JobIntentService {
    public static final String TAG = "GeoTransitionJob";

    private FirebaseCrashlytics mFirebaseCrashlytics = getCrashlyticsInstance();

    public static void enqueueWork(Context context, Intent work) {
        // JobIntentService requires every enqueue for the same service class to use the same job
        // id, so this value must not differ between callers.
        enqueueWork(context, GeoTransitionJobIntentService.class, 573, work);
    }

    private FirebaseCrashlytics getCrashlyticsInstance() {
        if (mFirebaseCrashlytics == null) {
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        }
        return mFirebaseCrashlytics;
    }

    private void processTransitions(GeofencingEvent event) {
        int transition = event.getGeofenceTransition();
        // Going through the string array, as GeoTransitionJob does, keeps both paths building
        // holders the same way.
        String[] geoHolders = GeoTransitionsHelper.buildGeoInfoArray(event, transition);
        ArrayList<WelvevioGeoHolder> welvevioGeoHolders = GeoTransitionsHelper.buildWelvevioGeoHolders(transition, geoHolders);

        try {
            GeoTransitionsHelper.updateTransitionStates(welvevioGeoHolders, Welvevio.instance.getConnectorService()).blockingAwait();
        } catch (Exception e) {
            // Swallowed, so this work item ends normally and the next queued intent is handled.
            mFirebaseCrashlytics.recordException(e);
        }
    }

    @Override
    @Deprecated
    protected void onHandleWork(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An event that fails the helper's error check is dropped without any update.
        if (GeoTransitionsHelper.checkForNoErrors(getApplicationContext(), geofencingEvent, mFirebaseCrashlytics)) {
            processTransitions(geofencingEvent);
        }
    }
}
