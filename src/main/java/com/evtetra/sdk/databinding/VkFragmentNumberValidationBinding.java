// Generated from src/main/res/layout/vk_fragment_number_validation.xml, as the Android build generates view bindings.
package com.evtetra.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * Binds the vk_fragment_number_validation layout: a ScrollView root and thirteen required
 * descendants, among them two LinearLayout containers, an EditText for input and a send button,
 * each fetched once in bind.
 */
public final class VkFragmentNumberValidationBinding implements ViewBinding {
  /**
   * The ScrollView root; getRoot returns it with that type, matching the cast in bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCountryCodeHeader;

  /**
   * A LinearLayout reference, held like the text views; the lookup returns any view with this id,
   * and a view of another class fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout llCountry;

  @NonNull
  public final TextView tvCountryName;

  @NonNull
  public final TextView tvPhoneCode;

  @NonNull
  public final TextView tvPhoneNumberHeader;

  /**
   * The one editable field in this binding; callers read its current text through this reference
   * rather than looking it up again.
   */
  @NonNull
  public final EditText edtPhoneNumber;

  @NonNull
  public final TextView tvDescription;

  /**
   * A second LinearLayout container, looked up after tvDescription and before tvSmsDescription.
   */
  @NonNull
  public final LinearLayout llInbound;

  @NonNull
  public final TextView tvSmsDescription;

  @NonNull
  public final TextView tvRedirect;

  @NonNull
  public final TextView tvChargeDescription;

  @NonNull
  public final Button btnSend;

  /**
   * Private and called only by bind after all thirteen lookups returned views, so every field is
   * non-null from here on.
   */
  private VkFragmentNumberValidationBinding(@NonNull ScrollView rootView, @NonNull TextView tvTitle, @NonNull TextView tvCountryCodeHeader, @NonNull LinearLayout llCountry, @NonNull TextView tvCountryName, @NonNull TextView tvPhoneCode, @NonNull TextView tvPhoneNumberHeader, @NonNull EditText edtPhoneNumber, @NonNull TextView tvDescription, @NonNull LinearLayout llInbound, @NonNull TextView tvSmsDescription, @NonNull TextView tvRedirect, @NonNull TextView tvChargeDescription, @NonNull Button btnSend) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvCountryCodeHeader = tvCountryCodeHeader;
    this.llCountry = llCountry;
    this.tvCountryName = tvCountryName;
    this.tvPhoneCode = tvPhoneCode;
    this.tvPhoneNumberHeader = tvPhoneNumberHeader;
    this.edtPhoneNumber = edtPhoneNumber;
    this.tvDescription = tvDescription;
    this.llInbound = llInbound;
    this.tvSmsDescription = tvSmsDescription;
    this.tvRedirect = tvRedirect;
    this.tvChargeDescription = tvChargeDescription;
    this.btnSend = btnSend;
  }

  /**
   * Narrows the ViewBinding return type from View to ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VkFragmentNumberValidationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkFragmentNumberValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the returned view is the layout root; a non-null parent only supplies layout
    // params at this point.
    View root = inflater.inflate(R.layout.vk_fragment_number_validation, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkFragmentNumberValidationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Thirteen lookups run in declaration order and stop at the first null; if only btnSend is
    // missing, the twelve before it succeed and id is R.id.btnSend when control reaches the throw,
    // so the error always names the earliest missing view.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvCountryCodeHeader;
      TextView tvCountryCodeHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCodeHeader == null) {
        break missingId;
      }

      id = R.id.llCountry;
      LinearLayout llCountry = ViewBindings.findChildViewById(rootView, id);
      if (llCountry == null) {
        break missingId;
      }

      id = R.id.tvCountryName;
      TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.tvPhoneCode;
      TextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCode == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumberHeader;
      TextView tvPhoneNumberHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumberHeader == null) {
        break missingId;
      }

      id = R.id.edtPhoneNumber;
      EditText edtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.llInbound;
      LinearLayout llInbound = ViewBindings.findChildViewById(rootView, id);
      if (llInbound == null) {
        break missingId;
      }

      id = R.id.tvSmsDescription;
      TextView tvSmsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsDescription == null) {
        break missingId;
      }

      id = R.id.tvRedirect;
      TextView tvRedirect = ViewBindings.findChildViewById(rootView, id);
      if (tvRedirect == null) {
        break missingId;
      }

      id = R.id.tvChargeDescription;
      TextView tvChargeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeDescription == null) {
        break missingId;
      }

      id = R.id.btnSend;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // ClassCastException here if the inflated root is not a ScrollView, even when every child
      // lookup succeeded.
      return new VkFragmentNumberValidationBinding((ScrollView) rootView, tvTitle, tvCountryCodeHeader, llCountry, tvCountryName, tvPhoneCode, tvPhoneNumberHeader, edtPhoneNumber, tvDescription, llInbound, tvSmsDescription, tvRedirect, tvChargeDescription, btnSend);
    }
    // Turns the int id into a name of the form package:id/btnSend for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, not a Resources exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
