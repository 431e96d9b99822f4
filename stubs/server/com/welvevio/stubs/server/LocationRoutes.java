package com.welvevio.stubs.server;

/** Stand-in cloud API endpoints for locations and rooms (see StubApiServer). */
final class LocationRoutes {
    private LocationRoutes() {
    }

    static void install(StubApiServer server) {
    }
}
