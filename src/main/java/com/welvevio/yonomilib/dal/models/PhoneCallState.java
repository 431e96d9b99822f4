/*
 * Builds a call state update for the current user. The user ID is read in a field initializer, so
 * every constructor needs a user to be present. The data comes from one of two places. A
 * PHONE_STATE broadcast intent supplies the incoming state. createOutgoingPhoneCallState supplies
 * the current time text as the outgoing state.
 */
package com.welvevio.yonomilib.dal.models;

import android.content.Intent;
import android.os.Bundle;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.Date;
import java.util.Locale;

public class PhoneCallState {
    private final static String INTENT_ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";

    @JsonProperty("user_id")
    private String userID = Welvevio.instance.getUser().getId();

    @JsonProperty("type")
    private String type = "call_state_update";

    @JsonProperty("data")
    private PhoneState data;

    public PhoneCallState() {
    }

    public static PhoneCallState createOutgoingPhoneCallState() {
        PhoneCallState state =  new PhoneCallState();
        state.data = new PhoneState();
        state.data.setOutgoingCallState(new Date().toString());
        return state;
    }

    public PhoneState getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public void setData(PhoneState data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public PhoneCallState(Intent intent) {
        String phoneState = null;

        // Any other action, or a missing or null state extra, leaves data null, so the update
        // carries only the user ID and type.
        if (INTENT_ACTION_PHONE_STATE.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Object val = extras.get("state");
            if (val != null) {
                // Lowercased with the root locale so the result does not depend on the device
                // language; for example, "RINGING" becomes "ringing".
                phoneState = val.toString().toLowerCase(Locale.ROOT);
            }

            if (phoneState != null) {
                this.data = new PhoneState();
                data.setIncomingCallState(phoneState);
            }
        }
    }
}
