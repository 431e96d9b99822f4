package com.welvevio.yonomilib.dal.models.routine;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A header of a routine message's request: a name and its value.
 */
public class HeaderProperty implements Parcelable {

    @JsonProperty("key")
    private String key;

    @JsonProperty("value")
    private String value;

    public HeaderProperty() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    protected HeaderProperty(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public static final Parcelable.Creator<HeaderProperty> CREATOR = new Parcelable.Creator<HeaderProperty>() {
        @Override
        public HeaderProperty createFromParcel(Parcel source) {
            return new HeaderProperty(source);
        }

        @Override
        public HeaderProperty[] newArray(int size) {
            return new HeaderProperty[size];
        }
    };
}
