/*
 * Holds the sys part of a background entry, filled by Jackson from the JSON key sys, and passes it
 * through a Parcel as a single nested Parcelable.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ContentBackground implements Parcelable {

    /**
     * Only the sys key is mapped; with Jackson's default settings, any other key in the same JSON
     * object fails deserialization unless the mapper is set to ignore unknown properties.
     */
    @JsonProperty(value = "sys")
    private ContentBackgroundSys contentBackgroundSys;

    public ContentBackground() {
    }

    public ContentBackgroundSys getContentBackgroundSys() {
        return contentBackgroundSys;
    }

    public void setContentBackgroundSys(ContentBackgroundSys contentBackgroundSys) {
        this.contentBackgroundSys = contentBackgroundSys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.contentBackgroundSys, flags);
    }

    protected ContentBackground(Parcel in) {
        // A null sys part written by writeParcelable comes back as null here.
        this.contentBackgroundSys = in.readParcelable(ContentBackgroundSys.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContentBackground> CREATOR = new Parcelable.Creator<ContentBackground>() {
        @Override
        public ContentBackground createFromParcel(Parcel source) {
            return new ContentBackground(source);
        }

        @Override
        public ContentBackground[] newArray(int size) {
            return new ContentBackground[size];
        }
    };
}
