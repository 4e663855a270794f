/*
 * Binds the views of BowlingScoreDetailActivity. The one-argument constructor uses the window's
 * decor view as the root, and the two-argument one looks up each required view by id and stores it
 * in the activity's fields. unbind clears those same fields and throws if called a second time.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;

public class BowlingScoreDetailActivity_ViewBinding implements Unbinder {
  public BowlingScoreDetailActivity target;

  @UiThread
  public BowlingScoreDetailActivity_ViewBinding(BowlingScoreDetailActivity target) {
    // Searching from the decor view reaches every view set by setContentView, so binding must
    // happen after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BowlingScoreDetailActivity_ViewBinding(BowlingScoreDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the message names the field.
    target.recyclerBowling = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerBowling'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.img_close = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.img_close, "field 'img_close'", AppCompatImageView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_title, "field 'txt_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BowlingScoreDetailActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerBowling = null;
    target.progressBar = null;
    target.txt_error = null;
    target.img_close = null;
    target.txt_title = null;
  }
}
