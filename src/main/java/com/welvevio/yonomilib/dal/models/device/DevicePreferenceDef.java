/*
 * Holds one device preference definition as read from JSON by Jackson and passed between Android
 * components as a Parcelable. Jackson fills the fields through their @JsonProperty names, the
 * getters and setters expose them, and getDefaultValue reduces the default map to a single string.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR ties that constructor to the Parcelable framework.
 */
package com.welvevio.yonomilib.dal.models.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DevicePreferenceDef implements Parcelable {

    /**
     * Public string constants; nothing inside this class compares against them.
     */
    public static final String STRING = "string";
    public static final String ARRAY = "array";
    public static final String LOCATION = "location";
    public static final String NUMBER = "number";
    public static final String BOOLEAN = "boolean";
    public static final String COLOR = "color";
    public static final String DATE = "date";
    public static final String TIME = "time";

    /**
     * The JSON "_id" key feeds id while the JSON "id" key feeds type below, so the JSON names and
     * field names are crossed.
     */
    @JsonProperty("_id")
    private String id;

    /**
     * The JSON "current_value" object lands here, whereas the JSON "values" array goes to
     * preferenceValues; Jackson fills the LinkedHashMap in the order the keys appear in the JSON.
     */
    @JsonProperty("current_value")
    private LinkedHashMap<String, Object> values;

    @JsonProperty("default_value")
    private LinkedHashMap<String, Object> defaultValue;

    @JsonProperty("id")
    private String type;

    @JsonProperty("name")
    private String name;

    @JsonProperty("order")
    private int order;

    @JsonProperty("value_type")
    private String valueType;

    /**
     * Starts empty so a JSON document without "values" leaves an empty list rather than null;
     * setPreferenceValues or the Parcel constructor can still make it null.
     */
    @JsonProperty("values")
    private ArrayList<PreferenceValue> preferenceValues = new ArrayList<>();

    @JsonProperty("readonly")
    private boolean readOnly;

    @JsonProperty("hidden")
    private boolean hidden;

    public DevicePreferenceDef() {
    }

    @JsonIgnore
    public String getDefaultValue() {
        // Returns "" when no default map is set. Otherwise it returns the entry under "value",
        // which is null if the key is absent and is converted to its text form if the value is
        // not a String.
        if (defaultValue == null) {
            return "";
        }
        Object value = defaultValue.get("value");
        // For example {"value": 42} yields "42" and {"value": true} yields "true".
        return value == null ? null : String.valueOf(value);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public ArrayList<PreferenceValue> getPreferenceValues() {
        return preferenceValues;
    }

    public String getType() {
        return type;
    }

    public String getValueType() {
        return valueType;
    }

    public LinkedHashMap<String, Object> getValues() {
        return values;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setDefaultValue(LinkedHashMap<String, Object> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPreferenceValues(ArrayList<PreferenceValue> preferenceValues) {
        this.preferenceValues = preferenceValues;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public void setValues(LinkedHashMap<String, Object> values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Both maps go through Java serialization, so every value they hold must be Serializable
        // for the write to succeed.
        dest.writeSerializable(this.values);
        dest.writeSerializable(this.defaultValue);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.order);
        dest.writeString(this.valueType);
        // A null list is written as a length marker and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(this.preferenceValues);
        dest.writeByte(this.readOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or moving a field on one
     * side without the other shifts every later read.
     */
    protected DevicePreferenceDef(Parcel in) {
        this.id = in.readString();
        this.values = (LinkedHashMap<String, Object>) in.readSerializable();
        this.defaultValue = (LinkedHashMap<String, Object>) in.readSerializable();
        this.type = in.readString();
        this.name = in.readString();
        this.order = in.readInt();
        this.valueType = in.readString();
        this.preferenceValues = in.createTypedArrayList(PreferenceValue.CREATOR);
        // Booleans travel as single bytes, 1 for true and 0 for false.
        this.readOnly = in.readByte() != 0;
        this.hidden = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DevicePreferenceDef> CREATOR = new Parcelable.Creator<DevicePreferenceDef>() {
        @Override
        public DevicePreferenceDef createFromParcel(Parcel source) {
            return new DevicePreferenceDef(source);
        }

        @Override
        public DevicePreferenceDef[] newArray(int size) {
            return new DevicePreferenceDef[size];
        }
    };
}
