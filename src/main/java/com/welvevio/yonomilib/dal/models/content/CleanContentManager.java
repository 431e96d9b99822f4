/*
 * Takes a flat list of categories and splits it once, at construction, into plain categories and
 * manufacturers by each item's type tag, keeping their input order. It also holds a sort value
 * that defaults to CATEGORY. Both lists and the sort value can be passed through a Parcel.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CleanContentManager implements Parcelable {

    private ArrayList<CleanContentCategory> cleanContentCategories = new ArrayList<>();
    private ArrayList<CleanContentCategory> cleanContentMfgs = new ArrayList<>();

    /**
     * Uses the same tag values as CleanContentCategory's type; setSort accepts any int.
     */
    private int sort = CleanContentCategory.CATEGORY;

    public CleanContentManager(ArrayList<CleanContentCategory> cleanContentCategories) {
        //Create lists for categories and manufacturers
        for (CleanContentCategory item : cleanContentCategories) {
            // Any type other than MANUFACTURER, including the default, goes to the category list;
            // for example, [category, manufacturer, category] gives two categories and one
            // manufacturer, and the same objects are shared, not copied.
            if (item.getType() == CleanContentCategory.MANUFACTURER) {
                this.cleanContentMfgs.add(item);
            } else  {
                this.cleanContentCategories.add(item);
            }
        }
    }

    public ArrayList<CleanContentCategory> getCleanContentCategories() {
        return cleanContentCategories;
    }

    public ArrayList<CleanContentCategory> getCleanContentMfgs() {
        return cleanContentMfgs;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.cleanContentCategories);
        dest.writeTypedList(this.cleanContentMfgs);
        dest.writeInt(this.sort);
    }

    protected CleanContentManager(Parcel in) {
        this.cleanContentCategories = in.createTypedArrayList(CleanContentCategory.CREATOR);
        this.cleanContentMfgs = in.createTypedArrayList(CleanContentCategory.CREATOR);
        this.sort = in.readInt();
    }

    public static final Parcelable.Creator<CleanContentManager> CREATOR = new Parcelable.Creator<CleanContentManager>() {
        @Override
        public CleanContentManager createFromParcel(Parcel source) {
            return new CleanContentManager(source);
        }

        @Override
        public CleanContentManager[] newArray(int size) {
            return new CleanContentManager[size];
        }
    };
}
