/*
 * Turns size names from configuration into Google AdSize objects. createAdSize accepts only the
 * network name GOOGLE and passes the size to resolveSize. resolveSize maps named constants
 * directly, builds adaptive sizes for ANCHORED and INLINE, and otherwise parses INLINEx<height> or
 * <width>x<height> strings. Adaptive widths come from the last activity's screen width in dp, so
 * that activity must exist when these run.
 */
package com.lanbeto.ads.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbeto.ads.util.Utils;
import com.lanbeto.lifecycle.LanbeToConfiguration;
import com.lanbeto.lifecycle.LanbetoLifeCycleListener;
import com.google.android.gms.ads.AdSize;

public class BannerSizeFactory {

    public static BannerSizeFactory instance = new BannerSizeFactory();

    public static BannerSizeFactory getInstance() {
        return instance;
    }



    /**
     * Any name other than GOOGLE returns null.
     */
    public Object createAdSize(final String name,final String size){
        if("GOOGLE".equals(name)){
            return resolveSize(size);
        }
        return null;
    }


    public final AdSize parseFixedSize(String size) {
        // For example "320x50" splits into 320 and 50 and gives a 320x50 size. "320x" splits into
        // one part, so reading parts[1] throws, the catch returns null, and so does a non-numeric
        // part.
        String[] parts = size.split( "x");
        try {
            int width = Integer.parseInt(parts[0]);
            int height = Integer.parseInt(parts[1]);
            return new AdSize(width,height);
        }catch (Throwable t){
            return null;
        }
    }


    @Nullable
    public final AdSize resolveSize(final String size) {
        // Switching on a null size throws a NullPointerException.
        switch (size){
            case "BANNER":return AdSize.BANNER;
            case "LARGE_BANNER":return AdSize.LARGE_BANNER;
            case "MEDIUM_RECTANGLE":return AdSize.MEDIUM_RECTANGLE;
            case "FULL_BANNER":return AdSize.FULL_BANNER;
            case "LEADERBOARD":return AdSize.LEADERBOARD;
            case "WIDE_SKYSCRAPER":return AdSize.WIDE_SKYSCRAPER;
            case "FLUID" : return AdSize.FLUID;
            case "SEARCH": return AdSize.SEARCH;
            case "ANCHORED":return createAnchoredSize();
            case "SMART_BANNER": return AdSize.SMART_BANNER;
            case "INLINE":return createInlineSize();
            default:
                // INLINEx is tested before the plain x check because every INLINEx string also
                // contains x and would otherwise reach parseFixedSize.
                if(size.contains("INLINEx")){
                    return parseInlineSize(size);
                }else if(size.contains("x")){
                    return parseFixedSize(size);
                }
                return null;
        }
    }

    @NonNull
    public final AdSize createInlineSize() {
        LanbeToConfiguration lanbeToConfiguration = LanbeToConfiguration.getInstance();
        // Reads the inline max height from application metadata with 0 as the default, and 0
        // selects the uncapped current-orientation inline size.
        int maxHeight = Utils.getMetadata("com.lanbeto.config.banner.inline.maxHeight",lanbeToConfiguration.getApplication(),0);
        return createInlineAdaptiveSize(maxHeight);
    }

    public final AdSize parseInlineSize(String size) {
        String[] parts =size.split("x");
        // Default cap when no height follows. "INLINEx250" gives 250, while "INLINEx" splits into
        // one part, because trailing empty strings are dropped, and keeps 400. A non-numeric
        // height throws NumberFormatException, which is not caught here.
        int maxHeight = 400;
        if(parts.length==2){
            maxHeight =Integer.parseInt(parts[1]);
        }
        return createInlineAdaptiveSize(maxHeight);
    }

    public final AdSize createInlineAdaptiveSize(int maxHeight) {
        LanbeToConfiguration config = LanbeToConfiguration.getInstance();
        // The width is the screen width in dp minus this margin, default 5. A 411 dp screen yields
        // a 406 dp wide inline banner.
        int margin = Utils.getMetadata("com.lanbeto.config.banner.inline.margin",config.getApplication(),5);
        if(maxHeight==0){
            return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(config.getApplication(),getScreenWidthDp()-margin);
        }else {
            return AdSize.getInlineAdaptiveBannerAdSize(getScreenWidthDp()-margin,maxHeight);
        }
    }


    public final int getScreenWidthDp() {
         // The last activity must be non-null, or the display lookup throws.
         LanbetoLifeCycleListener lanbetoLifeCycleListener = LanbetoLifeCycleListener.getInstance();
         Activity lastActivity = lanbetoLifeCycleListener.getLastActivity();

        Display display = lastActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        // Pixels divided by density and truncated, so 1080 px at density 2.625 gives 411 dp.
        return (int)(widthPixels/density);
    }

    public final AdSize createAnchoredSize() {
        // Anchored banners use the full screen width, with no inline margin.
        LanbetoLifeCycleListener lanbetoLifeCycleListener = LanbetoLifeCycleListener.getInstance();
        Activity lastActivity = lanbetoLifeCycleListener.getLastActivity();

        int screenWidthDp =getScreenWidthDp();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(lastActivity,screenWidthDp);


    }

}
