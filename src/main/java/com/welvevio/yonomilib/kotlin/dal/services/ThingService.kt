package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable
import com.welvevio.yonomilib.dal.models.ConnectorUpdate
import com.welvevio.yonomilib.dal.models.WelvevioValue
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.device.DeviceDiscovery
import com.welvevio.yonomilib.dal.models.device.DeviceType
import com.welvevio.yonomilib.dal.models.ui.DeviceLocation
import com.welvevio.yonomilib.dal.models.ui.DeviceManager
import com.welvevio.yonomilib.dal.models.ui.DeviceName
import com.welvevio.yonomilib.dal.models.ui.DeviceRoom
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IThing
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.functions.BiFunction

class ThingService : WelvevioService<IThing> {

    // Tables
    val thingTable: DeviceTable = DeviceTable()
    val deviceTypeTable: DeviceTypeTable = DeviceTypeTable()

    override val clazz: Class<IThing>
        get() = IThing::class.java

    constructor(iDal: IThing) : super(iDal)

    constructor(url: String) : super(url)


    internal fun combineThingAndDeviceType(thing: Device, deviceType: DeviceType): Device {
        thing.deviceType = deviceType
        return thing
    }

    private fun combineThingsAndDeviceTypes(things: ArrayList<Device>, deviceTypes: ArrayList<DeviceType>): ArrayList<Device> {
        // This aliases the caller's list rather than copying it, so every matched thing is removed
        // from the list passed in as things.
        var tempThings: ArrayList<Device> = things
        val combinedThings = ArrayList<Device>()

        // Iterate through each device type
        for (deviceType in deviceTypes) {

            // Stop once every thing has been matched
            if (tempThings.isEmpty()) {
                // Once every thing has been claimed, the remaining device types cannot match
                // anything.
                break
            }

            // Iterate through each thing
            var i = 0
            // The index is not advanced after a removal, because removeAt shifts the next thing
            // into position i.
            while (i < tempThings.size) {

                // check if the device type equals the device type in the list
                val device = tempThings[i]
                // Type names are compared case-insensitively. A thing is claimed by the first
                // device type that matches, and things whose type appears in no device type are
                // left out of the result. The result is ordered by the order of deviceTypes.
                if (device.type.equals(deviceType.type, ignoreCase = true)) {

                    combinedThings.add(combineThingAndDeviceType(device, deviceType))
                    tempThings.removeAt(i)
                } else i += 1

            }

        }

        return combinedThings

    }

    private fun isDeviceVisible(device: Device?): Boolean {
        // deviceType can be null here, for example when no device type has been attached to the
        // device. Both the device and its type must be visible.
        return device != null && device.isVisible && device.deviceType != null && device.deviceType.isVisible
    }

    private fun recacheThing(): SingleTransformer<Device, Device> {
        return SingleTransformer { upstream ->
            upstream.flatMap { device ->

                // Update the device
                thingTable.replaceObject(device)
                // The cache is written before the device is emitted downstream.
                Single.just(device)

            }
        }
    }

    private fun recacheThings(): SingleTransformer<ArrayList<Device>, ArrayList<Device>> {
        return SingleTransformer { upstream ->
            upstream.flatMap { deviceList ->

                // Update the thing list
                thingTable.replaceObjects(deviceList)
                Single.just(deviceList)

            }
        }
    }


    fun createNewAccount(deviceType: DeviceType, name: String?): Single<Device> {

        // Create device
        val device = Device()

        // Set the name
        if (name != null && name.isNotBlank()) {
            // The name is prefixed to the type name, so "Kitchen" with type name "Lamp" becomes
            // "Kitchen Lamp". A null or blank name leaves the name unset.
            device.name = name + " " + deviceType.name
        }

        // Set the type
        device.type = deviceType.type

        // Set the discovery
        device.deviceDiscovery = DeviceDiscovery("user-created")

        // Create the thing
        return dal.createThing(device).flatMap { newDevice ->

            // Save the new thing
            thingTable.insertObject(newDevice)
            Single.just(newDevice)

        }

    }

    fun deleteThing(device: Device): Completable {

        // Delete the thing
        return dal.deleteThing(device.id).andThen(Completable.defer {
            // Remove the thing from the system
            Completable.fromAction { RemoveThingService().removeThing(device) }
        }).retryWithAuth()

    }

    /**
     * This reads only the local thing table, with no network call. Hidden children are excluded.
     */
    fun getChildDevices(parentID: String): List<Device> {

        // Get all things from the table
        val allObjects = thingTable.getObjects()
        val childDevices = ArrayList<Device>()

        // Add things with the parent id
        for (anObject in allObjects) {
            val thing = anObject as? Device

            if (thing!!.parentIDs.isNotEmpty() && thing.parentIDs.contains(parentID)) {

                // Add devices that are visible
                if (isDeviceVisible(thing)) {
                    childDevices.add(thing)
                }

            }
        }

        return childDevices
    }

