/*
 * Connects MatchDelayDialogFragment's fields to views in an inflated layout and later clears them.
 * The constructor looks up each id in the given view and assigns the typed result, and unbind
 * nulls every field and may run only once.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;

public class MatchDelayDialogFragment_ViewBinding implements Unbinder {
  public MatchDelayDialogFragment target;

  @UiThread
  public MatchDelayDialogFragment_ViewBinding(MatchDelayDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbWetOutField = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbWetOutField, "field 'rbWetOutField'", RadioButton.class);
    target.rbRain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbRain, "field 'rbRain'", RadioButton.class);
    target.rbBadLight = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbBadLight, "field 'rbBadLight'", RadioButton.class);
    target.rbWicketNotReady = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbWicketNotReady, "field 'rbWicketNotReady'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, R.id.rbOther, "field 'rbOther'", RadioButton.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtDesc, "field 'edtDesc'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchDelayDialogFragment target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding no longer holds the fragment.
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.radioGroup = null;
    target.rbWetOutField = null;
    target.rbRain = null;
    target.rbBadLight = null;
    target.rbWicketNotReady = null;
    target.rbOther = null;
    target.edtDesc = null;
  }
}
