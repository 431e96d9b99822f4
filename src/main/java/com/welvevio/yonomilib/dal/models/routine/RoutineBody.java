/*
 * Holds one routine body decoded from JSON: type, message, rule ID, request protocol and a nested
 * RequestData. It can be parceled to pass between Android components. The parcel order is
 * protocol, requestData, type, message, ruleID, which differs from the field declaration order,
 * and the Parcel constructor follows that same order.
 */
package com.welvevio.yonomilib.dal.models.routine;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RoutineBody implements Parcelable {
    @JsonProperty("type")
    private String type;
    @JsonProperty("message")
    private String message;
    @JsonProperty("rule_id")
    private String ruleID;
    @JsonProperty("requestProtocol")
    private String protocol;
    /**
     * Nested request details. Jackson decodes them from "requestData" into a RequestData object.
     */
    @JsonProperty("requestData")
    private RequestData requestData;

    public RoutineBody() {
    }

    public String getMessage() {
        return message;
    }

    public String getProtocol() {
        return protocol;
    }

    public RequestData getRequestData() {
        return requestData;
    }

    public String getRuleID() {
        return ruleID;
    }

    public String getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRequestData(RequestData requestData) {
        this.requestData = requestData;
    }

    public void setRuleID(String ruleID) {
        this.ruleID = ruleID;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(protocol);
        // writeParcelable records the class name with the object, so a null requestData is allowed
        // and reads back as null.
        parcel.writeParcelable(requestData, i);
        parcel.writeString(type);
        parcel.writeString(message);
        parcel.writeString(ruleID);
    }

    public final static Parcelable.Creator<RoutineBody> CREATOR = new Parcelable.Creator<RoutineBody>(){
        public RoutineBody createFromParcel(Parcel source){
            return new RoutineBody(source);
        }

        public RoutineBody[] newArray(int size){
            return new RoutineBody[size];
        }
    };

    protected RoutineBody(Parcel in) {
        protocol = in.readString();
        // RequestData's class loader is passed so the Parcel can locate RequestData.CREATOR when
        // unmarshalling.
        requestData = in.readParcelable(RequestData.class.getClassLoader());
        type = in.readString();
        message = in.readString();
        ruleID = in.readString();
    }
}
