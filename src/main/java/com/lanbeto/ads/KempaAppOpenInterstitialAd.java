/*
 * Abstract base for app-open interstitial ads that leaves the actual display to subclasses through
 * showAd. show stores the caller's completion handler before delegating, and onAdLoaded marks the
 * request complete, then notifies the display manager's interstitial listener and the fill retry
 * manager.
 */
package com.lanbeto.ads;

import android.app.Activity;
import android.content.Context;

import com.lanbeto.ads.display.DisplayManager;
import com.lanbeto.ads.mediation.FillRetryManager;

public abstract class KempaAppOpenInterstitialAd extends KempaAd {

    @Override
    public Class getKempaType(){
        return KempaAppOpenInterstitialAd.class;
    }


    public KempaAppOpenInterstitialAd(Context context, String adunitId, float ecpm) {
        super(context, adunitId, ecpm);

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
        DisplayManager.getInstance().interstitialAdListener();
        FillRetryManager.getInstance().adLoaded(this);
    }

}
