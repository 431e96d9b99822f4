/*
 * A device allows a local request only when on Wi-Fi and marked local.
 */
package com.welvevio.yonomilib.kotlin.extentions

import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.kotlin.Welvevio

fun Device.canMakeLocalRequest(): Boolean {
  return Welvevio.instance.serviceChecker.connectedToWifi() && this.isLocal
}
