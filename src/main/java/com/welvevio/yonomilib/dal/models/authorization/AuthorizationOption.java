/*
 * Describes one selectable authorization option by its device type and subtype, both mapped from
 * JSON. getImageUrl() builds an icon address from the shared Welvevio configuration instead of
 * storing one, and JsonIgnore keeps Jackson from treating it as a property. The Parcel form
 * carries deviceType then subType, and the protected constructor reads them back in that order.
 */
package com.welvevio.yonomilib.dal.models.authorization;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.WelvevioConfig;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class AuthorizationOption implements Parcelable {

    //region Variables

    @JsonProperty("subtype")
    private String subType;

    @JsonProperty("devicetype")
    private String deviceType;

    @JsonIgnore
    public Flowable<String> getImageUrl() {
        // Welvevio.instance must be non-null when this is called. The URL is produced only once
        // the configuration source emits a WelvevioConfig, so callers must subscribe to the result
        // to get a value.
        return Welvevio.instance.getWelvevioConfig().toFlowable()
                .map(new Function<WelvevioConfig, String>() {
                    @Override
                    public String apply(WelvevioConfig welvevioConfig) throws Exception {
                        // For example, an icon base of X and a subType of abc give X/abc.png. A
                        // null subType produces the text null.png, because Java string
                        // concatenation renders null as "null".
                        return welvevioConfig.getWelvevioData().getDeviceIconUrl() + "/" + subType + ".png";
                    }
                });
    }

    //endregion

    ///////////////////////////////////////////////////////////////////////////
    // GETTERS AND SETTERS
    ///////////////////////////////////////////////////////////////////////////
    public String getDeviceType() {
        return deviceType;
    }

    public String getSubType() {
        return subType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcelable
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    public AuthorizationOption() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceType);
        dest.writeString(this.subType);
    }

    protected AuthorizationOption(Parcel in) {
        this.deviceType = in.readString();
        this.subType = in.readString();
    }

    public static final Parcelable.Creator<AuthorizationOption> CREATOR = new Parcelable.Creator<AuthorizationOption>() {
        @Override
        public AuthorizationOption createFromParcel(Parcel source) {
            return new AuthorizationOption(source);
        }

        @Override
        public AuthorizationOption[] newArray(int size) {
            return new AuthorizationOption[size];
        }
    };
}
