/*
 * Shared base of routine steps: subclasses supply their event IDs, a raw value map and two
 * lookups, and getWelvevioLogic combines them. The device and device type are fetched from their
 * tables on first use and cached in fields, as is the list of RoutineValue entries built from the
 * map. getWelvevioLogic takes the subclass's template logic, attaches the device, prefers the
 * device's own parameter set, and writes each routine value into the parameter with the same ID.
 * Every subclass Parcel layout begins with the fields written here.
 */
package com.welvevio.yonomilib.dal.models.routine.logic;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.DeviceType;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceLogic;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.errors.errorTypes.NullError;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;
import com.welvevio.yonomilib.utilities.WelvevioCalendar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

/**
 * Base for trigger, condition and action steps. Each step holds its device reference and parameter
 * values, and getWelvevioLogic turns it into a WelvevioLogic with current values filled in.
 */
public abstract class RoutineLogic implements Parcelable {
    /**
     * Field initializers also run for the Parcel constructor, so the Crashlytics handle is set
     * before getWelvevioLogic logs.
     */
    private FirebaseCrashlytics mFirebaseCrashlytics = getCrashlyticsInstance();

    @JsonProperty("_id")
    protected String id;

    @JsonProperty("device_id")
    protected String deviceID;

    @JsonProperty("device_type")
    protected String deviceTypeID;

    @JsonProperty("order")
    protected int order;

    /**
     * Built from getValue on first use and then kept; because it is also written to Parcels, an
     * unparcelled step keeps its converted values.
     */
    @JsonIgnore
    protected ArrayList<RoutineValue> routineValues;

    @JsonIgnore
    protected DeviceType deviceType;

    /**
     * Excluded from JSON; filled from DeviceTable on demand or restored from a Parcel.
     */
    @JsonIgnore
    protected Device device;

    public RoutineLogic() {
    }

    public abstract String getDeviceTypeEventID();

    public abstract String getEventID();

    public abstract LinkedHashMap<String, Object> getValue();

    public abstract void setDeviceTypeEventID(String deviceTypeEventID);

    public abstract void setEventID(String eventID);

    public abstract void setValue(LinkedHashMap<String, Object> value);

    private FirebaseCrashlytics getCrashlyticsInstance() {
        // At field initialization the field is still null, so the handle comes from the
        // application; later calls reuse it.
        if (mFirebaseCrashlytics == null) {
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        }
        return mFirebaseCrashlytics;
    }

    @JsonIgnore
    public Device getDevice() {
        // A null result is not cached, so a device missing from the table is queried again on
        // every call.
        if (device == null) {
            device = new DeviceTable().getDevice(deviceID);
        }
        return device;
    }

    public String getDeviceID() {
        return deviceID;
    }

    @JsonIgnore
    public DeviceType getDeviceType() {
        if (deviceType == null) {
            deviceType = new DeviceTypeTable().getDeviceType(deviceTypeID);
        }
        return deviceType;
    }

    public String getDeviceTypeID() {
        return deviceTypeID;
    }

    @JsonIgnore
    protected abstract DeviceLogic getDeviceLogic();

    public String getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    @JsonIgnore
    public ArrayList<RoutineValue> getRoutineValues() {
        // Converted once; a later setValue does not rebuild this list unless setRoutineValues
        // replaces it.
        if (routineValues == null) {
            routineValues = RoutineValue.getRoutineValues(getValue());
        }
        return routineValues;
    }

    @JsonIgnore
    public WelvevioLogic getWelvevioLogic() {
        // Logged before any lookup so that a crash report for a failing step carries the step and
        // device IDs.
        mFirebaseCrashlytics.log("RoutineLogic: " + id);
        mFirebaseCrashlytics.log("DeviceID: " + deviceID);

        // May be null; only its parameter list is used below.
        DeviceLogic deviceLogic = getDeviceLogic();

        WelvevioLogic welvevioLogic = getWelvevioLogicForLogic();

        // Without a template there is nothing to fill, so the miss is recorded as a NullError and
        // callers receive null.
        if (welvevioLogic == null) {
            mFirebaseCrashlytics.log("WelvevioLogic returned null");
            mFirebaseCrashlytics.recordException(new NullError());
            return null;
        }

        welvevioLogic.setDevice(getDevice());

        // The device-specific parameters replace the template's; when the device has no matching
        // entry, the template's own parameters are filled.
        if (deviceLogic != null)
            welvevioLogic.setWelvevioParameters(deviceLogic.getWelvevioParameters());

        welvevioLogic.setOrder(getOrder());

        for (RoutineValue routineValue : getRoutineValues()) {

            // The text null, which a null map value becomes through String.valueOf, is recorded as
            // a NullError and not applied, so the parameter keeps its prior current value.
            if (routineValue.getValue() != null && routineValue.getValue().equalsIgnoreCase("null"))
                mFirebaseCrashlytics.recordException(new NullError());
            else {
                for (WelvevioParameter welvevioParameter : welvevioLogic.getWelvevioParameters()) {
                    // IDs match case-insensitively and every matching parameter receives the
                    // value; for example, a routine value with ID level and value 3 fills a
                    // parameter whose ID is Level.
                    if (welvevioParameter != null && welvevioParameter.getId().equalsIgnoreCase(routineValue.getId())) {

                        // Time parameters take the stored number converted by WelvevioCalendar
                        // with the system zone and today's date, and Long.valueOf throws
                        // NumberFormatException on non-numeric text. Parameters with a list of
                        // values take the entry whose ID equals the stored text. All others take
                        // the text as it is.
                        if (welvevioParameter.getType().equalsIgnoreCase("Time"))
                            welvevioParameter.setCurrentValue(
                                    WelvevioCalendar.newGetTimeStampFromInt(
                                            Long.valueOf(routineValue.getValue()),
                                            ZoneId.systemDefault(), LocalDate.now()));
                        else
                        if (welvevioParameter.getWelvevioValues() != null && !welvevioParameter.getWelvevioValues().isEmpty())
                            welvevioParameter.setCurrentValue(welvevioParameter.getValueByID(routineValue.getValue()));
                        else
                            welvevioParameter.setCurrentValue(routineValue.getValue());
                    }
                }
            }
        }

        return welvevioLogic;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceTypeID(String deviceTypeID) {
        this.deviceTypeID = deviceTypeID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRoutineValues(ArrayList<RoutineValue> routineValues) {
        this.routineValues = routineValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, and subclasses append their own fields
        // after these.
        dest.writeString(this.id);
        dest.writeString(this.deviceID);
        dest.writeString(this.deviceTypeID);
        dest.writeInt(this.order);
        dest.writeTypedList(this.routineValues);
        dest.writeParcelable(this.deviceType, flags);
        dest.writeParcelable(this.device, flags);
    }

    protected RoutineLogic(Parcel in) {
        this.id = in.readString();
        this.deviceID = in.readString();
        this.deviceTypeID = in.readString();
        this.order = in.readInt();
        this.routineValues = in.createTypedArrayList(RoutineValue.CREATOR);
        // A device type and device that were loaded before parcelling come back from the Parcel,
        // so the table queries in the getters are skipped.
        this.deviceType = in.readParcelable(DeviceType.class.getClassLoader());
        this.device = in.readParcelable(Device.class.getClassLoader());
    }

    @JsonIgnore
    protected abstract WelvevioLogic getWelvevioLogicForLogic();
}
