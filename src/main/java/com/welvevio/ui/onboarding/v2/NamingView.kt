package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Discovery screen contract. Duplicate entries are DiscoveredDevice values, whose equality is by id
 * only.
 */
interface NamingView : MvpView {
    fun setName(name: String?)
    fun showDiscoveryFinished()
    fun showDiscoveryStarted()
    fun showDuplicateDevices(duplicates: List<DiscoveredDevice>?)
    fun showDevices(devices: List<DiscoveredDevice>?)
    fun showDiscoveryError(errorMessage: String?)
    fun prefetchDeviceIcon(iconUrl: String?)
    fun showDiscoveryComplete()
}
