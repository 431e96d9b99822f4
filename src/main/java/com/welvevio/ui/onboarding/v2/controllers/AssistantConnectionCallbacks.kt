/*
 * Contract for being told that a discovered device has connected or disconnected.
 */
package com.welvevio.ui.onboarding.v2.controllers

import com.welvevio.ui.onboarding.v2.DiscoveredDevice

interface AssistantConnectionCallbacks {
    fun onConnected(device: DiscoveredDevice)
    fun onDisconnected(device: DiscoveredDevice)
}
