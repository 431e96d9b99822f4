/*
 * Resets geofences in the background while a user is logged in. scheduleJob enqueues one
 * network-constrained GeoJob under its class-name tag unless the "excludeDeviceLocation"
 * preference is set. doWork then blocks until the geo service finishes its reset. An exception
 * makes the run fail, and a logged-out user gives success with nothing done.
 */
package com.welvevio.yonomilib.jobScheduler

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.utilities.SharedPreferenceManager
import java.util.concurrent.TimeUnit

class GeoJob(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        // blockingAwait is allowed here because Worker.doWork runs off the main thread; the
        // reset's error is rethrown, and the catch turns it into failure.
        try {
            if (Welvevio.instance.isLogin()) {
                Welvevio.instance.geoService.handleResetingGeofences().blockingAwait()
            }
        } catch (e: Exception) {
            return Result.failure()
        }

        return Result.success()
    }

    companion object {
        val TAG = GeoJob::class.simpleName as String

        /**
         * Using TAG as the unique work name keeps a single GeoJob chain, so scheduling again
         * appends after any run still queued or running.
         */
        fun scheduleJob(ctx: Context) {
            if (!SharedPreferenceManager.getInstance().getBoolean("excludeDeviceLocation")) {
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED).build()

                val work = OneTimeWorkRequest.Builder(GeoJob::class.java)
                    .addTag(TAG)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5, TimeUnit.SECONDS)
                    .build()

                (WorkManager.getInstance(ctx)).enqueueUniqueWork(
                    TAG,
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    work
                )
            }
        }
    }
}
