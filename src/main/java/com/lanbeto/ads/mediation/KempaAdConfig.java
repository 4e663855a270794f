package com.lanbeto.ads.mediation;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad configuration fetched from remote config or HTTP (JSON).
 */
public class KempaAdConfig {
    @SerializedName("version")
    public String version;
    @SerializedName("analyticsKey")
    public String analyticsKey;
    @SerializedName("adGroupEnabled")
    public boolean adGroupEnabled;
    /**
     * Delay before reloading an ad that failed, in milliseconds.
     */
    @SerializedName("adRetryDelay")
    public long adRetryDelay = 30000L;
    /**
     * Delay before reloading after a fatal error, in milliseconds.
     */
    @SerializedName("zoneAdRetryDelay")
    public long zoneAdRetryDelay = 60000L;
    @SerializedName("bannerDuplicateCallEnabled")
    public boolean bannerDuplicateCallEnabled;
    @SerializedName("alwaysInView")
    public boolean alwaysInView;
    /**
     * When set, replaces every placement's refresh rate (seconds, as text).
     */
    @SerializedName("overrideBannerRefreshRate")
    public String overrideBannerRefreshRate;
    /**
     * Minutes after which a loaded, unshown Google banner is reloaded.
     */
    @SerializedName("googleBannerAdReloadTime")
    public int googleBannerAdReloadTime = 55;
    @SerializedName("adUnits")
    public List<KempaAdUnit> adUnits = new ArrayList<>();

    public boolean getAdGroupEnabled() {
        return adGroupEnabled;
    }

    public long getAdRetryDelay() {
        return adRetryDelay;
    }

    public long getZoneAdRetryDelay() {
        return zoneAdRetryDelay;
    }

    public boolean isBannerDuplicateCallEnabled() {
        return bannerDuplicateCallEnabled;
    }

    public boolean IsAlwaysInView() {
        return alwaysInView;
    }

    public String getVersion() {
        return version;
    }

    public String getAnalyticsKey() {
        return analyticsKey;
    }

    public String getOverrideBannerRefreshRate() {
        return overrideBannerRefreshRate;
    }

    public int getGoogleBannerAdReloadTime() {
        return googleBannerAdReloadTime;
    }

    public List<KempaAdUnit> getAdUnits() {
        return adUnits == null ? new ArrayList<KempaAdUnit>() : adUnits;
    }
}
