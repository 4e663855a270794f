/*
 * Fires when a banner's refresh timer runs out. It tells the placement's event listener about the
 * refresh, then queues a ShowRetryAction through Utils.runOnUi to show the same attachment again.
 */
package com.lanbeto.ads.display;

import android.util.Log;

import com.lanbeto.ads.util.StopWatchEvent;
import com.lanbeto.ads.util.Utils;

public class RefreshAlarm implements StopWatchEvent {

    public final BannerEvent bannerEvent;
    public final AdCompletionCallback completionCallback;

    public RefreshAlarm(AdCompletionCallback callback, BannerEvent bannerEvent) {
        this.completionCallback = callback;
        this.bannerEvent = bannerEvent;
    }

    @Override
    public void onAlarm() {
        // The listener may be null, in which case the refresh still happens.
        if (bannerEvent != null) {
            bannerEvent.onAdRefreshed(completionCallback.attachment.getBannerPlacement());
        }

        Log.d("ruiv", " impression called for view id " + completionCallback.attachment.getViewGroup().getId());
        Utils.runOnUi(new ShowRetryAction(this));
    }
}
