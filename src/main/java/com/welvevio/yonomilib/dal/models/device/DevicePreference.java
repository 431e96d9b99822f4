/*
 * Represents one stored preference of a device: its id, the definition that describes it, a map
 * holding the current value, and when it was last set. It is filled from JSON and can be passed
 * through an Android Parcel. Callers read the effective value through getCurrentValue, which falls
 * back to the definition's default.
 */
package com.welvevio.yonomilib.dal.models.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.LinkedHashMap;

public class DevicePreference implements Parcelable {

    public static final Creator<DevicePreference> CREATOR = new Creator<DevicePreference>() {
        @Override
        public DevicePreference createFromParcel(Parcel source) {
            return new DevicePreference(source);
        }

        @Override
        public DevicePreference[] newArray(int size) {
            return new DevicePreference[size];
        }
    };
    @JsonProperty("_id")
    private String id;
    @JsonProperty("preference_def")
    private DevicePreferenceDef devicePreferenceDef;
    /**
     * The current value sits under the key "value"; any other keys are kept and parcelled but not
     * read by this class.
     */
    @JsonProperty("current_value")
    private LinkedHashMap<String, String> values;
    @JsonProperty("last_updated")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    private Date lastUpdated;

    public DevicePreference() {
    }

    /**
     * Returns the entry under "value" whenever that key is present, even if it maps to null;
     * otherwise it returns the definition's default. For example, a null map or a map without that
     * key gives the default, so devicePreferenceDef must be set in that case.
     */
    @JsonIgnore
    public String getCurrentValue() {
        if (values != null && values.containsKey("value")) {
            return values.get("value");
        } else {
            return devicePreferenceDef.getDefaultValue();
        }
    }

    public DevicePreferenceDef getDevicePreferenceDef() {
        return devicePreferenceDef;
    }

    public void setDevicePreferenceDef(DevicePreferenceDef devicePreferenceDef) {
        this.devicePreferenceDef = devicePreferenceDef;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public LinkedHashMap<String, String> getValues() {
        return values;
    }

    public void setValues(LinkedHashMap<String, String> values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The map goes through Java serialization, a null lastUpdated is written as -1, and the
     * definition is written last; the constructor must read them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeSerializable(this.values);
        dest.writeLong(this.lastUpdated != null ? this.lastUpdated.getTime() : -1);
        dest.writeParcelable(this.devicePreferenceDef, flags);
    }

    /**
     * Casts the deserialized map back to LinkedHashMap and turns -1 back into a null date before
     * reading the definition.
     */
    protected DevicePreference(Parcel in) {
        this.id = in.readString();
        this.values = (LinkedHashMap<String, String>) in.readSerializable();
        long tmpLastUpdated = in.readLong();
        this.lastUpdated = tmpLastUpdated == -1 ? null : new Date(tmpLastUpdated);
        this.devicePreferenceDef = in.readParcelable(DevicePreferenceDef.class.getClassLoader());
    }
}
