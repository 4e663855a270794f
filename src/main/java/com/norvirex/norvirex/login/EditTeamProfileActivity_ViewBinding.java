/*
 * Binds the team-profile editing screen's views to fields of the activity and clears them on
 * unbind. The one-argument constructor uses the window's decor view as the root, and the other
 * constructor resolves each required view by id and class. unbind nulls the stored activity first,
 * so it works once and throws after that.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.google.android.material.textfield.TextInputLayout;

public class EditTeamProfileActivity_ViewBinding implements Unbinder {
  public EditTeamProfileActivity target;

  @UiThread
  public EditTeamProfileActivity_ViewBinding(EditTeamProfileActivity target) {
    // The window's content must already hold these views, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTeamProfileActivity_ViewBinding(EditTeamProfileActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail with the quoted field name.
    // All ids here come from the com.norvirex.andhra R class.
    target.edtSearchName = Utils.findRequiredViewAsType(source, R.id.etSearchName, "field 'edtSearchName'", EditText.class);
    target.acCityOrTown = Utils.findRequiredViewAsType(source, R.id.atCityTown, "field 'acCityOrTown'", AutoCompleteTextView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnDone'", Button.class);
    target.imgVTeamProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVTeamProfilePicture, "field 'imgVTeamProfilePicture'", CircleImageView.class);
    target.ilName = Utils.findRequiredViewAsType(source, R.id.ilName, "field 'ilName'", TextInputLayout.class);
    target.ilLocation = Utils.findRequiredViewAsType(source, R.id.ilLocation, "field 'ilLocation'", TextInputLayout.class);
    target.tvCircleOverlayButton = Utils.findRequiredViewAsType(source, R.id.tvCircleOverlayButton, "field 'tvCircleOverlayButton'", TextView.class);
    target.tvAddTeamLogoText = Utils.findRequiredViewAsType(source, R.id.tvAddTeamLogoText, "field 'tvAddTeamLogoText'", TextView.class);
    target.cbAddMySelf = Utils.findRequiredViewAsType(source, R.id.cbAddMySelf, "field 'cbAddMySelf'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTeamProfileActivity target = this.target;
    // A second call finds the target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference set in the constructor, field for field.
    target.edtSearchName = null;
    target.acCityOrTown = null;
    target.btnDone = null;
    target.imgVTeamProfilePicture = null;
    target.ilName = null;
    target.ilLocation = null;
    target.tvCircleOverlayButton = null;
    target.tvAddTeamLogoText = null;
    target.cbAddMySelf = null;
  }
}
