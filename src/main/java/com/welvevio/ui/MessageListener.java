package com.welvevio.ui;

/**
 * Generic message listener
 */

public interface MessageListener {
    /**
     * Receives one text message; its content is up to the sender.
     */
    void onMessage(String msg);
}
