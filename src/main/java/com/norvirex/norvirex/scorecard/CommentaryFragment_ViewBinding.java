/*
 * Fills CommentaryFragment's six view fields from an inflated layout by id and clears them again.
 * The constructor fails if any id is absent or its view has the wrong type. unbind nulls the same
 * fields and may be called once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;

public class CommentaryFragment_ViewBinding implements Unbinder {
  public CommentaryFragment target;

  @UiThread
  public CommentaryFragment_ViewBinding(CommentaryFragment target, View source) {
    this.target = target;

    target.relError = Utils.findRequiredViewAsType(source, R.id.rel_error, "field 'relError'", RelativeLayout.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.layNoInternet = Utils.findRequiredViewAsType(source, R.id.layNoInternet, "field 'layNoInternet'", LinearLayout.class);
    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btnTryAgain, "field 'btnTryAgain'", Button.class);
    target.spinnerTeamName = Utils.findRequiredViewAsType(source, R.id.spinnerTeamName, "field 'spinnerTeamName'", Spinner.class);
    target.spinnerCommentaryType = Utils.findRequiredViewAsType(source, R.id.spinnerCommentaryType, "field 'spinnerCommentaryType'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentaryFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relError = null;
    target.txt_error = null;
    target.layNoInternet = null;
    target.btnTryAgain = null;
    target.spinnerTeamName = null;
    target.spinnerCommentaryType = null;
  }
}
