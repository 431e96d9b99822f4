/*
 * Describes how something was discovered: a type string plus a DiscoveryData payload whose filled
 * fields depend on that type. Callers build one through the nested Builder, where each source
 * method sets the type and a fresh payload before build() copies both into a new Discovery. The
 * result can be serialized by Jackson under "type" and "data" or passed through an Android Parcel,
 * whose writer and reader both handle type first and data second.
 */
package com.welvevio.yonomilib.dal.models.discovery;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Discovery implements Parcelable {

    /**
     * The values stored in type and sent as JSON; the Builder methods assign them, but setType
     * accepts any string.
     */
    public static final String APP = "app";
    public static final String BLUE_TOOTH = "bluetooth";
    public static final String MOBILE_DEVICE = "mobiledevice";
    public static final String NETWORK = "network";
    public static final String TP_LINK = "tplink";
    public static final String UPNP = "upnp";
    public static final String USER = "user";

    @JsonProperty("type")
    private String type;
    @JsonProperty("data")
    private DiscoveryData discoveryData;

    public DiscoveryData getDiscoveryData() {
        return discoveryData;
    }

    public String getType() {
        return type;
    }

    public void setDiscoveryData(DiscoveryData discoveryData) {
        this.discoveryData = discoveryData;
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
        dest.writeString(this.type);
        dest.writeParcelable(this.discoveryData, flags);
    }

    /**
     * Goes through the public setters, so the Discovery holds the same DiscoveryData object the
     * builder created, not a copy.
     */
    private Discovery(Builder builder) {
        setType(builder.type);
        setDiscoveryData(builder.discoveryData);
    }

    public Discovery() { }

    /**
     * Reads in the order writeToParcel writes, the type string and then the data; swapping either
     * side would misread the Parcel.
     */
    protected Discovery(Parcel in) {
        this.type = in.readString();
        this.discoveryData = in.readParcelable(DiscoveryData.class.getClassLoader());
    }

    public static final Parcelable.Creator<Discovery> CREATOR = new Parcelable.Creator<Discovery>() {
        @Override
        public Discovery createFromParcel(Parcel source) {
            return new Discovery(source);
        }

        @Override
        public Discovery[] newArray(int size) {
            return new Discovery[size];
        }
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface Types { }

    /**
     * Holds one type and payload at a time, and every source method replaces both, so when several
     * are called before build() only the last call counts. Calling build() with none gives a
     * Discovery whose type and data are null.
     */
    public static final class Builder {
        private String type;
        private DiscoveryData discoveryData;

        public Builder app(String appId) {
            type = APP;
            discoveryData = new DiscoveryData();
            discoveryData.setId(appId);
            return this;
        }
        /**
         * The type parameter is the Bluetooth kind and goes into the payload, which is why the
         * Discovery kind has to be assigned through this.type.
         */
        public Builder blueTooth(String name, String address, String state, String type) {
            this.type = BLUE_TOOTH;
            discoveryData = new DiscoveryData();
            discoveryData.setName(name);
            discoveryData.setAddress(address);
            discoveryData.setState(state);
            discoveryData.setType(type);
            return this;
        }
        public Discovery build() {
            return new Discovery(this);
        }
        /**
         * Only the addresses and the phone flag come from the caller; manufacturer, model, brand,
         * product, hardware, build type and OS release are read from android.os.Build on the
         * device that runs this code.
         */
        public Builder mobileDevice(String ipAddress, String macAddress, boolean isPhone) {
            this.type = MOBILE_DEVICE;
            discoveryData = new DiscoveryData();
            discoveryData.setIpAddress(ipAddress);
            discoveryData.setMacAddress(macAddress);
            discoveryData.setManufacturer(Build.MANUFACTURER);
            discoveryData.setModel(Build.MODEL);
            discoveryData.setBrand(Build.BRAND);
            discoveryData.setProduct(Build.PRODUCT);
            discoveryData.setHardware(Build.HARDWARE);
            discoveryData.setType(Build.TYPE);
            discoveryData.setOsVersion(Build.VERSION.RELEASE);
            discoveryData.setPhone(isPhone);
            return this;
        }
        public Builder network(String hostName, String ip, String macAddress) {
            type = NETWORK;
            discoveryData = new DiscoveryData();
            discoveryData.setHostName(hostName);
            discoveryData.setIpAddress(ip);
            discoveryData.setMacAddress(macAddress);
            return this;
        }
        /**
         * Produces a Discovery of type UPNP holding the given doc, reply and MAC address.
         */
        public Builder upnd(String doc, String reply, String macAddress) {
            type = UPNP;
            discoveryData = new DiscoveryData();
            discoveryData.setDoc(doc);
            discoveryData.setReply(reply);
            discoveryData.setMacAddress(macAddress);
            return this;
        }
    }
}
