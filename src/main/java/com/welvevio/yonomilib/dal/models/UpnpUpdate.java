/*
 * Holds one key/value update aimed at a device for the current user, and parcels all five strings.
 * The three-argument constructor fills the user ID from Welvevio. The no-argument constructor
 * leaves every field null and needs no user, so its values come only through the setters.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welvevio.yonomilib.dal.jsonSerializer.UpnpSerializer;
import com.welvevio.yonomilib.kotlin.Welvevio;

/**
 * JSON output is whatever UpnpSerializer writes for this object; the fields below carry no Jackson
 * annotations of their own.
 */
@JsonSerialize(using = UpnpSerializer.class)
public class UpnpUpdate implements Parcelable{

    private String userID;
    /**
     * Separate from userID: no public constructor sets it, so it stays null until setUser is
     * called or a parcel supplies it.
     */
    private String user;
    private String deviceID;
    private String requestKey;
    private String requestValue;


    /**
     * userID is taken from the current Welvevio user, so a user must be set. The user field is left
     * null here.
     */
    public UpnpUpdate(String deviceID, String requestKey, String requestValue){
        userID = Welvevio.instance.getUser().getId();
        this.deviceID = deviceID;
        this.requestKey = requestKey;
        this.requestValue = requestValue;
    }

    protected UpnpUpdate(Parcel in) {
        // Reads the five strings in the order writeToParcel writes them: userID, user, deviceID,
        // requestKey, requestValue.
        userID = in.readString();
        user = in.readString();
        deviceID = in.readString();
        requestKey = in.readString();
        requestValue = in.readString();
    }

    public UpnpUpdate() {
        
    }

    public static final Creator<UpnpUpdate> CREATOR = new Creator<UpnpUpdate>() {
        @Override
        public UpnpUpdate createFromParcel(Parcel in) {
            return new UpnpUpdate(in);
        }

        @Override
        public UpnpUpdate[] newArray(int size) {
            return new UpnpUpdate[size];
        }
    };

    public String getDeviceID() {
        return deviceID;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public String getRequestValue() {
        return requestValue;
    }

    public String getUser() {
        return user;
    }

    public String getUserID() {
        return userID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setRequestValue(String requestValue) {
        this.requestValue = requestValue;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeString(user);
        dest.writeString(deviceID);
        dest.writeString(requestKey);
        dest.writeString(requestValue);
    }
}
