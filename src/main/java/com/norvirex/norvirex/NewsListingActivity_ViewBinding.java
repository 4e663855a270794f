/*
 * Finds each view that NewsListingActivity marks with @BindView and stores it in that activity's
 * field, then sets those fields back to null on unbind. The one-argument constructor searches from
 * the window's decor view. Each lookup goes by resource id, and the field name is passed as the
 * description for the error ButterKnife raises when a view is missing or has the wrong type.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class NewsListingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as cleared.
   */
  public NewsListingActivity target;

  @UiThread
  public NewsListingActivity_ViewBinding(NewsListingActivity target) {
    // Passing the decor view makes every lookup search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsListingActivity_ViewBinding(NewsListingActivity target, View source) {
    this.target = target;

    target.pagerNews = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.pagerNews, "field 'pagerNews'", ViewPager.class);
    target.mainRel = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.mainLayoutForTab, "field 'mainRel'", RelativeLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnRetry, "field 'btnRetry'", Button.class);
    // vHide is looked up without a type check because its field is a plain View.
    target.vHide = Utils.findRequiredView(source, com.norvirex.andhra.R.id.layoutNoInternet, "field 'vHide'");
    target.tabLayoutNews = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tabLayoutTournament, "field 'tabLayoutNews'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListingActivity target = this.target;
    // A second unbind fails at once. The target reference is dropped before the fields are set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set to null so that the activity no longer holds its views.
    target.pagerNews = null;
    target.mainRel = null;
    target.btnRetry = null;
    target.vHide = null;
    target.tabLayoutNews = null;
    target.toolbar = null;
  }
}
