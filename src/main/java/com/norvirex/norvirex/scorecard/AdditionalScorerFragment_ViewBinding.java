/*
 * Binds the done button of an AdditionalScorerFragment from a given root view and clears it again
 * in unbind; the fragment attaches the button's click listener itself. The lookup throws if the id
 * is missing or the view is not a Button.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

public class AdditionalScorerFragment_ViewBinding implements Unbinder {
  public AdditionalScorerFragment target;

  @UiThread
  public AdditionalScorerFragment_ViewBinding(AdditionalScorerFragment target, View source) {
    this.target = target;

    target.btnAdditionalScorerDone = Utils.findRequiredViewAsType(source, R.id.btnAdditionalScorerDone, "field 'btnAdditionalScorerDone'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdditionalScorerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdditionalScorerDone = null;
  }
}
