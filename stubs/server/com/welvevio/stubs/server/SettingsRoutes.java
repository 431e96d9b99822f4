package com.welvevio.stubs.server;

/** Stand-in cloud API endpoints for user settings, clients and the content catalogue (see StubApiServer). */
final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void install(StubApiServer server) {
    }
}
