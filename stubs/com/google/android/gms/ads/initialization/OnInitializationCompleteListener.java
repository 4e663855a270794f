/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, whose API
 * classes no registry serves in a usable version),
 * com.google.android.gms.ads.initialization.OnInitializationCompleteListener: told when
 * MobileAds.initialize has finished.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
