/*
 * Carries the body of a Hue discovery response together with the current user's email and id and a
 * device id, named for Jackson as "responsetype", "user", "user_id", "device_id" and "body". The
 * object is meant to be built through its constructor, which fills the user fields from the shared
 * Welvevio instance.
 */
package com.welvevio.yonomilib.dal.models.discovery;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.kotlin.Welvevio;

import org.json.JSONObject;

public class HueDiscovery {

    @JsonProperty("responsetype")
    private String responseType;
    @JsonProperty("user")
    private String user;
    @JsonProperty("user_id")
    private String userID;
    @JsonProperty("device_id")
    private String deviceID;
    /**
     * Kept as an org.json JSONObject rather than a typed model, so the body's contents are not
     * checked here.
     */
    @JsonProperty("body")
    private JSONObject hueBody;

    /**
     * Reads the current user from Welvevio.instance at construction time. A user must already be
     * set, because getUser() is dereferenced without a null check.
     */
    public HueDiscovery(String deviceID, JSONObject hueBody) {
        // Always starts as "devices"; only setResponseType can change it later.
        this.responseType = "devices";
        this.user = Welvevio.instance.getUser().getEmail();
        this.userID = Welvevio.instance.getUser().getId();
        this.deviceID = deviceID;
        this.hueBody = hueBody;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public JSONObject getHueBody() {
        return hueBody;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getUser() {
        return user;
    }

    public String getUserID() {
        return userID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setHueBody(JSONObject hueBody) {
        this.hueBody = hueBody;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
