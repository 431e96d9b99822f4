/*
 * Builds an IEventCallback client through RetroService for the device's ip and port, but only when
 * an ip is known; otherwise iEventCallback stays null and callers must check it.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IEventCallback

import io.reactivex.Completable

class EventCallbackService internal constructor(private val device: Device) {

    var iEventCallback: IEventCallback? = null

    init {
        if (device.deviceMetaData?.ip != null) {
            iEventCallback = RetroService().create(IEventCallback::class.java,
                    "http://" + device.deviceMetaData.ip + ":" + device.deviceMetaData.port)
        }
    }

    fun subscribeToEvents(): Completable {
        // Completes at once, without touching iEventCallback or the network.
        val completable = Completable.complete()

        return completable
    }
}
