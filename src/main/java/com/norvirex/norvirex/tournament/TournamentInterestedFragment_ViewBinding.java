/*
 * Finds the dialog's OK and Cancel buttons and its interest text field in the given source view
 * and stores them in the fragment. Unbind clears all three fields and makes this binding unusable.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;

public class TournamentInterestedFragment_ViewBinding implements Unbinder {
  public TournamentInterestedFragment target;

  @UiThread
  public TournamentInterestedFragment_ViewBinding(TournamentInterestedFragment target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails at bind time, with
    // the quoted field name in the message.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.edtTournamentInterest = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtTournamentInterest, "field 'edtTournamentInterest'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TournamentInterestedFragment target = this.target;
    // Only the first unbind succeeds; any later call throws, because target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.edtTournamentInterest = null;
  }
}
