/*
 * Looks up each view of a VerificationActivity layout, stores it in the activity's fields and
 * hooks five clickable views to the activity's handler methods, then undoes all of it on unbind.
 * The one-argument constructor searches the window's decor view, and the two-argument one searches
 * any root it is given. Every lookup is required: a missing id or a view of another type throws at
 * bind time, naming the field in the message. The clickable views are also kept in this object so
 * that unbind can detach their listeners after the activity's fields are cleared.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

/**
 * Binds VerificationActivity's views and wires the clicks of verify, resend, later, back and log-in-with-PIN.
 */
public class VerificationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null target marks the binding as already released.
   */
  public VerificationActivity target;

  /**
   * Separate references to the five clickable views, so unbind can still reach them to remove
   * their listeners after the activity's fields are nulled.
   */
  public View btnVerifyOtpView;
  public View btnResendView;
  public View btnLaterView;
  public View ivBackView;
  public View btnLoginViaOTPView;

  @UiThread
  public VerificationActivity_ViewBinding(VerificationActivity target) {
    // setContentView must already have run. Otherwise the decor view holds none of these ids and
    // the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the view is missing or has
    // the wrong type.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.ilayoutEnterCode = Utils.findRequiredViewAsType(source, R.id.ilCode, "field 'ilayoutEnterCode'", TextInputLayout.class);
    // The view is found once as a plain View, so the same object can be cast for the field, saved
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btnVerifyOtp, "field 'btnVerifyOtp' and method 'btnVerifyOtp'");
    target.btnVerifyOtp = Utils.castView(view, R.id.btnVerifyOtp, "field 'btnVerifyOtp'", Button.class);
    btnVerifyOtpView = view;
    // ButterKnife's debouncing listener drops any click, on this or another such listener, that
    // arrives before its re-enable runs on the main thread. A double tap therefore calls
    // btnVerifyOtp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnVerifyOtp(clicked);
      }
    });
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnResend, "field 'btnResend' and method 'btnResend'");
    target.btnResend = Utils.castView(view, R.id.btnResend, "field 'btnResend'", TextView.class);
    btnResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnResend(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLater, "field 'btnLater' and method 'btnLater'");
    target.btnLater = Utils.castView(view, R.id.btnLater, "field 'btnLater'", Button.class);
    btnLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnLater(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'ivBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ivBack(clicked);
      }
    });
    // The ids here come from three different R classes. Each must still match an id in the
    // inflated layout, or findRequiredView throws.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnLoginViaOTP, "field 'btnLoginViaOTP' and method 'btnLoginViaOTP'");
    target.btnLoginViaOTP = Utils.castView(view, com.norvirex.norvirex.R.id.btnLoginViaOTP, "field 'btnLoginViaOTP'", Button.class);
    btnLoginViaOTPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnLoginViaOTP(clicked);
      }
    });
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.tvSmsAcknoledge = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSmsAcknoledge, "field 'tvSmsAcknoledge'", TextView.class);
    target.tvActivationCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvActivationCode, "field 'tvActivationCode'", TextView.class);
    target.tvForgotPinMsg = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvForgotPinMsg, "field 'tvForgotPinMsg'", TextView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.GifImageView, "field 'gifImageView'", ImageView.class);
    target.layOr = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layOr, "field 'layOr'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.lanbeto.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
  }

  /**
   * A subclass that overrides unbind must call this one, or the fields and listeners stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is nulled, so the steps below can still
    // clear its views.
    VerificationActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.ilayoutEnterCode = null;
    target.btnVerifyOtp = null;
    target.tvTimer = null;
    target.btnResend = null;
    target.btnLater = null;
    target.ivBack = null;
    target.btnLoginViaOTP = null;
    target.tvPhoneNumber = null;
    target.tvSmsAcknoledge = null;
    target.tvActivationCode = null;
    target.tvForgotPinMsg = null;
    target.gifImageView = null;
    target.layOr = null;
    target.scrollView = null;
    target.layoutNoInternet = null;

    // Detaching removes each listener's reference to the activity, so a late click can no longer
    // reach a handler on an unbound target.
    btnVerifyOtpView.setOnClickListener(null);
    btnVerifyOtpView = null;
    btnResendView.setOnClickListener(null);
    btnResendView = null;
    btnLaterView.setOnClickListener(null);
    btnLaterView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnLoginViaOTPView.setOnClickListener(null);
    btnLoginViaOTPView = null;
  }
}
