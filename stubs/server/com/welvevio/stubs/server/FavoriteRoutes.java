package com.welvevio.stubs.server;

/** Stand-in cloud API endpoints for favorites (PATCH order) and running routines (see StubApiServer). */
final class FavoriteRoutes {
    private FavoriteRoutes() {
    }

    static void install(StubApiServer server) {
    }
}
