/*
 * Pairs a string with a checked flag that starts false and lets Android parcel the pair.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckableString implements Parcelable {
    private boolean isChecked = false;
    private String string;

    public CheckableString(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setString(String string) {
        this.string = string;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as one byte, 1 for checked and 0 for not. The Parcel constructor
        // reads it back before the string.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.string);
    }

    public CheckableString(boolean isChecked, String string) {
        this.isChecked = isChecked;
        this.string = string;
    }

    protected CheckableString(Parcel in) {
        // Any nonzero byte reads as checked, which matches the 1 written above.
        this.isChecked = in.readByte() != 0;
        this.string = in.readString();
    }

    public static final Creator<CheckableString> CREATOR = new Creator<CheckableString>() {
        @Override
        public CheckableString createFromParcel(Parcel source) {
            return new CheckableString(source);
        }

        @Override
        public CheckableString[] newArray(int size) {
            return new CheckableString[size];
        }
    };
}
