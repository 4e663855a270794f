/*
 * Looks up the views of a TournamentActivity by id and stores each on the activity's fields;
 * unbind sets them back to null. No click handlers are set, so unbind has only fields to clear,
 * and it may be called once only.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the TournamentActivity views by id, and clears them again on unbind.
 */
public class TournamentActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind clears it, so a second unbind finds null and throws.
   */
  public TournamentActivity target;

  @UiThread
  public TournamentActivity_ViewBinding(TournamentActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found, the toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TournamentActivity_ViewBinding(final TournamentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view has another class.
    target.pagerTournament = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.pagerTournament, "field 'pagerTournament'", androidx.viewpager.widget.ViewPager.class);
    target.lnr_btm = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lnr_btm, "field 'lnr_btm'", android.widget.LinearLayout.class);
    target.btnContact = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btn_contact, "field 'btnContact'", com.norvirex.android.view.TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", androidx.appcompat.widget.Toolbar.class);
    target.mainRel = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.mainLayoutForTab, "field 'mainRel'", android.widget.RelativeLayout.class);
    // vHide is bound as a plain View with no type check.
    target.vHide = Utils.findRequiredView(source, com.norvirex.andhra.R.id.layoutNoInternet, "field 'vHide'");
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.txt_error, "field 'txt_error'", com.norvirex.android.view.TextView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnRetry, "field 'btnRetry'", android.widget.Button.class);
    target.tabLayoutTournament = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tabLayoutTournament, "field 'tabLayoutTournament'", com.google.android.material.tabs.TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.app_bar_layout, "field 'appBarLayout'", com.google.android.material.appbar.AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TournamentActivity target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerTournament = null;
    target.lnr_btm = null;
    target.btnContact = null;
    target.toolbar = null;
    target.mainRel = null;
    target.vHide = null;
    target.txt_error = null;
    target.btnRetry = null;
    target.tabLayoutTournament = null;
    target.appBarLayout = null;
  }
}
