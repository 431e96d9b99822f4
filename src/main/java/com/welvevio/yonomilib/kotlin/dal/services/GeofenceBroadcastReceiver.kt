package com.welvevio.yonomilib.kotlin.dal.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.android.gms.location.GeofencingEvent
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.jobScheduler.GeoTransitionJob
import com.welvevio.yonomilib.jobScheduler.GeoTransitionJobIntentService
import com.welvevio.yonomilib.utilities.GeoTransitionsHelper

/**
 * Target of the PendingIntent that GeoService registers with every fence.
 */
class GeofenceBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private val TAG = GeofenceBroadcastReceiver::class.java.name
    }

    /**
     * Only the parsed event goes to the job, and only when it passes the helper's check, as on the
     * older path. The raw intent is not kept.
     */
    private fun handleOreoAndNewerPhones(intent: Intent, context: Context) {
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        if (GeoTransitionsHelper.checkForNoErrors(context, geofencingEvent, WelvevioApplication.getFirebaseCrashlytics()))
            GeoTransitionJob.scheduleJob(context, geofencingEvent)
    }

    //This is the Geofencing Broadcast Receiver
        //If the geo-fence is triggered, a broadcast receiver will catch it - and this is where we handle it.
    override fun onReceive(context: Context, intent: Intent) {

        //Oreo and newer is handled via a scheduled job
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The version check decides whether the intent is parsed here or handed on unparsed.
            this.handleOreoAndNewerPhones(intent, context)
        } else {
            //Pre-Oreo uses a job intent service.
            GeoTransitionJobIntentService.enqueueWork(context, intent)
        }
    }
}
