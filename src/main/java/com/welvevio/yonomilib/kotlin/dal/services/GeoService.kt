/*
 * Keeps device geofences registered with Play services for stored locations and reports geofence
 * transitions through the connector service. Each public handle method puts one action flag and
 * its arguments into a Bundle. handleBundle then runs that action on the io scheduler inside a
 * Completable, but only when a "location" device exists and is authorized; otherwise it removes
 * the fences of all stored locations. Enter and dwell transitions report at once, while an exit is
 * reported after a delay. The delayed exit can be cancelled through a request-ID-keyed map of
 * timers that lives in the companion object.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.database.tables.LocationTable
import com.welvevio.yonomilib.dal.models.WelvevioGeoHolder
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW
import com.welvevio.yonomilib.errors.errorTypes.MissingLocationPermissionsError
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback
import com.welvevio.yonomilib.utilities.PermissionUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Each instance has its own GeofencingClient and cached PendingIntent, but every instance shares
 * the pending exit timers, because they sit in the companion map.
 */
class GeoService(private val context: Context) {

    companion object {

        /**
         * Smallest radius a fence is given; createGeofence raises any smaller value to this.
         */
        const val GEOFENCE_RADIUS = 100.0f
        /**
         * Time an exit waits before it is reported; an enter or dwell for the same request ID
         * inside this window disposes the timer, so that exit is never sent.
         */
        const val EXIT_MS: Long = 10000 // 10 seconds
        /**
         * Passed as the loitering delay, so a dwell transition needs the device to stay inside the
         * fence this long.
         */
        const val DWELL_MS = 5000 // 5 seconds
        /**
         * Maps a request ID to its pending exit timer, and at most one is kept per ID, since
         * handleExit disposes the old one first.
         */
        private var disposableHashMap = HashMap<String, Disposable>()
        /**
         * Despite the name, it is passed as the fence's notification responsiveness, not as the
         * request's initial trigger.
         */
        const val NO_INITIAL_TRIGGER = 0

        private const val GEOFENCE_REQ_CODE = 47152

        /**
         * Action flags: a bundle carries one as a boolean key, and handleBundle tests them in a
         * fixed order, so only the first key present would run.
         */
        private val ADD = "addGeofence"
        private val REMOVE = "removeGeofence"
        private val REMOVE_ALL = "removeAllGeofence"
        private val HANDLE = "handleGeofences"
        private val RESET = "resetGeofences"
        private val HANDLE_RESET = "handleResetGeofence"
        /**
         * Argument keys written by the public builders and read back by the bundle-unpacking
         * overloads.
         */
        private val DEVICE_ID = "deviceID"
        private val LAT_LONG = "latLong"
        private val RADIUS = "radius"
        private val GEOFENCE_TRANSITION = "geofenceTransition"
        private val GEO_HOLDERS = "geoHolders"
        private val TO_ADD = "toAdd"
        private val TO_REMOVE = "toRemove"
    }

    /**
     * Variables
     */
    private val geofencingClient: GeofencingClient
    /**
     * Built on the first add and reused afterwards, so every fence fires the same broadcast to
     * GeofenceBroadcastReceiver.
     */
    internal var pendingIntent: PendingIntent? = null
    internal val mFirebaseCrashlytics: FirebaseCrashlytics by lazy { WelvevioApplication.getFirebaseCrashlytics() }

    /**
     * Init
     */
    init {
        this.geofencingClient = LocationServices.getGeofencingClient(context)
    }

    /***********************************************************************************************
     *
     * Private
     *
     */


    /**
     * Geofence Handling
     */
    private fun addGeofence(bundle: Bundle) {
        // A missing radius key reads as 0f, which createGeofence then raises to GEOFENCE_RADIUS.
        this.addGeofence(
            bundle.getString(DEVICE_ID),
            bundle.getParcelable(LAT_LONG),
            bundle.getFloat(RADIUS)
        )
    }

