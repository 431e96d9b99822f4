package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "file" of an asset. url is given without a scheme, e.g. "//host/path/image.png".
 */
public class ContentAssetFile implements Parcelable {

    @JsonProperty(value = "url")
    private String url;

    public ContentAssetFile() {

    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected ContentAssetFile(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<ContentAssetFile> CREATOR = new Parcelable.Creator<ContentAssetFile>() {
        @Override
        public ContentAssetFile createFromParcel(Parcel source) {
            return new ContentAssetFile(source);
        }

        @Override
        public ContentAssetFile[] newArray(int size) {
            return new ContentAssetFile[size];
        }
    };
}
