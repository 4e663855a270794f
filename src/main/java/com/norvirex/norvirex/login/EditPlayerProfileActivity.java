/*
 * Loads the passed player into the form, fills the country picker from the local country table,
 * checks the fields against the chosen country's mobile length limits, and posts the changes to
 * the update_player_profile call. Until a country is selected, the default limits of 4 to 15
 * digits apply. The in-memory player is changed and the result is set only after the server
 * replies without an error. An error leaves the form open and shows a toast. The request is tagged
 * so that onDestroy can cancel it.
 */
package com.norvirex.norvirex.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

/**
 * Lets a team admin correct the name, mobile number and email of an unverified team player. It is
 * started for result (request code 22) with the player under "Selected Player" and the team under
 * "team_name"; on a successful save it returns RESULT_OK with the updated player under
 * "Selected Player" so the caller reloads its player list.
 */
public class EditPlayerProfileActivity extends MultiLingualBaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * These keys are shared with the caller, which uses the same keys to send and to read back the
     * player and team.
     */
    public static final String EXTRA_SELECTED_PLAYER = "Selected Player";
    public static final String EXTRA_TEAM = "team_name";

    @BindView(R.id.edt_playerName)
    EditText edtPlayerName;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(com.norvirex.norvirex.R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.btnAdd)
    Button btnDone;
    @BindView(R.id.imgVPlayerProfilePicture)
    CircleImageView imgVPlayerProfilePicture;
    @BindView(R.id.input_playerName)
    TextInputLayout ilName;
    @BindView(R.id.ilPhoneNumber)
    TextInputLayout ilPhoneNumber;
    @BindView(com.norvirex.norvirex.R.id.ilEmail)
    TextInputLayout ilEmail;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(com.norvirex.norvirex.R.id.rel_player)
    LinearLayout rel_player;
    @BindView(com.norvirex.norvirex.R.id.rel_team)
    RelativeLayout rel_team;
    @BindView(R.id.spCountryPicker)
    AppCompatSpinner spCountryPicker;
    @BindView(R.id.tvWeWillSendSms)
    TextView tvWeWillSendSms;
    @BindView(com.norvirex.norvirex.R.id.ivCountryCode)
    ImageView ivCountryCode;

    /**
     * Required. onCreate finishes when it is missing, so every later method reads it without a
     * null check.
     */
    public TeamPlayers player;
    /**
     * May be null. In that case team_id is left out of the request body.
     */
    public Team team;
    /**
     * Index-aligned with the spinner's names array, so a spinner position selects the Country at
     * the same index.
     */
    public ArrayList<Country> countries = new ArrayList<>();
    public Country selectedCountry;
    /**
     * Bounds that isValid uses for the mobile number. selectCountry replaces them with the
     * country's limits when those are positive, and otherwise resets them to these defaults.
     */
    private int maxLength = 15;
    private int minLength = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_edit_player_profile);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(com.norvirex.norvirex.R.string.edit_player_profile_title));
        }

        // Without a player there is nothing to edit, so the screen closes before any view is
        // filled.
        player = getIntent().getParcelableExtra(EXTRA_SELECTED_PLAYER);
        team = getIntent().getParcelableExtra(EXTRA_TEAM);
        if (player == null) {
            finish();
            return;
        }
        // The layout has both a player section and a team section, and only the player section is
        // used here.
        rel_player.setVisibility(View.VISIBLE);
        rel_team.setVisibility(View.GONE);
        // setupCountries runs first, so the preselected country's length filter is already on the
        // phone field when setPlayerData sets the stored number.
        setupCountries();
        setPlayerData();

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(EditPlayerProfileActivity.this, edtPlayerName);
                // isValid stops at the first failed check and shows its error, so the request goes
                // out only when every check passes.
                if (isValid()) {
                    updatePlayerProfile();
                }
            }
        });
        ivCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the flag or the code text opens the spinner dropdown, and the choice
                // then goes through onItemSelected.
                spCountryPicker.performClick();
            }
        });
        tvCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spCountryPicker.performClick();
            }
        });
    }

    /**
     * Fills the country picker from the country table, preselecting the player's own country.
     */
    public final void setupCountries() {
        // A null database and a null list both fall back to an empty list, which leaves the picker
        // empty.
        ArrayList<Country> list = NorviRex.getApp().getDatabase() == null ? null : NorviRex.getApp().getDatabase().getCountries();
        countries = list == null ? new ArrayList<Country>() : list;
        String[] names = new String[countries.size()];
        // Stays at the first country when nothing matches.
        int position = 0;
        for (int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);
            names[i] = country.getCountryName();
            // The country id is matched first. The dialling code is compared only when the player
            // has no id. For example, id "91" picks the country whose pk is 91. With an empty id
            // and code "+1", the last country with code "+1" wins, because the loop keeps
            // overwriting position.
            if (player.getCountryId() != null && player.getCountryId().equals(String.valueOf(country.getPk_CountryId()))) {
                position = i;
            } else if ((player.getCountryId() == null || player.getCountryId().isEmpty())
                    && player.getCountryCod() != null && player.getCountryCod().equals(country.getCountryCode())) {
                position = i;
            }
        }
        spCountryPicker.setAdapter(new SpinnerAdapter(this, names));
        spCountryPicker.setOnItemSelectedListener(this);
        // selectCountry is called directly so the code label and length limits are set at once,
        // without waiting for the spinner listener.
        if (!countries.isEmpty()) {
            spCountryPicker.setSelection(position);
            selectCountry(countries.get(position));
        } else if (player.getCountryCod() != null) {
            tvCountryCode.setText(player.getCountryCod());
        }
    }

    public final void selectCountry(Country country) {
        selectedCountry = country;
        tvCountryCode.setText(country.getCountryCode());
        // Non-positive limits in the table are treated as unset. For example, max 0 and min 10
        // give limits of 10 to 15.
        maxLength = country.getMobileMaxLength() > 0 ? country.getMobileMaxLength() : 15;
        minLength = country.getMobileMinLength() > 0 ? country.getMobileMinLength() : 4;
        // Replaces every input filter on the phone field with a single length cap of maxLength.
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void setPlayerData() {
        edtPlayerName.setText(player.getName());
        // Moves the cursor to the end of the prefilled name.
        if (player.getName() != null)
            edtPlayerName.setSelection(edtPlayerName.getText().length());
        etPhoneNumber.setText(player.getMobile());
        etEmail.setText(player.getEmail());
        // An empty photo URL shows the placeholder directly instead of starting a Glide load.
        if (!Utils.isEmptyString(player.getProfilePhoto())) {
            Glide.with(this).load(player.getProfilePhoto()).placeholder(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
                    .into(imgVPlayerProfilePicture);
        } else {
            imgVPlayerProfilePicture.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        }
    }

    private boolean isValid() {
        // Clears earlier errors first, so only the current failure is shown.
        ilName.setError(null);
        ilPhoneNumber.setError(null);
        ilEmail.setError(null);
        String name = edtPlayerName.getText().toString().trim();
        String number = etPhoneNumber.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        if (Utils.isEmptyString(name)) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.edit_profile_error_name));
            edtPlayerName.requestFocus();
            return false;
        }
        // A number or an email is enough. When both are empty, the error appears on the number
        // field.
        if (Utils.isEmptyString(number) && Utils.isEmptyString(email)) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.edit_profile_error_number_or_email));
            etPhoneNumber.requestFocus();
            return false;
        }
        // Length is counted on the trimmed text. For example, with limits of 4 to 15, "123" fails
        // and "12345" passes.
        if (!Utils.isEmptyString(number) && (number.length() < minLength || number.length() > maxLength)) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.edit_profile_error_number));
            etPhoneNumber.requestFocus();
            return false;
        }
        // A blank email is allowed when a number was given.
        if (!Utils.isEmptyString(email) && !Utils.isEmailValid(email)) {
            ilEmail.setError(getString(com.norvirex.norvirex.R.string.edit_profile_error_email));
            etEmail.requestFocus();
            return false;
        }
        return true;
    }

    private void updatePlayerProfile() {
        final String name = edtPlayerName.getText().toString().trim();
        final String number = etPhoneNumber.getText().toString().trim();
        final String email = etEmail.getText().toString().trim();
        // The code comes from the label. selectCountry sets it, or setupCountries sets it from the
        // player's stored code when there is no country list.
        final String countryCode = tvCountryCode.getText().toString().trim();

        JsonObject body = new JsonObject();
        body.addProperty("player_id", player.getPlayerId());
        // team_id and country_id are optional keys, left out when no team or no country is known.
        if (team != null)
            body.addProperty("team_id", team.getPk_teamID());
        body.addProperty("name", name);
        body.addProperty("country_code", countryCode);
        if (selectedCountry != null)
            body.addProperty("country_id", selectedCountry.getPk_CountryId());
        body.addProperty("mobile", number);
        body.addProperty("email", email);
        Logger.d("updatePlayerProfile " + body);

        final Dialog progressDialog = Utils.showProgress(this, true);
        // Enqueued under the same tag that onDestroy passes to cancelCall.
        ApiCallManager.enqueue("update_player_profile", NorviRex.apiClient.updatePlayerProfile(Utils.udid(this), NorviRex.getApp().getAccessToken(), body), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponseModel) {
                Utils.hideProgress(progressDialog);
                // On error the player object is left unchanged, and the screen stays open for
                // another try.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    Utils.showToast(EditPlayerProfileActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                Logger.d("updatePlayerProfile " + baseResponseModel.getData());
                // The local player is updated only after success. It uses the values captured when
                // the request was built, not the current field text.
                player.setName(name);
                player.setMobile(number);
                player.setEmail(email);
                player.setCountryCod(countryCode);
                if (selectedCountry != null)
                    player.setCountryId(String.valueOf(selectedCountry.getPk_CountryId()));
                Utils.showToast(EditPlayerProfileActivity.this, getString(com.norvirex.norvirex.R.string.edit_player_profile_updated), 2, false);
                // The caller reads the updated player back from the same extra key it used to send
                // it.
                Intent data = new Intent();
                data.putExtra(EXTRA_SELECTED_PLAYER, player);
                data.putExtra(EXTRA_TEAM, team);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Ignores any position outside the country list, for example when the list is empty.
        if (position >= 0 && position < countries.size()) {
            selectCountry(countries.get(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request tagged in updatePlayerProfile before the activity goes away.
        ApiCallManager.cancelCall("update_player_profile");
        super.onDestroy();
    }
}
