package com.welvevio.ui.onboarding.v2

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Naming screen contract. Duplicate entries are DiscoveredDevice values, whose equality is by id
 * only.
 */
interface NamingView : MvpView {
    fun setName(name: String?)
    fun clearNameError()
    fun showNameError()
    fun showDuplicateDevices(duplicates: List<DiscoveredDevice>?)
    fun showDevices(devices: List<DiscoveredDevice>?)
    fun showSuggestedName(name: String?)
    fun showNamingMessage(message: String?)
    fun showSaved()
}
