package com.welvevio.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Stand-in cloud API endpoints for favorites (PATCH order) and running routines (see StubApiServer). */
final class FavoriteRoutes {
    private FavoriteRoutes() {
    }

    static void install(StubApiServer server) {
        StubStore store = server.store();

        // POST favorites (before the generic one): the service names the favorite after the routine
        // it refers to and puts it last, as the app expects of a saved favorite (title, order).
        server.route(StubApiServer.Address.API, "POST", "favorites", false, c -> {
            ObjectNode favorite = c.object().deepCopy();
            List<ObjectNode> favorites = store.write(c.account, "favorites");
            ObjectNode routine = StubStore.byId(store.read(c.account, "routines"), favorite.path("reference_id").asText());
            if (routine != null && !favorite.hasNonNull("reference_name")) favorite.put("reference_name", routine.path("name").asText());
            if (!favorite.hasNonNull("order")) favorite.put("order", favorites.size());
            c.status = 201;
            return store.addAll(favorites, favorite).get(0);
        });

        // PATCH favorites: the body is a list of {_id, order}; each named favorite takes its new
        // order, and the answer is the user's whole list in that order.
        server.on(StubApiServer.Address.API, "PATCH", "favorites", false, c -> {
            if (!c.body.isArray()) throw new StubApiServer.HttpError(400, "Expected a list of {_id, order}.");
            List<ObjectNode> favorites = store.write(c.account, "favorites");
            for (JsonNode entry : c.body) {
                ObjectNode favorite = StubStore.byId(favorites, entry.path("_id").asText());
                if (favorite == null) throw new StubApiServer.HttpError(404, "Not found: favorites/" + entry.path("_id").asText());
                favorite.set("order", entry.path("order"));
            }
            List<ObjectNode> sorted = new ArrayList<>(favorites);
            sorted.sort(Comparator.comparingInt(f -> f.path("order").asInt()));
            return StubStore.toArray(sorted);
        });

        // POST routinerequests: runs a stored routine (body {rule_id}); the request is kept, with the
        // x-request-key header, and answered as a routine response built from the routine.
        server.on(StubApiServer.Address.API, "POST", "routinerequests", false, c -> {
            String routineId = c.text("rule_id");
            ObjectNode routine = StubStore.byId(store.read(c.account, "routines"), routineId);
            if (routine == null) throw new StubApiServer.HttpError(404, "Not found: routines/" + routineId);
            ObjectNode request = StubStore.JSON.createObjectNode();
            request.put("user_id", c.account.id());
            request.put("rule_id", routineId);
            request.put("rule_name", routine.path("name").asText());
            request.put("request_key", c.request.header("x-request-key"));
            request.put("status", "success");
            request.putArray("messages");
            request.putArray("results");
            // What only the service knows, the run's status, local commands ("messages") and
            // results, is seeded with the routine under "run" (added by helper i6-routines, J22).
            if (routine.path("run").isObject()) StubStore.merge(request, routine.get("run"));
            c.status = 201;
            return store.addAll(store.write(c.account, "routinerequests"), request).get(0);
        });
    }
}
