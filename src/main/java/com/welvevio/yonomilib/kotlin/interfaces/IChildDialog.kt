package com.welvevio.yonomilib.kotlin.interfaces

import android.app.Activity
import com.bluelinelabs.conductor.c_2
import com.welvevio.yonomilib.dal.models.device.ChildDeviceAuth
import com.welvevio.yonomilib.dal.models.device.Device
import java.util.ArrayList

/**
 * Opened from a c_2 with an auth list, or from an Activity with only the device.
 */
interface IChildDialog {

  fun showDialog(controller: c_2, device: Device, auths: ArrayList<ChildDeviceAuth>)

  fun showDialog(activity: Activity, device: Device)

}
