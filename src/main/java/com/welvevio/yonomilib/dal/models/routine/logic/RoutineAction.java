/*
 * Models an action step of a routine. Jackson fills the action ID, the device-type action ID and
 * the params map. The base class's getWelvevioLogic then uses the two lookups here to find the
 * device's own action entry and the device type's action template. Parcel data starts with the
 * base class fields, followed by the three fields declared here.
 */
package com.welvevio.yonomilib.dal.models.routine.logic;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceLogic;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

import java.util.LinkedHashMap;

public class RoutineAction extends RoutineLogic {

    /**
     * Matched against the loaded device's actions in getDeviceLogic; when it is null that lookup
     * is skipped, and the step is filled using the template's parameters alone.
     */
    @JsonProperty("action_id")
    private String eventID;

    @JsonProperty("devicetype_action_id")
    private String deviceTypeEventID;

    /**
     * Raw parameter values keyed by parameter ID, read from the JSON key params where conditions
     * and triggers use value; RoutineLogic.getRoutineValues converts it into RoutineValue entries.
     */
    @JsonProperty("params")
    private LinkedHashMap<String, Object> value;

    @Override
    protected DeviceLogic getDeviceLogic() {
        return getDevice() != null && getEventID() != null ? getDevice().getDeviceActionByID(getEventID()) : null;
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
        // Yields null when no device is loaded or the device has no device type; otherwise the
        // device type's action whose ID equals deviceTypeEventID, which getWelvevioLogic needs to
        // be non-null to fill anything.
        return getDevice() != null && (getDevice() == null || getDevice().getDeviceType() != null) ? getDevice().getDeviceType().getActionByID(getDeviceTypeEventID()) : null;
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
        // Base fields are written first and the Parcel constructor reads them in the same order,
        // so the two methods must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(this.eventID);
        dest.writeString(this.deviceTypeEventID);
        dest.writeSerializable(this.value);
    }

    public RoutineAction() {
    }

    protected RoutineAction(Parcel in) {
        super(in);
        this.eventID = in.readString();
        this.deviceTypeEventID = in.readString();
        this.value = (LinkedHashMap<String, Object>) in.readSerializable();
    }

    /**
     * Used by Parcel readers to rebuild actions through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<RoutineAction> CREATOR = new Parcelable.Creator<RoutineAction>() {
        @Override
        public RoutineAction createFromParcel(Parcel source) {
            return new RoutineAction(source);
        }

        @Override
        public RoutineAction[] newArray(int size) {
            return new RoutineAction[size];
        }
    };
}
