/*
 * Lists the discovery screen's outputs: child-device lists for a parent that may be null, plus
 * added, replaced, empty, not-found and error states keyed by device name or id.
 */
package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpView

interface DiscoveryView : MvpView {
    fun showDeleteError(deviceName: String)
    fun showDeviceNotFound()
    fun showNoChildDevices()
    fun showEmptyState()
    fun showDeviceAdded(device: DiscoveredDevice)
    fun showDeviceReplaced(parentDevice: DiscoveredDevice, removedDevice: DiscoveredDevice)
    fun showChildDevices(parentDevice: DiscoveredDevice?, parentChildDevices: MutableList<DiscoveredDevice>)
    fun showBackgroundImage(imageUrl: String)
    fun showAuthorizeError(deviceId: String)
}
