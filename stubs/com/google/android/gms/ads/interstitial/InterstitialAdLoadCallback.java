/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, whose API
 * classes no registry serves in a usable version),
 * com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback: result of
 * InterstitialAd.load.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
