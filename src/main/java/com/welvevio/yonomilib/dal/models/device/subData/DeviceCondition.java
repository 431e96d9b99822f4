/*
 * Maps one device condition between JSON and an Android Parcel, storing its time under
 * "last_state_change" and its definition under "condition_def" in the inherited lastUsed and
 * logicID fields. The Parcel constructor reads back in the order writeToParcel writes: superclass
 * data, then the timestamp, then the LogicID.
 */
package com.welvevio.yonomilib.dal.models.device.subData;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class DeviceCondition extends DeviceLogic {

    public DeviceCondition() { }

    /**
     * The literal 'Z' in the pattern relies on timezone UTC to be accurate, and the setter uses
     * the same format so a written value parses back.
     */
    @JsonFormat(locale = "##default", pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING, timezone = "UTC")
    @Override @JsonProperty("last_state_change")
    public Date getLastUsed() {
        return lastUsed;
    }

    @Override @JsonProperty("condition_def")
    public LogicID getLogicID() {
        return logicID;
    }

    @JsonFormat(locale = "##default", pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING, timezone = "UTC")
    @Override @JsonProperty("last_state_change")
    public void setLastUsed(Date lastUsedStateChange) {
        this.lastUsed = lastUsedStateChange;
    }

    @Override @JsonProperty("condition_def")
    public void setLogicID(LogicID logicID) {
        this.logicID = logicID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // -1 stands for a missing date, so null survives the round trip: null is written as -1 and
        // read back as null.
        dest.writeLong(this.lastUsed != null ? this.lastUsed.getTime() : -1);
        dest.writeParcelable(this.logicID, flags);
    }

    protected DeviceCondition(Parcel in) {
        super(in);
        long tmpLastUsedStateChange = in.readLong();
        this.lastUsed = tmpLastUsedStateChange == -1 ? null : new Date(tmpLastUsedStateChange);
        this.logicID = in.readParcelable(LogicID.class.getClassLoader());
    }

    public static final Parcelable.Creator<DeviceCondition> CREATOR = new Parcelable.Creator<DeviceCondition>() {
        @Override
        public DeviceCondition createFromParcel(Parcel source) {
            return new DeviceCondition(source);
        }

        @Override
        public DeviceCondition[] newArray(int size) {
            return new DeviceCondition[size];
        }
    };
}
