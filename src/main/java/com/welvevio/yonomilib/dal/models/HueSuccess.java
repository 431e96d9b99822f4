package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "success" item a bridge returns once its link button was pressed: the user name made for
 * this app.
 */
public class HueSuccess implements Parcelable {
    @JsonProperty("username")
    private String userName;

    public HueSuccess() {
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
    }

    protected HueSuccess(Parcel in) {
        this.userName = in.readString();
    }

    public static final Creator<HueSuccess> CREATOR = new Creator<HueSuccess>() {
        @Override
        public HueSuccess createFromParcel(Parcel source) {
            return new HueSuccess(source);
        }

        @Override
        public HueSuccess[] newArray(int size) {
            return new HueSuccess[size];
        }
    };
}
