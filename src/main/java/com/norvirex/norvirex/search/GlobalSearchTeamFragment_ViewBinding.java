/*
 * Implements ButterKnife's Unbinder for GlobalSearchTeamFragment. The constructor finds each
 * required view in the inflated layout and writes it into the fragment's fields. unbind nulls
 * those fields and the stored target. The fragment creates this binding in onCreateView and
 * unbinds it in onDestroyView, each once per view.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;

public class GlobalSearchTeamFragment_ViewBinding implements Unbinder {
  public GlobalSearchTeamFragment target;

  @UiThread
  public GlobalSearchTeamFragment_ViewBinding(GlobalSearchTeamFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalSearchTeamFragment target = this.target;
    // Nulling target marks the binding as spent, so a second unbind fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txt_error = null;
    target.progressBar = null;
    target.swipeLayout = null;
  }
}
