package com.welvevio.yonomilib.kotlin.interfaces

import android.app.Activity
import com.bluelinelabs.conductor.Controller
import com.welvevio.yonomilib.dal.models.device.ChildDeviceAuth
import com.welvevio.yonomilib.dal.models.device.Device
import java.util.ArrayList

/**
 * Opened from a Controller with an auth list, or from an Activity with only the device.
 */
interface IChildDialog {

  fun showDialog(controller: Controller, device: Device, auths: ArrayList<ChildDeviceAuth>)

  fun showDialog(activity: Activity, device: Device)

}
