package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.DateTimePicker;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.PhotoOrVideoUploadManager;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

/**
 * Screen where both teams, squads, city, ground and match format are picked before a match starts;
 * it can also resume live scoring for a match found for the chosen teams.
 */
public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks, DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {
    static final int REQUEST_SELECT_TEAM_A = 1;
    static final int REQUEST_SELECT_TEAM_B = 2;
    static final int REQUEST_SELECT_SQUAD_A = 3;
    static final int REQUEST_SELECT_SQUAD_B = 4;
    static final int REQUEST_TEAM_CHOOSE_INNINGS = 5;
    static final int REQUEST_CREATENEW_TEAM_FOR_MATCH = 6;
    static final int REQUEST_POWER_PLAY = 7;
    static final int REQUEST_SELECT_CITY = 8;
    static final int REQUEST_SELECT_GROUND = 9;
    static final int REQUEST_SELECT_MATCH_OFFICIALS = 10;
    static final int REQUEST_MY_MATCH_SETTINGS = 11;
    /**
     * 1 * 1000 = 1000 ms.
     */
    public static long ONE_SECOND_MILLIS = 1 * 1000;
    public ArrayList<String> errorMessages = new ArrayList<>();
    @BindView(com.norvirex.andhra.R.id.tvTeamB)
    TextView tvTeamB;
    @BindView(R.id.tvTeamB1)
    TextView tvTeamB1;
    @BindView(R.id.tvTeamBSquad)
    TextView tvTeamBSquad;
    @BindView(R.id.tvTeamBSquad1)
    TextView tvTeamBSquad1;
    @BindView(R.id.edtGround)
    EditText edtGround;
    @BindView(R.id.ilGrounds)
    TextInputLayout ilGrounds;
    @BindView(R.id.cvTeamB)
    CircleImageView cvTeamB;
    @BindView(R.id.cvTeamB1)
    CircleImageView cvTeamB1;
    @BindView(com.norvirex.andhra.R.id.imgTeamB)
    CircleImageView imgTeamB;
    @BindView(R.id.imgTeamB1)
    CircleImageView imgTeamB1;
    @BindView(R.id.imgPlusB)
    ImageView imgPlusB;
    @BindView(R.id.imgPlusB1)
    ImageView imgPlusB1;
    @BindView(R.id.imgCaptainTeamB)
    CircleImageView imgCaptainTeamB;
    @BindView(R.id.imgCaptainTeamB1)
    CircleImageView imgCaptainTeamB1;
    @BindView(com.norvirex.andhra.R.id.layOvers)
    LinearLayout layOvers;
    @BindView(R.id.layTeamA2)
    FrameLayout layTeamA2;
    @BindView(R.id.layTeamB2)
    FrameLayout layTeamB2;
    @BindView(com.norvirex.andhra.R.id.edtCityTown)
    EditText edtCityTown;
    @BindView(com.norvirex.andhra.R.id.ilCityOrTown)
    TextInputLayout ilCityOrTown;
    @BindView(R.id.tvInfoOfTheHundred)
    TextView tvInfoOfTheHundred;
    @BindView(com.norvirex.andhra.R.id.etOvers)
    EditText etOvers;
    @BindView(R.id.tvPowerPlayNumber)
    TextView tvPowerPlayNumber;

    public Team teamA;
    public Team teamB;
    public Player captainTeamB;
    /**
     * inningsCount is 1 for limited-overs and The Hundred and 2 for unlimited-overs matches;
     * captainId is 0 when no captain is chosen.
     */
    public int inningsCount = 1, captainId = 0, errorCount = 0, groundId, tournamentRoundId, roundIndex, balls, ballsPerOver, selectedIndex = 0, cityId;
    public ArrayList<Player> teamBPlayers;
    public String matchType = "Limited Overs";
    public Dialog progressDialog;
    public boolean checkingExistingMatch = false;
    public int playerCount = 0;
    public boolean isResumeScore = false;
    public String powerPlayData;
    public PhotoOrVideoUploadManager photoUploadManager;
    public ShowcaseViewBuilder showcaseViewBuilder;
    public String matchSettingsData;
    public ResumeLiveScoreManager resumeLiveScoreManager;


    public final void showTeamB(int oldTeamBId) {
        if (this.teamB == null) {
            return;
        }
        tvTeamBSquad.setVisibility(View.VISIBLE);
        tvTeamBSquad1.setVisibility(View.VISIBLE);
        cvTeamB.setColorFilter(ContextCompat.getColor(this, R.color.white));
        cvTeamB1.setColorFilter(ContextCompat.getColor(this, R.color.white));

        if (!Utils.isEmptyString(this.teamB.getTeamLogoUrl())) {
            Utils.setImageFromUrl(StartMatchActivityNew.this, teamB.getTeamLogoUrl(), imgTeamB, true, true, -1, false, null, "m", "team_logo/");
            Utils.setImageFromUrl(StartMatchActivityNew.this, teamB.getTeamLogoUrl(), imgTeamB1, true, true, -1, false, null, "m", "team_logo/");
        } else {
            imgTeamB.setImageResource(R.drawable.about);
            imgTeamB1.setImageResource(R.drawable.about);
        }
        imgTeamB.setFillColorResource(R.color.offwhite);
        imgTeamB.setBorderColorResource(R.color.gray_border_opacity);
        imgTeamB.setBorderWidth(1);
        imgTeamB.setVisibility(View.VISIBLE);
        imgTeamB1.setFillColorResource(R.color.offwhite);
        imgTeamB1.setBorderColorResource(R.color.gray_border_opacity);
        imgTeamB1.setBorderWidth(1);
        imgTeamB1.setVisibility(View.VISIBLE);

        imgPlusB.setVisibility(View.GONE);
        imgPlusB1.setVisibility(View.GONE);

        tvTeamB.setText(teamB.getName());
        tvTeamB.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));

        tvTeamB1.setText(teamB.getName());
        tvTeamB1.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));

        // Fetch players only when the local database has none for this team, so reselecting a team
        // already stored needs no load.
        if (NorviRex.getApp().database.getPlayersFromTeamId(teamB.getPk_teamID()).size() == 0) {
            loadTeamPlayers(teamB);
        }

        // Reset only when a different team replaced an earlier one; -1 means no team B was set
        // before, so a first pick keeps whatever squad state exists.
        if (oldTeamBId != -1 && oldTeamBId != teamB.getPk_teamID()) {
            // Team changed: reset the selected squad and captain
            teamBPlayers.clear();
            tvTeamBSquad.setText(getString(R.string.select_squad));
            tvTeamBSquad1.setText(getString(R.string.select_squad));
            captainTeamB = null;
            captainId = 0;
            errorCount = 0;
            selectedIndex = 0;
            imgCaptainTeamB.setImageResource(0);
            imgCaptainTeamB1.setImageResource(0);
        }

        checkExistingMatch(this.teamB.getPk_teamID());

        // The verify layout appears only once both teams are chosen, and never while resuming a
        // live score.
        if (!isResumeScore) {
            if (this.teamA != null)
                switchToVerifyLayout();
        }


    }

    public final void applySquadFromIntent(Intent data) {
        teamBPlayers = new ArrayList<>();
        teamBPlayers = data.getParcelableArrayListExtra("player_list");

        tvTeamBSquad.setText("Squad (" + teamBPlayers.size() + ")");
        tvTeamBSquad1.setText("Squad (" + teamBPlayers.size() + ")");

        // Keeper and substitute ids from the squad picker are kept in errorCount and
        // selectedIndex.
        captainId = data.getIntExtra("captain_id", 0);
        errorCount = data.getIntExtra("extra_keeper_id", 0);
        selectedIndex = data.getIntExtra("extra_substitute_id", 0);

        captainTeamB = data.getParcelableExtra("player_captain");

        // Expects the squad result to carry player_captain, since its photo is read directly.
        if (captainTeamB.getPhoto() != null) {
            Utils.setImageFromUrl(StartMatchActivityNew.this, captainTeamB.getPhoto(), imgCaptainTeamB, true, true, -1, false, null, "s", "user_profile/");
            Utils.setImageFromUrl(StartMatchActivityNew.this, captainTeamB.getPhoto(), imgCaptainTeamB1, true, true, -1, false, null, "s", "user_profile/");
        } else {
            imgCaptainTeamB.setImageResource(R.drawable.about);
            imgCaptainTeamB1.setImageResource(R.drawable.about);
        }

        // With team B ready and team A still empty, draw the user's eye to the team A slot.
        if (this.teamA == null) {
            Utils.highlightViewScalAnimation(this, layTeamA2);
        }
    }

    public final void showWarningDialog(Dialog pDialog, int status) {
        Utils.hideProgress(pDialog);

        String finalValue = "";
        // Messages are joined with no separator, so each entry carries its own line break markup.
        for (int i = 0; i < errorMessages.size(); i++) {
            finalValue += errorMessages.get(i);
        }

        String title = getString(R.string.warning);
        String message = finalValue;
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id1 = v.getId();
                switch (id1) {
                    case com.norvirex.andhra.R.id.btnCancel:
                        handleProgressResult(StartMatchActivityNew.this, pDialog, status);
                        // The share text is plain, so "<br>" breaks become newlines; both buttons
                        // still run handleProgressResult first.
                        Utils.startShare(StartMatchActivityNew.this, null, "text/plain", "Share via", message.replace("<br>", "\n"), false, "", "");

                        break;
                    case com.norvirex.andhra.R.id.btnAction:
                        handleProgressResult(StartMatchActivityNew.this, pDialog, status);
                        break;
                    default:
                        break;


                }
            }

        };
        Utils.showAlertNew(StartMatchActivityNew.this, title, message, "", false, 3, getString(R.string.btn_ok), getString(R.string.share), mOnClickListener, false);
    }

    public final void showHelpShowcase(View view) {
        if (view == null) {
            return;
        }
        final ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View rootView) {
                if (viewId == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(StartMatchActivityNew.this);
                    hideShowCase();
                    // After switching the guide language, the showcase is rebuilt for the same
                    // view so the new language shows.
                    handleViewClick(StartMatchActivityNew.this, view);
                } else if (viewId == view.getId()) {
                    hideShowCase();
                }
            }
        };

        // Drop any visible showcase first so only one is ever on screen.
        hideShowCase();
        showcaseViewBuilder = new ShowcaseViewBuilder(this, view);
        showcaseViewBuilder.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this, R.string.help_video))
                .setDescription(Utils.getLocaleString(this, R.string.video_help))
                .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTargetClick(view.getId(), showcaseListener);
        showcaseViewBuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("RESULT_OK " + resultCode);

        int oldTeamId = -1;
        // Only successful results are handled; a cancelled pick leaves every current selection as
        // it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_SELECT_SQUAD_A:
                    if (data.getExtras() != null) {
                        loadSetupFromIntent(data);
                    }
                    break;

                case REQUEST_SELECT_SQUAD_B:
                    if (data.getExtras() != null) {
                        applySquadFromIntent(data);
                    }
                    break;

                case REQUEST_MY_MATCH_SETTINGS:
                    if (data.getExtras() != null) {
                        if (data.hasExtra("extra_match_settings_data")) {
                            matchSettingsData = data.getExtras().getString("extra_match_settings_data");
                        }
                    }
                    break;

                case REQUEST_SELECT_TEAM_B:
                    if (resultCode == RESULT_OK) {
                        checkingExistingMatch = true;
                        Bundle extra = data.getExtras();
                        if (extra != null) {
                            // Capture the previous id before teamB is overwritten; showTeamB
                            // compares it with the new team to decide whether to reset the squad.
                            oldTeamId = teamB != null ? teamB.getPk_teamID() : -1;
                            teamB = extra.getParcelable("Selected Team");
                            if (teamB != null) {
                                // A team found through search is written to the local team table
                                // before it is shown.
                                if (extra.getBoolean("from_search")) {
                                    NorviRex.getApp().database.insert(NorviRexContract.TeamMaster.TABLE, new ContentValues[]{teamB.getContentValue()});
                                }

                                // showTeamB clears the squad when the team changes, so a squad
                                // returned with the team has to be applied after this call or the
                                // reset would wipe it.
                                showTeamB(oldTeamId);
                                Utils.clearAnimation(layTeamB2);
                                if (data.hasExtra("player_list")) {
                                    applySquadFromIntent(data);
                                } else if (this.teamA == null) {
                                    Utils.highlightViewScalAnimation(this, layTeamA2);
                                }
                            }
                        }
                    }
                    break;


                case REQUEST_SELECT_TEAM_A:
                    if (resultCode == RESULT_OK) {
                        Bundle extra = data.getExtras();
                        checkingExistingMatch = true;
                        if (extra != null) {
                            oldTeamId = teamA != null ? teamA.getPk_teamID() : -1;
                            teamA = extra.getParcelable("Selected Team");
                            if (teamA != null) {
                                if (extra.getBoolean("from_search")) {
                                    NorviRex.getApp().database.insert(NorviRexContract.TeamMaster.TABLE, new ContentValues[]{teamA.getContentValue()});
                                }

                                setupTeamASection(oldTeamId);


                                Utils.clearAnimation(layTeamA2);
                                // As with team B, the returned squad is applied after the team
                                // section is set up.
                                if (data.hasExtra("player_list")) {
                                    loadSetupFromIntent(data);
                                } else if (this.teamB == null) {
                                    Utils.highlightViewScalAnimation(this, layTeamB2);
                                }
                            }
                        }
                    }
                    break;
                case REQUEST_TEAM_CHOOSE_INNINGS:
                    checkingExistingMatch = false;
                    Bundle bundleTeam = data.getExtras();
                    if (bundleTeam != null) {
                        // The dialog is kept in a field so it can be hidden once the sync request
                        // started below finishes.
                        progressDialog = Utils.showProgress(StartMatchActivityNew.this, true);
                        MultipleMatchItem matchItem = (MultipleMatchItem) bundleTeam.getSerializable("match");
                        Logger.e("matchItem", "=" + matchItem.getTeamA());
                        // Resuming an existing match starts from a sync of its scoring data, keyed
                        // by the match id.
                        resumeLiveScoreManager.getSyncScoringRequest(0, matchItem.getMatchId(), 2, null, matchItem);
                    }

                    break;
                case REQUEST_CREATENEW_TEAM_FOR_MATCH:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The create flow may ask to close this screen too; its result is passed
                        // on unchanged to our caller.
                        if (data.hasExtra("isFinishActivity") && bundle.getBoolean("isFinishActivity", false)) {
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            tournamentRoundId = bundle.getInt("tournament_round_id");
                            // The group id arrives as a string; a missing value becomes 0, but a
                            // non-numeric one throws NumberFormatException.
                            playerCount = Integer.parseInt(bundle.getString("tournament_group_id", "0"));
                        }
                    }
                    break;
                case REQUEST_POWER_PLAY:
                    if (data.getExtras() != null) {
                        if (data.hasExtra("extra_power_play_data")) {
                            powerPlayData = data.getExtras().getString("extra_power_play_data");
                        }
                        // getInt gives 0 when the extra is absent, so the badge stays hidden
                        // unless at least one power play was set.
                        int powerPlayNumber = data.getExtras().getInt("extra_power_play_number");
                        if (powerPlayNumber > 0) {
                            tvPowerPlayNumber.setVisibility(View.VISIBLE);
                            tvPowerPlayNumber.setText(String.valueOf(powerPlayNumber));
                        }
                    }
                    break;
                case REQUEST_SELECT_CITY:
                    if (data.getExtras() != null) {
                        City city = data.getExtras().getParcelable("city_id");
                        cityId = city.getPkCityId();
                        edtCityTown.setText(city.getCityName());
                        ilCityOrTown.setError("");
                        // Grounds are synced for the new city from the last stored sync time, or
                        // from 0 when none was ever saved.
                        syncGrounds(null, null, PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getLong("sync_ground_date_time", 0), cityId);


                    }
                    break;

                case REQUEST_SELECT_GROUND:
                    if (data.getExtras() != null) {
                        Ground ground = data.getExtras().getParcelable("extra_ground_id");
                        edtGround.setText(ground.getGroundName());
                        groundId = ground.getPkGroundId();
                        ilGrounds.setError("");
                    }
                    break;
                case REQUEST_SELECT_MATCH_OFFICIALS:
                    // The officials result carries no data here; they are reloaded instead.
                    loadMatchOfficials();
                    break;
                default:
                    // Request codes not listed above belong to the photo upload flow.
                    photoUploadManager.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Radio buttons also report being unchecked; only the newly checked one changes the
        // format.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rbOneInning:
                    // Overs are cleared and focused so the user types a fresh count for a
                    // one-innings match.
                    etOvers.setText("");
                    tvInfoOfTheHundred.setVisibility(View.GONE);
                    layOvers.setVisibility(View.VISIBLE);
                    etOvers.requestFocus();
                    inningsCount = 1;
                    matchType = "Limited Overs";
                    // balls and ballsPerOver stay 0 for over-based formats; only The Hundred sets
                    // them (100 and 20).
                    balls = 0;
                    ballsPerOver = 0;
                    break;
                case R.id.rbTwoInning:
                    tvInfoOfTheHundred.setVisibility(View.GONE);
                    // Two-innings matches have no over limit, so the overs row is hidden.
                    matchType = "Unlimited Overs";
                    layOvers.setVisibility(View.GONE);
                    inningsCount = 2;
                    balls = 0;
                    ballsPerOver = 0;
                    break;
                case R.id.rb100Balls:
                    tvInfoOfTheHundred.setVisibility(View.VISIBLE);
                    // The Hundred is one innings with a fixed ball count, so no overs are asked
                    // for and its info line is shown.
                    matchType = "The Hundred";
                    layOvers.setVisibility(View.GONE);
                    inningsCount = 1;
                    balls = 100;
                    ballsPerOver = 20;
                    break;
            }
        }
    }
}
