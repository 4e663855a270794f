package com.lanbeto.ads.mediation;

import android.app.Application;

import com.lanbeto.ads.KempaAd;
import com.lanbeto.ads.banner.BannerSizeFactory;
import com.lanbeto.ads.banner.GoogleBannerAd;
import com.lanbeto.lifecycle.LanbeToConfiguration;
import com.lanbeto.lifecycle.LanbetoLifeCycleListener;
import com.lanbeto.lifecycle.LanbetoLogger;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the applied ad configuration and the ads built from its ad units, and picks the best
 * loaded ad for a request (highest eCPM first).
 */
public class KempaMediationAdapter {
    public static KempaMediationAdapter instance;
    public static volatile KempaAdConfig kempaAdConfig;

    public final Application application;
    public final List<KempaAd> ads = new ArrayList<>();
    /**
     * Set when a new config arrives; the ads are built on the main thread once an activity exists,
     * because adaptive banner sizes need the screen of an activity.
     */
    public volatile boolean adsPending = false;

    public KempaMediationAdapter(Application application) {
        this.application = application;
    }

    /**
     * Null until ADLibraryInitializor has initialized mediation.
     */
    public static KempaMediationAdapter getInstance() {
        return instance;
    }

    public static synchronized KempaMediationAdapter initialize(Application application) {
        if (instance == null) {
            instance = new KempaMediationAdapter(application);
        }
        return instance;
    }

    /**
     * The applied configuration, or null before one has been fetched.
     */
    public static KempaAdConfig getKempaAdConfig() {
        return kempaAdConfig;
    }

    public synchronized void applyConfig(KempaAdConfig config) {
        kempaAdConfig = config;
        adsPending = true;
        LanbetoLogger.getInstance().logMessage("Ad config applied " + config.getVersion());
    }

    public String getConfigVersion() {
        KempaAdConfig config = kempaAdConfig;
        return config == null ? "" : config.getVersion();
    }

    public String getOverrideBannerRefreshRate() {
        KempaAdConfig config = kempaAdConfig;
        return config == null ? null : config.getOverrideBannerRefreshRate();
    }

    public int getGoogleBannerAdReloadTime() {
        KempaAdConfig config = kempaAdConfig;
        return config == null ? 55 : config.getGoogleBannerAdReloadTime();
    }

    /**
     * Builds the ads of the current config; must run on the main thread with an activity resumed.
     */
    public synchronized void createAdsIfNeeded() {
        if (!adsPending || kempaAdConfig == null) return;
        if (LanbetoLifeCycleListener.getInstance() == null || LanbetoLifeCycleListener.getInstance().getLastActivity() == null) return;
        adsPending = false;
        ads.clear();
        if (!LanbeToConfiguration.getInstance().isAdAllowed()) return;
        for (KempaAdUnit unit : kempaAdConfig.getAdUnits()) {
            try {
                KempaAd ad = createAd(unit);
                if (ad != null) ads.add(ad);
            } catch (Throwable e) {
                LanbetoLogger.getInstance().logException(e);
            }
        }
        Collections.sort(ads, new Comparator<KempaAd>() {
            @Override
            public int compare(KempaAd a, KempaAd b) {
                return Float.compare(b.getEcpm(), a.getEcpm());
            }
        });
    }

    /**
     * Only Google banners have a network implementation; other formats are skipped.
     */
    public final KempaAd createAd(KempaAdUnit unit) {
        if (unit == null || unit.getAdUnit() == null) return null;
        String type = unit.getType() == null ? "BANNER" : unit.getType().toUpperCase();
        if ("BANNER".equals(type) && "GOOGLE".equalsIgnoreCase(unit.getNetwork())) {
            String size = unit.getSize() == null ? "ANCHORED" : unit.getSize();
            Object adSize = BannerSizeFactory.getInstance().createAdSize("GOOGLE", size);
            if (adSize == null) return null;
            return new GoogleBannerAd(application, unit, (AdSize) adSize);
        }
        LanbeToConfiguration.log("unsupported ad unit " + type + " " + unit.getNetwork());
        return null;
    }

    /**
     * The loaded, still valid ad of the given type and size with the highest eCPM. Expired ads are
     * reloaded on the way; null when none is ready.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends KempaAd> T getAdFromMediation(Class<T> type, String size) {
        createAdsIfNeeded();
        for (KempaAd ad : ads) {
            if (ad.getKempaType() != type || !ad.isSizeMatching(size)) continue;
            if (ad.isAdLoaded()) {
                if (ad.isAdValid()) {
                    return (T) ad;
                }
                ad.reload();
            } else {
                ad.loadAd();
            }
        }
        return null;
    }
}
