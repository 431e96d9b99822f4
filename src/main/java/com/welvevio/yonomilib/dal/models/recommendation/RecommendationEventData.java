/*
 * Carries one event entry of a recommendation, shaped like the eventsData sample above, as five
 * strings mapped from JSON keys. It can move through an Android Parcel, writing and reading ID,
 * eventID, device type, device subtype and description in one fixed order.
 */
package com.welvevio.yonomilib.dal.models.recommendation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/*{
 "eventsData": [{
            "_id": "5a9617b4acd99d7b2f34aab6",
            "eventId": "colorlightbulb-on",
            "deviceTypeId": "lightbulb",
            "deviceSubtypeId": "colorlightbulb",
            "description": "Turn on"
        }],
 }*/

public class RecommendationEventData implements Parcelable {

    @JsonProperty("_id")
    private String ID;

    @JsonProperty("eventId")
    private String eventID;

    @JsonProperty("deviceTypeId")
    private String deviceTypeID;

    @JsonProperty("deviceSubtypeId")
    private String deviceSubtypeID;

    /**
     * The text RecommendationData joins with ", or " after "When" in its generated sentence; null,
     * empty and repeated values are left out.
     */
    @JsonProperty("description")
    private String description;

    /**
     * Used by Jackson; every field stays null until its JSON key is read or a setter runs.
     */
    public RecommendationEventData() {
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

    public String getEventID() {

        return eventID;
    }

    public String getID() {

        return ID;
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

    public void setEventID(String eventID) {

        this.eventID = eventID;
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

        // Kept in the same order the Parcel constructor reads; null strings come back as null.
        dest.writeString(this.ID);
        dest.writeString(this.eventID);
        dest.writeString(this.deviceTypeID);
        dest.writeString(this.deviceSubtypeID);
        dest.writeString(this.description);
    }

    /**
     * Rebuilds the object from the strings in the order they were written and is reached through
     * CREATOR.
     */
    protected RecommendationEventData(Parcel in) {

        this.ID = in.readString();
        this.eventID = in.readString();
        this.deviceTypeID = in.readString();
        this.deviceSubtypeID = in.readString();
        this.description = in.readString();
    }

    /**
     * Lets Parcel.createTypedArrayList in RecommendationData rebuild lists of this type.
     */
    public static final Creator<RecommendationEventData> CREATOR = new Creator<RecommendationEventData>() {

        @Override
        public RecommendationEventData createFromParcel(Parcel source) {

            return new RecommendationEventData(source);
        }

        @Override
        public RecommendationEventData[] newArray(int size) {

            return new RecommendationEventData[size];
        }
    };
}
