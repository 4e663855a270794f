// Generated from src/main/res/layout/vk_dialog_alternative_provider.xml, as the Android build generates view bindings.
package com.evtetra.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evtetra.sdk.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class VkDialogAlternativeProviderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icBackButton;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final ConstraintLayout clButtonContainer;

  @NonNull
  public final ImageView ivProviderIcon;

  @NonNull
  public final TextView tvContinueWithProvider;

  @NonNull
  public final TextView tvProviderRemainingTime;

  @NonNull
  public final TextView tvContinueWithSms;

  @NonNull
  public final TextView tvSmsRemainingTime;

  private VkDialogAlternativeProviderBinding(@NonNull LinearLayout rootView, @NonNull ImageView icBackButton, @NonNull TextView tvTitle, @NonNull TextView tvDescription, @NonNull ConstraintLayout clButtonContainer, @NonNull ImageView ivProviderIcon, @NonNull TextView tvContinueWithProvider, @NonNull TextView tvProviderRemainingTime, @NonNull TextView tvContinueWithSms, @NonNull TextView tvSmsRemainingTime) {
    this.rootView = rootView;
    this.icBackButton = icBackButton;
    this.tvTitle = tvTitle;
    this.tvDescription = tvDescription;
    this.clButtonContainer = clButtonContainer;
    this.ivProviderIcon = ivProviderIcon;
    this.tvContinueWithProvider = tvContinueWithProvider;
    this.tvProviderRemainingTime = tvProviderRemainingTime;
    this.tvContinueWithSms = tvContinueWithSms;
    this.tvSmsRemainingTime = tvSmsRemainingTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkDialogAlternativeProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkDialogAlternativeProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vk_dialog_alternative_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkDialogAlternativeProviderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.icBackButton;
      ImageView icBackButton = ViewBindings.findChildViewById(rootView, id);
      if (icBackButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.clButtonContainer;
      ConstraintLayout clButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (clButtonContainer == null) {
        break missingId;
      }

      id = R.id.ivProviderIcon;
      ImageView ivProviderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProviderIcon == null) {
        break missingId;
      }

      id = R.id.tvContinueWithProvider;
      TextView tvContinueWithProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueWithProvider == null) {
        break missingId;
      }

      id = R.id.tvProviderRemainingTime;
      TextView tvProviderRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderRemainingTime == null) {
        break missingId;
      }

      id = R.id.tvContinueWithSms;
      TextView tvContinueWithSms = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueWithSms == null) {
        break missingId;
      }

      id = R.id.tvSmsRemainingTime;
      TextView tvSmsRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsRemainingTime == null) {
        break missingId;
      }

      return new VkDialogAlternativeProviderBinding((LinearLayout) rootView, icBackButton, tvTitle, tvDescription, clButtonContainer, ivProviderIcon, tvContinueWithProvider, tvProviderRemainingTime, tvContinueWithSms, tvSmsRemainingTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
