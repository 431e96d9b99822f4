/*
 * Holds the location ID and the geofence state string sent inside a geofence update. The int
 * constructor maps a numeric state code to one of three fixed strings. The no-argument constructor
 * and the setters accept any string as is. Both fields are parceled, state first.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LocationConnectorUpdateData implements Parcelable {
    private static final String DWELL = "enter";
    private static final String ENTER = "enter_geofence";
    private static final String EXIT = "exit";

    /**
     * Serialized as "geofence_state". It holds the mapped string, not the numeric code.
     */
    @JsonProperty("geofence_state")
    private String geoFenceState;

    @JsonProperty("location_id")
    private String locationID;

    public LocationConnectorUpdateData() {
    }

    public String getGeoFenceState() {
        return geoFenceState;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setGeoFenceState(String geoFenceState) {
        this.geoFenceState = geoFenceState;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.geoFenceState);
        dest.writeString(this.locationID);
    }

    /**
     * Worked example: code 1 gives "enter_geofence" and 2 gives "exit", while 0 or 3 fall to the
     * default and give "enter".
     */
    public LocationConnectorUpdateData(String locationId, int geoFenceState) {
        this.locationID = locationId;

        // 1 means enter, 2 means exit, any other code is treated as dwell
        switch (geoFenceState) {
            case 1:
                this.geoFenceState = ENTER;
                break;
            case 2:
                this.geoFenceState = EXIT;
                break;
            default:
                // Negative codes land here too, because the switch has no range check.
                this.geoFenceState = DWELL;
                break;
        }
    }

    protected LocationConnectorUpdateData(Parcel in) {
        // The order matches writeToParcel: state, then location ID.
        this.geoFenceState = in.readString();
        this.locationID = in.readString();
    }

    public static final Creator<LocationConnectorUpdateData> CREATOR = new Creator<LocationConnectorUpdateData>() {
        @Override
        public LocationConnectorUpdateData createFromParcel(Parcel source) {
            return new LocationConnectorUpdateData(source);
        }

        @Override
        public LocationConnectorUpdateData[] newArray(int size) {
            return new LocationConnectorUpdateData[size];
        }
    };
}
