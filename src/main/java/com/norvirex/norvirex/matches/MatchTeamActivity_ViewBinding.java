/*
 * Binds MatchTeamActivity's pager, tab layout, toolbar, progress bar and bottom controls to the
 * laid-out views. It also wires the insights button to openTeamInsights through a debounced click
 * listener. unbind clears the same fields and detaches that single listener, and it can run once
 * per binder.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.google.android.material.tabs.TabLayout;

public class MatchTeamActivity_ViewBinding implements Unbinder {
  public MatchTeamActivity target;

  /**
   * Kept so that unbind can detach the insights listener after the activity field has been nulled.
   */
  public View insightsButton;

  @UiThread
  public MatchTeamActivity_ViewBinding(MatchTeamActivity target) {
    // Searches the activity window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchTeamActivity_ViewBinding(final MatchTeamActivity target, View source) {
    this.target = target;

    View view;
    // The ids come from several R classes; each lookup throws if its id is missing under source or
    // the view has a different type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerTeam, "field 'viewPager'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tabLayoutScoreCard = Utils.findRequiredViewAsType(source, R.id.tabLayoutScoreBoard, "field 'tabLayoutScoreCard'", TabLayout.class);
    target.btnDonePlayingSquad = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnDonePlayingSquad, "field 'btnDonePlayingSquad'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lnrBtm = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrBtm, "field 'lnrBtm'", LinearLayout.class);
    // The insights view is cast to TextView for the field, and its click calls openTeamInsights
    // without passing the view.
    view = Utils.findRequiredView(source, R.id.btnViewInsights, "field 'btnViewInsights' and method 'openTeamInsights'");
    target.btnViewInsights = Utils.castView(view, R.id.btnViewInsights, "field 'btnViewInsights'", TextView.class);
    insightsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTeamInsights();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchTeamActivity target = this.target;
    // A second unbind throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.progressBar = null;
    target.tabLayoutScoreCard = null;
    target.btnDonePlayingSquad = null;
    target.toolbar = null;
    target.lnrBtm = null;
    target.btnViewInsights = null;

    // Only this one view has a listener, so it is the only one detached here.
    insightsButton.setOnClickListener(null);
    insightsButton = null;
  }
}
