package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A manufacturer with its logo and background image IDs and URLs.
 */
public class CleanContentManufacturer implements Parcelable {

    private String id;
    private String name;
    private String logoID;
    private String logoUrl;
    private String backgroundID;
    private String backgroundUrl;

    public CleanContentManufacturer() {

    }

    public String getBackgroundID() {
        return backgroundID;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getId() {
        return id;
    }

    public String getLogoID() {
        return logoID;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setBackgroundID(String backgroundID) {
        this.backgroundID = backgroundID;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogoID(String logoID) {
        this.logoID = logoID;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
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
        // Order must match the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logoID);
        dest.writeString(this.logoUrl);
        dest.writeString(this.backgroundID);
        dest.writeString(this.backgroundUrl);
    }

    protected CleanContentManufacturer(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.logoID = in.readString();
        this.logoUrl = in.readString();
        this.backgroundID = in.readString();
        this.backgroundUrl = in.readString();
    }

    public static final Parcelable.Creator<CleanContentManufacturer> CREATOR = new Parcelable.Creator<CleanContentManufacturer>() {
        @Override
        public CleanContentManufacturer createFromParcel(Parcel source) {
            return new CleanContentManufacturer(source);
        }

        @Override
        public CleanContentManufacturer[] newArray(int size) {
            return new CleanContentManufacturer[size];
        }
    };
}
