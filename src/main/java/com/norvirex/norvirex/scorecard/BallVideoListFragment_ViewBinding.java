/*
 * Binds the title, close icon and clip list of a BallVideoListFragment from its inflated dialog
 * view and nulls them in unbind. No listeners are attached here; the fragment wires the close icon
 * and item clicks itself in onCreateDialog, after binding.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;

public class BallVideoListFragment_ViewBinding implements Unbinder {
  public BallVideoListFragment target;

  @UiThread
  public BallVideoListFragment_ViewBinding(BallVideoListFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.recycleSteams = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleSteams, "field 'recycleSteams'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BallVideoListFragment target = this.target;
    // Clearing the target first makes any second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivClose = null;
    target.recycleSteams = null;
  }
}
