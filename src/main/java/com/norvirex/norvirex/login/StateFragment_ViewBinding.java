/*
 * Binds the views of a StateFragment layout to fields on the fragment and wires two clickable
 * views to the fragment's showPlayerInsights. The constructor looks up each view under source. For
 * the two clickable views it also keeps the raw View in a field of its own. unbind nulls the
 * fragment's fields, then uses those saved views to detach the click listeners. A second unbind
 * throws because target has been cleared.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;
import com.google.android.material.tabs.TabLayout;

public class StateFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind, which lets a repeated unbind be
   * detected.
   */
  public StateFragment target;

  /**
   * Saved separately because unbind nulls target.cardAnalyse before it removes this view's
   * listener.
   */
  public View cardAnalyseView;

  public View btnLoginView;

  @UiThread
  public StateFragment_ViewBinding(final StateFragment target, View source) {
    this.target = target;

    // Temporary reused for both clickable views, so each one is copied to its own field before the
    // variable is reassigned.
    View view;
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    // The id comes from a third-party library's R class; it only has to match a view id inflated
    // in this layout.
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtFielder1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_fielder1, "field 'txtFielder1'", TextView.class);
    target.txtFielder2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_fielder2, "field 'txtFielder2'", TextView.class);
    target.txt_fielding = Utils.findRequiredViewAsType(source, R.id.txt_fielding, "field 'txt_fielding'", TextView.class);
    target.ivDivider = Utils.findRequiredViewAsType(source, R.id.ivDivider, "field 'ivDivider'", ImageView.class);
    target.ivDivider2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivDivider2, "field 'ivDivider2'", ImageView.class);
    target.tvMVP = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMVP, "field 'tvMVP'", TextView.class);
    target.cardTop = Utils.findRequiredViewAsType(source, R.id.card_top, "field 'cardTop'", CardView.class);
    // The field name differs from the layout id, leader_pager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.leader_pager, "field 'viewPager'", ViewPager.class);
    // Found untyped first because the raw view is needed again for the listener; the description
    // names both the field and the method, so a missing view reports the click binding too.
    view = Utils.findRequiredView(source, R.id.cardAnalyse, "field 'cardAnalyse' and method 'showPlayerInsights'");
    target.cardAnalyse = Utils.castView(view, R.id.cardAnalyse, "field 'cardAnalyse'", CardView.class);
    cardAnalyseView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // main thread re-enables them, so a fast double tap calls showPlayerInsights only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured fragment reference, so this view stays tied to the fragment
        // until unbind removes the listener.
        target.showPlayerInsights();
      }
    });
    target.tvInsightsMessage = Utils.findRequiredViewAsType(source, R.id.tvInsightsMessage, "field 'tvInsightsMessage'", TextView.class);
    // A second view wired to the same handler, stored in btnLogin even though its id is
    // btn_ViewInsights.
    view = Utils.findRequiredView(source, R.id.btn_ViewInsights, "field 'btnLogin' and method 'showPlayerInsights'");
    target.btnLogin = Utils.castView(view, R.id.btn_ViewInsights, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPlayerInsights();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // Kept as a plain View with no cast, so any view type with this id is accepted.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StateFragment target = this.target;
    // A second call fails here, before cardAnalyseView is dereferenced after it was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_error = null;
    target.progressBar = null;
    target.txtFielder1 = null;
    target.txtFielder2 = null;
    target.txt_fielding = null;
    target.ivDivider = null;
    target.ivDivider2 = null;
    target.tvMVP = null;
    target.cardTop = null;
    target.viewPager = null;
    target.cardAnalyse = null;
    target.tvInsightsMessage = null;
    target.btnLogin = null;
    target.tabLayout = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;

    // Listeners are removed through the saved views because the target's matching fields are
    // already null at this point.
    cardAnalyseView.setOnClickListener(null);
    cardAnalyseView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
