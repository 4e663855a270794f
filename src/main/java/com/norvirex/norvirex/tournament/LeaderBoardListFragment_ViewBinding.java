/*
 * Looks up the leaderboard fragment's views in an inflated layout, stores them in the fragment's
 * fields, and clears those fields again on unbind. The constructor must run on the UI thread after
 * the layout is inflated. Unbind may be called only once: a second call finds target null and
 * throws. The ids come from three R classes (the andhra one, this app's own and the razorpay
 * library's), so each lookup uses whichever resource table its id names.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.observablescrollview.ObservableRecyclerView;
import com.norvirex.android.view.TextView;

public class LeaderBoardListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null on unbind, which is how a repeated
   * unbind is detected.
   */
  public LeaderBoardListFragment target;

  @UiThread
  public LeaderBoardListFragment_ViewBinding(LeaderBoardListFragment target, View source) {
    this.target = target;

    // Each findRequired call throws, naming the quoted field, if the id is missing or the view has
    // the wrong type. A layout that drops any of these views therefore fails here at construction
    // rather than later.
    target.recyclerBatsmen = Utils.findRequiredViewAsType(source, R.id.rvLeaderBoard, "field 'recyclerBatsmen'", ObservableRecyclerView.class);
    target.tvMvpCalculation = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMvpCalculation, "field 'tvMvpCalculation'", TextView.class);
    // viewEmpty is bound as a plain View, so no type check is made for it.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.spinnerFilter = Utils.findRequiredViewAsType(source, R.id.spinnerFilter, "field 'spinnerFilter'", Spinner.class);
    target.spinnerFilterTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerFilterTeam, "field 'spinnerFilterTeam'", Spinner.class);
    target.spinnerFilterTournament = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerFilterTournament, "field 'spinnerFilterTournament'", Spinner.class);
    target.spinnerBattingBowlingTypeFilter = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerBattingBowlingTypeFilter, "field 'spinnerBattingBowlingTypeFilter'", Spinner.class);
    target.lnrFilter = Utils.findRequiredViewAsType(source, R.id.lnrFilter, "field 'lnrFilter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be nulled right away, so a second call reaches the null
    // check and throws.
    LeaderBoardListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the fragment's references to the old view hierarchy, so
    // those views can be collected.
    target.recyclerBatsmen = null;
    target.tvMvpCalculation = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.progressBar = null;
    target.spinnerFilter = null;
    target.spinnerFilterTeam = null;
    target.spinnerFilterTournament = null;
    target.spinnerBattingBowlingTypeFilter = null;
    target.lnrFilter = null;
  }
}
