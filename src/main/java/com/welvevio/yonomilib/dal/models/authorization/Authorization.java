/*
 * Models one authorization entry read from JSON: a type string, the "uri" value kept in url, a
 * required flag and an optional nested device type options object. The string constants are type
 * values that callers can compare with getType(). hasAuthOptions() checks for both a missing
 * options object and an empty list, so callers can call it before they iterate the options.
 * writeToParcel and the protected Parcel constructor must keep the same field order, and CREATOR
 * rebuilds instances from a Parcel through that constructor.
 */
package com.welvevio.yonomilib.dal.models.authorization;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Authorization implements Parcelable {

    //region Variables
    public static final String REQUEST_DATA = "request_data";
    /**
     * These are the candidate values for the type field; nothing in this class checks that type
     * holds one of them.
     */
    public static final String OAUTH = "oauth";
    public static final String CUSTOM = "custom";
    public static final String SIMPLE = "simple";
    public static final String EMAIL_PASSWORD = "emailpass";
    public static final String USER_PASSWORD = "userpass";
    public static final String USER_NAME = "username";

    @JsonProperty("devicetype_options")
    private AuthorizationDeviceTypeOption authorizationDeviceTypeOption;

    @JsonProperty("type")
    private String type;

    @JsonProperty("uri")
    private String url;

    @JsonProperty("required")
    private boolean required;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPES {
    }
    //endregion

    ///////////////////////////////////////////////////////////////////////////
    // GETTERS AND SETTERS
    ///////////////////////////////////////////////////////////////////////////
    public AuthorizationDeviceTypeOption getAuthorizationDeviceTypeOption() {
        return authorizationDeviceTypeOption;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only when the nested object exists, its list is non-null and the list holds at least
     * one option. For example, JSON "options": [] gives false, and a missing "devicetype_options"
     * key also gives false.
     */
    public boolean hasAuthOptions() {
        return authorizationDeviceTypeOption != null &&
                authorizationDeviceTypeOption.getAuthorizationOptions() != null &&
                authorizationDeviceTypeOption.getAuthorizationOptions().size() > 0;
    }

    public boolean isRequired() {
        return required;
    }

    public void setAuthorizationDeviceTypeOption(AuthorizationDeviceTypeOption authorizationDeviceTypeOption) {
        this.authorizationDeviceTypeOption = authorizationDeviceTypeOption;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcelable
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    public Authorization() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.url);
        // required is written as one byte, 1 or 0, and the constructor below maps any non-zero
        // byte back to true.
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.authorizationDeviceTypeOption, flags);
    }

    protected Authorization(Parcel in) {
        // Reads in the exact order writeToParcel wrote: type, url, the required byte, then the
        // nested options. Reordering either side shifts every later field and corrupts the rebuilt
        // object.
        this.type = in.readString();
        this.url = in.readString();
        this.required = in.readByte() != 0;
        this.authorizationDeviceTypeOption = in.readParcelable(AuthorizationDeviceTypeOption.class.getClassLoader());
    }

    public static final Parcelable.Creator<Authorization> CREATOR = new Parcelable.Creator<Authorization>() {
        @Override
        public Authorization createFromParcel(Parcel source) {
            return new Authorization(source);
        }

        @Override
        public Authorization[] newArray(int size) {
            return new Authorization[size];
        }
    };

}
