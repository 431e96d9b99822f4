package com.welvevio.fragmentless.things;

import c.e.a.a.c_2;

import com.welvevio.yonomilib.dal.models.device.Device;

import f.a.i_2;
import f.a.x;

/**
 * Screen contract for a single device. The presenter decides which of these mutually exclusive
 * states to show.
 */
public interface ThingView extends c_2
{
    void setTitle(String name);

    void setSubtitle(String type);

    void showDevice(Device device);

    void showLoading();

    void showIcon(x<String> model);

    void showIconAndName(i_2<String> model, String name);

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
