/*
 * Reads the type field of a JSON message and tells whether the message is a registration check to
 * be ignored. The type is the only field parceled.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FcmCheck implements Parcelable {
    private static final String REGISTRATION_CHECK = "registration_check";

    @JsonProperty("type")
    private String type;

    public FcmCheck() {
    }

    public String getType() {
        return type;
    }

    @JsonIgnore
    public boolean ignoreMessage() {
        // True only for the exact type "registration_check"; null, empty or any other type gives
        // false. The null check keeps equals from throwing, and the empty check never changes the
        // result.
        return type != null && !type.isEmpty() && type.equals(REGISTRATION_CHECK);
    }

    public void setType(String type) {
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

    protected FcmCheck(Parcel in) {
        this.type = in.readString();
    }

    public static final Creator<FcmCheck> CREATOR = new Creator<FcmCheck>() {
        @Override
        public FcmCheck createFromParcel(Parcel source) {
            return new FcmCheck(source);
        }

        @Override
        public FcmCheck[] newArray(int size) {
            return new FcmCheck[size];
        }
    };
}
