/*
 * Runs when a shown banner finishes. It reports the impression to the placement's event listener
 * and records a tracked impression only when the ad was actually displayed. If the placement has a
 * positive refresh rate, it then starts a timer whose RefreshAlarm will show the same attachment
 * again. The timer is stored on the attachment.
 */
package com.lanbeto.ads.display;

import android.util.Log;

import com.lanbeto.ads.AdCompletionHandler;
import com.lanbeto.ads.banner.BannerPlacementAttachment;
import com.lanbeto.ads.banner.KempaBannerAd;
import com.lanbeto.ads.mediation.KempaMediationAdapter;
import com.lanbeto.ads.util.StopWatch;

public class AdCompletionCallback implements AdCompletionHandler {
    public final BannerPlacementAttachment attachment;
    public final KempaBannerAd ad;
    public final BannerAdManager bannerAdManager;

    public AdCompletionCallback(final BannerAdManager bannerAdManager, final BannerPlacementAttachment attachment, final KempaBannerAd ad) {
        this.bannerAdManager = bannerAdManager;
        this.attachment = attachment;
        this.ad = ad;
    }
    @Override
    public void adCompleted(boolean isShown) {
        final BannerEvent bannerEvent = attachment.getAdCompletionHandler();
        // The listener is told about an impression even when isShown is false. The tracker call
        // below happens only for displayed ads.
        if (bannerEvent != null) {
            bannerEvent.onImpressionLogged(attachment.getBannerPlacement());
        }

        if (isShown) {
            BannerImpressionTracker.getInstance().trackImpression(ad, attachment.getBannerPlacement(), KempaMediationAdapter.getInstance().getConfigVersion());
        }

        final long refreshRateInMillis = attachment.getBannerPlacement().getRefreshRateInMillis();
        Log.d("ruiv", " impression called for " + attachment.getViewGroup().getId());

        // A refresh rate of zero or less means no timer, so the banner stays as it is. A rate of
        // 30 seconds means the alarm fires after 30000 ms.
        if (refreshRateInMillis > 0) {
            StopWatch stopWatch = new StopWatch(attachment.getBannerPlacement().getRefreshRateInMillis(), new RefreshAlarm(AdCompletionCallback.this, bannerEvent));
            stopWatch.start();
            attachment.setStopWatch(stopWatch);
        }


    }
}
