package com.welvevio.stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/** Stand-in cloud API endpoints for push requests and the connectors' notify endpoints (see StubApiServer). */
final class BackgroundRoutes {
    private BackgroundRoutes() {
    }

    static void install(StubApiServer server) {
        StubStore store = server.store();

        // POST pushrequests {message_id, client_state}: the phone asks what a push message it got
        // stands for. The cloud keeps a routine response per message it pushes; here those are the
        // user's "pushmessages" ({_id: message id, routine_response}), which a run seeds. The
        // request is kept in "pushrequests" and answered as {"routine_response": ...}.
        server.on(StubApiServer.Address.API, "POST", "pushrequests", false, c -> {
            String messageId = c.text("message_id");
            ObjectNode message = StubStore.byId(store.read(c.account, "pushmessages"), messageId);
            if (message == null) throw new StubApiServer.HttpError(404, "Not found: push message " + messageId);
            store.addAll(store.write(c.account, "pushrequests"), c.object());
            ObjectNode answer = StubStore.JSON.createObjectNode();
            answer.set("routine_response", message.path("routine_response").deepCopy());
            return answer;
        });

        // POST {deviceType}/notify on the connectors' address (location: Wi-Fi and geofence
        // updates, phone: call states, a device type: a thing's update). Each body is kept in the
        // user's "notifications" as {device_type, body}; the answer is the user's devices of that
        // type, as the connector reports them back.
        server.on(StubApiServer.Address.CONNECTORS, "POST", "{deviceType}/notify", false, c -> {
            String type = c.vars.get("deviceType");
            ObjectNode notification = StubStore.JSON.createObjectNode();
            notification.put("device_type", type);
            notification.set("body", c.body.deepCopy());
            store.addAll(store.write(c.account, "notifications"), notification);
            List<ObjectNode> devices = new ArrayList<>();
            for (ObjectNode device : store.read(c.account, "devices")) {
                if (device.path("type").asText().equalsIgnoreCase(type)) devices.add(device);
            }
            return StubStore.toArray(devices);
        });
    }
}
