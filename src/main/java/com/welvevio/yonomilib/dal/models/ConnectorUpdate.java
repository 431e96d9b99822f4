/*
 * Builds the payload sent for one device: a response type, the current user's email and ID, the
 * device ID and a JSON body. Most constructors fix the type: "devices" for a device ID alone or
 * with a body string, and "config_createUser" when built from a HueSuccess. The three-argument
 * constructor takes the type from the caller. Body text that is not a JSON object leaves body null
 * instead of failing construction.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRawValue;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.RetroService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An update for one device, tagged with the current user's email and ID. Every public constructor
 * reads Welvevio.instance.getUser(), so a user must be present.
 */
public class ConnectorUpdate implements Parcelable {
    /**
     * This runs while the field is still null, so the helper fetches the instance from
     * WelvevioApplication.
     */
    private FirebaseCrashlytics mFirebaseCrashlytics = getCrashlyticsInstance();
    public static final String DEVICES = "devices";

    /**
     * With SOURCE retention the annotation is dropped at compile time, so it only marks the
     * responseType parameter below and declares no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResponseType {
    }

    @JsonProperty("responsetype")
    private String responseType = DEVICES;
    @JsonProperty("user")
    private String user;
    @JsonProperty("user_id")
    private String userID;
    @JsonProperty("device_id")
    private String deviceID;
    /**
     * JsonRawValue makes Jackson write the JSONObject's toString output inline as raw JSON, not as
     * a quoted string.
     */
    @JsonProperty("body")
    @JsonRawValue
    private JSONObject body;

    public ConnectorUpdate(String deviceId) {
        this.responseType = DEVICES;
        this.user = Welvevio.instance.getUser().getEmail();
        this.userID = Welvevio.instance.getUser().getId();
        this.deviceID = deviceId;
    }

    private FirebaseCrashlytics getCrashlyticsInstance() {
        if (mFirebaseCrashlytics == null) {
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        }
        return mFirebaseCrashlytics;
    }

    public JSONObject getBody() {
        return body;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getResponsetype() {
        return responseType;
    }

    public String getUser() {
        return user;
    }

    public String getUserID() {
        return userID;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setResponsetype(String responsetype) {
        this.responseType = responsetype;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public ConnectorUpdate(String deviceId, String programRoutineId) {
        this.responseType = DEVICES;
        this.user = Welvevio.instance.getUser().getEmail();
        this.userID = Welvevio.instance.getUser().getId();
        this.deviceID = deviceId;

        try {
            // The argument must be JSON object text, for example "{\"id\":\"r1\"}". A bare ID such
            // as "r1" throws JSONException, and body stays null.
            this.body = new JSONObject(programRoutineId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ConnectorUpdate(String deviceId, HueSuccess hueSuccess) {
        this.responseType = "config_createUser";
        this.user = Welvevio.instance.getUser().getEmail();
        this.userID = Welvevio.instance.getUser().getId();
        this.deviceID = deviceId;

        try {
            // The string RetroService returns for hueSuccess is parsed the same way, so body is
            // left null if that text is not a JSON object.
            this.body = new JSONObject(RetroService.Companion.convertObjectToJsonString(hueSuccess));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ConnectorUpdate(String deviceId, String programRoutineId, @ResponseType String responseType) {
        this.user = Welvevio.instance.getUser().getEmail();
        this.userID = Welvevio.instance.getUser().getId();
        this.deviceID = deviceId;

        try {
            this.body = new JSONObject(programRoutineId);
        } catch (JSONException e) {
            // This constructor reports the parse failure to Crashlytics, using the instance
            // fetched when the object was created. The other constructors print the stack trace
            // instead.
            mFirebaseCrashlytics.recordException(e);
        }

        // Assigned last, and it replaces the field initializer's "devices", so a null argument
        // leaves the type null.
        this.responseType = responseType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: user, userID, deviceID, responseType, then
        // body.
        dest.writeString(this.user);
        dest.writeString(this.userID);
        dest.writeString(this.deviceID);
        dest.writeString(this.responseType);
        // JSONObject is not Parcelable, so the body travels as its JSON text, or as null when
        // absent.
        dest.writeString(this.body != null ? this.body.toString() : null);
    }

    protected ConnectorUpdate(Parcel in) {
        this.user = in.readString();
        this.userID = in.readString();
        this.deviceID = in.readString();
        this.responseType = in.readString();

        try {
            String bodyText = in.readString();
            // A null string means no body was written. Malformed text is caught below and leaves
            // body null.
            this.body = bodyText != null ? new JSONObject(bodyText) : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final Creator<ConnectorUpdate> CREATOR = new Creator<ConnectorUpdate>() {
        @Override
        public ConnectorUpdate createFromParcel(Parcel source) {
            return new ConnectorUpdate(source);
        }

        @Override
        public ConnectorUpdate[] newArray(int size) {
            return new ConnectorUpdate[size];
        }
    };
}
