/*
 * Holds process-wide library settings in one static instance that the constructor overwrites, so
 * the most recently constructed configuration is what getInstance and log see. Ad-related queries
 * read the mediation adapter's current config and fall back to fixed answers when the adapter or
 * its config is absent.
 */
package com.lanbeto.lifecycle;

import android.app.Application;
import android.util.Log;

import com.lanbeto.ads.analytics.LanbeToAnalyticsListener;
import com.lanbeto.ads.mediation.KempaAdConfig;
import com.lanbeto.ads.mediation.KempaMediationAdapter;

public class LanbeToConfiguration {
    public final Application application;
    public static final String TAG = "lanbeto";
    public static LanbeToConfiguration instance;
    public boolean debugMode = false;
    public LanbeToAnalyticsListener externalAnalytics = null;
    public boolean logEnabled;

    public LanbeToConfiguration(Application application){
        this.application = application;
        instance = this;
        logEnabled = false;
    }

    /**
     * Writes to logcat only once a configuration exists and its logEnabled field has been set
     * true; the constructor starts it false.
     */
    public static void log(String message){
        if(instance != null &&  instance.logEnabled)
            Log.i(TAG ,message);
    }

    public void setExternalAnalytics(LanbeToAnalyticsListener externalAnalytics) {
        this.externalAnalytics = externalAnalytics;
        LanbetoLogger.getInstance().logMessage("External Analytics Added");
    }

    public LanbeToAnalyticsListener getExternalAnalytics() {
        return externalAnalytics;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    /**
     * Returns this so the call can be chained.
     */
    public LanbeToConfiguration setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public Application getApplication(){
        return application;
    }

    public static LanbeToConfiguration getInstance(){
        return instance;
    }

    public static void setupConfiguration(Application application){
        new LanbeToConfiguration(application);
    }
    public boolean isAdAllowed(){
        return true;
    }
    /**
     * Reports false when the adapter or its config is not yet available.
     */
    public boolean isAdGroupEnabled(){
        if(KempaMediationAdapter.getInstance() != null && KempaMediationAdapter.getInstance().getKempaAdConfig() != null){
            return  KempaMediationAdapter.getInstance().getKempaAdConfig().getAdGroupEnabled();
        }
        else{
            return false;
        }
    }

    public long retryDelayWithManager(){
        if(KempaMediationAdapter.getInstance() != null && KempaMediationAdapter.getInstance().getKempaAdConfig() != null){
            return  KempaMediationAdapter.getInstance().getKempaAdConfig().getAdRetryDelay();
        }
        else{
            // Without the adapter or its config, the config's own default delay is used.
            return defaultRetryDelay();
        }
    }
    /**
     * Builds a fresh config object and returns its delay, so the value is whatever a newly built
     * config holds.
     */
    public long defaultRetryDelay(){
        return new KempaAdConfig().getAdRetryDelay();
    }
    /**
     * Reads the zone delay straight from the adapter's config, so both the adapter and its config
     * must already exist when this is called.
     */
    public long zoneAdRetryDelay(){
        return KempaMediationAdapter.getInstance().getKempaAdConfig().getZoneAdRetryDelay();
    }
}
