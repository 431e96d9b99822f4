/*
 * Holds user preferences for temperature units and Wi-Fi info, mapped to temperature_units and
 * wifi_info in JSON and parcelable. The no-argument constructor defaults units to "celsius". The
 * Builder copies whatever was set on it, possibly null. The parcel constructor restores both
 * fields. getTemperatureDisplay turns the stored units into a label.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class WelvevioPreference implements Parcelable {

    @JsonProperty("temperature_units")
    private String temperatureUnits;
    @JsonProperty("wifi_info")
    private WelvevioWifiInfo welvevioWifiInfo;

    private WelvevioPreference(Builder builder) {
        // Goes through the setters, so units not set on the Builder stay null here instead of
        // taking the "celsius" default of the no-argument constructor.
        setTemperatureUnits(builder.temperatureUnits);
        setWelvevioWifiInfo(builder.welvevioWifiInfo);
    }

    public WelvevioPreference(){
        temperatureUnits = "celsius";
    }

    protected WelvevioPreference(Parcel in) {
        temperatureUnits = in.readString();
        welvevioWifiInfo = in.readParcelable(WelvevioWifiInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(temperatureUnits);
        // The nested wifi info is written as a Parcelable, which also records a null value, and is
        // read back with its class loader in the parcel constructor.
        dest.writeParcelable(welvevioWifiInfo, flags);
    }

    public static final Creator<WelvevioPreference> CREATOR = new Creator<WelvevioPreference>() {
        @Override
        public WelvevioPreference createFromParcel(Parcel in) {
            return new WelvevioPreference(in);
        }

        @Override
        public WelvevioPreference[] newArray(int size) {
            return new WelvevioPreference[size];
        }
    };

    @JsonIgnore
    public String getTemperatureDisplay() {
        // Null, as left by a Builder without temperatureUnits, counts as Celsius.
        if (temperatureUnits == null) {
            return "Celsius";
        }
        // Any value other than celsius in any letter case becomes Fahrenheit: "CELSIUS" gives
        // "Celsius", but "fahrenheit" and "kelvin" both give "Fahrenheit".
        return temperatureUnits.equalsIgnoreCase("celsius") ? "Celsius" : "Fahrenheit";
    }

    public String getTemperatureUnits() {
        return temperatureUnits;
    }

    public WelvevioWifiInfo getWelvevioWifiInfo() {
        return welvevioWifiInfo;
    }

    public void setTemperatureUnits(String temperatureUnits) {
        this.temperatureUnits = temperatureUnits;
    }

    public void setWelvevioWifiInfo(WelvevioWifiInfo welvevioWifiInfo) {
        this.welvevioWifiInfo = welvevioWifiInfo;
    }

    public static final class Builder {
        /**
         * Builder fields start null, and build passes them on as they stand, with no defaults or
         * checks.
         */
        private String temperatureUnits;
        private WelvevioWifiInfo welvevioWifiInfo;

        public Builder(){

        }

        public WelvevioPreference build(){
            return new WelvevioPreference(this);
        }

        /**
         * A null or empty argument leaves that WelvevioWifi field unset rather than storing an empty
         * string. Each call replaces any earlier wifi info with one holding only this home wifi.
         */
        public Builder homeWifiInfo(final String homeWifi, final String bssid){
            WelvevioWifi welvevioWifi = new WelvevioWifi();
            if(homeWifi != null && !homeWifi.isEmpty()){
                welvevioWifi.setSsid(homeWifi);
            }
            if(bssid != null && !bssid.isEmpty()){
                welvevioWifi.setBssid(bssid);
            }

            welvevioWifiInfo = new WelvevioWifiInfo();
            welvevioWifiInfo.setHomeWifi(welvevioWifi);
            return this;
        }

        public Builder temperatureUnits(final String temperatureUnits){
            this.temperatureUnits = temperatureUnits;
            return this;
        }
    }
}
