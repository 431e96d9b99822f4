package com.welvevio.stubs.server;

/** Stand-in cloud API endpoints for routines, routine and action requests, recommendations (see StubApiServer). */
final class RoutineRoutes {
    private RoutineRoutes() {
    }

    static void install(StubApiServer server) {
    }
}
