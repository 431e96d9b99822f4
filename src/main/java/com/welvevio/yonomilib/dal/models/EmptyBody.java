/*
 * Carries a value string and a type string, both empty by default, and parcels them value first,
 * then type.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

public class EmptyBody implements Parcelable {
    private String value = "";
    private String type = "";

    public EmptyBody() {
    }

    /**
     * Reads the field that setValue writes; there is no getValue.
     */
    public String getData() {
        return value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, which reads value and then type. A null
        // that was set and parceled comes back as null, not as the empty default.
        dest.writeString(this.value);
        dest.writeString(this.type);
    }

    protected EmptyBody(Parcel in) {
        this.value = in.readString();
        this.type = in.readString();
    }

    public static final Creator<EmptyBody> CREATOR = new Creator<EmptyBody>() {
        @Override
        public EmptyBody createFromParcel(Parcel source) {
            return new EmptyBody(source);
        }

        @Override
        public EmptyBody[] newArray(int size) {
            return new EmptyBody[size];
        }
    };
}
