/*
 * Links BowlingStyleFragment's title, description, OK and Cancel buttons and bowling-style grid to
 * the views found under a source view, and clears those fields again on unbind. Each lookup is
 * required, so a missing or mistyped view stops binding with an error that names the field. unbind
 * may run only once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

public class BowlingStyleFragment_ViewBinding implements Unbinder {
  public BowlingStyleFragment target;

  /**
   * Each findRequiredViewAsType finds the id under source and casts it to the given class; the
   * quoted field name appears in the error if that fails.
   */
  @UiThread
  public BowlingStyleFragment_ViewBinding(BowlingStyleFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    // The recycler id comes from a different R class than the other views.
    target.recycleBowlingStyle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_bowling_style, "field 'recycleBowlingStyle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BowlingStyleFragment target = this.target;
    // target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.recycleBowlingStyle = null;
  }
}
