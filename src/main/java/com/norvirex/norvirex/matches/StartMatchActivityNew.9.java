package com.norvirex.norvirex.matches;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.DateTimePicker;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchFormatModel;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.norvirex.scorecard.PhotoOrVideoUploadManager;
import com.norvirex.norvirex.search.CityGroundSearchActivityKt;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks, DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {
    @BindView(R.id.lnrMatchFormat)
    LinearLayout lnrMatchFormat;
    @BindView(R.id.layTeamNameA1)
    LinearLayout layTeamNameA1;
    @BindView(R.id.layTeamNameA2)
    LinearLayout layTeamNameA2;
    @BindView(R.id.layTeamNameB1)
    LinearLayout layTeamNameB1;
    @BindView(R.id.layTeamNameB2)
    LinearLayout layTeamNameB2;
    @BindView(com.norvirex.andhra.R.id.edtCityTown)
    EditText edtCityTown;
    @BindView(R.id.edtGround)
    EditText edtGround;
    @BindView(com.norvirex.andhra.R.id.etDateOrTime)
    EditText etDateTime;
    @BindView(com.norvirex.andhra.R.id.etOversLimit)
    EditText etOversLimit;
    @BindView(com.norvirex.andhra.R.id.rbTennis)
    RadioButton rbTennis;
    @BindView(com.norvirex.andhra.R.id.rbLeather)
    RadioButton rbLeather;
    @BindView(com.norvirex.andhra.R.id.etOvers)
    EditText etOvers;
    @BindView(com.norvirex.andhra.R.id.etOversPair)
    EditText etOversPair;
    @BindView(R.id.viewVS2)
    RelativeLayout viewVS2;
    @BindView(R.id.viewVS)
    RelativeLayout viewVS;
    @BindView(R.id.spinMatchFormat)
    Spinner spinMatchFormat;
    public Dialog dialog;
    public int tournamentId;
    public int tournamentRoundId;
    public PhotoOrVideoUploadManager photoUploadManager;
    public SyncReceiver syncReceiver;
    public Match match;
    public int cityId;
    public int groundId;
    public int matchCategoryId;
    public int matchFormatId;
    public int overs;
    public int oversLimit;
    public String extraInfo;
    public Team teamA;
    public Team teamB;
    public int ballsPerOver;
    public int balls;
    public ArrayList<Player> teamAPlayers;
    public int overLimit;
    public ArrayList<Player> teamBPlayers;
    public String infoText;
    public StartIndividualMatchBroadcastReceiver individualMatchReceiver;
    public TeamVerifyViaOtpFragment otpFragment;
    public int picker = 0;
    public int progressCount = 0;
    public int selectedPosition = 0;
    public boolean finishOnDone = false;
    public boolean openOfficialSelection = false;
    public ArrayList<Ground> grounds = new ArrayList<>();
    public ArrayList<City> cities = new ArrayList<>();
    public int playerCount = 0;
    public ProgressDialog progressDialog2 = null;
    public boolean isResumeScore = false;
    public boolean isLiveMatchMenu = false;
    public boolean isScheduledMatchMenu = false;
    public int inningsCount = 1;
    public String matchType = "Limited Overs";
    public boolean abandonDialogShown = false;
    public boolean isFormatLocked = false;
    public ArrayList<MatchOfficials> matchOfficials = new ArrayList<>();
    public ArrayList<MatchFormatModel> matchFormats = new ArrayList<>();
    public ArrayList<TitleValueModel> matchTypes = new ArrayList<>();

    /**
     * Cancels every tagged request this screen can start, so no response callback runs against a
     * stopped activity. super.onStop() runs last.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("remove_playing_squad");
        ApiCallManager.cancelCall("add_playing_squad");
        ApiCallManager.cancelCall("create_match");
        ApiCallManager.cancelCall("update_match");
        ApiCallManager.cancelCall("get_team_player");
        ApiCallManager.cancelCall("delete_match");
        ApiCallManager.cancelCall("check_user_can_delete");
        ApiCallManager.cancelCall("set_match_end");
        ApiCallManager.cancelCall("set_pause_inning");
        ApiCallManager.cancelCall("check_for_match_exist");
        ApiCallManager.cancelCall("checkIsChallengeActive");
        ApiCallManager.cancelCall("get_match_data");
        super.onStop();
    }


    /**
     * Uses the in-memory squads when they hold players, and otherwise loads each team's players
     * from the local database for the current user. The dialog opens if at least one team has
     * players; only when both are empty is the error bar shown instead.
     */
    public void openVerificationPlayerSelectionDialog(Integer verifiedFrom) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Removes an earlier verification fragment with the same tag so a second one is not
        // stacked on top.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);

        int userId = NorviRex.getApp().getCurrentUser().getUserId();
        ArrayList<Player> teamAPlayerList;
        ArrayList<Player> teamBPlayerList;

        if (teamAPlayers == null || teamAPlayers.size() == 0) {
            teamAPlayerList = NorviRex.getApp().getDatabase().getTeamPlayersFromTeamId(teamA.getPk_teamID(), userId);
        } else {
            teamAPlayerList = teamAPlayers;
        }

        if (teamBPlayers == null || teamBPlayers.size() == 0) {
            teamBPlayerList = NorviRex.getApp().getDatabase().getTeamPlayersFromTeamId(teamB.getPk_teamID(), userId);
        } else {
            teamBPlayerList = teamBPlayers;
        }

        if (teamAPlayerList.size() <= 0 && teamBPlayerList.size() <= 0) {
            CommonUtilsKt.showBottomErrorBar(this, "It seems the teams don\u2019t have any players. Please add them first.");
        } else {

            otpFragment = TeamVerifyViaOtpFragment.Companion.newInstance(teamAPlayerList, teamBPlayerList, teamA, teamB, verifiedFrom);
            otpFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // Not cancelable, so the dialog can only be left through its own actions.
            otpFragment.setCancelable(false);
            otpFragment.show(getSupportFragmentManager(), getString(R.string.verify));
            // An analytics failure is only logged, so it can never stop the dialog from opening.
            try {
                FirebaseHelper.getInstance(StartMatchActivityNew.this).logEvent("verify_individual_match");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Ignores broadcasts once the activity is finishing. Otherwise it dismisses the ground-loading
     * progress dialog before officials are refreshed.
     */
    public class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) {
                return;
            }
            if (progressDialog2 != null) {
                progressDialog2.dismiss();
            }

            refreshOfficials(StartMatchActivityNew.this);

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Nulled after unregistering so a later onPause does not unregister it again;
        // unregisterReceiver throws for a receiver that is not registered.
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }

        // Registered again in every onResume, so the same instance is kept rather than nulled.
        if (individualMatchReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(individualMatchReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Call the method to handle permission result
        if (photoUploadManager != null) {
            photoUploadManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (photoUploadManager != null) {
            photoUploadManager.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so the receiver only gets
        // "intent_filter_mqtt_data" broadcasts while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(individualMatchReceiver, new IntentFilter("intent_filter_mqtt_data"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoUploadManager != null) {
            photoUploadManager.onSaveInstanceState(outState);
        }
    }

    /**
     * The menu flag must be set before invalidateOptionsMenu, because the menu is rebuilt from it.
     */
    public final void switchToVerifyLayout() {
        animateViewToTarget(layTeamNameA2, layTeamNameA1);
        animateViewToTarget(layTeamNameB2, layTeamNameB1);
        animateViewToTarget(viewVS2, viewVS);
        isScheduledMatchMenu = true;
        invalidateOptionsMenu();
    }

    /**
     * The shared-element transition uses the edit text's own transition name. A ground search is
     * scoped to the current city and tournament, but a city search is not.
     */
    public final void openCityGroundSearch(boolean isCitySearch, EditText editText) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, editText,
                editText.getTransitionName());

        Intent filterIntent = new Intent(this, CityGroundSearchActivityKt.class);
        filterIntent.putExtra("extra_is_city_search", isCitySearch);
        if (!isCitySearch) {
            filterIntent.putExtra("city_id", cityId);
            filterIntent.putExtra("tournament_id", tournamentId);
        }

        // Request code 8 marks a city result and 9 marks a ground result.
        startActivityForResult(filterIntent, isCitySearch ? 8 : 9, options.toBundle());
    }

    // Loads grounds page by page from the server and stores them in the local database
    public final void syncGrounds(final Long serverDateTimeLong, final Long nextPageUrl, final Long dateTimeLong, int groundType) {
        // A progress dialog is shown only once for the whole paged sync, and only while the
        // activity is alive. A failure to show it is ignored.
        if (progressDialog2 == null && !isFinishing()) {
            try {
                progressDialog2 = Utils.showProgress(StartMatchActivityNew.this, getString(R.string.loadin_ground_data), false);
            } catch (Exception e) {
            }
        }

        ApiCallManager.enqueue("get_metadata", NorviRex.apiClient.getGround(Utils.udid(this),
                groundType,
                serverDateTimeLong, nextPageUrl, null, 5000),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        if (errorResponse != null) {
                            Utils.hideProgress(progressDialog2);
                            Logger.d(errorResponse.getMessage());
                            // On error the flow still continues, with whatever grounds are already
                            // stored locally.
                            setInningsSelection(StartMatchActivityNew.this, groundType);
                            return;
                        }

                        Logger.d("Citiesresponse: " + baseResponse);
                        try {
                            // parse user grounds details
                            JSONArray jsonArray = baseResponse.getJsonArray();

                            // A null or empty page inserts nothing but still goes through the
                            // paging check below.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                ContentValues[] groundValues = new ContentValues[jsonArray.length()];
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Ground ground = new Ground(jsonArray.getJSONObject(i));
                                    groundValues[i] = ground.getContentValue();
                                }
                                NorviRex.getApp().database.insert(NorviRexContract.GroundMaster.TABLE, groundValues);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                            // Another page exists, so its values go to applyDateTime and the
                            // progress dialog stays up.
                            applyDateTime(StartMatchActivityNew.this, baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime(), dateTimeLong, groundType);
                        } else {
                            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putLong("sync_ground_date_time", baseResponse.getPage().getServerdatetime());
                            Utils.hideProgress(progressDialog2);
                            setInningsSelection(StartMatchActivityNew.this, groundType);
                        }
                    }
                });
    }

    public final void updateMatchDetails(final boolean openOfficialSelection) {
        if (matchType.equalsIgnoreCase("Limited Overs") || matchType.equalsIgnoreCase("Pair Cricket") || matchType.equalsIgnoreCase("Box Cricket")) {
            // For these types the overs field must hold an integer, since parseInt throws on empty
            // or non-numeric text. Pair Cricket also reads the pair-overs field. Every other type
            // sends overs as -1.
            overs = Integer.parseInt(etOvers.getText().toString());
            if (matchType.equalsIgnoreCase("Pair Cricket")) {
                overLimit = Integer.parseInt(etOversPair.getText().toString());
            }
        } else {
            overs = -1;
        }

        // An empty limit field keeps the previous oversLimit.
        if (!Utils.isEmptyString(etOversLimit.getText().toString())) {
            oversLimit = Integer.parseInt(etOversLimit.getText().toString());
        }

        // A stored ground id is kept only while its local name still matches the typed text,
        // ignoring case and whitespace. Otherwise the id is looked up again by name among the
        // city's grounds.
        if (groundId == 0 || !NorviRex.getApp().getDatabase().getGroundFromId(groundId).equalsIgnoreCase(edtGround.getText().toString().trim())) {
            // If no name matches, groundId stays 0. The request then sends no id and carries the
            // typed ground name instead.
            groundId = 0;
            if (grounds.size() == 0 && cityId > 0) {
                grounds = NorviRex.getApp().getDatabase().getGrounds(cityId);
            }

            for (Ground ground : grounds) {
                if (edtGround.getText().toString().trim().equalsIgnoreCase(ground.getGroundName())) {
                    groundId = ground.getPkGroundId();
                    break;
                }
            }
        }

        // Takes the city id from a name match. With no match, the previous cityId is kept, and 0
        // stops the update.
        for (City city : cities) {
            if (edtCityTown.getText().toString().trim().equalsIgnoreCase(city.getCityName())) {
                cityId = city.getPkCityId();
                break;
            }
        }

        if (cityId == 0) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.city_no_available));
            return;
        }

        // Ball type is OTHER unless tennis or leather is checked.
        String ballType = "OTHER";
        if (rbTennis.isChecked()) {
            ballType = "TENNIS";
        } else if (rbLeather.isChecked()) {
            ballType = "LEATHER";
        }

        // Innings, category and format ids come from the selected spinner entry only when the
        // format row is visible and formats are loaded. Otherwise the current field values are
        // sent.
        if (lnrMatchFormat.getVisibility() == View.VISIBLE && matchFormats.size() > 0) {
            inningsCount = matchFormats.get(spinMatchFormat.getSelectedItemPosition()).getMatchInning();
            matchCategoryId = matchFormats.get(spinMatchFormat.getSelectedItemPosition()).getMatchCategoryId();
            matchFormatId = matchFormats.get(spinMatchFormat.getSelectedItemPosition()).getId();
        }

        saveTournamentPrefs(ballType);

        final CreateMatchRequest request = new CreateMatchRequest(String.valueOf(match.getPkMatchId()), String.valueOf(teamA.getPk_teamID()), String.valueOf(teamB.getPk_teamID()),
                String.valueOf(cityId),
                groundId == 0 ? null : String.valueOf(groundId),
                groundId == 0 ? edtGround.getText().toString().trim() : "",
                Utils.getUTCTimeZoneDate(etDateTime.getText().toString()), overs, ballType, inningsCount, matchType, extraInfo, tournamentId, tournamentRoundId, playerCount, oversLimit, balls, ballsPerOver, overLimit, Utils.getAppGuideLanguage(this), matchCategoryId, matchFormatId);

        Logger.d("updateMatch_request " + request);
        final Dialog progress = Utils.showProgress(this, true);
        ApiCallManager.enqueue("update_match", NorviRex.apiClient.updateMatch(Utils.udid(this), NorviRex.getApp().getAccessToken(), request),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // Reset on every response so scheduleMatch can send again.
                        progressCount = 0;
                        if (errorResponse != null) {
                            Utils.hideProgress(progress);

                            Logger.d("err " + errorResponse);

                            // For this code the date field is set to the current local time and
                            // the save state is updated, instead of showing the server message.
                            if (errorResponse.getCode() == 20031) {
                                String date = Utils.getCurrentDateTimeCurrentTimeZone();
                                etDateTime.setText(date);
                                setSaveState(StartMatchActivityNew.this, openOfficialSelection);
                            } else {
                                CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, errorResponse.getMessage());
                            }
                            return;
                        }
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        Logger.d("updateMatch jsonObject " + jsonObject.toString());
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            JSONObject match_details = json.optJSONObject("match_details");
                            match_details.optInt("match_id");
                            String finalBallType = match_details.optString("ball_type");
                            int type = match_details.optInt("type");
                            // Any ground returned by the server is stored as active and becomes
                            // the match's ground id before the local match row is written.
                            if (json.optJSONObject("ground_details") != null) {
                                Ground ground = new Ground(json.optJSONObject("ground_details"));
                                ground.setIsActive(1);
                                setGroundId(StartMatchActivityNew.this, ground.getPkGroundId());
                                NorviRex.getApp().database.insert(NorviRexContract.GroundMaster.TABLE, new ContentValues[]{ground.getContentValue()});
                            }

                            // The local match row is rebuilt from the sent request rather than
                            // from the response, then read back into the activity's match.
                            ContentValues values = new ContentValues();
                            values.put(NorviRexContract.MatchMaster.C_FK_GROUNDID, getGroundId(StartMatchActivityNew.this));
                            values.put(NorviRexContract.MatchMaster.C_OVERS, request.overs);
                            values.put(NorviRexContract.MatchMaster.C_BALLTYPE, request.ballType);
                            values.put(NorviRexContract.MatchMaster.C_INNING, request.matchInning);
                            values.put(NorviRexContract.MatchMaster.C_MATCHTYPE, request.matchType);
                            values.put(NorviRexContract.MatchMaster.C_MATCHDATETIME, Utils.getUTCTimeZoneDate(etDateTime.getText().toString()));
                            values.put(NorviRexContract.MatchMaster.C_OVERSPERBOWLER, request.oversPerBowler);
                            // Both ball columns are filled only for The Hundred; every other type
                            // writes 0.
                            values.put(NorviRexContract.MatchMaster.C_BALLS, request.matchType.equalsIgnoreCase("The Hundred") ? getTossWinnerId(StartMatchActivityNew.this) : 0);
                            values.put(NorviRexContract.MatchMaster.C_BALLSPERBOWLER, request.matchType.equalsIgnoreCase("The Hundred") ? getScorerId(StartMatchActivityNew.this) : 0);
                            values.put(NorviRexContract.MatchMaster.C_OVERS_PER_PAIR, getPairOvers(StartMatchActivityNew.this));
                            values.put(NorviRexContract.MatchMaster.C_TYPE, type);
                            NorviRex.getApp().database.updateMatch(getMatch(StartMatchActivityNew.this).getPkMatchId(), values);
                            setMatch(StartMatchActivityNew.this, NorviRex.getApp().database.getMatch(getMatch(StartMatchActivityNew.this).getPkMatchId()));

                            if (json.optJSONObject("ground_details") != null) {
                                Ground ground = new Ground(json.optJSONObject("ground_details"));
                                ground.setIsActive(1);
                                setGroundId(StartMatchActivityNew.this, ground.getPkGroundId());
                                NorviRex.getApp().database.insert(NorviRexContract.GroundMaster.TABLE, new ContentValues[]{ground.getContentValue()});
                            }
                            Logger.d("finalBallType " + finalBallType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // The parameter decides whether onMatchCreated runs, and that call takes
                        // over the still-visible progress dialog. The openOfficialSelection field
                        // decides whether the officials screen opens.
                        if (openOfficialSelection && canDeleteMatch(StartMatchActivityNew.this)) {
                            onMatchCreated(StartMatchActivityNew.this, progress);
                        } else {
                            Utils.hideProgress(progress);

                            if (!Utils.isEmptyString(getErrorMessage(StartMatchActivityNew.this))) {

                                // A pending error message sends the flow to step 2 instead of
                                // leaving the screen.
                                setNextStep(StartMatchActivityNew.this, 2);
                            } else if (StartMatchActivityNew.this.openOfficialSelection) {
                                // open official dialog
                                Intent in = new Intent(StartMatchActivityNew.this, MatchOfficialSelectionActivity.class);
                                in.putExtra("match_id", getMatch(StartMatchActivityNew.this).getPkMatchId());
                                in.putExtra("extra_ground_id", getMatch(StartMatchActivityNew.this).getFkGroundId());
                                in.putExtra("tournament_id", tournamentId);
                                // Request code 10 returns from official selection.
                                startActivityForResult(in, 10);
                                Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                            } else {
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Always clears the field-level officials flag and always passes true down, whatever argument
     * it gets. A request goes out only while progressCount is 0.
     */
    public void scheduleMatch(boolean openOfficialSelection) {
        finishOnDone = true;
        this.openOfficialSelection = false;

        Utils.hideKeyboard(this, edtGround);

        if (!validateMatchDetails()) {
            return;
        }

        Logger.e("tossClick", "= " + progressCount);

        if (progressCount == 0) {
            // A resumed match, or one that already has a server id, is updated. Otherwise the
            // server is first asked whether this user may create a match between these teams.
            if (isResumeScore || (match != null && match.getPkMatchId() != 0)) {
                updateMatchDetails(true);
            } else {
                checkUserCreateMatch(teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
            }
        }
    }

    /**
     * The upload manager is created lazily and bound to the current match id, so match must be set
     * before the first call.
     */
    public void selectImage() {
        isFormatLocked = false;
        if (photoUploadManager != null) {
            photoUploadManager.selectImage();
        } else {
            photoUploadManager = new PhotoOrVideoUploadManager(this, match.getPkMatchId(), false);
            photoUploadManager.selectImage();
        }
    }

}
