/*
 * Turns the result of a child-device import into a toast whose text depends on how many devices
 * came back, then reloads the presenter's view.
 */
package com.welvevio.fragmentless.accounts;

import com.welvevio.R;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;

import java.util.ArrayList;

class DeviceAddedCallback extends WelvevioCallback<ArrayList<Device>> {
    final AccountControllerPresenter presenter;
    final AccountView view;

    DeviceAddedCallback(AccountControllerPresenter presenter, AccountView view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onSuccess(ArrayList<Device> children) {
        // For 0 the failure string is shown, and for 1 the added string with the device name; for
        // 3 the text is the added string, 3 and the devices string, joined by spaces.
        if (children.size() == 0) {
            view.showToast(view.getString2(R.string.unable_to_add_device_s));
        } else if (children.size() == 1) {
            view.showToast(view.getString2(R.string.added_device) + ": " + children.get(0).getName());
        } else {
            view.showToast(view.getString2(R.string.added) + " " + children.size() + " " + view.getString2(R.string.devices));
        }

        // Runs for every count, including 0.
        presenter.updateView();
    }
}
