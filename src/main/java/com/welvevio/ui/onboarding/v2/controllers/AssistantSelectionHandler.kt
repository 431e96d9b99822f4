/*
 * Single-method contract for reporting that a discovered device was selected.
 */
package com.welvevio.ui.onboarding.v2.controllers

import com.welvevio.ui.onboarding.v2.DiscoveredDevice

interface AssistantSelectionHandler {
    fun onSelection(device: DiscoveredDevice)
}
