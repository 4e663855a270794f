/*
 * Looks up the views of a TournamentListFragment by id in the given root and stores them on the
 * fragment, among them the swipe-to-refresh layout, the list, the error text and the retry button.
 * unbind nulls them again and may run once only.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the TournamentListFragment views by id, and clears them again on unbind.
 */
public class TournamentListFragment_ViewBinding implements Unbinder {
  public TournamentListFragment target;

  @UiThread
  public TournamentListFragment_ViewBinding(final TournamentListFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, if the id is absent from
    // source or the view is of another class.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.recycle_tournament, "field 'mRecycleView'", androidx.recyclerview.widget.RecyclerView.class);
    target.vHide = Utils.findRequiredView(source, com.norvirex.andhra.R.id.layoutNoInternet, "field 'vHide'");
    target.mainRel = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.mainLayoutForTab, "field 'mainRel'", android.widget.RelativeLayout.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.txt_error, "field 'txt_error'", com.norvirex.android.view.TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", android.widget.ProgressBar.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnRetry, "field 'btnRetry'", android.widget.Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TournamentListFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecycleView = null;
    target.vHide = null;
    target.mainRel = null;
    target.txt_error = null;
    target.progressBar = null;
    target.btnRetry = null;
  }
}
