/*
 * Overrides both child-device picker hooks of AuthService. Each hook first runs the base behavior,
 * then shows the app's own picker: a dialog fragment through a FragmentManager, or a Conductor
 * dialog controller on the given Controller.
 */
package com.welvevio;

import androidx.fragment.app.FragmentManager;

import com.bluelinelabs.conductor.Controller;
import com.welvevio.dialogs.ChildDeviceSelectDialog;
import com.welvevio.fragmentless.dialogs.SelectChildDeviceDialogController;
import com.welvevio.yonomilib.dal.models.device.ChildDeviceAuth;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.services.AuthService;

import java.util.ArrayList;

public class ChildDeviceAuthService extends AuthService {
    @Override
    protected void showSelectChildDeviceDialog(FragmentManager fm, Device device, ArrayList<ChildDeviceAuth> devices) {
        super.showSelectChildDeviceDialog(fm, device, devices);
        final ChildDeviceSelectDialog childDeviceSelectDialog = ChildDeviceSelectDialog.newInstance(device, devices);
        childDeviceSelectDialog.showDialog(fm);

    }

    @Override
    protected void showSelectChildDeviceDialog(Controller router, Device device, ArrayList<ChildDeviceAuth> devices) {
        super.showSelectChildDeviceDialog(router, device, devices);
        // This constructor takes the device list first and the device second, the reverse of the
        // order used by ChildDeviceSelectDialog.newInstance.
        new SelectChildDeviceDialogController(devices, device).showDialogController(router);

    }
}
