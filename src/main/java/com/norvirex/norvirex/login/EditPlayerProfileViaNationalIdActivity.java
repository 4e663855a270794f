/*
 * Lets a team admin correct an unverified player's name and enter a national id, then posts both
 * to the server. onCreate reads the player and team from the Intent and fills the photo and name;
 * the national id field starts empty. The save button hides the keyboard and runs isValid, then
 * updatePlayerProfile. The request is queued under a fixed tag, and onDestroy cancels that tag. A
 * failed save shows the server's message and keeps the screen open.
 */
package com.norvirex.norvirex.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;
import com.orhanobut.logger.Logger;

/**
 * Variant of EditPlayerProfileActivity used when players are added to teams by national id
 * (Utils.isAddPlayerViaNationalId()). A team admin corrects an unverified player's name and national
 * id. Same contract as EditPlayerProfileActivity: the player under "Selected Player", the team
 * under "team_name", and RESULT_OK with the updated player once saved.
 */
public class EditPlayerProfileViaNationalIdActivity extends MultiLingualBaseActivity {

    /**
     * One key serves both the incoming Intent and the result Intent, so the caller reads the
     * updated player back under the same name it sent.
     */
    public static final String EXTRA_SELECTED_PLAYER = "Selected Player";
    /**
     * The team may be absent. It is then left out of the request body and returned as null in the
     * result.
     */
    public static final String EXTRA_TEAM = "team_name";

    EditText etPlayerName;
    EditText etNationalId;
    TextInputLayout tilPlayerName;
    TextInputLayout tilNationalId;
    Button btnSave;
    ImageView imgPlayer;

    /**
     * Held for the whole screen: the save callback changes this same object and returns it.
     */
    public TeamPlayers player;
    public Team team;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_player_profile_via_national_id);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.edit_player_profile_title));
        }
        etPlayerName = findViewById(R.id.etEditNidPlayerName);
        etNationalId = findViewById(R.id.etEditNidNationalId);
        tilPlayerName = findViewById(R.id.tilEditNidPlayerName);
        tilNationalId = findViewById(R.id.tilEditNidNationalId);
        btnSave = findViewById(R.id.btnEditNidSave);
        imgPlayer = findViewById(R.id.imgEditNidPlayerPhoto);

        player = getIntent().getParcelableExtra(EXTRA_SELECTED_PLAYER);
        team = getIntent().getParcelableExtra(EXTRA_TEAM);
        // Without a player there is nothing to edit, so the screen closes before any view is
        // filled. A null team does not stop the screen.
        if (player == null) {
            finish();
            return;
        }
        etPlayerName.setText(player.getName());
        // Puts the cursor after the prefilled name. This is skipped for a null name, which leaves
        // the field empty.
        if (player.getName() != null)
            etPlayerName.setSelection(etPlayerName.getText().length());
        // A null or empty photo URL shows the placeholder at once. Otherwise Glide shows the
        // placeholder until the photo loads.
        if (!Utils.isEmptyString(player.getProfilePhoto())) {
            Glide.with(this).load(player.getProfilePhoto()).placeholder(R.drawable.ic_placeholder_player).into(imgPlayer);
        } else {
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(EditPlayerProfileViaNationalIdActivity.this, etPlayerName);
                if (isValid()) {
                    updatePlayerProfile();
                }
            }
        });
    }

    /**
     * Clears both errors first so a corrected field loses its old message. It then checks the name
     * before the national id and stops at the first blank one, focusing it. Values are trimmed, so
     * a field of only spaces counts as blank. For example, a name of "  " with an empty id flags
     * only the name.
     */
    private boolean isValid() {
        tilPlayerName.setError(null);
        tilNationalId.setError(null);
        if (Utils.isEmptyString(etPlayerName.getText().toString().trim())) {
            tilPlayerName.setError(getString(R.string.edit_profile_error_name));
            etPlayerName.requestFocus();
            return false;
        }
        if (Utils.isEmptyString(etNationalId.getText().toString().trim())) {
            tilNationalId.setError(getString(R.string.edit_profile_error_national_id));
            etNationalId.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Trims both fields again, so the request sends exactly the values isValid accepted.
     */
    private void updatePlayerProfile() {
        final String name = etPlayerName.getText().toString().trim();
        final String nationalId = etNationalId.getText().toString().trim();

        JsonObject body = new JsonObject();
        body.addProperty("player_id", player.getPlayerId());
        if (team != null)
            body.addProperty("team_id", team.getPk_teamID());
        body.addProperty("name", name);
        body.addProperty("national_id", nationalId);
        Logger.d("updatePlayerProfileViaNationalId " + body);

        // Every path of the callback hides this dialog before anything else.
        final Dialog progressDialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("update_player_profile_via_national_id", NorviRex.apiClient.updatePlayerProfileViaNationalId(Utils.udid(this), NorviRex.getApp().getAccessToken(), body), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponseModel) {
                // The callback hides the dialog before checking for an error, so the dialog also
                // closes after a failed save.
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    Utils.showToast(EditPlayerProfileViaNationalIdActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                Logger.d("updatePlayerProfileViaNationalId " + baseResponseModel.getData());
                // Only the name is copied into the returned player. The national id goes to the
                // server but is not set on this object.
                player.setName(name);
                Utils.showToast(EditPlayerProfileViaNationalIdActivity.this, getString(R.string.edit_player_profile_updated), 2, false);
                Intent data = new Intent();
                data.putExtra(EXTRA_SELECTED_PLAYER, player);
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
        // The tag must match the one passed to enqueue, or the pending call is not cancelled.
        ApiCallManager.cancelCall("update_player_profile_via_national_id");
        super.onDestroy();
    }
}
