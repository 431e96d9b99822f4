/*
 * Holds a user's UI customization data: favorite color and icon lists, color presets, and several
 * icon and background URIs, mapped to snake_case JSON keys and parcelable. The no-argument
 * constructor leaves all fields null; values come from JSON through the annotated names, from the
 * setters or from a parcel.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class WelvevioData implements Parcelable {

    @JsonProperty("favorite_colors")
    private ArrayList<String> favoriteColors;
    /**
     * Presets are ColorPreset objects, so they are parceled with writeTypedList and rebuilt
     * through ColorPreset.CREATOR instead of as plain strings.
     */
    @JsonProperty("color_presets")
    private ArrayList<ColorPreset> colorPresets;
    @JsonProperty("favorite_icons")
    private ArrayList<String> favoriteIcons;
    @JsonProperty("favorite_icon_uri")
    private String favoriteIconUrl;
    @JsonProperty("recommendation_icon_uri")
    private String recommendationIconUrl;
    @JsonProperty("device_icon_uri")
    private String deviceIconUrl;
    @JsonProperty("account_background_uri")
    private String accountBackgroundUrl;

    public WelvevioData() {

    }

    protected WelvevioData(Parcel in) {
        // Each list is read with the method family it was written with; a list that was null when
        // written comes back null, not empty.
        favoriteColors = in.createStringArrayList();
        colorPresets = in.createTypedArrayList(ColorPreset.CREATOR);
        favoriteIcons = in.createStringArrayList();
        favoriteIconUrl = in.readString();
        recommendationIconUrl = in.readString();
        deviceIconUrl = in.readString();
        accountBackgroundUrl = in.readString();
    }

    public String getAccountBackgroundUrl() {
        return accountBackgroundUrl;
    }

    /**
     * Getters return the stored list itself, so changing the returned list changes this object.
     * The setters likewise keep the caller's list by reference.
     */
    public ArrayList<ColorPreset> getColorPresets() {
        return colorPresets;
    }

    public String getDeviceIconUrl() {
        return deviceIconUrl;
    }

    public ArrayList<String> getFavoriteColors() {
        return favoriteColors;
    }

    public String getFavoriteIconUrl() {
        return favoriteIconUrl;
    }

    public ArrayList<String> getFavoriteIcons() {
        return favoriteIcons;
    }

    public String getRecommendationIconUrl() {
        return recommendationIconUrl;
    }

    public void setAccountBackgroundUrl(String accountBackgroundUrl) {
        this.accountBackgroundUrl = accountBackgroundUrl;
    }

    public void setColorPresets(ArrayList<ColorPreset> colorPresets) {
        this.colorPresets = colorPresets;
    }

    public void setDeviceIconUrl(String deviceIconUrl) {
        this.deviceIconUrl = deviceIconUrl;
    }

    public void setFavoriteColors(ArrayList<String> favoriteColors) {
        this.favoriteColors = favoriteColors;
    }

    public void setFavoriteIconUrl(String favoriteIconUrl) {
        this.favoriteIconUrl = favoriteIconUrl;
    }

    public void setFavoriteIcons(ArrayList<String> favoriteIcons) {
        this.favoriteIcons = favoriteIcons;
    }

    public void setRecommendationIconUrl(String recommendationIconUrl) {
        this.recommendationIconUrl = recommendationIconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the read order in the parcel constructor: three lists (colors, presets,
        // icons), then four URL strings. A new field must go at the same position in both places.
        dest.writeStringList(favoriteColors);
        dest.writeTypedList(colorPresets);
        dest.writeStringList(favoriteIcons);
        dest.writeString(favoriteIconUrl);
        dest.writeString(recommendationIconUrl);
        dest.writeString(deviceIconUrl);
        dest.writeString(accountBackgroundUrl);
    }

    public static final Creator<WelvevioData> CREATOR = new Creator<WelvevioData>() {
        @Override
        public WelvevioData createFromParcel(Parcel in) {
            return new WelvevioData(in);
        }

        @Override
        public WelvevioData[] newArray(int size) {
            return new WelvevioData[size];
        }
    };


}
