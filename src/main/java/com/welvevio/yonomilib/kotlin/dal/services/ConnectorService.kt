/*
 * Sends device, location, Wi-Fi and phone-call updates to a remote connector and returns refreshed
 * device lists. Account devices are synced through ThingService. Other devices notify the
 * connector, and the thing is then re-read and added to the result. The discovery path,
 * notifyThing, picks a parent, child, local UPnP or server lookup, then dedupes the result. It
 * then either stores the list in mThingTable or strips things already cached there. In every case
 * it drops sonos_household entries before returning.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import android.annotation.SuppressLint
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable
import com.welvevio.yonomilib.dal.models.ConnectorUpdate
import com.welvevio.yonomilib.dal.models.LocationConnectorUpdate
import com.welvevio.yonomilib.dal.models.PhoneCallState
import com.welvevio.yonomilib.dal.models.UpnpUpdate
import com.welvevio.yonomilib.dal.models.WifiConnectorUpdate
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.wemo.WemoRequest
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IConnector
import com.welvevio.yonomilib.kotlin.dal.services.upnp.UpnpService
import com.welvevio.yonomilib.kotlin.extentions.canMakeLocalRequest
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class ConnectorService : WelvevioService<IConnector> {
    val mFirebaseCrashlytics : FirebaseCrashlytics by lazy { WelvevioApplication.getFirebaseCrashlytics() }

    /**
     * Local device cache, overwritten by replaceObjects in notifyThing and compared against during
     * discovery.
     */
    val mThingTable = DeviceTable()
    val mDiscoveryTable = DiscoveredDeviceTable()
    /**
     * Resolved from the Welvevio singleton on first use, so that singleton must have its
     * thingService ready by then.
     */
    val mThingService: ThingService by lazy { Welvevio.instance.thingService }

    constructor(dal : IConnector) : super(dal)

    constructor(baseUrl : String) : super(baseUrl)

    override val clazz: Class<IConnector> get() = IConnector::class.java

    fun updateThing(thing: Device, notification : ConnectorUpdate) : Single<ArrayList<Device>>
    {
        // Account devices take the server sync path, while every other device notifies its
        // connector.
        return when
        {
            thing.deviceType.isAccount -> doSync(thing, notification)
            else -> doNotify(thing, notification)
        }
    }

    fun updateWifi(uid: String?) : Completable
    {
        // Wi-Fi and location updates share the "location" connector and differ only in payload
        // type.
        return dal.notifyConnector("location", WifiConnectorUpdate(uid)).retryWithAuth()
    }

    fun updateLocation(uid: String, radius: Int) : Completable
    {
        return dal.notifyConnector("location", LocationConnectorUpdate(uid,radius)).retryWithAuth()
    }

    fun updateCallState(phoneState: PhoneCallState) : Completable
    {
        return dal.notifyConnector("phone", phoneState).retryWithAuth()
    }

    @SuppressLint("CheckResult")
    fun updateThing(thing: Device, notification : UpnpUpdate) : Single<ArrayList<Device>>
    {
        // Unauthorized things return an empty list without making any request.
        if (!thing.isAuthorized)
        {
            return Single.just(ArrayList())
        }

        // Fills the id into the caller's notification object in place, so the caller sees the
        // change.
        if (notification.deviceID.isNullOrBlank())
        {
            notification.deviceID = thing.id
        }

        // Connector errors are recorded and replaced by an empty list, so the refreshed thing is
        // still fetched and placed at index 0.
        return dal.notifyConnector(thing.type, notification).retryWithAuth()
                .onErrorReturn { error ->
                    mFirebaseCrashlytics.recordException(error)
                    ArrayList()
                }
                .flatMap { devices -> getUpdatedDevice(thing, devices) }
                .subscribeOn(Schedulers.io())
    }

    @SuppressLint("CheckResult")
    fun updateThing(thing: Device, forDiscovery : Boolean = false) : Single<ArrayList<Device>>
    {
        return notifyThing(thing, forDiscovery)
                .flatMap {  devices ->
                    if(forDiscovery) {
                        // Discovery results are returned without appending the thing itself.
                        return@flatMap Single.just(devices)
                    }

                    when
                    {
                        // If the thing is missing from the results, it is fetched with its device
                        // type and appended. For example, a hub returning [childA, childB] yields
                        // [childA, childB, hub].
                        devices.any { device -> device.id == thing.id } -> Single.just(devices)
                        else -> Single.just(devices).zipWith(mThingService.getThingWithDeviceType(thing.id), BiFunction<ArrayList<Device>, Device, ArrayList<Device>> { built, updated -> built.apply { add(updated) } })
                    }
                }
                .subscribeOn(Schedulers.io())
    }


    @SuppressLint("CheckResult")
    private fun doNotify(thing: Device, notification : ConnectorUpdate) : Single<ArrayList<Device>>
    {
        if (!thing.isAuthorized)
        {
            return Single.just(ArrayList())
        }

        if (notification.deviceID.isNullOrBlank())
        {
            notification.deviceID = thing.id
        }

        return dal.notifyConnector(thing.type, notification).retryWithAuth()
                .onErrorReturn { error ->
                    mFirebaseCrashlytics.recordException(error)
                    ArrayList()
                }
                .flatMap { devices -> getUpdatedDevice(thing, devices) }
                .subscribeOn(Schedulers.io())
    }

    @SuppressLint("CheckResult")
    private fun doSync(thing: Device, notification : ConnectorUpdate) : Single<ArrayList<Device>>
    {
        if (!thing.isAuthorized)
        {
            return Single.just(ArrayList())
        }

        if (notification.deviceID.isNullOrBlank())
        {
            notification.deviceID = thing.id
        }

        // Unlike doNotify, errors are recorded and passed on, so the Single fails instead of
        // yielding an empty list; no scheduler is set here.
        return mThingService.syncThing(thing.id, notification)
                .doOnError { error ->
                    mFirebaseCrashlytics.recordException(error)
                    throw error
                }
                .flatMap { devices -> getUpdatedAccountWithChildren(thing, devices) }
    }

    private fun getUpdatedAccountWithChildren(thing: Device, devices: ArrayList<Device>) : Single<ArrayList<Device>> {
        // The result of getThing is discarded and only orders it before the children lookup; a
        // failure there still fails the chain.
        return mThingService.getThing(thing.id)
                .flatMap {
                    mThingService.getChildrenDevices(thing)
                }
                .zipWith(Single.just(devices), BiFunction<ArrayList<Device>, ArrayList<Device>, ArrayList<Device>> { updated, built -> built.apply { addAll(updated) } })
    }

    /**
     * Puts the re-read device first. For example, [x, y] becomes [thing, x, y].
     */
    private fun getUpdatedDevice(device: Device, list: ArrayList<Device>): Single<ArrayList<Device>> =
            mThingService.getThing(device.id)
                    .zipWith(Single.just(list), BiFunction<Device, ArrayList<Device>, ArrayList<Device>> { updated, built -> built.apply { add(0, updated) } })

    private fun hasCredentialsMetadata(thing: Device) : Boolean
    {
        // True only when metadata, credentials, IP and user name are all present.
        return when
        {
            thing.deviceMetaData == null -> false
            thing.deviceCredentials == null -> false
            thing.deviceMetaData.ip == null -> false
            thing.deviceCredentials.userName == null -> false
            else -> true
        }
    }

    //region DISCOVERY/NOTIFY SECTION
    private fun notifyThing(thing: Device, forDiscovery: Boolean = false) : Single<ArrayList<Device>>
    {
        // Branch order matters: a thing that is both account/hub and child takes the parent path.
        return when
        {
            thing.isAccountOrHub -> updateParent(thing)
            thing.isChild -> updateParentFromChild(thing)
            thing.canMakeLocalRequest() -> updateLocalThing(thing)
            else -> mThingService.getThingWithDeviceType(thing.id).map { device -> arrayListOf(device) }
        }.map { devices ->
            devices.toHashSet()
                    .apply {
                        devices.clear()
                        devices.addAll(this)
                        this.clear()
                    }

            when(forDiscovery)
            {
                // Discovery keeps only things not already cached; otherwise the whole list
                // replaces the table.
                true -> devices.removeAlreadyFoundThings()
                else -> mThingTable.replaceObjects(devices)
            }
            // Runs after the table write, so on the non-discovery path households stay in
            // mThingTable while being dropped from the result and the discovery table.
            devices.removeSonosHousehold()

            devices
        }
    }

    private fun updateLocalThing(thing: Device) : Single<ArrayList<Device>>
    {
        // Without Wi-Fi no local request is possible, so the result is empty.
        if (!Welvevio.instance.serviceChecker.connectedToWifi())
        {
            return Single.just(arrayListOf())
        }

        // The type is compared ignoring case; a Wemo link gets a WemoRequest payload.
        return if (thing.type.equals("belkin_wemo_link", true))
        {
            UpnpService().makeRequest(thing, WemoRequest(thing))
        }
        else
        {
            UpnpService().makeRequest(thing)
        }.flatMapSingle { update -> updateThing(thing, update) }
         .toList()
         .flatMap { devices -> ArrayList(devices.flatMap { it })
                 .let { things ->
                     things.firstOrNull { it.id == thing.id }
                             ?.let { device ->
                                 EventCallbackService(device)
                                         .subscribeToEvents()
                                         .andThen(Single.just(things))
                             } ?: Single.just(things)
                 } }
                 .doOnError { e -> e.printStackTrace() }
    }

    private fun updateParent(thing: Device) : Single<ArrayList<Device>>
    {
        // The type is lower-cased before matching. A Hue hub without full credentials yields an
        // empty list, and unknown types get a plain ConnectorUpdate notify.
        when(thing.type.toLowerCase())
        {
            "sonos_household" -> return updateLocalThing(thing)
            "belkin_wemo_link" -> return updateLocalThing(thing)
            "philips_hue_hub" ->
            {
                return when(hasCredentialsMetadata(thing))
                {
                    true -> HueHubService(thing)
                            .getHueForServer()
                    else -> Single.just(arrayListOf())
                }
            }
            else -> return updateThing(thing, ConnectorUpdate(thing.id))
        }

    }

    private fun updateParentFromChild(thing: Device) : Single<ArrayList<Device>> {
        // Each parent id is looked up in the cache and missing parents are skipped. flatMap may
        // interleave the parents' results before they are concatenated.
        return Observable.fromIterable(thing.parentIDs)
                .flatMap { id ->
                    val device = mThingTable.getDevice(id)
                    when
                    {
                        device != null -> updateParent(device).toObservable()
                        else -> Observable.empty()
                    }
                }
                .toList()
                .map { ArrayList(it.flatten()) }
    }

    // Stores the found things in the table and drops those that were already cached
    private fun ArrayList<Device>.removeAlreadyFoundThings()
    {
        // mThingTable.objects is read before replaceObjects runs, and found things are compared
        // against that list.
        with(mThingTable.objects)
        {
            mThingTable.replaceObjects(this@removeAlreadyFoundThings)
            var indexFound = 0
            while (indexFound < this@removeAlreadyFoundThings.size)
            {
                val deviceFound = this@removeAlreadyFoundThings[indexFound]
                for (index in this.indices)
                {
                    // Ids match ignoring case. Removing the match from both lists means each
                    // cached entry cancels at most one found thing. For example, found [A, B, C]
                    // with cached [b] leaves [A, C].
                    if(this[index].id.equals(deviceFound.id, true))
                    {
                        this@removeAlreadyFoundThings.removeAt(indexFound)
                        this.removeAt(index)
                        // Offsets the increment below, so the element that shifts into the removed
                        // slot is checked next.
                        indexFound--
                        break
                    }
                }
                indexFound++
            }
        }
    }

    private fun ArrayList<Device>.removeSonosHousehold() {
        var index = 0
        while (index < this.size) {
            val device = this[index]
            if(device.type
                            .toLowerCase()
                            .equals("sonos_household", true)) {
                mDiscoveryTable.deleteDevice(device.id)
                // The index is not advanced after removal, so the next element that shifts in is
                // still examined.
                this.removeAt(index)
            } else {
                index++
            }
        }
    }
    //endregion
}
