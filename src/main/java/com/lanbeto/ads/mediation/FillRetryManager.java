package com.lanbeto.ads.mediation;

import com.lanbeto.ads.KempaAd;
import com.lanbeto.ads.error.ADError;
import com.lanbeto.ads.util.Action;
import com.lanbeto.ads.util.ThreadFactory;
import com.lanbeto.ads.util.Utils;
import com.lanbeto.lifecycle.LanbeToConfiguration;
import com.lanbeto.lifecycle.LanbetoLogger;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps failed ads reloading: each failure schedules one reload after the configured delay.
 */
public class FillRetryManager {
    public static final FillRetryManager instance = new FillRetryManager();
    public final Set<KempaAd> loadedAds = Collections.newSetFromMap(new ConcurrentHashMap<KempaAd, Boolean>());
    public final Set<KempaAd> scheduled = Collections.newSetFromMap(new ConcurrentHashMap<KempaAd, Boolean>());

    public static FillRetryManager getInstance() {
        return instance;
    }

    public void adLoaded(KempaAd ad) {
        scheduled.remove(ad);
        loadedAds.add(ad);
    }

    public boolean isLoaded(KempaAd ad) {
        return loadedAds.contains(ad);
    }

    /**
     * Schedules a reload on the main thread; a fatal error waits the longer zone delay. Only one
     * reload per ad is pending at a time.
     */
    public void adFailed(final KempaAd ad, ADError error) {
        loadedAds.remove(ad);
        if (!scheduled.add(ad)) return;
        long delay;
        try {
            LanbeToConfiguration configuration = LanbeToConfiguration.getInstance();
            delay = error == ADError.FATAL ? configuration.zoneAdRetryDelay() : configuration.retryDelayWithManager();
        } catch (Throwable e) {
            // No ad config yet: fall back to the library default.
            delay = 30000L;
        }
        ThreadFactory.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                scheduled.remove(ad);
                Utils.runOnUi(new Action() {
                    @Override
                    public void doAction() {
                        try {
                            ad.reload();
                        } catch (Throwable e) {
                            LanbetoLogger.getInstance().logException(e);
                        }
                    }
                });
            }
        }, Math.max(delay, 1000L));
    }
}
