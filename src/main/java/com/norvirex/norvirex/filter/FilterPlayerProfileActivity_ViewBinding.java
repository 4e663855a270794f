/*
 * Binds the views of FilterPlayerProfileActivity's layout to the activity's fields with
 * ButterKnife. The constructor looks up each required view by id in a source view, casts it to the
 * field's type and stores it. unbind later sets every one of those fields back to null. The
 * one-argument constructor searches the window's decor view, so the content layout must already be
 * set: each lookup is required and fails when its id is missing or has the wrong type.
 */
package com.norvirex.norvirex.filter;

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

public class FilterPlayerProfileActivity_ViewBinding implements Unbinder {
  public FilterPlayerProfileActivity target;

  @UiThread
  public FilterPlayerProfileActivity_ViewBinding(FilterPlayerProfileActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's content
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterPlayerProfileActivity_ViewBinding(FilterPlayerProfileActivity target, View source) {
    this.target = target;

    // The ids come from several R classes, so each view must exist under exactly the id named
    // here. The quoted text names the field in the error raised when a lookup fails.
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
    FilterPlayerProfileActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field stops the activity from holding references to views that are no
    // longer in use.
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
