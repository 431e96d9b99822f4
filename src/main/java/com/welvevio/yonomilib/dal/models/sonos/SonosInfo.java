package com.welvevio.yonomilib.dal.models.sonos;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What a player answers on GET info: the address of its websocket, where commands are sent.
 */
public class SonosInfo {

    @JsonProperty("websocketUrl")
    private String webSocketUrl;

    public SonosInfo() {
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }
}
