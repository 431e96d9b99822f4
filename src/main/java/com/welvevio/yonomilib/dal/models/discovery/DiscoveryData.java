package com.welvevio.yonomilib.dal.models.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;

/**
 * The "data" of a Discovery. Which fields are set depends on the discovery type; unset ones are
 * left out of the JSON.
 */
public class DiscoveryData implements Parcelable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("address")
    private String address;
    @JsonProperty("state")
    private String state;
    @JsonProperty("type")
    private String type;
    @JsonProperty("ip_address")
    private String ipAddress;
    @JsonProperty("mac_address")
    private String macAddress;
    @JsonProperty("host_name")
    private String hostName;
    @JsonProperty("manufacturer")
    private String manufacturer;
    @JsonProperty("model")
    private String model;
    @JsonProperty("brand")
    private String brand;
    @JsonProperty("product")
    private String product;
    @JsonProperty("hardware")
    private String hardware;
    @JsonProperty("os_version")
    private String osVersion;
    /**
     * Null unless setPhone is called, so only mobile device discoveries carry it.
     */
    @JsonProperty("is_phone")
    private Boolean phone;
    @JsonProperty("doc")
    private String doc;
    @JsonProperty("reply")
    private String reply;
    @JsonProperty("payload")
    private LinkedHashMap<String, Object> payload;

    public DiscoveryData() {
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPayload(LinkedHashMap<String, Object> payload) {
        this.payload = payload;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match DiscoveryData(Parcel). phone goes through writeValue so null survives.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.state);
        dest.writeString(this.type);
        dest.writeString(this.ipAddress);
        dest.writeString(this.macAddress);
        dest.writeString(this.hostName);
        dest.writeString(this.manufacturer);
        dest.writeString(this.model);
        dest.writeString(this.brand);
        dest.writeString(this.product);
        dest.writeString(this.hardware);
        dest.writeString(this.osVersion);
        dest.writeValue(this.phone);
        dest.writeString(this.doc);
        dest.writeString(this.reply);
        dest.writeSerializable(this.payload);
    }

    protected DiscoveryData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.state = in.readString();
        this.type = in.readString();
        this.ipAddress = in.readString();
        this.macAddress = in.readString();
        this.hostName = in.readString();
        this.manufacturer = in.readString();
        this.model = in.readString();
        this.brand = in.readString();
        this.product = in.readString();
        this.hardware = in.readString();
        this.osVersion = in.readString();
        this.phone = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.doc = in.readString();
        this.reply = in.readString();
        this.payload = (LinkedHashMap<String, Object>) in.readSerializable();
    }

    public static final Parcelable.Creator<DiscoveryData> CREATOR = new Parcelable.Creator<DiscoveryData>() {
        @Override
        public DiscoveryData createFromParcel(Parcel source) {
            return new DiscoveryData(source);
        }

        @Override
        public DiscoveryData[] newArray(int size) {
            return new DiscoveryData[size];
        }
    };
}
