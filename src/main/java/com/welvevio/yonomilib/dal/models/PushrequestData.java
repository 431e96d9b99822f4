/*
 * Pairs a message ID with a device-state snapshot, serialized as message_id and a nested
 * client_state object, and parcels both. The body is built in a field initializer, so every
 * instance made through either constructor first takes a live PushrequestBody from Welvevio.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PushrequestData implements Parcelable {

    @JsonProperty("client_state")
    private PushrequestBody pushrequestBody = new PushrequestBody();
    @JsonProperty("message_id")
    private String messageID;

    public PushrequestData(String messageID){
        this.messageID = messageID;
    }

    /**
     * The field initializer runs before this body, so a live PushrequestBody is built (needing
     * Welvevio.instance) and then replaced by the parceled one.
     */
    protected PushrequestData(Parcel in) {
        messageID = in.readString();
        // The body is read after the ID because writeToParcel writes the ID first; its class
        // loader lets the nested Parcelable be found.
        pushrequestBody = in.readParcelable(PushrequestBody.class.getClassLoader());

    }

    public static final Creator<PushrequestData> CREATOR = new Creator<PushrequestData>() {
        @Override
        public PushrequestData createFromParcel(Parcel in) {
            return new PushrequestData(in);
        }

        @Override
        public PushrequestData[] newArray(int size) {
            return new PushrequestData[size];
        }
    };

    public String getMessageID() {
        return messageID;
    }

    public PushrequestBody getPushrequestBody() {
        return pushrequestBody;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setPushrequestBody(PushrequestBody pushrequestBody) {
        this.pushrequestBody = pushrequestBody;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageID);
        // Writing the body as a Parcelable stores its class name ahead of its fields, which
        // readParcelable uses to find PushrequestBody.CREATOR.
        dest.writeParcelable(pushrequestBody, flags);

    }

}
