/*
 * Connects the views in MyCricketFragmentHome's layout to the fragment's fields and later clears
 * them. The constructor looks up each view by id in the source view and assigns it to the matching
 * field. unbind sets every one of those fields back to null and drops the target, so a second
 * unbind throws.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class MyCricketFragmentHome_ViewBinding implements Unbinder {
  public MyCricketFragmentHome target;

  /**
   * Must be called on the UI thread with the inflated root view. Each lookup throws an exception
   * naming the field if its id is missing from source or, for typed lookups, if the view is not of
   * the requested class.
   */
  @UiThread
  public MyCricketFragmentHome_ViewBinding(MyCricketFragmentHome target, View source) {
    this.target = target;

    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btn_contact, "field 'btnContact'", TextView.class);
    target.mainRel = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.mainLayoutForTab, "field 'mainRel'", RelativeLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnRetry, "field 'btnRetry'", Button.class);
    // vHide is bound as a plain View, so no type check is made on the no-internet layout.
    target.vHide = Utils.findRequiredView(source, com.norvirex.andhra.R.id.layoutNoInternet, "field 'vHide'");
    target.lnr_btm = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lnr_btm, "field 'lnr_btm'", LinearLayout.class);
    target.pagerTournament = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.pagerTournament, "field 'pagerTournament'", ViewPager.class);
    target.tabLayoutTournament = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tabLayoutTournament, "field 'tabLayoutTournament'", TabLayout.class);
    // The toolbar id is taken from com.luck.picture.lib.R rather than the app's own R class, so
    // the layout must contain a view with that id.
    target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.cardTop = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.cardTop, "field 'cardTop'", CardView.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnRegister, "field 'btnRegister'", TextView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
  }

  /**
   * Nulls each bound field so the fragment no longer holds its views, and subclasses overriding
   * this must call super. Calling it a second time throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyCricketFragmentHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_error = null;
    target.btnContact = null;
    target.mainRel = null;
    target.btnRetry = null;
    target.vHide = null;
    target.lnr_btm = null;
    target.pagerTournament = null;
    target.tabLayoutTournament = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.collapsing_toolbar = null;
    target.cardTop = null;
    target.btnRegister = null;
    target.tvTopTitle = null;
  }
}
