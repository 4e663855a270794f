/*
 * RelativeLayout container for banner ads that also answers whether the banner is on screen. Each
 * constructor adds a transparent 10-pixel spacer pinned to the top. addView notes when an AdView
 * arrives, and isVisible reports true while no ad is present or when the ad config says ads are
 * always in view. Otherwise isVisible measures the view's global position against the real display
 * size.
 */
package com.lanbeto.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lanbeto.ads.mediation.KempaAdConfig;
import com.lanbeto.ads.mediation.KempaMediationAdapter;
import com.lanbeto.lifecycle.LanbetoLifeCycleListener;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.atomic.AtomicBoolean;

public class BannerView extends RelativeLayout {

    /**
     * Result of the last on-screen check; it starts true and only checkVisibleOnScreen changes it.
     */
    public AtomicBoolean visible = new AtomicBoolean(true);


    public BannerView(Context context) {
        super(context);

        addTopSpacer(context);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        addTopSpacer(context);

    }

    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addTopSpacer(context);
    }
    public final void addTopSpacer(Context context) {
        View view =new View(context);
        // The height is in pixels and the width fills the parent.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,10);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view.setVisibility(View.VISIBLE);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.TRANSPARENT);
        addView(view);
    }

    @RequiresApi(api = 21)
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        addTopSpacer(context);
        // Only the API 21 constructor raises elevation and translation Z, so the other
        // constructors keep the defaults.
        setElevation(1f);
        setTranslationZ(1f);

    }

    /**
     * Only the one-argument addView clears this, for example when GoogleBannerAd.showAdView adds
     * its AdView. Nothing in this class sets it back to true, even after every child is removed.
     */
    public boolean noAdChild =true;

    @Override
    public void addView(View child) {
        super.addView(child);
        // The flag clears once an ad view is added to the container.
        if(child instanceof AdView){
            noAdChild=false;
        }
    }

    public void setBannerPlacementAttachment(BannerPlacementAttachment bannerPlacementAttachment) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {


        super.onVisibilityChanged(changedView, visibility);


    }

    public void destroy() {

    }


    public final boolean checkVisibleOnScreen() {
        Rect location = new Rect();
        // The boolean result of getGlobalVisibleRect is not used, only the rectangle's top and
        // left.
        this.getGlobalVisibleRect(location);

        int top = location.top;
        int left = location.left;
        int[] location2 = new int[2];
        this.getLocationInWindow(location2);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        LanbetoLifeCycleListener lanbetoLifeCycleListener = LanbetoLifeCycleListener.getInstance();
        Activity activity = lanbetoLifeCycleListener.getLastActivity();
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        // Real metrics give the full physical display size, including areas covered by system
        // bars.
        display.getRealMetrics(displayMetrics);

        int height=displayMetrics.heightPixels;
        int width=displayMetrics.widthPixels;

        // A top-left corner at exactly 0,0 counts as not visible. Otherwise both coordinates must
        // lie within the display: on a 1080x2340 display, top 1500 is visible and top 2400 is not.
        if(left==0 && top==0){
            visible.set(false);
        }else {
            if ((left >=0 ) && (left)<=width) {
                if ((top>=0) && top<=height) {
                    visible.set(true);
                } else {
                    visible.set(false);
                }
            } else {
                visible.set(false);
            }
        }
        return visible.get();
    }

    public boolean isVisible() {
        // A container without an ad yet always reports visible, so callers do not hold back the
        // first load.
        if(noAdChild){
            return true;
        }
        KempaAdConfig kempaAdConfig = KempaMediationAdapter.getKempaAdConfig();
        if(kempaAdConfig!=null && kempaAdConfig.IsAlwaysInView()){
            return true;
        }
        return checkVisibleOnScreen();
    }
}
