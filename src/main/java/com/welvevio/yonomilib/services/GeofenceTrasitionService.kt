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

import d.d.a.a.i.g.GeofenceParser
import d.d.a.a.j.Geofence
import d.d.a.a.j.GeofencingEvent

class GeofenceTrasitionService : IntentService(TAG) {

    override fun onHandleIntent(intent: Intent?) {
        val event:GeofencingEvent? = if(intent != null) {

            // -1 marks the extra as absent, which is read as no error.
            val errorCode = intent.getIntExtra("gms_error_code", -1)

            var geofenceTransition:Int = intent.getIntExtra("com.google.android.location.intent.extra.transition", -1)

            // Only transitions 1, 2 and 4 are kept; anything else becomes -1.
            if (geofenceTransition != -1 && (geofenceTransition == 1 || geofenceTransition == 2 || geofenceTransition == 4)) {

            } else {
                geofenceTransition = -1
            }

            val geofencesAsObject = intent.getSerializableExtra("com.google.android.location.intent.extra.geofence_list") as ArrayList<*>?

            var geofenceList: ArrayList<Geofence>? = null

            if (geofencesAsObject != null) {
                geofenceList = ArrayList(geofencesAsObject.size)

                for (geofence in geofencesAsObject) {

                    // Each entry must be a ByteArray; any other type throws here.
                    geofenceList!!.add(GeofenceParser.fromBytes(geofence as ByteArray))
                }
            }

            val location:Location? = intent.getParcelableExtra("com.google.android.location.intent.extra.triggering_location")

            GeofencingEvent(errorCode, geofenceTransition, geofenceList, location)
        } else {
            null
        }

        // Any error code other than the -1 default ends handling after logging, so a failed event
        // never schedules a job.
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

        // Without a user no job is scheduled; the logoff result is ignored and only the error is
        // reported.
        if(Welvevio.getInstance().user == null) {
            Welvevio.getInstance().logoff(true).subscribe(object : WelvevioCompletedCallback(){
                override fun onComplete() {
                    // Do nothing.
                }
            })
            Crashlytics.logException(AuthenticationError())

        } else {
            var location:Location? = event.triggeringLocation
            // Accuracy is a radius in meters, kept only up to 300: 300.0 passes, 300.5 is
            // rejected, as is a missing location.
            if(location == null || location.accuracy > VALID_GPS_ACCURACY_METERS) {
                if (location != null) {
                    Crashlytics.log("Accuracy: " + location.accuracy)
                }
                Crashlytics.logException(InvalidLocationError())

            } else {
                GeoTransitionJob.scheduleJob(event)
            }
        }
    }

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
