/*
 * Binds the views of the sign-up layout to fields on SignUpActivity and later clears those fields.
 * Construction looks up each view by resource id under a source view and assigns it to the
 * matching activity field. unbind nulls the same fields and drops the stored target. The
 * one-argument constructor searches the activity's window, so the layout must already be set when
 * it runs. Calling unbind a second time throws, because the first call clears target.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.google.android.material.textfield.TextInputLayout;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity later; a null value marks the bindings as already
   * cleared.
   */
  public SignUpActivity target;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's whole
    // hierarchy can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException when the id is absent from the source hierarchy
    // or the view has a different type, and the quoted text names the field in that message, so a
    // layout missing any of these ids fails here rather than later with a null field.
    target.spCountryPicker = Utils.findRequiredViewAsType(source, R.id.spCountryPicker, "field 'spCountryPicker'", AppCompatSpinner.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.tvTermOfService = Utils.findRequiredViewAsType(source, R.id.tvTermOfService, "field 'tvTermOfService'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    // Ids come from several generated R classes, partly through the imported one and partly fully
    // qualified; each only has to match a view id inflated into this same hierarchy.
    target.btnLoginWithSMS = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLoginWithSMS, "field 'btnLoginWithSMS'", TextView.class);
    target.btnPin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnPin, "field 'btnPin'", TextView.class);
    target.btnLater = Utils.findRequiredViewAsType(source, R.id.btnLater, "field 'btnLater'", Button.class);
    target.btnPhoneNumber = Utils.findRequiredViewAsType(source, R.id.btnPhoneNumber, "field 'btnPhoneNumber'", Button.class);
    // This id comes from yet another package's R class; the lookup depends only on the numeric id
    // matching a view here.
    target.scrollView = Utils.findRequiredViewAsType(source, com.lanbeto.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layoutSignUp = Utils.findRequiredViewAsType(source, R.id.layoutSignUp, "field 'layoutSignUp'", LinearLayout.class);
    target.lnrCallVerify = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrCallVerify, "field 'lnrCallVerify'", LinearLayout.class);
    target.lottieAnim = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lottieAnim, "field 'lottieAnim'", LottieAnimationView.class);
    target.tvCallVerifyMessage = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCallVerifyMessage, "field 'tvCallVerifyMessage'", TextView.class);
    target.tvLoginOptions = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvLoginOptions, "field 'tvLoginOptions'", TextView.class);
    target.layoutPhoneNumber = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutPhoneNumber, "field 'layoutPhoneNumber'", LinearLayout.class);
    target.ilEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilEmail, "field 'ilEmail'", TextInputLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etEmail, "field 'etEmail'", EditText.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    target.layTimer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layTimer, "field 'layTimer'", LinearLayout.class);
    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btnTryAgain, "field 'btnTryAgain'", TextView.class);
    target.btnWhatsApp = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnWhatsApp, "field 'btnWhatsApp'", Button.class);
    target.btnMobile = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnMobile, "field 'btnMobile'", Button.class);
    target.btnEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnEmail, "field 'btnEmail'", Button.class);
    target.layLoginOptions = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layLoginOptions, "field 'layLoginOptions'", LinearLayout.class);
    target.layCountryPicker = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layCountryPicker, "field 'layCountryPicker'", LinearLayout.class);
    target.layTeams = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layTeams, "field 'layTeams'", LinearLayout.class);
    // ivBack is the only ImageView binding; the remaining fields are text views, buttons, layouts,
    // a spinner, an input layout and an animation view.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.layWhatsapp = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layWhatsapp, "field 'layWhatsapp'", LinearLayout.class);
    target.layMobile = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layMobile, "field 'layMobile'", LinearLayout.class);
    target.layEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layEmail, "field 'layEmail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity that may
    // have been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above already sees a cleared state even
    // if a later step fails.
    this.target = null;

    // Drops the activity's references to its views so they are not reachable through the activity
    // after unbinding.
    target.spCountryPicker = null;
    target.tvCountryCode = null;
    target.tvTermOfService = null;
    target.etPhoneNumber = null;
    target.btnDone = null;
    target.btnLoginWithSMS = null;
    target.btnPin = null;
    target.btnLater = null;
    target.btnPhoneNumber = null;
    target.scrollView = null;
    target.layoutNoInternet = null;
    target.layoutSignUp = null;
    target.lnrCallVerify = null;
    target.lottieAnim = null;
    target.tvCallVerifyMessage = null;
    target.tvLoginOptions = null;
    target.layoutPhoneNumber = null;
    target.ilEmail = null;
    target.etEmail = null;
    target.tvTimer = null;
    target.layTimer = null;
    target.btnTryAgain = null;
    target.btnWhatsApp = null;
    target.btnMobile = null;
    target.btnEmail = null;
    target.layLoginOptions = null;
    target.layCountryPicker = null;
    target.layTeams = null;
    target.ivBack = null;
    target.layWhatsapp = null;
    target.layMobile = null;
    target.layEmail = null;
  }
}
