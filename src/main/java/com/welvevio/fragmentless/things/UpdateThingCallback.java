/*
 * Result observer for syncDevice. On success, and only if a view is still attached, it resets the
 * view and runs refreshDeviceState, ignoring the returned list. Errors go only to the base class.
 */
package com.welvevio.fragmentless.things;

import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;

import java.util.ArrayList;

class UpdateThingCallback extends WelvevioCallback<ArrayList<Device>> {
    final ThingPresenterImpl presenter;

    UpdateThingCallback(ThingPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ArrayList<Device> devices) {
        if (this.presenter.isViewAttached()) {
            this.presenter.getView().resetView();
            this.presenter.refreshDeviceState();
        }
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
    }
}
