package com.lanbeto.ads.display;

import android.app.Activity;

import com.lanbeto.ads.mediation.KempaAdConfig;
import com.lanbeto.ads.mediation.KempaMediationAdapter;
import com.lanbeto.ads.util.Action;
import com.lanbeto.ads.util.Utils;
import com.lanbeto.lifecycle.LanbeToConfiguration;

import java.lang.ref.WeakReference;

/**
 * Reacts to the foreground activity and to ad loads: builds the configured ads once an activity
 * exists and retries waiting banners when a banner has loaded.
 */
public class DisplayManager {
    public static final DisplayManager instance = new DisplayManager();
    public WeakReference<Activity> activityRef = new WeakReference<>(null);
    public volatile boolean interstitialReady;
    public volatile boolean nativeReady;

    public static DisplayManager getInstance() {
        return instance;
    }

    /**
     * Called with each resumed activity (main thread).
     */
    public void contextListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
        KempaMediationAdapter adapter = KempaMediationAdapter.getInstance();
        if (adapter != null) {
            adapter.createAdsIfNeeded();
        }
    }

    public Activity getCurrentActivity() {
        return activityRef.get();
    }

    public void bannerAdListener() {
        Utils.runOnUi(new Action() {
            @Override
            public void doAction() {
                BannerAdManager.getInstance().showPendingAds();
            }
        });
    }

    public void interstitialAdListener() {
        interstitialReady = true;
        LanbeToConfiguration.log("interstitial loaded");
    }

    public void nativeAdListener() {
        nativeReady = true;
        LanbeToConfiguration.log("native loaded");
    }

    /**
     * The analytics key of the applied config; null while no config has been applied.
     */
    public String getAnalyticsKey() {
        KempaAdConfig config = KempaMediationAdapter.getKempaAdConfig();
        if (config == null) return null;
        return config.getAnalyticsKey() == null ? "" : config.getAnalyticsKey();
    }
}
