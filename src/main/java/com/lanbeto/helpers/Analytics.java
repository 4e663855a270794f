package com.lanbeto.helpers;

import android.app.Application;

import java.util.Map;

/**
 * Analytics sink used by the library: LanbetoLogger implements it with empty methods and the App
 * Center module with real tracking.
 */
public interface Analytics {
    void initialize(Application application, String appKey);

    void logError(Throwable exception);

    void logEvent(String name, Map<String, String> properties);
}
