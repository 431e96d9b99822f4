/*
 * Runs the device-selection step of onboarding by turning presenter calls into view updates, each
 * sent through ifViewAttached so nothing happens while no view is attached. The device list is
 * never cached: every read of discoveredDevices converts the table's current objects again, so
 * helpers called within one action may each see a fresh read. Authorization state decides what is
 * shown. selectDevices and setDevices fall back to the stored list when given an empty one, while
 * selectDevice and confirmSelection offer one device next to the other unauthorized ones.
 */
package com.welvevio.ui.onboarding.v2.controllers

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.welvevio.ui.onboarding.v2.DeviceSelectionPresenter
import com.welvevio.ui.onboarding.v2.DeviceSelectionView
import com.welvevio.ui.onboarding.v2.DiscoveredDevice
import com.welvevio.ui.onboarding.v2.OnboardingHelper
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable
import com.welvevio.yonomilib.dal.models.device.Device

class DiscoveredDevicesPresenter(private val mDiscoveredDeviceTable: DiscoveredDeviceTable,
                                 val mDeviceTypeTable: DeviceTypeTable) :
        DeviceSelectionPresenter, MvpBasePresenter<DeviceSelectionView>() {

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Rebuilt from the table on every access, so callers get the table's state at that moment
     * rather than a snapshot.
     */
    val discoveredDevices: ArrayList<DiscoveredDevice>
        get() = OnboardingHelper.toDiscoveredDevices(mDiscoveredDeviceTable.objects) as ArrayList<DiscoveredDevice>

    override fun loadDevices() {
        ifViewAttached(object : MvpBasePresenter.ViewAction<DeviceSelectionView> {
            override fun run(view: DeviceSelectionView) {
                view.showDeviceTypes(mDeviceTypeTable.enabledAccounts)
            }
        })
    }

    override fun addDiscoveredDevice(device: Device) {
        ifViewAttached(AddDeviceAction(device))
    }

    /**
     * Other choices are the unauthorized devices except the given one; != relies on
     * DiscoveredDevice equality, so an equal copy is also left out.
     */
    private fun getOtherDevices(device: DiscoveredDevice): List<DiscoveredDevice> {
        return discoveredDevices.filter { !it.isAuthorized && it != device }
    }

    // True only for a non-empty list in which every device is already authorized
    private fun allEnabled(devices: List<DiscoveredDevice>): Boolean {
        return devices.isNotEmpty() && devices.all { it.isAuthorized }
    }

    override fun selectDevices(devices: List<DiscoveredDevice>) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<DeviceSelectionView> {
            override fun run(view: DeviceSelectionView) {
                var devices = devices
                if (devices.isEmpty()) {
                    devices = discoveredDevices
                }
                view.showSelectedDevices(devices)
                // Only authorized devices are counted: with three devices of which two are
                // authorized, all three are shown and the count is 2.
                view.showDeviceCount(devices.filter { it.isAuthorized }.size)
            }
        })
    }

    /**
     * Walks the devices in stored order and returns the first unauthorized one, or null when all
     * are authorized or none exist.
     */
    private fun findFirstNotSelected(): DiscoveredDevice? {
        for (device in discoveredDevices) {
            if (!device.isAuthorized) {
                return device
            }
        }
        return null
    }

    override fun selectDevice(device: DiscoveredDevice) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<DeviceSelectionView> {
            override fun run(view: DeviceSelectionView) {
                view.showDeviceChoices(device, getOtherDevices(device))
            }
        })
    }

    override fun confirmSelection() {
        ifViewAttached(object : MvpBasePresenter.ViewAction<DeviceSelectionView> {
            override fun run(view: DeviceSelectionView) {
                val device = findFirstNotSelected()
                // When no unauthorized device is left, the view gets no call at all.
                if (device != null) {
                    view.showDeviceChoices(device, getOtherDevices(device))
                }
            }
        })
    }

    override fun setDevices(devices: List<DiscoveredDevice>) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<DeviceSelectionView> {
            override fun run(view: DeviceSelectionView) {
                // An empty argument falls back to the stored discovered devices
                val discoveredDevices = if (!devices.isEmpty()) devices else discoveredDevices
                // allEnabled is false for an empty list, so empty input skips this branch and
                // reaches the retry branch below.
                if (allEnabled(discoveredDevices)) {
                    view.showSelectedDevices(discoveredDevices)
                    view.showDeviceCount(discoveredDevices.filter { it.isAuthorized }.size)
                } else if (discoveredDevices.isEmpty()) {
                    view.showLoadingState()
                    view.showRetryState()
                } else {
                    // Example: a single unauthorized device gets the single-device header, while
                    // two devices with one authorized give showSelectedCount(2), which counts
                    // every device and not only the authorized ones.
                    if (discoveredDevices.size == 1) {
                        view.showSingleDeviceHeader()
                    } else {
                        view.showSelectedCount(discoveredDevices.size)
                    }
                    view.showDevices(discoveredDevices)
                }
            }
        })
    }

    override fun destroy() {
        super.destroy()
        disposables.clear()
    }

    /**
     * The Device is converted inside run, so the conversion only happens when a view is attached.
     */
    private class AddDeviceAction(private val device: Device) : MvpBasePresenter.ViewAction<DeviceSelectionView> {
        override fun run(view: DeviceSelectionView) {
            val discoveredDevice = OnboardingHelper.toDiscoveredDevice(device)
            view.showDevice(discoveredDevice)
        }
    }
}
