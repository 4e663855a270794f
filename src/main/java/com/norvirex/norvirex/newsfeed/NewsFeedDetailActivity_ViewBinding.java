/*
 * Binds the views of the news feed detail screen, including an ad area made of lnrAdHolder,
 * bannerView, lnrAdView and tvRemoveAds, onto a NewsFeedDetailActivity, and clears them again. The
 * one-argument constructor roots the lookups at the activity's decor view and delegates to the
 * two-argument one. That constructor requires each id to exist with the expected type and throws
 * an IllegalStateException otherwise. unbind clears target first and then nulls every bound field,
 * so a second call throws.
 */
package com.norvirex.norvirex.newsfeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbeto.ads.banner.BannerView;
import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;

public class NewsFeedDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. The null marks the bindings as already cleared.
     */
    public NewsFeedDetailActivity target;

    @UiThread
    public NewsFeedDetailActivity_ViewBinding(NewsFeedDetailActivity target) {
        // The activity's content view must be set before this runs, because every lookup below is
        // required.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsFeedDetailActivity_ViewBinding(NewsFeedDetailActivity target, View source) {
        this.target = target;

        target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
        // The recycleFeed field is filled from the recycle_notification id.
        target.recycleFeed = Utils.findRequiredViewAsType(source, R.id.recycle_notification, "field 'recycleFeed'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        // This id comes from another package's R class, and it must match the progress bar in this
        // layout.
        target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.lnrAdHolder = Utils.findRequiredViewAsType(source, R.id.lnrAdHolder, "field 'lnrAdHolder'", LinearLayout.class);
        // bannerView must be a BannerView in the layout, or the typed lookup throws.
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
        target.lnrAdView = Utils.findRequiredViewAsType(source, R.id.lnrAdView, "field 'lnrAdView'", LinearLayout.class);
        target.tvRemoveAds = Utils.findRequiredViewAsType(source, R.id.tvRemoveAds, "field 'tvRemoveAds'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsFeedDetailActivity target = this.target;
        // A second unbind call throws here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.layoutNoInternet = null;
        target.recycleFeed = null;
        target.swipeLayout = null;
        target.progressBar = null;
        target.lnrAdHolder = null;
        target.bannerView = null;
        target.lnrAdView = null;
        target.tvRemoveAds = null;
    }
}
