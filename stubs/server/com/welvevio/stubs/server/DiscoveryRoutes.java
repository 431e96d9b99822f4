package com.welvevio.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/** Stand-in cloud API endpoints for discoveries, device log-in and cloud accounts (see StubApiServer). */
final class DiscoveryRoutes {
    private DiscoveryRoutes() {
    }

    static void install(StubApiServer server) {
        StubStore store = server.store();

        // POST discoveries [{type, data}]: what the phone found. Each discovery is kept in the
        // user's "discoveries". The cloud knows which product a discovery is; here that knowledge
        // is the user's "discoverables" ({discovery_type, match, device}), which a run seeds: a
        // discovery of that type whose data text contains match is that device. A device not yet
        // in the user's devices is added (unauthorized) and answered {device, responseCode: 201};
        // one already there is answered with 200; a discovery nothing matches with 404.
        server.on(StubApiServer.Address.API, "POST", "discoveries", false, c -> {
            ArrayNode answer = StubStore.JSON.createArrayNode();
            for (JsonNode discovery : c.body) {
                store.addAll(store.write(c.account, "discoveries"), discovery);
                String data = discovery.path("data").toString();
                ObjectNode found = null;
                for (ObjectNode known : store.read(c.account, "discoverables")) {
                    if (known.path("discovery_type").asText().equals(discovery.path("type").asText())
                            && data.contains(known.path("match").asText())) found = known;
                }
                ObjectNode result = answer.addObject();
                if (found == null) {
                    result.put("responseCode", 404);
                    continue;
                }
                ObjectNode device = (ObjectNode) found.path("device");
                ObjectNode stored = StubStore.byId(store.read(c.account, "devices"), device.path("_id").asText());
                if (stored != null) {
                    result.put("responseCode", 200).set("device", stored.deepCopy());
                } else {
                    ObjectNode added = device.deepCopy();
                    if (!added.has("is_authorized")) added.put("is_authorized", false);
                    result.put("responseCode", 201).set("device", store.addAll(store.write(c.account, "devices"), added).get(0));
                }
            }
            return answer;
        });

        // GET oauth/authorize: the maker's sign-in page that an OAuth device type's authorization uri
        // names, opened in the browser with the app's device_id and token (the device OAuth token the
        // app fetched). Signing in there authorizes the device; the page then sends the browser back
        // to the app: its redirect_uri with a code and the state, answered here as {"redirect": uri}.
        server.on(StubApiServer.Address.API, "GET", "oauth/authorize", true, c -> {
            StubStore.Account account = store.byAccessToken(String.valueOf(c.query().get("token")));
            if (account == null) throw new StubApiServer.HttpError(401, "The token is invalid.");
            ObjectNode device = StubStore.byId(store.write(account, "devices"), c.query().get("device_id"));
            if (device == null) throw new StubApiServer.HttpError(404, "No device " + c.query().get("device_id"));
            device.put("is_authorized", true);
            String redirect = c.query().get("redirect_uri") + "?code=" + store.newId() + "&state=" + c.query().get("state");
            return StubStore.JSON.createObjectNode().put("redirect", redirect);
        });
    }
}
