package com.norvirex.norvirex.api;

/**
 * Server addresses and build settings. Every address is a setting: it is read from a Java system
 * property when one is set (for example -Dnorvirex.base_url=http://127.0.0.1:9000), and otherwise
 * points at the stand-in server on this machine (stubs/server).
 */
public final class GlobalConstant {

    private GlobalConstant() {
    }

    private static final String HOST = setting("norvirex.host", "127.0.0.1");
    private static final String PORT = setting("norvirex.port", "8080");

    /**
     * Web site root, without a trailing slash; callers append "/path" or a path string.
     */
    public static final String BASE_URL = stripSlash(setting("norvirex.base_url", "http://" + HOST + ":" + PORT));

    /**
     * Root of the REST API; Retrofit needs the trailing slash.
     */
    public static final String API_BASE_URL = withSlash(setting("norvirex.api_base_url", BASE_URL + "/api/"));

    /**
     * MQTT brokers for live scores and match chat; the app appends MQTT_PORT.
     */
    public static final String MQTT_URL = setting("norvirex.mqtt_url", "tcp://" + HOST + ":");
    public static final String MQTT_URL_CHAT = setting("norvirex.mqtt_url_chat", "tcp://" + HOST + ":");
    public static final String MQTT_PORT = setting("norvirex.mqtt_port", "1883");

    /**
     * The association this build of the app belongs to.
     */
    public static final int ASSOCIATION_ID = Integer.parseInt(setting("norvirex.association_id", "1"));

    public static final String FAQ_URL = setting("norvirex.faq_url", BASE_URL + "/faq");
    public static final String START_MATCH_FAQ_URL = setting("norvirex.start_match_faq_url", BASE_URL + "/faq/start-match");
    public static final String CRICKET_TIPS_URL = setting("norvirex.cricket_tips_url", BASE_URL + "/cricket-tips");

    private static String setting(String key, String defaultValue) {
        String value = System.getProperty(key);
        return value == null || value.trim().length() == 0 ? defaultValue : value.trim();
    }

    private static String stripSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
