/*
 * Abstract base for banner ads that keeps the ad unit, eCPM and an optional size label, and leaves
 * loading and rendering to subclasses through initialize and showAd. A placement shows a banner
 * through show(ViewGroup, handler), which records the completion handler and then hands the
 * container to the subclass. When the ad reports itself loaded, the shared DisplayManager is told
 * a banner is available.
 */
package com.lanbeto.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lanbeto.ads.AdCompletionHandler;
import com.lanbeto.ads.KempaAd;
import com.lanbeto.ads.KempaAdListener;
import com.lanbeto.ads.display.DisplayManager;
import com.lanbeto.ads.util.Utils;

public abstract class KempaBannerAd extends KempaAd {
    protected String adunitId;
    protected float ecpm;
    protected String sizeString;

    protected KempaAdListener adListener;
    protected Context context;
    public KempaBannerAd(Context context, String adUnit, float ecpm) {
        super(context, adUnit, ecpm);
        this.context = context;
        this.adunitId = adUnit;
        this.ecpm = ecpm;
        // Only one listener is held, so the ad starts as its own listener and gets onAdLoaded
        // until another addListener call replaces it.
        addListener(this);
    }

    @Override
    public void addListener(KempaAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public Class getKempaType() {
        return KempaBannerAd.class;
    }

    public String getSizeString() {
        return this.sizeString;
    }

    @Override
    public boolean isSizeMatching(String sizeString) {
        // A blank request accepts any banner. A banner with no size of its own matches only blank
        // requests. Otherwise the match is exact: "320x50" matches "320x50" but not "320X50".
        if (Utils.isBlank(sizeString)) {
            return true;
        }

        if (Utils.isBlank(this.sizeString)) {
            return false;
        }
        return this.sizeString.equals(sizeString);
    }

    @Override
    public void onAdLoaded() {
        DisplayManager.getInstance().bannerAdListener();
    }

    @Override
    public abstract void initialize(Context context, String adUnit);
    public abstract boolean showAd(ViewGroup container, AdCompletionHandler adCompletionHandler);
    @Override
    public void show(Activity activity, AdCompletionHandler adCompletionHandler) {
       Log.e("lanbeto", "Banner ad is shown as full screen ad. Need to fix this");
    }

    public boolean show(ViewGroup container, AdCompletionHandler adCompletionHandler) {
        // The handler is stored on the base class before the subclass starts rendering, and the
        // subclass also receives it directly.
        setAdCompletionHandler(adCompletionHandler);
        return showAd(container, adCompletionHandler);
    }

    public void setSizeString(String sizeString) {
        this.sizeString = sizeString;
    }
}
