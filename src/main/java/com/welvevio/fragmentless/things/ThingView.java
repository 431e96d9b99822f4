/*
 * Screen operations the presenter drives for one device: title, subtitle and icon, the main
 * content states (loading, info only, action buttons, location or Sonos controls, web view, Wi-Fi
 * prompt, error, not found), extra buttons, the refresh indicator, and a reset before redrawing.
 */
package com.welvevio.fragmentless.things;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import com.welvevio.yonomilib.dal.models.device.Device;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface ThingView extends MvpView
{
    void setTitle(String name);

    void setSubtitle(String type);

    void showDevice(Device device);

    void showLoading();

    void showIcon(Single<String> model);

    void showIconAndName(Flowable<String> model, String name);

    void showConnectToWifi();

    void showInfoOnly();

    void resetView();

    void showActionButtons();

    void showSonosControls();

    void showLocationControls();

    void showWebview(String url);

    void showErrorState();

    void showAndroidAppButton();

    void showRefreshIcon();

    void hideRefreshIcon();

    void setControlsEnabled(boolean b);

    void showDeviceNotFound();
}
