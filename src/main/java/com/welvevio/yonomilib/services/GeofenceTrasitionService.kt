/*
 * Receives geofence transition intents on the IntentService worker thread and turns each into a
 * GeofencingEvent. Any error code other than -1 is logged to Crashlytics and processing stops.
 * Welvevio is set up if needed, and without a signed-in user the session is logged off and an
 * AuthenticationError is reported. Otherwise the event is handed to GeoTransitionJob, but only
 * when its triggering location is accurate enough.
 */
package com.welvevio.yonomilib.services

import android.app.IntentService
import android.content.Intent
import android.location.Location

import com.crashlytics.android.Crashlytics
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.errors.errorTypes.AuthenticationError
import com.welvevio.yonomilib.errors.errorTypes.GpsError
import com.welvevio.yonomilib.errors.errorTypes.InvalidLocationError
import com.welvevio.yonomilib.jobScheduler.GeoTransitionJob
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback

import com.google.android.gms.location.GeofencingEvent

class GeofenceTrasitionService : IntentService(TAG) {

    override fun onHandleIntent(intent: Intent?) {
        val event:GeofencingEvent? = if(intent != null) {
            GeofencingEvent.fromIntent(intent)
        } else {
            null
        }

        if (event!!.errorCode != -1) {
            val message: String = getErrorString(event.errorCode)
            Crashlytics.log(message)
            Crashlytics.logException(GpsError(message))
            return
        }

        // The service can start before the app has set up Welvevio, so set it up here before the
        // user is read.
        if(!Welvevio.isInit) {
            Welvevio.newInstance(getApplicationContext())
            (application as WelvevioApplication).init()
        }

        // With no user the event is dropped and no job is scheduled; the logoff result is ignored.
        if(Welvevio.instance.user == null) {
            Welvevio.instance.logoff(true).subscribe(object : WelvevioCompletedCallback(){
                override fun onComplete() {
                    // Do nothing.
                }
            })
            Crashlytics.logException(AuthenticationError())

        } else {
            var location:Location? = event.triggeringLocation
            // The check is strict, so an accuracy of exactly 300 passes while 450 is rejected and
            // logged.
            if(location == null || location.accuracy > VALID_GPS_ACCURACY_METERS) {
                if (location != null) {
                    Crashlytics.log("Accuracy: " + location.accuracy)
                }
                Crashlytics.logException(InvalidLocationError())

            } else {
                GeoTransitionJob.scheduleJob(applicationContext, event)
            }
        }
    }

    /**
     * Only codes 1000 to 1002 get specific text; any other code maps to "Unknown error."
     */
    private fun getErrorString(errorCode: Int): String {
        when (errorCode) {
            1000 -> return "GeoFence not available"
            1001 -> return "Too many GeoFences"
            1002 -> return "Too many pending intents"
            else -> return "Unknown error."
        }
    }

    companion object {
        @JvmField
        val TAG: String = GeofenceTrasitionService::class.java.name

        private const val VALID_GPS_ACCURACY_METERS = 300.0f
    }
}
