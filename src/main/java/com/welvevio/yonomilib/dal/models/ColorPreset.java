package com.welvevio.yonomilib.dal.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A named colour from the config, e.g. "#FF0000" labelled "Red". The selected flag is local UI
 * state and never part of the JSON.
 */
public class ColorPreset implements Parcelable {

    @JsonProperty("color")
    private String color;

    @JsonProperty("label")
    private String label;

    @JsonIgnore
    private boolean selected;

    public ColorPreset() {
    }

    public String getColor() {
        return color;
    }

    /**
     * The colour as an int; the hex string must be one Color.parseColor accepts.
     */
    @JsonIgnore
    public int getColorID() {
        return Color.parseColor(color);
    }

    public String getLabel() {
        return label;
    }

    @JsonIgnore
    public boolean isSelected() {
        return selected;
    }

    @JsonIgnore
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeString(label);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    protected ColorPreset(Parcel in) {
        color = in.readString();
        label = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ColorPreset> CREATOR = new Parcelable.Creator<ColorPreset>() {
        @Override
        public ColorPreset createFromParcel(Parcel source) {
            return new ColorPreset(source);
        }

        @Override
        public ColorPreset[] newArray(int size) {
            return new ColorPreset[size];
        }
    };
}
