/*
 * Holds one content item (id, manufacturer name, type tag, title, image ids and URLs, a device URL
 * and its parent ids) as a mutable bean that Android can flatten into a Parcel. writeToParcel and
 * the Parcel constructor must handle the fields in the same order. The CREATOR field is what the
 * platform uses to call that constructor when it rebuilds an instance. CleanContentParent extends
 * this class and appends its child list after these fields.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class CleanContent implements Parcelable {

    /**
     * Content types
     */
    public static final String MANUFACTURER = "manufacturer";
    public static final String DEVICE = "device";
    public static final String DEVICE_TYPE = "deviceType";

    /**
     * Source retention means the annotation is dropped at compile time and leaves nothing to check
     * at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPES {
    }

    private String id;
    private String mfgName;
    private String type;
    private String title;
    private String backgroundID;
    private String logoImageID;
    private String deviceImageID;
    private String backgroundImgUrl;
    private String logoImageUrl;
    private String deviceImageUrl;
    private String deviceUrl;

    /**
     * Starts empty so getParentIDs returns a list rather than null on a new object; setParentIDs
     * or unparcelling can still make it null.
     */
    private ArrayList<String> parentIDs = new ArrayList<>();

    public CleanContent() {

    }

    public String getBackgroundID() {
        return backgroundID;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public String getDeviceImageID() {
        return deviceImageID;
    }

    public String getDeviceImageUrl() {
        return deviceImageUrl;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public String getId() {
        return id;
    }

    public String getLogoImageID() {
        return logoImageID;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public String getMfgName() {
        return mfgName;
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes show up in this object
     * and in anything later written to a Parcel.
     */
    public ArrayList<String> getParentIDs() {
        return parentIDs;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setBackgroundID(String backgroundID) {
        this.backgroundID = backgroundID;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public void setDeviceImageID(String deviceImageID) {
        this.deviceImageID = deviceImageID;
    }

    public void setDeviceImageUrl(String deviceImageUrl) {
        this.deviceImageUrl = deviceImageUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogoImageID(String logoImageID) {
        this.logoImageID = logoImageID;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public void setMfgName(String mfgName) {
        this.mfgName = mfgName;
    }

    public void setParentIDs(ArrayList<String> parentIDs) {
        this.parentIDs = parentIDs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero tells the platform that none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one to one;
        // adding, removing or reordering a field here without the same change there shifts every
        // later read.
        dest.writeString(this.id);
        dest.writeString(this.mfgName);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.backgroundID);
        dest.writeString(this.logoImageID);
        dest.writeString(this.deviceImageID);
        dest.writeString(this.backgroundImgUrl);
        dest.writeString(this.logoImageUrl);
        dest.writeString(this.deviceImageUrl);
        dest.writeString(this.deviceUrl);
        // writeStringList also accepts a null list, and createStringArrayList then reads it back
        // as null.
        dest.writeStringList(this.parentIDs);
    }

    /**
     * Protected so that CleanContentParent can call it first and then read its own children from
     * the rest of the Parcel.
     */
    protected CleanContent(Parcel in) {
        this.id = in.readString();
        this.mfgName = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.backgroundID = in.readString();
        this.logoImageID = in.readString();
        this.deviceImageID = in.readString();
        this.backgroundImgUrl = in.readString();
        this.logoImageUrl = in.readString();
        this.deviceImageUrl = in.readString();
        this.deviceUrl = in.readString();
        this.parentIDs = in.createStringArrayList();
    }

    /**
     * The platform finds this public static field by name to rebuild instances; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<CleanContent> CREATOR = new Parcelable.Creator<CleanContent>() {
        @Override
        public CleanContent createFromParcel(Parcel source) {
            return new CleanContent(source);
        }

        @Override
        public CleanContent[] newArray(int size) {
            return new CleanContent[size];
        }
    };
}
