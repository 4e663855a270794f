/*
 * Connects the fifteen view fields of ContactWriteFragment to views found by id under a given root
 * view, and clears them again. The constructor looks up each field as a required view and casts it
 * to the field's declared type. unbind sets the same fields and the stored target to null, so it
 * works once per instance.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.google.android.material.textfield.TextInputLayout;

public class ContactWriteFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  public ContactWriteFragment target;

  @UiThread
  public ContactWriteFragment_ViewBinding(ContactWriteFragment target, View source) {
    this.target = target;

    // Each lookup is required; the quoted field description identifies which field failed.
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtPhone'", EditText.class);
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'edtComment'", EditText.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.ilName = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ilName, "field 'ilName'", TextInputLayout.class);
    target.btnTournament = Utils.findRequiredViewAsType(source, R.id.btnTournament, "field 'btnTournament'", TextView.class);
    target.lnrPlanTournament = Utils.findRequiredViewAsType(source, R.id.lnrPlanTournament, "field 'lnrPlanTournament'", LinearLayout.class);
    target.edtNewMobile = Utils.findRequiredViewAsType(source, R.id.edt_new_mobile, "field 'edtNewMobile'", EditText.class);
    target.edtPrimaryNumber = Utils.findRequiredViewAsType(source, R.id.edt_primary_number, "field 'edtPrimaryNumber'", EditText.class);
    // This field is a plain View, so it is looked up without a type cast.
    target.layoutPaymentStatus = Utils.findRequiredView(source, com.norvirex.andhra.R.id.layoutPaymentStatus, "field 'layoutPaymentStatus'");
    target.lottieView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.lottieView, "field 'lottieView'", LottieAnimationView.class);
    target.tvTournamentMsg = Utils.findRequiredViewAsType(source, R.id.tvTournamentMsg, "field 'tvTournamentMsg'", TextView.class);
    target.ilNewMobile = Utils.findRequiredViewAsType(source, R.id.ilNewMobile, "field 'ilNewMobile'", TextInputLayout.class);
    target.ilMergeNumber = Utils.findRequiredViewAsType(source, R.id.ilMergeNumber, "field 'ilMergeNumber'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactWriteFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no references to the unbound views.
    target.btnSend = null;
    target.edtName = null;
    target.edtPhone = null;
    target.edtComment = null;
    target.txtCount = null;
    target.ilName = null;
    target.btnTournament = null;
    target.lnrPlanTournament = null;
    target.edtNewMobile = null;
    target.edtPrimaryNumber = null;
    target.layoutPaymentStatus = null;
    target.lottieView = null;
    target.tvTournamentMsg = null;
    target.ilNewMobile = null;
    target.ilMergeNumber = null;
  }
}
