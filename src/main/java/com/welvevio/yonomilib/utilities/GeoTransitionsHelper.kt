/*
 * Checks and handles geofence transition events before they are sent to the connector service.
 * checkForNoErrors gates an event: it rejects an event that reports an error, then one whose
 * triggering location is missing or less precise than MINIMUM_GEOFENCE_ACCURACY, then initializes
 * Welvevio if needed, and finally rejects the event if no user is signed in. Each rejection
 * records an exception on the given FirebaseCrashlytics logger and stops the later checks.
 * buildGeoInfoArray takes the request IDs of the triggering geofences, buildWelvevioGeoHolders
 * pairs each ID with the transition code, and updateTransitionStates sends one update per holder.
 */
package com.welvevio.yonomilib.utilities

import android.content.Context
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.logging.LogHandler
import com.welvevio.yonomilib.dal.models.LocationConnectorUpdateData
import com.welvevio.yonomilib.dal.models.WelvevioGeoHolder
import com.welvevio.yonomilib.errors.errorTypes.AuthenticationError
import com.welvevio.yonomilib.errors.errorTypes.GpsError
import com.welvevio.yonomilib.errors.errorTypes.InvalidLocationError
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService
import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class GeoTransitionsHelper private constructor() {
    init {
        // Avoid instantiation
    }

    companion object {
        private val MSG_UNKNOWN_ERROR = "Unknown error."

        private val MSG_TOO_MANY_PENDING_INTENTS =  "GeoFence not available"
        private val MSG_TOO_MANY_GEOFENCES =  "GeoFence not available"
        private val MSG_NOT_AVAILABLE =  "GeoFence not available"
        /**
         * Largest accepted accuracy value of the triggering location. The comparison is strict, so
         * 300 passes and 300.5 is rejected.
         */
        const val MINIMUM_GEOFENCE_ACCURACY = 300f
        /**
         * Per-update limit in seconds, passed to timeout() as a Long.
         */
        private val TIMEOUT = 10

        /**
         * Returns the request IDs of the triggering geofences in event order and logs each one, so
         * every slot of the returned array is filled.
         */
        @JvmStatic
        fun buildGeoInfoArray(geofencingEvent: GeofencingEvent, transition: Int): Array<String?> {
            val triggeredGeoNotices = geofencingEvent.triggeringGeofences
            // The LocationConnectorUpdateData instance is used only to turn the transition code
            // into a readable state name for the log.
            val geoTransitionName = LocationConnectorUpdateData("", transition).geoFenceState
            val fromWhichLocation = arrayOfNulls<String>(triggeredGeoNotices.size)
            for ((i, geoNotice) in triggeredGeoNotices.withIndex()) {

                val log = "Handling location ${geoNotice.requestId} with status $geoTransitionName"

                LogHandler.getInstance().logInfo(log)

                fromWhichLocation[i] = geoNotice.requestId
            }
            return fromWhichLocation
        }

        /**
         * Builds one holder per ID in the same order, all with the same transition code. A null ID
         * is passed through unchanged.
         */
        @JvmStatic
        fun buildWelvevioGeoHolders(geoFenceTransition: Int, geoInfos: Array<String?>): ArrayList<WelvevioGeoHolder> {
            val holders = ArrayList<WelvevioGeoHolder>()
            for (geoCode in geoInfos) {
                holders.add(WelvevioGeoHolder(geoFenceTransition, geoCode))
            }
            return holders
        }

        /**
         * Checks run in a fixed order and stop at the first failure. A null event passes the error
         * check, then fails the accuracy check because it has no location, so it returns false
         * before Welvevio is initialized.
         */
        @JvmStatic
        fun checkForNoErrors(context: Context?, geoFenceEvent: GeofencingEvent?, errorLogger: FirebaseCrashlytics): Boolean {
            if (hasErrorInTransition(geoFenceEvent, errorLogger)) {
                return false
            }
            if (inaccurateTransition(geoFenceEvent, errorLogger)) {
                return false
            }

            initWelvevio(context)

            if (isUserLoggedOut(errorLogger)) {
                return false
            }

            return true
        }

        /**
         * flatMapCompletable subscribes to every update at once. The result completes when all
         * updates finish, or fails on the first error, which includes a TimeoutException. An empty
         * list completes at once.
         */
        @JvmStatic
        fun updateTransitionStates(welvevioGeoHolders: ArrayList<WelvevioGeoHolder>, connectorService: ConnectorService): Completable {
            // One location update per holder, each limited to TIMEOUT seconds
            return Flowable.fromIterable(welvevioGeoHolders)
                    .flatMapCompletable { welvevioGeoHolder ->
                        val requestID = welvevioGeoHolder.requestID
                        connectorService.updateLocation(requestID, welvevioGeoHolder.geoCode)
                                .timeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
                    }
        }

        /**
         * Three GeofenceStatusCodes values share the same message. Any other code gives
         * MSG_UNKNOWN_ERROR.
         */
        private fun getErrorString(errorCode: Int): String {
            val errorDescription: String
            when (errorCode) {
                GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> errorDescription = MSG_NOT_AVAILABLE
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> errorDescription = MSG_TOO_MANY_GEOFENCES
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> errorDescription = MSG_TOO_MANY_PENDING_INTENTS
                else -> errorDescription = MSG_UNKNOWN_ERROR
            }
            return errorDescription
        }

        /**
         * A null event counts as error-free here. inaccurateTransition then rejects it because it
         * has no location.
         */
        private fun hasErrorInTransition(geoFenceEvent: GeofencingEvent?, errorLogger: FirebaseCrashlytics): Boolean {
            if (geoFenceEvent == null || !geoFenceEvent.hasError()) {
                return false
            }

            val errorMessage = getErrorString(geoFenceEvent.errorCode)
            errorLogger.log(errorMessage)
            errorLogger.recordException(GpsError(errorMessage))
            return true
        }

        /**
         * A missing location counts as inaccurate. A present one fails only when its accuracy is
         * above the limit, and in that case the value is also logged.
         */
        private fun inaccurateTransition(geoFenceEvent: GeofencingEvent?, errorLogger: FirebaseCrashlytics): Boolean {
            val triggeringLocation = geoFenceEvent?.triggeringLocation
            if (triggeringLocation != null && triggeringLocation.accuracy > MINIMUM_GEOFENCE_ACCURACY) {
                errorLogger.log("Accuracy: ${triggeringLocation.accuracy}")
                errorLogger.recordException(InvalidLocationError())
                return true
            } else if (null == triggeringLocation) {
                errorLogger.recordException(InvalidLocationError())
                return true
            }
            return false
        }

        private fun isUserLoggedOut(errorLogger: FirebaseCrashlytics): Boolean {
            if (Welvevio.instance.user == null) {
                // Starts the logoff without waiting for it. The callback does nothing, and the
                // method returns true right away.
                Welvevio.instance.logoff(false).subscribe(object: WelvevioCompletedCallback() {
                    override fun onComplete() {
                    }
                })
                errorLogger.recordException(AuthenticationError())
                return true
            }

            return false
        }

        private fun initWelvevio(context: Context?) {
            // Runs only on the first call. The context must then be the WelvevioApplication, or the
            // cast throws.
            if (!Welvevio.isInit) {
                Welvevio.newInstance(context!!)
                (context as WelvevioApplication).init()
            }
        }
    }

}
