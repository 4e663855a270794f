/*
 * Finds every view of the team profile screen inside a source view tree and stores each in the
 * matching field of a TeamDetailProfileActivity. Each lookup fails at once if its id is missing or
 * the view has a different type. The one-argument constructor uses the activity's whole window as
 * the source tree. Only the leave-team button gets a click listener, which forwards clicks to
 * target.btnLeaveTeam. unbind undoes all of this: it clears every field it set, detaches that
 * listener, and may be called only once.
 */
package com.norvirex.norvirex.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbeto.ads.banner.BannerView;
import com.airbnb.lottie.LottieAnimationView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class TeamDetailProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and a null here marks the
   * binding as already released.
   */
  public TeamDetailProfileActivity target;

  /**
   * Holds the leave-team button apart from target.btnLeaveTeam, so unbind can still remove its
   * click listener after the activity's field has been cleared.
   */
  public View btnLeaveTeamView;

  @UiThread
  public TeamDetailProfileActivity_ViewBinding(TeamDetailProfileActivity target) {
    // Uses the window's decor view so ids are searched across the whole window. The content must
    // already be inflated, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamDetailProfileActivity_ViewBinding(final TeamDetailProfileActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent, and its message
    // includes the quoted field description. A view of the wrong class also fails, reported
    // against that class; the description string is used only in these error messages.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
    target.layoutcollapse = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layoutcollapse, "field 'layoutcollapse'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tabLayoutScoreCard = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayoutScoreCard'", TabLayout.class);
    target.imgPlayer = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
    target.imgBlurBackground = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
    target.ivProTag = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivProTag, "field 'ivProTag'", AppCompatImageView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layoutPlayerProfile = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.container, "field 'layoutPlayerProfile'", RelativeLayout.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.layFollow = Utils.findRequiredViewAsType(source, R.id.layFollow, "field 'layFollow'", LinearLayout.class);
    target.ivFollow = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivFollow, "field 'ivFollow'", ImageView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnFollow, "field 'btnFollow'", TextView.class);
    target.btnInsights = Utils.findRequiredViewAsType(source, R.id.btnInsights, "field 'btnInsights'", TextView.class);
    target.layInsights = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layInsights, "field 'layInsights'", LinearLayout.class);
    target.btnChallengeTeam = Utils.findRequiredViewAsType(source, R.id.tvChallenge, "field 'btnChallengeTeam'", TextView.class);
    target.lnrIcons = Utils.findRequiredViewAsType(source, R.id.lnrIcons, "field 'lnrIcons'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    // Looked up once without a type so the same instance can become the typed field and also carry
    // the click listener, which is why the description names both the field and the method.
    View view = Utils.findRequiredView(source, R.id.btnLeaveTeam, "field 'btnLeaveTeam' and method 'btnLeaveTeam'");
    target.btnLeaveTeam = Utils.castView(view, R.id.btnLeaveTeam, "field 'btnLeaveTeam'", Button.class);
    btnLeaveTeamView = view;
    // Butter Knife's debouncing listener ignores clicks that arrive before its re-enable runs on
    // the main thread, so a fast double tap calls btnLeaveTeam once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLeaveTeam(v);
      }
    });
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvCityName, "field 'tvDetail'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.lottieInsights = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lottieInsights, "field 'lottieInsights'", LottieAnimationView.class);
    target.lnrAdHolder = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lnrAdHolder, "field 'lnrAdHolder'", LinearLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.lnrAdView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lnrAdView, "field 'lnrAdView'", LinearLayout.class);
    target.tvRemoveAds = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvRemoveAds, "field 'tvRemoveAds'", TextView.class);
    target.tvViewer = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvViewer, "field 'tvViewer'", TextView.class);
    target.tvClubName = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvClubName, "field 'tvClubName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamDetailProfileActivity target = this.target;
    // A second unbind fails loudly instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field lets the activity drop its references to views it no longer owns after
    // unbinding.
    target.viewPager = null;
    target.layoutcollapse = null;
    target.drawerLayout = null;
    target.tabLayoutScoreCard = null;
    target.imgPlayer = null;
    target.imgBlurBackground = null;
    target.ivProTag = null;
    target.layoutNoInternet = null;
    target.layoutPlayerProfile = null;
    target.txt_error = null;
    target.tvPlayerName = null;
    target.layFollow = null;
    target.ivFollow = null;
    target.btnFollow = null;
    target.btnInsights = null;
    target.layInsights = null;
    target.btnChallengeTeam = null;
    target.lnrIcons = null;
    target.toolbar = null;
    target.collapsing_toolbar = null;
    target.btnLeaveTeam = null;
    target.tvDetail = null;
    target.appBarLayout = null;
    target.lottieInsights = null;
    target.lnrAdHolder = null;
    target.bannerView = null;
    target.lnrAdView = null;
    target.tvRemoveAds = null;
    target.tvViewer = null;
    target.tvClubName = null;

    // The anonymous listener captured target, so removing it breaks the path from the button back
    // to the activity.
    btnLeaveTeamView.setOnClickListener(null);
    btnLeaveTeamView = null;
  }
}
