/*
 * Wraps App Center behind the shared analytics interface. initialize records the application and
 * its preferences and picks an app key: the given one, else the stored one, else a fixed default.
 * It then saves that key and starts App Center with analytics and crash reporting. The static
 * started flag is shared by every instance, so App Center starts at most once per process, and
 * logError and logEvent drop their input until the flag is set.
 */
package com.lanbeto.appcenter;

import android.app.Application;
import android.content.SharedPreferences;

import com.lanbeto.helpers.Utils;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.EventProperties;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class Analytics implements com.lanbeto.helpers.Analytics {
    public static AtomicBoolean started = new AtomicBoolean(false);
    public Application application;
    public String appKey;
    public SharedPreferences preferences;

    /**
     * Returns the key saved under "analyticsKey", or the fixed default literal when none is saved;
     * returns null before initialize has supplied preferences.
     */
    public final String loadStoredKey(){
        if(preferences == null) return null;
        String key = "YOUR_APP_CENTER_APP_SECRET";
        return preferences.getString("analyticsKey", key);
    }

    public final void startAppCenter(){
        if(application == null) return;
        saveKey(appKey);

        // getAndSet flips the flag and reports its old value in one step, so repeated or
        // concurrent calls start App Center once; a later key is saved but not applied.
        if (!started.getAndSet(true)) {
            String appKey = Utils.isBlank(this.appKey)?"YOUR_APP_CENTER_APP_SECRET":this.appKey;
            AppCenter.start(application, appKey, com.microsoft.appcenter.analytics.Analytics.class , Crashes.class);
        }

    }
    public final void saveKey(String key){
        // Skips blank keys and the default literal in any letter case, so the default never
        // overwrites a real stored key.
        if(this.preferences == null || Utils.isBlank(key)||key.equalsIgnoreCase("YOUR_APP_CENTER_APP_SECRET")) return;
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("analyticsKey" , key);
        edit.apply();
    }

    @Override
    public void initialize(Application application, String appKey) {
        if(application!=null){
            this.application = application;
            this.preferences = application.getSharedPreferences("LanbeToAnalytics",0);
        }
        if(!Utils.isBlank(appKey)) this.appKey = appKey;
        else this.appKey = loadStoredKey();
        startAppCenter();
    }

    @Override
    public void logError(Throwable exception) {
        if (!started.get()) return;
        Crashes.trackError(exception);
    }

    @Override
    public void logEvent(String name, Map<String, String> properties) {
        if (!started.get()) return;
        if (properties == null) {
            com.microsoft.appcenter.analytics.Analytics.trackEvent(name);
            return;
        }
        EventProperties eventProperties = new EventProperties();
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            eventProperties.set(entry.getKey(), entry.getValue());
        }
        com.microsoft.appcenter.analytics.Analytics.trackEvent(name, eventProperties);
    }
}
