/*
 * Extends CleanContent with an ordered list of child content items that can be added one at a time
 * or replaced whole. Its Parcel form is the base fields first, then the children.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Clean content parent objects can have child content items.
 */
public class CleanContentParent extends CleanContent {

    private ArrayList<CleanContent> childern = new ArrayList<>();

    public CleanContentParent() {

    }

    public void addChild(CleanContent cleanContent) {
        this.childern.add(cleanContent);
    }

    public ArrayList<CleanContent> getChildern() {
        return childern;
    }

    public void setChildern(ArrayList<CleanContent> childern) {
        this.childern = childern;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must come first because the Parcel constructor calls super(in) before
        // reading the children.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.childern);
    }

    protected CleanContentParent(Parcel in) {
        super(in);
        this.childern = in.createTypedArrayList(CleanContent.CREATOR);
    }

    /**
     * Hides the base class CREATOR, so unparcelling through this field yields a CleanContentParent
     * with its children.
     */
    public static final Parcelable.Creator<CleanContentParent> CREATOR = new Parcelable.Creator<CleanContentParent>() {
        @Override
        public CleanContentParent createFromParcel(Parcel source) {
            return new CleanContentParent(source);
        }

        @Override
        public CleanContentParent[] newArray(int size) {
            return new CleanContentParent[size];
        }
    };
}
