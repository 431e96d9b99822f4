package com.welvevio.yonomilib.dal.models.children;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One child device to create under a parent: its device type and, when it has one, its subtype.
 */
public class ChildBody {

    @JsonProperty("type")
    private String deviceType;
    @JsonProperty("subtype")
    private String subType;

    public ChildBody() {
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
