/*
 * Reports each banner impression to the library logger first and then, if the app registered one,
 * to its external analytics listener. Both receive the same unit, eCPM, placement name and config
 * version.
 */
package com.lanbeto.ads.display;

import com.lanbeto.ads.analytics.LanbeToAnalyticsListener;
import com.lanbeto.ads.banner.KempaBannerAd;
import com.lanbeto.lifecycle.LanbeToConfiguration;
import com.lanbeto.lifecycle.LanbetoLogger;

/**
 * Reports each shown banner to the library analytics and to the app's external listener.
 */
public class BannerImpressionTracker {
    public static final BannerImpressionTracker instance = new BannerImpressionTracker();

    public static BannerImpressionTracker getInstance() {
        return instance;
    }

    public void trackImpression(KempaBannerAd ad, BannerPlacement placement, String configVersion) {
        // A missing placement is reported with an empty name instead of null.
        String placementName = placement == null ? "" : placement.getPlacementName();
        LanbetoLogger.getInstance().logAdImpression(ad.getAdunitId(), ad.getEcpm(), placementName, configVersion);
        LanbeToConfiguration configuration = LanbeToConfiguration.getInstance();
        // Without a configuration instance there is no external listener to tell.
        LanbeToAnalyticsListener external = configuration == null ? null : configuration.getExternalAnalytics();
        if (external != null) {
            try {
                external.onAdImpression(ad.getAdunitId(), ad.getEcpm(), placementName, configVersion);
            } catch (Throwable e) {
                // An exception thrown by the app's listener is logged here, so it does not escape
                // the impression path.
                LanbetoLogger.getInstance().logException(e);
            }
        }
    }
}
