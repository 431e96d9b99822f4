package com.welvevio.yonomilib.dal.models.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One value a device preference can take, from the definition's "values" list. Its id is what is
 * sent when the user picks it.
 */
public class PreferenceValue implements Parcelable {

    @JsonProperty("_id")
    private String id;

    public PreferenceValue() {
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
    }

    protected PreferenceValue(Parcel in) {
        this.id = in.readString();
    }

    public static final Parcelable.Creator<PreferenceValue> CREATOR = new Parcelable.Creator<PreferenceValue>() {
        @Override
        public PreferenceValue createFromParcel(Parcel source) {
            return new PreferenceValue(source);
        }

        @Override
        public PreferenceValue[] newArray(int size) {
            return new PreferenceValue[size];
        }
    };
}
