package com.lanbeto.ads;

import android.app.Activity;
import android.content.Context;

import com.lanbeto.ads.error.ADError;
import com.lanbeto.ads.mediation.FillRetryManager;
import com.lanbeto.lifecycle.LanbeToConfiguration;

/**
 * One ad unit of one network. The constructor calls initialize so subclasses can set up their
 * loading state before their own constructor runs; the ad is its own load listener unless another
 * one is added.
 */
public abstract class KempaAd implements KempaAdListener {
    protected Context context;
    protected String adunitId;
    protected float ecpm;
    /**
     * True once a load has finished, successfully or not.
     */
    public volatile boolean isAdRequestCompleted = false;
    protected AdCompletionHandler adCompletionHandler;
    protected KempaAdListener listener;

    public KempaAd(Context context, String adunitId, float ecpm) {
        this.context = context;
        this.adunitId = adunitId;
        this.ecpm = ecpm;
        this.listener = this;
        initialize(context, adunitId);
    }

    /**
     * The base class the mediation looks ads up by (banner, interstitial, native, rewarded...).
     */
    public abstract Class getKempaType();

    public abstract void initialize(Context context, String adUnit);

    public abstract void loadAd();

    public abstract boolean isAdLoaded();

    public abstract void show(Activity activityContext, AdCompletionHandler adCompletionHandler);

    /**
     * Whether a loaded ad may still be shown; networks with an expiry override this.
     */
    public boolean isAdValid() {
        return isAdLoaded();
    }

    /**
     * Ads without a size match every requested size.
     */
    public boolean isSizeMatching(String sizeString) {
        return true;
    }

    public void addListener(KempaAdListener adListener) {
        this.listener = adListener;
    }

    public void setAdCompletionHandler(AdCompletionHandler adCompletionHandler) {
        this.adCompletionHandler = adCompletionHandler;
    }

    public String getAdunitId() {
        return adunitId;
    }

    public float getEcpm() {
        return ecpm;
    }

    public void reload() {
        isAdRequestCompleted = false;
        loadAd();
    }

    @Override
    public void onAdLoaded() {
        isAdRequestCompleted = true;
        FillRetryManager.getInstance().adLoaded(this);
    }

    @Override
    public void onError(ADError error) {
        isAdRequestCompleted = true;
        LanbeToConfiguration.log("ad " + adunitId + " failed: " + error);
        FillRetryManager.getInstance().adFailed(this, error);
    }

    /**
     * Called by network code when a shown ad is done; full-screen ads load their next one.
     */
    public void onAdCompleted(boolean successful) {
        callback(successful);
        reload();
    }

    /**
     * Tells the stored completion handler once and forgets it.
     */
    public void callback(boolean successful) {
        AdCompletionHandler handler = adCompletionHandler;
        adCompletionHandler = null;
        if (handler != null) {
            handler.adCompleted(successful);
        }
    }
}
