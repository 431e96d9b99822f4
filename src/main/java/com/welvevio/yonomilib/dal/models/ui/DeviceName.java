/*
 * Wraps one name string that Jackson maps to the JSON key "name" and that crosses a Parcel as a
 * single string. Instances come from the no-argument constructor, the String constructor, the
 * parcel constructor or the Builder.
 */
package com.welvevio.yonomilib.dal.models.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeviceName implements Parcelable {
    @JsonProperty("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads this one string back; a null name passes through
        // writeString and readString as null.
        dest.writeString(this.name);
    }

    public DeviceName(String name) {
        this.name = name;
    }

    private DeviceName(Builder builder) {
        setName(builder.name);
    }

    public DeviceName() {
    }

    protected DeviceName(Parcel in) {
        this.name = in.readString();
    }

    public static final Parcelable.Creator<DeviceName> CREATOR = new Parcelable.Creator<DeviceName>() {
        @Override
        public DeviceName createFromParcel(Parcel source) {
            return new DeviceName(source);
        }

        @Override
        public DeviceName[] newArray(int size) {
            return new DeviceName[size];
        }
    };

    /**
     * Collects the name before build, which passes the builder to the private constructor that
     * copies the name through setName; an unset name stays null.
     */
    public static final class Builder {
        private String name;

        public Builder() {
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public DeviceName build() {
            return new DeviceName(this);
        }
    }
}
