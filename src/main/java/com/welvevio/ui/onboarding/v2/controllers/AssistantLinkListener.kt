/*
 * Lets the assistant list ask its host to show a link notice for a named device.
 */
package com.welvevio.ui.onboarding.v2.controllers

interface AssistantLinkListener {
    fun showLinkNotice(deviceName: String)
}
