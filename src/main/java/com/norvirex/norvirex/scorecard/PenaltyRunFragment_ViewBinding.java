/*
 * Binds and unbinds the view fields of PenaltyRunFragment. The constructor looks up each required
 * view in the inflated source and assigns it to the fragment, and unbind nulls those fields.
 * unbind may be called only once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.R;

public class PenaltyRunFragment_ViewBinding implements Unbinder {
  /**
   * This is non-null only between construction and unbind, and unbind uses it to detect a repeated
   * call.
   */
  public PenaltyRunFragment target;

  @UiThread
  public PenaltyRunFragment_ViewBinding(PenaltyRunFragment target, View source) {
    this.target = target;

    // Any id missing from the layout, or a view of the wrong class, makes this throw with the
    // quoted field name in the message.
    target.btnHelp = Utils.findRequiredViewAsType(source, R.id.btnHelp, "field 'btnHelp'", ImageButton.class);
    target.etRuns = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.etRuns, "field 'etRuns'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbBattingTeam = Utils.findRequiredViewAsType(source, R.id.rbBattingTeam, "field 'rbBattingTeam'", RadioButton.class);
    target.rbBowlingTeam = Utils.findRequiredViewAsType(source, R.id.rbBowlingTeam, "field 'rbBowlingTeam'", RadioButton.class);
    target.btnOk = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PenaltyRunFragment target = this.target;
    // A second unbind throws rather than clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from keeping views after unbind.
    target.btnHelp = null;
    target.etRuns = null;
    target.radioGroup = null;
    target.rbBattingTeam = null;
    target.rbBowlingTeam = null;
    target.btnOk = null;
    target.btnCancel = null;
  }
}
