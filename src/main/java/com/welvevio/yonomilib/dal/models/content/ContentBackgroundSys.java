package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "sys" block of an image link; its id names the asset it points at.
 */
public class ContentBackgroundSys implements Parcelable {

    @JsonProperty(value = "id")
    private String id;

    public ContentBackgroundSys() {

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

    protected ContentBackgroundSys(Parcel in) {
        this.id = in.readString();
    }

    public static final Parcelable.Creator<ContentBackgroundSys> CREATOR = new Parcelable.Creator<ContentBackgroundSys>() {
        @Override
        public ContentBackgroundSys createFromParcel(Parcel source) {
            return new ContentBackgroundSys(source);
        }

        @Override
        public ContentBackgroundSys[] newArray(int size) {
            return new ContentBackgroundSys[size];
        }
    };
}
