/*
 * Holds the "error" and "success" parts of a Hue response as read from JSON. The class allows
 * both, one or neither to be set. Both parts are parceled as nested Parcelables, error first.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HueModel implements Parcelable {
    @JsonProperty("error")
    private HueError hueError;

    @JsonProperty("success")
    private HueSuccess hueSuccess;

    public HueModel() {
    }

    public HueError getHueError() {
        return hueError;
    }

    public HueSuccess getHueSuccess() {
        return hueSuccess;
    }

    public void setHueError(HueError hueError) {
        this.hueError = hueError;
    }

    public void setHueSuccess(HueSuccess hueSuccess) {
        this.hueSuccess = hueSuccess;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null, and readParcelable then returns null, so an absent part
        // survives the round trip.
        dest.writeParcelable(this.hueError, flags);
        dest.writeParcelable(this.hueSuccess, flags);
    }

    /**
     * Builds an error-only result; hueSuccess stays null.
     */
    public HueModel(HueError hueError) {
        this.hueError = hueError;
    }

    protected HueModel(Parcel in) {
        // Each read passes its own class loader so the nested type can be rebuilt, in the same
        // order the parts were written.
        this.hueError = in.readParcelable(HueError.class.getClassLoader());
        this.hueSuccess = in.readParcelable(HueSuccess.class.getClassLoader());
    }

    public static final Creator<HueModel> CREATOR = new Creator<HueModel>() {
        @Override
        public HueModel createFromParcel(Parcel source) {
            return new HueModel(source);
        }

        @Override
        public HueModel[] newArray(int size) {
            return new HueModel[size];
        }
    };
}
