/*
 * Pairs a Wi-Fi SSID with a selected flag that defaults to false and can be changed with
 * setSelected. Both values are parceled, the SSID first and then the flag.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiSelect implements Parcelable {

    private String ssid;
    private boolean isSelected = false;

    public WifiSelect(String ssid){
        this.ssid = ssid;
    }

    public WifiSelect(String ssid, boolean isSelected){
        this.ssid = ssid;
        this.isSelected = isSelected;
    }

    protected WifiSelect(Parcel in) {
        ssid = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true. It comes after the SSID, matching writeToParcel.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<WifiSelect> CREATOR = new Creator<WifiSelect>() {
        @Override
        public WifiSelect createFromParcel(Parcel in) {
            return new WifiSelect(in);
        }

        @Override
        public WifiSelect[] newArray(int size) {
            return new WifiSelect[size];
        }
    };

    public String getSsid() {
        return ssid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
