/*
 * Stand-in for the app's cloud API (a server that commands devices; it is not rebuilt here).
 * One entry of the stand-in's request log: what the app sent (address, method, path, query,
 * headers, body) and what the stand-in answered, so that tests can check the app's requests.
 */
package com.welvevio.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RecordedRequest {
    /** Which of the four addresses (API, AUTH, CONNECTORS, CONTENT) the request reached. */
    public final StubApiServer.Address address;
    public final String method;
    /** The decoded path without the leading "/", e.g. "users/@me" or "clients/5f00…". */
    public final String path;
    /** The raw query string, or null. */
    public final String query;
    /** The decoded query parameters (first value of each name). */
    public final Map<String, String> queryParams;
    /** Request headers, names in lower case. */
    public final Map<String, List<String>> headers;
    public final String body;
    public final long time = System.currentTimeMillis();
    /** The status and body the stand-in answered (body null for 204). */
    public int status;
    public String response;

    RecordedRequest(StubApiServer.Address address, String method, String path, String query,
                    Map<String, String> queryParams, Map<String, List<String>> headers, String body) {
        this.address = address;
        this.method = method;
        this.path = path;
        this.query = query;
        this.queryParams = Collections.unmodifiableMap(queryParams);
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
    }

    /** The first value of a header (any case), or null. */
    public String header(String name) {
        List<String> values = headers.get(name.toLowerCase());
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The body parsed as JSON (MissingNode when empty or not JSON). */
    public JsonNode json() {
        try {
            return body == null || body.isEmpty() ? MissingNode.getInstance() : StubStore.JSON.readTree(body);
        } catch (Exception e) {
            return MissingNode.getInstance();
        }
    }

    @Override
    public String toString() {
        return address + " " + method + " /" + path + (query == null ? "" : "?" + query) + " -> " + status;
    }
}
