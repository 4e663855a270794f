/*
 * Finds the video-name dialog's six views in the dialog layout, assigns them to the fragment's
 * fields, and clears them on unbind. Every ID must exist in the inflated view with the stated
 * type, or construction throws an exception naming the field.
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
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

public class VideoNameDialogFragment_ViewBinding implements Unbinder {
  public VideoNameDialogFragment target;

  /**
   * Runs on the main thread. The fragment's onCreateDialog reads all six fields right after
   * binding, so each must be set once this returns.
   */
  @UiThread
  public VideoNameDialogFragment_ViewBinding(VideoNameDialogFragment target, View source) {
    this.target = target;

    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.tvMatchOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchOver, "field 'tvMatchOver'", TextView.class);
    target.tvSelectReason = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSelectReason, "field 'tvSelectReason'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.etVideoTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etVideoTitle, "field 'etVideoTitle'", EditText.class);
    target.recycleThum = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleThum, "field 'recycleThum'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException instead of repeating
    // the work. The views are then dropped so the fragment does not keep them.
    VideoNameDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.tvMatchOver = null;
    target.tvSelectReason = null;
    target.btnCancel = null;
    target.etVideoTitle = null;
    target.recycleThum = null;
  }
}
