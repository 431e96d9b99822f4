package com.welvevio.ui.onboarding.v2

import c.e.a.a.c_2

/**
 * Screen contract driven by DiscoveryPresenter. DiscoveredDevice arguments compare by id only.
 */
interface DiscoveryView : c_2 {
    fun showTitle(title: String)
    fun showProgress()
    fun hideProgress()
    fun showEmptyState()
    fun showDeviceAdded(device: DiscoveredDevice)
    fun showDeviceReplaced(oldDevice: DiscoveredDevice, newDevice: DiscoveredDevice)
    fun showChildDevices(parentDevice: DiscoveredDevice, parentChildDevices: List<DiscoveredDevice>)
    fun showError(message: String)
    fun showMessage(message: String)
}
