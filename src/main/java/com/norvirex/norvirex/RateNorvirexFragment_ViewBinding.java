/*
 * Binds and releases RateNorvirexFragment's annotated view fields: the constructor looks up each
 * id in the inflated source view and assigns it, and unbind sets the fields back to null.
 */
package com.norvirex.norvirex;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;

public class RateNorvirexFragment_ViewBinding implements Unbinder {
  public RateNorvirexFragment target;

  @UiThread
  public RateNorvirexFragment_ViewBinding(RateNorvirexFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so a layout
    // mismatch fails at bind time.
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnNegative, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnPositive, "field 'btnOk'", Button.class);
    target.edtMsg = Utils.findRequiredViewAsType(source, R.id.edtMsg, "field 'edtMsg'", EditText.class);
    target.recycleRatting1 = Utils.findRequiredViewAsType(source, R.id.recycleRatting1, "field 'recycleRatting1'", RecyclerView.class);
    target.recycleRatting2 = Utils.findRequiredViewAsType(source, R.id.recycleRatting2, "field 'recycleRatting2'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateNorvirexFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.edtMsg = null;
    target.recycleRatting1 = null;
    target.recycleRatting2 = null;
  }
}
