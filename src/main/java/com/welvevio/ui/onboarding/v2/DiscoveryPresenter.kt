/*
 * Declares the discovery step's presenter calls for setting up, authorizing, replacing and loading
 * devices, bound to DiscoveryView; three of them take the calling Activity, and loadDevice accepts
 * a null id.
 */
package com.welvevio.ui.onboarding.v2

import android.app.Activity
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.welvevio.yonomilib.kotlin.dal.services.AuthService

interface DiscoveryPresenter : MvpPresenter<DiscoveryView> {
    fun startDeviceSetup(activity: Activity, device: DiscoveredDevice)
    fun replaceDevice(oldDevice: DiscoveredDevice, newDevice: DiscoveredDevice)
    fun authorizeDevice(device: DiscoveredDevice, handler: AuthService.authTypeHandler)
    fun authorizeHub(activity: Activity, device: DiscoveredDevice)
    fun authorizeSimpleDevice(activity: Activity, device: DiscoveredDevice)
    fun loadDevice(deviceId: String?)
}
