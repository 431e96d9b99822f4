package com.welvevio.yonomilib.dal.models.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How a device came to be known, sent as the device's "discovery" object. A device the user adds
 * by hand carries the type "user-created".
 */
public class DeviceDiscovery implements Parcelable {

    @JsonProperty("type")
    private String type;

    public DeviceDiscovery() {
    }

    public DeviceDiscovery(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
    }

    protected DeviceDiscovery(Parcel in) {
        this.type = in.readString();
    }

    public static final Parcelable.Creator<DeviceDiscovery> CREATOR = new Parcelable.Creator<DeviceDiscovery>() {
        @Override
        public DeviceDiscovery createFromParcel(Parcel source) {
            return new DeviceDiscovery(source);
        }

        @Override
        public DeviceDiscovery[] newArray(int size) {
            return new DeviceDiscovery[size];
        }
    };
}
