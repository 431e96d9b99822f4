package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.ConnectorUpdate
import com.welvevio.yonomilib.dal.models.WelvevioUsernamePassword
import com.welvevio.yonomilib.dal.models.WelvevioValue
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.device.DeviceType
import com.welvevio.yonomilib.dal.models.ui.DeviceLocation
import com.welvevio.yonomilib.dal.models.ui.DeviceName
import com.welvevio.yonomilib.dal.models.ui.DeviceRoom
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IThing

import io.reactivex.Completable
import io.reactivex.Single

import java.util.ArrayList

class MockedThingService : IThing {

    override fun createThing(device: Device): Single<Device> {
        TODO("not implemented")
    }

    override fun deleteThing(thingId: String): Completable {
        TODO("not implemented")
    }

    override fun getAccounts(): Single<ArrayList<Device>> {
        TODO("not implemented")
    }

    override fun getChildrenThings(thingId: String): Single<ArrayList<Device>> {
        TODO("not implemented")
    }

    override fun getDeviceType(deviceTypeID: String): Single<DeviceType> {
        // Matches on type ignoring case. If device_types.json holds duplicates, the first one
        // wins. If nothing matches, the Single fails with NoSuchElementException.
        return getDeviceTypes().map {
            it.first { dt -> dt.type.equals(deviceTypeID, true) }
        }
    }

    override fun getDeviceTypes(): Single<ArrayList<DeviceType>> {
        val classLoader = MockedThingService::class.java.classLoader
        // The resource is looked up by bare name from the class path root and read again on every
        // call, so nothing parsed earlier is reused.
        val inputStream = classLoader!!.getResourceAsStream("device_types.json")

        // Single.just takes an already built value, so parsing happens here at call time rather
        // than on subscription, and any exception from the converter reaches the caller directly
        // instead of the Single's error path.
        return Single.just(RetroService.convertInputStreamToArray(DeviceType::class.java, inputStream))
    }

    override fun getThing(thingId: String): Single<Device> {
        val classLoader = MockedThingService::class.java.classLoader
        val inputStream = classLoader!!.getResourceAsStream("device.json")

        // Returns the one Device parsed from device.json whatever thingId is passed.
        return Single.just(RetroService.convertInputStreamToObject(Device::class.java, inputStream))
    }

    override fun getThings(): Single<ArrayList<Device>> {
        val classLoader = MockedThingService::class.java.classLoader
        val inputStream = classLoader!!.getResourceAsStream("devices.json")

        // Same eager pattern as getDeviceTypes, here reading an array of Device from devices.json.
        return Single.just(RetroService.convertInputStreamToArray(Device::class.java, inputStream))
    }

    override fun simpleThingLogin(thingId: String): Completable {
        TODO("not implemented")
    }

    override fun simpleThingLogin(
        thingId: String,
        username: WelvevioUsernamePassword
    ): Completable {
        TODO("not implemented")
    }

    override fun syncThing(thingId: String?, connectorUpdate: ConnectorUpdate): Single<ArrayList<Device>> {
        TODO("not implemented")
    }

    override fun updateThingLocation(
        thingId: String,
        deviceLocation: DeviceLocation
    ): Single<Device> {
        TODO("not implemented")
    }

    override fun updateThingName(thingId: String, deviceName: DeviceName): Single<Device> {
        TODO("not implemented")
    }

    override fun updateThingPreference(
        thingId: String?,
        query: String?,
        welvevioValue: WelvevioValue?
    ): Completable {
        TODO("not implemented")
    }

    override fun updateThingRoom(thingId: String, deviceRoom: DeviceRoom): Single<Device> {
        TODO("not implemented")
    }

}
