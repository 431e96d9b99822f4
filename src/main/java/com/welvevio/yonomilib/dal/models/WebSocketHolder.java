package com.welvevio.yonomilib.dal.models;

import h.g0;

/**
 * Pairs a socket with an optional text. The one-argument constructor leaves text null.
 */
public class WebSocketHolder {

    private g0 webSocket;
    private String text;

    public WebSocketHolder(g0 webSocket) {
        this.webSocket = webSocket;
    }

    public WebSocketHolder(g0 webSocket, String text){
        this.webSocket = webSocket;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public g0 getWebSocket() {
        return webSocket;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWebSocket(g0 webSocket) {
        this.webSocket = webSocket;
    }

}
