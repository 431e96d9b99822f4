/*
 * Stand-in for devices on the home network (not rebuilt here). A Hue bridge's HTTP API on
 * 127.0.0.1: lights with their state, the users it knows and its link button. POST api makes a
 * user while the link button is pressed; GET api/<user>/lights lists the lights; PUT
 * api/<user>/lights/<id>/state changes a light. It answers as a bridge does (a list of
 * {"success": …} or {"error": …}) and records every request.
 */
package com.welvevio.stubs.server.devices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class HueBridge extends HttpDevice {
    private static final ObjectMapper JSON = new ObjectMapper();

    private final ObjectNode lights = JSON.createObjectNode();
    private final Set<String> users = new HashSet<>();
    private boolean linkButtonPressed;
    private int userCount;

    public HueBridge(int port) throws IOException {
        super(port);
    }

    /** Adds a light (id "1", "2" …) with its name and an empty state. */
    public synchronized HueBridge addLight(String id, String name) {
        ObjectNode light = lights.putObject(id);
        light.put("name", name);
        light.putObject("state").put("on", false);
        return this;
    }

    /** A user the bridge knows, as if linked before. */
    public synchronized HueBridge addUser(String user) {
        users.add(user);
        return this;
    }

    public synchronized void pressLinkButton() {
        linkButtonPressed = true;
    }

    /** A light's current state, e.g. {"on": true, "bri": 120}. */
    public synchronized JsonNode state(String lightId) {
        return lights.path(lightId).path("state").deepCopy();
    }

    @Override
    protected Answer answer(Received request) {
        String[] path = request.path.split("/");
        if (path.length == 1 && path[0].equals("api") && request.method.equals("POST")) {
            if (!linkButtonPressed) return error(101, "/", "link button not pressed");
            String user = "user" + (++userCount);
            users.add(user);
            ArrayNode answer = JSON.createArrayNode();
            answer.addObject().putObject("success").put("username", user);
            return json(answer);
        }
        if (path.length < 3 || !path[0].equals("api") || !path[2].equals("lights")) {
            return error(4, "/" + request.path, "method, " + request.method + ", not available for resource");
        }
        if (!users.contains(path[1])) return error(1, "/" + request.path, "unauthorized user");
        if (path.length == 3 && request.method.equals("GET")) return json(lights);
        if (path.length == 5 && path[4].equals("state") && request.method.equals("PUT")) {
            JsonNode light = lights.get(path[3]);
            if (light == null) return error(3, "/lights/" + path[3], "resource, /lights/" + path[3] + ", not available");
            JsonNode change;
            try {
                change = JSON.readTree(request.body);
            } catch (IOException e) {
                return error(2, "/lights/" + path[3] + "/state", "body contains invalid json");
            }
            ArrayNode answer = JSON.createArrayNode();
            Iterator<Map.Entry<String, JsonNode>> fields = change.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                ((ObjectNode) light.get("state")).set(field.getKey(), field.getValue());
                answer.addObject().putObject("success").set("/lights/" + path[3] + "/state/" + field.getKey(), field.getValue());
            }
            return json(answer);
        }
        return error(4, "/" + request.path, "method, " + request.method + ", not available for resource");
    }

    private static Answer json(JsonNode body) {
        return new Answer(200, "application/json", body.toString());
    }

    private static Answer error(int type, String address, String description) {
        ArrayNode answer = JSON.createArrayNode();
        answer.addObject().putObject("error").put("type", type).put("address", address).put("description", description);
        return json(answer);
    }
}
