package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.DateTimePicker;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.SetMatchEndRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchFormatModel;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TitleValueModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Match setup screen. It loads the form options (formats, match types, pitch types), shows counts
 * of assigned officials, and sends the challenge check, pause, end and scoring-settings requests
 * for the current match.
 */
public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks, DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {
    public int tournamentId;
    public Match match;
    public int currentInning;
    public int scoringMode;
    public String matchSettingsData;
    public Toolbar toolbar;
    public Team teamA;
    public Team teamB;
    public String matchCode;
    public int matchFormatPosition = 0;
    public int matchTypePosition = 0;
    public String matchTypeName = "Limited Overs";

    @BindView(com.norvirex.norvirex.R.id.spinMatchFormat)
    Spinner spinMatchFormat;


    @BindView(com.norvirex.andhra.R.id.etDateOrTime)
    EditText etDateTime;

    @BindView(com.norvirex.andhra.R.id.ivUmpire)
    CircleImageView ivUmpire;
    @BindView(com.norvirex.norvirex.R.id.ivScorer)
    CircleImageView ivScorer;
    @BindView(com.norvirex.norvirex.R.id.ivOthers)
    CircleImageView ivOthers;
    @BindView(com.norvirex.norvirex.R.id.tvUmpireNumber)
    TextView tvUmpireNumber;
    @BindView(com.norvirex.norvirex.R.id.tvScorerNumber)
    TextView tvScorerNumber;
    @BindView(com.norvirex.norvirex.R.id.tvOthersNumber)
    TextView tvOthersNumber;
    @BindView(com.norvirex.norvirex.R.id.ivLiveStreamer)
    CircleImageView ivLiveStreamer;
    @BindView(com.norvirex.norvirex.R.id.tvLiveStreamerNumber)
    TextView tvLiveStreamerNumber;

    @BindView(com.norvirex.norvirex.R.id.lnrMatchFormat)
    LinearLayout lnrMatchFormat;
    @BindView(com.norvirex.norvirex.R.id.lnrMatchType)
    RelativeLayout lnrMatchType;
    @BindView(com.norvirex.andhra.R.id.chipCloudMatchType)
    ChipCloud chipCloudMatchType;
    @BindView(com.norvirex.norvirex.R.id.chipCloudPitchType)
    ChipCloud chipCloudPitchType;
    @BindView(com.norvirex.norvirex.R.id.lnrPitchType)
    RelativeLayout lnrPitchType;

    /**
     * Read by updateServiceCounts to fill the official badges.
     */
    public ArrayList<MatchOfficials> matchOfficials = new ArrayList<>();
    /**
     * These three lists are cleared and refilled from the server by getCreateMatchFormData.
     */
    public ArrayList<MatchFormatModel> matchFormats = new ArrayList<>();
    public ArrayList<TitleValueModel> matchTypes = new ArrayList<>();
    public ArrayList<TitleValueModel> ballTypeList = new ArrayList<>();

    public TeamVerifyViaOtpFragment otpFragment;
    public DateTimePicker dateTimePicker;

    public void checkIsChallengeActive() {
        final Dialog dialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("checkIsChallengeActive", NorviRex.apiClient.checkIsChallengeActive(Utils.udid(this), NorviRex.getApp().getAccessToken(), teamA.getPk_teamID(),
                teamB.getPk_teamID()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog is closed before the error check, so it closes on both
                // paths.
                Utils.hideProgress(dialog);
                if (errorResponse != null) {
                    Logger.d("checkIsChallengeActive err " + errorResponse);
                    return;
                }
                // This cast expects the response data to be a JSON object.
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("checkIsChallengeActive " + jsonObject);
                try {
                    // The Gson object is re-parsed through its string form into org.json for the
                    // alert. A parse failure is only printed, and no alert is shown.
                    JSONObject d = new JSONObject(jsonObject.toString());
                    showChallengeMatchAlert(d);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Ends the match on the server with the given reason, team and description, then closes the
     * screen with a slide.
     */
    public final void endMatch(final String reason, String team, String desc) {
        final Dialog dialog = Utils.showProgress(this, true);
        SetMatchEndRequest request = new SetMatchEndRequest(String.valueOf(match.getPkMatchId()), reason, team, desc);
        ApiCallManager.enqueue("set_match_end", NorviRex.apiClient.setMatchEnd(Utils.udid(this), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The dialog is closed on both the error and the success path.
                Utils.hideProgress(dialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                try {
                    // The activity closes only if the data parses, because a parse failure skips
                    // the finish call. An error response is only logged and leaves the screen
                    // open.
                    JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                    Logger.d("checkUserCanDeleteMatch " + jsonObject);
                    Utils.finishActivitySlide(StartMatchActivityNew.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Counts the assigned officials per service type and shows the count badges.
    public final void updateServiceCounts() {
        int umpireCount = 0;
        int scorerCount = 0;
        int otherCount = 0;
        int liveStreamerCount = 0;
        for (int i = 0; i < matchOfficials.size(); i++) {
            // Service id 1 counts as an umpire, and so do ids 4 and 5. Ids 3 and 6 both count as
            // others, 2 is a scorer and 7 is a live streamer. Any other id is counted nowhere. For
            // example, ids [1, 4, 2, 6, 3] give 2 umpires, 1 scorer and 2 others.
            if (!(matchOfficials.get(i).getMatchServiceId() == 1)) {
                if (matchOfficials.get(i).getMatchServiceId() == 2) {
                    scorerCount++;
                } else if (matchOfficials.get(i).getMatchServiceId() == 3) {
                    otherCount++;
                } else if (matchOfficials.get(i).getMatchServiceId() == 4 || matchOfficials.get(i).getMatchServiceId() == 5) {
                    umpireCount++;
                } else if (matchOfficials.get(i).getMatchServiceId() == 6) {
                    otherCount++;
                } else if (matchOfficials.get(i).getMatchServiceId() == 7) {
                    liveStreamerCount++;
                }
            } else {
                umpireCount++;
            }
        }
        // Each badge is only ever shown and coloured here. A count of zero leaves that badge and
        // border as they already were.
        if (umpireCount > 0) {
            ivUmpire.setBorderColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.win_team));
            tvUmpireNumber.setVisibility(View.VISIBLE);
            tvUmpireNumber.setText(String.valueOf(umpireCount));
        }
        if (scorerCount > 0) {
            ivScorer.setBorderColor(ContextCompat.getColor(StartMatchActivityNew.this, com.norvirex.norvirex.R.color.win_team));
            tvScorerNumber.setVisibility(View.VISIBLE);
            tvScorerNumber.setText(String.valueOf(scorerCount));
        }
        if (otherCount > 0) {
            ivOthers.setBorderColor(ContextCompat.getColor(StartMatchActivityNew.this, com.norvirex.norvirex.R.color.win_team));
            tvOthersNumber.setVisibility(View.VISIBLE);
            tvOthersNumber.setText(String.valueOf(otherCount));
        }

        if (liveStreamerCount > 0) {
            ivLiveStreamer.setBorderColor(ContextCompat.getColor(StartMatchActivityNew.this, com.norvirex.norvirex.R.color.win_team));
            tvLiveStreamerNumber.setVisibility(View.VISIBLE);
            tvLiveStreamerNumber.setText(String.valueOf(liveStreamerCount));
        }
    }

    @OnClick(com.norvirex.andhra.R.id.etDateOrTime)
    public void etDateOrTime(View view) {
        // Empty or unparseable field text falls back to the current time as the starting date.
        Date date = Utils.getDateFromString(etDateTime.getText().toString(), "EE, MMM dd yyyy hh:mm a");
        if (date == null) {
            date = new Date();
        }
        // The date and time patterns, joined by a space, give the pattern parsed above. Keep the
        // three in step.
        dateTimePicker.showDateTimePicker(this, "EE, MMM dd yyyy", "hh:mm a", (new Date().getTime()), 0L, date.getTime());
    }

    /**
     * Pauses the match on the server. On success it records an interval note locally and leaves
     * the screen.
     */
    public final void pauseInning(final String msg, final String eventName) {
        MatchPauseRequest request = new MatchPauseRequest(String.valueOf(match.getPkMatchId()), msg, eventName);
        Logger.d("request " + request.toString());
        final Dialog dialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("set_pause_inning ", NorviRex.apiClient.matchPause(Utils.udid(StartMatchActivityNew.this), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The dialog is closed first, so the error and null-data returns below do not
                // leave it showing.
                Utils.hideProgress(dialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, errorResponse.getMessage());
                    return;
                }
                // With no data the screen stays open, and no note or back navigation happens.
                if (baseResponse.getData() == null)
                    return;

                JsonObject matchSettings = (JsonObject) baseResponse.getData();
                Logger.d("jsonObject " + matchSettings.toString());
                try {
                    JSONObject matchSettingsData = new JSONObject(matchSettings.toString());
                    // getString throws when "message" is absent. The catch then skips the interval
                    // note, but onBackPress below still runs.
                    CommonUtilsKt.showBottomSuccessBar(StartMatchActivityNew.this, "", matchSettingsData.getString("message"));

                    String description = "";
                    int type = 0;
                    // Both comparisons are case-insensitive against localized strings. Stumps
                    // gives "End Of Day" with type 1. The "other" option uses eventName, and any
                    // other message is used as it is; both of these keep type 0.
                    if (msg.equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.opt_event_stumps))) {
                        description = "End Of Day";
                        type = 1;
                    } else if (msg.equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.opt_event_other))) {
                        description = eventName;
                    } else {
                        description = msg;
                    }

                    NorviRex.getApp();
                    NorviRex.database.insertMatchNoteOfInterval(getScoringMode(StartMatchActivityNew.this), getMatch(StartMatchActivityNew.this).getMatchDateTime(), description, type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is reached after a non-null response even if the JSON handling above
                // failed. It is not reached on an error response.
                onBackPress();
            }
        });

    }

    /**
     * Sends the stored settings JSON for this match and caches the scoring rules in preferences.
     */
    public final void saveMatchSettings() {
        // matchSettingsData must hold a JSON object string before this is called.
        JsonElement jsonElement = new Gson().fromJson(matchSettingsData, JsonObject.class);
        ApiCallManager.enqueue("set_match_settings", NorviRex.apiClient.setMatchScoringSettings(Utils.udid(this), NorviRex.getApp().getAccessToken(),
                match.getPkMatchId(), jsonElement.getAsJsonObject()), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Nothing is shown or stored once the activity is finishing.
                if (isFinishing())
                    return;

                if (errorResponse != null) {
                    Logger.d("set_match_settings err $err");
                    Utils.showToast(StartMatchActivityNew.this, errorResponse.getMessage(), 1, false);
                    return;
                }

                JsonObject matchSettings = (JsonObject) baseResponse.getData();
                Logger.d("jsonObject " + matchSettings.toString());
                try {
                    // The stored values come from the JSON returned by getWarningMessage, not from
                    // the response body logged above.
                    JSONObject matchSettingsData = new JSONObject(getWarningMessage(StartMatchActivityNew.this));
                    // A flag is stored as true only when its value is exactly 1. A missing key
                    // reads as 0 and stores false.
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putBoolean("waagon_eneble_small_runs-" + getMatch(StartMatchActivityNew.this).getPkMatchId(), matchSettingsData.optInt("wagon_wheel_disable_small_runs") == 1);
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putBoolean("waagon_eneble_dot_ball-" + getMatch(StartMatchActivityNew.this).getPkMatchId(), matchSettingsData.optInt("wagon_wheel_disable_dot_ball") == 1);
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putBoolean("pref_wide_ball_legal_ball-" + getMatch(StartMatchActivityNew.this).getPkMatchId(), matchSettingsData.optInt("wides_legal_delivery") == 1);
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putBoolean("pref_no_ball_legal_ball-" + getMatch(StartMatchActivityNew.this).getPkMatchId(), matchSettingsData.optInt("no_balls_legal_delivery") == 1);

                    // Run values are stored per match id. A missing key stores 0.
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putInteger("pref_no_ball_runs-" + getMatch(StartMatchActivityNew.this).getPkMatchId(), matchSettingsData.optInt("no_balls_runs"));
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putInteger("pref_wide_ball_runs-" + getMatch(StartMatchActivityNew.this).getPkMatchId(), matchSettingsData.optInt("wides_runs"));
                    // These two keys end in the scoring mode rather than the match id, so they are
                    // shared by every match saved under the same scoring-mode value.
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString("key_wide_no_ball_ingnor_these_overs-" + getScoringMode(StartMatchActivityNew.this), matchSettingsData.optString("wide_no_balls_ignore_for_these_overs"));
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString("key_wide_no_balls_ignore_rules-" + getScoringMode(StartMatchActivityNew.this), matchSettingsData.optString("\u02c7"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the form options for this tournament. isEdit decides whether the current match's
     * values are preselected or the form is reset.
     */
    public void getCreateMatchFormData(boolean isEdit) {
        ApiCallManager.enqueue("getCreateMatchFormData", NorviRex.apiClient.getCreateMatchFormData(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), GlobalConstant.ASSOCIATION_ID, tournamentId, Utils.getAppGuideLanguage(this)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getCreateMatchFormData err " + errorResponse);
                    return;
                }
                // The lists are cleared only after a successful response, so a failed call keeps
                // the previous options and views.
                matchFormats.clear();
                matchTypes.clear();
                ballTypeList.clear();
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = baseResponse.getJsonObject();
                    Logger.d("getCreateMatchFormData response " + jsonObject.toString());
                    JSONArray jsonArrayMatchFormat = jsonObject.optJSONArray("match_format");
                    JSONArray jsonArrayMatchType = jsonObject.optJSONArray("match_types");
                    JSONArray jsonArrayPitchType = jsonObject.optJSONArray("pitch_type");

                    // The title is only set for a new match; edit mode keeps the existing one.
                    if (!isEdit) {
                        setMatchTitle(StartMatchActivityNew.this, jsonObject.optString("tournament_pitch_type"));
                    }

                    // When formats are present, the format spinner replaces the match-type row.
                    // With no formats the reverse is shown.
                    if (jsonArrayMatchFormat != null && jsonArrayMatchFormat.length() > 0) {
                        Type arrayMAtchFormatType = new TypeToken<ArrayList<MatchFormatModel>>() {
                        }.getType();
                        matchFormats = gson.fromJson(jsonArrayMatchFormat.toString(), arrayMAtchFormatType);
                        List<CharSequence> countries = new ArrayList<>();
                        // This defaults to the first format. In edit mode the last format whose id
                        // equals the match's sub-category id is selected. If none match, the first
                        // stays selected.
                        int selectedIndex = 0;
                        for (int i = 0; i < matchFormats.size(); i++) {
                            countries.add(matchFormats.get(i).getText());
                            if (isEdit && getMatch(StartMatchActivityNew.this).getFkMatchSubCategoryMasterID() == matchFormats.get(i).getId().intValue()) {
                                selectedIndex = i;
                            }
                        }
                        ArrayAdapter<CharSequence> adapterMatchFormat = new ArrayAdapter<>(StartMatchActivityNew.this, com.norvirex.norvirex.R.layout.raw_spinner_item_chart, countries);
                        adapterMatchFormat.setDropDownViewResource(com.norvirex.norvirex.R.layout.raw_simple_spinner_dropdown_item);
                        spinMatchFormat.setAdapter(adapterMatchFormat);
                        spinMatchFormat.setSelection(selectedIndex);
                        lnrMatchFormat.setVisibility(View.VISIBLE);
                        lnrMatchType.setVisibility(View.GONE);
                    } else {
                        lnrMatchFormat.setVisibility(View.GONE);
                        lnrMatchType.setVisibility(View.VISIBLE);
                    }

                    Type arrayTypeToken = new TypeToken<ArrayList<TitleValueModel>>() {
                    }.getType();

                    if (jsonArrayPitchType != null && jsonArrayPitchType.length() > 0) {
                        ballTypeList = gson.fromJson(jsonArrayPitchType.toString(), arrayTypeToken);
                        chipCloudPitchType.addChips(ballTypeList);
                    }
                    // The list was cleared above, so with no pitch types from the server the row
                    // is hidden.
                    lnrPitchType.setVisibility(ballTypeList == null || ballTypeList.size() == 0 ? View.GONE : View.VISIBLE);
                    // A pitch chip is preselected only when there are pitch types, the match is
                    // being edited or the tournament gives a pitch type, and the extra info is
                    // non-empty.
                    if (ballTypeList.size() > 0 && (isEdit || !Utils.isEmptyString(jsonObject.optString("tournament_pitch_type"))) && !Utils.isEmptyString(getExtraInfo(StartMatchActivityNew.this))) {
                        chipCloudPitchType.setSelectedChip(getCityIdByName(StartMatchActivityNew.this, getExtraInfo(StartMatchActivityNew.this)));
                    }

                    if (jsonArrayMatchType != null && jsonArrayMatchType.length() > 0) {
                        matchTypes = gson.fromJson(jsonArrayMatchType.toString(), arrayTypeToken);
                        chipCloudMatchType.addChipsMatchType(matchTypes);
                        // Editing selects the match's current type, while a new match resets the
                        // form.
                        if (isEdit) {
                            chipCloudMatchType.setSelectedChip(getGroundIdByName(StartMatchActivityNew.this, getMatch(StartMatchActivityNew.this).getMatchType()));
                            setMatchCode(StartMatchActivityNew.this, getMatchType2(StartMatchActivityNew.this));
                        } else {
                            resetMatchForm(StartMatchActivityNew.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after any successful response, even if parsing threw above, but not
                // after an error response.
                if (isOpenFinish(StartMatchActivityNew.this)) {
                    setMatch(StartMatchActivityNew.this, null);
                }
            }
        });
    }
}
