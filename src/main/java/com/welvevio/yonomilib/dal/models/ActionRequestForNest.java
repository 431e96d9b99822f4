package com.welvevio.yonomilib.dal.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An action request read back from the JSON of an ActionRequest that a confirm notification
 * carries, and posted again to actionrequests when the user confirms.
 */
public class ActionRequestForNest {

    @JsonProperty("device_id")
    private String deviceID;

    @JsonProperty("action_id")
    private String actionID;

    @JsonProperty("params")
    private Object params;

    public ActionRequestForNest() {
    }
}
