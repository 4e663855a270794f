/*
 * Links a banner placement to the BannerView that shows it, the BannerEvent to notify and an
 * optional refresh StopWatch. Equality and hashing use only the placement, so two attachments for
 * the same placement count as the same entry in sets and maps whatever view they hold. Ordering
 * delegates to the placement's own compareTo.
 */
package com.lanbeto.ads.banner;

import com.lanbeto.ads.display.BannerEvent;
import com.lanbeto.ads.display.BannerPlacement;
import com.lanbeto.ads.util.StopWatch;

public class BannerPlacementAttachment implements Comparable<BannerPlacementAttachment> {

    public BannerView viewGroup;

    public BannerPlacement bannerPlacement;

    public BannerEvent bannerEvent;

    public StopWatch stopWatch;

    /**
     * The constructor sets this to true, so isVisibilityCheckRequired returns false unless the
     * public field is later changed.
     */
    public boolean skipVisibilityCheck =false;

    public BannerPlacementAttachment(BannerPlacement bannerPlacement, BannerView viewGroup, BannerEvent bannerEvent) {
        this.viewGroup = viewGroup;
        this.bannerPlacement = bannerPlacement;
        this.bannerEvent = bannerEvent;
        skipVisibilityCheck =true;
    }


    public void disableRefresh() {
        // Stops refresh by destroying the stop watch when one was set; the reference itself is
        // kept.
        if (stopWatch != null) {
            stopWatch.destroy();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a base instance.
        if (o == null || BannerPlacementAttachment.class != o.getClass())
            return false;
        BannerPlacementAttachment that = (BannerPlacementAttachment) o;
        return bannerPlacement.equals(that.bannerPlacement);
    }

    @Override
    public int compareTo(BannerPlacementAttachment o) {

        // If either side has no placement, the two are treated as equal in ordering.
        if(bannerPlacement==null || o.bannerPlacement==null)
            return 0;

        return bannerPlacement.compareTo(o.bannerPlacement);
    }

    public BannerEvent getAdCompletionHandler() {
        return bannerEvent;
    }

    public BannerPlacement getBannerPlacement() {
        return bannerPlacement;
    }

    public BannerView getViewGroup() {
        return viewGroup;
    }

    @Override
    public int hashCode() {
        return bannerPlacement.hashCode();
    }

    public boolean isVisibilityCheckRequired() {
        return !skipVisibilityCheck;
    }

    public void setAdCompletionHandler(BannerEvent adCompletionHandler) {
        this.bannerEvent = adCompletionHandler;
    }

    public void setStopWatch(StopWatch stopWatch) {
        this.stopWatch = stopWatch;
    }

    public void setViewGroup(BannerView viewGroup) {
        this.viewGroup = viewGroup;
    }
}
