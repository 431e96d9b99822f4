/*
 * Models a trigger step of a routine. Jackson fills the trigger ID, the device-type trigger ID and
 * the value map. The base class's getWelvevioLogic uses the two lookups here to pair the device's
 * own trigger entry with the device type's trigger template. Parcel data starts with the base
 * class fields, followed by the three fields declared here.
 */
package com.welvevio.yonomilib.dal.models.routine.logic;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceLogic;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

import java.util.LinkedHashMap;

public class RoutineTrigger extends RoutineLogic {

    /**
     * Matched against the loaded device's triggers in getDeviceLogic; when it is null that lookup
     * is skipped, and the template's parameters are filled.
     */
    @JsonProperty("trigger_id")
    private String eventID;

    @JsonProperty("devicetype_trigger_id")
    private String deviceTypeEventID;

    /**
     * Raw parameter values keyed by parameter ID, read from the JSON key value;
     * RoutineLogic.getRoutineValues converts it into RoutineValue entries.
     */
    @JsonProperty("value")
    private LinkedHashMap<String, Object> value;

    @Override
    protected DeviceLogic getDeviceLogic() {
        // Returns null when no device is loaded or eventID is null; otherwise the device's trigger
        // with that ID, whose parameters replace the template's in getWelvevioLogic.
        return getDevice() != null && getEventID() != null ? getDevice().getDeviceTriggerByID(getEventID()) : null;
    }

    @Override
    public String getDeviceTypeEventID() {
        return deviceTypeEventID;
    }

    @Override
    public String getEventID() {
        return eventID;
    }

    @Override
    public LinkedHashMap<String, Object> getValue() {
        return value;
    }

    @Override
    protected WelvevioLogic getWelvevioLogicForLogic() {
        // Returns null when no device or device type is loaded. Otherwise it returns the
        // device-type trigger matching deviceTypeEventID.
        return getDevice() == null || getDevice().getDeviceType() == null ? null : getDevice().getDeviceType().getTriggerByID(getDeviceTypeEventID());
    }

    @Override
    public void setDeviceTypeEventID(String deviceTypeEventID) {
        this.deviceTypeEventID = deviceTypeEventID;
    }

    @Override
    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    @Override
    public void setValue(LinkedHashMap<String, Object> value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first, then these three, in the order the Parcel constructor
        // reads them back.
        super.writeToParcel(dest, flags);
        dest.writeString(this.eventID);
        dest.writeString(this.deviceTypeEventID);
        dest.writeSerializable(this.value);
    }

    public RoutineTrigger() {
    }

    protected RoutineTrigger(Parcel in) {
        super(in);
        this.eventID = in.readString();
        this.deviceTypeEventID = in.readString();
        this.value = (LinkedHashMap<String, Object>) in.readSerializable();
    }

    /**
     * Used by Parcel readers to rebuild triggers through the protected Parcel constructor, and to
     * size arrays of them.
     */
    public static final Parcelable.Creator<RoutineTrigger> CREATOR = new Parcelable.Creator<RoutineTrigger>() {
        @Override
        public RoutineTrigger createFromParcel(Parcel source) {
            return new RoutineTrigger(source);
        }

        @Override
        public RoutineTrigger[] newArray(int size) {
            return new RoutineTrigger[size];
        }
    };
}
