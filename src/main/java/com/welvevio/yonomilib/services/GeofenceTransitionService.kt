/*
 * Handles geofence transition intents on IntentService's worker thread while running as a
 * foreground service with a low-importance notification. onHandleIntent enters the foreground,
 * then the GeofencingEvent is read from the intent and, only if GeoTransitionsHelper reports no
 * errors, turned into holders that are pushed through the connector service while the thread waits
 * for completion. A failed update schedules GeoTransitionJob with the same event and records the
 * exception in Crashlytics. The foreground state is dropped in a finally block whatever happens
 * during handling.
 */
package com.welvevio.yonomilib.services

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import androidx.core.content.res.ResourcesCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvevio.yonomilib.R
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.jobScheduler.GeoTransitionJob
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.utilities.GeoTransitionsHelper

/**
 * An [IntentService] subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
class GeofenceTransitionService : IntentService(TAG) {

    /**
     * Resolved on first use, which is the error check in handleGeofencing, so the
     * application-level instance is only fetched once a geofence intent arrives.
     */
    private val mFirebaseCrashlytics: FirebaseCrashlytics by lazy {
        WelvevioApplication.getFirebaseCrashlytics()
    }
    
    private fun getNotification(): NotificationCompat.Builder {
        val builder: NotificationCompat.Builder
        val nm: NotificationManager =
                this.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose ID already exists does no harm, so rebuilding it on each intent
        // is allowed; its low importance keeps the foreground notification quiet on Android 8 and
        // up.
        val channel = NotificationChannel(GEOFENCE_CHANNEL_ID, GEOFENCE_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
        channel.description = GEOFENCE_CHANNEL_DESCRIPTION
        nm.createNotificationChannel(channel)

        val res = this.applicationContext.resources
        val color = ResourcesCompat.getColor(res, R.color.welvevio_yellow, null)

        builder = NotificationCompat.Builder(this, GEOFENCE_CHANNEL_ID)

        builder.setSmallIcon(R.drawable.ic_stat_notification)
        // Legacy priority that only matters below Android 8; on newer releases the channel's
        // importance applies instead.
        builder.setPriority(2)
        builder.setContentTitle("Welvevio" as CharSequence)
        builder.setTicker(NOTIFICATION_MESSAGE as CharSequence)
        builder.setGroup(GROUP_ID)
        builder.setContentText(NOTIFICATION_MESSAGE)
        builder.setColor(color)
        builder.setAutoCancel(true)


        return builder
    }

    private fun handleGeofencing(intent: Intent?) {
        // First, extract the geofencing event information...
        val geofencingEvent = com.google.android.gms.location.GeofencingEvent.fromIntent(intent)
        // Then send this information to the geofence handler of the Geofence Utils.
        val appContext = this.applicationContext
        if(GeoTransitionsHelper.checkForNoErrors(appContext, geofencingEvent, mFirebaseCrashlytics)) {
            processTransitions(geofencingEvent)
        }
    }

    private fun processTransitions(geofencingEvent: com.google.android.gms.location.GeofencingEvent) {
        val transitionType = geofencingEvent.geofenceTransition
        val geoInfoArray = GeoTransitionsHelper.buildGeoInfoArray(geofencingEvent, transitionType)
        val welvevioGeoHolders = GeoTransitionsHelper.buildWelvevioGeoHolders(transitionType, geoInfoArray)

        try {
            val completable = GeoTransitionsHelper.updateTransitionStates(welvevioGeoHolders, Welvevio.instance.connectorService)
            // Blocking is acceptable because onHandleIntent already runs on the service's worker
            // thread; an error from the update surfaces here as an exception and lands in the
            // catch.
            completable.blockingAwait()
        } catch (e: Exception) {
            // if it doesn't work now, let's put a job scheduler condition in place
            GeoTransitionJob.scheduleJob(applicationContext, geofencingEvent)
            mFirebaseCrashlytics.recordException(e)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // Entering the foreground before any work keeps the service allowed to run while it blocks
        // on the update.
        startForeground(ID_SERVICE, getNotification().build())
        try {
            handleGeofencing(intent)
        } finally {
            // Runs even if handling throws, and true also removes the notification.
            stopForeground(true)
        }
    }



    companion object {
        private val TAG = GeofenceTransitionService::class.java.simpleName

        private const val GEOFENCE_CHANNEL_ID = "WelvevioGeofence"
        private const val GEOFENCE_CHANNEL_NAME = "Geofence Notifications"
        private const val GEOFENCE_CHANNEL_DESCRIPTION = "Welvevio Geofence Transition"
        private const val ID_SERVICE = 1357
        private const val NOTIFICATION_MESSAGE = "Updating Location"
        private const val GROUP_ID = "WelvevioGeofenceGroup"
    }
}
