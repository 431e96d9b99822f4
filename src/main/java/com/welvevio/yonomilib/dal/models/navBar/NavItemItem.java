/*
 * Holds two int IDs and a checked flag for an INavItem, and the flag is the only field that can
 * change after construction. The parcel writer and the Parcel constructor must keep the same
 * order: titleID, drawableID, then the flag.
 */
package com.welvevio.yonomilib.dal.models.navBar;

import android.os.Parcel;
import android.os.Parcelable;

public class NavItemItem implements INavItem {

    /* Private */
    private int titleID = 0;
    private int drawableID = 0;
    private boolean isChecked = false;

    /* Constructors */
    public NavItemItem(int titleID, int drawableID) {

        this.titleID = titleID;
        this.drawableID = drawableID;
    }

    /* Accessors */

    public int getDrawableID() {

        return drawableID;
    }

    public int getTitleID() {

        return titleID;
    }

    public boolean isChecked() {

        return isChecked;
    }

    /**
     * The only mutator; the two IDs stay as given to the constructor.
     */
    public void setChecked(boolean checked) {

        isChecked = checked;
    }

    /* Functions */

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.titleID);
        dest.writeInt(this.drawableID);
        // The flag is stored as a single byte, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    protected NavItemItem(Parcel in) {

        this.titleID = in.readInt();
        this.drawableID = in.readInt();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<NavItemItem> CREATOR = new Parcelable.Creator<NavItemItem>() {

        @Override
        public NavItemItem createFromParcel(Parcel source) {

            return new NavItemItem(source);
        }

        @Override
        public NavItemItem[] newArray(int size) {

            return new NavItemItem[size];
        }
    };
}
