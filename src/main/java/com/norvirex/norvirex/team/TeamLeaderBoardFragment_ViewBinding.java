/*
 * Finds the eight views of the team leaderboard layout in the source tree and assigns them to
 * TeamLeaderBoardFragment's bound fields. Each lookup throws if its id is missing or the view has
 * a different type. ButterKnife.bind in that fragment's onCreateView reaches this constructor.
 * unbind nulls the same fields and the target, and throws if called a second time.
 */
package com.norvirex.norvirex.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;
import com.google.android.material.tabs.TabLayout;

public class TeamLeaderBoardFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public TeamLeaderBoardFragment target;

  @UiThread
  public TeamLeaderBoardFragment_ViewBinding(TeamLeaderBoardFragment target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent from the inflated layout.
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivDivider = Utils.findRequiredViewAsType(source, R.id.ivDivider, "field 'ivDivider'", ImageView.class);
    target.cardTop = Utils.findRequiredViewAsType(source, R.id.card_top, "field 'cardTop'", CardView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.leader_pager, "field 'viewPager'", ViewPager.class);
    target.lnrBtm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnrBtm'", LinearLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_ViewInsights, "field 'btnLogin'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamLeaderBoardFragment target = this.target;
    // Guards against a double unbind, for example when a view is destroyed twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to views of the destroyed layout.
    target.txt_error = null;
    target.progressBar = null;
    target.ivDivider = null;
    target.cardTop = null;
    target.viewPager = null;
    target.lnrBtm = null;
    target.btnLogin = null;
    target.tabLayout = null;
  }
}
