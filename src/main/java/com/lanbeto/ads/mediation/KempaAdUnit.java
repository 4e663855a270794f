package com.lanbeto.ads.mediation;

import com.google.gson.annotations.SerializedName;

/**
 * One ad unit entry of the ad configuration.
 */
public class KempaAdUnit {
    @SerializedName("adUnit")
    public String adUnit;
    @SerializedName("ecpm")
    public float ecpm;
    /**
     * Banner size name (see BannerPlacementBuilder), blank for full-screen formats.
     */
    @SerializedName("size")
    public String size;
    /**
     * BANNER, INTERSTITIAL, APP_OPEN, NATIVE or REWARDED.
     */
    @SerializedName("type")
    public String type;
    /**
     * Ad network; only GOOGLE is supported.
     */
    @SerializedName("network")
    public String network;

    public String getAdUnit() {
        return adUnit;
    }

    public float getEcpm() {
        return ecpm;
    }

    public String getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getNetwork() {
        return network == null ? "GOOGLE" : network;
    }
}
