/*
 * Runs the refresh by asking the same manager to show the same attachment again, so each
 * completion schedules the next cycle.
 */
package com.lanbeto.ads.display;

import com.lanbeto.ads.util.Action;

public class ShowRetryAction implements Action {
    public final RefreshAlarm refreshAlarm;

    public ShowRetryAction(RefreshAlarm refreshAlarm) {
        this.refreshAlarm = refreshAlarm;
    }

    @Override
    public void doAction() {
        refreshAlarm.completionCallback.bannerAdManager.showBannerAd(refreshAlarm.completionCallback.attachment);
    }
}
