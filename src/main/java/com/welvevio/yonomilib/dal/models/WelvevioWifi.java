package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A Wi-Fi network named by its SSID and BSSID, e.g. the user's home network.
 */
public class WelvevioWifi implements Parcelable {

    @JsonProperty("ssid")
    private String ssid;

    @JsonProperty("bssid")
    private String bssid;

    public WelvevioWifi() {
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(bssid);
    }

    protected WelvevioWifi(Parcel in) {
        ssid = in.readString();
        bssid = in.readString();
    }

    public static final Creator<WelvevioWifi> CREATOR = new Creator<WelvevioWifi>() {
        @Override
        public WelvevioWifi createFromParcel(Parcel in) {
            return new WelvevioWifi(in);
        }

        @Override
        public WelvevioWifi[] newArray(int size) {
            return new WelvevioWifi[size];
        }
    };
}
