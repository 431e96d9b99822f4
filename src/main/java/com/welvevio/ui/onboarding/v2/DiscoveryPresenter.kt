package com.welvevio.ui.onboarding.v2

import android.app.Activity
import c.e.a.a.b_2
import com.welvevio.yonomilib.kotlin.dal.services.AuthService

/**
 * Discovery presenter, typed to DiscoveryView. Device arguments match by id alone, as
 * DiscoveredDevice.equals compares only id.
 */
interface DiscoveryPresenter : b_2<DiscoveryView> {
    fun startDeviceSetup(activity: Activity, device: DiscoveredDevice)
    fun replaceDevice(oldDevice: DiscoveredDevice, newDevice: DiscoveredDevice)
    fun authorizeDevice(device: DiscoveredDevice, handler: AuthService.authTypeHandler)
    fun showDeviceDetails(activity: Activity, device: DiscoveredDevice)
    fun forgetDevice(activity: Activity, device: DiscoveredDevice)
    fun searchDevices(query: String)
}
