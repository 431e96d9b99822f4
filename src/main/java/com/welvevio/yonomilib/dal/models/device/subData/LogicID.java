package com.welvevio.yonomilib.dal.models.device.subData;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The definition a device's action, condition or trigger points at ("action_def", "condition_def",
 * "trigger_def"). id is the "_id" of the matching logic in the device type.
 */
public class LogicID implements Parcelable {

    @JsonProperty("_id")
    private String id;
    @JsonProperty("control_type")
    private String controlType;
    @JsonProperty("hidden")
    private boolean hidden;
    @JsonProperty("order")
    private int order;

    public LogicID() {
    }

    public String getControlType() {
        return controlType;
    }

    public String getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match LogicID(Parcel).
        dest.writeString(this.id);
        dest.writeString(this.controlType);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeInt(this.order);
    }

    protected LogicID(Parcel in) {
        this.id = in.readString();
        this.controlType = in.readString();
        this.hidden = in.readByte() != 0;
        this.order = in.readInt();
    }

    public static final Parcelable.Creator<LogicID> CREATOR = new Parcelable.Creator<LogicID>() {
        @Override
        public LogicID createFromParcel(Parcel source) {
            return new LogicID(source);
        }

        @Override
        public LogicID[] newArray(int size) {
            return new LogicID[size];
        }
    };
}
