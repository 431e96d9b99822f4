package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.wemo.WemoRequest
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.services.upnp.UpnpService

import io.reactivex.Observable
import io.reactivex.Single

import java.util.ArrayList

/**
 * A class that handles requests to a belkin WeMo hub
 */
class BelkinWemoService
/**
 * Constructor for the class

 * @param thing A [Device] that represents a belkin WeMo hub
 */
(private val thing: Device) {
    private val ipAddress: String
    private val port: String
    private val upnp: String

    /**
     * Gets an Observable that emits a list of bulbs after a call to a belkin WeMo hub
     * if there are any bulbs connected to the hub and an empty list if there aren't

     * @return An Observable of a list of [Device]s
     */
    val bulbs: Observable<ArrayList<Device>>
        get() {
            val request = WemoRequest(this.ipAddress, this.port, this.upnp)
            return UpnpService().makeRequest(thing, request).flatMapSingle { update ->
                if (update.deviceID != null) {
                    val x = Welvevio.instance.connectorService.updateThing(thing, update)
                    if (x != null) {
                        return@flatMapSingle x
                    }
                }

                Single.just(ArrayList<Device>())
            }
        }

    init {
        // If the metadata or a field is absent, an empty string is used, so the WemoRequest is
        // always built.
        this.ipAddress = thing.deviceMetaData?.ip ?: ""
        this.port = thing.deviceMetaData?.port ?: ""
        this.upnp = thing.deviceMetaData?.upnpUdn ?: ""
    }

}
