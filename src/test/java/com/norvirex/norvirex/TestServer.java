package com.norvirex.norvirex;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Starts the stand-in server (stubs/server) and the MQTT broker once per test JVM where the app is pointed at. */
public final class TestServer {
    private TestServer() {
    }

    public static void start() throws Exception {
        online();
        // each test is a fresh install: drop the preferences that an earlier test's application left cached,
        // and the calls whose answers went to an earlier test's main looper
        staticMap(com.norvirex.android.util.PreferenceUtil.class, "INSTANCES").clear();
        java.util.Map<?, ?> calls = staticMap(com.norvirex.norvirex.api.ApiCallManager.class, "CALLS");
        synchronized (calls) {
            calls.clear();
        }
        // system properties are shared by every Robolectric sandbox of the JVM; the server is not
        if (System.getProperty("test.server.started") == null) {
            server.StandInServer.main(new String[] {"src/test/resources/server", System.getProperty("norvirex.port")});
            broker();
            System.setProperty("test.server.started", "true");
        }
    }

    /**
     * The MQTT broker (served Moquette, in memory) on the host and port of the app's broker address
     * (norvirex.mqtt_url + norvirex.mqtt_port, as NorviRex joins them): live scores, app requests and chat go through it.
     */
    public static void broker() throws java.io.IOException {
        java.net.URI url = java.net.URI.create(com.norvirex.norvirex.api.GlobalConstant.MQTT_URL
                + com.norvirex.norvirex.api.GlobalConstant.MQTT_PORT);
        java.util.Properties config = new java.util.Properties();
        config.setProperty("host", url.getHost());
        config.setProperty("port", String.valueOf(url.getPort()));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        new io.moquette.broker.Server().startServer(config);
        System.out.println("MQTT broker on " + url);
    }

    /** The device is online, as a phone with data is: Robolectric's default network lacks the internet capability. */
    public static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Whether a call of the app still waits for its answer (ApiCallManager's registry: a call leaves it when its callback has run). */
    static boolean callsPending() {
        java.util.Map<?, ?> calls = staticMap(com.norvirex.norvirex.api.ApiCallManager.class, "CALLS");
        synchronized (calls) {
            return !calls.isEmpty();
        }
    }

    private static java.util.Map<?, ?> staticMap(Class<?> owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return (java.util.Map<?, ?>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
