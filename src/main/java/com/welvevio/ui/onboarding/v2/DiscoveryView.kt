package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Screen contract driven by DiscoveryPresenter. DiscoveredDevice arguments compare by id only.
 */
interface DiscoveryView : MvpView {
    fun showTitle(title: String)
    fun showProgress()
    fun hideProgress()
    fun showEmptyState()
    fun showDeviceAdded(device: DiscoveredDevice)
    fun showDeviceReplaced(oldDevice: DiscoveredDevice, newDevice: DiscoveredDevice)
    fun showChildDevices(parentDevice: DiscoveredDevice?, parentChildDevices: MutableList<DiscoveredDevice>)
    fun showError(message: String)
    fun showMessage(message: String)
}
