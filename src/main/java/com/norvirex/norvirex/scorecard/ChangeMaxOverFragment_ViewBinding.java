/*
 * Links ChangeMaxOverFragment's over spinner, OK and Cancel buttons and two message texts to the
 * views found under a source view, and clears those fields on unbind. Every lookup is required, so
 * an absent or mistyped view stops binding with an error naming the field. unbind may run only
 * once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class ChangeMaxOverFragment_ViewBinding implements Unbinder {
  public ChangeMaxOverFragment target;

  @UiThread
  public ChangeMaxOverFragment_ViewBinding(ChangeMaxOverFragment target, View source) {
    this.target = target;

    target.spOverPicker = Utils.findRequiredViewAsType(source, R.id.spOverPicker, "field 'spOverPicker'", Spinner.class);
    // The button and first message ids come from a different R class than the spinner and second
    // message.
    target.btnOk = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvMessage1 = Utils.findRequiredViewAsType(source, R.id.tvMessage1, "field 'tvMessage1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeMaxOverFragment target = this.target;
    // target is cleared immediately after this check, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spOverPicker = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.tvMessage = null;
    target.tvMessage1 = null;
  }
}
