/*
 * Stand-in for the app's cloud API (a server that commands devices; it is not rebuilt here).
 * Its in-memory state: accounts (profile as sent, password, own collections), tokens, global
 * collections (e.g. devicetypes) and documents (e.g. "configs/android", "content"). Nothing is
 * canned: everything is put in by requests, by the Java API or from a seed file the run names.
 */
package com.welvevio.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubStore {
    static final ObjectMapper JSON = new ObjectMapper();

    /** Query names that steer the real service but filter nothing here. */
    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList(
            "recent", "shuffle", "create", "auto_fav", "async", "returnLocalCommand", "access_token"));

    /** A user: the profile as sent (without password), the password and the user's collections. */
    public static final class Account {
        public final ObjectNode profile;
        String password;
        final Map<String, List<ObjectNode>> collections = new LinkedHashMap<>();

        Account(ObjectNode profile, String password) {
            this.profile = profile;
            this.password = password;
        }

        public String id() { return profile.path("_id").asText(); }
        public String email() { return profile.path("email").asText(); }
        public String password() { return password; }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();   // by _id
    private final Map<String, String> accessTokens = new HashMap<>();      // token -> account _id
    private final Map<String, String> refreshTokens = new HashMap<>();     // token -> account _id
    private final Map<String, List<ObjectNode>> globals = new LinkedHashMap<>();
    private final Map<String, JsonNode> documents = new LinkedHashMap<>();
    final List<String> passwordResets = new ArrayList<>();
    private long counter;

    /** A new 24-hex-digit id, like the service's object ids. */
    synchronized String newId() {
        return String.format("5f%022x", ++counter);
    }

    synchronized void clear() {
        accounts.clear();
        accessTokens.clear();
        refreshTokens.clear();
        globals.clear();
        documents.clear();
        passwordResets.clear();
    }

    // ---- accounts and tokens ------------------------------------------------------------------

    public synchronized Account find(String email) {
        for (Account a : accounts.values()) {
            if (email != null && a.email().equalsIgnoreCase(email)) return a;
        }
        return null;
    }

    synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Stores a new account; fields become the profile (password removed), with a new _id. */
    synchronized Account createAccount(ObjectNode fields, String password) {
        String email = fields.path("email").asText("");
        if (email.isEmpty() || password == null || password.isEmpty()) {
            throw new StubApiServer.HttpError(400, "An email and a password are required.");
        }
        if (find(email) != null) throw new StubApiServer.HttpError(409, "An account with this email already exists.");
        ObjectNode profile = fields.deepCopy();
        profile.remove("password");
        if (!profile.hasNonNull("_id")) profile.put("_id", newId());
        // A new account has no time zone yet; the service answers it as an empty string.
        if (!profile.hasNonNull("timezone")) profile.put("timezone", "");
        Account account = new Account(profile, password);
        accounts.put(account.id(), account);
        return account;
    }

    synchronized void deleteAccount(Account account) {
        accounts.remove(account.id());
        accessTokens.values().removeIf(account.id()::equals);
        refreshTokens.values().removeIf(account.id()::equals);
    }

    /** Issues a new access and refresh token pair; earlier refresh tokens stay valid. */
    synchronized ObjectNode issueTokens(Account account) {
        String access = "at-" + newId();
        String refresh = "rt-" + newId();
        accessTokens.put(access, account.id());
        refreshTokens.put(refresh, account.id());
        ObjectNode answer = JSON.createObjectNode();
        answer.put("access_token", access);
        answer.put("refresh_token", refresh);
        answer.put("expires_in", 3600);
        answer.put("token_type", "bearer");
        return answer;
    }

    synchronized Account byAccessToken(String token) {
        String id = token == null ? null : accessTokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    synchronized Account byRefreshToken(String token) {
        String id = token == null ? null : refreshTokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    /** Every access token stops working; refresh tokens still do. */
    synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    // ---- collections and documents ------------------------------------------------------------

    /** The collection as a user sees it: their own if they have one, else the global one, else empty. */
    synchronized List<ObjectNode> read(Account account, String name) {
        if (account != null && account.collections.containsKey(name)) return account.collections.get(name);
        List<ObjectNode> global = globals.get(name);
        return global != null ? global : new ArrayList<ObjectNode>();
    }

    /** The user's own collection, made on first write (as a copy of the global one, if any). */
    synchronized List<ObjectNode> write(Account account, String name) {
        if (account == null) return global(name);
        List<ObjectNode> own = account.collections.get(name);
        if (own == null) {
            own = new ArrayList<>();
            for (ObjectNode item : read(null, name)) own.add(item.deepCopy());
            account.collections.put(name, own);
        }
        return own;
    }

    synchronized List<ObjectNode> global(String name) {
        List<ObjectNode> list = globals.get(name);
        if (list == null) globals.put(name, list = new ArrayList<>());
        return list;
    }

    synchronized JsonNode document(String path) { return documents.get(path); }

    synchronized void putDocument(String path, JsonNode doc) { documents.put(path, doc); }

    /** Adds an item (or each item of an array) to a list, giving it an _id if it has none. */
    synchronized List<ObjectNode> addAll(List<ObjectNode> list, JsonNode items) {
        List<ObjectNode> added = new ArrayList<>();
        for (JsonNode item : items.isArray() ? items : JSON.createArrayNode().add(items)) {
            if (!item.isObject()) throw new StubApiServer.HttpError(400, "Expected a JSON object.");
            ObjectNode copy = (ObjectNode) item.deepCopy();
            if (!copy.hasNonNull("_id")) copy.put("_id", newId());
            list.add(copy);
            added.add(copy);
        }
        return added;
    }

    /** The item of the list with this _id, or null. */
    public static ObjectNode byId(List<ObjectNode> list, String id) {
        for (ObjectNode item : list) {
            if (item.path("_id").asText().equals(id)) return item;
        }
        return null;
    }

    /** Merges a patch into a target: objects are merged key by key, other values replaced; _id stays. */
    static ObjectNode merge(ObjectNode target, JsonNode patch) {
        Iterator<Map.Entry<String, JsonNode>> fields = patch.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> f = fields.next();
            JsonNode old = target.get(f.getKey());
            if (f.getKey().equals("_id")) continue;
            if (old != null && old.isObject() && f.getValue().isObject()) merge((ObjectNode) old, f.getValue());
            else target.set(f.getKey(), f.getValue().deepCopy());
        }
        return target;
    }

    /**
     * Whether an item passes a query: each name is compared with the item's field of that name
     * (or the array field named with an extra "s", e.g. parent_id in parent_ids). A true/false
     * flag the item lacks lets it pass; any other missing field does not.
     */
    static boolean matches(ObjectNode item, Map<String, String> query) {
        for (Map.Entry<String, String> q : query.entrySet()) {
            if (NOT_FILTERS.contains(q.getKey())) continue;
            JsonNode field = item.has(q.getKey()) ? item.get(q.getKey()) : item.get(q.getKey() + "s");
            String value = q.getValue();
            if (field == null || field.isNull()) {
                if (value.equals("true") || value.equals("false")) continue;
                return false;
            }
            boolean found = false;
            for (JsonNode v : field.isArray() ? field : JSON.createArrayNode().add(field)) {
                found |= v.asText().equals(value);
            }
            if (!found) return false;
        }
        return true;
    }

    // ---- seed -----------------------------------------------------------------------------------

    /**
     * Loads a seed: {"users": [{"email", "password", other profile fields...,
     * "collections": {"devices": [...], ...}}], "<name>": [...] (a global collection),
     * "<path>": {...} (a document, e.g. "configs/android" or "content")}.
     */
    synchronized void loadSeed(JsonNode seed) {
        Iterator<Map.Entry<String, JsonNode>> entries = seed.fields();
        while (entries.hasNext()) {
            Map.Entry<String, JsonNode> e = entries.next();
            if (e.getKey().equals("users")) {
                for (JsonNode u : e.getValue()) seedUser((ObjectNode) u);
            } else if (e.getValue().isArray()) {
                addAll(global(e.getKey()), e.getValue());
            } else {
                putDocument(e.getKey(), e.getValue());
            }
        }
    }

    private void seedUser(ObjectNode entry) {
        ObjectNode fields = entry.deepCopy();
        JsonNode collections = fields.remove("collections");
        Account account = find(fields.path("email").asText());
        if (account == null) account = createAccount(fields, fields.path("password").asText());
        if (collections != null) {
            Iterator<Map.Entry<String, JsonNode>> it = collections.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> c = it.next();
                addAll(write(account, c.getKey()), c.getValue());
            }
        }
    }

    static ArrayNode toArray(List<ObjectNode> items) {
        ArrayNode array = JSON.createArrayNode();
        array.addAll(items);
        return array;
    }
}
