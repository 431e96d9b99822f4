package com.welvevio.yonomilib.dal.models.routine;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One message of a routine reply, run on the phone: a notification, a local command, a command to
 * confirm or a stream. Its body holds the message's own keys ("message", "rule_id",
 * "requestProtocol", "requestData", ...).
 */
public class RoutineMessage implements Parcelable {

    @JsonProperty("type")
    private String type;

    @JsonProperty("device_id")
    private String deviceID;

    /**
     * Milliseconds to wait before running the message; 0 runs it at once.
     */
    @JsonProperty("delay")
    private int delay;

    @JsonProperty("body")
    private LinkedHashMap<String, Object> value = new LinkedHashMap<>();

    public RoutineMessage() {
    }

    public int getDelay() {
        return delay;
    }

    public String getDeviceID() {
        return deviceID;
    }

    /**
     * The "requestData" object of the body, or null when the body has none.
     */
    @JsonIgnore
    @SuppressWarnings("unchecked")
    public Map<String, Object> getRequestData() {
        return value == null ? null : (Map<String, Object>) value.get("requestData");
    }

    public String getType() {
        return type;
    }

    public LinkedHashMap<String, Object> getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(deviceID);
        dest.writeInt(delay);
        // Java serialization, so every value in the map must be Serializable.
        dest.writeSerializable(value);
    }

    @SuppressWarnings("unchecked")
    protected RoutineMessage(Parcel in) {
        type = in.readString();
        deviceID = in.readString();
        delay = in.readInt();
        value = (LinkedHashMap<String, Object>) in.readSerializable();
    }

    public static final Parcelable.Creator<RoutineMessage> CREATOR = new Parcelable.Creator<RoutineMessage>() {
        @Override
        public RoutineMessage createFromParcel(Parcel source) {
            return new RoutineMessage(source);
        }

        @Override
        public RoutineMessage[] newArray(int size) {
            return new RoutineMessage[size];
        }
    };
}
