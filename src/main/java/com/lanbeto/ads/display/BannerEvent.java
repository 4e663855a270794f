package com.lanbeto.ads.display;

/**
 * Optional per-placement events of a banner attachment.
 */
public interface BannerEvent {
    void onAdReady(BannerPlacement placement);

    void onImpressionLogged(BannerPlacement placement);

    void onAdRefreshed(BannerPlacement placement);
}
