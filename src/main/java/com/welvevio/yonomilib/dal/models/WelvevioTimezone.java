/*
 * Holds four timezone values (two int offsets, an ID and a name) as public fields with getters and
 * setters, and lets instances cross Android process or component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WelvevioTimezone implements Parcelable{
    @JsonProperty("") public int dstOffset;
    @JsonProperty("") public int rawOffset;
    @JsonProperty("") public String timezoneID;
    @JsonProperty("") public String timezoneName;

    public WelvevioTimezone(){}

    public int getDstOffset() {
        return dstOffset;
    }

    public int getRawOffset() {
        return rawOffset;
    }

    public String getTimezoneID() {
        return timezoneID;
    }

    public String getTimezoneName() {
        return timezoneName;
    }

    public void setDstOffset(int dstOffset) {
        this.dstOffset = dstOffset;
    }

    public void setRawOffset(int rawOffset) {
        this.rawOffset = rawOffset;
    }

    public void setTimezoneID(String timezoneID) {
        this.timezoneID = timezoneID;
    }

    public void setTimezoneName(String timezoneName) {
        this.timezoneName = timezoneName;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes two ints and then two strings; reordering these lines without changing the
        // constructor below would hand values to the wrong fields.
        parcel.writeInt(dstOffset);
        parcel.writeInt(rawOffset);
        parcel.writeString(timezoneID);
        parcel.writeString(timezoneName);
    }

    /**
     * Reads back in the exact write order: dstOffset, rawOffset, timezoneID, timezoneName.
     */
    public WelvevioTimezone(Parcel in){
        dstOffset = in.readInt();
        rawOffset = in.readInt();
        timezoneID = in.readString();
        timezoneName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<WelvevioTimezone> CREATOR = new Parcelable.Creator<WelvevioTimezone>(){
        @Override
        public WelvevioTimezone createFromParcel(Parcel parcel) {
            return new WelvevioTimezone(parcel);
        }

        @Override
        public WelvevioTimezone[] newArray(int i) {
            // Returns an array of i null slots for the framework to fill.
            return new WelvevioTimezone[i];
        }
    };
}
