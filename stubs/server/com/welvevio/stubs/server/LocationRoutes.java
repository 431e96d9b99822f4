package com.welvevio.stubs.server;

/**
 * Stand-in cloud API endpoints for locations and rooms (see StubApiServer). Nothing beyond the
 * generic per-user CRUD is needed: StubApiServer.crud("locations") serves GET/POST/PUT/DELETE
 * locations as ILocation calls them, and ThingRoutes serves POST locations/{id}/rooms.
 */
final class LocationRoutes {
    private LocationRoutes() {
    }

    static void install(StubApiServer server) {
    }
}
