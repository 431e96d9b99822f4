/*
 * Captures version and model details of the device running the app, exchanged with the server as
 * JSON under the key on each field. The public constructor fills every field from the running
 * system: the current time, the Android release string and device model from Build, and the app
 * version from Welvevio.instance when that instance exists. The Parcel path writes the timestamp
 * as epoch milliseconds, with -1 for null, followed by the three strings. The protected
 * constructor reads them back in that same order.
 */
package com.welvevio.yonomilib.dal.models.client;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.Date;

public class ClientMetaData implements Parcelable {

    //region Variables
    @JsonProperty("last_updated")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC",
            locale = "##default")
    private Date lastUpdated;

    // Version of Application installed on device
    @JsonProperty("welvevioVersion")
    private String appVersion;

    // Version of Android if device is android
    @JsonProperty("systemVersion")
    private String androidVersion;

    // Phone the Welvevio App is installed on
    @JsonProperty("model")
    private String phoneModel;
    //endregion

    ///////////////////////////////////////////////////////////////////////////
    // GETTERS AND SETTERS
    ///////////////////////////////////////////////////////////////////////////
    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcelable
    ///////////////////////////////////////////////////////////////////////////

    public ClientMetaData() {
        //region Variables
        this.lastUpdated = new Date();
        // Build.VERSION.RELEASE is the Android version string of the running device, not the
        // numeric API level.
        this.androidVersion = Build.VERSION.RELEASE;
        // Welvevio.instance may still be null here, and then appVersion stays null. Client's own
        // constructor dereferences Welvevio.instance, but this class can be built on its own.
        if (Welvevio.instance != null) {
            this.appVersion = Welvevio.instance.getFullVersion();
        }
        // Build.MODEL is the device model name as reported by the system.
        this.phoneModel = Build.MODEL;
        //endregion
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 stands for a missing timestamp; any other value is milliseconds since the epoch.
        dest.writeLong(this.lastUpdated != null ? this.lastUpdated.getTime() : -1);
        dest.writeString(this.androidVersion);
        dest.writeString(this.appVersion);
        dest.writeString(this.phoneModel);
    }

    protected ClientMetaData(Parcel in) {
        // Fields are read in the order writeToParcel wrote them: timestamp, androidVersion,
        // appVersion, phoneModel. The Build and Welvevio defaults from the public constructor are
        // not applied on this path, so every value comes from the Parcel alone.
        long tmpLastUpdated = in.readLong();
        this.lastUpdated = tmpLastUpdated == -1 ? null : new Date(tmpLastUpdated);
        this.androidVersion = in.readString();
        this.appVersion = in.readString();
        this.phoneModel = in.readString();
    }

    public static final Parcelable.Creator<ClientMetaData> CREATOR = new Parcelable.Creator<ClientMetaData>() {
        @Override
        public ClientMetaData createFromParcel(Parcel source) {
            return new ClientMetaData(source);
        }

        @Override
        public ClientMetaData[] newArray(int size) {
            return new ClientMetaData[size];
        }
    };
}
