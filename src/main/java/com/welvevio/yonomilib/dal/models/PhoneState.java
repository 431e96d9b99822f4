/*
 * Holds the incoming and outgoing call state strings, each under its own JSON key, and either may
 * be null. PhoneCallState fills one of them depending on the call direction. Both are parceled,
 * incoming first, and read back in that order.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PhoneState implements Parcelable {
    @JsonProperty("incomingCallState")
    private String incomingCallState;

    @JsonProperty("outgoingCallState")
    private String outgoingCallState;

    public PhoneState() {

    }

    public String getIncomingCallState() {
        return incomingCallState;
    }

    public String getOutgoingCallState() {
        return outgoingCallState;
    }

    public void setIncomingCallState(String incomingCallState) {
        this.incomingCallState = incomingCallState;
    }

    public void setOutgoingCallState(String outgoingCallState) {
        this.outgoingCallState = outgoingCallState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readString returns null for a field written as null, so an unset state stays unset after
        // the round trip.
        dest.writeString(this.incomingCallState);
        dest.writeString(this.outgoingCallState);
    }

    protected PhoneState(Parcel in) {
        this.incomingCallState = in.readString();
        this.outgoingCallState = in.readString();
    }

    public static final Creator<PhoneState> CREATOR = new Creator<PhoneState>() {
        @Override
        public PhoneState createFromParcel(Parcel source) {
            return new PhoneState(source);
        }

        @Override
        public PhoneState[] newArray(int size) {
            return new PhoneState[size];
        }
    };
}
