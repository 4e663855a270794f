package com.norvirex.norvirex;

/** Starts the stand-in server (stubs/server) once per test JVM on the port the app is pointed at. */
public final class TestServer {
    private TestServer() {
    }

    public static void start() throws Exception {
        // system properties are shared by every Robolectric sandbox of the JVM; the server is not
        if (System.getProperty("test.server.started") == null) {
            server.StandInServer.main(new String[] {"src/test/resources/server", System.getProperty("norvirex.port")});
            System.setProperty("test.server.started", "true");
        }
    }
}
