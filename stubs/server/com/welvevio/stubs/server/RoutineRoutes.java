package com.welvevio.stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

/** Stand-in cloud API endpoints for routines, routine and action requests, recommendations (see StubApiServer). */
final class RoutineRoutes {
    private RoutineRoutes() {
    }

    static void install(StubApiServer server) {
        StubStore store = server.store();

        // GET actionrequests/{id}: the status of a run, as kept for POST routinerequests or POST
        // actionrequests (a run changes there when the service finishes it; tests change it so).
        server.on(StubApiServer.Address.API, "GET", "actionrequests/{id}", false, c -> {
            for (String kept : new String[]{"routinerequests", "actionrequests"}) {
                ObjectNode request = StubStore.byId(store.read(c.account, kept), c.vars.get("id"));
                if (request != null) return request;
            }
            throw new StubApiServer.HttpError(404, "Not found: actionrequests/" + c.vars.get("id"));
        });
    }
}
