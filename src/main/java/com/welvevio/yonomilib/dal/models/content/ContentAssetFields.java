/*
 * Wraps the file part of an asset, filled by Jackson from the JSON key file, and passes it through
 * a Parcel as a single nested Parcelable.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ContentAssetFields implements Parcelable {

    @JsonProperty(value = "file")
    private ContentAssetFile contentAssetFile;

    public ContentAssetFields() {

    }

    public ContentAssetFile getContentAssetFile() {
        return contentAssetFile;
    }

    public void setContentAssetFile(ContentAssetFile contentAssetFile) {
        this.contentAssetFile = contentAssetFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the file part with its class name, or a null marker if it is unset; the Parcel
        // constructor reads it back using ContentAssetFile's class loader.
        dest.writeParcelable(this.contentAssetFile, flags);
    }

    protected ContentAssetFields(Parcel in) {
        this.contentAssetFile = in.readParcelable(ContentAssetFile.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContentAssetFields> CREATOR = new Parcelable.Creator<ContentAssetFields>() {
        @Override
        public ContentAssetFields createFromParcel(Parcel source) {
            return new ContentAssetFields(source);
        }

        @Override
        public ContentAssetFields[] newArray(int size) {
            return new ContentAssetFields[size];
        }
    };
}
