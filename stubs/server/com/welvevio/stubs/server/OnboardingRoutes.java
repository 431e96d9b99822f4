package com.welvevio.stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

/** Stand-in cloud API endpoints that the new user's onboarding needs (see StubApiServer). */
final class OnboardingRoutes {
    private OnboardingRoutes() {
    }

    static void install(StubApiServer server) {
        StubStore store = server.store();

        // POST devices: the app sends the first account of a type without a name (a second one gets the
        // name the user typed); the cloud names it after its device type and makes it visible, whatever
        // is_visible the app sends. Stored as the generic POST does.
        server.route(StubApiServer.Address.API, "POST", "devices", false, c -> {
            ObjectNode device = c.object().deepCopy().put("is_visible", true);
            if (!device.hasNonNull("name")) {
                for (ObjectNode type : store.read(c.account, "devicetypes")) {
                    if (type.path("id").asText().equalsIgnoreCase(device.path("type").asText())) {
                        device.put("name", type.path("name").asText());
                    }
                }
            }
            c.status = 201;
            return store.addAll(store.write(c.account, "devices"), device).get(0);
        });
    }
}
