/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, whose API
 * classes no registry serves in a usable version),
 * com.google.android.gms.ads.AdSize: banner sizes in dp: the fixed IAB sizes, the special
 * SMART_BANNER / FLUID / SEARCH sizes, any WIDTHxHEIGHT, and the adaptive sizes worked out from a
 * width (anchored banners are 15% of the width high, between 50 and 90 dp; inline banners may be up
 * to the given height, or the screen height).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50, "320x50_mb");
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "468x60_as");
    public static final AdSize LARGE_BANNER = new AdSize(320, 100, "320x100_as");
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "728x90_as");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "300x250_as");
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "160x600_as");
    public static final AdSize SMART_BANNER = new AdSize(-1, -2, "smart_banner");
    public static final AdSize FLUID = new AdSize(-3, -4, "fluid");
    public static final AdSize SEARCH = new AdSize(-3, 0, "search_v2");

    private final int mWidth;
    private final int mHeight;
    private final String mFormat;

    public AdSize(int width, int height) {
        this(width, height, (width == -1 ? "FULL" : String.valueOf(width)) + "x" + (height == -2 ? "AUTO" : String.valueOf(height)) + "_as");
    }

    private AdSize(int width, int height, String format) {
        if (width < 0 && width != -1 && width != -3) {
            throw new IllegalArgumentException("Invalid width for AdSize: " + width);
        }
        if (height < 0 && height != -2 && height != -4) {
            throw new IllegalArgumentException("Invalid height for AdSize: " + height);
        }
        mWidth = width;
        mHeight = height;
        mFormat = format;
    }

    /** Anchored adaptive banner for the current orientation: 15% of the width high, kept between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.max(50, Math.min(90, Math.round(width * 0.15f)));
        return new AdSize(width, height, width + "x" + height + "_as");
    }

    /** Inline adaptive banner of the given width that may be up to maxHeight dp high. */
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, Math.max(0, maxHeight), width + "x" + maxHeight + "_as");
    }

    /** Inline adaptive banner of the given width that may be as high as the screen in the current orientation. */
    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = (int) (metrics.heightPixels / metrics.density);
        return new AdSize(width, height, width + "x" + height + "_as");
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AdSize)) {
            return false;
        }
        AdSize o = (AdSize) other;
        return mWidth == o.mWidth && mHeight == o.mHeight && mFormat.equals(o.mFormat);
    }

    @Override
    public int hashCode() {
        return mFormat.hashCode();
    }

    @Override
    public String toString() {
        return mFormat;
    }
}
