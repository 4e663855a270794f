package com.norvirex.norvirex.matches;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.DateTimePicker;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.AddPlayingSquadRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for setting up a match. It validates the form, picks both teams and posts each team's
 * playing squad in turn, with progressCount recording how far that posting got.
 */
public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks,
        DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {
    @BindView(R.id.edtGround)
    EditText edtGround;
    @BindView(R.id.edtCityTown)
    EditText edtCityTown;
    @BindView(R.id.ilCityOrTown)
    TextInputLayout ilCityOrTown;
    @BindView(R.id.lnrBallType)
    LinearLayout lnrBallType;
    @BindView(R.id.rbTennis)
    RadioButton rbTennis;
    @BindView(R.id.rbLeather)
    RadioButton rbLeather;
    @BindView(R.id.rbOther)
    RadioButton rbOther;
    @BindView(R.id.ilBalls)
    TextInputLayout ilBalls;
    @BindView(R.id.etBalls)
    EditText etBalls;
    @BindView(R.id.etOvers)
    EditText etOvers;
    @BindView(R.id.etOversLimit)
    EditText etOversLimit;
    @BindView(R.id.etOversPair)
    EditText etOversPair;
    @BindView(R.id.ilOversPair)
    TextInputLayout ilOversPair;
    @BindView(R.id.ilGrounds)
    TextInputLayout ilGrounds;
    @BindView(R.id.ilOvers)
    TextInputLayout ilOvers;
    @BindView(R.id.tvTeamASquad1)
    TextView tvTeamASquad1;
    @BindView(R.id.tvTeamBSquad1)
    TextView tvTeamBSquad1;

    public int captainIdTeamA = 0;
    public int captainId = 0;
    /**
     * 0 means no squad response yet, 1 means the first team's squad call returned, 2 means the
     * second team's did. A failed call resets it to 0.
     */
    public int progressCount = 0;
    public int keeperIdTeamA = 0;
    public int errorCount = 0;
    public int ballsInOver = 0;
    public int selectedIndex = 0;
    public Team teamB;
    public Team teamA;
    /**
     * Stays -1 unless the challenge alert is confirmed. It then holds the mapping id from the
     * challenge JSON, or 0 if that key is absent.
     */
    public int challengeMappingId = -1;
    public boolean finishOnDone = false;
    public boolean openOfficialSelection = false;

    public Match match;
    public ArrayList<Player> teamAPlayers;
    public ArrayList<Player> teamBPlayers;
    public int substitutePlayerIdInt;
    public int tournamentId;
    public boolean isTournamentMatch;
    public int tossChoice;
    public ArrayList<Ground> grounds = new ArrayList<>();
    public boolean isResumeScore = false;
    public String matchType = "Limited Overs";
    public String matchType2;
    public boolean isSquadSubmitted = false;
    public String powerPlayData;
    public boolean isDelayRequested = false;
    public int matchSubType;

    /**
     * Both views open team A selection. This uses request code 1, while team B uses 2, so the
     * result handler can tell which team was picked.
     */
    @OnClick({2131362824, 2131362825})
    public void selectTeamAClick(View view) {
        Utils.hideKeyboard(this, view);
        // Teams are locked while a live score is being resumed, so only a warning is shown.
        if (isResumeScore) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.team_not_changed));
            return;
        }
        Intent intent = new Intent(this, TeamSelectionActivity.class);
        intent.putExtra("MainActivity", false);
        intent.putExtra("tournament_id", tournamentId);
        if (tournamentId != 0) {
            // Tournament matches pass the city stored under the key
            // "<TOUR_PREF_CITY>_<tournamentId>", resolved to an id through the local database.
            int cityId = NorviRex.database.getCityIdFromCity(PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_CITY + "_" + tournamentId));
            intent.putExtra("city_id", cityId);
        }
        intent.putExtra("activity_title", getString(R.string.title_select_team_a_activity));
        intent.putExtra("FromStartMatch", true);
        // Passes the other team's id, or 0 if it is not chosen yet, so the selection screen knows
        // the opponent.
        intent.putExtra("teamId", teamB != null ? teamB.getPk_teamID() : 0);
        startActivityForResult(intent, 1);
        Utils.activityChangeAnimationSlide(this, true);
        // Analytics failures are caught so they never block the navigation already started.
        try {
            FirebaseHelper.getInstance(this).logEvent("start_match_team_a_select", "TYPE", tournamentId > 0 ? "TOURNAMENT" : "INDIVIDUAL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.btnTeamB, R.id.imgTeamB})
    public void selectTeamBClick(View view) {
        Utils.hideKeyboard(this, view);
        if (isResumeScore) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.team_not_changed));
            return;
        }
        Intent intent = new Intent(this, TeamSelectionActivity.class);
        intent.putExtra("MainActivity", false);
        intent.putExtra("tournament_id", tournamentId);
        if (tournamentId != 0) {
            int cityId = NorviRex.database.getCityIdFromCity(PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_CITY + "_" + tournamentId));
            intent.putExtra("city_id", cityId);
        }
        intent.putExtra("activity_title", getString(R.string.title_select_team_b_activity));
        intent.putExtra("FromStartMatch", true);
        // Mirror of team A: this passes team A's id as the opponent.
        intent.putExtra("teamId", teamA != null ? teamA.getPk_teamID() : 0);
        startActivityForResult(intent, 2);
        Utils.activityChangeAnimationSlide(this, true);
        try {
            FirebaseHelper.getInstance(this).logEvent("start_match_team_b_select", "TYPE", tournamentId > 0 ? "TOURNAMENT" : "INDIVIDUAL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The custom font is applied only when there is an action bar. Without one, the plain
        // platform title is used.
        if (getSupportActionBar() != null) {
            SpannableString mTitle = new SpannableString(title);
            // The span covers the whole title, from 0 to its length.
            mTitle.setSpan(new TypefaceSpan(
                    this,
                    getString(R.string.font_roboto_slab_regular)),
                    0,
                    mTitle.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(mTitle);
            Utils.findTextViewTitle(mTitle.toString(), getSupportActionBar(), this);

        } else
            super.setTitle(title);
    }


    public void showChallengeMatchAlert(final JSONObject challengeJson) {
        if (challengeJson != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the confirm button stores the mapping id. Cancel leaves
                    // challengeMappingId unchanged.
                    switch (view.getId()) {
                        case R.id.btnAction:
                            challengeMappingId = challengeJson.optInt("mapping_id");
                            break;
                    }
                }
            };
            Utils.showAlertNew(this, getString(R.string.challenge_match), getString(R.string.challenge_match_alert_msg, teamA.getName(), teamB.getName()), "", Boolean.TRUE, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), onClickListener, false);
        }
    }

    /**
     * Keeps the id in matchSubType. If MQTT is not connected yet, it starts a scoring-request
     * connection for this id. Otherwise it subscribes straight away, e.g. id 42 gives the topic
     * "scoringrequest-42".
     */
    public void subscribeStartMatchRequestMqtt(int strMatchId) {
        matchSubType = strMatchId;
        if (!NorviRex.getApp().isMqttConnected()) {
            NorviRex.getApp().initialiseMqtt(NorviRex.MqttType.SCORING_REQUEST, strMatchId, false, -1);
        } else {
            NorviRex.getApp().subscribeToTopic("scoringrequest-" + strMatchId);
        }
    }

    /**
     * Posts one team's playing squad. teamIndex 0 is team A, and on success it chains to team B
     * with the same progress dialog. teamIndex 1 is team B, and it ends the flow.
     */
    public final void addPlayingSquad(final Dialog progressDialog, final int teamIndex, final int finalCaptainId, final int keeperId, final int playersInOver, final int substitutePlayerId, final ArrayList<Player> tempPlayers) {
        JsonArray ids = new JsonArray();
        for (int i = 0; i < tempPlayers.size(); i++) {
            ids.add(tempPlayers.get(i).getPkPlayerId());
        }

        // The substitute goes at the end of the id list and is also sent as its own field. Ids of
        // 0 or less mean there is no substitute and are left out.
        if (substitutePlayerId > 0)
            ids.add(substitutePlayerId);

        Logger.d("SUBSTITUTE PLAYER ID " + substitutePlayerId);

        AddPlayingSquadRequest req = new AddPlayingSquadRequest(match.getPkMatchId(), ids, finalCaptainId, keeperId, playersInOver, substitutePlayerId);
        ApiCallManager.enqueue("add_playing_squad", NorviRex.apiClient.addPlayingSquad(Utils.udid(this), NorviRex.getApp().getAccessToken(), req), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // Progress is marked before the error check, so an error below must undo it.
                if (teamIndex == 0) {
                    progressCount = 1;
                } else if (teamIndex == 1) {
                    progressCount = 2;
                }

                if (errorResponse != null) {

                    // On failure both teams go back to 0, so the next confirm restarts from match
                    // settings rather than from the failed team.
                    if (teamIndex == 0) {
                        progressCount = 0;
                    } else if (teamIndex == 1) {
                        progressCount = 0;
                    }
                    Utils.hideProgress(progressDialog);
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, errorResponse.getMessage());
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("jsonObject " + jsonObject.toString());
                        // Each server message is wrapped in <br> tags and added to the shared
                        // warning list. A parse failure is only logged and the flow still
                        // continues.
                        if (jsonObject.optJSONArray("message_list") != null && jsonObject.optJSONArray("message_list").length() > 0) {
                            JSONArray jsonArray = jsonObject.optJSONArray("message_list");
                            for (int m = 0; m < jsonArray.length(); m++) {
                                getWarnings(StartMatchActivityNew.this).add("<br>" + jsonArray.optString(m) + "<br>");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // After team A succeeds, team B's squad is posted using the team B fields.
                    if (teamIndex == 0) {
                        refreshMatchOptions(StartMatchActivityNew.this);
                        populateDialogPlayers(StartMatchActivityNew.this, progressDialog, 1, teamB.getPk_teamID(), captainId, errorCount, selectedIndex, teamBPlayers);
                    } else {
                        refreshCityList(StartMatchActivityNew.this);
                        // If any warnings were collected across both calls, they are shown before
                        // the flow finishes. Otherwise it completes directly.
                        if (getWarnings(StartMatchActivityNew.this).size() > 0) {
                            handleDialogResult(StartMatchActivityNew.this, progressDialog, teamIndex);
                        } else {
                            handleProgressResult(StartMatchActivityNew.this, progressDialog, teamIndex);
                        }
                    }
                }
            }

        });
    }

    /**
     * The checks run in a fixed order, and the first failure sets its error and returns false.
     * Later checks parse numbers that earlier checks have already confirmed are present, so
     * reordering can cause NumberFormatException on empty fields.
     */
    public final boolean validateMatchInputs() {
        if ((matchType.equalsIgnoreCase("Limited Overs") ||
                matchType.equalsIgnoreCase("Pair Cricket")
                || matchType.equalsIgnoreCase("Box Cricket"))
                && TextUtils.isEmpty(etOvers.getText().toString().trim())) {
            final TextInputLayout ilOvers = findViewById(R.id.ilOvers);
            ilOvers.setError(getString(R.string.error_Please_enter_overs));
            ilOvers.setErrorEnabled(true);
            etOvers.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(etOvers.getText().toString().trim()) && Integer.parseInt(etOvers.getText().toString()) == 0) {
            final TextInputLayout ilOvers = findViewById(R.id.ilOvers);
            ilOvers.setError(getString(R.string.error_Please_enter_overs));
            ilOvers.setErrorEnabled(true);
            etOvers.requestFocus();
            return false;
        } else if ((matchType.equalsIgnoreCase("Limited Overs") ||
                matchType.equalsIgnoreCase("Pair Cricket") || matchType.equalsIgnoreCase("Box Cricket"))
                && !TextUtils.isEmpty(etOversLimit.getText().toString().trim())
                && Integer.parseInt(etOvers.getText().toString()) < Integer.parseInt(etOversLimit.getText().toString())) {
            final TextInputLayout ilOversLimit = findViewById(R.id.ilOversLimit);
            ilOversLimit.setError(getString(R.string.error_reduce_over_not_valid));
            ilOversLimit.setErrorEnabled(true);
            etOversLimit.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("Pair Cricket") && TextUtils.isEmpty(etOversPair.getText().toString().trim())) {
            ilOversPair.setError(getString(R.string.error_Please_enter_overs));
            ilOversPair.setErrorEnabled(true);
            etOversPair.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("Pair Cricket") && (Integer.parseInt(etOvers.getText().toString()) < Integer.parseInt(etOversPair.getText().toString()) || Integer.parseInt(etOversPair.getText().toString().trim()) < 1)) {
            ilOversPair.setError(getString(R.string.error_Please_enter_valid_overs));
            ilOversPair.setErrorEnabled(true);
            etOversPair.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("Pair Cricket") && Integer.parseInt(etOversPair.getText().toString()) > 0 && Integer.parseInt(etOvers.getText().toString()) % Integer.parseInt(etOversPair.getText().toString()) != 0) {
            ilOversPair.setError(getString(R.string.error_Please_enter_valid_overs));
            ilOversPair.setErrorEnabled(true);
            etOversPair.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("The Hundred") && TextUtils.isEmpty(etBalls.getText().toString().trim())) {
            ilBalls.setError(getString(R.string.error_Please_enter_balls));
            ilBalls.setErrorEnabled(true);
            etBalls.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("The Hundred") && Integer.parseInt(etBalls.getText().toString()) < 1) {
            ilBalls.setError(getString(R.string.error_Please_enter_valid_balls));
            ilBalls.setErrorEnabled(true);
            etBalls.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(edtCityTown.getText().toString().trim())) {
            ilCityOrTown.setError(getString(R.string.error_Please_enter_city_town));
            return false;
        } else if (TextUtils.isEmpty(edtGround.getText().toString().trim())) {
            ilGrounds.setError(getString(R.string.error_Please_enter_ground));
            return false;
        } else if (Utils.isEmptyString(matchType)) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.please_select_match_type));
            return false;
        } else if (teamA == null) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.error_msg_please_select_team_a));
            return false;
        } else if (teamB == null) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.error_msg_please_select_team_b));
            return false;
        } else if (teamAPlayers != null && teamAPlayers.size() == 0) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.error_msg_please_select_any_player_a, teamA.getName()));
            int colorOrange = ContextCompat.getColor(this, R.color.orange_dark);
            int colorGreen = ContextCompat.getColor(this, R.color.green_background_color);
            Utils.animateColorView(tvTeamASquad1, colorOrange, colorGreen);
            return false;
        } else if (teamBPlayers != null && teamBPlayers.size() == 0) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.error_msg_please_select_any_player_a, teamB.getName()));
            int colorOrange = ContextCompat.getColor(this, R.color.orange_dark);
            int colorGreen = ContextCompat.getColor(this, R.color.green_background_color);
            Utils.animateColorView(tvTeamBSquad1, colorOrange, colorGreen);
            return false;
        } else if (teamAPlayers != null && teamAPlayers.size() <= 1) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.error_msg_please_select_any_player_Max_player, teamA.getName()));
            return false;
        } else if (teamBPlayers != null && teamBPlayers.size() <= 1) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.error_msg_please_select_any_player_Max_player, teamB.getName()));
            return false;
        } else if (!rbTennis.isChecked() && !rbLeather.isChecked() && !rbOther.isChecked()) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.select_ball_type_msg));
            int colorOrange = ContextCompat.getColor(this, R.color.orange_dark);
            int colorwhite = ContextCompat.getColor(this, R.color.white);
            Utils.animateColorView(lnrBallType, colorOrange, colorwhite);
            return false;
        } else if (!Utils.isNetworkAvailable(this)) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.error_internet));
            return false;
        } else if (teamAPlayers != null && teamBPlayers != null && teamAPlayers.size() != teamBPlayers.size()) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btnAction:
                            // progressCount chooses where to resume. With 0, match settings are
                            // created if no match exists yet and this is not scheduling; otherwise
                            // the save state is set. With 1 or 2, the squad posting is rerun for
                            // the team shown, with a new progress dialog.
                            if (progressCount == 0) {
                                if (!isScheduling(StartMatchActivityNew.this) && (getMatch(StartMatchActivityNew.this) == null || getMatch(StartMatchActivityNew.this).getPkMatchId() == 0)) {
                                    updateMatchSettings(StartMatchActivityNew.this, teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
                                } else {
                                    setSaveState(StartMatchActivityNew.this, true);
                                }
                            } else if (progressCount == 1) {
                                Dialog progressDialog = Utils.showProgress(StartMatchActivityNew.this, true);
                                populateDialogPlayers(StartMatchActivityNew.this, progressDialog, 0, teamA.getPk_teamID(), captainIdTeamA, keeperIdTeamA, ballsInOver, teamAPlayers);
                            } else if (progressCount == 2) {
                                Dialog progressDialog = Utils.showProgress(StartMatchActivityNew.this, true);
                                populateDialogPlayers(StartMatchActivityNew.this, progressDialog, 1, teamB.getPk_teamID(), captainId, errorCount, selectedIndex, teamBPlayers);
                            }
                            break;
                    }
                }
            };
            Utils.showAlertNew(this, getString(R.string.playing_squad), getString(R.string.Playing_Squad_fail_mesg, teamA.getName(), teamB.getName()), "", Boolean.TRUE, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), onClickListener, false);
            return false;
        }
        return true;
    }
}
