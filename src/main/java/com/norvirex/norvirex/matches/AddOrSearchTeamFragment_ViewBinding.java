/*
 * Binds and unbinds the views of a team add-or-search screen on an AddOrSearchTeamFragment. The
 * constructor resolves each view by id under a root view and stores it in the matching fragment
 * field, including a RecyclerView for team logos and an auto-complete city field. unbind()
 * reverses this by nulling every field it set, so the fragment keeps no views after its layout is
 * gone.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.AutoCompleteTextView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Keeps the fragment being bound. The field becomes null after the first unbind(), and that null
 * value is what makes a repeated call fail.
 */
public class AddOrSearchTeamFragment_ViewBinding implements Unbinder {
  public AddOrSearchTeamFragment target;

  @UiThread
  public AddOrSearchTeamFragment_ViewBinding(AddOrSearchTeamFragment target, View source) {
    this.target = target;

    target.laySearch = Utils.findRequiredViewAsType(source, R.id.laySearch, "field 'laySearch'", LinearLayout.class);
    // The field acCityOrTown is read from the atCityTown id and must be an AutoCompleteTextView.
    target.acCityOrTown = Utils.findRequiredViewAsType(source, R.id.atCityTown, "field 'acCityOrTown'", AutoCompleteTextView.class);
    target.layoutLocation = Utils.findRequiredViewAsType(source, R.id.layoutLocation, "field 'layoutLocation'", LinearLayout.class);
    target.rvTeamLogos = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rvTeamLogos, "field 'rvTeamLogos'", RecyclerView.class);
    // The shared search box id edt_tool_search maps to etSearchTeamName here. A separate
    // etSearchName view supplies etSearchName.
    target.etSearchTeamName = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'etSearchTeamName'", EditText.class);
    target.etSearchName = Utils.findRequiredViewAsType(source, R.id.etSearchName, "field 'etSearchName'", EditText.class);
    target.ilName = Utils.findRequiredViewAsType(source, R.id.ilName, "field 'ilName'", TextInputLayout.class);
    target.ilLocation = Utils.findRequiredViewAsType(source, R.id.ilLocation, "field 'ilLocation'", TextInputLayout.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnAddNewTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnAddNewTeam, "field 'btnAddNewTeam'", Button.class);
    target.btnScanCode = Utils.findRequiredViewAsType(source, R.id.btnScanCode, "field 'btnScanCode'", Button.class);
    target.tvNoteScanCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvNoteScanCode, "field 'tvNoteScanCode'", TextView.class);
    target.lnrOrPart = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrOrPart, "field 'lnrOrPart'", LinearLayout.class);
    target.imgVTeamProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVTeamProfilePicture, "field 'imgVTeamProfilePicture'", CircleImageView.class);
    target.tvCircleOverlayButton = Utils.findRequiredViewAsType(source, R.id.tvCircleOverlayButton, "field 'tvCircleOverlayButton'", TextView.class);
    target.tvWeWillSearchTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvWeWillSearchTeam, "field 'tvWeWillSearchTeam'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AddOrSearchTeamFragment target = this.target;
    // Calling this method twice throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laySearch = null;
    target.acCityOrTown = null;
    target.layoutLocation = null;
    target.rvTeamLogos = null;
    target.etSearchTeamName = null;
    target.etSearchName = null;
    target.ilName = null;
    target.ilLocation = null;
    target.btnAdd = null;
    target.btnCancel = null;
    target.btnAddNewTeam = null;
    target.btnScanCode = null;
    target.tvNoteScanCode = null;
    target.lnrOrPart = null;
    target.imgVTeamProfilePicture = null;
    target.tvCircleOverlayButton = null;
    target.tvWeWillSearchTeam = null;
  }
}
