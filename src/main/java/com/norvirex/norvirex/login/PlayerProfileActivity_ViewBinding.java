/*
 * Binds a PlayerProfileActivity's fields to views in its layout, with no click listeners. Each
 * field is looked up by id under a root view and cast to its declared type. unbind later sets all
 * of them back to null. Several field names differ from their layout ids, so changing an id means
 * changing the lookup here, not the field name. Construction must happen after the layout is in
 * place.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbeto.ads.banner.BannerView;
import com.airbnb.lottie.LottieAnimationView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class PlayerProfileActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  public PlayerProfileActivity target;

  /**
   * Uses the window's decor view as the root, so the lookups search everything in the activity
   * window. The content must already be set, or the first required lookup throws.
   */
  @UiThread
  public PlayerProfileActivity_ViewBinding(PlayerProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws IllegalStateException naming the quoted field when the
   * id is missing or the view has another type. A layout that lacks any of these views therefore
   * fails here rather than later.
   */
  @UiThread
  public PlayerProfileActivity_ViewBinding(PlayerProfileActivity target, View source) {
    this.target = target;

    // The field name does not follow the id: viewPager is bound to pagerPlayer,
    // layoutPlayerProfile to container and tabLayoutScoreCard to tabLayoutPlayer.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
    // Ids here come from more than one R class. Each lookup uses only the integer id, which must
    // match the id in the inflated layout.
    target.layoutPlayerProfile = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.container, "field 'layoutPlayerProfile'", RelativeLayout.class);
    target.layoutcollapse = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layoutcollapse, "field 'layoutcollapse'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tabLayoutScoreCard = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayoutScoreCard'", TabLayout.class);
    target.imgPlayer = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.imgPlayer, "field 'imgPlayer'", ImageView.class);
    target.imgBlurBackground = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.layFollow = Utils.findRequiredViewAsType(source, R.id.layFollow, "field 'layFollow'", LinearLayout.class);
    target.ivFollow = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivFollow, "field 'ivFollow'", ImageView.class);
    // btnFollow and btnInsights are cast to TextView, so their fields must use a compatible type,
    // while btnRetry below is cast to Button.
    target.btnFollow = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnFollow, "field 'btnFollow'", TextView.class);
    target.btnInsights = Utils.findRequiredViewAsType(source, R.id.btnInsights, "field 'btnInsights'", TextView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnRetry, "field 'btnRetry'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.tvViewer = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvViewer, "field 'tvViewer'", TextView.class);
    target.tvPlayerRegistrationId = Utils.findRequiredViewAsType(source, R.id.tvPlayerRegistrationId, "field 'tvPlayerRegistrationId'", TextView.class);
    target.tvSkills = Utils.findRequiredViewAsType(source, R.id.tvSkills, "field 'tvSkills'", TextView.class);
    target.tvCityName = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvCityName, "field 'tvCityName'", TextView.class);
    target.tvBatterCategory = Utils.findRequiredViewAsType(source, R.id.tvBatterCategory, "field 'tvBatterCategory'", TextView.class);
    target.ivProTag = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivProTag, "field 'ivProTag'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    target.tvAssociationTag = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvAssociationTag, "field 'tvAssociationTag'", TextView.class);
    target.rlLogo = Utils.findRequiredViewAsType(source, R.id.rlLogo, "field 'rlLogo'", RelativeLayout.class);
    target.lnrIcons = Utils.findRequiredViewAsType(source, R.id.lnrIcons, "field 'lnrIcons'", LinearLayout.class);
    // lottieInsights is cast to LottieAnimationView, so the layout must use that class for this
    // id.
    target.lottieInsights = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lottieInsights, "field 'lottieInsights'", LottieAnimationView.class);
    target.layInsights = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layInsights, "field 'layInsights'", LinearLayout.class);
    // These four ad-related views are required like all the others, so the layout must always
    // include them.
    target.lnrAdHolder = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lnrAdHolder, "field 'lnrAdHolder'", LinearLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.lnrAdView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lnrAdView, "field 'lnrAdView'", LinearLayout.class);
    target.tvRemoveAds = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvRemoveAds, "field 'tvRemoveAds'", TextView.class);
  }

  /**
   * Releases every view field on the activity. Unlike the fragment binding, there are no listeners
   * to detach.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlayerProfileActivity target = this.target;
    // Calling unbind twice throws, because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, activity code reading these fields gets null, so it must not run after unbind.
    target.viewPager = null;
    target.layoutPlayerProfile = null;
    target.layoutcollapse = null;
    target.drawerLayout = null;
    target.tabLayoutScoreCard = null;
    target.imgPlayer = null;
    target.imgBlurBackground = null;
    target.tvPlayerName = null;
    target.layFollow = null;
    target.ivFollow = null;
    target.btnFollow = null;
    target.btnInsights = null;
    target.layoutNoInternet = null;
    target.appBarLayout = null;
    target.btnRetry = null;
    target.toolbar = null;
    target.collapsing_toolbar = null;
    target.tvViewer = null;
    target.tvPlayerRegistrationId = null;
    target.tvSkills = null;
    target.tvCityName = null;
    target.tvBatterCategory = null;
    target.ivProTag = null;
    target.ivCamera = null;
    target.tvAssociationTag = null;
    target.rlLogo = null;
    target.lnrIcons = null;
    target.lottieInsights = null;
    target.layInsights = null;
    target.lnrAdHolder = null;
    target.bannerView = null;
    target.lnrAdView = null;
    target.tvRemoveAds = null;
  }
}
