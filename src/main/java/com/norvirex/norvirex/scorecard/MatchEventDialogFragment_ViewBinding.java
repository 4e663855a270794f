/*
 * Assigns each view of the match event sheet's layout to the matching field of a
 * MatchEventDialogFragment, and clears those fields again. The only constructor takes the root
 * view explicitly, as the fragment's onCreateView does when it inflates the layout and binds it.
 * Each lookup throws if its id is missing from that root or the view has a different type. unbind
 * forgets the fragment and nulls the same fields, and a second call throws IllegalStateException.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;

public class MatchEventDialogFragment_ViewBinding implements Unbinder {
  public MatchEventDialogFragment target;

  @UiThread
  public MatchEventDialogFragment_ViewBinding(MatchEventDialogFragment target, View source) {
    this.target = target;

    // Ids come from the andhra and norvirex R classes; each must still resolve to a view inside
    // the inflated sheet.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.lnrContact = Utils.findRequiredViewAsType(source, R.id.lnrContact, "field 'lnrContact'", LinearLayout.class);
    // The radio group and each of its buttons are bound separately, and the fragment compares the
    // group's checked id against these same button ids.
    target.radioGroup = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbLunch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbLunch, "field 'rbLunch'", RadioButton.class);
    target.rbTimeOut = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbTimeOut, "field 'rbTimeOut'", RadioButton.class);
    target.rbRain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbRain, "field 'rbRain'", RadioButton.class);
    target.rbTea = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbTea, "field 'rbTea'", RadioButton.class);
    target.rbDrink = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbDrink, "field 'rbDrink'", RadioButton.class);
    target.rbStumps = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbStumps, "field 'rbStumps'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, R.id.rbOther, "field 'rbOther'", RadioButton.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtDesc, "field 'edtDesc'", EditText.class);
    target.tvMatchOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchOver, "field 'tvMatchOver'", TextView.class);
    target.tvSelectReason = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSelectReason, "field 'tvSelectReason'", TextView.class);
    target.tvInfoMsg = Utils.findRequiredViewAsType(source, R.id.tvInfoMsg, "field 'tvInfoMsg'", TextView.class);
  }

  /**
   * Overriding subclasses must call this so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local before the reference is cleared so the fields can still be reached below.
    MatchEventDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here; the two lists have to stay in step
    // when views are added or removed.
    target.btnOk = null;
    target.btnCancel = null;
    target.lnrContact = null;
    target.radioGroup = null;
    target.rbLunch = null;
    target.rbTimeOut = null;
    target.rbRain = null;
    target.rbTea = null;
    target.rbDrink = null;
    target.rbStumps = null;
    target.rbOther = null;
    target.edtDesc = null;
    target.tvMatchOver = null;
    target.tvSelectReason = null;
    target.tvInfoMsg = null;
  }
}
