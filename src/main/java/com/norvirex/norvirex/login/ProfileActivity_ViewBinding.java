/*
 * Connects ProfileActivity's view fields to the views in its window and later lets go of them. The
 * one-argument constructor takes the activity's decor view as the lookup root and passes it to the
 * two-argument constructor. That constructor resolves each id with Utils.findRequiredViewAsType
 * and assigns the result directly into a field of the activity. unbind reverses this by setting
 * every one of those fields back to null, and it may be called only once per binding instance.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.util.CircularButton;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Both constructors must run on the UI thread and after the activity's content view is set,
 * because each lookup needs the inflated views to already exist.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; a null here means the bindings have already been
   * cleared.
   */
  public ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Searching from the decor view lets a view anywhere in the window be found, not just the
    // children of one layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    // Stored before the lookups so that unbind can reach the activity again.
    this.target = target;

    // Each lookup throws if no view with the id exists under source or if the view is not an
    // instance of the given class; the quoted string names the field in that error. One missing
    // view therefore stops the whole binding and leaves every later field unset.
    target.acCityOrTown = Utils.findRequiredViewAsType(source, R.id.atCityTown, "field 'acCityOrTown'", AutoCompleteTextView.class);
    // Ids come from two R classes, com.norvirex.andhra.R and com.norvirex.norvirex.R; each
    // field must keep the R class its layout id is declared in.
    target.tvBowling = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvBowling, "field 'tvBowling'", TextView.class);
    target.tvBatting = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvBatting, "field 'tvBatting'", TextView.class);
    target.tvAllRounder = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvAllRounder, "field 'tvAllRounder'", TextView.class);
    target.ilayoutfullname = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilFullname, "field 'ilayoutfullname'", TextInputLayout.class);
    target.ilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ilPhoneNumber, "field 'ilPhoneNumber'", TextInputLayout.class);
    target.ilEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilEmail, "field 'ilEmail'", TextInputLayout.class);
    // TextView, EditText, Button, CheckBox, RadioButton and CircleImageView here are the
    // com.norvirex.android.view classes, not the android.widget ones. Each layout element must be
    // of that class or a subclass for the type check to pass.
    target.etFullName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etFullName, "field 'etFullName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etEmail, "field 'etEmail'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.imgBatting = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgBatting, "field 'imgBatting'", CircularButton.class);
    target.imgBowling = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgBowling, "field 'imgBowling'", CircularButton.class);
    target.imgAllRounder = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgAllRounder, "field 'imgAllRounder'", CircularButton.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.ilLocation = Utils.findRequiredViewAsType(source, R.id.ilLocation, "field 'ilLocation'", TextInputLayout.class);
    target.imgVProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVProfilePicture, "field 'imgVProfilePicture'", CircleImageView.class);
    target.tvShowPin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvShowPin, "field 'tvShowPin'", TextView.class);
    target.txtAddPhoto = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtAddPhoto, "field 'txtAddPhoto'", TextView.class);
    // etPromoCode is bound to the view whose id is etReferralCode, so the field name and the
    // layout id differ; renaming either side must keep this pairing.
    target.etPromoCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etReferralCode, "field 'etPromoCode'", EditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.txtLoolLikeStar = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvLookLikeStar, "field 'txtLoolLikeStar'", TextView.class);
    // imgReferralCode is likewise bound to the ivClearReferralCode view rather than to an id with
    // a matching name.
    target.imgReferralCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivClearReferralCode, "field 'imgReferralCode'", ImageView.class);
    target.imgBlurBackground = Utils.findRequiredViewAsType(source, R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
    target.layRaferralCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layRaferralCode, "field 'layRaferralCode'", LinearLayout.class);
    target.lnrApplyCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrApplyCode, "field 'lnrApplyCode'", LinearLayout.class);
    target.radioMale = Utils.findRequiredViewAsType(source, R.id.radioMale, "field 'radioMale'", RadioButton.class);
    target.radioFemale = Utils.findRequiredViewAsType(source, R.id.radioFemale, "field 'radioFemale'", RadioButton.class);
    target.radioNotToSay = Utils.findRequiredViewAsType(source, R.id.radioNotToSay, "field 'radioNotToSay'", RadioButton.class);
    target.tvApplyNow = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvApplyNow, "field 'tvApplyNow'", TextView.class);
    target.tvEmailInfoText = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvEmailInfoText, "field 'tvEmailInfoText'", TextView.class);
    target.cbWhatsappUpdate = Utils.findRequiredViewAsType(source, R.id.cbWhatsappUpdate, "field 'cbWhatsappUpdate'", CheckBox.class);
  }

  /**
   * Nulling the activity's fields drops its references to the view tree, so the activity no longer
   * keeps those views alive after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later unbind call fails at the check above.
    this.target = null;

    target.acCityOrTown = null;
    target.tvBowling = null;
    target.tvBatting = null;
    target.tvAllRounder = null;
    target.ilayoutfullname = null;
    target.ilPhoneNumber = null;
    target.ilEmail = null;
    target.etFullName = null;
    target.etEmail = null;
    target.btnSave = null;
    target.imgBatting = null;
    target.imgBowling = null;
    target.imgAllRounder = null;
    target.layoutNoInternet = null;
    target.ilLocation = null;
    target.imgVProfilePicture = null;
    target.tvShowPin = null;
    target.txtAddPhoto = null;
    target.etPromoCode = null;
    target.edtMobile = null;
    target.txtLoolLikeStar = null;
    target.imgReferralCode = null;
    target.imgBlurBackground = null;
    target.layRaferralCode = null;
    target.lnrApplyCode = null;
    target.radioMale = null;
    target.radioFemale = null;
    target.radioNotToSay = null;
    target.tvApplyNow = null;
    target.tvEmailInfoText = null;
    target.cbWhatsappUpdate = null;
  }
}
