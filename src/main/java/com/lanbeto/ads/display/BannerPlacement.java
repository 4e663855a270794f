/*
 * Describes one banner slot: its name, priority, requested size, refresh interval and owning
 * activity. Identity is the name alone, so maps keyed by placement treat same-named placements as
 * one. The refresh interval can be overridden remotely through the mediation adapter.
 */
package com.lanbeto.ads.display;

import android.app.Activity;

import com.lanbeto.ads.mediation.KempaMediationAdapter;
import com.lanbeto.lifecycle.LanbetoLogger;

import java.util.Objects;

public class BannerPlacement implements Comparable<BannerPlacement>{
    public String placementName;
    public int priority;
    public String size;
    public int refreshRateInSeconds;
    public Activity activity;
    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return this.size;
    }
    public Activity getActivity() {
        return activity;
    }

    public String getPlacementName() {
        return placementName;
    }

    public int getPriority() {
        return priority;
    }

    public long getRefreshRateInMillis() {
        // The seconds value from the override-aware getter below is scaled, so 30 becomes 30000
        // ms.
        return getRefreshRateInSeconds() * 1000;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRefreshRateInSeconds(int refreshRateInSeconds) {
        this.refreshRateInSeconds = refreshRateInSeconds;
    }
    public int getRefreshRateInSeconds() {
        int refreshRate = refreshRateInSeconds;
        try {
            // A non-empty override replaces the configured value for every placement. For example,
            // "45" gives 45 whatever the field holds.
            String refreshRateSr = KempaMediationAdapter.getInstance().getOverrideBannerRefreshRate();
            if (refreshRateSr != null && !refreshRateSr.isEmpty()) {
                refreshRate = Integer.parseInt(refreshRateSr);
            }
        } catch (Throwable e) {
            LanbetoLogger.getInstance().logException(e);
        }

        return refreshRate;
    }

    @Override
    public int compareTo( BannerPlacement o) {
        // Sorts by descending priority. With this.priority 1 and o.priority 5 the result is 4, so
        // this placement comes after o. Equal priorities compare as 0 even when the names differ,
        // unlike equals.
        return o.priority - priority;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || BannerPlacement.class != o.getClass()) return false;
        BannerPlacement that = (BannerPlacement) o;
        return placementName.equals(that.placementName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(placementName);
    }
}
