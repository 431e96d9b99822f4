/*
 * Lists what the device-selection screen can be told to show: loading and retry states, device
 * lists, counts and device type lists.
 */
package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welvevio.yonomilib.dal.models.device.DeviceType

interface DeviceSelectionView : MvpView {
    fun showLoadingState()
    fun showSingleDeviceHeader()
    fun showDevices(devices: List<DiscoveredDevice>)
    fun showRetryState()
    fun showDeviceTypes(deviceTypes: List<DeviceType>)
    fun showDeviceCount(numDevices: Int)
    fun showSelectedCount(numSelected: Int)
    fun showSelectedDevices(selectedDevices: List<DiscoveredDevice>)
    fun showDevice(device: DiscoveredDevice)
    /**
     * Takes the device being replaced together with the candidates offered in its place.
     */
    fun showDeviceChoices(deviceToReplace: DiscoveredDevice, possibleChoices: List<DiscoveredDevice>)
}
