/*
 * Looks up the StandingsFragment's views by id in the given root and stores each on the fragment,
 * including the standings list, the net run rate block and the bonus point switch. Only btnAction
 * takes a click handler, which calls the fragment's addTeams. unbind nulls every field, detaches
 * that one listener and may be called once only.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the view fields of StandingsFragment from the inflated layout, sets its click handlers, and clears them again on unbind.
 */
public class StandingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, so a second unbind finds null and throws.
   */
  public StandingsFragment target;

  /**
   * Kept so unbind can still reach the action button and remove its listener after
   * target.btnAction is nulled.
   */
  public View viewbtnAction;

  @UiThread
  public StandingsFragment_ViewBinding(final StandingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent from source or the view is not of the given class, so every field listed here must
    // exist in the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.rvStandings, "field 'recyclerView'", androidx.recyclerview.widget.RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.progressBar, "field 'progressBar'", android.widget.ProgressBar.class);
    // Looked up as a plain View and then checked by castView, because one view serves both as the
    // field and as the click source.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnAction, "field 'btnAction' and method 'addTeams'");
    target.btnAction = Utils.castView(view, com.norvirex.andhra.R.id.btnAction, "field 'btnAction'", com.norvirex.android.view.Button.class);
    viewbtnAction = view;
    // The debouncing listener drops a click that arrives before the previous one is handled; the
    // clicked view p0 is not passed on, since addTeams takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTeams();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDetail, "field 'tvDetail'", com.norvirex.android.view.TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivImage, "field 'ivImage'", android.widget.ImageView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvNote, "field 'tvNote'", com.norvirex.android.view.TextView.class);
    // Bound as a plain View with no type check, so the layout may use any view type for viewEmpty.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvNrrCalculation = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvNrrCalculation, "field 'tvNrrCalculation'", com.norvirex.android.view.TextView.class);
    target.layNrrKink = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layNrrKink, "field 'layNrrKink'", android.widget.LinearLayout.class);
    target.tvShowMore = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvShowMore, "field 'tvShowMore'", com.norvirex.android.view.TextView.class);
    target.tvBonusHeader = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvBonusHeader, "field 'tvBonusHeader'", com.norvirex.android.view.TextView.class);
    target.tvBonusDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvBonusDetail, "field 'tvBonusDetail'", com.norvirex.android.view.TextView.class);
    // The cast targets the app's own Switch class, so a plain framework switch in the layout would
    // throw here.
    target.switchBonusPoint = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.switchBonusPoint, "field 'switchBonusPoint'", com.norvirex.android.view.Switch.class);
    target.layBonus = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layBonus, "field 'layBonus'", android.widget.LinearLayout.class);
    target.lnrBonusDetails = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lnrBonusDetails, "field 'lnrBonusDetails'", android.widget.LinearLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.nestedScrollView, "field 'nestedScrollView'", androidx.core.widget.NestedScrollView.class);
    target.btnNRRCalculate = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnNRRCalculate, "field 'btnNRRCalculate'", com.norvirex.android.view.Button.class);
    target.layContainer = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layContainer, "field 'layContainer'", android.widget.FrameLayout.class);
    target.rtlData = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.rtlData, "field 'rtlData'", android.widget.RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StandingsFragment target = this.target;
    // Reading target into a local and clearing the field before nulling makes a repeated unbind
    // throw rather than clear a fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.btnAction = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.tvNote = null;
    target.viewEmpty = null;
    target.tvNrrCalculation = null;
    target.layNrrKink = null;
    target.tvShowMore = null;
    target.tvBonusHeader = null;
    target.tvBonusDetail = null;
    target.switchBonusPoint = null;
    target.layBonus = null;
    target.lnrBonusDetails = null;
    target.nestedScrollView = null;
    target.btnNRRCalculate = null;
    target.layContainer = null;
    target.rtlData = null;

    // Detaching the listener stops the button from calling addTeams on a fragment whose views have
    // been released.
    viewbtnAction.setOnClickListener(null);
    viewbtnAction = null;
  }
}
