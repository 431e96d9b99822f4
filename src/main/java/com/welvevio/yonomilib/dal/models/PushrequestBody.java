/*
 * Captures the device's Wi-Fi and battery state as a JSON request body keyed wifi_enabled,
 * wifi_ssid, battery and charging_state, and carries it across Android parcels. The public
 * constructor reads every value from the shared Welvevio service checker. The parcel constructor
 * and CREATOR rebuild a copy without touching device state. writeToParcel and the parcel
 * constructor must keep the same order: flag byte, SSID, float level, then charging string.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.ServiceChecker;

public class PushrequestBody implements Parcelable{

    @JsonProperty("wifi_enabled")
    private boolean isWifiActive;
    @JsonProperty("wifi_ssid")
    private String wifiSSID;
    @JsonProperty("battery")
    private float batteryLevel;
    @JsonProperty("charging_state")
    private String chargingState;

    /**
     * Reads live Wi-Fi and battery state, so Welvevio.instance and its context must be ready before
     * this runs. Each new instance is a fresh snapshot.
     */
    public PushrequestBody(){
        ServiceChecker serviceChecker = Welvevio.instance.getServiceChecker();
        isWifiActive = serviceChecker.isWifiActiveNetwork();
        wifiSSID = serviceChecker.getSSID();
        batteryLevel = serviceChecker.getBatteryLevel(Welvevio.instance.getContext());
        chargingState = serviceChecker.getServerChargingType(Welvevio.instance.getContext());
    }

    protected PushrequestBody(Parcel in) {
        // A parcel has no boolean slot, so the flag travels as one byte; any nonzero byte reads
        // back as true, matching the 1 or 0 written in writeToParcel.
        isWifiActive = in.readByte() != 0;
        wifiSSID = in.readString();
        batteryLevel = in.readFloat();
        chargingState = in.readString();
    }

    public static final Creator<PushrequestBody> CREATOR = new Creator<PushrequestBody>() {
        @Override
        public PushrequestBody createFromParcel(Parcel in) {
            return new PushrequestBody(in);
        }

        @Override
        public PushrequestBody[] newArray(int size) {
            return new PushrequestBody[size];
        }
    };

    public float getBatteryLevel() {
        return batteryLevel;
    }

    public String getChargingState() {
        return chargingState;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public boolean isWifiActive() {
        return isWifiActive;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setChargingState(String chargingState) {
        this.chargingState = chargingState;
    }

    public void setWifiActive(boolean wifiActive) {
        isWifiActive = wifiActive;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must mirror the parcel constructor exactly, because a Parcel is read
        // back by position; swapping two writes would shift every later read.
        dest.writeByte((byte) (isWifiActive ? 1 : 0));
        dest.writeString(wifiSSID);
        dest.writeFloat(batteryLevel);
        dest.writeString(chargingState);
    }

}
