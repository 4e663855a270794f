/*
 * Abstract base for rewarded ads: show stores the completion handler and then hands control to the
 * subclass's showAd. Unlike the other ad bases, it keeps the inherited onAdLoaded.
 */
package com.lanbeto.ads;

import android.app.Activity;
import android.content.Context;

public abstract class KempaRewardedAd extends KempaAd {

    @Override
    public Class<KempaRewardedAd> getKempaType(){
        return KempaRewardedAd.class;
    }

    public KempaRewardedAd(Context context, String adunitId, float ecpm) {
        super(context, adunitId, ecpm);
    }


    public abstract void showAd();


    @Override
    public void show(Activity activityContext, AdCompletionHandler adCompletionHandler) {
        setAdCompletionHandler(adCompletionHandler);
        showAd();
    }

}
