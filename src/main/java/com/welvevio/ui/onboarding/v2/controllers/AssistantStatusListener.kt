/*
 * Contract for a device's status change and for a request to refresh.
 */
package com.welvevio.ui.onboarding.v2.controllers

import com.welvevio.ui.onboarding.v2.DiscoveredDevice

interface AssistantStatusListener {
    fun onStatusChanged(device: DiscoveredDevice)
    fun onRefresh()
}
