/*
 * Connects a MatchesMyMatchesFragment to views found under a given root view. The constructor
 * looks up each view by id, stores it in the matching fragment field, and wires the blank-stats
 * warning button to the fragment's blackStatClicked. unbind must then be called once: it nulls the
 * same fields, detaches the click listener and leaves the binding unusable, so a second call
 * throws.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

/**
 * Binds the views of fragment_matches_live to the MatchesMyMatchesFragment fields; every lookup is required.
 */
public class MatchesMyMatchesFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  public MatchesMyMatchesFragment target;
  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  public View view_btnBlankStatsWarning;

  /**
   * Must run on the main thread; source is the view under which every id below is searched.
   */
  @UiThread
  public MatchesMyMatchesFragment_ViewBinding(final MatchesMyMatchesFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception whose message contains the quoted description when the
    // id is absent under source or the view is not of the given class, so a layout lacking any of
    // these ids cannot be bound.
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.layRoot, "field 'layRoot'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
    target.btnActionSecondary = Utils.findRequiredViewAsType(source, R.id.btnActionSecondary, "field 'btnActionSecondary'", Button.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Without a class argument the view is stored as a plain View, so no type is checked for
    // viewEmpty or vHide.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The field name differs from the id: vHide holds the view with id layoutGuestUser.
    target.vHide = Utils.findRequiredView(source, R.id.layoutGuestUser, "field 'vHide'");
    target.layContainer = Utils.findRequiredViewAsType(source, R.id.layContainer, "field 'layContainer'", FrameLayout.class);
    target.tvLinkButton = Utils.findRequiredViewAsType(source, R.id.tvLinkButton, "field 'tvLinkButton'", TextView.class);
    // No field holds this button. The description names the handler method, so a missing view is
    // reported against blackStatClicked.
    view_btnBlankStatsWarning = Utils.findRequiredView(source, R.id.btnBlankStatsWarning, "method 'blackStatClicked'");
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // calls blackStatClicked once.
    view_btnBlankStatsWarning.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blackStatClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchesMyMatchesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the exception above.
    this.target = null;

    target.layRoot = null;
    target.recyclerView = null;
    target.btnAction = null;
    target.btnActionSecondary = null;
    target.btnLogin = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.txt_error = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.mSwipeRefreshLayout = null;
    target.vHide = null;
    target.layContainer = null;
    target.tvLinkButton = null;

    // Removing the listener drops the button's reference to the anonymous class, which holds the
    // fragment.
    view_btnBlankStatsWarning.setOnClickListener(null);
    view_btnBlankStatsWarning = null;
  }
}
