package com.welvevio.yonomilib.dal.models.sonos;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One object of a command array sent to a player, the header or the body. Its keys are sent as
 * they are set.
 */
public class SonosCommand {

    private LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public SonosCommand() {
    }

    @JsonAnyGetter
    public Map<String, Object> getValues() {
        return values;
    }

    @JsonAnySetter
    public void setValue(String key, Object value) {
        values.put(key, value);
    }
}
