package com.norvirex.norvirex.matches;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.DateTimePicker;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchFormatModel;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PowerPlayOver;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.norvirex.tournament.DeleteReasonBottomSheetFragmentKt;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * This is the match setup screen. It fetches officials, power-play numbers, team players and
 * reasons for not creating a match. It also restores per-tournament match defaults from
 * preferences.
 */
public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks,DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {

    @BindView (com.norvirex.andhra.R.id.chipCloudMatchType)
    ChipCloud chipCloudMatchType;
    @BindView (com.norvirex.andhra.R.id.edtCityTown)
    EditText edtCityTown;
    @BindView (com.norvirex.norvirex.R.id.edtGround)
    EditText edtGround;
    @BindView(com.norvirex.andhra.R.id.etOvers)
    EditText etOvers;
    @BindView(com.norvirex.norvirex.R.id.etBalls)
    EditText etBalls;
    @BindView(com.norvirex.andhra.R.id.layOvers)
    LinearLayout layOvers;
    @BindView(com.norvirex.andhra.R.id.ilOversPair)
    TextInputLayout ilOversPair;
    @BindView(com.norvirex.norvirex.R.id.layPowerPlay)
    LinearLayout layPowerPlay;
    @BindView(com.norvirex.andhra.R.id.rbOther)
    RadioButton rbOther;
    @BindView(com.norvirex.andhra.R.id.rbTennis)
    RadioButton rbTennis;
    @BindView(com.norvirex.andhra.R.id.rbLeather)
    RadioButton rbLeather;
    @BindView(com.norvirex.norvirex.R.id.tvInfoOfTheHundred)
    TextView tvInfoOfTheHundred;
    @BindView(com.norvirex.norvirex.R.id.tvPowerPlayNumber)
    TextView tvPowerPlayNumber;
    @BindView(com.norvirex.andhra.R.id.btnNext)
    Button btnNext;
    @BindView(com.norvirex.norvirex.R.id.ilBalls)
    TextInputLayout ilBalls;
    public int tournamentId;
    public int cityId;
    public boolean isTournamentMatch;
    public Match match;

    public ArrayList<City> cities = new ArrayList<>();
    /**
     * This starts at 1 and becomes 2 only for Unlimited Overs.
     */
    public int inningsCount = 1;
    public String matchType = "Limited Overs";

    public ArrayList<MatchFormatModel> matchFormats = new ArrayList<>();
    public ArrayList<TitleValueModel> matchTypes = new ArrayList<>();
    public ArrayList<TitleValueModel> ballTypeList = new ArrayList<>();

    /**
     * For The Hundred this holds the five-ball set count, and for Pair Cricket it is reset to 0.
     */
    public int ballsPerOver;
    public int overLimit;

    public String matchType2;
    public int balls;

    public final void loadMatchOfficials() {

        // Without a match, no request is made and updateTeams is not called.
        if(match==null)
            return;

        // Fetch the officials assigned to the current match
        final Dialog progress = Utils.showProgress(this, true);
        Call<BaseResponse> call = NorviRex.apiClient.getMatchOfficial(Utils.udid(this), NorviRex.getApp().getAccessToken(), match.getPkMatchId());
        ApiCallManager.enqueue("get_official", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                Utils.hideProgress(progress);
                // On error the teams are still refreshed, so updateTeams runs on every path except
                // a null match.
                if (error != null) {
                    Logger.d("err " + error);
                    updateTeams(StartMatchActivityNew.this);
                    return;
                }

                JsonArray data = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + data);
                try {
                    // Officials are cleared before parsing, so an empty response leaves the list
                    // empty and skips clearForm.
                    getOfficials(StartMatchActivityNew.this).clear();
                    JSONArray mData = new JSONArray(data.toString());
                    if (mData.length() > 0) {
                        for (int i = 0; i < mData.length(); i++) {
                            MatchOfficials matchOfficials = new MatchOfficials(mData.getJSONObject(i));
                            getOfficials(StartMatchActivityNew.this).add(matchOfficials);
                        }
                        clearForm(StartMatchActivityNew.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is reached after a JSONException too, because that exception is caught
                // above.
                updateTeams(StartMatchActivityNew.this);
            }
        });
    }

    public final void loadPowerPlayNumber() {

        Call<BaseResponse> call = NorviRex.apiClient.getPowerPlayDataNew(Utils.udid(this), NorviRex.getApp().getAccessToken(), match.getPkMatchId(), 1);
        ApiCallManager.enqueue("get_power_play_data", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                if (error != null) {
                    Logger.d("err " + error);
                    return;
                }

                JsonArray data = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + data);
                int powerPlayNo = 0;
                PowerPlayOver powerPlayOver;
                try {
                    JSONArray mData = new JSONArray(data.toString());
                    if (mData.length() > 0) {
                        for (int i = 0; i < mData.length(); i++) {
                            powerPlayOver = new Gson().fromJson(mData.get(i).toString(), PowerPlayOver.class);
                            // This keeps the highest power-play number across all entries. It
                            // stays 0 for an empty array.
                            if (powerPlayNo < powerPlayOver.getPowerPlayNumber()) {
                                powerPlayNo = powerPlayOver.getPowerPlayNumber();
                            }
                        }
                    }
                    // The label is only ever shown here, never hidden. A response with no power
                    // plays leaves its earlier visibility as it was.
                    if (powerPlayNo > 0) {
                        tvPowerPlayNumber.setVisibility(View.VISIBLE);
                        tvPowerPlayNumber.setText(String.valueOf(powerPlayNo));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void showReasonsForNotCreatingMatch() {
        final Dialog progress = Utils.showProgress(this, true);
        Call<BaseResponse> call = NorviRex.apiClient.getReasonForNotCreatingMatch(Utils.udid(this), NorviRex.getApp().getAccessToken(),Utils.getAppGuideLanguage(this));
        ApiCallManager.enqueue("getReasonForNotCreatingMatch", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                Utils.hideProgress(progress);
                if (error != null) {
                    Logger.d("getReasonForNotCreatingMatch err " + error);
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,error.getMessage());
                    return;
                }

                try {
                    JSONObject data = new JSONObject(baseResponse.getData().toString());
                    Logger.d("getReasonForNotCreatingMatch " + data);
                    JSONArray jArray = data.optJSONArray("reasons");
                    ArrayList<FilterModel> filterModels = new ArrayList<>();
                    // A missing or empty "reasons" array yields no items. The bottom sheet is then
                    // not shown.
                    if (jArray != null && jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            FilterModel filterModel = new FilterModel();
                            // The server's "value" becomes the id and "title" the display name.
                            // Every item starts unchecked.
                            filterModel.setId(jArray.optJSONObject(i).optString("value"));
                            filterModel.setName(jArray.optJSONObject(i).optString("title"));
                            filterModel.setCheck(false);
                            filterModels.add(filterModel);
                        }
                    }
                    if (filterModels.size() > 0) {
                        DeleteReasonBottomSheetFragmentKt fragment = DeleteReasonBottomSheetFragmentKt.Companion.newInstance();
                        fragment.setTitle(data.optString("header_title"));
                        fragment.setDescription(data.optString("header_description"));
                        fragment.setFooterText(data.optString("footer_title"));
                        fragment.setContactNumber(data.optString("footer_contact_no"));
                        fragment.setContentType("START_MATCH");
                        fragment.setListData(filterModels);
                        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        fragment.setCancelable(true);
                        fragment.show(getSupportFragmentManager(), "fragment_alert");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The comparison ignores case. The result is 0, the first chip, when nothing matches or the
     * list is empty.
     */
    public final int getMatchTypeIndex(String matchType) {
        for (int i = 0; i < matchTypes.size(); i++) {
            if (matchTypes.get(i).getType().equalsIgnoreCase(matchType))
                return i;
        }
        return 0;
    }

    /**
     * This matches on the item's value rather than its type, and it also falls back to index 0.
     */
    public final int getBallTypeIndex(String ballType) {
        for (int i = 0; i < ballTypeList.size(); i++) {
            if (ballTypeList.get(i).getValue().equalsIgnoreCase(ballType))
                return i;
        }
        return 0;
    }
    public final void loadTeamPlayers(final Team team) {
        final Dialog progress = Utils.showProgress(this, true);
        Call<BaseResponse> call = NorviRex.apiClient.getTeamPlayer(Utils.udid(this),NorviRex.getApp().getAccessToken(), String.valueOf(team.getPk_teamID()),0,100);
        ApiCallManager.enqueue("get_team_player", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                Utils.hideProgress(progress);
                if(error != null) {
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,error.getMessage());
                    return;
                }

                JsonArray data = (JsonArray) baseResponse.getData();
                Logger.d("JSON "+data);
                try {
                    JSONArray mData = new JSONArray(data.toString());
                    Player player;
                    // Both arrays are sized to the response, so index i holds the user row and
                    // mapping row for the same entry.
                    ContentValues[] cvA= new ContentValues[mData.length()];
                    ContentValues[] cvTPM= new ContentValues[mData.length()];
                    // The team's stored players are deleted before parsing starts. The new rows
                    // are written only after the loop, at 280 and 281.
                    NorviRex.getApp().getDatabase().deleteTeamPlayers(team.getPk_teamID());
                    for(int i=0;i<mData.length();i++) {
                         player = new Player(mData.getJSONObject(i), false);
                        cvA[i] = player.getContentValue();

                        int isAdmin = mData.getJSONObject(i).optInt("is_admin");
                        int isCaptain = mData.getJSONObject(i).optInt("is_captain");

                        // getString throws JSONException when "player_skill" is absent. That ends
                        // the loop before any insert, unlike the optInt reads above, which default
                        // to 0.
                        cvTPM[i]=  new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(),isAdmin,mData.getJSONObject(i).getString("player_skill")).getContentValue();

                        // Each entry flagged as captain overwrites the team's captain and its
                        // TeamMaster row, so the last flagged entry wins.
                        if(isCaptain!=0){
                            team.setFk_captainID(player.getPkPlayerId());
                            NorviRex.getApp().getDatabase().update(NorviRexContract.TeamMaster.TABLE, team.getContentValue(), NorviRexContract.TeamMaster.C_PK_TEAMID + "=='" + team.getPk_teamID()+"'", null);
                        }
                    }

                    // Both tables are filled in bulk, one row per response entry.
                    NorviRex.getApp().getDatabase().insert(NorviRexContract.UserMaster.TABLE, cvA);
                    NorviRex.getApp().getDatabase().insert(NorviRexContract.TeamPlayerMapping.TABLE, cvTPM);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public final void restoreTournamentSettings() {
        // Tournament defaults are read only when both the id and the flag are set. Keys are
        // suffixed per tournament; for example, tournament 42 reads TOUR_PREF_OVERS + "_42".
        if(tournamentId!=0 && isTournamentMatch) {

            String overs = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_OVERS + "_" + tournamentId);
            balls = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger(AppConstants.TOUR_PREF_BALLS + "_" + tournamentId);
            matchType2 = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("pref_match_type" + "_" + tournamentId);

            chipCloudMatchType.setSelectedChip(getMatchTypeIndex(matchType2));

            if (matchType2.equalsIgnoreCase("Limited Overs")) {
                inningsCount = 1;
                layOvers.setVisibility(View.VISIBLE);
                ilBalls.setVisibility(View.GONE);

            } else if (matchType2.equalsIgnoreCase("The Hundred")) {
                inningsCount = 1;
                layOvers.setVisibility(View.GONE);
                ilBalls.setVisibility(View.VISIBLE);

                tvInfoOfTheHundred.setVisibility(View.VISIBLE);
                // A stored ball count of zero falls back to 100, so the set count below becomes 20
                // and etBalls shows 100.
                if(balls==0){
                    balls = 100;
                }
                // The Hundred is bowled in sets of five balls
                ballsPerOver = (int) Math.round(balls / 5.0f);

            } else if (matchType2.equalsIgnoreCase("Pair Cricket")) {
                inningsCount = 1;
                tvInfoOfTheHundred.setText(Utils.getSpanTextSingleNormalUnderLine(getString(com.norvirex.norvirex.R.string.info_text_for_pair_cricket), getString(com.norvirex.norvirex.R.string.click_here_normal), Color.parseColor("#14B493"), 1.0f));
                tvInfoOfTheHundred.setVisibility(View.VISIBLE);
                layOvers.setVisibility(View.VISIBLE);
                ilOversPair.setVisibility(View.VISIBLE);
                layPowerPlay.setVisibility(View.GONE);
                ilBalls.setVisibility(View.GONE);
                // Pair Cricket zeroes both values, so etBalls is later set to "0".
                balls = 0;
                ballsPerOver = 0;
                btnNext.setText(com.norvirex.norvirex.R.string.btn_next_setup);
            }else if (matchType2.equalsIgnoreCase("Unlimited Overs")) {
                // Unlimited Overs is the only type that sets two innings. Every other branch sets
                // one.
                inningsCount = 2;
                layOvers.setVisibility(View.GONE);
                ilBalls.setVisibility(View.GONE);

            } else if (matchType2.equalsIgnoreCase("Box Cricket")) {
                inningsCount = 1;
                layOvers.setVisibility(View.VISIBLE);
                ilBalls.setVisibility(View.GONE);
            }

            etOvers.setText(overs);
            etBalls.setText(String.valueOf(balls));

            edtCityTown.setText(PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_CITY + "_" + tournamentId));
            edtGround.setText(PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_GROUND + "_" + tournamentId));

            // Any stored ball type other than OTHER or LEATHER, including an empty one, selects
            // tennis.
            if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_BALL_TYPE + "_" + tournamentId).equalsIgnoreCase("OTHER")) {
                rbOther.setChecked(true);
            } else if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_BALL_TYPE + "_" + tournamentId).equalsIgnoreCase("LEATHER")) {
                rbLeather.setChecked(true);
            } else {
                rbTennis.setChecked(true);
            }

            for (City city : cities) {
                if (edtCityTown.getText().toString().trim().equalsIgnoreCase(city.getCityName())) {
                    cityId = city.getPkCityId();
                    break;
                }
            }

            if (!Utils.isEmptyString(edtCityTown.getText().toString())) {
                // Whenever the city field is non-empty, this database lookup replaces any cityId
                // found by the loop above.
                cityId = NorviRex.getApp().getDatabase().getCityIdFromCity(edtCityTown.getText().toString());
            }

            // A stored sync time of 0 is passed when no ground sync has been recorded.
            syncGrounds(null, null, PreferenceUtil.getInstance(this,AppConstants.APP_PREF).getLong("sync_ground_date_time", 0), cityId);
        }
        // This also runs for non-tournament matches. After the tournament block it runs only if no
        // city was stored. The grounds are then synced a second time for the user's own city.
        if (edtCityTown.getText().toString().isEmpty() && !NorviRex.getApp().isGuestUser()) {
            cityId = NorviRex.getApp().getCurrentUser().getCityId();
            edtCityTown.setText(NorviRex.getApp().getDatabase().getCityFromId(cityId));

            long lastSyncTime = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getLong("sync_ground_date_time", 0);

            // This uses the default matchType field ("Limited Overs"), not the value restored from
            // tournament preferences.
            chipCloudMatchType.setSelectedChip(getMatchTypeIndex(matchType));
            syncGrounds(null, null, lastSyncTime, cityId);
        }

    }
}
