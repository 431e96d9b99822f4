/*
 * A stateless INavItem whose parcel form is empty: writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so any instance round-trips to an equivalent one.
 */
package com.welvevio.yonomilib.dal.models.navBar;

import android.os.Parcel;
import android.os.Parcelable;

public class NavItemDivider implements INavItem {

    public NavItemDivider() {
    }

    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * Must stay empty for as long as the Parcel constructor reads nothing, or data after this item
     * in the same parcel would be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected NavItemDivider(Parcel in) {
    }

    public static final Parcelable.Creator<NavItemDivider> CREATOR = new Parcelable.Creator<NavItemDivider>() {

        @Override
        public NavItemDivider createFromParcel(Parcel source) {

            return new NavItemDivider(source);
        }

        @Override
        public NavItemDivider[] newArray(int size) {

            return new NavItemDivider[size];
        }
    };
}
