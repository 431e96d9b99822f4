package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * A user's location with its geofence and rooms, as served by the locations endpoints and kept
 * whole as JSON in LocationTable. A new location has a null id until the server creates it.
 */
public class WelvevioLocationNEW implements Parcelable {

    @JsonProperty("_id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("address")
    private String address;

    @JsonProperty("latitude")
    private Double latitude;

    @JsonProperty("longitude")
    private Double longitude;

    /**
     * Radius of the geofence in metres; 0 means none was chosen yet.
     */
    @JsonProperty("geofence_radius")
    private float geoFenceRadius;

    /**
     * SSID of the location's home Wi-Fi, or null.
     */
    @JsonProperty("ssid")
    private String ssid;

    @JsonProperty("is_primary")
    private boolean primaryLocation;

    @JsonProperty("rooms")
    private ArrayList<WelvevioRoom> rooms = new ArrayList<>();

    public WelvevioLocationNEW() {
    }

    public String getAddress() {
        return address;
    }

    public float getGeoFenceRadius() {
        return geoFenceRadius;
    }

    public String getId() {
        return id;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Null until both latitude and longitude are set.
     */
    @JsonIgnore
    public LatLng getLatLng() {
        if (latitude == null || longitude == null) return null;
        return new LatLng(latitude, longitude);
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public ArrayList<WelvevioRoom> getRooms() {
        return rooms;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean isPrimaryLocation() {
        return primaryLocation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGeoFenceRadius(float geoFenceRadius) {
        this.geoFenceRadius = geoFenceRadius;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimaryLocation(boolean primaryLocation) {
        this.primaryLocation = primaryLocation;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeFloat(geoFenceRadius);
        dest.writeString(ssid);
        dest.writeByte(primaryLocation ? (byte) 1 : (byte) 0);
        dest.writeTypedList(rooms);
    }

    protected WelvevioLocationNEW(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        geoFenceRadius = in.readFloat();
        ssid = in.readString();
        primaryLocation = in.readByte() != 0;
        rooms = in.createTypedArrayList(WelvevioRoom.CREATOR);
    }

    public static final Parcelable.Creator<WelvevioLocationNEW> CREATOR = new Parcelable.Creator<WelvevioLocationNEW>() {
        @Override
        public WelvevioLocationNEW createFromParcel(Parcel source) {
            return new WelvevioLocationNEW(source);
        }

        @Override
        public WelvevioLocationNEW[] newArray(int size) {
            return new WelvevioLocationNEW[size];
        }
    };
}
