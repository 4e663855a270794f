/*
 * Binds and unbinds the view fields of OverCompleteFragment. The constructor looks up each view in
 * the inflated source and writes it into a field of the target. unbind later nulls those same
 * fields and drops its own reference to the target. The binder is used once: construct it after
 * the layout is inflated, then call unbind at most once when the views go away.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * Binds each view field of OverCompleteFragment from the inflated layout and clears them again in
 * unbind. Some ids come from the com.norvirex.andhra R class and the rest from
 * com.norvirex.norvirex R.
 */
public class OverCompleteFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bindings are live. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  public OverCompleteFragment target;

  @UiThread
  public OverCompleteFragment_ViewBinding(OverCompleteFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that names the quoted field when the id is
    // missing from the layout or the view has the wrong class. Every view listed here must
    // therefore exist in the layout.
    target.btnStartNextOver = Utils.findRequiredViewAsType(source, R.id.btnStartNextOver, "field 'btnStartNextOver'", Button.class);
    target.btnContinueThisOver = Utils.findRequiredViewAsType(source, R.id.btnContinueThisOver, "field 'btnContinueThisOver'", Button.class);
    target.tvEntOver = Utils.findRequiredViewAsType(source, R.id.tvEntOver, "field 'tvEntOver'", TextView.class);
    target.tvRuns = Utils.findRequiredViewAsType(source, R.id.tvRuns, "field 'tvRuns'", TextView.class);
    target.tvWickets = Utils.findRequiredViewAsType(source, R.id.tvWickets, "field 'tvWickets'", TextView.class);
    target.tvExtras = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvExtras, "field 'tvExtras'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvScoreTitle = Utils.findRequiredViewAsType(source, R.id.tvScoreTitle, "field 'tvScoreTitle'", TextView.class);
    target.tvStriker = Utils.findRequiredViewAsType(source, R.id.tvStriker, "field 'tvStriker'", TextView.class);
    target.tvNonStriker = Utils.findRequiredViewAsType(source, R.id.tvNonStriker, "field 'tvNonStriker'", TextView.class);
    target.tvBowler = Utils.findRequiredViewAsType(source, R.id.tvBowler, "field 'tvBowler'", TextView.class);
    target.tvStrikerScore = Utils.findRequiredViewAsType(source, R.id.tvStrikerScore, "field 'tvStrikerScore'", TextView.class);
    target.tvNonStrikerScore = Utils.findRequiredViewAsType(source, R.id.tvNonStrikerScore, "field 'tvNonStrikerScore'", TextView.class);
    target.tvBowlerScore = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvBowlerScore, "field 'tvBowlerScore'", TextView.class);
    target.ivSettings = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    // The field tvTitle is filled from the view with id tvUserName. Only the quoted description
    // uses the field name.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvTitle'", TextView.class);
    target.layStriker = Utils.findRequiredViewAsType(source, R.id.layStriker, "field 'layStriker'", LinearLayout.class);
    target.layNonStriker = Utils.findRequiredViewAsType(source, R.id.layNonStriker, "field 'layNonStriker'", LinearLayout.class);
    target.layBowler = Utils.findRequiredViewAsType(source, R.id.layBowler, "field 'layBowler'", LinearLayout.class);
    target.recyclerviewBalls = Utils.findRequiredViewAsType(source, R.id.recyclerviewBalls, "field 'recyclerviewBalls'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverCompleteFragment target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference to the target before clearing the fields, so it no longer
    // holds the fragment once unbind returns.
    this.target = null;

    // Nulling every field releases the views, so the fragment holds no view references after
    // unbind.
    target.btnStartNextOver = null;
    target.btnContinueThisOver = null;
    target.tvEntOver = null;
    target.tvRuns = null;
    target.tvWickets = null;
    target.tvExtras = null;
    target.tvScore = null;
    target.tvScoreTitle = null;
    target.tvStriker = null;
    target.tvNonStriker = null;
    target.tvBowler = null;
    target.tvStrikerScore = null;
    target.tvNonStrikerScore = null;
    target.tvBowlerScore = null;
    target.ivSettings = null;
    target.tvTitle = null;
    target.layStriker = null;
    target.layNonStriker = null;
    target.layBowler = null;
    target.recyclerviewBalls = null;
  }
}
