/*
 * Edits an existing team's name and city or town and sends the change to the server. onCreate
 * reads the team from the Intent and closes at once without one. It hides the add-myself checkbox
 * and the logo overlay, then fills the form through setTeamData. The done button runs isValid and
 * then updateTeamProfile. On success the Team object and the name column of the local team table
 * are updated, and the team goes back to the caller; onDestroy cancels the call by its tag.
 */
package com.norvirex.norvirex.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.Team;
import com.orhanobut.logger.Logger;

/**
 * Lets a team admin rename a team and change its city or town. The team comes in under
 * "team_name"; on a successful save the updated team goes back under "team_name" with RESULT_OK.
 */
public class EditTeamProfileActivity extends MultiLingualBaseActivity {

    /**
     * Used both to read the incoming team and to return the updated one, so the caller reads the
     * same key it sent.
     */
    public static final String EXTRA_TEAM = "team_name";

    /**
     * These fields are filled by ButterKnife.bind in onCreate and cannot be used before that call.
     */
    @BindView(R.id.etSearchName)
    EditText edtSearchName;
    @BindView(R.id.atCityTown)
    AutoCompleteTextView acCityOrTown;
    @BindView(R.id.btnAdd)
    Button btnDone;
    @BindView(R.id.imgVTeamProfilePicture)
    CircleImageView imgVTeamProfilePicture;
    @BindView(R.id.ilName)
    TextInputLayout ilName;
    @BindView(R.id.ilLocation)
    TextInputLayout ilLocation;
    @BindView(R.id.tvCircleOverlayButton)
    TextView tvCircleOverlayButton;
    @BindView(R.id.tvAddTeamLogoText)
    TextView tvAddTeamLogoText;
    @BindView(R.id.cbAddMySelf)
    CheckBox cbAddMySelf;

    public Team team;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_edit_team_profile);
        // Must run after setContentView so each @BindView field finds its view. Every later line
        // in onCreate uses these fields.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(com.norvirex.norvirex.R.string.edit_team_profile_title));
        }

        team = getIntent().getParcelableExtra(EXTRA_TEAM);
        if (team == null) {
            finish();
            return;
        }
        // Membership is not changed from this screen.
        cbAddMySelf.setVisibility(View.GONE);
        // With the overlay and its hint text hidden, the logo is only displayed here and is not
        // edited.
        tvCircleOverlayButton.setVisibility(View.GONE);
        tvAddTeamLogoText.setVisibility(View.GONE);
        setTeamData();

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(EditTeamProfileActivity.this, edtSearchName);
                if (isValid()) {
                    updateTeamProfile();
                }
            }
        });
    }

    /**
     * Fills the name and puts the cursor at its end, then fills the city text. A null name leaves
     * the field empty and skips setSelection. An empty logo URL shows the placeholder image;
     * otherwise Glide shows the placeholder until the logo loads.
     */
    private void setTeamData() {
        edtSearchName.setText(team.getName());
        if (team.getName() != null)
            edtSearchName.setSelection(edtSearchName.getText().length());
        acCityOrTown.setText(team.getCityName());
        if (!Utils.isEmptyString(team.getTeamLogoUrl())) {
            Glide.with(this).load(team.getTeamLogoUrl()).placeholder(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
                    .into(imgVTeamProfilePicture);
        } else {
            imgVTeamProfilePicture.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        }
    }

    /**
     * Clears both errors first, then checks the name before the city and stops at the first blank
     * field, focusing it. Trimming makes a field of only spaces count as blank.
     */
    private boolean isValid() {
        ilName.setError(null);
        ilLocation.setError(null);
        if (Utils.isEmptyString(edtSearchName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.edit_team_profile_error_name));
            edtSearchName.requestFocus();
            return false;
        }
        if (Utils.isEmptyString(acCityOrTown.getText().toString().trim())) {
            ilLocation.setError(getString(com.norvirex.norvirex.R.string.edit_team_profile_error_city));
            acCityOrTown.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Reads the trimmed name and city again, so the request carries exactly what isValid accepted.
     */
    private void updateTeamProfile() {
        final String name = edtSearchName.getText().toString().trim();
        final String city = acCityOrTown.getText().toString().trim();

        JsonObject body = new JsonObject();
        body.addProperty("team_id", team.getPk_teamID());
        body.addProperty("team_name", name);
        body.addProperty("city_name", city);
        // The existing city id is sent only when the typed city equals the stored city name,
        // ignoring case, and the team has a positive city id. For example, with stored "Pune" and
        // id 12, typing "pune" sends city_id 12, while typing "Mumbai" sends only city_name. A
        // null stored city never matches.
        if (city.equalsIgnoreCase(team.getCityName()) && team.getFk_cityID() > 0)
            body.addProperty("city_id", team.getFk_cityID());
        Logger.d("updateTeamProfile " + body);

        final Dialog progressDialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("update_team_profile", NorviRex.apiClient.updateTeamProfile(Utils.udid(this), NorviRex.getApp().getAccessToken(), body), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponseModel) {
                // The dialog is hidden before the error check, so it closes on both outcomes.
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    Utils.showToast(EditTeamProfileActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                Logger.d("updateTeamProfile " + baseResponseModel.getData());
                // Changes the same Team object that is put in the result, so the caller receives
                // the new name and city.
                team.setName(name);
                team.setCityName(city);
                // Only the name column of the matching row is updated, found by the team's primary
                // key. Without a database this step is skipped, and only the returned team carries
                // the change.
                if (NorviRex.getApp().getDatabase() != null) {
                    ContentValues values = new ContentValues();
                    values.put(NorviRexContract.TeamMaster.C_NAME, name);
                    NorviRex.getApp().getDatabase().update(NorviRexContract.TeamMaster.TABLE, values,
                            NorviRexContract.TeamMaster.C_PK_TEAMID + "=?", new String[]{String.valueOf(team.getPk_teamID())});
                }
                Utils.showToast(EditTeamProfileActivity.this, getString(com.norvirex.norvirex.R.string.edit_team_profile_updated), 2, false);
                Intent data = new Intent();
                data.putExtra(EXTRA_TEAM, team);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The tag must match the one used in updateTeamProfile, or the pending call is not
        // cancelled.
        ApiCallManager.cancelCall("update_team_profile");
        super.onDestroy();
    }
}
