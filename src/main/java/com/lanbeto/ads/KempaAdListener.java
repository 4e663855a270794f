package com.lanbeto.ads;

import com.lanbeto.ads.error.ADError;

/**
 * Load results of one ad.
 */
public interface KempaAdListener {
    void onAdLoaded();

    void onError(ADError error);
}
