package com.norvirex.norvirex;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the MatchesLiveFragment views by id and wires its click handlers, and clears them again on unbind.
 */
public class MatchesLiveFragment_ViewBinding implements Unbinder {
  public MatchesLiveFragment target;
  public View viewBtnAction;

  @UiThread
  public MatchesLiveFragment_ViewBinding(final MatchesLiveFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rvMatches, "field 'recyclerView'", androidx.recyclerview.widget.RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.progressBar, "field 'progressBar'", android.widget.ProgressBar.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvDetail, "field 'tvDetail'", com.norvirex.android.view.TextView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnAction, "field 'btnAction' and method 'filterClicked'");
    target.btnAction = Utils.castView(view, com.norvirex.norvirex.R.id.btnAction, "field 'btnAction'", com.norvirex.android.view.Button.class);
    viewBtnAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClicked();
      }
    });
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivImage, "field 'ivImage'", android.widget.ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class);
    target.viewLocation = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.viewLocation, "field 'viewLocation'", android.widget.LinearLayout.class);
    target.tvChangeLocation = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvChangeLocation, "field 'tvChangeLocation'", com.norvirex.android.view.TextView.class);
    target.layRoot = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layRoot, "field 'layRoot'", android.widget.RelativeLayout.class);
    target.tvPostLocation = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPostLocation, "field 'tvPostLocation'", com.norvirex.android.view.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchesLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.btnAction = null;
    target.ivImage = null;
    target.mSwipeRefreshLayout = null;
    target.viewLocation = null;
    target.tvChangeLocation = null;
    target.layRoot = null;
    target.tvPostLocation = null;

    viewBtnAction.setOnClickListener(null);
    viewBtnAction = null;
  }
}
