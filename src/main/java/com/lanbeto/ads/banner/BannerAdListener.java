/*
 * Google banner listener that writes load results back into the owning GoogleBannerAd and forwards
 * them to a KempaAdListener. A failed load clears the ad's view and flags and maps the SDK error
 * code to an ADError. A successful load records loadTime, which GoogleBannerAd.isAdValid uses to
 * judge age. An impression reports completion only when a handler was attached, which
 * GoogleBannerAd.showAd does.
 */
package com.lanbeto.ads.banner;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanbeto.ads.AdCompletionHandler;
import com.lanbeto.ads.KempaAdListener;
import com.lanbeto.ads.error.ADError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdListener extends AdListener {

    public GoogleBannerAd bannerAd;

    /**
     * Epoch millis of the last successful load. It stays 0 until onAdLoaded runs, so age checks
     * treat such a listener's ad as very old.
     */
    public  Long loadTime=0L;


    public KempaAdListener adListener;

    public AdView adView;

    protected AdCompletionHandler adCompletionHandler;

    public  ViewGroup viewGroup;

    public BannerAdListener(GoogleBannerAd bannerAd, AdView adView, KempaAdListener adListener) {
        this.bannerAd=bannerAd;
        this.adListener = adListener;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

        Log.d("rui","Banner failed"+loadAdError.toString()+bannerAd.ecpm+" "+bannerAd.sizeString);
        bannerAd.adView =null;
        bannerAd.isLoading.set(false);
        bannerAd.isAdLoaded.set(false);

        // The two no-fill codes map to NO_FIIL, network and internal errors map to NETWORK, and
        // any other code falls through to FATAL.
        if(loadAdError.getCode()==AdRequest.ERROR_CODE_NO_FILL || loadAdError.getCode()==AdRequest.ERROR_CODE_MEDIATION_NO_FILL) {
            this.adListener.onError(ADError.NO_FIIL);
            return;
        }

        if(loadAdError.getCode()==AdRequest.ERROR_CODE_NETWORK_ERROR || loadAdError.getCode()==AdRequest.ERROR_CODE_INTERNAL_ERROR) {

            this.adListener.onError(ADError.NETWORK);
            return;
        }

        this.adListener.onError(ADError.FATAL);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();

        if (viewGroup != null) {
            Log.d("ruivx", "banner impression for " + viewGroup.getId() + " " + bannerAd.ecpm + " " + adView.hashCode());
        }
        else {
            Log.d("rui", "Impression logged without viewgroup " + bannerAd.ecpm);

        }
        // Listeners created by GoogleBannerAd.loadAd carry no handler, so an impression before the
        // banner is shown reports nothing.
        if (adCompletionHandler != null) {
            adCompletionHandler.adCompleted(true);
        }

    }

    @Override
    public void onAdLoaded() {
        Log.d("rui","Banner loaded "+bannerAd.sizeString+" "+bannerAd.ecpm);
        super.onAdLoaded();
        loadTime = System.currentTimeMillis();
        bannerAd.isLoading.set(false);
        bannerAd.isAdLoaded.set(true);
        this.adListener.onAdLoaded();
    }

    public Long getLoadTime(){
        return loadTime;
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();


    }

    public void setAdCompletionHandler(AdCompletionHandler adCompletionHandler) {
        this.adCompletionHandler = adCompletionHandler;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }



}
