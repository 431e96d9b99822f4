package com.welvevio.yonomilib.dal.models.wemo;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One name and value pair of a WemoRequest, used as a SOAP argument or a header.
 */
public class WemoValue {

    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;

    public WemoValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
