/*
 * Maps one device trigger between JSON and an Android Parcel, storing its last firing time under
 * "last_triggered" and its definition under "trigger_def" in the lastUsed and logicID fields from
 * DeviceLogic. Superclass data is parcelled first, then the timestamp, then the LogicID, and the
 * Parcel constructor must read in that order.
 */
package com.welvevio.yonomilib.dal.models.device.subData;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class DeviceTrigger extends DeviceLogic {

    public DeviceTrigger() { }

    /**
     * The getter and setter carry the same pattern and UTC timezone, so the time Jackson writes is
     * the time it reads back.
     */
    @JsonFormat(locale = "##default", pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING, timezone = "UTC")
    @Override @JsonProperty("last_triggered")
    public Date getLastUsed() {
        return lastUsed;
    }

    @Override @JsonProperty("trigger_def")
    public LogicID getLogicID() {
        return logicID;
    }

    @JsonFormat(locale = "##default", pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING, timezone = "UTC")
    @Override @JsonProperty("last_triggered")
    public void setLastUsed(Date lastUsedTrigger) {
        this.lastUsed = lastUsedTrigger;
    }

    @Override @JsonProperty("trigger_def")
    public void setLogicID(LogicID logicID) {
        this.logicID = logicID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.lastUsed != null ? this.lastUsed.getTime() : -1);
        dest.writeParcelable(this.logicID, flags);
    }

    protected DeviceTrigger(Parcel in) {
        super(in);
        long tmpLastUsedTrigger = in.readLong();
        // Reverses the -1 written for a null date in writeToParcel; any other value becomes a Date
        // at that millisecond count.
        this.lastUsed = tmpLastUsedTrigger == -1 ? null : new Date(tmpLastUsedTrigger);
        this.logicID = in.readParcelable(LogicID.class.getClassLoader());
    }

    public static final Parcelable.Creator<DeviceTrigger> CREATOR = new Parcelable.Creator<DeviceTrigger>() {
        @Override
        public DeviceTrigger createFromParcel(Parcel source) {
            return new DeviceTrigger(source);
        }

        @Override
        public DeviceTrigger[] newArray(int size) {
            return new DeviceTrigger[size];
        }
    };
}
