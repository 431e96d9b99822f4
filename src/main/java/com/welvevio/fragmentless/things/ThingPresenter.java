/*
 * Contract for the presenter of a single device screen: it loads and refreshes one Device, syncs
 * and authorizes it, picks which controls its ThingView shows, and turns on Wi-Fi.
 */
package com.welvevio.fragmentless.things;

import android.app.Activity;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import com.welvevio.yonomilib.dal.models.device.Device;

public interface ThingPresenter extends MvpPresenter<ThingView>
{
    void authorizeThing(Activity activity, Device selectedDevice);

    void showDeviceOptions(Device selectedDevice);

    void enableWifi();

    void showDeviceDetails(Device selectedDevice);

    void refreshDeviceState();

    Device getDevice(String id);

    void reloadDevice();

    void syncDevice();

    void loadDevice();
}
