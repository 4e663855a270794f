// Generated from src/main/res/layout/vk_fragment_otp_success.xml, as the Android build generates view bindings.
package com.evtetra.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * Binds the vk_fragment_otp_success layout: a LinearLayout root with two required text views.
 */
public final class VkFragmentOtpSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null, as is tvRedirectMessage, since bind constructs only after both lookups succeed.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvRedirectMessage;

  /**
   * Private; reached only from bind.
   */
  private VkFragmentOtpSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvRedirectMessage) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvRedirectMessage = tvRedirectMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkFragmentOtpSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkFragmentOtpSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the layout root; attaching is done below only when requested.
    View root = inflater.inflate(R.layout.vk_fragment_otp_success, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkFragmentOtpSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With two lookups, the error names R.id.tvTitle if the title is absent, otherwise
    // R.id.tvRedirectMessage.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvRedirectMessage;
      TextView tvRedirectMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRedirectMessage == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout.
      return new VkFragmentOtpSuccessBinding((LinearLayout) rootView, tvTitle, tvRedirectMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
