/*
 * Bundles an OkHttp WebSocket with an optional text payload so both can be passed as one value;
 * the one-argument constructor leaves the text null until setText is called.
 */
package com.welvevio.yonomilib.dal.models;

import okhttp3.WebSocket;

public class WebSocketHolder {

    private WebSocket webSocket;
    private String text;

    public WebSocketHolder(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    public WebSocketHolder(WebSocket webSocket, String text){
        this.webSocket = webSocket;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

}
