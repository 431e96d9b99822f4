package com.welvevio.ui.onboarding.v2

import c.e.a.a.c_2

/**
 * Naming screen contract. Duplicate entries are DiscoveredDevice values, whose equality is by id
 * only.
 */
interface NamingView : c_2 {
    fun setName(name: String)
    fun clearNameError()
    fun showNameError()
    fun showDuplicateDevices(duplicates: List<DiscoveredDevice>)
    fun showDevices(devices: List<DiscoveredDevice>)
    fun showSuggestedName(name: String)
    fun showNamingMessage(message: String)
    fun showSaved()
}
