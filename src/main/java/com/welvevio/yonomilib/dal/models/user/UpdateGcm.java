/*
 * Holds the registration record for a push-messaging ID (email, app version, build number and
 * type, last-run time, platform, registration ID), which Jackson maps to and from JSON and Android
 * passes between components as a Parcelable. Both public constructors stamp lastRan with the
 * current time and set platform to "android"; callers fill the rest through setters. writeToParcel
 * and the Parcel constructor must handle the fields in exactly the same order, because a Parcel
 * has no field names.
 */
package com.welvevio.yonomilib.dal.models.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@Deprecated
public class UpdateGcm implements Parcelable {
    /**
     * Rebuilds instances from a Parcel through the protected Parcel constructor; the Android
     * framework requires this public static field.
     */
    public static final Parcelable.Creator<UpdateGcm> CREATOR = new Parcelable.Creator<UpdateGcm>() {
        @Override
        public UpdateGcm createFromParcel(Parcel source) {
            return new UpdateGcm(source);
        }

        @Override
        public UpdateGcm[] newArray(int size) {
            return new UpdateGcm[size];
        }
    };
    @JsonProperty("email")
    private String email;
    @JsonProperty("app_version")
    private String appVersion;
    @JsonProperty("app_build_number")
    private int appBuildNumber;
    @JsonProperty("app_build_type")
    private String appBuildType;
    /**
     * Serialized as a UTC string with milliseconds and a literal Z suffix instead of a numeric
     * timestamp.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC", locale = "##default")
    @JsonProperty("last_ran")
    private Date lastRan;
    @JsonProperty("current_platform")
    private String platform;
    @JsonProperty("registration_id")
    private String fcmID;

    public UpdateGcm() {
        this.lastRan = new Date();
        this.platform = "android";
    }

    public int getAppBuildNumber() {
        return appBuildNumber;
    }

    public String getAppBuildType() {
        return appBuildType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getEmail() {
        return email;
    }

    public String getFcmID() {
        return fcmID;
    }

    public Date getLastRan() {
        return lastRan;
    }

    public String getPlatform() {
        return platform;
    }

    public void setAppBuildNumber(int appBuildNumber) {
        this.appBuildNumber = appBuildNumber;
    }

    public void setAppBuildType(String appBuildType) {
        this.appBuildType = appBuildType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFcmID(String fcmID) {
        this.fcmID = fcmID;
    }

    public void setLastRan(Date lastRan) {
        this.lastRan = lastRan;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.email);
        dest.writeString(this.appVersion);
        dest.writeInt(this.appBuildNumber);
        dest.writeString(this.appBuildType);
        // A null date is written as -1 so the reader can tell it apart; the Parcel constructor
        // turns -1 back into null.
        dest.writeLong(this.lastRan != null ? this.lastRan.getTime() : -1);
        dest.writeString(this.platform);
        dest.writeString(this.fcmID);
    }

    public UpdateGcm(String fcmID) {
        this.lastRan = new Date();
        this.platform = "android";

        this.fcmID = fcmID;
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; reordering either side would
     * put values in the wrong fields.
     */
    protected UpdateGcm(Parcel in) {
        this.email = in.readString();
        this.appVersion = in.readString();
        this.appBuildNumber = in.readInt();
        this.appBuildType = in.readString();
        long tmpLastRan = in.readLong();
        this.lastRan = tmpLastRan == -1 ? null : new Date(tmpLastRan);
        this.platform = in.readString();
        this.fcmID = in.readString();
    }
}
