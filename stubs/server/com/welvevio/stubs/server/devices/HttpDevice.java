/*
 * Stand-in for devices on the home network (not rebuilt here). The HTTP side that the device
 * stand-ins share: a small server on 127.0.0.1 that records every request and lets the device
 * answer it. Fixed documents (e.g. a UPnP description for discovery) can be served with put().
 */
package com.welvevio.stubs.server.devices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class HttpDevice implements AutoCloseable {
    /** A device's answer: status, content type and body. */
    protected static final class Answer {
        final int status;
        final String contentType;
        final String body;

        public Answer(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final List<Received> received = new ArrayList<>();
    private final Map<String, Answer> documents = new LinkedHashMap<>();

    /** Listens on 127.0.0.1 at the port (0: any free port). */
    protected HttpDevice(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The port it listens on. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Serves a fixed document at a path (without the leading "/") to GET. */
    public synchronized void put(String path, String contentType, String body) {
        documents.put(path, new Answer(200, contentType, body));
    }

    /** Everything received so far, in order. */
    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    /** The latest request with this method whose path starts with the prefix, or null. */
    public synchronized Received last(String method, String pathPrefix) {
        for (int i = received.size() - 1; i >= 0; i--) {
            Received r = received.get(i);
            if (r.method.equals(method) && r.path.startsWith(pathPrefix)) return r;
        }
        return null;
    }

    /** How the device answers a request that is not a fixed document. */
    protected abstract Answer answer(Received request);

    @Override
    public void close() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, List<String>> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), new ArrayList<>(h.getValue()));
            }
            Received request = new Received(exchange.getRequestMethod().toUpperCase(),
                    exchange.getRequestURI().getPath().replaceFirst("^/+", ""), headers, readAll(exchange.getRequestBody()));
            Answer answer;
            synchronized (this) {
                received.add(request);
                answer = request.method.equals("GET") ? documents.get(request.path) : null;
                if (answer == null) answer = answer(request);
            }
            byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
