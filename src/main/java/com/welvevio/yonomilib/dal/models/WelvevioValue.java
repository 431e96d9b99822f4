package com.welvevio.yonomilib.dal.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A body holding one value under "value", as sent to
 * PUT devices/{deviceID}/preferences/{preferenceID}. The value may be any JSON value, including
 * another WelvevioValue.
 */
public class WelvevioValue {

    @JsonProperty("value")
    private Object value;

    public WelvevioValue(Object value) {
        this.value = value;
    }
}
