/*
 * Connects the views of PlayerRollFragment's dialog layout to its @BindView fields and clears them
 * again. ButterKnife.bind(fragment, view) finds this class by the fragment's class name plus the
 * _ViewBinding suffix and calls the constructor, which looks up each id in the inflated view and
 * casts it to the field's type. unbind then nulls the same fields. The ids and types here must
 * match the fragment's @BindView annotations, including the two 12th-man ids that come from the
 * com.norvirex.norvirex R class.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckableImageView;
import com.norvirex.android.view.CheckableLinearLayout;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;

public class PlayerRollFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  public PlayerRollFragment target;

  @UiThread
  public PlayerRollFragment_ViewBinding(PlayerRollFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name appears in that error, so a mismatched layout fails here at
    // bind time rather than later as a null view.
    target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tvVerify, "field 'tvVerify'", TextView.class);
    target.tvViewProfile = Utils.findRequiredViewAsType(source, R.id.tvViewProfile, "field 'tvViewProfile'", TextView.class);
    target.tvRemove = Utils.findRequiredViewAsType(source, R.id.tvRemove, "field 'tvRemove'", TextView.class);
    target.fmCbKeeper = Utils.findRequiredViewAsType(source, R.id.fmCbKeeper, "field 'fmCbKeeper'", CheckableLinearLayout.class);
    target.fmCbCaptain = Utils.findRequiredViewAsType(source, R.id.fmCbCaptain, "field 'fmCbCaptain'", CheckableLinearLayout.class);
    target.fmCbAdmin = Utils.findRequiredViewAsType(source, R.id.fmCbAdmin, "field 'fmCbAdmin'", CheckableLinearLayout.class);
    target.fmCb12thMan = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.fmCb12thMan, "field 'fmCb12thMan'", CheckableLinearLayout.class);
    target.tvCbKeeper = Utils.findRequiredViewAsType(source, R.id.tvCbKeeper, "field 'tvCbKeeper'", CheckableImageView.class);
    target.tvCbCaptain = Utils.findRequiredViewAsType(source, R.id.tvCbCaptain, "field 'tvCbCaptain'", CheckableImageView.class);
    target.tvCbAdmin = Utils.findRequiredViewAsType(source, R.id.tvCbAdmin, "field 'tvCbAdmin'", CheckableImageView.class);
    target.tvCb12thMan = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCb12thMan, "field 'tvCb12thMan'", CheckableImageView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.ivVerify = Utils.findRequiredViewAsType(source, R.id.ivVerify, "field 'ivVerify'", ImageView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.ivRemove, "field 'ivRemove'", ImageView.class);
    target.imgPlayer = Utils.findRequiredViewAsType(source, R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.layTop = Utils.findRequiredViewAsType(source, R.id.layTop, "field 'layTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerRollFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the view tree be released while the fragment object lives on;
    // any use of these fields after unbind sees null.
    target.tvVerify = null;
    target.tvViewProfile = null;
    target.tvRemove = null;
    target.fmCbKeeper = null;
    target.fmCbCaptain = null;
    target.fmCbAdmin = null;
    target.fmCb12thMan = null;
    target.tvCbKeeper = null;
    target.tvCbCaptain = null;
    target.tvCbAdmin = null;
    target.tvCb12thMan = null;
    target.btnCancel = null;
    target.btnDone = null;
    target.ivVerify = null;
    target.ivRemove = null;
    target.imgPlayer = null;
    target.ivClose = null;
    target.tvPlayerName = null;
    target.layTop = null;
  }
}
