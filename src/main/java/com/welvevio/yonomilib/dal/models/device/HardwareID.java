package com.welvevio.yonomilib.dal.models.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One entry of a device's "hardware_id" list. No code reads a single key of it, so every key is
 * kept as it came and written back the same way, in JSON and in a Parcel.
 */
public class HardwareID implements Parcelable {

    private LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public HardwareID() {
    }

    @JsonAnyGetter
    public Map<String, Object> getValues() {
        return values;
    }

    @JsonAnySetter
    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // JSON values are maps, lists, strings, numbers and booleans, all of them Serializable.
        dest.writeSerializable(this.values);
    }

    protected HardwareID(Parcel in) {
        this.values = (LinkedHashMap<String, Object>) in.readSerializable();
    }

    public static final Parcelable.Creator<HardwareID> CREATOR = new Parcelable.Creator<HardwareID>() {
        @Override
        public HardwareID createFromParcel(Parcel source) {
            return new HardwareID(source);
        }

        @Override
        public HardwareID[] newArray(int size) {
            return new HardwareID[size];
        }
    };
}
