/*
 * Holds the home Wi-Fi entry of a JSON document, which Jackson maps from the "home" key, so that
 * it can be passed between Android components as a Parcelable. writeToParcel writes the single
 * nested WelvevioWifi with writeParcelable. The protected Parcel constructor, reached through
 * CREATOR, reads it back from that same position.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WelvevioWifiInfo implements Parcelable {

    public static final Creator<WelvevioWifiInfo> CREATOR = new Creator<WelvevioWifiInfo>() {
        @Override
        public WelvevioWifiInfo createFromParcel(Parcel in) {
            return new WelvevioWifiInfo(in);
        }

        @Override
        public WelvevioWifiInfo[] newArray(int size) {
            return new WelvevioWifiInfo[size];
        }
    };

    @JsonProperty("home")
    private WelvevioWifi homeWifi;

    public WelvevioWifiInfo() {

    }

    public WelvevioWifi getHomeWifi() {
        return homeWifi;
    }

    public void setHomeWifi(WelvevioWifi homeWifi) {
        this.homeWifi = homeWifi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null homeWifi is written as a null entry, and readParcelable restores it as null.
        dest.writeParcelable(this.homeWifi, flags);
    }

    protected WelvevioWifiInfo(Parcel in) {
        // Uses WelvevioWifi's class loader so that the nested Parcelable can be instantiated when
        // this is read.
        this.homeWifi = in.readParcelable(WelvevioWifi.class.getClassLoader());
    }
}