    private fun createGeofence(
        deviceID: String?,
        latLng: LatLng?,
        radius: Float
    ): Geofence? {
        // With no coordinates no fence is built and nothing is logged.
        if (latLng == null) {
            return null
        }

        mFirebaseCrashlytics.log("Creating fence for " + latLng.latitude + "," + latLng.longitude)
        // For example, a requested 50f becomes 100f, while 250f is kept as given.
        val radiusToUse: Float = if (radius < GEOFENCE_RADIUS) {
            GEOFENCE_RADIUS
        } else {
            radius
        }

        // The device ID becomes the fence's request ID, the same value removeGeofence and
        // removeGeofences later pass to drop it.
        return Geofence.Builder()
            .setRequestId(deviceID)
            .setCircularRegion(latLng.latitude, latLng.longitude, radiusToUse)
            .setTransitionTypes(7)
            .setExpirationDuration(-1L)
            .setNotificationResponsiveness(NO_INITIAL_TRIGGER)
            .setLoiteringDelay(DWELL_MS)
            .build()
    }

    private fun createGeofencePendingIntent(): PendingIntent {

        // Reuses the cached intent so every add registers against one PendingIntent.
        if (pendingIntent != null) {
            return pendingIntent!!
        }

        val intent = Intent(context.applicationContext, GeofenceBroadcastReceiver::class.java)

        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is kept
        // and its extras are replaced.
        pendingIntent = PendingIntent.getBroadcast(
            context.applicationContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        return pendingIntent!!
    }

    private fun createGeofenceRequest(geofence: Geofence?): GeofencingRequest {

        val builder = GeofencingRequest.Builder()
        builder.setInitialTrigger(0)
        builder.addGeofence(geofence)
        return builder.build()
    }

    /**
     * The default radius equals GEOFENCE_RADIUS; nothing happens until the returned Completable is
     * subscribed.
     */
    fun handleAddingGeofence(deviceID: String, latLng: LatLng?, radius: Float = 100f): io.reactivex.Completable {
        val bundle = Bundle()
        bundle.putBoolean(ADD, true)
        bundle.putString(DEVICE_ID, deviceID)
        bundle.putParcelable(LAT_LONG, latLng)
        bundle.putFloat(RADIUS, radius)

        return this.handleBundle(bundle)
    }

    private fun handleBundle(bundle: Bundle): io.reactivex.Completable {

        // The body runs once per subscription, so subscribing twice repeats the action. A throw
        // from a helper, such as addGeofence's missing-permission error, surfaces through
        // doOnError and then reaches the subscriber as an error.
        return io.reactivex.Completable.create(io.reactivex.CompletableOnSubscribe {

            val deviceTable = DeviceTable()
            val locationDevice = deviceTable.getDeviceByType("location")

            // The device is read fresh on every run; addGeofence repeats this same check on its
            // own.
            if (locationDevice != null && locationDevice.isAuthorized) {

                // Each public builder sets exactly one flag. A bundle with none of these keys
                // simply completes.
                when {
                    bundle.containsKey(ADD) -> addGeofence(bundle)
                    bundle.containsKey(REMOVE) -> removeGeofence(bundle)
                    bundle.containsKey(REMOVE_ALL) -> removeAllGeofences()
                    bundle.containsKey(HANDLE) -> handleGeoTransition(bundle)
                    bundle.containsKey(RESET) -> resetGeofences()
                    bundle.containsKey(HANDLE_RESET) -> handleReset(bundle)
                }
                it.onComplete()
            } else {
                // Without an authorized location device, the requested action is replaced by
                // removing every stored location's fence, and the Completable still completes
                // normally.
                removeAllGeofences()
                it.onComplete()
            }
        }).subscribeOn(Schedulers.io()).doOnError(Consumer<Throwable> { throwable ->
            mFirebaseCrashlytics.log("GeoService.HandleBundle() error")
            mFirebaseCrashlytics.recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(throwable)!!)
        })

    }

