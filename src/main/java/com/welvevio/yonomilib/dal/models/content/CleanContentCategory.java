/*
 * Groups devices under a named, ordered category with logo and background image ids and URLs. An
 * int tag marks whether the group is a plain category or a manufacturer. The tag reuses two string
 * resource ids as its two values, and CleanContentManager splits a list of these objects by that
 * tag. Devices are added one by one through addChild or set as a whole list. The whole object,
 * devices included, can be written to a Parcel and rebuilt from it.
 */
package com.welvevio.yonomilib.dal.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvevio.yonomilib.R;

import java.util.ArrayList;

public class CleanContentCategory implements Parcelable {

    /**
     * Both tag values are string resource ids rather than small constants, so compare against
     * these fields and not against literal numbers.
     */
    public static final int MANUFACTURER = R.string.support_category_mfg;
    public static final int CATEGORY = R.string.support_category;

    private String id;
    private String name;
    private int order;
    private String logoID;
    private String logoUrl;
    private String backgroundID;
    private String backgroundUrl;
    private ArrayList<CleanContentDevice> cleanContentDevices = new ArrayList<>();

    /**
     * New objects default to CATEGORY, so only those explicitly set to MANUFACTURER end up in
     * CleanContentManager's manufacturer list.
     */
    private int type = CATEGORY;

    public CleanContentCategory() {
    }

    /**
     * Appends to whatever list is current, which setCleanContentDevices may have replaced;
     * duplicates are kept.
     */
    public void addChild(CleanContentDevice cleanContentDevice) {
        this.cleanContentDevices.add(cleanContentDevice);
    }

    public String getBackgroundID() {
        return backgroundID;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public ArrayList<CleanContentDevice> getCleanContentDevices() {
        return cleanContentDevices;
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

    public int getOrder() {
        return order;
    }

    public int getType() {
        return type;
    }

    public void setBackgroundID(String backgroundID) {
        this.backgroundID = backgroundID;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setCleanContentDevices(ArrayList<CleanContentDevice> cleanContentDevices) {
        this.cleanContentDevices = cleanContentDevices;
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

    public void setOrder(int order) {
        this.order = order;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.order);
        dest.writeString(this.logoID);
        dest.writeString(this.logoUrl);
        dest.writeString(this.backgroundID);
        dest.writeString(this.backgroundUrl);
        // writeTypedList writes each device through its own writeToParcel, and
        // createTypedArrayList in the Parcel constructor rebuilds them with
        // CleanContentDevice.CREATOR, so the device format nests inside this one.
        dest.writeTypedList(this.cleanContentDevices);
        // Written after the device list, matching the read order in the Parcel constructor.
        dest.writeInt(this.type);
    }

    protected CleanContentCategory(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.order = in.readInt();
        this.logoID = in.readString();
        this.logoUrl = in.readString();
        this.backgroundID = in.readString();
        this.backgroundUrl = in.readString();
        this.cleanContentDevices = in.createTypedArrayList(CleanContentDevice.CREATOR);
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<CleanContentCategory> CREATOR = new Parcelable.Creator<CleanContentCategory>() {
        @Override
        public CleanContentCategory createFromParcel(Parcel source) {
            return new CleanContentCategory(source);
        }

        @Override
        public CleanContentCategory[] newArray(int size) {
            return new CleanContentCategory[size];
        }
    };
}
