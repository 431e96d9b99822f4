package com.welvevio.yonomilib.dal.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One line of a grouped notification: a bold title followed by the message text.
 */
public class WelvevioMessage {

    @JsonProperty("title")
    private String title;

    @JsonProperty("message")
    private String message;

    public WelvevioMessage() {
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
