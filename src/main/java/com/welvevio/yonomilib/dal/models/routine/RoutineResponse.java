/*
 * Represents the response for a routine decoded from JSON. It holds identifiers for the record,
 * user, rule and request key, a status string, and lists of messages and results. Both lists start
 * empty, so JSON arrays that are absent leave them empty rather than null. writeToParcel and the
 * Parcel constructor move the same eight fields in the same order, so the response can pass
 * between Android components.
 */
package com.welvevio.yonomilib.dal.models.routine;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class RoutineResponse implements Parcelable {
    @JsonProperty("_id")
    private String id;
    @JsonProperty("user_id")
    private String userID;
    @JsonProperty("rule_id")
    private String ruleID;
    @JsonProperty("rule_name")
    private String ruleName;
    @JsonProperty("request_key")
    private String requestKey;
    @JsonProperty("status")
    private String status;
    /**
     * Empty by default. setRoutineMessages can replace it with null, which writeTypedList accepts
     * and createTypedArrayList turns back into null.
     */
    @JsonProperty("messages")
    private ArrayList<RoutineMessage> routineMessages = new ArrayList<>();
    /**
     * Same defaults as the message list. The element type supplies its creator through a companion
     * object rather than a static field.
     */
    @JsonProperty("results")
    private ArrayList<RoutineResult> routineResults = new ArrayList<>();

    public RoutineResponse() {
    }

    /**
     * The getter and setter use the name ID, while the JSON key comes from the annotation on the
     * field.
     */
    public String getID() {
        return id;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public ArrayList<RoutineMessage> getRoutineMessages() {
        return routineMessages;
    }

    public ArrayList<RoutineResult> getRoutineResults() {
        return routineResults;
    }

    public String getRuleID() {
        return ruleID;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getStatus() {
        return status;
    }

    public String getUserID() {
        return userID;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setRoutineMessages(ArrayList<RoutineMessage> routineMessages) {
        this.routineMessages = routineMessages;
    }

    public void setRoutineResults(ArrayList<RoutineResult> routineResults) {
        this.routineResults = routineResults;
    }

    public void setRuleID(String ruleID) {
        this.ruleID = ruleID;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(userID);
        parcel.writeString(ruleID);
        parcel.writeString(ruleName);
        parcel.writeString(requestKey);
        parcel.writeString(status);
        // Typed lists are written without class names, so the reader must use
        // RoutineMessage.CREATOR and RoutineResult's creator, in this order.
        parcel.writeTypedList(routineMessages);
        parcel.writeTypedList(routineResults);
    }

    public final static Parcelable.Creator<RoutineResponse> CREATOR = new Parcelable.Creator<RoutineResponse>(){
        public RoutineResponse createFromParcel(Parcel source){
            return new RoutineResponse(source);
        }

        public RoutineResponse[] newArray(int size){
            return new RoutineResponse[size];
        }
    };

    /**
     * Reads the six strings and then the two lists in the order writeToParcel writes them.
     * Reordering either side misaligns every later field.
     */
    protected RoutineResponse(Parcel in) {
        id = in.readString();
        userID = in.readString();
        ruleID = in.readString();
        ruleName = in.readString();
        requestKey = in.readString();
        status = in.readString();
        routineMessages = in.createTypedArrayList(RoutineMessage.CREATOR);
        // RoutineResult exposes its Parcelable creator through its Companion object, so it is
        // obtained with Companion.getCreator() instead of a static CREATOR field.
        routineResults = in.createTypedArrayList(RoutineResult.Companion.getCreator());
    }
}
