/*
 * Declares the device-selection step's presenter calls, bound to DeviceSelectionView through
 * Mosby's MvpPresenter attach and detach of that view.
 */
package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.welvevio.yonomilib.dal.models.device.Device

interface DeviceSelectionPresenter : MvpPresenter<DeviceSelectionView> {
    fun loadDevices()
    fun addDiscoveredDevice(device: Device)
    fun setDevices(devices: List<DiscoveredDevice>)
    fun selectDevice(device: DiscoveredDevice)
    fun selectDevices(devices: List<DiscoveredDevice>)
    fun confirmSelection()
}
