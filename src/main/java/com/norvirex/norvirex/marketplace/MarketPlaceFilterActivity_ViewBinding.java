/*
 * Looks up each view the activity needs by id inside a root view, checks it has the expected type,
 * and stores it in the matching activity field. unbind later nulls those fields and the target
 * reference, and it may run only once. Construction must happen after the layout is set, since
 * every lookup is required.
 */
package com.norvirex.norvirex.marketplace;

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

public class MarketPlaceFilterActivity_ViewBinding implements Unbinder {
  public MarketPlaceFilterActivity target;

  @UiThread
  public MarketPlaceFilterActivity_ViewBinding(MarketPlaceFilterActivity target) {
    // Using the window's decor view as the root lets ids anywhere in the content layout be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketPlaceFilterActivity_ViewBinding(MarketPlaceFilterActivity target, View source) {
    this.target = target;

    // A missing view or one of another type makes findRequiredViewAsType fail; the quoted field
    // description identifies which binding failed.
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
    MarketPlaceFilterActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer references the activity
    // even though each field is then nulled through the local copy.
    this.target = null;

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
