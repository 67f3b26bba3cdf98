package apiserver;

/**
 * The one stand-in API server of a test JVM. Its package is not acquired by Robolectric's sandboxes,
 * so every test class reaches the same instance; the app reaches it through "upgame.baseUrl".
 */
public final class TestServer {
    private static ApiServer server;

    private TestServer() {
    }

    public static synchronized ApiServer get() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("upgame.baseUrl", server.baseUrl());
        }
        return server;
    }
}
