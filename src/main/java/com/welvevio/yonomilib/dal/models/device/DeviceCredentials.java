/*
 * Holds one device's credentials as read from JSON: access token, refresh token, connection flag,
 * expiry and user name. It carries them across Android parcels.
 */
package com.welvevio.yonomilib.dal.models.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeviceCredentials implements Parcelable {

    public static final Creator<DeviceCredentials> CREATOR = new Creator<DeviceCredentials>() {
        @Override
        public DeviceCredentials createFromParcel(Parcel source) {
            return new DeviceCredentials(source);
        }

        @Override
        public DeviceCredentials[] newArray(int size) {
            return new DeviceCredentials[size];
        }
    };
    @JsonProperty("token")
    private String token;

    @JsonProperty("refresh_token")
    private String refreshToken;

    /**
     * Boxed, so a missing connected value stays null rather than false; it is parcelled with
     * writeValue to keep that null.
     */
    @JsonProperty("connected")
    private Boolean isConnected;

    /**
     * Stored as a long; the setter takes an int, which widens when assigned.
     */
    @JsonProperty("expires_in")
    private long expiresIn;

    @JsonProperty("username")
    private String userName;

    public DeviceCredentials() {
    }

    public Boolean getConnected() {
        return isConnected;
    }

    public void setConnected(Boolean connected) {
        isConnected = connected;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match the Parcel constructor below, because values are read back by
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.refreshToken);
        dest.writeValue(this.isConnected);
        dest.writeLong(this.expiresIn);
        dest.writeString(this.userName);
    }

    /**
     * Reads in the same order; readValue restores the connected flag as either a Boolean or null.
     */
    protected DeviceCredentials(Parcel in) {
        this.token = in.readString();
        this.refreshToken = in.readString();
        this.isConnected = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.expiresIn = in.readLong();
        this.userName = in.readString();
    }
}
