// Generated from src/main/res/layout/vk_fragment_otp_code.xml, as the Android build generates view bindings.
package com.evtetra.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evtetra.sdk.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds the vk_fragment_otp_code layout: a ScrollView root with seven required children, including
 * an EditText and two buttons, found in bind and held as final fields.
 */
public final class VkFragmentOtpCodeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCheckSms;

  /**
   * The input field; like every public field here it is non-null once a binding exists.
   */
  @NonNull
  public final EditText edtOtpCode;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView tvSmsNotReceived;

  @NonNull
  public final Button btnRetry;

  /**
   * Private so that bind, which checks all seven views first, is the only constructor caller.
   */
  private VkFragmentOtpCodeBinding(@NonNull ScrollView rootView, @NonNull TextView tvTitle, @NonNull TextView tvCheckSms, @NonNull EditText edtOtpCode, @NonNull TextView tvRemainingTime, @NonNull Button btnContinue, @NonNull TextView tvSmsNotReceived, @NonNull Button btnRetry) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvCheckSms = tvCheckSms;
    this.edtOtpCode = edtOtpCode;
    this.tvRemainingTime = tvRemainingTime;
    this.btnContinue = btnContinue;
    this.tvSmsNotReceived = tvSmsNotReceived;
    this.btnRetry = btnRetry;
  }

  /**
   * Returns the root as a ScrollView, the same type bind cast it to.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VkFragmentOtpCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkFragmentOtpCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root rather than the parent; a supplied parent still provides
    // layout params.
    View root = inflater.inflate(R.layout.vk_fragment_otp_code, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or NullPointerException follows.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkFragmentOtpCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id first, so a null result exits with id naming that view: if edtOtpCode is
    // absent, the two lookups before it succeed and R.id.edtOtpCode is reported.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvCheckSms;
      TextView tvCheckSms = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckSms == null) {
        break missingId;
      }

      id = R.id.edtOtpCode;
      EditText edtOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (edtOtpCode == null) {
        break missingId;
      }

      id = R.id.tvRemainingTime;
      TextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTime == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.tvSmsNotReceived;
      TextView tvSmsNotReceived = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsNotReceived == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // ClassCastException if the root is not a ScrollView.
      return new VkFragmentOtpCodeBinding((ScrollView) rootView, tvTitle, tvCheckSms, edtOtpCode, tvRemainingTime, btnContinue, tvSmsNotReceived, btnRetry);
    }
    // Produces a name of the form package:id/edtOtpCode for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
