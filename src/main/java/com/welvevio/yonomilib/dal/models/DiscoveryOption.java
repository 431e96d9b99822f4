/*
 * Holds a title ID, an icon ID and an optional tint ID for one option, and parcels them in the
 * order title, icon, tint.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoveryOption implements Parcelable {
    private int iconID;
    private int titleID;
    /**
     * Boxed so that null can mean no tint. The two-argument constructor leaves it null.
     */
    private Integer tintID;

    public DiscoveryOption(int titleID, int iconID) {
        this.titleID = titleID;
        this.iconID = iconID;
    }

    public int getIconID() {
        return iconID;
    }

    public Integer getTintID() {
        return tintID;
    }

    public int getTitleID() {
        return titleID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public void setTintID(Integer tintID) {
        this.tintID = tintID;
    }

    public void setTitleID(int titleID) {
        this.titleID = titleID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.titleID);
        dest.writeInt(this.iconID);
        // writeValue is used because the tint may be null: it tags the value's type, and the
        // Parcel constructor reads it back with readValue in the same position.
        dest.writeValue(this.tintID);
    }

    public DiscoveryOption(int titleID, int iconID, Integer tintID) {
        this.titleID = titleID;
        this.iconID = iconID;
        this.tintID = tintID;
    }

    protected DiscoveryOption(Parcel in) {
        this.titleID = in.readInt();
        this.iconID = in.readInt();
        // readValue returns Object, so the result is cast back to Integer. A null that was written
        // comes back as null.
        this.tintID = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<DiscoveryOption> CREATOR = new Creator<DiscoveryOption>() {
        @Override
        public DiscoveryOption createFromParcel(Parcel source) {
            return new DiscoveryOption(source);
        }

        @Override
        public DiscoveryOption[] newArray(int size) {
            return new DiscoveryOption[size];
        }
    };
}
