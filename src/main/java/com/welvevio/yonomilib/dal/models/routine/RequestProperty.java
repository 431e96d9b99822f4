package com.welvevio.yonomilib.dal.models.routine;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A request property of a routine message's request: a name and its value.
 */
public class RequestProperty implements Parcelable {

    @JsonProperty("key")
    private String key;

    @JsonProperty("value")
    private String value;

    public RequestProperty() {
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

    protected RequestProperty(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public static final Parcelable.Creator<RequestProperty> CREATOR = new Parcelable.Creator<RequestProperty>() {
        @Override
        public RequestProperty createFromParcel(Parcel source) {
            return new RequestProperty(source);
        }

        @Override
        public RequestProperty[] newArray(int size) {
            return new RequestProperty[size];
        }
    };
}
