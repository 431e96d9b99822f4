/*
 * List dialog for picking which child device authorizations to use. The title and buttons come
 * from the device type's select-multiple option, which is also stored under "multiply" and passed
 * to the adapter. When OK is pressed, entries not marked selected are removed and the rest are
 * broadcast through an intent built by ChildDeviceAuthService.
 */
package com.welvevio.fragmentless.dialogs;

import android.os.Bundle;

import com.welvevio.ChildDeviceAuthService;
import com.welvevio.fragmentless.baseControllers.BaseDialogController;
import com.welvevio.recyclerViews.selectChildren.SelectChildAdapter;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.dal.models.device.ChildDeviceAuth;
import com.welvevio.yonomilib.dal.models.device.Device;

import java.util.ArrayList;

public class SelectChildDeviceDialogController extends ListDialogController<ChildDeviceAuth> {
    private boolean multiple = false;

    public SelectChildDeviceDialogController(ArrayList<ChildDeviceAuth> childDeviceAuths, Device childDevice) {
        // The select-multiple flag is read three times. When it is set, the title says
        // "device(s)", an extra "OK" argument is passed instead of null, and the flag is stored
        // for the Bundle constructor.
        this(BaseDialogController.buildArguments(String.format("Select your %s %s", childDevice.getDeviceType().getManufacturer(),
                childDevice.getDeviceType().getAuthorization().getAuthorizationDeviceTypeOption().isSelectMultiple() ? "device(s)" : "device"),
                childDevice.getDeviceType().getAuthorization().getAuthorizationDeviceTypeOption().isSelectMultiple() ? "OK" : null,
                "CANCEL",
                null,
                null,
                childDeviceAuths)
                .putBoolean("multiply", childDevice.getDeviceType().getAuthorization().getAuthorizationDeviceTypeOption().isSelectMultiple()).build());
    }

    public SelectChildDeviceDialogController(Bundle args) {
        super(args);
        // Restores the flag from the Bundle so a recreated controller keeps the same selection
        // mode.
        this.multiple = args.getBoolean("multiply");
    }

    /**
     * Lets the adapter or other callers trigger the same path as the OK button.
     */
    public void confirm(){
        onOkClicked();
    }

    @Override
    protected void onOkClicked() {
        super.onOkClicked();
        // Keep only the selected entries before broadcasting them
        for (int i = 0; i < objects.size(); i++) {
            // This removes from the same list the adapter was given, so the dialog's list is
            // pruned too. Decrementing i re-checks the item that shifted into the freed slot. For
            // example, with [selected, unselected, unselected], removing index 1 moves the last
            // item to index 1, and the loop examines it next.
            if (!objects.get(i).isSelected()) {
                objects.remove(i);
                i--;
            }
        }
        // Needs an attached activity; getActivity is used without a null check.
        getActivity().sendBroadcast(new ChildDeviceAuthService().getChildOauthIntent(objects));
    }

    @Override
    protected AbsAdapter<ChildDeviceAuth> createAdapter() {
        // The adapter works on the live objects list and receives this controller.
        return new SelectChildAdapter(objects, multiple, this);
    }
}
