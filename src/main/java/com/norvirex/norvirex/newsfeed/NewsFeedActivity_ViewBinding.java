/*
 * Connects a NewsFeedActivity to its layout: each required view is found by id under a root view
 * and written into the matching activity field. Only the login text view also gets a click
 * listener, which calls the activity's btn_Login. unbind reverses this by nulling every field and
 * removing that one listener; it may run only once per binding and only after the constructor.
 */
package com.norvirex.norvirex.newsfeed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbeto.ads.banner.BannerView;
import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luck.picture.lib.R;

public class NewsFeedActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; cleared in unbind so that a repeat call can be detected.
   */
  public NewsFeedActivity target;

  /**
   * Kept only so unbind can detach the login listener.
   */
  public View viewBtnLogin;

  @UiThread
  public NewsFeedActivity_ViewBinding(NewsFeedActivity target) {
    // With no root given, the search starts at the window's decor view, so the activity's content
    // view must already be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsFeedActivity_ViewBinding(final NewsFeedActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: an id missing from source throws IllegalStateException naming the
    // field, and a view of the wrong class fails the cast the same way.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layMain = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layMain, "field 'layMain'", RelativeLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnRetry, "field 'btnRetry'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.lnrBtm = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lnr_btm, "field 'lnrBtm'", LinearLayout.class);
    // The login view is looked up and cast in two steps because the same View is also needed for
    // the listener and for viewBtnLogin.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btn_Login, "field 'btnLogin' and method 'btn_Login'");
    target.btnLogin = Utils.castView(view, com.norvirex.norvirex.R.id.btn_Login, "field 'btnLogin'", TextView.class);
    viewBtnLogin = view;
    // The debouncing listener ignores clicks that come before the main thread re-enables clicks,
    // so rapid taps reach btn_Login only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_Login(v);
      }
    });
    target.ivAppLogo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivAppLogo, "field 'ivAppLogo'", ImageView.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.bottomBar, "field 'bottomBar'", BottomAppBar.class);
    target.lnrAdHolder = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lnrAdHolder, "field 'lnrAdHolder'", LinearLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.lnrAdView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lnrAdView, "field 'lnrAdView'", LinearLayout.class);
    target.tvRemoveAds = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvRemoveAds, "field 'tvRemoveAds'", TextView.class);
    target.rtlBottomSheet = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rtlBottomSheet, "field 'rtlBottomSheet'", RelativeLayout.class);
    target.rtlBottomSheetData = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rtlBottomSheetData, "field 'rtlBottomSheetData'", RelativeLayout.class);
    target.recyclerViewMenu = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.recyclerViewMenu, "field 'recyclerViewMenu'", RecyclerView.class);
    target.layRenewReminder = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layRenewReminder, "field 'layRenewReminder'", RelativeLayout.class);
    target.tvRenewTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRenewTitle, "field 'tvRenewTitle'", TextView.class);
    target.tvRenewDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRenewDesc, "field 'tvRenewDesc'", TextView.class);
    // These two fields use the app's own Button view class, not the android.widget.Button that
    // btnRetry is cast to.
    target.btnRenew = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnRenew, "field 'btnRenew'", com.norvirex.android.view.Button.class);
    target.btnUpgrade = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnUpgrade, "field 'btnUpgrade'", com.norvirex.android.view.Button.class);
    target.ivCloseIcon = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivCloseIcon, "field 'ivCloseIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedActivity target = this.target;
    // Throws when the bindings were already cleared, for example when unbind is called twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding view references after unbinding.
    target.toolbar = null;
    target.viewPager = null;
    target.layoutNoInternet = null;
    target.layMain = null;
    target.btnRetry = null;
    target.progressBar = null;
    target.lnrBtm = null;
    target.btnLogin = null;
    target.ivAppLogo = null;
    target.bottomNavigationView = null;
    target.bottomBar = null;
    target.lnrAdHolder = null;
    target.bannerView = null;
    target.lnrAdView = null;
    target.tvRemoveAds = null;
    target.rtlBottomSheet = null;
    target.rtlBottomSheetData = null;
    target.recyclerViewMenu = null;
    target.layRenewReminder = null;
    target.tvRenewTitle = null;
    target.tvRenewDesc = null;
    target.btnRenew = null;
    target.btnUpgrade = null;
    target.ivCloseIcon = null;

    // The anonymous listener holds the activity, so it is removed from the view before the
    // reference to that view is dropped.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
