/*
 * Holds one asset as two parts, a sys part and a fields part, which Jackson fills from the JSON
 * keys sys and fields during deserialization. Both parts are Parcelable, so the asset can be
 * written to a Parcel and read back with the sys part first and the fields part second.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ContentAsset implements Parcelable {

    /**
     * The annotation maps the JSON key sys onto this private field, whatever the getter and setter
     * are called.
     */
    @JsonProperty(value = "sys")
    private ContentAssetSys contentAssetSys;

    @JsonProperty(value = "fields")
    private ContentAssetFields contentAssetFields;

    public ContentAsset() {

    }

    public ContentAssetFields getContentAssetFields() {
        return contentAssetFields;
    }

    public ContentAssetSys getContentAssetSys() {
        return contentAssetSys;
    }

    public void setContentAssetFields(ContentAssetFields contentAssetFields) {
        this.contentAssetFields = contentAssetFields;
    }

    public void setContentAssetSys(ContentAssetSys contentAssetSys) {
        this.contentAssetSys = contentAssetSys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts a null part, which then reads back as null.
        dest.writeParcelable(this.contentAssetSys, flags);
        dest.writeParcelable(this.contentAssetFields, flags);
    }

    protected ContentAsset(Parcel in) {
        this.contentAssetSys = in.readParcelable(ContentAssetSys.class.getClassLoader());
        this.contentAssetFields = in.readParcelable(ContentAssetFields.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContentAsset> CREATOR = new Parcelable.Creator<ContentAsset>() {
        @Override
        public ContentAsset createFromParcel(Parcel source) {
            return new ContentAsset(source);
        }

        @Override
        public ContentAsset[] newArray(int size) {
            return new ContentAsset[size];
        }
    };
}