    /**
     * Geo handling
     */
    private fun handleEnter(welvevioGeoHolders: List<WelvevioGeoHolder>?) {

        // Builds one update per holder; merge runs them concurrently and completes once all have
        // finished, or stops at the first error.
        val observables: MutableList<io.reactivex.Completable>? = welvevioGeoHolders?.map {
            Welvevio.instance.connectorService.updateLocation(it.requestID, it.geoCode)
        }?.toMutableList()

        // Subscribed here rather than returned, so the result is only logged and the caller is not
        // told.
        io.reactivex.Completable.merge(observables).subscribe(object : WelvevioCompletedCallback() {
            override fun onComplete() {
                mFirebaseCrashlytics.log("Succeed Enter")
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                mFirebaseCrashlytics.log("Failed Enter")
                mFirebaseCrashlytics.recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(throwable)!!)
            }
        })

    }

    private fun handleExit(welvevioGeoHolders: List<WelvevioGeoHolder>?) {

        // Any timer already waiting for this ID is disposed first, so repeated exits keep only the
        // newest one.
        welvevioGeoHolders?.forEach { welvevioGeoHolder ->

            removeGeoFromHash(welvevioGeoHolder)
            // For example, an exit at t=0 sends its update at t=10 s unless an enter or dwell for
            // the same ID arrives before then.
            val timer = io.reactivex.Completable.timer(GeoService.EXIT_MS, TimeUnit.MILLISECONDS)
            val exitDisposable = timer.andThen(io.reactivex.CompletableSource {
                Welvevio.instance.connectorService.updateLocation(welvevioGeoHolder.requestID, welvevioGeoHolder.geoCode).subscribe(it)
            })
                .subscribe(io.reactivex.functions.Action {
                    mFirebaseCrashlytics.log("Exit for " + welvevioGeoHolder.requestID)
                    // Whether it succeeds or fails, the finished timer removes its own map entry.
                    removeGeoFromHash(welvevioGeoHolder)
                }, Consumer<Throwable> { throwable ->
                    mFirebaseCrashlytics.log("Failed Exit for " + welvevioGeoHolder.requestID)
                    removeGeoFromHash(welvevioGeoHolder)

                    mFirebaseCrashlytics.log("GeoService.handleExit() error")
                    mFirebaseCrashlytics.recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(throwable)!!)
                })

            // Keyed by request ID so that a later enter or dwell, or cancelPendingExits, can find
            // this timer and dispose it.
            GeoService.disposableHashMap[welvevioGeoHolder.requestID] = exitDisposable
        }
    }

    private fun handleGeoTransition(bundle: Bundle) {
        this.handleGeoTransition(
            bundle.getInt(GEOFENCE_TRANSITION),
            bundle.getParcelableArrayList(GEO_HOLDERS)
        )
    }

    private fun handleReset(bundle: Bundle) {
        this.handleReset(
            bundle.getParcelableArrayList(TO_ADD),
            bundle.getParcelableArrayList(TO_REMOVE)
        )
    }

    /**
     * Geofence Handling
     */
    private fun removeAllGeofences() {

        val locationTable = LocationTable()
        val locations = locationTable.objects
        // IDs come from the location table, so only fences whose IDs are still stored get removed;
        // an empty table skips the client call.
        val idList = locations.map { it.id }.toMutableList()

        if (idList.isNotEmpty()) {
            removeGeofences(idList)
        }
    }

    internal fun removeGeoFromHash(welvevioGeoHolder: WelvevioGeoHolder) {

        // Calling this for an ID with no waiting timer does nothing.
        if (!disposableHashMap.containsKey(welvevioGeoHolder.requestID)) {
            return
        }

        val disposable = disposableHashMap[welvevioGeoHolder.requestID]
        disposable?.dispose()

        disposableHashMap.remove(welvevioGeoHolder.requestID)
    }

    /**
     * Disposes every exit update still waiting, so none is sent after sign-out.
     */
    internal fun cancelPendingExits() {
        // Copies the values before disposing them, and disposed timers never run their handlers,
        // so the map is only changed by the clear.
        disposableHashMap.values.toList().forEach { it.dispose() }
        disposableHashMap.clear()
    }

    private fun removeGeofence(deviceID: String?) {
        this.geofencingClient.removeGeofences(listOf(deviceID))
    }

    private fun removeGeofence(bundle: Bundle) {
        this.removeGeofence(bundle.getString(DEVICE_ID))
    }

    private fun removeGeofences(deviceIDS: List<String>) {
        this.geofencingClient.removeGeofences(deviceIDS)
    }

    private fun resetGeofences() {
        val locationTable = LocationTable()
        val locations = locationTable.objects
        // Every add checks permission, so a missing permission throws on the first location and
        // the rest are not added.
        locations.forEach {
            this.addGeofence(
                it.id,
                it.latLng,
                it.geoFenceRadius
            )
        }
    }

    /***********************************************************************************************
     *
     * Public
     *
     */

    /**
     * Register Objects
     */


    fun handleRegisteringGeofences(toAdd: ArrayList<WelvevioLocationNEW>, toRemove: ArrayList<WelvevioLocationNEW>): io.reactivex.Completable {
        val bundle = Bundle()
        bundle.putBoolean(HANDLE_RESET, true)
        bundle.putParcelableArrayList(TO_ADD, toAdd)
        bundle.putParcelableArrayList(TO_REMOVE, toRemove)

        return handleBundle(bundle)
    }

    fun handleRemovingAllGeofences(): io.reactivex.Completable {
        val bundle = Bundle()
        bundle.putBoolean(REMOVE_ALL, true)

        return handleBundle(bundle)
    }

    fun handleRemovingGeofence(deviceID: String): io.reactivex.Completable {
        val bundle = Bundle()
        bundle.putBoolean(REMOVE, true)
        bundle.putString(DEVICE_ID, deviceID)

        return handleBundle(bundle)
    }

    fun handleResetingGeofences(): io.reactivex.Completable {
        val bundle = Bundle()
        bundle.putBoolean(RESET, true)

        return handleBundle(bundle)
    }

    private fun handleGeoTransition(geofenceTransition: Int, welvevioGeoHolders: List<WelvevioGeoHolder>?) {

        when (geofenceTransition) {
            // Enter and dwell cancel any waiting exit for these IDs before reporting. So if a
            // device leaves and re-enters within EXIT_MS, only the enter update is sent.
            1, // enter
            4 -> { // dwell

                welvevioGeoHolders?.forEach { removeGeoFromHash(it) }

                this.handleEnter(welvevioGeoHolders)
            }
            // Any other transition value is ignored.
            2 -> this.handleExit(welvevioGeoHolders) // exit
        }

    }

    private fun handleReset(toAdd: List<WelvevioLocationNEW>?, toRemove: List<WelvevioLocationNEW>?) {

        // Adds are issued before removals. A null list is skipped, and so is an empty removal
        // list.
        toAdd?.forEach {
            this.addGeofence(it.id, it.latLng, it.geoFenceRadius)
        }

        val deviceIDS = toRemove?.mapTo(ArrayList()) { it.id }
        if (deviceIDS != null && !deviceIDS.isEmpty()) {
            this.removeGeofences(deviceIDS)
        }
    }

    private fun addGeofence(deviceID: String?, latLng: LatLng?, radius: Float) {
        addGeofence(this.createGeofenceRequest(this.createGeofence(deviceID, latLng, radius)))
    }

    /**
     * The checks run in order: a missing or unauthorized device only logs and returns, but a
     * missing background-location permission throws.
     */
    private fun addGeofence(request: GeofencingRequest) {
        val deviceTable = DeviceTable()
        val locationDevice = deviceTable.getDeviceByType("location")
        if (locationDevice == null) {
            mFirebaseCrashlytics.log("GeoService: Null device")
            return
        }

        if (!locationDevice.isAuthorized) {
            mFirebaseCrashlytics.log("GeoService: Device is not authorized")
            mFirebaseCrashlytics.log("DeviceID: " + locationDevice.id)
            return
        }

        if (!PermissionUtils.hasBackgroundLocationPermissions(context)) {
            mFirebaseCrashlytics.log("Does not have Background Location permission")
            throw MissingLocationPermissionsError()
        }

        this.geofencingClient.addGeofences(request, this.createGeofencePendingIntent())
    }
}
