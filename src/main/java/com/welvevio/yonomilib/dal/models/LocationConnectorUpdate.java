/*
 * Packages a geofence event for the current user as JSON with the user ID, a type, and a data
 * object giving the location ID and geofence state. The (locationId, geoFenceState) constructor
 * hands the state code to LocationConnectorUpdateData, which turns it into a state string. The
 * no-argument constructor leaves data null until setLocationConnectorUpdateData is called.
 * Parceling writes user ID, type and data in that order, and the Parcel constructor reads them
 * back the same way.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.kotlin.Welvevio;

/**
 * A geofence update for the current user. type defaults to "geofence_update" and no constructor
 * changes it. Both public constructors read the user ID from Welvevio.instance.
 */
public class LocationConnectorUpdate implements Parcelable {
    @JsonProperty("user_id")
    private String userID;

    @JsonProperty("type")
    private String type = "geofence_update";

    @JsonProperty("data")
    private LocationConnectorUpdateData locationConnectorUpdateData;

    public LocationConnectorUpdate() {
        this.userID = Welvevio.instance.getUser().getId();
    }

    public LocationConnectorUpdateData getLocationConnectorUpdateData() {
        return locationConnectorUpdateData;
    }

    public String getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public void setLocationConnectorUpdateData(LocationConnectorUpdateData locationConnectorUpdateData) {
        this.locationConnectorUpdateData = locationConnectorUpdateData;
    }

    public void setType(String type) {
        this.type = type;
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
        dest.writeString(this.userID);
        dest.writeString(this.type);
        // A null data object is allowed here; readParcelable then gives null back.
        dest.writeParcelable(this.locationConnectorUpdateData, flags);
    }

    public LocationConnectorUpdate(String locationId, int geoFenceState) {
        this.userID = Welvevio.instance.getUser().getId();
        // For example, ("L1", 2) yields data with location "L1" and state "exit".
        this.locationConnectorUpdateData = new LocationConnectorUpdateData(locationId, geoFenceState);
    }

    protected LocationConnectorUpdate(Parcel in) {
        this.userID = in.readString();
        // Reading type from the Parcel replaces the "geofence_update" default, so a type changed
        // with setType survives the round trip.
        this.type = in.readString();
        this.locationConnectorUpdateData = in.readParcelable(LocationConnectorUpdateData.class.getClassLoader());
    }

    public static final Creator<LocationConnectorUpdate> CREATOR = new Creator<LocationConnectorUpdate>() {
        @Override
        public LocationConnectorUpdate createFromParcel(Parcel source) {
            return new LocationConnectorUpdate(source);
        }

        @Override
        public LocationConnectorUpdate[] newArray(int size) {
            return new LocationConnectorUpdate[size];
        }
    };
}
