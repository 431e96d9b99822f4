package com.welvevio.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/** Stand-in cloud API endpoints for devices: sync, log in/out, preferences, actions (see StubApiServer). */
final class ThingRoutes {
    private ThingRoutes() {
    }

    static void install(StubApiServer server) {
        StubStore store = server.store();

        // An action run: kept as sent (device_id, action_id, params) and answered as a finished request.
        server.on(StubApiServer.Address.API, "POST", "actionrequests", false, c -> {
            ObjectNode request = c.object().deepCopy();
            if (StubStore.byId(store.read(c.account, "devices"), request.path("device_id").asText()) == null) {
                throw new StubApiServer.HttpError(404, "No device " + request.path("device_id").asText());
            }
            request.put("status", "success");
            request.putArray("results");
            request.putArray("messages");
            c.status = 201;
            return store.addAll(store.write(c.account, "actionrequests"), request).get(0);
        });

        // Sync of an account: the update is kept; the answer is the account's children as stored,
        // after adding the children the app asks for: body.devices [{type, subtype}]. What the maker
        // account holds comes from the run's seed, the account's "maker_devices" [{_id, name, type}];
        // each of a requested type that is not in the user's devices yet is added, authorized, as a
        // child of the account.
        server.on(StubApiServer.Address.API, "POST", "devices/{id}/sync", false, c -> {
            ObjectNode account = device(store, c);
            String id = account.path("_id").asText();
            ObjectNode sync = c.body.isObject() ? c.object().deepCopy() : StubStore.JSON.createObjectNode();
            sync.put("device_id", id);
            store.addAll(store.write(c.account, "devicesyncs"), sync);
            List<ObjectNode> devices = store.write(c.account, "devices");
            for (JsonNode wanted : c.body.path("body").path("devices")) {
                for (JsonNode held : account.path("maker_devices")) {
                    if (held.path("type").asText().equalsIgnoreCase(wanted.path("type").asText())
                            && StubStore.byId(devices, held.path("_id").asText()) == null) {
                        ObjectNode child = ((ObjectNode) held.deepCopy()).put("is_authorized", true).put("is_visible", true);
                        child.putArray("parent_ids").add(id);
                        store.addAll(devices, child);
                    }
                }
            }
            List<ObjectNode> children = new ArrayList<>();
            for (ObjectNode d : devices) {
                for (JsonNode parent : d.path("parent_ids")) {
                    if (parent.asText().equals(id)) children.add(d);
                }
            }
            return StubStore.toArray(children);
        });

        // Authorizing a device (simple, or with user name and password) and signing it out.
        server.on(StubApiServer.Address.API, "POST", "devices/{id}/login", false, c -> {
            ObjectNode device = device(store, c);
            // A device whose maker account the run seeds ("maker_account": {username, password})
            // takes only those credentials, as the maker's service would.
            JsonNode maker = device.path("maker_account");
            if (maker.isObject() && !(maker.path("username").asText().equals(c.text("username"))
                    && maker.path("password").asText().equals(c.text("password")))) {
                throw new StubApiServer.HttpError(400, "Wrong user name or password.");
            }
            device.put("is_authorized", true);
            if (c.body.isObject()) device.set("credentials", c.object().deepCopy());
            return null;
        });
        server.on(StubApiServer.Address.API, "POST", "devices/{id}/logout", false, c -> {
            ObjectNode device = device(store, c);
            device.put("is_authorized", false);
            device.remove("credentials");
            return null;
        });

        // A preference's new value ({"value": ...}) becomes the current_value of the device's preference.
        server.on(StubApiServer.Address.API, "PUT", "devices/{id}/preferences/{preferenceID}", false, c -> {
            ObjectNode device = device(store, c);
            String preferenceId = c.vars.get("preferenceID");
            JsonNode value = c.body.path("value");
            if (value.isMissingNode()) throw new StubApiServer.HttpError(400, "A value is required.");
            ArrayNode preferences = device.has("preferences") && device.get("preferences").isArray()
                    ? (ArrayNode) device.get("preferences") : device.putArray("preferences");
            ObjectNode preference = null;
            for (JsonNode p : preferences) {
                if (p.path("_id").asText().equals(preferenceId)
                        || p.path("preference_def").path("id").asText().equals(preferenceId)) {
                    preference = (ObjectNode) p;
                }
            }
            if (preference == null) preference = preferences.addObject().put("_id", preferenceId);
            preference.set("current_value", value.deepCopy());
            return null;
        });

        // A new room in a location: kept in the location's rooms and answered as {_id, name}.
        server.on(StubApiServer.Address.API, "POST", "locations/{id}/rooms", false, c -> {
            ObjectNode location = StubStore.byId(store.write(c.account, "locations"), c.vars.get("id"));
            if (location == null) throw new StubApiServer.HttpError(404, "No location " + c.vars.get("id"));
            String name = c.text("name");
            if (name == null || name.trim().isEmpty()) throw new StubApiServer.HttpError(400, "A room name is required.");
            ArrayNode rooms = location.has("rooms") && location.get("rooms").isArray()
                    ? (ArrayNode) location.get("rooms") : location.putArray("rooms");
            ObjectNode room = rooms.addObject().put("_id", store.newId()).put("name", name);
            c.status = 201;
            return room;
        });
    }

    private static ObjectNode device(StubStore store, StubApiServer.Call c) {
        ObjectNode device = StubStore.byId(store.write(c.account, "devices"), c.vars.get("id"));
        if (device == null) throw new StubApiServer.HttpError(404, "No device " + c.vars.get("id"));
        return device;
    }
}
