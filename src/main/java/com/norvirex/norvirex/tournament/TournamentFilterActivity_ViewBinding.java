/*
 * Binds the tournament filter activity's views by looking up each required id in a source view and
 * storing the typed result in the matching activity field, then clears those fields again on
 * unbind. The one-argument constructor uses the activity window's decor view as the source, so it
 * only finds the views once the content view has been set. A missing id or a view of the wrong
 * type throws from the lookup helper during construction, and no later field is assigned.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class TournamentFilterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value afterwards is what marks this binding as
   * already cleared.
   */
  public TournamentFilterActivity target;

  @UiThread
  public TournamentFilterActivity_ViewBinding(TournamentFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TournamentFilterActivity_ViewBinding(TournamentFilterActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerMatches, "field 'viewPager'", ViewPager.class);
    target.tabLayoutMatches = Utils.findRequiredViewAsType(source, R.id.tabLayoutMatches, "field 'tabLayoutMatches'", TabLayout.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layoutForTab = Utils.findRequiredViewAsType(source, R.id.mainLayoutForTab, "field 'layoutForTab'", RelativeLayout.class);
    target.fabStartMatch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.fabStartMatch, "field 'fabStartMatch'", FloatingActionButton.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApplyFilter, "field 'btnApply'", Button.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btnResetFilter, "field 'btnReset'", Button.class);
    target.layReset = Utils.findRequiredViewAsType(source, R.id.layReset, "field 'layReset'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TournamentFilterActivity target = this.target;
    // A second unbind call throws here instead of silently doing nothing, because the target was
    // dropped by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that this binding stops holding the activity even though
    // the local copy is still used below.
    this.target = null;

    // Nulling every view field lets the views be released while the activity object itself may
    // stay alive.
    target.viewPager = null;
    target.tabLayoutMatches = null;
    target.layoutNoInternet = null;
    target.layoutForTab = null;
    target.fabStartMatch = null;
    target.btnApply = null;
    target.btnReset = null;
    target.layReset = null;
    target.toolbar = null;
  }
}
