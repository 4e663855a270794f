package com.norvirex.norvirex.matches;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.android.chipcloud.ChipListener;
import com.norvirex.android.flashbar.Flashbar;
import com.norvirex.android.util.DateTimePicker;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.norvirex.scorecard.MatchSettingsActivityKt;
import com.norvirex.norvirex.scorecard.PhotoOrVideoUploadManager;
import com.norvirex.norvirex.tournament.MapRoundsGroupsActivityKt;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

/**
 * Screen for starting a new match, scheduling one, cloning one or resuming its scoring. It drives
 * the match form, the format chips and the options-menu actions.
 */
public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks,
        DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {

    /**
     * This is static, so every instance shares it. Once a resume sets it to 400, later instances
     * in the same process also see 400 until something assigns it again.
     */
    public static long ONE_SECOND_MILLIS = 1000L;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.layPowerPlay)
    LinearLayout layPowerPlay;
    @BindView(R.id.layTeamA2)
    FrameLayout layTeamA2;
    @BindView(R.id.chipCloudPitchType)
    ChipCloud chipCloudPitchType;
    @BindView(R.id.edtGround)
    EditText edtGround;
    @BindView(R.id.btnSaveForLater)
    Button btnSaveForLater;
    @BindView(R.id.etBalls)
    EditText etBalls;
    @BindView(R.id.ilBalls)
    TextInputLayout ilBalls;
    @BindView(R.id.tvInfoOfTheHundred)
    TextView tvInfoOfTheHundred;
    @BindView(R.id.chipCloudMatchType)
    ChipCloud chipCloudMatchType;
    @BindView(R.id.etDateOrTime)
    EditText etDateTime;
    @BindView(R.id.etOvers)
    EditText etOvers;
    @BindView(R.id.ilOversPair)
    TextInputLayout ilOversPair;
    @BindView(R.id.layOvers)
    LinearLayout layOvers;
    @BindView(R.id.rbTennis)
    RadioButton rbTennis;
    public int tournamentId, selectedCount;
    public ResumeLiveScoreManager resumeLiveScoreManager;
    public Match match;
    public Toolbar toolbar;
    public int errorCount = 0, ballsInOver = 0;
    public int selectedIndex = 0;
    public String matchType2;
    public Team teamA, teamB;
    public boolean isResumeScore = false, isCloneMatch = false, isLiveMatchMenu = false,
            isScheduledMatchMenu = false, isTournamentMatch;
    public PhotoOrVideoUploadManager photoUploadManager;
    public int inningsCount = 1, matchId, tournamentRoundId;
    public String matchType = "Limited Overs";
    public boolean isSquadSubmitted = false, abandonDialogShown = false,
            isDelayRequested = false, isFormatLocked = false;
    public String matchSettingsData;
    public int matchSubType;
    public StartIndividualMatchBroadcastReceiver individualMatchReceiver;
    public ArrayList<TitleValueModel> matchTypes = new ArrayList<>();
    public ArrayList<TitleValueModel> ballTypeList = new ArrayList<>();
    public boolean isScheduleMatch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_match_coordinator_new);
        // Binding must come before setupViews and any listener setup, because they all use the
        // @BindView fields.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);


        // This is only non-null after setSupportActionBar has run with the toolbar.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        setupViews();
        isResumeScore = getIntent().getBooleanExtra("resume_score", false);
        isCloneMatch = getIntent().getBooleanExtra("extra_is_clone", false);
        // When the extra is absent, the screen behaves as "start a match". Schedule mode hides
        // Next and restyles Save For Later as the main button.
        if (getIntent().hasExtra("extra_is_schedule")) {
            isScheduleMatch = getIntent().getExtras().getBoolean("extra_is_schedule");

            if (isScheduleMatch) {
                setTitle(getString(R.string.schedule_match_manual));
                btnNext.setVisibility(View.GONE);
                btnSaveForLater.setBackgroundResource(R.drawable.ripple_btn_save);
                btnSaveForLater.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                setTitle(getString(R.string.menu_start_a_match));
            }
        } else {
            setTitle(getString(R.string.menu_start_a_match));
        }

        // The three entry modes are exclusive, and resume wins over clone when both flags are set.
        // Only the resume path fills teamA, teamB and match from the intent.
        if (isResumeScore) {
            teamA = getIntent().getExtras().getParcelable("selected_team_a");
            teamB = getIntent().getExtras().getParcelable("selected_team_b");
            match = getIntent().getExtras().getParcelable("match");
            tournamentId = getIntent().getIntExtra("tournament_id", 0);
            tournamentRoundId = getIntent().getIntExtra("tournament_round_id", 0);
            // This shortens the shared delay constant for the resume flow.
            ONE_SECOND_MILLIS = 400;
            loadSquadsAndCaptains();
            loadMatchOfficials();
        } else if (isCloneMatch) {
            matchId = getIntent().getExtras().getInt("match_id", 0);
            isTournamentMatch = getIntent().getBooleanExtra("is_tournament_match", false);
            if (isTournamentMatch) {
                tournamentId = getIntent().getIntExtra("tournament_id", 0);
                tournamentRoundId = getIntent().getIntExtra("tournament_round_id", 0);

            }
            loadPlayerSelectionCloneData();

        } else {
            isTournamentMatch = getIntent().getBooleanExtra("is_tournament_match", false);
            if (isTournamentMatch) {
                tournamentId = getIntent().getIntExtra("tournament_id", 0);
                tournamentRoundId = getIntent().getIntExtra("tournament_round_id", 0);
            }

            // For a brand-new match, this draws attention to the team A slot.
            Utils.highlightViewScalAnimation(this, layTeamA2);
        }

        LayoutInflater layoutInflater = getLayoutInflater();
        resumeLiveScoreManager = new ResumeLiveScoreManager(this, layoutInflater, this);
        resumeLiveScoreManager.setCallIntent(true);


            setTitle(getString(R.string.menu_start_a_match));


        // The cloned match loads its own data above. The flag is true only on the resume path,
        // since only that path sets match.
        if (!isCloneMatch) {
            getCreateMatchFormData(match != null);
        }

        Logger.d("click ::::: "+ Utils.getCurrentDateTime());
        tvInfoOfTheHundred.setOnClickListener(new BrowserClickListener(this));

        try {
            // The video help view is looked up when the runnable runs, one second later, not at
            // this point. The delay is the literal 1000 ms and does not use ONE_SECOND_MILLIS.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTeamViewClick(StartMatchActivityNew.this, toolbar.findViewById(R.id.action_video_help));
                }
            }, 1000L);
        } catch (final Exception e) {
            e.printStackTrace();
        }


        // Selecting a pitch chip stores that ball type's value as the match title, and deselecting
        // stores an empty string. The index must be valid for ballTypeList.
        chipCloudPitchType.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int index) {
                setMatchTitle(StartMatchActivityNew.this, ballTypeList.get(index).getValue());
            }

            @Override
            public void chipDeselected(int index) {
                setMatchTitle(StartMatchActivityNew.this, "");
            }

            @Override
            public void chipMaximumLimitExceed() {

            }
        });

        // Each format sets the innings count, the toss-winner and scorer values and which input
        // rows are visible. The button reads "next toss" unless pair cricket overrides it.
        chipCloudMatchType.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int index) {
                btnNext.setText(R.string.btn_next_toss);

                setMatchType(StartMatchActivityNew.this, matchTypes.get(index).getType());
                // The labels are compared exactly and case-sensitively, and a null value would
                // throw. Any other label leaves the views and values as they were.
                switch (getMatchType2(StartMatchActivityNew.this)) {
                    case "Pair Cricket":
                        tvInfoOfTheHundred.setText(Utils.getSpanTextSingleNormalUnderLine(getString(R.string.info_text_for_pair_cricket), StartMatchActivityNew.this.getString(R.string.click_here_normal), Color.parseColor("#14B493"), 1.0F));
                        tvInfoOfTheHundred.setVisibility(View.VISIBLE);
                        layOvers.setVisibility(View.VISIBLE);
                        ilOversPair.setVisibility(View.VISIBLE);
                        ilBalls.setVisibility(View.GONE);
                        layPowerPlay.setVisibility(View.GONE);
                        setMatchInnings(StartMatchActivityNew.this, 1);
                        setTossWinnerId(StartMatchActivityNew.this, 0);
                        setScorerId(StartMatchActivityNew.this, 0);
                        btnNext.setText(R.string.btn_next_setup);
                        if (getMatch(StartMatchActivityNew.this) != null) {
                            // An overs value of "-1" means no overs are set, so the field is shown
                            // empty instead of "-1". This rule is repeated for Limited Overs and
                            // Box Cricket.
                            if (!getMatch(StartMatchActivityNew.this).getOvers().equalsIgnoreCase("-1")) {
                                etOvers.setText(getMatch(StartMatchActivityNew.this).getOvers());
                            } else {
                                etOvers.setText("");
                            }
                        } else {
                            if (etOvers.getText().toString().equalsIgnoreCase("-1")) {
                                etOvers.setText("");
                            }
                        }
                        break;
                    case "Limited Overs":
                        tvInfoOfTheHundred.setVisibility(View.GONE);
                        ilOversPair.setVisibility(View.GONE);
                        ilBalls.setVisibility(View.GONE);
                        layOvers.setVisibility(View.VISIBLE);
                        layPowerPlay.setVisibility(View.VISIBLE);
                        etOvers.requestFocus();
                        setMatchInnings(StartMatchActivityNew.this, 1);
                        setTossWinnerId(StartMatchActivityNew.this, 0);
                        setScorerId(StartMatchActivityNew.this, 0);
                        if (getMatch(StartMatchActivityNew.this) != null) {
                            if (!getMatch(StartMatchActivityNew.this).getOvers().equalsIgnoreCase("-1")) {
                                etOvers.setText(getMatch(StartMatchActivityNew.this).getOvers());
                            } else {
                                etOvers.setText("");
                            }
                        } else {
                            if (etOvers.getText().toString().equalsIgnoreCase("-1")) {
                                etOvers.setText("");
                            }
                        }

                        break;
                    case "Unlimited Overs":
                        tvInfoOfTheHundred.setVisibility(View.GONE);
                        layOvers.setVisibility(View.GONE);
                        ilOversPair.setVisibility(View.GONE);
                        ilBalls.setVisibility(View.GONE);
                        // Unlimited Overs is the only format that sets two innings, and it hides
                        // the overs row entirely.
                        setMatchInnings(StartMatchActivityNew.this, 2);
                        setTossWinnerId(StartMatchActivityNew.this, 0);
                        setScorerId(StartMatchActivityNew.this, 0);
                        break;
                    case "The Hundred":
                        tvInfoOfTheHundred.setText(Utils.getSpanTextSingleNormalUnderLine(getString(R.string.info_text_for_the_hundred), StartMatchActivityNew.this.getString(R.string.click_here_normal), Color.parseColor("#14B493"), 1.0F));
                        tvInfoOfTheHundred.setVisibility(View.VISIBLE);
                        layOvers.setVisibility(View.GONE);
                        ilOversPair.setVisibility(View.GONE);
                        ilBalls.setVisibility(View.VISIBLE);
                        setMatchInnings(StartMatchActivityNew.this, 1);
                        // In the first branch, the ball count is passed on and the text must parse
                        // as an int. In all other cases, including the text "0", the field is
                        // reset to 100 balls and 100 is passed.
                        if (Utils.isEmpty(etBalls) && !etBalls.getText().toString().equalsIgnoreCase("0")) {
                            setTossWinnerId(StartMatchActivityNew.this, Integer.parseInt(etBalls.getText().toString()));
                        } else {
                            etBalls.setText("100");
                            setTossWinnerId(StartMatchActivityNew.this, 100);
                        }
                        // The Hundred always passes 20 here, whatever ball count was chosen.
                        setScorerId(StartMatchActivityNew.this, 20);
                        break;
                    case "Box Cricket":
                        tvInfoOfTheHundred.setVisibility(View.GONE);
                        ilOversPair.setVisibility(View.GONE);
                        ilBalls.setVisibility(View.GONE);
                        layOvers.setVisibility(View.VISIBLE);
                        layPowerPlay.setVisibility(View.VISIBLE);
                        etOvers.requestFocus();
                        setMatchInnings(StartMatchActivityNew.this, 1);
                        setTossWinnerId(StartMatchActivityNew.this, 0);
                        setScorerId(StartMatchActivityNew.this, 0);
                        if (getMatch(StartMatchActivityNew.this) != null) {
                            if (!getMatch(StartMatchActivityNew.this).getOvers().equalsIgnoreCase("-1")) {
                                etOvers.setText(getMatch(StartMatchActivityNew.this).getOvers());
                            } else {
                                etOvers.setText("");
                            }
                        } else {
                            if (etOvers.getText().toString().equalsIgnoreCase("-1")) {
                                etOvers.setText("");
                            }
                        }
                        // Box Cricket defaults to a tennis ball only when no extra info is stored
                        // yet, and selects the chip at the getRequestCount index.
                        if (Utils.isEmptyString(getExtraInfo(StartMatchActivityNew.this))) {
                            rbTennis.setChecked(true);
                            chipCloudPitchType.setSelectedChip(getRequestCount(StartMatchActivityNew.this));
                        }
                        break;

                }

                // This makes the system rebuild the options menu after a format change, so
                // onCreateOptionsMenu runs again.
                invalidateOptionsMenu();
                if (!Utils.isEmptyString(getMatchCode(StartMatchActivityNew.this)) && !getMatchCode(StartMatchActivityNew.this).equalsIgnoreCase(getMatchType2(StartMatchActivityNew.this))) {
                    Flashbar.OnActionTapListener onActionTapListener = new Flashbar.OnActionTapListener() {
                        @Override
                        public void onActionTapped(@NonNull Flashbar flashbar) {
                            flashbar.dismiss();
                        }
                    };
                }
            }

            @Override
            public void chipDeselected(int index) {
                // Deselecting the format chip clears the stored match type to an empty string.
                setMatchType(StartMatchActivityNew.this, "");
            }

            @Override
            public void chipMaximumLimitExceed() {

            }
        });
        individualMatchReceiver = new StartIndividualMatchBroadcastReceiver();

    }


    /**
     * Video help is always hidden here. Overflow appears only in live or scheduled mode, Add
     * Rounds only for a live tournament match (tournamentId > 0), and settings are hidden for pair
     * cricket.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start_match, menu);

        MenuItem overflow = menu.findItem(R.id.action_overflow);
        MenuItem action_video_help = menu.findItem(R.id.action_video_help);
        action_video_help.setVisible(false);

        if (isLiveMatchMenu) {
            overflow.setVisible(true);
            MenuItem mAddRounds = menu.findItem(R.id.action_add_rounds);
            if (tournamentId > 0)
                mAddRounds.setVisible(true);
            menu.findItem(R.id.navMatchSettings).setVisible(!Utils.isPairCricket(matchType));
        } else if (isScheduledMatchMenu) {
            overflow.setVisible(true);
            menu.findItem(R.id.action_delete).setVisible(false);
            menu.findItem(R.id.navMatchSettings).setVisible(!Utils.isPairCricket(matchType));
        }


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            onBackPress();
        }
        else if (id == R.id.action_delete) {
            View.OnClickListener deleteOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btnAction:
                            resetFlowFlags(StartMatchActivityNew.this);
                            break;
                    }
                }
            };
            Utils.showAlertNew(this, getString(R.string.delete_match_title), getString(R.string.alert_msg_confirmed_delete_match),
                    "", Boolean.TRUE, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), deleteOnClickListener, false);
        } else if (id == R.id.action_walkover) {
            // This pattern repeats for walkover, abandon, delay and photo. With an existing match,
            // the action runs at once. Otherwise the form is validated, a flag records the
            // request, and the match is created first. teamA and teamB must be non-null by then.
            if (match != null) {
                showWinningTeamDialog();
            } else {
                // Only the walkover path hides the keyboard before validating.
                Utils.hideKeyboard(this, edtGround);

                if (validateMatchDetails()) {
                    isSquadSubmitted = true;
                    checkUserCreateMatch(teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
                }
            }
        } else if (id == R.id.action_abandon) {
            if (match != null) {
                showAbandonMatchDialog();
            } else {
                if (validateMatchDetails()) {
                    abandonDialogShown = true;
                    checkUserCreateMatch(teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
                }
            }
        } else if (id == R.id.action_delay) {
            if (match != null) {
                delayMatch();
            } else {
                if (validateMatchDetails()) {
                    isDelayRequested = true;
                    checkUserCreateMatch(teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
                }
            }
        }
        else if (id == R.id.action_add_rounds) {
            //When user click on add round menu
            Intent i = new Intent(this, MapRoundsGroupsActivityKt.class);
            i.putExtra("tournament_id", tournamentId);
            i.putExtra("matchId", match.getPkMatchId());
            i.putExtra("tournament_round_id", tournamentRoundId);
            startActivityForResult(i, 6);
        } else if (id == R.id.action_take_photo) {
            if (match != null) {
                photoUploadManager = new PhotoOrVideoUploadManager(this, match.getPkMatchId(), false);
                selectImage();
            } else {

                if (validateMatchDetails()) {
                    isFormatLocked = true;
                    checkUserCreateMatch(teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
                }
            }
        } else if (id == R.id.navMatchSettings) {
            if (match != null) {
                Intent matchSettingIntent = new Intent(this, MatchSettingsActivityKt.class);
                matchSettingIntent.putExtra("match_id", match.getPkMatchId());
                // The overs text must be numeric or valueOf throws. For example, "20" becomes 20,
                // and "-1" becomes -1.
                matchSettingIntent.putExtra("match_overs", Integer.valueOf(match.getOvers()));
                startActivity(matchSettingIntent);
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                // Without a saved match, ids of -1 are sent along with the settings collected so
                // far. The edited settings come back under request code 11.
                Intent matchSettingIntent = new Intent(this, MatchSettingsActivityKt.class);
                matchSettingIntent.putExtra("match_id", -1);
                matchSettingIntent.putExtra("match_overs", -1);
                matchSettingIntent.putExtra("extra_match_settings_data", matchSettingsData);
                startActivityForResult(matchSettingIntent, 11);
                Utils.activityChangeAnimationSlide(this, true);

            }
        } else if (id == R.id.action_video_help) {
            try {
                Intent videoIntent = new Intent(this, VideoYouTubePlayerActivity.class);
                // The server-provided help video id is used when help videos are loaded, and the
                // string resource is the fallback.
                videoIntent.putExtra("extra_video_id", NorviRex.getApp().getHelpVideos() != null ? NorviRex.getApp().getHelpVideos().getStartMatchVideo() : getString(R.string.help_video_start_match));
                startActivity(videoIntent);
            }catch (ActivityNotFoundException ex){
                ex.printStackTrace();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDateTimePicked(String dateTime) {
        Logger.d("date time selected " + dateTime);
        etDateTime.setText(dateTime);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing runs after super.onDestroy, and any failure is logged and swallowed so
        // teardown is not interrupted.
        super.onDestroy();
        try {
            // The topic is "scoringrequest-" plus matchSubType, so a matchSubType of 3 gives
            // "scoringrequest-3".
            NorviRex.getApp().unSubscribeToTopic("scoringrequest-" + matchSubType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
