/*
 * Finds the player-profile editing screen's views under a root view and stores each one in a field
 * of the activity, then clears those fields again on unbind. The one-argument constructor uses the
 * activity window's decor view as that root, and the two-argument constructor does every lookup. A
 * binding can be unbound only once, because unbind clears the stored activity and throws on any
 * later call.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.google.android.material.textfield.TextInputLayout;

public class EditPlayerProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind, then null, which is how unbind detects a
   * repeated call.
   */
  public EditPlayerProfileActivity target;

  @UiThread
  public EditPlayerProfileActivity_ViewBinding(EditPlayerProfileActivity target) {
    // Searches the whole window, so the activity's content view must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPlayerProfileActivity_ViewBinding(EditPlayerProfileActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent under source or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.edtPlayerName = Utils.findRequiredViewAsType(source, R.id.edt_playerName, "field 'edtPlayerName'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    // Ids here come from both the com.norvirex.andhra and com.norvirex.norvirex R classes, so the
    // view under source must carry the id from the exact class each line reads.
    target.etEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etEmail, "field 'etEmail'", EditText.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnDone'", Button.class);
    target.imgVPlayerProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVPlayerProfilePicture, "field 'imgVPlayerProfilePicture'", CircleImageView.class);
    target.ilName = Utils.findRequiredViewAsType(source, R.id.input_playerName, "field 'ilName'", TextInputLayout.class);
    target.ilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ilPhoneNumber, "field 'ilPhoneNumber'", TextInputLayout.class);
    target.ilEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilEmail, "field 'ilEmail'", TextInputLayout.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.rel_player = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rel_player, "field 'rel_player'", LinearLayout.class);
    target.rel_team = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rel_team, "field 'rel_team'", RelativeLayout.class);
    target.spCountryPicker = Utils.findRequiredViewAsType(source, R.id.spCountryPicker, "field 'spCountryPicker'", AppCompatSpinner.class);
    target.tvWeWillSendSms = Utils.findRequiredViewAsType(source, R.id.tvWeWillSendSms, "field 'tvWeWillSendSms'", TextView.class);
    target.ivCountryCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivCountryCode, "field 'ivCountryCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPlayerProfileActivity target = this.target;
    // Reading and nulling the field before clearing the views makes a second unbind throw instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every view bound above, keeping the same set as the
    // constructor.
    target.edtPlayerName = null;
    target.etPhoneNumber = null;
    target.etEmail = null;
    target.btnDone = null;
    target.imgVPlayerProfilePicture = null;
    target.ilName = null;
    target.ilPhoneNumber = null;
    target.ilEmail = null;
    target.tvCountryCode = null;
    target.rel_player = null;
    target.rel_team = null;
    target.spCountryPicker = null;
    target.tvWeWillSendSms = null;
    target.ivCountryCode = null;
  }
}
