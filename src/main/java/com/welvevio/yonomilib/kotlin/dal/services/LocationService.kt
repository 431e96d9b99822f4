/*
 * Keeps a local location table in step with the server and registers device geofences for the
 * stored locations. The server calls (fetch, create, update, delete and room creation) each go
 * through retryWithAuth. Their results are then written into mLocationTable. Fetching replaces the
 * whole table and compares the new list against the rows stored before, so that only unseen
 * locations get new geofences. Single-location writes go through updateLocationForTable, which
 * adds a geofence, replaces the row and refreshes the device of type "location" through the thing
 * service; deletion runs the matching cleanup only after the server completes.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.database.tables.LocationTable
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW
import com.welvevio.yonomilib.dal.models.WelvevioRoom
import com.welvevio.yonomilib.dal.models.newWelvevioRoom
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.ILocation
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth
import com.welvevio.yonomilib.utilities.SharedPreferenceManager
import io.reactivex.Completable
import io.reactivex.SingleTransformer
import io.reactivex.functions.Function
import io.reactivex.Single

class LocationService : WelvevioService<ILocation> {
    val mLocationTable = LocationTable()

    constructor(iDal: ILocation) : super(iDal)
    constructor(url: String) : super(url)

    override val clazz: Class<ILocation>
        get() = ILocation::class.java

    /**
     * Each access builds a new Single, and the table and geofences change only when a subscriber
     * receives success.
     */
    val locations: Single<ArrayList<WelvevioLocationNEW>>
        get() = dal.getLocations().retryWithAuth().doOnSuccess { locations -> registerGeofences(locations) }

    private fun registerGeofences(locations: ArrayList<WelvevioLocationNEW>) {
        // The previous rows are read before clearTable wipes them. After the loop this list keeps
        // only the stored ids that were absent from the fetch. For example, stored {A,B} and
        // fetched {B,C} leave newLocations = {C} and defaultLocations = {A}.
        val defaultLocations = mLocationTable.objects
        mLocationTable.clearTable()
        mLocationTable.insertObjects(locations)

        // The table is replaced even when this block is skipped, which happens under
        // forUnitTesting or when the "excludeDeviceLocation" preference is true.
        if (!forUnitTesting && !SharedPreferenceManager.getInstance().getBoolean("excludeDeviceLocation")) {
            // A copy is pruned so that the list doOnSuccess passes on to subscribers keeps every
            // fetched location.
            val newLocations = ArrayList(locations)
            val locationIterator = newLocations.iterator()

            while (locationIterator.hasNext()) {
                val location = locationIterator.next()

                var isAwsLocation = true
                for (i in defaultLocations.indices) {
                    // Ids match case-insensitively. Only the first match is removed from the old
                    // list, and the inner loop breaks at once because removeAt shifts the indices.
                    if (defaultLocations[i].id.equals(location.id, ignoreCase = true)) {
                        isAwsLocation = false //location is not new
                        defaultLocations.removeAt(i)
                        break
                    }
                }

                //location is not new so dont add geofence for it
                if (!isAwsLocation) {
                    // Removing through the iterator is what allows the list to shrink while it is
                    // being walked.
                    locationIterator.remove()
                }
            }

            //Update any geofences and add any remaining new ones
            mGeoService.handleRegisteringGeofences(newLocations, defaultLocations).subscribe()
        }
    }

    /**
     * Resolved on first use rather than at construction.
     */
    val mThingService: ThingService by lazy {
        Welvevio.instance.thingService
    }

    /**
     * Used only after the server confirms deletion in deleteLocation.
     */
    private fun removeLocationFromTable(welvevioLocation: WelvevioLocationNEW) {
        if (!forUnitTesting) {
            // The geofence goes with its row; a later fetch no longer sees the location as stored.
            mGeoService.handleRemovingGeofence(welvevioLocation.id).subscribe()
        }
        // Rows are deleted by id, given as a one-element array.
        mLocationTable.deleteObject(arrayOf(welvevioLocation.id))

        //Refresh the location device
        DeviceTable().getDeviceByType("location")?.let {
            mThingService.getThing(it.id).subscribe()
        }
    }

    /**
     * Shared by cacheLocation and createRoom, so every single-location write adds the geofence and
     * replaces the row the same way.
     */
    internal fun updateLocationForTable(welvevioLocation: WelvevioLocationNEW) {
        if (!forUnitTesting) {
            // The geofence is built from the location's id, latLng and geoFenceRadius.
            mGeoService.handleAddingGeofence(welvevioLocation.id, welvevioLocation.latLng, welvevioLocation.geoFenceRadius).subscribe()
        }

        mLocationTable.replaceObject(welvevioLocation)

        //Refresh the location device
        DeviceTable().getDeviceByType("location")?.let {
            mThingService.getThing(it.id).subscribe()
        }
    }

    fun createLocation(welvevioLocation: WelvevioLocationNEW): Single<WelvevioLocationNEW> {
        // The location returned by the server is cached, not the argument.
        return dal.createLocation(welvevioLocation).retryWithAuth().compose(cacheLocation())
    }

    fun updateLocation(welvevioLocation: WelvevioLocationNEW): Single<WelvevioLocationNEW> {
        return dal.updateLocation(welvevioLocation.id, welvevioLocation).retryWithAuth().compose(cacheLocation())
    }

    fun deleteLocation(welvevioLocation: WelvevioLocationNEW): Completable {
        // The local cleanup runs only when the server call completes, so a failed delete leaves
        // the row and geofence in place.
        return dal.deleteLocation(welvevioLocation.id).retryWithAuth().doOnComplete { removeLocationFromTable(welvevioLocation) }
    }

    fun createRoom(welvevioLocation: WelvevioLocationNEW, room: newWelvevioRoom): Single<WelvevioRoom> {
        // The server's room is appended to the caller's location object, which is then cached
        // whole.
        return dal.createRoom(welvevioLocation.id, room).retryWithAuth().flatMap(Function<WelvevioRoom, Single<WelvevioRoom>> { location ->
            welvevioLocation.rooms.add(location)
            Single.just(location)
        }).doOnSuccess { updateLocationForTable(welvevioLocation) }
    }

    /**
     * Lets create and update share one step that caches each emitted location and passes it on
     * unchanged.
     */
    private fun cacheLocation(): SingleTransformer<WelvevioLocationNEW, WelvevioLocationNEW> {
        return SingleTransformer { upstream ->
            upstream.flatMap(Function<WelvevioLocationNEW, Single<WelvevioLocationNEW>> { location ->
                updateLocationForTable(location)
                Single.just(location)
            })
        }
    }

    /**
     * Resolved on first use; registerGeofences, removeLocationFromTable and updateLocationForTable
     * all depend on it unless forUnitTesting is set.
     */
    private val mGeoService: GeoService by lazy {
        Welvevio.instance.geoService
    }
}
