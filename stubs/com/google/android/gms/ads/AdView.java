/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, whose API
 * classes no registry serves in a usable version),
 * com.google.android.gms.ads.AdView: a banner view. There is no ad service in this build, so a
 * load never fills: loadAd() reports ERROR_CODE_NO_FILL to the listener on the main thread and the
 * view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public final class AdView extends ViewGroup {

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoading;
    private boolean mDestroyed;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        if (mAdSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        if (mAdUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public AdListener getAdListener() {
        return mAdListener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** Starts a load; with no ad service it ends in a no-fill failure, reported on the main thread. */
    public void loadAd(AdRequest request) {
        if (mAdSize == null || mAdUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (mDestroyed) {
            return;
        }
        mLoading = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                if (!mDestroyed && mAdListener != null) {
                    mAdListener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    /** Stops the view; a pending load no longer reports. */
    public void destroy() {
        mDestroyed = true;
        mLoading = false;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
