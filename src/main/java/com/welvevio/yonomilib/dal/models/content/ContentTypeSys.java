package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "sys" block of a link to a category entry; its id names the category.
 */
public class ContentTypeSys implements Parcelable {

    @JsonProperty(value = "id")
    private String id;

    public ContentTypeSys() {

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

    protected ContentTypeSys(Parcel in) {
        this.id = in.readString();
    }

    public static final Parcelable.Creator<ContentTypeSys> CREATOR = new Parcelable.Creator<ContentTypeSys>() {
        @Override
        public ContentTypeSys createFromParcel(Parcel source) {
            return new ContentTypeSys(source);
        }

        @Override
        public ContentTypeSys[] newArray(int size) {
            return new ContentTypeSys[size];
        }
    };
}
