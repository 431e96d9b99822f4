/*
 * Collects devices into an ordered list with an optional message; adding never removes duplicates.
 */
package com.welvevio.runaction

import com.welvevio.yonomilib.dal.models.device.Device

class DeviceSelection {
    val devices = ArrayList<Device>()
    var message: String? = null

    fun addAllDevices(list:List<Device>){
        devices.addAll(list)
    }

    fun addDevice(device: Device){
        devices.add(device)
    }
}
