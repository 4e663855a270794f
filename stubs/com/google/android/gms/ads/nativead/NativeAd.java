/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, whose API
 * classes no registry serves in a usable version),
 * com.google.android.gms.ads.nativead.NativeAd: a loaded native ad (never loaded in this build,
 * which has no ad service).
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
