/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, whose API
 * classes no registry serves in a usable version),
 * com.google.android.gms.ads.initialization.InitializationStatus: the state of the SDK after
 * initialization (no mediation adapters in this build).
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
