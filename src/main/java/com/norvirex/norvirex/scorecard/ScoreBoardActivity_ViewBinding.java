/*
 * Binds the scoreboard screen's views to fields of ScoreBoardActivity by resource id and releases
 * them again, following ButterKnife's Unbinder contract. The views cover the team pager and tabs,
 * the toolbar and collapsing app bar, and the banner and ad containers. They also include a
 * confetti layer, an animation image, and a YouTube player with its stream, sound and full-screen
 * controls plus go-live views. No listeners are attached, so the constructor only assigns fields
 * and unbind only clears them; unbind may run once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbeto.ads.banner.BannerView;
import com.norvirex.andhra.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import nl.dionsegijn.konfetti.KonfettiView;

public class ScoreBoardActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  public ScoreBoardActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be in
   * place; any missing required view makes construction throw.
   */
  @UiThread
  public ScoreBoardActivity_ViewBinding(ScoreBoardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreBoardActivity_ViewBinding(ScoreBoardActivity target, View source) {
    this.target = target;

    // Field names differ from some ids: viewPager is found under pagerTeam, and tabLayoutScoreCard
    // under tabLayoutScoreBoard. The quoted field name only appears in the error raised when a
    // lookup fails.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerTeam, "field 'viewPager'", ViewPager.class);
    target.tabLayoutScoreCard = Utils.findRequiredViewAsType(source, R.id.tabLayoutScoreBoard, "field 'tabLayoutScoreCard'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layBanner = Utils.findRequiredViewAsType(source, R.id.layBanner, "field 'layBanner'", FrameLayout.class);
    target.layAnimation = Utils.findRequiredViewAsType(source, R.id.layAnimation, "field 'layAnimation'", FrameLayout.class);
    target.viewKonfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
    target.animateImageView = Utils.findRequiredViewAsType(source, R.id.animateImageView, "field 'animateImageView'", ImageView.class);
    target.ivBannerView = Utils.findRequiredViewAsType(source, R.id.ivBannerView, "field 'ivBannerView'", ImageView.class);
    target.lnrAdHolder = Utils.findRequiredViewAsType(source, R.id.lnrAdHolder, "field 'lnrAdHolder'", LinearLayout.class);
    // BannerView comes from an ads library; findRequiredViewAsType throws if the view with the
    // bannerView id is of another class.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.lnrAdView = Utils.findRequiredViewAsType(source, R.id.lnrAdView, "field 'lnrAdView'", LinearLayout.class);
    target.tvRemoveAds = Utils.findRequiredViewAsType(source, R.id.tvRemoveAds, "field 'tvRemoveAds'", com.norvirex.android.view.TextView.class);
    target.layBottom = Utils.findRequiredViewAsType(source, R.id.layBottom, "field 'layBottom'", RelativeLayout.class);
    target.layInReview = Utils.findRequiredViewAsType(source, R.id.layInReview, "field 'layInReview'", LinearLayout.class);
    target.tvLearnMore = Utils.findRequiredViewAsType(source, R.id.tvLearnMore, "field 'tvLearnMore'", com.norvirex.android.view.TextView.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youTubePlayerView, "field 'youTubePlayerView'", YouTubePlayerView.class);
    target.ivSwitchStream = Utils.findRequiredViewAsType(source, R.id.ivSwitchStream, "field 'ivSwitchStream'", ImageView.class);
    target.ivSoundController = Utils.findRequiredViewAsType(source, R.id.ivSoundController, "field 'ivSoundController'", ImageView.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.ivFullScreen, "field 'ivFullScreen'", ImageView.class);
    // These two are bound as plain View with no type check, so their layout elements can be any
    // view class.
    target.layLiveStreamView = Utils.findRequiredView(source, R.id.layLiveStreamView, "field 'layLiveStreamView'");
    target.layGoLive = Utils.findRequiredView(source, R.id.layGoLive, "field 'layGoLive'");
    target.tvTitleGoLive = Utils.findRequiredViewAsType(source, R.id.tvTitleGoLive, "field 'tvTitleGoLive'", com.norvirex.android.view.TextView.class);
    target.btnGoLive = Utils.findRequiredViewAsType(source, R.id.btnGoLive, "field 'btnGoLive'", com.norvirex.android.view.Button.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreBoardActivity target = this.target;
    // Fails on a second call instead of nulling the fields of an activity the binding no longer
    // holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the activity referencing its views after unbind; the activity must
    // not use these fields afterwards, as they are null.
    target.viewPager = null;
    target.tabLayoutScoreCard = null;
    target.toolbar = null;
    target.layBanner = null;
    target.layAnimation = null;
    target.viewKonfetti = null;
    target.animateImageView = null;
    target.ivBannerView = null;
    target.lnrAdHolder = null;
    target.bannerView = null;
    target.lnrAdView = null;
    target.tvRemoveAds = null;
    target.layBottom = null;
    target.layInReview = null;
    target.tvLearnMore = null;
    target.collapsingToolbar = null;
    target.youTubePlayerView = null;
    target.ivSwitchStream = null;
    target.ivSoundController = null;
    target.ivFullScreen = null;
    target.layLiveStreamView = null;
    target.layGoLive = null;
    target.tvTitleGoLive = null;
    target.btnGoLive = null;
    target.appBarLayout = null;
  }
}
