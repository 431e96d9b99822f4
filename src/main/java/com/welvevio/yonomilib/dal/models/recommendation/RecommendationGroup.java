package com.welvevio.yonomilib.dal.models.recommendation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A titled group of recommendations. The server sends the group alone; its recommendations are
 * paired with it on the phone and are not part of its JSON.
 */
public class RecommendationGroup implements Parcelable {

    @JsonProperty("_id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("order")
    private int order;

    @JsonProperty("visible")
    private boolean visible;

    /**
     * How many recommendations the group shows before its "more" card.
     */
    @JsonProperty("number_to_display")
    private int numberToDisplay;

    @JsonIgnore
    private ArrayList<RecommendationData> recommendationDatas = new ArrayList<>();

    public RecommendationGroup() {
    }

    public void addRecommendationData(RecommendationData recommendationData) {
        recommendationDatas.add(recommendationData);
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumberToDisplay() {
        return numberToDisplay;
    }

    public int getOrder() {
        return order;
    }

    @JsonIgnore
    public ArrayList<RecommendationData> getRecommendationDatas() {
        return recommendationDatas;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setNumberToDisplay(int numberToDisplay) {
        this.numberToDisplay = numberToDisplay;
    }

    @JsonIgnore
    public void setRecommendationDatas(ArrayList<RecommendationData> recommendationDatas) {
        this.recommendationDatas = recommendationDatas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(order);
        dest.writeByte(visible ? (byte) 1 : (byte) 0);
        dest.writeInt(numberToDisplay);
        dest.writeTypedList(recommendationDatas);
    }

    protected RecommendationGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        order = in.readInt();
        visible = in.readByte() != 0;
        numberToDisplay = in.readInt();
        recommendationDatas = in.createTypedArrayList(RecommendationData.CREATOR);
    }

    public static final Parcelable.Creator<RecommendationGroup> CREATOR = new Parcelable.Creator<RecommendationGroup>() {
        @Override
        public RecommendationGroup createFromParcel(Parcel source) {
            return new RecommendationGroup(source);
        }

        @Override
        public RecommendationGroup[] newArray(int size) {
            return new RecommendationGroup[size];
        }
    };
}
