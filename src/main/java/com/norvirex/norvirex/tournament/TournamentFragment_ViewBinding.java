/*
 * Binds the tournament list fragment's views and wires one click handler, which makes the
 * empty-state image call the fragment's filterClicked through a debouncing listener. Each view id
 * must exist in the source, with the stated type where one is given, or construction throws. The
 * image view is also kept in a field of this binding, so unbind can detach the click listener
 * after nulling the fragment's fields.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

public class TournamentFragment_ViewBinding implements Unbinder {
  public TournamentFragment target;

  /**
   * Holds the clickable image view separately from target.ivImage, because unbind nulls the target
   * and its fields before it removes the listener.
   */
  public View ivImageView;

  @UiThread
  public TournamentFragment_ViewBinding(final TournamentFragment target, View source) {
    this.target = target;

    target.recycleTournament = Utils.findRequiredViewAsType(source, R.id.recycle_tournament, "field 'recycleTournament'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.layRoot, "field 'layRoot'", RelativeLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    View view;
    // The lookup message names both the field and the method, so an error for a missing ivImage
    // mentions both bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.ivImage, "field 'ivImage' and method 'filterClicked'");
    // The cast is separate from the lookup so the untyped view can be kept for the listener while
    // the typed one goes into the fragment.
    target.ivImage = Utils.castView(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
    ivImageView = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a quick
    // double tap reaches filterClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Calls through the final constructor parameter, so the listener keeps the fragment
        // reachable even after this.target is cleared, until unbind removes it.
        target.filterClicked();
      }
    });
    target.btnLogin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
    target.btnActionSecondary = Utils.findRequiredViewAsType(source, R.id.btnActionSecondary, "field 'btnActionSecondary'", Button.class);
    target.vHide = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.layoutGuestUser, "field 'vHide'");
    target.viewLocation = Utils.findRequiredViewAsType(source, R.id.viewLocation, "field 'viewLocation'", LinearLayout.class);
    target.tvPostLocation = Utils.findRequiredViewAsType(source, R.id.tvPostLocation, "field 'tvPostLocation'", TextView.class);
    target.tvChangeLocation = Utils.findRequiredViewAsType(source, R.id.tvChangeLocation, "field 'tvChangeLocation'", TextView.class);
    target.layContainer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layContainer, "field 'layContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TournamentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleTournament = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.layRoot = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnLogin = null;
    target.btnAction = null;
    target.btnActionSecondary = null;
    target.vHide = null;
    target.viewLocation = null;
    target.tvPostLocation = null;
    target.tvChangeLocation = null;
    target.layContainer = null;

    // The listener captured the fragment, so it is detached before the view reference itself is
    // dropped.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
