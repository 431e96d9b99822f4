package com.welvevio.yonomilib.dal.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.kotlin.Welvevio;

public class HueLogin {
    @JsonProperty("devicetype")
    private String deviceType;

    public HueLogin() {
        // The device type is "welvevio#" followed by the current user's email, so a user must be
        // present.
        this.deviceType = "welvevio#".concat(Welvevio.instance.getUser().getEmail());
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
