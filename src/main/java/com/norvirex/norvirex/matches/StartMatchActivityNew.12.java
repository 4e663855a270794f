package com.norvirex.norvirex.matches;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.DateTimePicker;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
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
import com.norvirex.norvirex.scorecard.MatchSettingsActivityKt;
import com.norvirex.norvirex.scorecard.PhotoOrVideoUploadManager;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that collects match details (teams, city, ground, date, overs, ball type and format),
 * creates the match through the API, stores it locally and then moves on to the next step. The
 * static helpers further down take the activity as an explicit argument and read, write or call
 * its members.
 */
public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks,
        DateTimePicker.DateTimePickerListener, ResumeLiveScore,
        CompoundButton.OnCheckedChangeListener, InsightsFilter {

    public Toolbar toolbar;
    public Team teamA;
    public Team teamB;
    public Dialog progressDialog;
    public DateTimePicker dateTimePicker;
    @BindView(com.norvirex.norvirex.R.id.edtGround)
    EditText edtGround;
    @BindView(com.norvirex.andhra.R.id.edtCityTown)
    EditText edtCityTown;
    @BindView(com.norvirex.andhra.R.id.etDateOrTime)
    EditText etDateTime;
    @BindView(com.norvirex.andhra.R.id.etOvers)
    EditText etOvers;
    @BindView(com.norvirex.andhra.R.id.etOversLimit)
    EditText etOversLimit;
    @BindView(com.norvirex.andhra.R.id.etOversPair)
    EditText etOversPair;
    @BindView(com.norvirex.andhra.R.id.rbLeather)
    RadioButton rbLeather;
    @BindView(com.norvirex.andhra.R.id.rbTennis)
    RadioButton rbTennis;
    public int oversLimit;
    public int balls;
    public int overs;
    public int groundId;
    public int cityId;
    public Player captainTeamA;
    public Player captainTeamB;
    public int captainIdTeamA = 0;
    public int captainId = 0;
    public int matchCategoryId;
    public int matchFormatId;
    public int matchSubType;
    public int ballsPerOver;
    public int progressCount = 0;
    public int keeperIdTeamA = 0;
    public int errorCount = 0;
    public int ballsInOver = 0;
    public int challengeMappingId = -1;
    public boolean finishOnDone = false;
    public boolean openOfficialSelection = false;
    public ArrayList<Ground> grounds = new ArrayList<Ground>();
    public ArrayList<City> cities = new ArrayList<City>();

    public boolean checkingExistingMatch = false;
    public int playerCount = 0;
    public ProgressDialog progressDialog2 = null;
    public boolean isResumeScore = false;
    public boolean isCloneMatch = false;
    public boolean isLiveMatchMenu = false;
    public boolean isScheduledMatchMenu = false;
    public int inningsCount = 1;
    public String matchType = "Limited Overs";
    public Match match;
    public boolean isSquadSubmitted = false;
    public boolean abandonDialogShown = false;
    public boolean isDelayRequested = false;
    public boolean isFormatLocked = false;
    public ArrayList<String> errorMessages = new ArrayList<>();
    public boolean isMatchSaving = false;
    public String matchSettingsData;
    public SyncReceiver syncReceiver;
    public ArrayList<MatchOfficials> matchOfficials = new ArrayList<>();
    public String powerPlayData;
    public int tournamentId, tournamentRoundId;
    public String extraInfo;
    public boolean isTournamentMatch;
    public ArrayList<Player> teamAPlayers;
    public ArrayList<Player> teamBPlayers;
    public int overLimit;
    public String matchType2;
    public PhotoOrVideoUploadManager photoUploadManager;
    public ArrayList<MatchFormatModel> matchFormats = new ArrayList<>();

    public int selectionMode;
    public int selectedTeamPosition;
    public ResumeLiveScoreManager resumeLiveScoreManager;
    public StartIndividualMatchBroadcastReceiver startMatchReceiver;
    public TeamVerifyViaOtpFragment teamVerifyFragment;
    public ArrayList<TitleValueModel> primaryOptions = new ArrayList<>();
    public ArrayList<TitleValueModel> secondaryOptions = new ArrayList<>();
    public boolean isFilterApplied = false;

    @BindView(com.norvirex.norvirex.R.id.lnrMatchFormat)
    LinearLayout lnrMatchFormat;
    @BindView(com.norvirex.norvirex.R.id.spinMatchFormat)
    Spinner spinMatchFormat;

    /**
     * Asks the server whether the current user can delete this match in the given tournament, so
     * match must be non-null before this runs. The progress dialog is hidden before any branch
     * runs. On an API error the UI is refreshed without marking the match saved.
     */
    public final void checkDeletePermission() {
        final Dialog progress = Utils.showProgress(this, true);
        CheckUserTokenRequest param = new CheckUserTokenRequest("" + match.getPkMatchId(),
                tournamentId);
        ApiCallManager.enqueue("check_user_can_delete", NorviRex.apiClient.checkUserCanDeleteMatch(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), param), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse data) {
                Utils.hideProgress(progress);
                if (error != null) {
                    Logger.d("err " + error);
                    StartMatchActivityNew.refreshUi(StartMatchActivityNew.this);
                    return;
                }

                JSONObject jsonObject = null;

                try {
                    // If the payload is not a valid JSON object, this throws and the saved flag
                    // and menu rebuild are skipped, but the UI refresh below still runs.
                    jsonObject = new JSONObject(data.getData().toString());
                    Logger.d("checkUserCanDeleteMatch " + jsonObject);
                    StartMatchActivityNew.setSaved(StartMatchActivityNew.this, true);
                    invalidateOptionsMenu();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                StartMatchActivityNew.refreshUi(StartMatchActivityNew.this);
            }
        });
    }

    /**
     * Only status 1 does anything here. Any other value leaves the progress dialog showing and
     * progressCount unchanged. The else-if order sets the priority: pending power-play data wins,
     * then official selection, finishOnDone, squad, abandon, format lock and delay. Only when none
     * of these is set does the flow go on to toss or match settings.
     */
    public final void handleFlowResult(Dialog progress, int status) {
        if (status == 1) {
            progressCount = 0;
            Utils.hideProgress(progress);

            if (!Utils.isEmptyString(powerPlayData)) {
                // Step 3 is passed from this path, while the create-match path passes step 1.
                submitPowerPlayDetail(3);
            } else if (openOfficialSelection) {
                Intent intentOfficial = new Intent(this, MatchOfficialSelectionActivity.class);
                intentOfficial.putExtra("match_id", match.getPkMatchId());
                intentOfficial.putExtra("extra_ground_id", match.getFkGroundId());
                intentOfficial.putExtra("tournament_id", tournamentId);
                // Started for a result with request code 10, and this activity is not finished
                // here.
                startActivityForResult(intentOfficial, 10);
                Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
            } else if (finishOnDone) {
                Utils.finishActivitySlide(StartMatchActivityNew.this);
            } else if (isSquadSubmitted) {
                showWinningTeamDialog();
            } else if (abandonDialogShown) {
                showAbandonMatchDialog();
            } else if (isFormatLocked) {
                photoUploadManager = new PhotoOrVideoUploadManager(this, match.getPkMatchId(), false);
                selectImage();
            } else if (isDelayRequested) {
                handleDelayRequest();
            } else {
                Logger.d("matchType " + matchType);

                // Pair Cricket goes to match settings with the overs, and every other type goes to
                // the toss. Both branches finish this activity, so Back does not return to the
                // form.
                if (matchType.equalsIgnoreCase("Pair Cricket")) {
                    Intent intent = new Intent(this, MatchSettingsActivityKt.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected_team_a", teamA);
                    bundle.putParcelable("selected_team_b", teamB);
                    bundle.putParcelable("match", match);
                    intent.putExtra("match_id", match.getPkMatchId());
                    intent.putExtra("match_overs", Integer.valueOf(match.getOvers()));
                    intent.putExtra("match_type", matchType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                    finish();
                } else {
                    Intent intentToss = new Intent(this, TossActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected_team_a", teamA);
                    bundle.putParcelable("selected_team_b", teamB);
                    bundle.putParcelable("match", match);
                    intentToss.putExtras(bundle);
                    startActivity(intentToss);

                    Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                    finish();
                }
            }
        }
    }

    /**
     * Reads the form, resolves the city and ground ids and posts the create request. teamA and
     * teamB must be non-null. For Limited Overs, Pair Cricket and Box Cricket, etOvers must hold
     * integer text or parseInt throws. Pair Cricket also needs etOversPair. All other types send
     * overs as -1.
     */
    public final void createMatch(boolean retry) {
        if (matchType.equalsIgnoreCase("Limited Overs") || matchType.equalsIgnoreCase("Pair Cricket") || matchType.equalsIgnoreCase("Box Cricket")) {
            overs = Integer.parseInt(etOvers.getText().toString());
            if (matchType.equalsIgnoreCase("Pair Cricket")) {
                overLimit = Integer.parseInt(etOversPair.getText().toString());
            }
        } else {
            overs = -1;
        }

        // The overs limit is optional. An empty field keeps whatever oversLimit already held
        // instead of resetting it to 0.
        if (!Utils.isEmptyString(etOversLimit.getText().toString())) {
            oversLimit = Integer.parseInt(etOversLimit.getText().toString());
        }

        // The ground is looked up only when no id was picked. If the list is empty and a city is
        // known, grounds for that city are loaded from the local database first. Names are
        // compared trimmed and case-insensitively, and the first match wins. With no match,
        // groundId stays 0 and the typed name is sent instead.
        if (groundId == 0) {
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

        // The city is always re-matched against the typed text. A match overrides any earlier
        // cityId, and no match keeps the previous one.
        for (City city : cities) {
            if (edtCityTown.getText().toString().trim().equalsIgnoreCase(city.getCityName())) {
                cityId = city.getPkCityId();
                break;
            }
        }

        // No request is sent without a city. The user sees an error bar and the progress dialog is
        // never shown.
        if (cityId == 0) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(com.norvirex.norvirex.R.string.city_no_available));
            return;
        }

        // OTHER is the default when neither radio button is checked. Tennis is tested before
        // leather.
        String finalBallType = "OTHER";

        if (rbTennis.isChecked()) {
            finalBallType = "TENNIS";
        } else if (rbLeather.isChecked()) {
            finalBallType = "LEATHER";
        }
        // check match format is displayed
        if (lnrMatchFormat.getVisibility() == View.VISIBLE && matchFormats.size() > 0) {
            inningsCount = matchFormats.get(spinMatchFormat.getSelectedItemPosition()).getMatchInning();
            matchCategoryId = matchFormats.get(spinMatchFormat.getSelectedItemPosition()).getMatchCategoryId();
            matchFormatId = matchFormats.get(spinMatchFormat.getSelectedItemPosition()).getId();
        }

        // Preferences are written before the request, so they persist even when creation fails.
        saveTournamentPrefs(finalBallType);

        // With groundId 0 the request carries a null ground id plus the typed ground name.
        // Otherwise it carries the id and an empty name, so exactly one of the two identifies the
        // ground. The date text is converted to UTC.
        CreateMatchRequest param = new CreateMatchRequest(String.valueOf(teamA.getPk_teamID()), String.valueOf(teamB.getPk_teamID()), String.valueOf(cityId),
                groundId == 0 ? null : String.valueOf(groundId), groundId == 0 ? edtGround.getText().toString().trim() : "", Utils.getUTCTimeZoneDate(etDateTime.getText().toString()),
                overs, finalBallType, inningsCount, matchType, extraInfo, tournamentId, tournamentRoundId, challengeMappingId, oversLimit,
                balls, ballsPerOver, overLimit, Utils.getAppGuideLanguage(StartMatchActivityNew.this),
                0, matchCategoryId, matchFormatId, matchSubType);

        Logger.d("request " + param.toString());
        final Dialog progress = Utils.showProgress(StartMatchActivityNew.this, true);
        ApiCallManager.enqueue("create_match", NorviRex.apiClient.createMatch(Utils.udid(this), NorviRex.getApp().getAccessToken(),
                param), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse data) {
                // Reset on both the error and success paths.
                progressCount = 0;


                if (error != null) {
                    Utils.hideProgress(progress);

                    Logger.d("err " + error);

                    // On code 20031 the date field is overwritten with the current local date-time
                    // and the whole method runs again with the same retry flag. That re-reads the
                    // form and shows a new progress dialog, and each further 20031 repeats this.
                    if (error.getCode() == 20031) {
                        String dateTime = Utils.getCurrentDateTimeCurrentTimeZone();
                        etDateTime.setText(dateTime);
                        createMatch(retry);
                    } else
                        CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, error.getMessage());
                    return;
                }

                JSONObject jsonObject = null;
                JsonObject object = (JsonObject) data.getData();
                Logger.d("jsonObject " + object.toString());
                try {
                    jsonObject = new JSONObject(object.toString());
                    // The locals finalBallType and matchType shadow the fields. The server's ball
                    // type and integer type are stored, while the string field is passed below as
                    // StartMatchActivityNew.this.matchType.
                    int matchId = jsonObject.optJSONObject("match_details").optInt("match_id");
                    String finalBallType = jsonObject.optJSONObject("match_details").optString("ball_type");
                    int matchType = jsonObject.optJSONObject("match_details").optInt("type");

                    // When ground details come back, the ground is marked active and cached
                    // locally. Its id also replaces groundId, so the local match row points at it.
                    if (jsonObject.optJSONObject("ground_details") != null) {
                        Ground ground = new Ground(jsonObject.optJSONObject("ground_details"));
                        ground.setIsActive(1);
                        groundId = ground.getPkGroundId();
                        NorviRex.getApp().getDatabase().insert(NorviRexContract.GroundMaster.TABLE, new ContentValues[]{ground.getContentValue()});
                    }


                    Logger.d("finalBallType " + finalBallType);
                    // Apart from the id, ball type and integer type, the local row is built from
                    // the form values, with the date converted exactly as in the request. If
                    // parsing fails, match keeps its earlier value.
                    match = NorviRex.getApp().getDatabase().insertNewMatch(matchId, StartMatchActivityNew.this.matchType, finalBallType, extraInfo, String.valueOf(overs), cityId, groundId, Utils.getUTCTimeZoneDate(etDateTime.getText().toString()),
                            NorviRex.getApp().getCurrentUser().getUserId(), Utils.getCurrentDateTime(), inningsCount, teamA, teamB, tournamentId, tournamentRoundId, oversLimit, balls, ballsPerOver, overLimit, matchType);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Match settings are saved only after the local match row exists.
                if (!Utils.isEmptyString(matchSettingsData)) {
                    saveMatchSettings();
                }

                // With retry set and enough players, squad removal takes over the still-visible
                // progress dialog. Otherwise the dialog is hidden and a priority chain like
                // handleFlowResult runs: power-play step 1 first, no finishOnDone branch, and a
                // plain finish() as the default.
                if (retry && hasEnoughPlayers()) {
                    removePlayingSquad(progress);
                } else {
                    Utils.hideProgress(progress);

                    if (!Utils.isEmptyString(powerPlayData)) {
                        submitPowerPlayDetail(1);
                    } else if (openOfficialSelection) {
                        Intent intentOfficial = new Intent(StartMatchActivityNew.this, MatchOfficialSelectionActivity.class);
                        intentOfficial.putExtra("match_id", match.getPkMatchId());
                        intentOfficial.putExtra("extra_ground_id", match.getFkGroundId());
                        intentOfficial.putExtra("tournament_id", tournamentId);
                        startActivityForResult(intentOfficial, 10);
                        Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                    } else if (isSquadSubmitted) {
                        showWinningTeamDialog();
                    } else if (abandonDialogShown) {
                        showAbandonMatchDialog();
                    } else if (isFormatLocked) {
                        photoUploadManager = new PhotoOrVideoUploadManager(StartMatchActivityNew.this, match.getPkMatchId(), false);
                        selectImage();
                    } else if (isDelayRequested) {
                        handleDelayRequest();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Static pass-throughs follow. Each setter returns the value it assigned so it can be used
     * inside an expression.
     */
    public static int getOverLimit(StartMatchActivityNew activity) {
        return activity.overLimit;
    }

    public static int getInningsCount(StartMatchActivityNew activity) {
        return activity.inningsCount;
    }

    public static boolean callHasEnoughPlayers(StartMatchActivityNew activity) {
        return activity.hasEnoughPlayers();
    }

    public static int setInningsCount(StartMatchActivityNew activity, int value) {
        activity.inningsCount = value;
        return value;
    }

    public static void callRemovePlayingSquad(StartMatchActivityNew activity, Dialog dialog) {
        activity.removePlayingSquad(dialog);
    }

    public static String getPowerPlayData(StartMatchActivityNew activity) {
        return activity.powerPlayData;
    }

    public static void callSubmitPowerPlayDetail(StartMatchActivityNew activity, int step) {
        activity.submitPowerPlayDetail(step);
    }

    public static boolean getSquadSubmitted(StartMatchActivityNew activity) {
        return activity.isSquadSubmitted;
    }

    public static void callShowWinningTeamDialog(StartMatchActivityNew activity) {
        activity.showWinningTeamDialog();
    }

    public static boolean getAbandonDialogShown(StartMatchActivityNew activity) {
        return activity.abandonDialogShown;
    }

    public static void callShowAbandonMatchDialog(StartMatchActivityNew activity) {
        activity.showAbandonMatchDialog();
    }

    public static boolean getFormatLocked(StartMatchActivityNew activity) {
        return activity.isFormatLocked;
    }

    public static boolean getDelayRequested(StartMatchActivityNew activity) {
        return activity.isDelayRequested;
    }

    public static int getBalls(StartMatchActivityNew activity) {
        return activity.balls;
    }

    public static void callHandleDelayRequest(StartMatchActivityNew activity) {
        activity.handleDelayRequest();
    }

    public static int setBalls(StartMatchActivityNew activity, int value) {
        activity.balls = value;
        return value;
    }

    public static void callCreateMatch(StartMatchActivityNew activity, boolean retry) {
        activity.createMatch(retry);
    }

    public static int getOvers(StartMatchActivityNew activity) {
        return activity.overs;
    }

    public static int getOversLimit(StartMatchActivityNew activity) {
        return activity.oversLimit;
    }

    public static String getMatchSettingsData(StartMatchActivityNew activity) {
        return activity.matchSettingsData;
    }

    public static void callSaveMatchSettings(StartMatchActivityNew activity) {
        activity.saveMatchSettings();
    }

    public static int getSelectionMode(StartMatchActivityNew activity) {
        return activity.selectionMode;
    }

    public static ArrayList getErrorMessages(StartMatchActivityNew activity) {
        return activity.errorMessages;
    }

    public static void callUpdateOfficialsView(StartMatchActivityNew activity) {
        activity.updateOfficialsView();
    }

    public static void callUpdateSquadView(StartMatchActivityNew activity) {
        activity.updateSquadView();
    }

    public static int getBallsPerOver(StartMatchActivityNew activity) {
        return activity.ballsPerOver;
    }

    public static void callHandleSquadResult(StartMatchActivityNew activity, Dialog dialog, int status) {
        activity.handleSquadResult(dialog, status);
    }

    public static String getMatchType(StartMatchActivityNew activity) {
        return activity.matchType;
    }

    public static int setBallsPerOver(StartMatchActivityNew activity, int value) {
        activity.ballsPerOver = value;
        return value;
    }

    public static String setMatchType(StartMatchActivityNew activity, String value) {
        activity.matchType = value;
        return value;
    }

    public static void callHandleFlowResult(StartMatchActivityNew activity, Dialog dialog, int status) {
        activity.handleFlowResult(dialog, status);
    }

    public static void callShowCityOptions(StartMatchActivityNew activity, View view) {
        activity.showCityOptions(view);
    }

    public static void callOnMatchTypeSelected(StartMatchActivityNew activity, int position) {
        activity.onMatchTypeSelected(position);
    }

    public static int callGetMatchTypePosition(StartMatchActivityNew activity, String value) {
        return activity.getMatchTypePosition(value);
    }

    public static void callShowDateTimePicker(StartMatchActivityNew activity, View view) {
        activity.showDateTimePicker(view);
    }

    public static int callGetBallTypePosition(StartMatchActivityNew activity, String value) {
        return activity.getBallTypePosition(value);
    }

    public static void callShowGroundOptions(StartMatchActivityNew activity, View view) {
        activity.showGroundOptions(view);
    }

    public static void callInitControls(StartMatchActivityNew activity) {
        activity.initControls();
    }

    public static void callShowInfoDialog(StartMatchActivityNew activity, String first, String second, String third) {
        activity.showInfoDialog(first, second, third);
    }

    public static boolean getCloneMatch(StartMatchActivityNew activity) {
        return activity.isCloneMatch;
    }

    public static void callSetOversSelection(StartMatchActivityNew activity, int value) {
        activity.setOversSelection(value);
    }

    public static void callResetMatchDetails(StartMatchActivityNew activity) {
        activity.resetMatchDetails();
    }

    public static boolean getMatchSaving(StartMatchActivityNew activity) {
        return activity.isMatchSaving;
    }

    public static void callValidateMatchDetails(StartMatchActivityNew activity) {
        activity.validateMatchDetails();
    }

    public static void callLoadMatchFormats(StartMatchActivityNew activity) {
        activity.loadMatchFormats();
    }

    public static int getCityId(StartMatchActivityNew activity) {
        return activity.cityId;
    }

    public static ArrayList getMatchOfficials(StartMatchActivityNew activity) {
        return activity.matchOfficials;
    }

    public static int setCityId(StartMatchActivityNew activity, int value) {
        activity.cityId = value;
        return value;
    }

    public static Match getMatch(StartMatchActivityNew activity) {
        return activity.match;
    }

    public static void callSetDateTimeLimits(StartMatchActivityNew activity, Long first, Long second, Long third, int type) {
        activity.setDateTimeLimits(first, second, third, type);
    }

    public static void callSyncMatchData(StartMatchActivityNew activity) {
        activity.syncMatchData();
    }

    public static void callSetEditTextEnabled(StartMatchActivityNew activity, boolean enabled, EditText text) {
        activity.setEditTextEnabled(enabled, text);
    }

    public static Match setMatch(StartMatchActivityNew activity, Match value) {
        activity.match = value;
        return value;
    }

    public static int getGroundId(StartMatchActivityNew activity) {
        return activity.groundId;
    }

    public static int getMatchSubType(StartMatchActivityNew activity) {
        return activity.matchSubType;
    }

    public static int setGroundId(StartMatchActivityNew activity, int value) {
        activity.groundId = value;
        return value;
    }

    public static int callGetDefaultOvers(StartMatchActivityNew activity) {
        return activity.getDefaultOvers();
    }

    public static String getExtraInfo(StartMatchActivityNew activity) {
        return activity.extraInfo;
    }

    public static String getMatchType2(StartMatchActivityNew activity) {
        return activity.matchType2;
    }

    public static void callRefreshMatchDetails(StartMatchActivityNew activity) {
        activity.refreshMatchDetails();
    }

    public static String setMatchType2(StartMatchActivityNew activity, String value) {
        activity.matchType2 = value;
        return value;
    }
}
