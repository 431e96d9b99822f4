/*
 * Holds the icon color, icon ID and background color for a UI element, read from the JSON keys
 * icon_color, icon and color. Colors may be stored with a "0x" or a "#" prefix. The hex getters
 * rewrite stored values to the "#" form that Color.parseColor accepts. getBackgroundColorIntString
 * returns the "0x" form.
 */
package com.welvevio.yonomilib.dal.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class WelvevioUi implements Parcelable {

    @JsonProperty("icon_color")
    private String iconColorHex;
    @JsonProperty("icon")
    private String iconID;
    @JsonProperty("color")
    private String backgroundColorIntString;

    public WelvevioUi() {

    }

    protected WelvevioUi(Parcel in) {
        iconColorHex = in.readString();
        iconID = in.readString();
        backgroundColorIntString = in.readString();
    }

    public static final Creator<WelvevioUi> CREATOR = new Creator<WelvevioUi>() {
        @Override
        public WelvevioUi createFromParcel(Parcel in) {
            return new WelvevioUi(in);
        }

        @Override
        public WelvevioUi[] newArray(int size) {
            return new WelvevioUi[size];
        }
    };

    @JsonIgnore
    public int getBackgroundColor() {
        // Depends on getBackgroundHex, so calling this also fills in the default or converts a
        // stored 0x value.
        return Color.parseColor(getBackgroundHex());
    }

    public String getBackgroundColorIntString() {
        if (backgroundColorIntString == null) {
            return null;
        } else {
            // Replaces every "#", so "#FFC800" becomes "0xFFC800"; the stored field is left as it
            // is.
            return backgroundColorIntString.replace("#", "0x");
        }
    }

    @JsonIgnore
    public String getBackgroundHex() {
        // This getter writes to the field. A null becomes the default "#FFC800", and "0xFF0000" is
        // stored as "#FF0000", so later parcels carry the converted value.
        if (backgroundColorIntString == null) {
            backgroundColorIntString = "#FFC800";
        } else {
            if (backgroundColorIntString.startsWith("0x")) {
                backgroundColorIntString = backgroundColorIntString.replace("0x", "#");
            }
        }

        return backgroundColorIntString;
    }

    @JsonIgnore
    public int getIconColor() {
        return Color.parseColor(getIconColorHex());
    }

    @JsonIgnore
    public String getIconColorHex() {
        // Unlike the background, a null icon color gets no default and is returned as null.
        if (iconColorHex != null && iconColorHex.startsWith("0x")) {
            iconColorHex = iconColorHex.replace("0x", "#");
        }
        return iconColorHex;
    }

    public String getIconID() {
        return iconID;
    }

    public void setBackgroundColorIntString(String backgroundColorIntString) {
        this.backgroundColorIntString = backgroundColorIntString;
    }

    public void setIconColorHex(String iconColorHex) {
        this.iconColorHex = iconColorHex;
    }

    public void setIconID(String iconID) {
        this.iconID = iconID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconColorHex);
        dest.writeString(iconID);
        dest.writeString(backgroundColorIntString);
    }

}
