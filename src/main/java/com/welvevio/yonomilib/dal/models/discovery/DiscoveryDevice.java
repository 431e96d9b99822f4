/*
 * Pairs a Device with the numeric response code returned alongside it, for reading from JSON under
 * "device" and "responseCode" or passing through an Android Parcel. The Parcel constructor must
 * read the code first and the device second, matching writeToParcel.
 */
package com.welvevio.yonomilib.dal.models.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.device.Device;

public class DiscoveryDevice implements Parcelable {

    @JsonProperty("device")
    private Device device;
    @JsonProperty("responseCode")
    private int responseCode;

    public DiscoveryDevice() { }

    public Device getDevice() {
        return device;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * 201 is the HTTP Created status, so this is true only for that exact code; 200 or an unset 0
     * give false.
     */
    public boolean wasCreated() {
        return responseCode == 201;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written before the device, and the constructor below reads in that same
        // order.
        dest.writeInt(this.responseCode);
        dest.writeParcelable(this.device, flags);
    }

    protected DiscoveryDevice(Parcel in) {
        this.responseCode = in.readInt();
        this.device = in.readParcelable(Device.class.getClassLoader());
    }

    public static final Creator<DiscoveryDevice> CREATOR = new Creator<DiscoveryDevice>() {
        @Override
        public DiscoveryDevice createFromParcel(Parcel source) {
            return new DiscoveryDevice(source);
        }

        @Override
        public DiscoveryDevice[] newArray(int size) {
            return new DiscoveryDevice[size];
        }
    };
}
