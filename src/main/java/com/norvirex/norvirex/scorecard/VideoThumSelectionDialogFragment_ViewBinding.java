/*
 * Binds the dialog's view fields to the matching views in its inflated layout and clears them
 * again on unbind. The constructor must run with the inflated root before any field is used, and
 * unbind can run only once per binding.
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

public class VideoThumSelectionDialogFragment_ViewBinding implements Unbinder {
  public VideoThumSelectionDialogFragment target;

  /**
   * Each lookup fails with an exception if the id is missing from source or the view has a
   * different type, so the layout must contain all six views.
   */
  @UiThread
  public VideoThumSelectionDialogFragment_ViewBinding(VideoThumSelectionDialogFragment target,
      View source) {
    this.target = target;

    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.tvMatchOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchOver, "field 'tvMatchOver'", TextView.class);
    target.tvSelectReason = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSelectReason, "field 'tvSelectReason'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.etVideoTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etVideoTitle, "field 'etVideoTitle'", EditText.class);
    target.recycleThum = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleThum, "field 'recycleThum'", RecyclerView.class);
  }

  /**
   * Clears this.target first, so a second call finds null and throws "Bindings already cleared."
   * instead of nulling the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoThumSelectionDialogFragment target = this.target;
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
