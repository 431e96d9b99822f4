package com.welvevio.stubs.server;

/** Stand-in cloud API endpoints for devices: sync, log in/out, preferences, actions (see StubApiServer). */
final class ThingRoutes {
    private ThingRoutes() {
    }

    static void install(StubApiServer server) {
    }
}
