/*
 * Calls an account screen must handle: device states, the child list, loading indicators, messages
 * and string lookup by resource id.
 */
package com.welvevio.fragmentless.accounts;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import com.welvevio.yonomilib.dal.models.device.Device;

import java.util.List;

public interface AccountView extends MvpView {

    void showLoading();

    String getString2(int resId);


    void showNoDevice();

    void showUnauthorizedDevice(Device device);

    void showAuthorizedDevice(Device device);

    void showChildDevices(List<Device> childDevices);

    void showError(String message);

    /**
     * The presenter calls this when a non-Home Connect refresh ends, whatever its outcome.
     */
    void hideLoading2();

    void showHomeConnectLoading();

    void showToast(String message);
}
