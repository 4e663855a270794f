// Generated from src/main/res/layout/vk_fragment_provider.xml, as the Android build generates view bindings.
package com.evtetra.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evtetra.sdk.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds the vk_fragment_provider layout: a ScrollView root with seven required children, including
 * a RecyclerView, a LinearLayout container and several text views, fetched in bind.
 */
public final class VkFragmentProviderBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDescription;

  /**
   * Typed as RecyclerView, so a view with this id of another class fails its assignment in bind
   * with ClassCastException.
   */
  @NonNull
  public final RecyclerView rvProviders;

  /**
   * A LinearLayout container referenced directly, looked up after rvProviders.
   */
  @NonNull
  public final LinearLayout llAlternative;

  @NonNull
  public final TextView tvDontUse;

  @NonNull
  public final TextView tvSeeOtherMethods;

  @NonNull
  public final TextView tvPrivacyInfo;

  /**
   * Private and invoked only by bind after every lookup returned a view, so no field is null.
   */
  private VkFragmentProviderBinding(@NonNull ScrollView rootView, @NonNull TextView tvTitle, @NonNull TextView tvDescription, @NonNull RecyclerView rvProviders, @NonNull LinearLayout llAlternative, @NonNull TextView tvDontUse, @NonNull TextView tvSeeOtherMethods, @NonNull TextView tvPrivacyInfo) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvDescription = tvDescription;
    this.rvProviders = rvProviders;
    this.llAlternative = llAlternative;
    this.tvDontUse = tvDontUse;
    this.tvSeeOtherMethods = tvSeeOtherMethods;
    this.tvPrivacyInfo = tvPrivacyInfo;
  }

  /**
   * Narrows getRoot to ScrollView, matching the cast in bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VkFragmentProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot() to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkFragmentProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root instead of the parent, which only contributes layout params.
    View root = inflater.inflate(R.layout.vk_fragment_provider, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkFragmentProviderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups stop at the first null and id keeps that view's id: if llAlternative is the first
    // missing, the three earlier lookups succeed and R.id.llAlternative is reported.
    missingId: {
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

      id = R.id.rvProviders;
      RecyclerView rvProviders = ViewBindings.findChildViewById(rootView, id);
      if (rvProviders == null) {
        break missingId;
      }

      id = R.id.llAlternative;
      LinearLayout llAlternative = ViewBindings.findChildViewById(rootView, id);
      if (llAlternative == null) {
        break missingId;
      }

      id = R.id.tvDontUse;
      TextView tvDontUse = ViewBindings.findChildViewById(rootView, id);
      if (tvDontUse == null) {
        break missingId;
      }

      id = R.id.tvSeeOtherMethods;
      TextView tvSeeOtherMethods = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeOtherMethods == null) {
        break missingId;
      }

      id = R.id.tvPrivacyInfo;
      TextView tvPrivacyInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyInfo == null) {
        break missingId;
      }

      // ClassCastException if the inflated root is not a ScrollView.
      return new VkFragmentProviderBinding((ScrollView) rootView, tvTitle, tvDescription, rvProviders, llAlternative, tvDontUse, tvSeeOtherMethods, tvPrivacyInfo);
    }
    // Gives a name of the form package:id/llAlternative for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
