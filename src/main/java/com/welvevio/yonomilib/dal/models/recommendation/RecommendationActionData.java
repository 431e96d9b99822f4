/*
 * Carries one action entry of a recommendation, shaped like the actionsData sample above, with
 * five strings mapped from JSON keys and one, subType, that only code sets. It can move through an
 * Android Parcel, where all six strings, subType included, are written and read back in one fixed
 * order.
 */
package com.welvevio.yonomilib.dal.models.recommendation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/*{
 "actionsData": [{
            "_id": "5a9617b4acd99d7b2f34aab6",
            "actionId": "colorlightbulb-on",
            "deviceTypeId": "lightbulb",
            "deviceSubtypeId": "colorlightbulb",
            "description": "Turn on"
        }],
 }*/

public class RecommendationActionData implements Parcelable {

    @JsonProperty("_id")
    private String ID;

    @JsonProperty("actionId")
    private String actionID;

    @JsonProperty("deviceTypeId")
    private String deviceTypeID;

    @JsonProperty("deviceSubtypeId")
    private String deviceSubtypeID;

    @JsonProperty("description")
    private String description;

    /**
     * Skipped by Jackson both ways, so it is null after JSON parsing until setSubType is called;
     * unlike the JSON fields, it still travels through a Parcel.
     */
    @JsonIgnore
    private String subType;

    /**
     * Used by Jackson; every field starts null.
     */
    public RecommendationActionData() {
    }

    public String getActionID() {

        return actionID;
    }

    /**
     * Read by RecommendationData when it builds its generated sentence, where null or empty values
     * are left out.
     */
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

    public String getSubType() {

        return subType;
    }

    public void setActionID(String actionID) {

        this.actionID = actionID;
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

    public void setSubType(String subType) {

        this.subType = subType;
    }


    /* Parcelable implementation */

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order must match the Parcel constructor read for read; writeString also takes null,
        // which reads back as null.
        dest.writeString(this.ID);
        dest.writeString(this.actionID);
        dest.writeString(this.deviceTypeID);
        dest.writeString(this.deviceSubtypeID);
        dest.writeString(this.description);
        dest.writeString(this.subType);
    }

    protected RecommendationActionData(Parcel in) {

        this.ID = in.readString();
        this.actionID = in.readString();
        this.deviceTypeID = in.readString();
        this.deviceSubtypeID = in.readString();
        this.description = in.readString();
        // Read last, matching its place as the last string written.
        this.subType = in.readString();
    }

    public static final Creator<RecommendationActionData> CREATOR = new Creator<RecommendationActionData>() {

        @Override
        public RecommendationActionData createFromParcel(Parcel source) {

            return new RecommendationActionData(source);
        }

        @Override
        public RecommendationActionData[] newArray(int size) {

            return new RecommendationActionData[size];
        }
    };
}
