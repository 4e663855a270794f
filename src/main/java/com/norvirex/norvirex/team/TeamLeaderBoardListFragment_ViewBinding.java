/*
 * Finds the nine views of the leaderboard list layout in the source tree and assigns them to
 * TeamLeaderBoardListFragment's fields. Each lookup throws if its id is missing or, for the typed
 * ones, the view has a different class. unbind nulls every one of those fields and the target, and
 * refuses to run twice.
 */
package com.norvirex.norvirex.team;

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

public class TeamLeaderBoardListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; null after unbind, which the guard in unbind checks.
   */
  public TeamLeaderBoardListFragment target;

  @UiThread
  public TeamLeaderBoardListFragment_ViewBinding(TeamLeaderBoardListFragment target, View source) {
    this.target = target;

    // The fragment field named recyclerBatsmen is bound to the rvLeaderBoard id, so field and id
    // names differ.
    target.recyclerBatsmen = Utils.findRequiredViewAsType(source, R.id.rvLeaderBoard, "field 'recyclerBatsmen'", ObservableRecyclerView.class);
    // Bound as a plain View with no cast, so any view type under viewEmpty is accepted.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.spinnerFilter = Utils.findRequiredViewAsType(source, R.id.spinnerFilter, "field 'spinnerFilter'", Spinner.class);
    // Resolved through a different R class than the other ids; the view must still exist in the
    // same source tree.
    target.spinnerFilterTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerFilterTeam, "field 'spinnerFilterTeam'", Spinner.class);
    target.lnrFilter = Utils.findRequiredViewAsType(source, R.id.lnrFilter, "field 'lnrFilter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamLeaderBoardListFragment target = this.target;
    // Throws on a second call instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each view reference so the fragment holds no views of the released layout.
    target.recyclerBatsmen = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.progressBar = null;
    target.spinnerFilter = null;
    target.spinnerFilterTeam = null;
    target.lnrFilter = null;
  }
}
