package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "sys" block of an entry or of a link to one; only its id is read.
 */
public class ContentSys implements Parcelable {

    @JsonProperty(value = "id")
    private String id;

    public ContentSys() {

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

    protected ContentSys(Parcel in) {
        this.id = in.readString();
    }

    public static final Parcelable.Creator<ContentSys> CREATOR = new Parcelable.Creator<ContentSys>() {
        @Override
        public ContentSys createFromParcel(Parcel source) {
            return new ContentSys(source);
        }

        @Override
        public ContentSys[] newArray(int size) {
            return new ContentSys[size];
        }
    };
}
