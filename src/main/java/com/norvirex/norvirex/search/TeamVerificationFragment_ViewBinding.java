/*
 * Assigns each annotated view field of the fragment from the inflated dialog layout and clears
 * those fields again on unbind. The constructor runs once per bind, and unbind may run only once
 * after that.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.google.android.material.textfield.TextInputLayout;

public class TeamVerificationFragment_ViewBinding implements Unbinder {
  public TeamVerificationFragment target;

  /**
   * findRequiredViewAsType fails if the id is absent from the layout or if the view has another
   * type, and the quoted field name appears in that error.
   */
  @UiThread
  public TeamVerificationFragment_ViewBinding(TeamVerificationFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.ilCode = Utils.findRequiredViewAsType(source, R.id.ilCode, "field 'ilCode'", TextInputLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.ilEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilEmail, "field 'ilEmail'", TextInputLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etEmail, "field 'etEmail'", EditText.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", Button.class);
    target.btnResendCode = Utils.findRequiredViewAsType(source, R.id.btnResendCode, "field 'btnResendCode'", Button.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.recyclePlayers = Utils.findRequiredViewAsType(source, R.id.recyclePlayers, "field 'recyclePlayers'", RecyclerView.class);
    target.layNumber = Utils.findRequiredViewAsType(source, R.id.layNumber, "field 'layNumber'", LinearLayout.class);
    target.tvSelectedPlayerInfo = Utils.findRequiredViewAsType(source, R.id.tvSelectedPlayerInfo, "field 'tvSelectedPlayerInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamVerificationFragment target = this.target;
    // A second unbind finds target already null and throws, so unbinding is a one-time step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the fragment's references to the views, so the fragment no
    // longer holds the dialog's hierarchy.
    target.tvTitle = null;
    target.tvDesc = null;
    target.ilCode = null;
    target.etCode = null;
    target.ilEmail = null;
    target.etEmail = null;
    target.btnVerify = null;
    target.btnResendCode = null;
    target.ivClose = null;
    target.recyclePlayers = null;
    target.layNumber = null;
    target.tvSelectedPlayerInfo = null;
  }
}
