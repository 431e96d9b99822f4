package com.welvevio.yonomilib.dal.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of POST actionrequests: run one action of a device with its parameters.
 */
public class ActionRequest {

    @JsonProperty("device_id")
    private String deviceID;

    @JsonProperty("action_id")
    private String actionID;

    @JsonProperty("params")
    private Object params;

    public ActionRequest() {
    }

    public ActionRequest(String deviceID, String actionID, Object params) {
        this.deviceID = deviceID;
        this.actionID = actionID;
        this.params = params;
    }

    public String getActionID() {
        return actionID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public Object getParams() {
        return params;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
