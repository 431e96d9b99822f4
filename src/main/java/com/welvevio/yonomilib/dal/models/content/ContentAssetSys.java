package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "sys" block of an asset; its id is what image links point at.
 */
public class ContentAssetSys implements Parcelable {

    @JsonProperty(value = "id")
    private String id;

    public ContentAssetSys() {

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

    protected ContentAssetSys(Parcel in) {
        this.id = in.readString();
    }

    public static final Parcelable.Creator<ContentAssetSys> CREATOR = new Parcelable.Creator<ContentAssetSys>() {
        @Override
        public ContentAssetSys createFromParcel(Parcel source) {
            return new ContentAssetSys(source);
        }

        @Override
        public ContentAssetSys[] newArray(int size) {
            return new ContentAssetSys[size];
        }
    };
}
