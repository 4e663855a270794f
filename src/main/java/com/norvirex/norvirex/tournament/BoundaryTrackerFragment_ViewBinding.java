/*
 * Binds the views of BoundaryTrackerFragment's inflated layout to its fields and later clears
 * them. The constructor resolves each id within the source view and assigns the cast result to the
 * target field. unbind nulls those same sixteen fields and detaches the target, so the fragment
 * must not touch them afterwards until a new binding is made.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the view fields of BoundaryTrackerFragment from the inflated layout, sets its click handlers, and clears them again on unbind.
 */
public class BoundaryTrackerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to reject a second call.
   */
  public BoundaryTrackerFragment target;

  /**
   * Run on the main thread with source as the inflated root. A missing id, or a view of another
   * class, makes the lookup throw IllegalStateException naming the quoted field.
   */
  @UiThread
  public BoundaryTrackerFragment_ViewBinding(final BoundaryTrackerFragment target, View source) {
    this.target = target;

    View view;
    // The field name differs from the layout id: the pager is found under leader_pager. Renaming
    // that id in XML breaks binding even though the field stays viewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.leader_pager, "field 'viewPager'", androidx.viewpager.widget.ViewPager.class);
    target.cardTop = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.card_top, "field 'cardTop'", androidx.cardview.widget.CardView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tabLayout, "field 'tabLayout'", com.google.android.material.tabs.TabLayout.class);
    target.btnGoPro = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnGoPro, "field 'btnGoPro'", com.norvirex.android.view.Button.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivImage, "field 'ivImage'", android.widget.ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDetail, "field 'tvDetail'", com.norvirex.android.view.TextView.class);
    // This is a presence-only lookup, so viewEmpty is held as a plain View whatever its layout
    // class.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewEmpty, "field 'viewEmpty'");
    target.lnrMainData = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lnrMainData, "field 'lnrMainData'", android.widget.LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", android.widget.ProgressBar.class);
    target.rlMainLeaderboard = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rlMainLeaderboard, "field 'rlMainLeaderboard'", android.widget.RelativeLayout.class);
    target.tvLangChange = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvLangChange, "field 'tvLangChange'", com.norvirex.android.view.TextView.class);
    target.tvHeaderTextOne = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvHeaderTextOne, "field 'tvHeaderTextOne'", com.norvirex.android.view.TextView.class);
    target.tvHeaderTextTwo = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvHeaderTextTwo, "field 'tvHeaderTextTwo'", com.norvirex.android.view.TextView.class);
    target.tvDiscoveredProMessage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDiscoveredProMessage, "field 'tvDiscoveredProMessage'", com.norvirex.android.view.TextView.class);
    target.spinnerFilter = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.spinnerFilter, "field 'spinnerFilter'", android.widget.Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoundaryTrackerFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the destroyed view hierarchy be collected while the fragment itself
    // survives.
    target.viewPager = null;
    target.cardTop = null;
    target.tabLayout = null;
    target.btnGoPro = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.viewEmpty = null;
    target.lnrMainData = null;
    target.progressBar = null;
    target.rlMainLeaderboard = null;
    target.tvLangChange = null;
    target.tvHeaderTextOne = null;
    target.tvHeaderTextTwo = null;
    target.tvDiscoveredProMessage = null;
    target.spinnerFilter = null;
  }
}
