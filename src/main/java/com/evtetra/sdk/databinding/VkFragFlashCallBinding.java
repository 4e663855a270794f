// Generated from src/main/res/layout/vk_frag_flash_call.xml, as the Android build generates view bindings.
package com.evtetra.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Binds the vk_frag_flash_call layout: a LinearLayout root and seven required children, one of
 * them a ProgressBar, found once in bind and then held as final fields.
 */
public final class VkFragFlashCallBinding implements ViewBinding {
  /**
   * Set only after bind has cast the inflated root to LinearLayout, so getRoot returns that
   * narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCountryName;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvPleaseWait;

  /**
   * Declared as ProgressBar, so the generic lookup in bind is assigned to that type; a view with
   * this id of another class would fail there with ClassCastException.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final Button btnCancel;

  /**
   * Only bind calls this, after all seven lookups succeeded, so no field can be null.
   */
  private VkFragFlashCallBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvCountryName, @NonNull TextView tvPhoneNumber, @NonNull TextView tvPleaseWait, @NonNull ProgressBar progressBar, @NonNull TextView tvRemainingTime, @NonNull Button btnCancel) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvCountryName = tvCountryName;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvPleaseWait = tvPleaseWait;
    this.progressBar = progressBar;
    this.tvRemainingTime = tvRemainingTime;
    this.btnCancel = btnCancel;
  }

  /**
   * Overrides ViewBinding.getRoot with a LinearLayout return type, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkFragFlashCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller must place getRoot() in a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkFragFlashCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater from attaching, so the returned view is the layout root and not
    // the parent.
    View root = inflater.inflate(R.layout.vk_frag_flash_call, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkFragFlashCallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and the first null ends the block: with tvTitle present but
    // tvCountryName absent, id is R.id.tvCountryName when the throw runs.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvCountryName;
      TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvPleaseWait;
      TextView tvPleaseWait = ViewBindings.findChildViewById(rootView, id);
      if (tvPleaseWait == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvRemainingTime;
      TextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTime == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      return new VkFragFlashCallBinding((LinearLayout) rootView, tvTitle, tvCountryName, tvPhoneNumber, tvPleaseWait, progressBar, tvRemainingTime, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the resource name, not as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
