/*
 * Holds the list of assets that Jackson fills from the JSON key Asset, and passes the whole list
 * through a Parcel.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ContentAssetsHolder implements Parcelable {

    /**
     * Jackson matches keys case-sensitively by default, so the JSON must use Asset exactly as
     * written; if the key is absent, the list keeps its empty default.
     */
    @JsonProperty(value = "Asset")
    private ArrayList<ContentAsset> contentAssets = new ArrayList<>();

    public ContentAssetsHolder() {

    }

    public ArrayList<ContentAsset> getContentAssets() {
        return contentAssets;
    }

    public void setContentAssets(ArrayList<ContentAsset> contentAssets) {
        this.contentAssets = contentAssets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each asset is written by its own writeToParcel and rebuilt with ContentAsset.CREATOR in
        // the Parcel constructor.
        dest.writeTypedList(this.contentAssets);
    }

    protected ContentAssetsHolder(Parcel in) {
        this.contentAssets = in.createTypedArrayList(ContentAsset.CREATOR);
    }

    public static final Parcelable.Creator<ContentAssetsHolder> CREATOR = new Parcelable.Creator<ContentAssetsHolder>() {
        @Override
        public ContentAssetsHolder createFromParcel(Parcel source) {
            return new ContentAssetsHolder(source);
        }

        @Override
        public ContentAssetsHolder[] newArray(int size) {
            return new ContentAssetsHolder[size];
        }
    };
}
