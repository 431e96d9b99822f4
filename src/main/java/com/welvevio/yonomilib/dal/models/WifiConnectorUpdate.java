/*
 * Builds a "wifi_update" message giving the SSID the device is connected to for the current
 * Welvevio user, serialized as type, user_id and data. Both public constructors read the user ID
 * from Welvevio.instance, so a user must be set. A null SSID and the no-argument constructor both
 * store the "<disconnected>" marker instead.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.kotlin.Welvevio;

public class WifiConnectorUpdate implements Parcelable{

    @JsonProperty("type")
    private String type = "wifi_update";
    @JsonProperty("user_id")
    private String userID;
    @JsonProperty("data")
    private WifiConnectorDataUpdate wifiConnectorDataUpdate;

    public WifiConnectorUpdate(){
        userID = Welvevio.instance.getUser().getId();
        wifiConnectorDataUpdate = new WifiConnectorDataUpdate("<disconnected>");
    }

    public WifiConnectorUpdate(String SSID){
        userID = Welvevio.instance.getUser().getId();
        // Only null maps to the marker; an empty SSID is passed through as an empty string.
        if(SSID == null){
            wifiConnectorDataUpdate = new WifiConnectorDataUpdate("<disconnected>");
        }
        else{
            wifiConnectorDataUpdate = new WifiConnectorDataUpdate(SSID);
        }
    }

    protected WifiConnectorUpdate(Parcel in) {
        userID = in.readString();
        // Reads userID, type, then data, matching writeToParcel; this is not the order in which
        // the fields are declared.
        type = in.readString();
        wifiConnectorDataUpdate = in.readParcelable(WifiConnectorDataUpdate.class.getClassLoader());
    }

    public static final Creator<WifiConnectorUpdate> CREATOR = new Creator<WifiConnectorUpdate>() {
        @Override
        public WifiConnectorUpdate createFromParcel(Parcel in) {
            return new WifiConnectorUpdate(in);
        }

        @Override
        public WifiConnectorUpdate[] newArray(int size) {
            return new WifiConnectorUpdate[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public WifiConnectorDataUpdate getWifiConnectorDataUpdate() {
        return wifiConnectorDataUpdate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWifiConnectorDataUpdate(WifiConnectorDataUpdate wifiConnectorDataUpdate) {
        this.wifiConnectorDataUpdate = wifiConnectorDataUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeString(type);
        dest.writeParcelable(wifiConnectorDataUpdate,flags);
    }
}
