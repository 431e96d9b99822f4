package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "data" of a Wi-Fi update: the SSID the phone is on, or "<disconnected>".
 */
public class WifiConnectorDataUpdate implements Parcelable {

    @JsonProperty("ssid")
    private String ssid;

    public WifiConnectorDataUpdate(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
    }

    protected WifiConnectorDataUpdate(Parcel in) {
        ssid = in.readString();
    }

    public static final Creator<WifiConnectorDataUpdate> CREATOR = new Creator<WifiConnectorDataUpdate>() {
        @Override
        public WifiConnectorDataUpdate createFromParcel(Parcel in) {
            return new WifiConnectorDataUpdate(in);
        }

        @Override
        public WifiConnectorDataUpdate[] newArray(int size) {
            return new WifiConnectorDataUpdate[size];
        }
    };
}
