/*
 * Connects the views of a MatchesFragmentHomeChild layout to the fragment's fields and clears them
 * again. The constructor looks up each id in the given root view with the ButterKnife helper
 * methods, which fail when a required view is missing or has the wrong type. unbind sets every
 * bound field back to null and uses the stored target as a one-time flag, so a second call throws
 * instead of clearing anything again.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

public class MatchesFragmentHomeChild_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it to detect a repeated call.
   */
  public MatchesFragmentHomeChild target;

  @UiThread
  public MatchesFragmentHomeChild_ViewBinding(MatchesFragmentHomeChild target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Bound as a plain View, so no type check is made for this field.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
    target.btnActionSecondary = Utils.findRequiredViewAsType(source, R.id.btnActionSecondary, "field 'btnActionSecondary'", Button.class);
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.layRoot, "field 'layRoot'", RelativeLayout.class);
    target.viewLocation = Utils.findRequiredViewAsType(source, R.id.viewLocation, "field 'viewLocation'", LinearLayout.class);
    target.tvPostLocation = Utils.findRequiredViewAsType(source, R.id.tvPostLocation, "field 'tvPostLocation'", TextView.class);
    target.tvChangeLocation = Utils.findRequiredViewAsType(source, R.id.tvChangeLocation, "field 'tvChangeLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchesFragmentHomeChild target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call finds null
    // and throws.
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
    target.btnActionSecondary = null;
    target.layRoot = null;
    target.viewLocation = null;
    target.tvPostLocation = null;
    target.tvChangeLocation = null;
  }
}
