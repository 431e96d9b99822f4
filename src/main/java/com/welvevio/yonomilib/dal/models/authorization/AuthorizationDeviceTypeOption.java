/*
 * Holds the list of authorization options attached to an authorization entry, mapped from the JSON
 * "options" key, together with the select_multiple flag. Both fields round-trip through a Parcel.
 * The flag is written as a byte, and the list is written as a typed list of AuthorizationOption,
 * whose CREATOR rebuilds each element when the list is read.
 */
package com.welvevio.yonomilib.dal.models.authorization;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AuthorizationDeviceTypeOption implements Parcelable {

    //region Variables
    @JsonProperty("select_multiple")
    private boolean selectMultiple;

    /**
     * This may be null when the JSON omits "options"; Authorization.hasAuthOptions() checks for
     * that before the list is used.
     */
    @JsonProperty("options")
    private ArrayList<AuthorizationOption> authorizationOptions;
    //endregion

    ///////////////////////////////////////////////////////////////////////////
    // GETTERS AND SETTERS
    ///////////////////////////////////////////////////////////////////////////
    public ArrayList<AuthorizationOption> getAuthorizationOptions() {
        return authorizationOptions;
    }

    public boolean isSelectMultiple() {
        return selectMultiple;
    }

    public void setAuthorizationOptions(ArrayList<AuthorizationOption> authorizationOptions) {
        this.authorizationOptions = authorizationOptions;
    }

    public void setSelectMultiple(boolean selectMultiple) {
        this.selectMultiple = selectMultiple;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcelable
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    public AuthorizationDeviceTypeOption() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.selectMultiple ? (byte) 1 : (byte) 0);
        // writeTypedList writes each element's fields without its class name, so reading must use
        // AuthorizationOption.CREATOR. A null list is written as a length of -1.
        dest.writeTypedList(this.authorizationOptions);
    }

    protected AuthorizationDeviceTypeOption(Parcel in) {
        this.selectMultiple = in.readByte() != 0;
        // createTypedArrayList returns null for the -1 length written for a null list, so a null
        // list stays null after the round trip rather than becoming empty.
        this.authorizationOptions = in.createTypedArrayList(AuthorizationOption.CREATOR);
    }

    public static final Parcelable.Creator<AuthorizationDeviceTypeOption> CREATOR = new Parcelable.Creator<AuthorizationDeviceTypeOption>() {
        @Override
        public AuthorizationDeviceTypeOption createFromParcel(Parcel source) {
            return new AuthorizationDeviceTypeOption(source);
        }

        @Override
        public AuthorizationDeviceTypeOption[] newArray(int size) {
            return new AuthorizationDeviceTypeOption[size];
        }
    };
}
