/*
 * Boots the library at app startup through androidx.startup. create sets up the logger and
 * configuration and registers the activity tracker. It then initializes the internal API layer,
 * remote config and ad mediation, in that order, before requesting the ad config. A successful
 * remote config fetch applies the fetched values; a failed one falls back to an HTTP-backed
 * repository.
 */
package com.lanbeto.lifecycle;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.lanbeto.ads.ADLibraryInitializor;
import com.lanbeto.ads.config.HttpAdConfigRepository;
import com.lanbeto.ads.rc.ConfigFetchListener;
import com.lanbeto.ads.rc.RCFetcher;
import com.lanbeto.ads.util.ApiData;
import com.lanbeto.ads.util.Utils;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanbetoBooter implements Initializer {
    @NonNull
    public static RequestConfiguration.Builder buildRequestConfiguration(Context context, boolean debug){
        RequestConfiguration.Builder builder  = new RequestConfiguration.Builder();
        if(debug){
            builder.setTestDeviceIds(Arrays.asList(Utils.testDeviceId(context)));
        }
        String willContentRating = Utils.getMetadata("com.lanbeto.ad.content.rating",context);
        if(willContentRating != null) {
            builder.setMaxAdContentRating(willContentRating);
        }

        return builder;
    }

    public static void initializeSdks(){
        Application application = LanbeToConfiguration.getInstance().getApplication();
        // Debug mode follows the manifest's debuggable flag: masking the flags with
        // FLAG_DEBUGGABLE gives nonzero only when that bit is set.
        boolean debugMode = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LanbeToConfiguration.getInstance().setDebugMode(debugMode);
        // Initialize Internal Library
        ApiData.initialize(application);
        // Initialize Remote Config
        RCFetcher.initialize(application);
        // Initialize Mediation
        ADLibraryInitializor.initialize(application, buildRequestConfiguration(application,LanbeToConfiguration.getInstance().getDebugMode()).build());
        // Runs last because it fetches through RCFetcher and hands the result to the mediation
        // initializer, both set up just above.
        loadConfig();
    }

    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        Application application = (Application) context.getApplicationContext();
        LanbetoLogger.getInstance().setup(application);
        // Must precede initializeSdks, which reads the application from the configuration
        // instance.
        LanbeToConfiguration.setupConfiguration(application);
        application.registerActivityLifecycleCallbacks(new LanbetoLifeCycleListener(context));
        initializeSdks();
        Log.i(LanbeToConfiguration.TAG ,new StringBuilder().append(" \n\n")
                .append("============================================================\n")
                .append("    LanbeTo library version  2.3.7 \n")
                .append("============================================================\n")
                .append("\n\n ")
                .toString());
        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // With no dependencies, androidx.startup can run this initializer without first running
        // any other.
        return new ArrayList<>();
    }

    public static void loadConfig(){
        RCFetcher.getInstance().get(new ConfigFetchListener() {
            @Override
            public void onSuccess() {
                ADLibraryInitializor.applyConfig(RCFetcher.getInstance());
            }

            @Override
            public void onFailed() {
                ADLibraryInitializor.applyConfig(new HttpAdConfigRepository());
            }
        });
    }
}
