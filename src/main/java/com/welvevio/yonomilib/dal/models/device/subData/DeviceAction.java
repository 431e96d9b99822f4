/*
 * Maps one device action between JSON and an Android Parcel, using the lastUsed and logicID fields
 * inherited from DeviceLogic. Jackson binds them to "last_executed" and "action_def" through the
 * overridden getters and setters. writeToParcel and the Parcel constructor must keep the same
 * order: superclass data, then the timestamp, then the LogicID.
 */
package com.welvevio.yonomilib.dal.models.device.subData;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class DeviceAction extends DeviceLogic {

    public DeviceAction() { }

    /**
     * The pattern writes Z as literal text, so only the UTC timezone setting makes the time really
     * UTC; the setter carries the same format so parsing matches.
     */
    @JsonFormat(locale = "##default", pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING, timezone = "UTC")
    @Override @JsonProperty("last_executed")
    public Date getLastUsed() {
        return lastUsed;
    }

    @Override @JsonProperty("action_def")
    public LogicID getLogicID() {
        return logicID;
    }

    @JsonIgnore
    public boolean isLocal() {
        // Yields false when logicID is null, and equalsIgnoreCase also gives false for a null
        // control type; "LOCAL" counts as local. JsonIgnore keeps this derived flag out of JSON.
        return logicID != null && "local".equalsIgnoreCase(logicID.getControlType());
    }

    @JsonFormat(locale = "##default", pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING, timezone = "UTC")
    @Override @JsonProperty("last_executed")
    public void setLastUsed(Date lastUsed) {
        this.lastUsed = lastUsed;
    }

    @Override @JsonProperty("action_def")
    public void setLogicID(LogicID logicID) {
        this.logicID = logicID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null date is written as -1 so the long slot is always present; the Parcel constructor
        // turns -1 back into null.
        dest.writeLong(lastUsed != null ? lastUsed.getTime() : -1);
        dest.writeParcelable(this.logicID, flags);
    }

    protected DeviceAction(Parcel in) {
        super(in);
        long tmpLastUsed = in.readLong();
        this.lastUsed = tmpLastUsed == -1 ? null : new Date(tmpLastUsed);
        this.logicID = in.readParcelable(LogicID.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DeviceAction> CREATOR = new Parcelable.Creator<DeviceAction>() {
        @Override
        public DeviceAction createFromParcel(Parcel source) {
            return new DeviceAction(source);
        }

        @Override
        public DeviceAction[] newArray(int size) {
            return new DeviceAction[size];
        }
    };
}
