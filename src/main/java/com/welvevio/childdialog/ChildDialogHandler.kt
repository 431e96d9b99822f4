/*
 * Routes the two kinds of child-device prompts to concrete dialogs. With only a Device, it opens a
 * username/password dialog through the activity's support fragment manager. With a Conductor
 * Controller and a list of ChildDeviceAuth entries, it shows a device-selection dialog over that
 * controller.
 */
package com.welvevio.childdialog

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.Controller
import com.welvevio.dialogs.UsernamePasswordDialog
import com.welvevio.fragmentless.dialogs.SelectChildDeviceDialogController
import com.welvevio.yonomilib.dal.models.device.ChildDeviceAuth
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.kotlin.interfaces.IChildDialog

class ChildDialogHandler : IChildDialog {

    override fun showDialog(activity: Activity, device: Device) {

        // The flag is true only when the device type's authorization type equals "emailpass",
        // ignoring case. A null authorization makes it false.
        val usernamePasswordDialog = UsernamePasswordDialog.newInstance(device, device.deviceType.authorization?.type.equals("emailpass", true))

        // The cast requires an AppCompatActivity; any other Activity throws ClassCastException
        // here.
        usernamePasswordDialog.showDialog((activity as AppCompatActivity).supportFragmentManager)
    }

    override fun showDialog(controller: Controller, device: Device, devices: ArrayList<ChildDeviceAuth>) {

        val dialog = SelectChildDeviceDialogController(devices, device)

        dialog.showDialogController(controller)
    }

}