    fun getChildrenDevices(device: Device): Single<ArrayList<Device>> {

        // Get all things
        return dal.getChildrenThings(device.id)
                .retryWithAuth()
                .compose(recacheThings())
    }

    fun getDeviceManager(): Single<DeviceManager> {

        // Get a new device manager
        return Single.just(DeviceManager()).map { deviceManager ->

            // Get all things from the table
            val allObjects = thingTable.getObjects()

            val things = ArrayList<Device>()
            for (anObject in allObjects) {

                // Cast the object as a thing
                val thing = anObject as? Device

                // Add the thing to the list if visible
                if (isDeviceVisible(thing)) {
                    // isDeviceVisible has already rejected null, so the non-null assertion holds.
                    things.add(thing!!)
                }

            }

            // Iterate through things
            for (device in things) {

                // The checks run in this order, so a type with several flags goes to the first
                // matching group. A type with none of the flags is left out of the manager.
                if (device.deviceType.isAccount) {
                    deviceManager.accounts.add(device)

                } else if (device.deviceType.isService) {
                    deviceManager.services.add(device)
                } else if (device.deviceType.isHub) {
                    deviceManager.hubs.add(device)
                } else if (device.deviceType.isScene) {
                    deviceManager.scenes.add(device)
                } else if (device.deviceType.isDevice) {
                    deviceManager.addDevice(device)
                }

            }

            deviceManager

        }

    }

    fun getDeviceType(type: String): Single<DeviceType> {

        return dal.getDeviceType(type)
                .retryWithAuth()
                // Update the device type table
                .flatMap { deviceType ->

                    // Update the table
                    deviceTypeTable.replaceObject(deviceType)
                    Single.just(deviceType)

                }

    }

    fun getDeviceTypes(): Single<ArrayList<DeviceType>> {

        // Retrieve the device types from the DAL
        return dal.getDeviceTypes()
                .retryWithAuth()
                // Update the device type table
                .flatMap { deviceTypes ->

                    // Update the table
                    deviceTypeTable.clearTable()
                    // The table is cleared first so that it mirrors the server list, which drops
                    // types the server no longer returns.
                    deviceTypeTable.insertObjects(deviceTypes)
                    Single.just(deviceTypes)

                }
    }

    fun getThing(thingID: String): Single<Device> {

        // Retrieve the thing
        return dal.getThing(thingID)
                .retryWithAuth()
                // Update the thing in the table
                .compose(recacheThing())
    }

    fun getThingWithDeviceType(thingID: String): Single<Device> {

        // Retrieve the thing
        return getThing(thingID)
                .flatMap { thing ->

                    // Retrieve the device type
                    return@flatMap Single.zip(Single.just(thing), getDeviceType(thing.type), BiFunction<Device, DeviceType, Device> { device, deviceType -> combineThingAndDeviceType(device, deviceType) })
                }
    }

    fun getThings(): Single<ArrayList<Device>> {

        // Retrieve all things
        return dal.getThings()
                .retryWithAuth()
                // Update the thing table
                .flatMap { deviceList ->

                    // Update the device table
                    thingTable.clearTable()
                    // The table is cleared first so that it mirrors the server list, which drops
                    // things the server no longer returns.
                    thingTable.insertObjects(deviceList)

                    Single.just(deviceList)

                }
    }

    fun getThingsWithDeviceTypes(): Single<ArrayList<Device>> {

        // Retrieve the things and device types
        return Single.zip(getThings(), getDeviceTypes(), BiFunction<ArrayList<Device>, ArrayList<DeviceType>, ArrayList<Device>> { t1, t2 -> combineThingsAndDeviceTypes(t1, t2) })
    }

    fun syncThing(thingID: String?, connectorUpdate: ConnectorUpdate): Single<ArrayList<Device>> {

        // Sync the thing
        return dal.syncThing(thingID, connectorUpdate)
                // Update the thing table
                .compose(recacheThings())
    }

    fun updateThingLocation(thing: Device, location: String): Single<Device> {

        // Update the device's location
        return dal.updateThingLocation(thing.id, DeviceLocation(location))

                .retryWithAuth()
                // Update the thing locally
                .compose(recacheThing())
    }

    fun updateThingName(thing: Device, name: String): Single<Device> {

        // Update the device name
        return dal.updateThingName(thing.id, DeviceName.Builder().name(name).build())

                .retryWithAuth()
                // Update the thing locally
                .compose(recacheThing())
    }

    fun updateThingPreference(thing: Device, pref: String, value: Any?): Single<Device> {

        // Update the preference
        return dal.updateThingPreference(thing.id, pref, WelvevioValue(WelvevioValue(value)))

                .retryWithAuth()
                // Retrieve the updated thing
                .andThen(getThing(thing.id))
    }

    fun updateThingRoom(thing: Device, room: String): Single<Device> {

        // Update the device's room
        return dal.updateThingRoom(thing.id, DeviceRoom(room))

                .retryWithAuth()
                // Update the thing locally
                .compose(recacheThing())
    }

}
