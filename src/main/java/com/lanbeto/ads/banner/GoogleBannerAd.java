/*
 * Loads and shows one Google AdView at a time for a Kempa banner slot. loadAd builds a fresh
 * AdView with a BannerAdListener that updates the isLoading and isAdLoaded flags and loadTime.
 * showAd hands the loaded view to a container, clears the field so it cannot be shown twice, and
 * queues the next load. isAdValid treats a loaded view older than the configured reload time, in
 * minutes, as expired. initialize must run before loadAd or createAdView, since it creates the
 * flags and stores the context.
 */
package com.lanbeto.ads.banner;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lanbeto.ads.AdCompletionHandler;
import com.lanbeto.ads.mediation.KempaAdUnit;
import com.lanbeto.ads.mediation.KempaMediationAdapter;
import com.lanbeto.ads.util.Action;
import com.lanbeto.ads.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoogleBannerAd extends KempaBannerAd {


    protected AtomicBoolean isLoading;

    protected AtomicBoolean isAdLoaded;

    /**
     * Holds the ad being loaded or waiting to be shown. It is volatile because the listener clears
     * it from SDK callbacks and showAd swaps it out.
     */
    protected volatile AdView adView;


    public AdSize adSize;

    public Context context;

    public GoogleBannerAd(Context context, KempaAdUnit kempaAdUnit, AdSize adSize) {
        // The constructor starts a load right away, so the flags and context must already exist by
        // then.
        super(context, kempaAdUnit.getAdUnit(), kempaAdUnit.getEcpm());
        this.adSize = adSize;
        setSizeString(kempaAdUnit.getSize());
        loadAd();
    }

    public final AdView createAdView() {
        AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adunitId);
        return adView;
    }


    @Override
    public void initialize(Context context, String networkAdConfiguration) {
        this.context = context;
        isLoading = new AtomicBoolean(false);
        isAdLoaded = new AtomicBoolean(false);
    }

    @Override
    public boolean isAdValid() {

        // With no pending view there is nothing to show.
        if(adView==null){
            return false;
        }

        if((adView.getAdListener() instanceof BannerAdListener)){
            BannerAdListener bannerAdListener = (BannerAdListener) adView.getAdListener();
            Long loadTime = bannerAdListener.getLoadTime();
            // Whole minutes since the load, truncated: 119,999 ms gives 1. A listener whose load
            // never finished has loadTime 0, which gives a huge age and an invalid result.
            Long timeElapsedSinceAdLoaded= (System.currentTimeMillis()-loadTime) / (1000*60);
            int googleBannerAdReloadTime = KempaMediationAdapter.getInstance().getGoogleBannerAdReloadTime();
            Log.d("rui","Time elapsed since ad loaded "+timeElapsedSinceAdLoaded);
            // Strictly greater, so with a reload time of 10 an ad loaded exactly 10 minutes ago is
            // still valid and one loaded 11 minutes ago is not.
            if (timeElapsedSinceAdLoaded > googleBannerAdReloadTime){
                return false;
            }else {
               return true;
            }
        }else {
            return false;
        }
    }

    @Override
    public void loadAd() {
        // Without a size there is nothing to request; a null size comes from an unknown or
        // malformed size string.
        if(adSize ==null){
            return;
        }

        // getAndSet makes the check and the claim one atomic step, so concurrent callers start at
        // most one request. The listener resets the flag on success or failure.
        if(isLoading.getAndSet(true)){
            return;
        }
        isAdLoaded.set(false);

        adView = createAdView();
        AdRequest adRequest = new AdRequest.Builder().build();
        BannerAdListener bannerAdListener = new BannerAdListener(
                this,adView,this.adListener
        );
        adView.setAdListener(bannerAdListener);
        Log.d("rui","banner add reloaded  "+ecpm +" "+sizeString+" "+adunitId);
        AdRequest finalAdRequest = adRequest;
        final AdView viewToLoad = adView;

        // The request is sent from the UI thread, using the local copy so that later swaps of the
        // field do not affect it.
        Utils.runOnUi(new Action() {
            @Override
            public void doAction() {
                viewToLoad.loadAd(finalAdRequest);
            }
        });

    }

    @Override
    public synchronized boolean showAd(final ViewGroup viewGroup, final AdCompletionHandler adCompletionHandler) {
        // Synchronized so that two show calls cannot take the same pending view.
        if (adView != null) {

            final AdView adView = this.adView;

            // The new listener carries the completion handler and container, so its impression
            // callback reports success for this particular show.
            BannerAdListener bannerAdListener = new BannerAdListener(
                    this,this.adView,this.adListener
            );
            bannerAdListener.setAdCompletionHandler(adCompletionHandler);
            bannerAdListener.setViewGroup(viewGroup);
            adView.setAdListener(bannerAdListener);

            // Clearing the field before display makes isAdValid and isAdLoaded false until the
            // follow-up load replaces it.
            this.adView =null;

            showAdView(adView,viewGroup);

            return true;
        }
        return false;
    }

    public final void showAdView(final AdView adView, final ViewGroup viewGroup) {
        Utils.runOnUi(new Action() {
            @Override
            public void doAction() {
                Log.d("rui","banner shown "+viewGroup.getId()+" "+ecpm +" "+adView.hashCode());
                // Other AdViews in the container are destroyed before every child is removed and
                // the new one is added.
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i) instanceof AdView && viewGroup.getChildAt(i) != adView) {
                        ((AdView) viewGroup.getChildAt(i)).destroy();
                    }
                }
                viewGroup.removeAllViews();
                viewGroup.addView(adView);
                // The next load starts only after the view is placed, keeping one view loaded
                // ahead of the next show.
                loadAd();
            }
        });
    }


    @Override
    public boolean isAdLoaded() {
        // The view must be present, flagged as loaded by the listener and not in the middle of a
        // request.
        return adView!=null && isAdLoaded.get() && !adView.isLoading();
    }

}
