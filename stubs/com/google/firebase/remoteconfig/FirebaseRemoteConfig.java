/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by any
 * registry), com.google.firebase.remoteconfig.FirebaseRemoteConfig: one instance per FirebaseApp,
 * holding the in-app defaults it is given. There is no Remote Config backend in this build:
 * fetchAndActivate() completes with false (nothing new activated), so getLong/getString read the
 * defaults (0 and "" for keys without one).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final Map<String, FirebaseRemoteConfig> INSTANCES = new HashMap<>();

    private final Map<String, String> mDefaults = new HashMap<>();
    private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    /** The Remote Config instance of the given Firebase app (one per app). */
    public static FirebaseRemoteConfig getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            String name = app.getName();
            FirebaseRemoteConfig instance = INSTANCES.get(name);
            if (instance == null) {
                instance = new FirebaseRemoteConfig();
                INSTANCES.put(name, instance);
            }
            return instance;
        }
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            mSettings = settings;
        }
        return Tasks.forResult(null);
    }

    /** Replaces the in-app defaults; values are kept as strings, as the SDK does. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (this) {
            mDefaults.clear();
            if (defaults != null) {
                for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof byte[]) {
                        mDefaults.put(entry.getKey(), new String((byte[]) value, Charset.forName("UTF-8")));
                    } else if (value != null) {
                        mDefaults.put(entry.getKey(), value.toString());
                    }
                }
            }
        }
        return Tasks.forResult(null);
    }

    /** Fetches and activates remote values; with no backend in this build nothing is activated (false). */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(Boolean.FALSE);
    }

    /** The value as a long; 0 when there is none or it is not a number. */
    public synchronized long getLong(String key) {
        String value = mDefaults.get(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The value as a string; "" when there is none. */
    public synchronized String getString(String key) {
        String value = mDefaults.get(key);
        return value == null ? "" : value;
    }
}
