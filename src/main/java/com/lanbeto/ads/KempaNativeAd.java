/*
 * Abstract base for native ads that keeps the loaded platform native ad in a protected field for
 * subclasses. show stores the completion handler and then calls the subclass's showAd. onAdLoaded
 * notifies the display manager's native listener and the fill retry manager. markAdAsUsed drops
 * the held ad and starts a reload. onAdCompleted forwards the result to callback.
 */
package com.lanbeto.ads;

import android.app.Activity;
import android.content.Context;

import com.lanbeto.ads.display.DisplayManager;
import com.lanbeto.ads.mediation.FillRetryManager;
import com.google.android.gms.ads.nativead.NativeAd;

public abstract class KempaNativeAd extends KempaAd {

    protected NativeAd nativeAd;

    @Override
    public Class getKempaType(){
        return KempaNativeAd.class;
    }

    public KempaNativeAd(Context context, String adunitId, float ecpm) {
        super(context, adunitId, ecpm);
    }


    public abstract Object getNativeAd();

    /**
     * Clears the held ad before reloading, so a consumed ad cannot be handed out again while the
     * next request is pending.
     */
    public void markAdAsUsed() {
        nativeAd = null;
        reload();
    }

    public abstract void showAd();

    @Override
    public void show(Activity activityContext, AdCompletionHandler adCompletionHandler) {
        setAdCompletionHandler(adCompletionHandler);
        showAd();
    }

    @Override
    public void onAdLoaded() {
        isAdRequestCompleted =true;
        DisplayManager.getInstance().nativeAdListener();
        FillRetryManager.getInstance().adLoaded(this);
    }


    @Override
    public void onAdCompleted(boolean successful) {
        callback(successful);
    }



}
