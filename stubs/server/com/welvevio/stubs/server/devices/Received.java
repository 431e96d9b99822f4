/*
 * Stand-in for devices on the home network (not rebuilt here). One message a device stand-in
 * received: for HTTP the method, path, headers and body; for UDP the sender and the bytes.
 */
package com.welvevio.stubs.server.devices;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Received {
    /** "GET", "PUT", "POST" … for HTTP; "UDP" or "WEBSOCKET" for the other kinds. */
    public final String method;
    /** The path without the leading "/" (HTTP), or the sender's address (UDP). */
    public final String path;
    /** Request headers, names in lower case (empty for UDP and websocket messages). */
    public final Map<String, List<String>> headers;
    public final byte[] body;
    public final long time = System.currentTimeMillis();

    Received(String method, String path, Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The first value of a header (any case), or null. */
    public String header(String name) {
        List<String> values = headers.get(name.toLowerCase());
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Override
    public String toString() {
        return method + " " + path + " " + text();
    }
}
