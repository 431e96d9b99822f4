package com.welvevio.yonomilib.dal.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The app config from GET configs/android, kept whole as JSON in ConfigTable.
 */
public class WelvevioConfig {

    @JsonProperty("_id")
    private String id;

    @JsonProperty("data")
    private WelvevioData welvevioData;

    public WelvevioConfig() {
    }

    public String getId() {
        return id;
    }

    public WelvevioData getWelvevioData() {
        return welvevioData;
    }
}
