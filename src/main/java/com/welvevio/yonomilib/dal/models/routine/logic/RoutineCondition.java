/*
 * Models a condition step of a routine. Jackson fills the condition ID, the device-type condition
 * ID and the value map. The base class's getWelvevioLogic uses the two lookups here to pair the
 * device's own condition entry with the device type's condition template. Parcel data starts with
 * the base class fields, followed by the three fields declared here.
 */
package com.welvevio.yonomilib.dal.models.routine.logic;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceLogic;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

import java.util.LinkedHashMap;

public class RoutineCondition extends RoutineLogic {

    /**
     * Passed to getDeviceConditionByID even when null, unlike actions and triggers, which skip the
     * device lookup for a null ID.
     */
    @JsonProperty("condition_id")
    private String eventID;

    @JsonProperty("devicetype_condition_id")
    private String deviceTypeEventID;

    /**
     * Raw parameter values keyed by parameter ID, read from the JSON key value;
     * RoutineLogic.getRoutineValues converts it into RoutineValue entries.
     */
    @JsonProperty("value")
    private LinkedHashMap<String, Object> value;

    @Override
    protected DeviceLogic getDeviceLogic() {
        // Returns null only when no device can be loaded; the entry found here supplies the
        // parameter list that getWelvevioLogic fills instead of the template's.
        return getDevice() == null ? null : getDevice().getDeviceConditionByID(getEventID());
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
        // Returns null when no device is loaded or the device has no device type. Otherwise it
        // returns the device-type condition matching deviceTypeEventID.
        return getDevice() == null || getDevice().getDeviceType() == null ? null : getDevice().getDeviceType().getConditionByID(getDeviceTypeEventID());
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

    public RoutineCondition() {
    }

    protected RoutineCondition(Parcel in) {
        super(in);
        this.eventID = in.readString();
        this.deviceTypeEventID = in.readString();
        this.value = (LinkedHashMap<String, Object>) in.readSerializable();
    }

    /**
     * Used by Parcel readers to rebuild conditions through the protected Parcel constructor, and
     * to size arrays of them.
     */
    public static final Parcelable.Creator<RoutineCondition> CREATOR = new Parcelable.Creator<RoutineCondition>() {
        @Override
        public RoutineCondition createFromParcel(Parcel source) {
            return new RoutineCondition(source);
        }

        @Override
        public RoutineCondition[] newArray(int size) {
            return new RoutineCondition[size];
        }
    };
}
