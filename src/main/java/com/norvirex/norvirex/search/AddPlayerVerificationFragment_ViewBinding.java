/*
 * Looks up each view of the AddPlayerVerificationFragment layout by id and stores it in the
 * matching field of the fragment. unbind later sets every one of those fields back to null. The
 * constructor needs the fragment's inflated view as source, and unbind can run only once per
 * binding. A missing id or wrong view type fails at bind time, with the field name in the message.
 */
package com.norvirex.norvirex.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the AddPlayerVerificationFragment views by id, and clears them again on unbind.
 */
public class AddPlayerVerificationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  public AddPlayerVerificationFragment target;

  @UiThread
  public AddPlayerVerificationFragment_ViewBinding(final AddPlayerVerificationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from source, and it also fails when the view is not of the given class.
    target.btnDontHaveOtpLeft = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnDontHaveOtpLeft, "field 'btnDontHaveOtpLeft'", com.norvirex.android.view.Button.class);
    target.btnDontHaveOtpCenter = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnDontHaveOtpCenter, "field 'btnDontHaveOtpCenter'", com.norvirex.android.view.Button.class);
    target.ivClose = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivClose, "field 'ivClose'", android.widget.ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDesc, "field 'tvDesc'", com.norvirex.android.view.TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.etCode, "field 'etCode'", com.norvirex.android.view.EditText.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnVerify, "field 'btnVerify'", com.norvirex.android.view.Button.class);
    target.ilEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilEmail, "field 'ilEmail'", com.google.android.material.textfield.TextInputLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etEmail, "field 'etEmail'", com.norvirex.android.view.EditText.class);
    target.imgPlayer = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.imgPlayer, "field 'imgPlayer'", com.norvirex.android.view.CircleImageView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvNumber, "field 'tvNumber'", com.norvirex.android.view.TextView.class);
    target.ilCode = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ilCode, "field 'ilCode'", com.google.android.material.textfield.TextInputLayout.class);
    target.btnResendCode = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnResendCode, "field 'btnResendCode'", com.norvirex.android.view.Button.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvPlayerName, "field 'tvPlayerName'", com.norvirex.android.view.TextView.class);
    // Kept as a plain View, so any view type under this id binds.
    target.raw_pin_view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.raw_pin_view, "field 'raw_pin_view'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPlayerVerificationFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so the guard above catches any repeated call.
    this.target = null;

    // Dropping these references means the fragment no longer holds its old views once its view is
    // torn down.
    target.btnDontHaveOtpLeft = null;
    target.btnDontHaveOtpCenter = null;
    target.ivClose = null;
    target.tvDesc = null;
    target.etCode = null;
    target.btnVerify = null;
    target.ilEmail = null;
    target.etEmail = null;
    target.imgPlayer = null;
    target.tvNumber = null;
    target.ilCode = null;
    target.btnResendCode = null;
    target.tvPlayerName = null;
    target.raw_pin_view = null;
    target.tvTitle = null;
  }
}
