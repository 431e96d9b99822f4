/*
 * Base for pages that show one device's authorization state. The device arrives in the argument
 * Bundle under "device". Each call to getDevice() swaps the cached copy for the current row from
 * DeviceTable, and keeps the argument copy when no row is found. The parent controller is cast to
 * LifecycleListener, which receives onDeviceAuthorized and onBackRequested. initViews calls
 * onPageSelected only when this controller's backstack entry is tagged "0".
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.RouterTransaction;
import com.welvevio.callbacks.LifecycleListener;
import com.welvevio.fragmentless.baseControllers.PageController;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.utilities.BundleBuilder;

public abstract class BaseAuthController extends PageController {

    private Device device;

    public BaseAuthController(Device device) {
        // Wraps the device in an argument Bundle so both constructors share one path and the
        // device always lives in args.
        this(new BundleBuilder().putParcelable("device", device).build());
    }

    public BaseAuthController(Bundle args) {
        super(args);
        device = (Device) args.getParcelable("device");
    }

    /**
     * Looks the device up again on every call, so callers see the latest stored state. A null
     * cached device is returned as is, with no lookup.
     */
    protected Device getDevice() {
        if (device != null) {
            Device device1 = new DeviceTable().getDevice(device.getId());
            if (device1 != null)
                device = device1;
        }

        return device;
    }

    protected com.welvevio.callbacks.LifecycleListener getListener() {
        // When there is no parent the cast yields null, and callers check for that before use.
        return (com.welvevio.callbacks.LifecycleListener) getParentController();
    }

    public void onPageSelected() {
        // Reads the field directly after getDevice() has refreshed it, so isAuthorized reflects
        // the stored row.
        if (getDevice() != null && device.isAuthorized() && getListener() != null) {
            getListener().onDeviceAuthorized();
        }
    }

    @Override
    protected void initViews(View rootView) {
        // Finds this controller's own backstack entry. Only a tag of "0" runs onPageSelected,
        // and the loop stops at the first match.
        for (RouterTransaction routerTransaction : getRouter().getBackstack()) {
            if (!getInstanceId().equals(routerTransaction.controller().getInstanceId()))
                continue;

            if (routerTransaction.tag().equalsIgnoreCase("0"))
                onPageSelected();
            break;
        }
    }

    @Override
    public boolean handleBack() {
        // When a listener exists, back is consumed and onBackRequested is called instead of the normal
        // back handling.
        if (getListener() != null) {
            getListener().onBackRequested();
            return true;
        } else {
            return super.handleBack();
        }
    }
}
