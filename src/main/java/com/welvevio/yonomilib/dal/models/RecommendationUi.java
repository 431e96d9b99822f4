package com.welvevio.yonomilib.dal.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "ui" part of a recommendation: a background image, or a background colour when there is no
 * image.
 */
public class RecommendationUi implements Parcelable {

    @JsonProperty("background_uri")
    private String backgroundUrl;

    @JsonProperty("background_color")
    private String backgroundColor;

    public RecommendationUi() {
    }

    /**
     * The hex colour as an int; it must be one Color.parseColor accepts.
     */
    @JsonIgnore
    public int getBackgroundColorInt() {
        return Color.parseColor(backgroundColor);
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundUrl);
        dest.writeString(backgroundColor);
    }

    protected RecommendationUi(Parcel in) {
        backgroundUrl = in.readString();
        backgroundColor = in.readString();
    }

    public static final Parcelable.Creator<RecommendationUi> CREATOR = new Parcelable.Creator<RecommendationUi>() {
        @Override
        public RecommendationUi createFromParcel(Parcel source) {
            return new RecommendationUi(source);
        }

        @Override
        public RecommendationUi[] newArray(int size) {
            return new RecommendationUi[size];
        }
    };
}
