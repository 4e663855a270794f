package com.norvirex.norvirex.ads;

/**
 * Result of an ad request made through AdsManager.
 */
public interface OnAdListener {
    void onAdLoaded();

    void onAdFail();
}
