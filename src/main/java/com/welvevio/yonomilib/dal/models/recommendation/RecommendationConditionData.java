/*
 * Carries one condition entry of a recommendation, shaped like the conditionsData sample above, as
 * five strings mapped from JSON keys. It can move through an Android Parcel, writing and reading
 * the five strings in one fixed order: ID, conditionID, device type, device subtype, description.
 */
package com.welvevio.yonomilib.dal.models.recommendation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/*{
 "conditionsData": [{
                "_id": "5a9617b4acd99d7b2f34aaba",
                "conditionId": "colorlightbulb-isOff",
                "deviceTypeId": "lightbulb",
                "deviceSubtypeId": "colorlightbulb",
                "description": "Light is off"
            }],
 }*/

public class RecommendationConditionData implements Parcelable {

    @JsonProperty("_id")
    private String ID;

    @JsonProperty("conditionId")
    private String conditionID;

    @JsonProperty("deviceTypeId")
    private String deviceTypeID;

    @JsonProperty("deviceSubtypeId")
    private String deviceSubtypeID;

    /**
     * The text RecommendationData joins into its generated sentence with ", and " between distinct
     * entries; null, empty or repeated values are skipped there.
     */
    @JsonProperty("description")
    private String description;

    /**
     * Used by Jackson, which then fills the fields by their JSON keys; until then every field is
     * null.
     */
    public RecommendationConditionData() {
    }

    public String getConditionID() {

        return conditionID;
    }

    public String getDescription() {

        return description;
    }

    public String getDeviceSubtypeID() {

        return deviceSubtypeID;
    }

    public String getDeviceTypeID() {

        return deviceTypeID;
    }

    public String getID() {

        return ID;
    }

    public void setConditionID(String conditionID) {

        this.conditionID = conditionID;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public void setDeviceSubtypeID(String deviceSubtypeID) {

        this.deviceSubtypeID = deviceSubtypeID;
    }

    public void setDeviceTypeID(String deviceTypeID) {

        this.deviceTypeID = deviceTypeID;
    }

    public void setID(String ID) {

        this.ID = ID;
    }

    /* Parcelable implementation */

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Any change to this order must be mirrored in the Parcel constructor, or fields shift
        // into one another on read; null strings survive the round trip.
        dest.writeString(this.ID);
        dest.writeString(this.conditionID);
        dest.writeString(this.deviceTypeID);
        dest.writeString(this.deviceSubtypeID);
        dest.writeString(this.description);
    }

    /**
     * Reads the strings back in the writer's order and is reached through CREATOR.
     */
    protected RecommendationConditionData(Parcel in) {

        this.ID = in.readString();
        this.conditionID = in.readString();
        this.deviceTypeID = in.readString();
        this.deviceSubtypeID = in.readString();
        this.description = in.readString();
    }

    public static final Creator<RecommendationConditionData> CREATOR = new Creator<RecommendationConditionData>() {

        @Override
        public RecommendationConditionData createFromParcel(Parcel source) {

            return new RecommendationConditionData(source);
        }

        @Override
        public RecommendationConditionData[] newArray(int size) {

            return new RecommendationConditionData[size];
        }
    };
}
