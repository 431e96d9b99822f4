/*
 * Describes a device type delivered as JSON, covering identity, descriptive text, classification,
 * authorization, logic lists, subtypes, gateway requests, data streams, preferences and app ids,
 * and carries it between Android components as a Parcelable. Equality and hashing depend only on
 * the _id and id values. The lookup helpers scan their lists linearly, and the classification
 * predicates compare a lazily defaulted classification against private constants. getImageUrl
 * derives an icon address from the library configuration stream. writeToParcel and the Parcel
 * constructor must process their fields in the same order.
 */
package com.welvevio.yonomilib.dal.models.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.WelvevioConfig;
import com.welvevio.yonomilib.dal.models.authorization.Authorization;
import com.welvevio.yonomilib.dal.models.device.gateway.DeviceGateway;
import com.welvevio.yonomilib.dal.models.device.streamingData.DeviceDataStream;
import com.welvevio.yonomilib.dal.models.logic.Action;
import com.welvevio.yonomilib.dal.models.logic.Condition;
import com.welvevio.yonomilib.dal.models.logic.Trigger;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DeviceType implements Parcelable {

    /**
     * Control-type values; only LOCAL is checked here, case-insensitively, by isLocalControlType.
     */
    public static final String LOCAL = "local";
    public static final String REMOTE = "remote";

    /**
     * Source-retention marker for controlType and its accessors; it is dropped at compile time and
     * enforces nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CONTROL_TYPE {}

    /**
     * Classification values matched exactly and case-sensitively by isScene, isClient, isAccount,
     * isService, isHub and isDevice.
     */
    private static final String SCENE = "scene";
    private static final String CLIENT = "client";
    private static final String ACCOUNT = "account";
    private static final String SERVICE = "service";
    private static final String HUB = "hub";
    private static final String DEVICE = "device";

    /**
     * Source-retention marker like CONTROL_TYPE; nothing in this class is annotated with it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DEVICE_TYPE {}

    /**
     * JSON "_id" maps to id and JSON "id" maps to type; together they decide equals and hashCode.
     */
    @JsonProperty("_id")
    private String id;

    @JsonProperty("id")
    private String type;

    @JsonProperty("name")
    private String name;

    @JsonProperty("order")
    private int order;

    @JsonProperty("description")
    private String description;

    @JsonProperty("archetype")
    private String archetype;

    @JsonProperty("manufacturer")
    private String manufacturer;

    @JsonProperty("product_line")
    private String productLine;

    @JsonProperty("classification")
    private String classification;

    @JsonProperty("authorization")
    private Authorization authorization;

    /**
     * The list fields start empty so JSON without these keys yields empty lists, though setters
     * and the Parcel constructor may still install null.
     */
    @JsonProperty("actions")
    private ArrayList<Action> actions = new ArrayList<>();

    @JsonProperty("conditions")
    private ArrayList<Condition> conditions = new ArrayList<>();

    @JsonProperty("triggers")
    private ArrayList<Trigger> triggers = new ArrayList<>();

    @JsonProperty("has_webview")
    private boolean webview;

    @JsonProperty("webview_uri")
    private String webviewUrl;

    @JsonProperty("is_enabled")
    private boolean enabled;

    @JsonProperty("is_visible")
    private boolean visible;

    @JsonProperty("always_available")
    private boolean alwaysAvailable;

    @JsonProperty("subtypes")
    private ArrayList<DeviceSubType> deviceSubTypes = new ArrayList<>();

    @JsonProperty("gateway_requests")
    private ArrayList<DeviceGateway> deviceGateways = new ArrayList<>();

    @JsonProperty("datastreams")
    private ArrayList<DeviceDataStream> dataStreams = new ArrayList<>();

    @JsonProperty("preferences")
    private ArrayList<DevicePreferenceDef> devicePreferences = new ArrayList<>();

    /**
     * Read by hasAndroidAppId and getAndroidAppId under the "android_app_id" key.
     */
    @JsonProperty("app_ids")
    private LinkedHashMap<String, String> appIDs;

    @JsonProperty("control_type")
    @CONTROL_TYPE private String controlType;

    /**
     * Kept as the raw JSON string; this class does not parse it.
     */
    @JsonProperty("last_updated")
    private String last_updated;

    @JsonProperty("uri")
    private String uri;

    public DeviceType() {
    }

    /**
     * Two device types are equal when their id and type strings both match, and name, order and
     * the lists play no part. Both fields are dereferenced, so they must be set before equals or
     * hashCode is called.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || DeviceType.class != o.getClass()) return false;

        DeviceType that = (DeviceType) o;

        return id.equals(that.id) && type.equals(that.type);

    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals uses, so equal objects hash alike: result = 31 *
        // id.hashCode() + type.hashCode().
        int result = id.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    /**
     * Scans actions in order and returns the first element whose equals(id) is true, or null when
     * none matches or the list is empty.
     */
    @JsonIgnore
    public Action getActionByID(String id) {
        for (Action action : actions)
            if (action.equals(id))
                return action;

        return null;
    }

    public ArrayList<Action> getActions() {
        return actions;
    }

    @JsonIgnore
    public String getAndroidAppId() {
        // Reads the map directly; hasAndroidAppId checks both that appIDs exists and that the key
        // is present, so call it first.
        return appIDs.get("android_app_id");
    }

    public LinkedHashMap<String, String> getAppIDs() {
        return appIDs;
    }

    public String getArchetype() {
        // Replaces a missing archetype with "" in the field itself, so later calls and the parcel
        // see "" rather than null.
        if (archetype == null) archetype = "";

        return archetype;
    }

    public Authorization getAuthorization() {
        return authorization;
    }

    public String getClassification() {
        // Same lazy default through the setter; the classification predicates rely on it to call
        // equals without a null check.
        if (classification == null) setClassification("");

        return classification;
    }

    @JsonIgnore
    public Condition getConditionByID(String id) {
        for (Condition condition : conditions)
            if (condition.equals(id))
                return condition;

        return null;
    }

    public ArrayList<Condition> getConditions() {
        return conditions;
    }

    public @DeviceType.CONTROL_TYPE String getControlType() {
        return controlType;
    }

    public ArrayList<DeviceDataStream> getDataStreams() {
        return dataStreams;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<DeviceGateway> getDeviceGateways() {
        return deviceGateways;
    }

    /**
     * Returns null when the subtype list is null; otherwise returns the first subtype whose
     * equals(subType) holds, or null.
     */
    @JsonIgnore
    public DeviceSubType getDeviceSubType(String subType) {
        if (this.getDeviceSubTypes() == null) return null;

        for (DeviceSubType type : this.getDeviceSubTypes())
            if (type.equals(subType))
                return type;

        return null;
    }

    public ArrayList<DeviceSubType> getDeviceSubTypes() {
        return deviceSubTypes;
    }

    public String getId() {
        return id;
    }

    @JsonIgnore
    public Flowable<String> getImageUrl() {
        // The URL is built when the configuration stream emits, not when this method is called,
        // and it reads the current type at that moment. It is the icon base URL, a slash, the type
        // and ".png", so base "B" with type "thermostat" gives "B/thermostat.png".
        return Welvevio.instance.getWelvevioConfig().toFlowable().map(new Function<WelvevioConfig, String>() {
            @Override
            public String apply(WelvevioConfig welvevioConfig) throws Exception {
                return welvevioConfig.getWelvevioData().getDeviceIconUrl() + "/" + type + ".png";
            }
        });
    }

    public String getLast_updated() {
        return last_updated;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getProductLine() {
        return productLine;
    }

    @JsonIgnore
    public Trigger getTriggerByID(String id) {
        for (Trigger trigger : triggers)
            if (trigger.equals(id))
                return trigger;

        return null;
    }

    public ArrayList<Trigger> getTriggers() {
        return triggers;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    @JsonIgnore
    public boolean hasAndroidAppId() {
        return appIDs != null && appIDs.containsKey("android_app_id");
    }

    @JsonIgnore
    public boolean hasChildrenForAuth() {
        // True only when every level from authorization down to its option list is present and the
        // list holds at least one entry; the checks run left to right and stop at the first
        // missing level.
        return authorization != null &&
               authorization.getAuthorizationDeviceTypeOption() != null &&
               authorization.getAuthorizationDeviceTypeOption().getAuthorizationOptions() != null &&
               !authorization.getAuthorizationDeviceTypeOption().getAuthorizationOptions().isEmpty();
    }

    public boolean isAccount() {
        return getClassification().equals(ACCOUNT);
    }

    public boolean isAlwaysAvailable() {
        return alwaysAvailable;
    }

    public boolean isClient() {
        return getClassification().equals(CLIENT);
    }

    public boolean isDevice() {
        return getClassification().equals(DEVICE);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHub() {
        return getClassification().equals(HUB);
    }

    @JsonIgnore
    public boolean isLocalControlType() {
        // Case-insensitive, so "LOCAL" or "Local" also count, and a null controlType gives false.
        return LOCAL.equalsIgnoreCase(controlType);
    }

    public boolean isScene() {
        return getClassification().equals(SCENE);
    }

    public boolean isService() {
        return getClassification().equals(SERVICE);
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isWebview() {
        return webview;
    }

    public void setActions(ArrayList<Action> actions) {
        this.actions = actions;
    }

    public void setAlwaysAvailable(boolean alwaysAvailable) {
        this.alwaysAvailable = alwaysAvailable;
    }

    public void setAppIDs(LinkedHashMap<String, String> appIDs) {
        this.appIDs = appIDs;
    }

    public void setArchetype(String archetype) {
        this.archetype = archetype;
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public void setConditions(ArrayList<Condition> conditions) {
        this.conditions = conditions;
    }

    public void setControlType(@CONTROL_TYPE String controlType) {
        this.controlType = controlType;
    }

    public void setDataStreams(ArrayList<DeviceDataStream> dataStreams) {
        this.dataStreams = dataStreams;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceGateways(ArrayList<DeviceGateway> deviceGateways) {
        this.deviceGateways = deviceGateways;
    }

    public void setDeviceSubTypes(ArrayList<DeviceSubType> deviceSubTypes) {
        this.deviceSubTypes = deviceSubTypes;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setProductLine(String productLine) {
        this.productLine = productLine;
    }

    public void setTriggers(ArrayList<Trigger> triggers) {
        this.triggers = triggers;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWebview(boolean webview) {
        this.webview = webview;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field written here must be read back at the same position by the Parcel
        // constructor.
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.order);
        dest.writeString(this.description);
        dest.writeString(this.archetype);
        dest.writeString(this.manufacturer);
        dest.writeString(this.productLine);
        dest.writeString(this.classification);
        // authorization is written with its class name so readParcelable can rebuild it with
        // Authorization's class loader.
        dest.writeParcelable(this.authorization, flags);
        dest.writeTypedList(this.actions);
        dest.writeTypedList(this.conditions);
        dest.writeTypedList(this.triggers);
        // Booleans travel as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.webview ? (byte) 1 : (byte) 0);
        dest.writeString(this.webviewUrl);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.alwaysAvailable ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.deviceSubTypes);
        dest.writeTypedList(this.deviceGateways);
        dest.writeTypedList(this.dataStreams);
        // appIDs uses Java serialization; a LinkedHashMap of strings is serializable, and the cast
        // on read restores the concrete map type.
        dest.writeSerializable(this.appIDs);
        dest.writeString(this.controlType);
        dest.writeString(this.last_updated);
        dest.writeString(this.uri);
    }

    /**
     * Mirrors writeToParcel step for step; reordering either side shifts every later read and
     * corrupts the rebuilt object.
     */
    protected DeviceType(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.order = in.readInt();
        this.description = in.readString();
        this.archetype = in.readString();
        this.manufacturer = in.readString();
        this.productLine = in.readString();
        this.classification = in.readString();
        this.authorization = in.readParcelable(Authorization.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so these lists can come
        // back null even though the field initializers create empty ones.
        this.actions = in.createTypedArrayList(Action.CREATOR);
        this.conditions = in.createTypedArrayList(Condition.CREATOR);
        this.triggers = in.createTypedArrayList(Trigger.CREATOR);
        this.webview = in.readByte() != 0;
        this.webviewUrl = in.readString();
        this.enabled = in.readByte() != 0;
        this.visible = in.readByte() != 0;
        this.alwaysAvailable = in.readByte() != 0;
        this.deviceSubTypes = in.createTypedArrayList(DeviceSubType.CREATOR);
        this.deviceGateways = in.createTypedArrayList(DeviceGateway.CREATOR);
        this.dataStreams = in.createTypedArrayList(DeviceDataStream.CREATOR);
        this.appIDs = (LinkedHashMap<String, String>) in.readSerializable();
        this.controlType = in.readString();
        this.last_updated = in.readString();
        this.uri = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor and allocate
     * typed arrays of them.
     */
    public static final Parcelable.Creator<DeviceType> CREATOR = new Parcelable.Creator<DeviceType>() {
        @Override
        public DeviceType createFromParcel(Parcel source) {
            return new DeviceType(source);
        }

        @Override
        public DeviceType[] newArray(int size) {
            return new DeviceType[size];
        }
    };
}
