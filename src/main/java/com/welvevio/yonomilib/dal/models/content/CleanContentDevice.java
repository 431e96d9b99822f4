/*
 * Describes one device: its name and URL, icon, header and header icon image ids and URLs, and the
 * ids of the categories it belongs to. It also carries its manufacturer's id plus a
 * CleanContentManufacturer object that may be null. Category ids build up through addCategoryID or
 * are replaced whole by setCategoryIDs. The whole device, including the manufacturer object, can
 * be written to a Parcel and rebuilt in the same field order. This is how CleanContentCategory
 * carries its device list through a Parcel.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CleanContentDevice implements Parcelable {

    private String id;
    private String name;
    private String deviceUrl;
    private String iconID;
    private String iconUrl;
    private String headerID;
    private String headerUrl;
    private String headerIconID;
    private String headerIconUrl;
    /**
     * mfgID and cleanContentManufacturer are set separately, and nothing here keeps them in step.
     */
    private String mfgID;
    private CleanContentManufacturer cleanContentManufacturer;
    /**
     * Starts empty so addCategoryID works on a new object; after setCategoryIDs(null), or a Parcel
     * holding a null list, a later addCategoryID throws NullPointerException.
     */
    private ArrayList<String> categoryIDs = new ArrayList<>();

    public CleanContentDevice() {

    }

    /**
     * No duplicate check, so adding the same id twice stores it twice.
     */
    public void addCategoryID(String categoryID) {
        categoryIDs.add(categoryID);
    }

    public ArrayList<String> getCategoryIDs() {
        return categoryIDs;
    }

    public CleanContentManufacturer getCleanContentManufacturer() {
        return cleanContentManufacturer;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public String getHeaderID() {
        return headerID;
    }

    public String getHeaderIconID() {
        return headerIconID;
    }

    public String getHeaderIconUrl() {
        return headerIconUrl;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public String getIconID() {
        return iconID;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getMfgID() {
        return mfgID;
    }

    public String getName() {
        return name;
    }

    public void setCategoryIDs(ArrayList<String> categoryIDs) {
        this.categoryIDs = categoryIDs;
    }

    public void setCleanContentManufacturer(CleanContentManufacturer cleanContentManufacturer) {
        this.cleanContentManufacturer = cleanContentManufacturer;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public void setHeaderID(String headerID) {
        this.headerID = headerID;
    }

    public void setHeaderIconID(String headerIconID) {
        this.headerIconID = headerIconID;
    }

    public void setHeaderIconUrl(String headerIconUrl) {
        this.headerIconUrl = headerIconUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public void setIconID(String iconID) {
        this.iconID = iconID;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMfgID(String mfgID) {
        this.mfgID = mfgID;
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
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.deviceUrl);
        dest.writeString(this.iconID);
        dest.writeString(this.iconUrl);
        dest.writeString(this.headerID);
        dest.writeString(this.headerUrl);
        dest.writeString(this.headerIconID);
        dest.writeString(this.headerIconUrl);
        dest.writeString(this.mfgID);
        // writeParcelable stores the class name before the object's own fields, or a null marker
        // when no manufacturer is set, so the reading side gets null back in that case.
        dest.writeParcelable(this.cleanContentManufacturer, flags);
        dest.writeStringList(this.categoryIDs);
    }

    protected CleanContentDevice(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.deviceUrl = in.readString();
        this.iconID = in.readString();
        this.iconUrl = in.readString();
        this.headerID = in.readString();
        this.headerUrl = in.readString();
        this.headerIconID = in.readString();
        this.headerIconUrl = in.readString();
        this.mfgID = in.readString();
        // The class loader given here must be able to find CleanContentManufacturer when its
        // stored class name is read back.
        this.cleanContentManufacturer = in.readParcelable(CleanContentManufacturer.class.getClassLoader());
        // Read last, matching the last write in writeToParcel.
        this.categoryIDs = in.createStringArrayList();
    }

    public static final Parcelable.Creator<CleanContentDevice> CREATOR = new Parcelable.Creator<CleanContentDevice>() {
        @Override
        public CleanContentDevice createFromParcel(Parcel source) {
            return new CleanContentDevice(source);
        }

        @Override
        public CleanContentDevice[] newArray(int size) {
            return new CleanContentDevice[size];
        }
    };
}
