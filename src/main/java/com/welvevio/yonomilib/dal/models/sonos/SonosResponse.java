package com.welvevio.yonomilib.dal.models.sonos;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One object of a player's reply array, the header or the body. Only a header reports "success",
 * so an object without that key does not count as a failure.
 */
public class SonosResponse {

    @JsonProperty("success")
    private boolean success = true;

    public SonosResponse() {
    }

    public boolean isSuccess() {
        return success;
    }
}
