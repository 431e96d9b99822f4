/*
 * Log message payload that is serialized to JSON for the remote log service and can also be passed
 * through a Parcel. Its JSON field names come from the @JsonProperty annotations.
 */
package com.welvevio.yonomilib.dal.logging;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.database.tables.ClientTable;
import com.welvevio.yonomilib.dal.models.client.Client;

public class Log implements Parcelable {
    @JsonProperty("clientID")
    private String clientID;
    @JsonProperty("deviceID")
    private String deviceID;
    @JsonProperty("message")
    private String message;

    /**
     * Queries the client table on construction: when a client is found by hardware ID only
     * clientID is set, otherwise only deviceID is set from a new Client's install ID, and the
     * other field stays null. getClientByHardwareID runs twice, once to test and once to read the
     * ID.
     */
    public Log(String message) {
        ClientTable clientTable = new ClientTable();

        if(clientTable.getClientByHardwareID() != null) {
            this.clientID = clientTable.getClientByHardwareID().getId();
        } else {
            this.deviceID = new Client().getInstallID();
        }

        this.message = message;
    }

    public String getClientID() {
        return clientID;
    }

    public String getDeviceID() { return deviceID; }

    public String getMessage() {
        return message;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Log(Parcel) must read the fields in exactly this order, because strings come back from a
        // Parcel by position, not by name.
        dest.writeString(this.clientID);
        dest.writeString(this.deviceID);
        dest.writeString(this.message);
    }

    protected Log(Parcel in) {
        this.clientID = in.readString();
        this.deviceID = in.readString();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<Log> CREATOR = new Parcelable.Creator<Log>() {
        @Override
        public Log createFromParcel(Parcel source) {
            return new Log(source);
        }

        @Override
        public Log[] newArray(int size) {
            return new Log[size];
        }
    };
}
