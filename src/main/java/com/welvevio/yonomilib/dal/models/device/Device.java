/*
 * Models one device as received from the server: Jackson fills it from JSON, and Android carries
 * it between components as a Parcelable. The no-argument constructor starts every list empty,
 * while the Parcel constructor rebuilds the fields in exactly the order writeToParcel wrote them.
 * The device type is not read from JSON. It is set directly, restored from a parcel, or looked up
 * lazily by getDeviceType and cached, and most derived checks (isLocal, isCloud, needsAuth,
 * getGateways, getSubtypeName) go through that lookup. Identity is the id compared without regard
 * to case, and equals also accepts a bare id string.
 */
package com.welvevio.yonomilib.dal.models.device;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable;
import com.welvevio.yonomilib.dal.models.WelvevioConfig;
import com.welvevio.yonomilib.dal.models.device.gateway.DeviceGateway;
import com.welvevio.yonomilib.dal.models.device.meta.DeviceMetaData;
import com.welvevio.yonomilib.dal.models.device.streamingData.DeviceDataStream;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceCondition;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceTrigger;
import com.welvevio.yonomilib.errors.errorTypes.NullDeviceTypeError;
import com.welvevio.yonomilib.interfaces.IDevice;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Objects;

public class Device implements IDevice, Parcelable {
    /**
     * Android calls this to rebuild a Device, or an array of Devices, from a parcel;
     * createFromParcel goes through the protected Parcel constructor.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
    public static final String LOCATION_TYPE = "location";
    public static final String BOSCH_HOME = "home_connect";
    public static final String PHILIPS_HUE_HUB = "philips_hue_hub";
    public static final String CLOCK_TYPE = "clock";
    public static final String PHONE_TYPE = "phone";
    public static final String SONOS_TYPE = "sonos";
    public static final String SONOS_HOUSEHOLD_TYPE = "sonos_household";
    public static final String BELKIN_WEMO_LINK = "belkin_wemo_link";
    /* Member Variables
    ------------------------------------------------------------------------------------------ */
    private FirebaseCrashlytics mFirebaseCrashlytics;
    /**
     * Server id, and the only field that equals and hashCode look at; both ignore its case.
     */
    @JsonProperty("_id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("location_id")
    private String locationId;
    @JsonProperty("room_id")
    private String roomId;
    @JsonProperty("type")
    private String type;
    @JsonProperty("subtype")
    private String subType;
    @JsonProperty("description")
    private String description;
    @JsonProperty("is_visible")
    private boolean visible;
    @JsonProperty("is_enabled")
    private boolean enabled;
    @JsonProperty("is_available")
    private boolean available;
    @JsonProperty("is_authorized")
    private boolean authorized;
    @JsonProperty("vendor_name")
    private String vendorName;
    @JsonProperty("hardware_id")
    private ArrayList<HardwareID> hardwareIDs;
    /**
     * Filled as a whole list from parent_ids, or one entry at a time from parent_id through
     * setParentID. A non-empty list is what makes isChild true.
     */
    @JsonProperty("parent_ids")
    private ArrayList<String> parentIDs;
    @JsonProperty("metadata")
    private DeviceMetaData deviceMetaData;
    @JsonProperty("credentials")
    private DeviceCredentials deviceCredentials;
    @JsonProperty("discovery")
    private DeviceDiscovery deviceDiscovery;
    /**
     * Not part of the JSON, so it stays null after Jackson reads a device until setDeviceType or
     * getDeviceType fills it; it is parcelled, so it survives a trip through a Parcel.
     */
    @JsonIgnore
    private DeviceType deviceType;
    @JsonProperty("datastreams")
    private ArrayList<DeviceDataStream> deviceDataStreams;
    @JsonProperty("actions")
    private ArrayList<DeviceAction> deviceActions;
    @JsonProperty("conditions")
    private ArrayList<DeviceCondition> deviceConditions;
    @JsonProperty("triggers")
    private ArrayList<DeviceTrigger> deviceTriggers;
    /**
     * The device's own gateway list; getGateways falls back to the type's gateways only while this
     * list is empty.
     */
    @JsonProperty("gateway_requests")
    private ArrayList<DeviceGateway> deviceGateways;
    /**
     * Holds the icon address once getIconUrl has built it, or whatever setIconUrl was given; it is
     * parcelled but never read from JSON.
     */
    @JsonIgnore
    private String iconUrl;
    /**
     * Read and written as UTC text with millisecond precision, following the pattern below; a null
     * date is parcelled as -1.
     */
    @JsonProperty("created")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    private Date created;
    @JsonProperty("authorization_updated_on")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    private Date authorizatioUpdatedOn;
    @JsonProperty("deleted")
    private boolean deleted;
    /**
     * Display flag kept only in memory and in parcels; it starts false in both constructors.
     */
    @JsonIgnore
    private boolean highLight;

    /* Constructors
	------------------------------------------------------------------------------------------ */
    public Device() {
        // Every list starts empty rather than null, so the ID lookups, getDeviceActions and
        // setParentID can iterate or add to them right away.
        mFirebaseCrashlytics = this.getCrashlyticsInstance();
        hardwareIDs = new ArrayList<>();
        parentIDs = new ArrayList<>();
        deviceDataStreams = new ArrayList<>();
        deviceActions = new ArrayList<>();
        deviceConditions = new ArrayList<>();
        deviceTriggers = new ArrayList<>();
        deviceGateways = new ArrayList<>();
        highLight = false;
    }
    /* functions
    -------------------------------------------------------------------------------------------*/

    private FirebaseCrashlytics getCrashlyticsInstance() {
        // Fetched from the application once and kept. getDeviceType writes to this field directly,
        // so it has to be set before that method logs anything.
        if (mFirebaseCrashlytics == null) {
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        }
        return mFirebaseCrashlytics;
    }
    /**
     * Jackson calls this for a single parent_id value. It appends to parentIDs and skips an id
     * already in the list, so the same parent is never added twice this way.
     */
    @JsonSetter("parent_id")
    private void setParentID(String parentID) {
        if (parentIDs != null) {
            if (!parentIDs.contains(parentID))
                parentIDs.add(parentID);
        }
    }

    /**
     * A Device is equal to another Device, or to a plain id String, when the ids match ignoring
     * case, so a list of devices can be searched with an id string. Two null ids count as equal.
     * Any other type falls back to identity.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        else if (object instanceof String) {
            return ((String)object).equalsIgnoreCase(this.id);
        }
        else if (object instanceof Device) {
            Device device = (Device)object;
            return device.getId() == null ? this.id == null : device.getId().equalsIgnoreCase(this.id);
        }
        else {
            return super.equals(object);
        }
    }

    /**
     * A non-empty subtype wins over the type. For example, type t with subtype s gives s, and type
     * t with an empty subtype gives t.
     */
    @JsonIgnore
    public String getActualType() {
        if (subType == null || subType.isEmpty())
            return this.type;
        else
            return subType;
    }

    public Date getAuthorizatioUpdatedOn() {
        return authorizatioUpdatedOn;
    }

    public void setAuthorizatioUpdatedOn(Date authorizatioUpdatedOn) {
        this.authorizatioUpdatedOn = authorizatioUpdatedOn;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Matching is left to DeviceAction.equals, which is handed the id string. It returns the first
     * match, or null when the id is null or nothing matches.
     */
    public DeviceAction getDeviceActionByID(String actionId) {
        for (DeviceAction action : deviceActions) {
            if (action != null && actionId != null && action.equals(actionId)) {
                return action;
            }
        }
        return null;
    }

    /**
     * Prunes the stored list in place, dropping null actions and actions whose logic id is hidden.
     * It then sorts by logic order ascending and returns that same list, so callers see and share
     * the pruned, sorted contents.
     */
    public ArrayList<DeviceAction> getDeviceActions() {
        for (int i = 0; i < deviceActions.size(); i++) {
            DeviceAction action = deviceActions.get(i);
            if (action == null) {
                deviceActions.remove(i);
                // After remove(i) the next element shifts into slot i; stepping i back makes the
                // loop check it. For example, with [A, null, B], the null at index 1 is removed, B
                // moves to index 1, and i returns to 1 on the next pass.
                i -= 1;
                continue;
            }
            if (action.getLogicID().isHidden()) {
                deviceActions.remove(i);
                i -= 1;
            }
        }
        // Compares the order values directly, with no subtraction, so large values cannot
        // overflow. Collections.sort is stable, so actions with equal order keep their previous
        // relative positions.
        Collections.sort(deviceActions, new Comparator<DeviceAction>() {
            public int compare(DeviceAction action1, DeviceAction action2) {
                int order1 = action1.getLogicID().getOrder();
                int order2 = action2.getLogicID().getOrder();

                if (order1 < order2)
                    return -1;
                else if (order1 > order2)
                    return 1;
                else
                    return 0;
            }
        });
        return deviceActions;
    }

    public void setDeviceActions(ArrayList<DeviceAction> deviceActions) {
        this.deviceActions = deviceActions;
    }

    /**
     * Like the action lookup, this relies on DeviceCondition.equals receiving the id string; a
     * null id or no match gives null.
     */
    public DeviceCondition getDeviceConditionByID(String conditionId) {
        for (DeviceCondition condition : deviceConditions) {
            if (condition != null && conditionId != null && condition.equals(conditionId)) {
                return condition;
            }
        }
        return null;
    }

    public ArrayList<DeviceCondition> getDeviceConditions() {
        return deviceConditions;
    }

    public void setDeviceConditions(ArrayList<DeviceCondition> deviceConditions) {
        this.deviceConditions = deviceConditions;
    }

    public DeviceCredentials getDeviceCredentials() {
        return deviceCredentials;
    }

    public void setDeviceCredentials(DeviceCredentials deviceCredentials) {
        this.deviceCredentials = deviceCredentials;
    }

    /**
     * Compares stream ids ignoring case and returns the first match, or null. Each stream in the
     * list must have a non-null id for the comparison to run.
     */
    @JsonIgnore
    public DeviceDataStream getDeviceDataStreamByID(String dataStreamID) {
        for (DeviceDataStream dataStream : deviceDataStreams) {
            if (dataStream.getId().equalsIgnoreCase(dataStreamID))
                return dataStream;
        }

        return null;
    }

    public ArrayList<DeviceDataStream> getDeviceDataStreams() {
        return deviceDataStreams;
    }

    public void setDeviceDataStreams(ArrayList<DeviceDataStream> deviceDataStreams) {
        this.deviceDataStreams = deviceDataStreams;
    }

    public DeviceDiscovery getDeviceDiscovery() {
        return deviceDiscovery;
    }

    public void setDeviceDiscovery(DeviceDiscovery deviceDiscovery) {
        this.deviceDiscovery = deviceDiscovery;
    }

    public ArrayList<DeviceGateway> getDeviceGateways() {
        return deviceGateways;
    }

    public void setDeviceGateways(ArrayList<DeviceGateway> gateWays) {
        this.deviceGateways = gateWays;
    }

    public DeviceMetaData getDeviceMetaData() {
        return deviceMetaData;
    }

    public void setDeviceMetaData(DeviceMetaData deviceMetaData) {
        this.deviceMetaData = deviceMetaData;
    }

    /**
     * Same pattern as the other ID lookups: DeviceTrigger.equals decides the match, and null is
     * returned for a null id or no hit.
     */
    public DeviceTrigger getDeviceTriggerByID(String triggerId) {
        for (DeviceTrigger trigger : deviceTriggers) {
            if (trigger != null && triggerId != null && trigger.equals(triggerId)) {
                return trigger;
            }
        }
        return null;
    }

    public ArrayList<DeviceTrigger> getDeviceTriggers() {
        return deviceTriggers;
    }

    public void setDeviceTriggers(ArrayList<DeviceTrigger> deviceTriggers) {
        this.deviceTriggers = deviceTriggers;
    }

    /**
     * When no type is held, it logs the id, name and type to Crashlytics and then asks
     * DeviceTypeTable for a type matching the type string. A hit is cached, so later calls return
     * at once. A miss, or an empty type, records a NullDeviceTypeError and returns null. Nothing
     * is cached in that case, so every later call repeats the logging and the lookup.
     */
    @JsonIgnore
    public DeviceType getDeviceType() {
        if (deviceType == null) {
            mFirebaseCrashlytics.log("Device.deviceType is null.");
            mFirebaseCrashlytics.log("Device.iD: " + id);
            mFirebaseCrashlytics.log("Device.name: " + name);
            mFirebaseCrashlytics.log("Device.type: " + type);

            if (type != null && !type.isEmpty()) {
                mFirebaseCrashlytics.log("Attempting to find its deviceType with Device.type.");

                DeviceType foundDeviceType = new DeviceTypeTable().getDeviceType(type);
                if (foundDeviceType != null) {
                    deviceType = foundDeviceType;
                } else {
                    mFirebaseCrashlytics.log("Failed attempt to get DeviceType returned null.");
                    mFirebaseCrashlytics.recordException(new NullDeviceTypeError());
                }
            } else {
                mFirebaseCrashlytics.log("Device.type was also null.");
                mFirebaseCrashlytics.recordException(new NullDeviceTypeError());
            }
        }

        return deviceType;
    }

    @JsonIgnore
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Falls back to the type's gateways only while this device has none of its own. For example,
     * an empty list with a resolvable type returns the type's list; an empty list with no
     * resolvable type returns the empty list.
     */
    @JsonIgnore
    public ArrayList<DeviceGateway> getGateways() {
        if (deviceGateways.isEmpty() && getDeviceType() != null)
            return getDeviceType().getDeviceGateways();
        return deviceGateways;
    }

    public ArrayList<HardwareID> getHardwareIDs() {
        return hardwareIDs;
    }

    public void setHardwareIDs(ArrayList<HardwareID> hardwareIDs) {
        this.hardwareIDs = hardwareIDs;
    }

    /**
     * Returns the cached address at once. Otherwise it maps the config Single into base + "/" +
     * subtype-or-type + ".png"; for example, base b and type t with no subtype give b/t.png. The
     * map runs only when the Single is subscribed, and that is when the result is cached.
     */
    public Single<String> getIconUrl() {
        if (iconUrl != null) {
            return Single.just(iconUrl);
        } else {
            return Welvevio.instance.getWelvevioConfig().map(new Function<WelvevioConfig, String>() {
                @Override
                public String apply(WelvevioConfig config) throws Exception {
                    // Storing the result in the field means later calls take the Single.just path
                    // without waiting on the config.
                    iconUrl = config.getWelvevioData().getDeviceIconUrl() + "/";
                    if (subType == null || subType.isEmpty()) {
                        iconUrl += type + ".png";
                    } else {
                        iconUrl += subType + ".png";
                    }
                    return iconUrl;
                }
            });
        }
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean isHighlighted() {
        return highLight;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getParentIDs() {
        return parentIDs;
    }

    public void setParentIDs(ArrayList<String> parentIDs) {
        this.parentIDs = parentIDs;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) { this.subType = subType; }

    /**
     * Prefers the name of the matching subtype from the device type and falls back to the type's
     * own name. It gives an empty string when no type can be resolved. Each getDeviceType call
     * here may repeat the table lookup if the type is still unresolved.
     */
    @JsonIgnore
    public String getSubtypeName() {
        if (getDeviceType() == null) {
            return "";
        }
        if (subType != null && !subType.isEmpty()) {
            DeviceSubType deviceSubType = getDeviceType().getDeviceSubType(subType);
            if (deviceSubType != null) {
                return deviceSubType.getName();
            }
        }
        return getDeviceType().getName();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    @JsonIgnore
    public boolean isChild() {
        return parentIDs != null && !parentIDs.isEmpty();
    }

    @JsonIgnore
    public boolean isAccountOrHub() {
        return (getDeviceType() != null) && (getDeviceType().isAccount() || getDeviceType().isHub());
    }

    /**
     * A child counts as cloud when any parent, loaded from DeviceTable, has a resolved type that
     * is not local-control. Parents missing from the table, or with no type, are passed over, so a
     * child without such a parent is not cloud. A device with no parents is cloud exactly when
     * isLocal is false, which includes having no resolvable type.
     */
    @JsonIgnore
    public boolean isCloud() {
        if (isChild()) {
            for (String parentID : parentIDs) {
                Device parent = new DeviceTable().getDevice(parentID);
                if (parent != null && parent.getDeviceType() != null && !parent.getDeviceType().isLocalControlType()) {
                    return true;
                }
            }

            return false;
        } else {
            return !isLocal();
        }
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setHighlight(boolean b) {
        this.highLight = b;
    }

    /**
     * Needs a resolvable type; an unknown type makes the device not local.
     */
    @JsonIgnore
    public boolean isLocal() {
        return getDeviceType() != null && getDeviceType().isLocalControlType();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * True only for an unauthorized device whose type declares authorization as required. An
     * unknown type, or a type without an authorization block, means no authorization is needed.
     */
    @JsonIgnore
    public boolean needsAuth() {
        return !authorized && getDeviceType() != null && getDeviceType().getAuthorization() != null && getDeviceType().getAuthorization().isRequired();
    }

    /**
     * Hashes the id case-folded, so two devices that equals treats as the same land in the same
     * bucket. On KitKat and later, a null id hashes to 0 through Objects.hashCode.
     */
    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return Objects.hashCode(id == null ? null : caseInsensitiveHash(id));

        return caseInsensitiveHash(id);
    }

    /**
     * Uses the same base-31 polynomial as String.hashCode but runs over case-folded characters.
     * Folding through upper case and then lower case maps characters whose case forms differ to
     * one value. For example, "Ab" and "aB" both give 31*97+98 = 3105.
     */
    private static int caseInsensitiveHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++)
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly, and -1 stands for a null date.
     * locationId, roomId and vendorName are not written, so a parcelled copy comes back with them
     * null; Crashlytics is not written either.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.authorizatioUpdatedOn != null ? this.authorizatioUpdatedOn.getTime() : -1);
        dest.writeLong(this.created != null ? this.created.getTime() : -1);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.subType);
        dest.writeString(this.description);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        dest.writeByte(this.authorized ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.hardwareIDs);
        dest.writeParcelable(this.deviceMetaData, flags);
        dest.writeParcelable(this.deviceCredentials, flags);
        dest.writeStringList(this.parentIDs);
        dest.writeTypedList(this.deviceDataStreams);
        dest.writeTypedList(this.deviceActions);
        dest.writeTypedList(this.deviceConditions);
        dest.writeTypedList(this.deviceTriggers);
        dest.writeTypedList(this.deviceGateways);
        dest.writeParcelable(this.deviceDiscovery, flags);
        dest.writeParcelable(this.deviceType, flags);
        dest.writeString(this.iconUrl);
        dest.writeByte(this.highLight ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads every value in the order writeToParcel wrote it. Crashlytics is fetched fresh because
     * it is not parcelled. The lists come from the parcel instead of the empty ones the
     * no-argument constructor makes.
     */
    protected Device(Parcel in) {
        mFirebaseCrashlytics = this.getCrashlyticsInstance();
        this.highLight = false;
        this.id = in.readString();
        long tmpAuthorizatioUpdatedOn = in.readLong();
        this.authorizatioUpdatedOn = tmpAuthorizatioUpdatedOn == -1 ? null : new Date(tmpAuthorizatioUpdatedOn);
        long tmpCreated = in.readLong();
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        this.name = in.readString();
        this.type = in.readString();
        this.subType = in.readString();
        this.description = in.readString();
        this.deleted = in.readByte() != 0;
        this.visible = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
        this.available = in.readByte() != 0;
        this.authorized = in.readByte() != 0;
        this.hardwareIDs = in.createTypedArrayList(HardwareID.CREATOR);
        this.deviceMetaData = in.readParcelable(DeviceMetaData.class.getClassLoader());
        this.deviceCredentials = in.readParcelable(DeviceCredentials.class.getClassLoader());
        this.parentIDs = in.createStringArrayList();
        this.deviceDataStreams = in.createTypedArrayList(DeviceDataStream.CREATOR);
        this.deviceActions = in.createTypedArrayList(DeviceAction.CREATOR);
        this.deviceConditions = in.createTypedArrayList(DeviceCondition.CREATOR);
        this.deviceTriggers = in.createTypedArrayList(DeviceTrigger.CREATOR);
        this.deviceGateways = in.createTypedArrayList(DeviceGateway.CREATOR);
        this.deviceDiscovery = in.readParcelable(DeviceDiscovery.class.getClassLoader());
        this.deviceType = in.readParcelable(DeviceType.class.getClassLoader());
        this.iconUrl = in.readString();
        this.highLight = in.readByte() != 0;
    }

    /**
     * Replaces the logger that getDeviceType writes to when it cannot find a type.
     */
    public void setmFirebaseCrashlytics(FirebaseCrashlytics mFirebaseCrashlytics) {
        this.mFirebaseCrashlytics = mFirebaseCrashlytics;
    }
}
