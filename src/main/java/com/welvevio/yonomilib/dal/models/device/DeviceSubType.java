package com.welvevio.yonomilib.dal.models.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of a device type's "subtypes" list. The JSON "id" key fills type, the string a
 * device's "subtype" holds.
 */
public class DeviceSubType implements Parcelable {

    @JsonProperty("id")
    private String type;

    @JsonProperty("name")
    private String name;

    public DeviceSubType() {
    }

    public String getName() {
        return name;
    }

    /**
     * Matches a String against type, ignoring case, or another DeviceSubType by type.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof String) return ((String) o).equalsIgnoreCase(type);
        if (o == null || DeviceSubType.class != o.getClass()) return false;

        DeviceSubType that = (DeviceSubType) o;
        return type != null ? type.equals(that.type) : that.type == null;
    }

    @Override
    public int hashCode() {
        return type != null ? type.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.name);
    }

    protected DeviceSubType(Parcel in) {
        this.type = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<DeviceSubType> CREATOR = new Parcelable.Creator<DeviceSubType>() {
        @Override
        public DeviceSubType createFromParcel(Parcel source) {
            return new DeviceSubType(source);
        }

        @Override
        public DeviceSubType[] newArray(int size) {
            return new DeviceSubType[size];
        }
    };
}
