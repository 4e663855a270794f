/*
 * Binds MatchMVPFragment's five view fields from an inflated layout and clears them again. The
 * constructor looks up each id in source and assigns it to the matching field, failing when a view
 * is missing or has the wrong type. unbind sets the same fields to null and works only once, since
 * a second call finds target already null and throws.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class MatchMVPFragment_ViewBinding implements Unbinder {
  public MatchMVPFragment target;

  @UiThread
  public MatchMVPFragment_ViewBinding(MatchMVPFragment target, View source) {
    this.target = target;

    target.tvMvpError = Utils.findRequiredViewAsType(source, R.id.tvMvpError, "field 'tvMvpError'", TextView.class);
    target.layMvpTitle = Utils.findRequiredViewAsType(source, R.id.layMvpTitle, "field 'layMvpTitle'", LinearLayout.class);
    target.tvMvpCalculation = Utils.findRequiredViewAsType(source, R.id.tvMvpCalculation, "field 'tvMvpCalculation'", TextView.class);
    // Unlike the other ids, layHeader is resolved from com.norvirex.andhra.R.
    target.layHeader = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layHeader, "field 'layHeader'", LinearLayout.class);
    target.recycleMVPPlayer = Utils.findRequiredViewAsType(source, R.id.recycle_MVPPlayer, "field 'recycleMVPPlayer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchMVPFragment target = this.target;
    // Clearing target first marks the binding as spent, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMvpError = null;
    target.layMvpTitle = null;
    target.tvMvpCalculation = null;
    target.layHeader = null;
    target.recycleMVPPlayer = null;
  }
}
