/*
 * Stand-in for the app's cloud API (a server that commands devices; it is not rebuilt here).
 * A small HTTP server on 127.0.0.1 with one port per address the app uses (api_server_url,
 * auth_url, connectors_url, content_url), all sharing one in-memory StubStore. It keeps what it
 * is sent and answers from that; what only the real service would create (devices, device types,
 * the config, the content catalogue) is put in by the run: Java API or a JSON seed file.
 * Every request is logged for tests (requests(), lastRequest()). Endpoints follow the app's
 * Retrofit interfaces; a generic per-user CRUD handler serves plain collections.
 */
package com.welvevio.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubApiServer {
    private static final String STOP_HOOK = "com.welvevio.stubs.server.stop";
    public static final int API_PORT = 18080;
    public static final int AUTH_PORT = 18081;
    public static final int CONNECTORS_PORT = 18082;
    public static final int CONTENT_PORT = 18083;

    /** The app's four base addresses. Ports can be overridden with -Dstub.server.<name>.port=N. */
    public enum Address {
        API(API_PORT), AUTH(AUTH_PORT), CONNECTORS(CONNECTORS_PORT), CONTENT(CONTENT_PORT);
        final int defaultPort;
        Address(int port) { defaultPort = port; }
        int port() { return Integer.getInteger("stub.server." + name().toLowerCase() + ".port", defaultPort); }
    }

    /** An error answer: the status and a message, sent as the error JSON the app parses. */
    public static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        public HttpError(int status, String message) { super(message); this.status = status; }
    }

    /** One request being handled: path variables, query, parsed body and the signed-in account. */
    public static final class Call {
        public final RecordedRequest request;
        public final Map<String, String> vars = new LinkedHashMap<>();
        public final JsonNode body;
        public final StubStore.Account account;
        /** The success status to answer (default 200; 204 when the handler returns null). */
        public int status = 200;

        Call(RecordedRequest request, JsonNode body, StubStore.Account account) {
            this.request = request;
            this.body = body;
            this.account = account;
        }

        public Map<String, String> query() { return request.queryParams; }
        public String text(String field) { return body.path(field).isValueNode() ? body.path(field).asText() : null; }
        public ObjectNode object() {
            if (!body.isObject()) throw new HttpError(400, "Expected a JSON object.");
            return (ObjectNode) body;
        }
    }

    /** Answers a call with a JSON body (status call.status) or null for 204 No Content. */
    public interface Handler { JsonNode handle(Call call); }

    private static final class Route {
        final Address address; final String method; final String[] pattern; final boolean open; final Handler handler;
        Route(Address a, String m, String p, boolean open, Handler h) {
            address = a; method = m; pattern = p.split("/"); this.open = open; handler = h;
        }
    }

    private static StubApiServer running;

    private final StubStore store = new StubStore();
    private final List<Route> routes = new ArrayList<>();
    private final List<RecordedRequest> log = new ArrayList<>();
    private final Map<Address, HttpServer> servers = new EnumMap<>(Address.class);
    private ExecutorService executor;

    private StubApiServer() {
        registerRoutes();
    }

    // ---- lifecycle --------------------------------------------------------------------------------

    /** Starts the server on its four ports (once; later calls return the running instance). */
    public static synchronized StubApiServer start() {
        if (running != null && !running.servers.isEmpty()) return running;
        // Each Robolectric sandbox loads this class again; the server another sandbox left running
        // holds the ports, so it is stopped through the hook it left in the JVM-wide properties.
        Object previous = System.getProperties().get(STOP_HOOK);
        if (previous instanceof Runnable) ((Runnable) previous).run();
        StubApiServer server = new StubApiServer();
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        try {
            for (Address address : Address.values()) {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", address.port()), 0);
                http.createContext("/", exchange -> server.serve(address, exchange));
                http.setExecutor(server.executor);
                http.start();
                server.servers.put(address, http);
            }
        } catch (IOException e) {
            server.shutdown();
            throw new IllegalStateException("Cannot start the stand-in API server", e);
        }
        System.getProperties().put(STOP_HOOK, (Runnable) server::shutdown);
        return running = server;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (running != null) running.shutdown();
        running = null;
    }

    private void shutdown() {
        for (HttpServer http : servers.values()) http.stop(0);
        servers.clear();
        if (executor != null) executor.shutdownNow();
    }

    /** The base URL of an address, e.g. "http://127.0.0.1:18080/". */
    public static String baseUrl(Address address) {
        return "http://127.0.0.1:" + address.port() + "/";
    }

    /** Starts the server, loads the seed file named as the first argument, and keeps running. */
    public static void main(String[] args) throws Exception {
        StubApiServer server = start();
        if (args.length > 0) server.loadSeed(Paths.get(args[0]));
        for (Address address : Address.values()) System.out.println(address + " " + baseUrl(address));
        new CountDownLatch(1).await();
    }

    // ---- Java API for tests and runs ------------------------------------------------------------

    /** Forgets everything: accounts, tokens, collections, documents and the request log. */
    public synchronized StubApiServer reset() {
        store.clear();
        log.clear();
        return this;
    }

    public StubApiServer loadSeed(Path file) throws IOException {
        return loadSeed(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /** Loads seed JSON (format: see StubStore.loadSeed). */
    public StubApiServer loadSeed(String json) throws IOException {
        store.loadSeed(StubStore.JSON.readTree(json));
        return this;
    }

    /** Adds an account as POST users would; profile is a JSON object (may be null). */
    public ObjectNode addUser(String email, String password, String profileJson) throws IOException {
        ObjectNode fields = profileJson == null ? StubStore.JSON.createObjectNode()
                : (ObjectNode) StubStore.JSON.readTree(profileJson);
        fields.put("email", email);
        return store.createAccount(fields, password).profile;
    }

    /**
     * Adds items (a JSON object or array) to a collection: the user's own, or the global one
     * when userEmail is null. Items without "_id" get one. Returns the stored items.
     */
    public List<ObjectNode> seed(String collection, String userEmail, String json) throws IOException {
        return store.addAll(userEmail == null ? store.global(collection) : store.write(account(userEmail), collection),
                StubStore.JSON.readTree(json));
    }

    /** Sets a document answered as a whole, e.g. "configs/android" or "content". */
    public void putDocument(String path, String json) throws IOException {
        store.putDocument(path, StubStore.JSON.readTree(json));
    }

    /** The stored profile of a user (live; without password), or null. */
    public ObjectNode user(String email) {
        StubStore.Account account = store.find(email);
        return account == null ? null : account.profile;
    }

    public String password(String email) {
        return account(email).password();
    }

    /** A collection as the user sees it (global one when the user has none; userEmail null: global). */
    public List<ObjectNode> collection(String name, String userEmail) {
        return userEmail == null ? store.global(name) : store.read(account(userEmail), name);
    }

    /** Emails sent to POST newpassword, in order. */
    public List<String> passwordResets() {
        synchronized (store) { return new ArrayList<>(store.passwordResets); }
    }

    /** Signs a user in without the app: the same answer POST oauth2/token gives. */
    public ObjectNode issueTokens(String email) {
        return store.issueTokens(account(email));
    }

    /** Makes every access token invalid (API calls get 401 until the app refreshes). */
    public void expireAccessTokens() {
        store.expireAccessTokens();
    }

    public StubStore store() { return store; }

    /** Adds a route (checked before the built-in ones); open routes need no access token. */
    public synchronized void route(Address address, String method, String pattern, boolean open, Handler handler) {
        routes.add(0, new Route(address, method, pattern, open, handler));
    }

    public synchronized List<RecordedRequest> requests() {
        return new ArrayList<>(log);
    }

    /** The latest request with this method (any if null) whose path starts with pathPrefix, or null. */
    public synchronized RecordedRequest lastRequest(String method, String pathPrefix) {
        String prefix = pathPrefix.startsWith("/") ? pathPrefix.substring(1) : pathPrefix;
        for (int i = log.size() - 1; i >= 0; i--) {
            RecordedRequest r = log.get(i);
            if ((method == null || r.method.equalsIgnoreCase(method)) && r.path.startsWith(prefix)) return r;
        }
        return null;
    }

    /** Waits up to timeoutMs for a request like lastRequest's that arrives after 'since' (ms). */
    public synchronized RecordedRequest awaitRequest(String method, String pathPrefix, long since, long timeoutMs)
            throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        RecordedRequest r;
        while (((r = lastRequest(method, pathPrefix)) == null || r.time < since) && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return r != null && r.time >= since ? r : null;
    }

    private StubStore.Account account(String email) {
        StubStore.Account account = store.find(email);
        if (account == null) throw new IllegalArgumentException("No user " + email);
        return account;
    }

    // ---- endpoints ------------------------------------------------------------------------------

    void on(Address address, String method, String pattern, boolean open, Handler handler) {
        routes.add(new Route(address, method, pattern, open, handler));
    }

    /** Generic per-user CRUD on a collection: GET list (query filters) / GET one / POST / PUT merge / DELETE. */
    void crud(String name) {
        on(Address.API, "GET", name, false, c -> list(c, name));
        on(Address.API, "GET", name + "/{id}", false, c -> one(c, name));
        on(Address.API, "POST", name, false, c -> {
            c.status = 201;
            return store.addAll(store.write(c.account, name), c.object()).get(0);
        });
        on(Address.API, "PUT", name + "/{id}", false, c -> {
            ObjectNode item = StubStore.byId(store.write(c.account, name), c.vars.get("id"));
            if (item == null) throw new HttpError(404, "Not found: " + name + "/" + c.vars.get("id"));
            return StubStore.merge(item, c.object());
        });
        on(Address.API, "DELETE", name + "/{id}", false, c -> {
            if (!store.write(c.account, name).remove(one(c, name))) throw new HttpError(404, "Not found");
            return null;
        });
    }

    JsonNode list(Call c, String name) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode item : store.read(c.account, name)) {
            if (StubStore.matches(item, c.query())) result.add(item);
        }
        return StubStore.toArray(result);
    }

    ObjectNode one(Call c, String name) {
        ObjectNode item = StubStore.byId(store.read(c.account, name), c.vars.get("id"));
        if (item == null) throw new HttpError(404, "Not found: " + name + "/" + c.vars.get("id"));
        return item;
    }

    private void registerRoutes() {
        // Session: tokens (AUTH address), sign-up, password reset, the user's own record.
        on(Address.AUTH, "POST", "oauth2/token", true, c -> {
            String grant = String.valueOf(c.text("grant_type"));
            StubStore.Account account;
            if (grant.equals("password")) {
                account = store.find(c.text("username"));
                if (account == null || !account.password().equals(c.text("password"))) {
                    throw new HttpError(400, "The email or password is incorrect.");
                }
            } else if (grant.equals("refresh_token")) {
                account = store.byRefreshToken(c.text("refresh_token"));
                if (account == null) throw new HttpError(400, "The refresh token is invalid.");
            } else if (grant.equals("client_credentials")) {
                account = c.account;
                if (account == null) throw new HttpError(401, "A valid access token is required.");
            } else {
                throw new HttpError(400, "Unsupported grant_type: " + grant);
            }
            return store.issueTokens(account);
        });
        on(Address.API, "POST", "users", true, c -> {
            c.status = 201;
            return store.createAccount(c.object(), c.text("password")).profile;
        });
        on(Address.API, "POST", "newpassword", true, c -> {
            if (c.text("email") == null) throw new HttpError(400, "An email is required.");
            store.passwordResets.add(c.text("email"));
            return null;
        });
        on(Address.API, "GET", "users/@me", false, c -> c.account.profile);
        on(Address.API, "PUT", "users/@me", false, c -> {
            ObjectNode patch = c.object().deepCopy();
            JsonNode oldPassword = patch.remove("old_password");
            JsonNode password = patch.remove("password");
            if (password != null && !password.asText().isEmpty()) {
                // The app sends the current password as old_password; when it is sent it must match.
                if (oldPassword != null && !oldPassword.asText().equals(c.account.password())) {
                    throw new HttpError(400, "The current password is incorrect.");
                }
                c.account.password = password.asText();
            }
            StubStore.Account other = store.find(patch.path("email").asText(null));
            if (other != null && other != c.account) throw new HttpError(409, "An account with this email already exists.");
            return StubStore.merge(c.account.profile, patch);
        });
        on(Address.API, "DELETE", "users/@me", false, c -> {
            store.deleteAccount(c.account);
            return null;
        });

        // Reads of "cache everything" and the plain collections.
        on(Address.API, "GET", "configs/{platform}", false, c -> document("configs/" + c.vars.get("platform")));
        on(Address.API, "GET", "devicetypes", false, c -> {
            // devicetypes?id=<type> answers the one device type whose "id" (type name) matches.
            String type = c.query().get("id");
            if (type == null) return list(c, "devicetypes");
            for (ObjectNode t : store.read(c.account, "devicetypes")) {
                if (t.path("id").asText().equalsIgnoreCase(type) || t.path("_id").asText().equals(type)) return t;
            }
            throw new HttpError(404, "No device type " + type);
        });
        on(Address.API, "GET", "devicetypes/{id}", false, c -> {
            for (ObjectNode t : store.read(c.account, "devicetypes")) {
                String id = c.vars.get("id");
                if (t.path("_id").asText().equals(id) || t.path("id").asText().equalsIgnoreCase(id)) return t;
            }
            throw new HttpError(404, "No device type " + c.vars.get("id"));
        });
        on(Address.API, "GET", "devices", false, c -> {
            // is_account=true keeps devices whose device type is classified "account".
            Map<String, String> query = new LinkedHashMap<>(c.query());
            String isAccount = query.remove("is_account");
            List<ObjectNode> result = new ArrayList<>();
            for (ObjectNode d : store.read(c.account, "devices")) {
                if (!StubStore.matches(d, query)) continue;
                if (isAccount == null || String.valueOf(isAccountDevice(c, d)).equals(isAccount)) result.add(d);
            }
            return StubStore.toArray(result);
        });
        for (String name : new String[]{"devices", "devicetypes", "favorites", "routines", "locations", "clients",
                "recommendations", "recommendationgroups", "recommendationdata"}) {
            crud(name);
        }

        // The content catalogue (CONTENT address): spaces/{space}/entries?content_type=...
        on(Address.CONTENT, "GET", "spaces/{space}/entries", true, c -> {
            JsonNode content = document("content");
            String type = c.query().get("content_type");
            if (type == null || !content.path("items").isArray()) return content;
            ObjectNode filtered = content.deepCopy();
            filtered.putArray("items").addAll(filterItems(content.path("items"), type));
            if (filtered.has("total")) filtered.put("total", filtered.path("items").size());
            return filtered;
        });

        // The endpoints of the later jobs, one class per part of the app.
        FavoriteRoutes.install(this);
        ThingRoutes.install(this);
        RoutineRoutes.install(this);
        LocationRoutes.install(this);
        SettingsRoutes.install(this);
        BackgroundRoutes.install(this);
        DiscoveryRoutes.install(this);
        OnboardingRoutes.install(this);
    }

    private boolean isAccountDevice(Call c, ObjectNode device) {
        if (device.has("is_account")) return device.path("is_account").asBoolean();
        for (ObjectNode t : store.read(c.account, "devicetypes")) {
            if (t.path("id").asText().equalsIgnoreCase(device.path("type").asText())) {
                return t.path("classification").asText().equals("account");
            }
        }
        return false;
    }

    private static List<JsonNode> filterItems(JsonNode items, String contentType) {
        List<JsonNode> result = new ArrayList<>();
        for (JsonNode item : items) {
            if (item.path("sys").path("contentType").path("sys").path("id").asText().equals(contentType)) result.add(item);
        }
        return result;
    }

    private JsonNode document(String path) {
        JsonNode doc = store.document(path);
        if (doc == null) throw new HttpError(404, "Nothing stored at " + path);
        return doc;
    }

    // ---- HTTP plumbing --------------------------------------------------------------------------

    private void serve(Address address, HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, List<String>> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), new ArrayList<>(h.getValue()));
            }
            RecordedRequest request = new RecordedRequest(address, method, path, query, parseForm(query), headers, body);
            JsonNode answer;
            synchronized (this) {
                synchronized (store) {
                    try {
                        answer = dispatch(request);
                    } catch (HttpError e) {
                        request.status = e.status;
                        answer = errorBody(e.status, e.getMessage());
                    } catch (RuntimeException e) {
                        request.status = 500;
                        answer = errorBody(500, String.valueOf(e));
                    }
                    request.response = answer == null ? null : answer.toString();
                }
                log.add(request);
                notifyAll();
            }
            send(exchange, request.status, request.response);
        } finally {
            exchange.close();
        }
    }

    private JsonNode dispatch(RecordedRequest request) {
        String[] segments = request.path.split("/");
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.address != request.address || route.pattern.length != segments.length) continue;
            Map<String, String> vars = new LinkedHashMap<>();
            boolean match = true;
            for (int i = 0; i < segments.length && match; i++) {
                String p = route.pattern[i];
                if (p.startsWith("{") && p.endsWith("}")) vars.put(p.substring(1, p.length() - 1), segments[i]);
                else match = p.equals(segments[i]);
            }
            if (!match) continue;
            pathKnown = true;
            if (!route.method.equals(request.method)) continue;
            String auth = request.header("authorization");
            StubStore.Account account = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)
                    ? store.byAccessToken(auth.substring(7).trim()) : null;
            if (!route.open && account == null) throw new HttpError(401, "A valid access token is required.");
            Call call = new Call(request, parseBody(request), account);
            call.vars.putAll(vars);
            JsonNode answer = route.handler.handle(call);
            request.status = answer == null ? 204 : call.status;
            return answer;
        }
        throw new HttpError(pathKnown ? 405 : 404, "No endpoint " + request.method + " /" + request.path
                + " on the " + request.address + " address");
    }

    private static JsonNode parseBody(RecordedRequest request) {
        if (request.body.trim().isEmpty()) return MissingNode.getInstance();
        String type = String.valueOf(request.header("content-type"));
        if (type.contains("x-www-form-urlencoded")) {
            ObjectNode form = StubStore.JSON.createObjectNode();
            for (Map.Entry<String, String> e : parseForm(request.body).entrySet()) form.put(e.getKey(), e.getValue());
            return form;
        }
        try {
            return StubStore.JSON.readTree(request.body);
        } catch (IOException e) {
            throw new HttpError(400, "The body is not valid JSON.");
        }
    }

    /** The error JSON the app's error handler reads (error.message, else error_description). */
    static ObjectNode errorBody(int status, String message) {
        ObjectNode body = StubStore.JSON.createObjectNode();
        body.putObject("error").put("code", status).put("message", message);
        body.put("error_description", message);
        return body;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty() && !params.containsKey(key)) params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
