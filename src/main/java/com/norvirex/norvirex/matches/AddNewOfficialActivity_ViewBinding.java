/*
 * Butter Knife view binding for AddNewOfficialActivity. The constructor looks up each required
 * view under a root view and assigns it to the matching activity field. unbind nulls those same
 * fields and drops the target reference. The one-argument constructor uses the window's decor view
 * as the root, so it can only find the views once the activity's content view is set. A second
 * unbind on the same instance throws, because target is already null by then.
 */
package com.norvirex.norvirex.matches;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the AddNewOfficialActivity views by id, and clears them again on unbind.
 */
public class AddNewOfficialActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, then null; unbind reads it to detect a repeated call.
   */
  public AddNewOfficialActivity target;

  @UiThread
  public AddNewOfficialActivity_ViewBinding(AddNewOfficialActivity target) {
    // The decor view only contains these ids after setContentView, so this form must be called
    // after the layout is inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewOfficialActivity_ViewBinding(final AddNewOfficialActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.etName = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.etSearchName, "field 'etName'", com.norvirex.android.view.EditText.class);
    target.ilName = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ilName, "field 'ilName'", com.google.android.material.textfield.TextInputLayout.class);
    target.ilPhoneNumber = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ilPhoneNumber, "field 'ilPhoneNumber'", com.google.android.material.textfield.TextInputLayout.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.etPhoneNumber, "field 'etPhoneNumber'", com.norvirex.android.view.EditText.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnAdd, "field 'btnAdd'", com.norvirex.android.view.Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnCancel, "field 'btnCancel'", com.norvirex.android.view.Button.class);
    target.imgVPlayerProfilePicture = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.imgVPlayerProfilePicture, "field 'imgVPlayerProfilePicture'", com.norvirex.android.view.CircleImageView.class);
    target.tvCountryCodePicker = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCountryCodePicker, "field 'tvCountryCodePicker'", com.norvirex.android.view.TextView.class);
    target.tvWeWillSendSms = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvWeWillSendSms, "field 'tvWeWillSendSms'", com.norvirex.android.view.TextView.class);
    target.txt_why_phone = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.txt_why_phone, "field 'txt_why_phone'", com.norvirex.android.view.Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewOfficialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the instance counts as unbound from this point on.
    this.target = null;

    // Nulling every field releases the views from the activity object, which can outlive its
    // window.
    target.etName = null;
    target.ilName = null;
    target.ilPhoneNumber = null;
    target.etPhoneNumber = null;
    target.btnAdd = null;
    target.btnCancel = null;
    target.imgVPlayerProfilePicture = null;
    target.tvCountryCodePicker = null;
    target.tvWeWillSendSms = null;
    target.txt_why_phone = null;
  }
}
