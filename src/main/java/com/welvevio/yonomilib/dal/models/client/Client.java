/*
 * Represents one installation of the app as a client record, mapped to and from JSON by Jackson
 * and passed between Android components as a Parcelable. A new instance fills in defaults for the
 * current device, including a fresh ClientMetaData and the install ID from Welvevio.instance, so
 * that shared instance must exist before construction. isCurrentClient() compares the install ID
 * with the shared client ID and caches the answer in a field that is excluded from JSON but still
 * carried through a Parcel. Dates are written to a Parcel as epoch milliseconds, with -1 standing
 * for null.
 */
package com.welvevio.yonomilib.dal.models.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.Date;

public class Client implements Parcelable {

    //region Variables
    // System id for database
    @JsonProperty("_id")
    private String id;

    // Install ID of this client
    @JsonProperty("hardware_id")
    private String installID;

    // Name of Client
    @JsonProperty("name")
    private String name;

    // Platform this client in on
    @JsonProperty("platform")
    private String platform;

    // Push notification registration id of this device.
    @JsonProperty("push_token")
    private String pushNotification;

    /**
     * Jackson writes this as a UTC string in the given pattern, with milliseconds and a literal Z
     * suffix, instead of a numeric timestamp. Parsing expects the same shape.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC",
            locale = "##default")
    @JsonProperty("created")
    private Date createDate;

    // System information of the device.
    @JsonProperty("metadata")
    private ClientMetaData clientMetaData;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC",
            locale = "##default")
    @JsonProperty("last_updated")
    private Date lastUpdated;

    @JsonProperty("is_gateway")
    private boolean gateway;

    @JsonProperty("deleted")
    private boolean deleted;

    /**
     * The field is boxed so that null can mean "not yet computed". JsonIgnore keeps this cached
     * value out of request and response bodies.
     */
    @JsonIgnore
    private Boolean isCurrentClient;
    //endregion

    ///////////////////////////////////////////////////////////////////////////
    // GETTERS AND SETTERS
    ///////////////////////////////////////////////////////////////////////////
    public ClientMetaData getClientMetaData() {
        return clientMetaData;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getInstallID() {
        return installID;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPushNotification() {
        return pushNotification;
    }

    /**
     * Compares installID case-insensitively with Welvevio.instance's client ID on first call and
     * caches the result. Later changes to installID do not refresh it. A null installID gives
     * false. Welvevio.instance must be set before the first call.
     */
    public Boolean isCurrentClient() {
        if(isCurrentClient == null){
            isCurrentClient = Welvevio.instance.getClientID().equalsIgnoreCase(this.installID);
        }
        return isCurrentClient;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isGateway() {
        return gateway;
    }

    public void setClientMetaData(ClientMetaData clientMetaData) {
        this.clientMetaData = clientMetaData;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setGateway(boolean gateway) {
        this.gateway = gateway;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstallID(String installID) {
        this.installID = installID;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPushNotification(String pushNotification) {
        this.pushNotification = pushNotification;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcelable
    ///////////////////////////////////////////////////////////////////////////

    public Client() {
        // Sets the defaults for a record about this device: no server id yet, both timestamps set
        // to now, gateway true, and the install ID taken from Welvevio.instance. That last step
        // throws NullPointerException if the instance is unset.
        this.id = null;
        this.platform = "android";
        this.createDate = new Date();
        this.lastUpdated = new Date();
        this.gateway = true;
        this.clientMetaData = new ClientMetaData();
        this.installID = Welvevio.instance.getClientID();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.installID);
        dest.writeString(this.name);
        dest.writeString(this.pushNotification);
        dest.writeString(this.platform);
        // -1 marks a null date so that the reader can restore null instead of creating a Date.
        dest.writeLong(createDate != null ? createDate.getTime() : -1);
        dest.writeLong(this.lastUpdated != null ? this.lastUpdated.getTime() : -1);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.gateway ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.clientMetaData, flags);
        // writeValue records the type together with the value, so the cached answer survives the
        // round trip, including null for "not yet computed".
        dest.writeValue(this.isCurrentClient);
    }

    protected Client(Parcel in) {
        // Every one of these defaults is overwritten by the reads below. They mirror the public
        // constructor, but unlike it they leave installID alone and do not read the client ID from
        // Welvevio.instance.
        this.id = null;
        this.platform = "android";
        this.createDate = new Date();
        this.lastUpdated = new Date();
        this.gateway = true;
        this.clientMetaData = new ClientMetaData();

        // Read order must match writeToParcel: id, installID, name, pushNotification, platform,
        // the two dates, deleted, gateway, metadata, isCurrentClient.
        this.id = in.readString();
        this.installID = in.readString();
        this.name = in.readString();
        this.pushNotification = in.readString();
        this.platform = in.readString();
        long tmpCreateDate = in.readLong();
        // For example, a stored value of -1 gives null, while 0 gives a Date at the epoch.
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        long tmpLastUpdated = in.readLong();
        this.lastUpdated = tmpLastUpdated == -1 ? null : new Date(tmpLastUpdated);
        this.deleted = in.readByte() != 0;
        this.gateway = in.readByte() != 0;
        this.clientMetaData = in.readParcelable(ClientMetaData.class.getClassLoader());
        // A cached answer restored here is returned by isCurrentClient() without comparing the IDs
        // again.
        this.isCurrentClient = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel source) {
            return new Client(source);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };
}
