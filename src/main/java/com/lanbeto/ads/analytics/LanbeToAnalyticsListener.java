package com.lanbeto.ads.analytics;

/**
 * Optional app-side receiver of ad impressions, set through LanbeToConfiguration.setExternalAnalytics.
 */
public interface LanbeToAnalyticsListener {
    void onAdImpression(String adUnit, float ecpm, String placementName, String configVersion);
}
