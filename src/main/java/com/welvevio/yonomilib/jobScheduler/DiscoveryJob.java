/*
 * Runs device discovery in the background through WorkManager. scheduleJob enqueues one unique
 * periodic request every twelve hours on unmetered networks, or cancels that work when a stored
 * preference disables scheduled discovery. Each run of doWork clears the discovery cache and runs
 * a scheduled discovery. It shows a notification with the device count when devices were found,
 * then refreshes the cache, blocking the worker thread until that whole chain completes. Errors
 * are recorded to Crashlytics and the run still reports success.
 */
package com.welvevio.yonomilib.jobScheduler;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.services.discovery.DiscoveryService;
import com.welvevio.yonomilib.utilities.NotificationHandler;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;
import com.welvevio.yonomilib.utilities.WelvevioNotificationBuilder;

import java.util.concurrent.TimeUnit;

public class DiscoveryJob extends Worker {
    public static final String TAG = "DiscoveryJob";

    /**
     * Initialised through getCrashlyticsInstance while the field is still null, so each worker
     * fetches the shared application instance at construction.
     */
    private FirebaseCrashlytics mFirebaseCrashlytics = getCrashlyticsInstance();

    public DiscoveryJob(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Cancels every request carrying this tag, which includes the periodic request enqueued by
     * scheduleJob.
     */
    public static void cancelAllJobs(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG);
    }

    private FirebaseCrashlytics getCrashlyticsInstance() {
        if (mFirebaseCrashlytics == null) {
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        }
        return mFirebaseCrashlytics;
    }

    public static void scheduleJob(Context context) {
        // The preference is read on every call, so calling scheduleJob again after changing it
        // applies the change: enabled keeps or enqueues the job, disabled cancels it.
        if (!SharedPreferenceManager.getInstance().getBoolean("scheduledDiscoveryDisabled")) {
            Constraints.Builder builder = new Constraints.Builder();
            // Runs only on an unmetered network, so the scan and the cache refresh do not spend
            // metered data.
            builder.setRequiredNetworkType(NetworkType.UNMETERED);
            Constraints constraints = builder.build();

            PeriodicWorkRequest.Builder builder2 = new PeriodicWorkRequest.Builder(DiscoveryJob.class, 12, TimeUnit.HOURS);
            PeriodicWorkRequest.Builder builder3 = builder2.addTag(TAG);
            PeriodicWorkRequest.Builder builder1 = builder3.setConstraints(constraints);
            PeriodicWorkRequest request = builder1.build();

            // KEEP leaves an already enqueued request under this name untouched, so repeated calls
            // do not reset the twelve-hour period or create duplicates.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, request);
        } else {
            cancelAllJobs(context);
        }
    }

    @Override
    public Worker.Result doWork() {
        try {
            DiscoveryService discoveryService = Welvevio.instance.getDiscoveryService();
            discoveryService.clearCache();
            discoveryService
                    .startScheduledDiscovery(getApplicationContext())
                    .flatMapCompletable(welvevioDevices -> {
                        // An empty result shows no notification but still goes on to refresh the
                        // cache.
                        if (!welvevioDevices.isEmpty()) {
                            WelvevioNotificationBuilder.showDiscoveryNotification(welvevioDevices.size());
                        }
                        // The refresh Completable replaces the discovery stream, so the
                        // blockingAwait below waits for discovery and refresh together.
                        return Welvevio.instance.getCacheService().cacheEverythingWithUpdate();
                    })
                    .blockingAwait();
        } catch (Exception e) {
            // Any failure, including one rethrown by blockingAwait from the chain, is only
            // recorded here.
            mFirebaseCrashlytics.recordException(e);
        }
        // Success even after a failure, so WorkManager does not retry and the next attempt comes
        // with the next period.
        return Worker.Result.success();
    }

    protected void showNotification(String title, String message) {
        // Builds a notification with an empty title, the title argument as the short message and
        // the message argument as the long text, with no delay, then hands it to a new
        // NotificationHandler.
        WelvevioNotificationBuilder builder = Welvevio.instance.getWelvevioNotificationBuilder()
                .setTitle("")
                .setMessage(title)
                .setLongMessage(message)
                .setNotificationType(1)
                .setCustomNotificationID(-1)
                .setDelayInMS(0);
        NotificationHandler notificationHandler = new NotificationHandler();
        notificationHandler.addNotification(builder);
    }
}
