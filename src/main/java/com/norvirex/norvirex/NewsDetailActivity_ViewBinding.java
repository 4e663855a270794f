/*
 * Connects a NewsDetailActivity to the views of its layout. Each constructor finds views by id
 * under a root and stores them in the activity's fields, and unbind sets those same fields back to
 * null. The one-argument constructor searches the whole window, the two-argument one any given
 * root. No click listeners are wired here, so unbinding only clears references; it may be called
 * once, as a second call throws.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

/**
 * Holds the view lookups for NewsDetailActivity; unbind may run only once per binding.
 */
public class NewsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity while the binding is live; null after unbind.
   */
  public NewsDetailActivity target;

  /**
   * Form for an activity: delegates with the window's decor view as root, which holds the
   * activity's content view, so every id below must be somewhere in that window.
   */
  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs on the main thread. Every lookup is required, so an id missing under source, or a view of
   * another class, stops binding with an exception whose message names the field.
   */
  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.layCoordinate, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    // viewEmpty is looked up without a class and stored as a plain View; the same holds for vHide
    // below.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.img_left = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'img_left'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    // The WebView is found by id tvNewsDetail, and the class check means the view with that id has
    // to be a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.tvNewsDetail, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // vHide is the view with id layoutNoInternet.
    target.vHide = Utils.findRequiredView(source, R.id.layoutNoInternet, "field 'vHide'");
    // btnRetry is checked against the platform Button class, while btnArticle and btnScore below
    // use the app's own Button view. Changing the view type of any of these ids in the layout
    // means changing the class here too.
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", android.widget.Button.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.tvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tvNewsTitle, "field 'tvNewsTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.btnArticle = Utils.findRequiredViewAsType(source, R.id.btnArticle, "field 'btnArticle'", Button.class);
    target.btnScore = Utils.findRequiredViewAsType(source, R.id.btnScore, "field 'btnScore'", Button.class);
    target.ivWhatsApp = Utils.findRequiredViewAsType(source, R.id.ivWhatsApp, "field 'ivWhatsApp'", ImageView.class);
    target.ivTwitter = Utils.findRequiredViewAsType(source, R.id.ivTwitter, "field 'ivTwitter'", ImageView.class);
    target.ivFacebook = Utils.findRequiredViewAsType(source, R.id.ivFacebook, "field 'ivFacebook'", ImageView.class);
    target.pagerImages = Utils.findRequiredViewAsType(source, R.id.pagerImages, "field 'pagerImages'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.ivDefault, "field 'ivDefault'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layNewsDetails = Utils.findRequiredViewAsType(source, R.id.layNewsDetails, "field 'layNewsDetails'", LinearLayout.class);
  }

  /**
   * Each field set in the two-argument constructor is cleared here, so a field added there needs a
   * matching line here.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running again.
    this.target = null;

    target.coordinatorLayout = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.viewEmpty = null;
    target.appBarLayout = null;
    target.collapsing_toolbar = null;
    target.img_left = null;
    target.img_right = null;
    target.webView = null;
    target.progressBar = null;
    target.vHide = null;
    target.btnRetry = null;
    target.ivMore = null;
    target.tvNewsTitle = null;
    target.tvDate = null;
    target.btnArticle = null;
    target.btnScore = null;
    target.ivWhatsApp = null;
    target.ivTwitter = null;
    target.ivFacebook = null;
    target.pagerImages = null;
    target.indicator = null;
    target.ivDefault = null;
    target.toolbar = null;
    target.layNewsDetails = null;
  }
}
