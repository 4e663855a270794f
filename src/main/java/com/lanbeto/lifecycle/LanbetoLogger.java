/*
 * Routes the library's analytics calls to the App Center wrapper when that module loads; otherwise
 * they go to the logger's own empty methods and are dropped. getInstance lazily builds the single
 * logger and keeps asking the display manager for an analytics key until one is obtained. setup
 * later supplies the application and reinitializes the delegate with the stored key.
 */
package com.lanbeto.lifecycle;

import android.app.Application;
import android.util.Log;

import com.lanbeto.ads.display.DisplayManager;
import com.lanbeto.helpers.Analytics;
import com.lanbeto.helpers.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LanbetoLogger implements Analytics {
    public static LanbetoLogger instance;
    public static Application application;

    public Analytics delegate = null;
    public static String analyticsKey;

    public final String setAnalyticsKey(String key){
        if(Utils.isBlank(key)) return null;
        analyticsKey = key.trim();
        return analyticsKey;
    }
    public LanbetoLogger(){
        loadAnalyticsModule();
    }
    public static LanbetoLogger getInstance(){
        if(instance == null)
            instance = new LanbetoLogger();
        // Retries on every call while no key has been obtained, because initializeAnalytics
        // returns early when the display manager has none.
        if(analyticsKey == null){
            instance.initializeAnalytics();
        }
        return  instance;
    }

    public final void loadAnalyticsModule(){
        try {
            // Fails when the App Center module is not on the classpath
            AtomicBoolean started = com.lanbeto.appcenter.Analytics.started;
            delegate = (Analytics) com.lanbeto.appcenter.Analytics.class.getConstructor().newInstance();
            Log.i(LanbeToConfiguration.TAG ,"Analytics Module added ");
        }
        catch (Throwable ignored){
            Log.i(LanbeToConfiguration.TAG ,"Analytics Module Missed ");
        }

    }
    public final void initializeAnalytics(){
        String key = DisplayManager.getInstance().getAnalyticsKey();
        if(key == null) return;
        // A blank key becomes the empty string, which still ends the retries in getInstance;
        // setAnalyticsKey then passes null, so the delegate falls back to its stored key. Example:
        // "  abc " is stored and passed as "abc".
        analyticsKey = Utils.isBlank(key) ? "" : key.trim();
        activeAnalytics().initialize(application,setAnalyticsKey(analyticsKey));
    }
    @Override
    public void initialize(Application application, String appKey) {
    }

    /**
     * Sends one "adImpressions" event with the ad unit, eCPM as text, placement, config version,
     * current epoch milliseconds and library version.
     */
    public void logAdImpression(String adUnit,float ecpm , String placementName, String configVersion){
        Map<String, String> analyticsProps = new HashMap<>();

        analyticsProps.put("adUnit", adUnit);
        analyticsProps.put("ecpm", String.valueOf(ecpm));
        analyticsProps.put("placementName", placementName);
        analyticsProps.put("configVersion", configVersion);
        analyticsProps.put("time", String.valueOf(System.currentTimeMillis()));
        analyticsProps.put("libraryVersion", "2.3.7");

        activeAnalytics().logEvent("adImpressions", analyticsProps);
    }

    public void logMessage(String name){
        activeAnalytics().logEvent(name, null);

    }
    public void logException(Throwable throwable){
        activeAnalytics().logError(throwable);
    }

    @Override
    public void logError(Throwable exception) {
    }

    @Override
    public void logEvent(String name, Map<String, String> properties) {
    }
    public void setup(Application application){
        LanbetoLogger.application = application;
        activeAnalytics().initialize(LanbetoLogger.application,setAnalyticsKey(analyticsKey));
    }

    public void logException(String exceptionMessage){
        activeAnalytics().logError(new Throwable(exceptionMessage));
    }

    public final Analytics activeAnalytics(){
        // Without a delegate the logger itself answers, and its analytics methods do nothing.
        if(delegate == null) return this;
        return delegate;
    }
}
