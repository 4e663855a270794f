package com.norvirex.norvirex;

/**
 * Build constants of the app, as the Android build would generate them. The application id is the
 * package declared in the manifest.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.norvirex.andhra";
    public static final String BUILD_TYPE = "release";

    private BuildConfig() {
    }
}
