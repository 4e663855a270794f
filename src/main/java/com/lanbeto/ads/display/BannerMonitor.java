/*
 * Remembers when each placement last started showing an ad, and reports whether that placement is
 * still inside its refresh window. Placements are keyed by name through BannerPlacement's equals
 * and hashCode.
 */
package com.lanbeto.ads.display;

import com.lanbeto.ads.mediation.KempaAdConfig;
import com.lanbeto.ads.mediation.KempaMediationAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BannerMonitor {
    public Map<BannerPlacement, Long> placementStartTimes = new ConcurrentHashMap<>();

    public boolean isAdRunning(BannerPlacement placement) {
        final KempaAdConfig adConfig = KempaMediationAdapter.getKempaAdConfig();
        if (adConfig != null) {
            // When the remote config enables duplicate calls, the check is bypassed and every show
            // is allowed.
            if(adConfig.isBannerDuplicateCallEnabled()) {
                return false;
            }
        }

        if (placement.getActivity().isDestroyed() || placement.getActivity().isFinishing()) {
            return false;
        }
        Long startTime = placementStartTimes.get(placement);
        if (startTime == null) {
            return false;
        }

        long runningTime = System.currentTimeMillis() - startTime;
        // A negative elapsed time, as when the wall clock moves back, counts as not running.
        if (runningTime < 0) return false;
        // The window ends one second early. With a 30 s refresh, 28999 ms counts as running and
        // 29000 ms does not. A refresh of 1 s or less never counts as running.
        return runningTime < (placement.getRefreshRateInMillis() - 1000);
    }

    public boolean markAdAsRunning(BannerPlacement placement) {
        placementStartTimes.put(placement, System.currentTimeMillis());
        return true;
    }
}
