package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.DateTimePicker;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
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
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.norvirex.scorecard.PhotoOrVideoUploadManager;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks, DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {
    public Team teamA;

    public Team teamB;

    public int balls;

    @BindView(com.norvirex.norvirex.R.id.edtGround)
    EditText edtGround;

    @BindView(com.norvirex.norvirex.R.id.ilGrounds)
    TextInputLayout ilGrounds;
    @BindView(com.norvirex.andhra.R.id.ilCityOrTown)
    TextInputLayout ilCityOrTown;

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

    @BindView(com.norvirex.norvirex.R.id.etBalls)
    EditText etBalls;

    @BindView(com.norvirex.andhra.R.id.rbOther)
    RadioButton rbOther;

    @BindView(com.norvirex.andhra.R.id.rbTennis)
    RadioButton rbTennis;

    @BindView(com.norvirex.andhra.R.id.rbLeather)
    RadioButton rbLeather;

    @BindView(com.norvirex.andhra.R.id.btnNext)
    Button btnNext;

    @BindView(com.norvirex.norvirex.R.id.btnSaveForLater)
    Button btnSaveForLater;

    @BindView(com.norvirex.andhra.R.id.imgTeamA)
    com.norvirex.android.view.CircleImageView imgTeamA;

    @BindView(com.norvirex.andhra.R.id.imgTeamB)
    com.norvirex.android.view.CircleImageView imgTeamB;

    @BindView(com.norvirex.andhra.R.id.tvTeamA)
    TextView tvTeamA;

    @BindView(com.norvirex.andhra.R.id.tvTeamB)
    TextView tvTeamB;

    @BindView(com.norvirex.norvirex.R.id.imgTeamA1)
    com.norvirex.android.view.CircleImageView imgTeamA1;

    @BindView(com.norvirex.norvirex.R.id.imgTeamB1)
    com.norvirex.android.view.CircleImageView imgTeamB1;

    @BindView(com.norvirex.norvirex.R.id.cvTeamA)
    com.norvirex.android.view.CircleImageView cvTeamA;

    @BindView(com.norvirex.norvirex.R.id.cvTeamB)
    com.norvirex.android.view.CircleImageView cvTeamB;

    @BindView(com.norvirex.norvirex.R.id.tvTeamA1)
    TextView tvTeamA1;

    @BindView(com.norvirex.norvirex.R.id.tvTeamB1)
    TextView tvTeamB1;

    @BindView(com.norvirex.norvirex.R.id.tvTeamASquad)
    TextView tvTeamASquad;

    @BindView(com.norvirex.norvirex.R.id.tvTeamBSquad)
    TextView tvTeamBSquad;

    @BindView(com.norvirex.norvirex.R.id.tvTeamASquad1)
    TextView tvTeamASquad1;

    @BindView(com.norvirex.norvirex.R.id.tvTeamBSquad1)
    TextView tvTeamBSquad1;

    @BindView(com.norvirex.norvirex.R.id.ilOvers)
    TextInputLayout ilOvers;

    @BindView(com.norvirex.norvirex.R.id.ilBalls)
    TextInputLayout ilBalls;

    public Player captainTeamA, captainTeamB;
    /**
     * These hold player ids and stay 0 until a captain is found. loadCloneData sets them and then
     * compares each player id against them.
     */
    public int captainIdTeamA = 0;
    public int captainId = 0;
    public int matchCategoryId;
    public int cityId;
    public int groundId;

    public PhotoOrVideoUploadManager photoUploadManager;
    public int progressCount = 0, keeperIdTeamA = 0;
    public ArrayList<Player> teamAPlayers;
    public ArrayList<Player> teamBPlayers;
    public int errorCount = 0;
    public String powerPlayData;
    public int ballsPerOver, ballsInOver = 0;
    public int pairOvers;
    public int selectedIndex = 0;
    public boolean isFormatLocked = false;

    /**
     * Stays -1 until a challenge mapping id is assigned.
     */
    public int challengeMappingId = -1;

    public boolean finishOnDone = false;
    public boolean openOfficialSelection = false;
    public ArrayList<Ground> grounds = new ArrayList<>();
    public ArrayList<City> cities = new ArrayList<>();

    @BindView(com.norvirex.norvirex.R.id.spinMatchFormat)
    Spinner spinMatchFormat;


    public boolean checkingExistingMatch = false;
    public boolean isTournamentMatch;

    public int playerCount = 0;
    public int squadSize;
    public int tournamentId, tournamentRoundId;
    public Dialog progressDialog;

    public DateTimePicker dateTimePicker;
    public Toolbar toolbar;
    public Match match;
    public SyncReceiver syncReceiver;
    public ResumeLiveScoreManager resumeLiveScoreManager;
    public StartIndividualMatchBroadcastReceiver startMatchReceiver;

    @BindView(com.norvirex.norvirex.R.id.cvTeamB1)
    com.norvirex.android.view.CircleImageView cvTeamB1;

    @BindView(com.norvirex.norvirex.R.id.layTeamB2)
    FrameLayout layTeamB2;

    @BindView(com.norvirex.norvirex.R.id.cvTeamA1)
    com.norvirex.android.view.CircleImageView cvTeamA1;

    @BindView(com.norvirex.norvirex.R.id.layTeamA2)
    FrameLayout layTeamA2;

    @BindView(com.norvirex.norvirex.R.id.imgPlusB)
    ImageView imgPlusB;

    @BindView(com.norvirex.norvirex.R.id.imgPlusA)
    ImageView imgPlusA;

    @BindView(com.norvirex.norvirex.R.id.imgPlusB1)
    ImageView imgPlusB1;

    @BindView(com.norvirex.norvirex.R.id.imgPlusA1)
    ImageView imgPlusA1;

    public int matchId;
    public int oversLimit;
    public ProgressDialog progressDialog2 = null;
    public boolean isResumeScore = false;
    public boolean isCloneMatch = false;
    public boolean isLiveMatchMenu = false;
    public boolean isScheduledMatchMenu = false;
    /**
     * Counts innings and starts at 1.
     */
    public int inningsCount = 1;
    /**
     * isDelayRequested is cleared before the delay dialog opens, so each dialog starts with no
     * pending request.
     */
    public final void showDelayDialog() {
        isDelayRequested = false;
        FragmentManager fm = getSupportFragmentManager();
        MatchDelayDialogFragment dialogFragment = MatchDelayDialogFragment.newInstance();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialogFragment.show(fm, "fragment_alert");
    }

    public final void deleteMatch() {
        final Dialog progressDialog = Utils.showProgress(this, true);

        // The match id is sent as a string together with tournamentId.
        CheckUserTokenRequest checkUserTokenRequest = new CheckUserTokenRequest(match.getPkMatchId() + "", tournamentId);
        ApiCallManager.enqueue("delete_match", NorviRex.apiClient.deleteMatch(Utils.udid(this), NorviRex.getApp().getAccessToken(), checkUserTokenRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse mainResponse) {
                Utils.hideProgress(progressDialog);
                // On failure the screen stays open and shows the server message in a bottom bar.
                if (error != null) {
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, error.getMessage());
                    return;
                }

                try {
                    JSONObject data = new JSONObject(mainResponse.getData().toString());
                    Logger.d("deleteMatch " + data);
                    // On success the server message is shown, RESULT_OK is set for the caller, and
                    // the screen closes.
                    Utils.showToast(StartMatchActivityNew.this, data.optString("message"), 2, false);

                    setResult(RESULT_OK);
                    Utils.finishActivitySlide(StartMatchActivityNew.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The match type starts as limited overs until another type is chosen.
     */
    public String matchType = "Limited Overs";
    public String matchSettingsData;
    public String selectedPitchType;
    public boolean isSquadSubmitted = false;
    public String extraInfo;
    public boolean abandonDialogShown = false;
    public boolean isDelayRequested = false;
    public ArrayList<String> powerPlayList = new ArrayList<>();
    public int matchFormatIndex;
    public int matchTypeIndex;
    public int pitchTypeIndex;

    public TeamVerifyViaOtpFragment otpFragment;

    /**
     * Refreshes the officials when a sync broadcast arrives, and dismisses progressDialog2 first
     * if it is showing.
     */
    public class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are ignored, so no views of a
            // closing screen are touched.
            if (!isFinishing()) {
                if (progressDialog2 != null)
                    progressDialog2.dismiss();
                refreshOfficials(StartMatchActivityNew.this);
            }
        }
    }

    /**
     * Returns a card to its unselected look: white background, check mark and selected background
     * hidden, and elevation 4. The view passed in must be a CardView that contains both child ids,
     * or the cast or lookup fails.
     */
    public final void resetCardView(View cardViewOld) {
        CardView cardView4t20Old = (CardView) cardViewOld;
        cardView4t20Old.setCardBackgroundColor(
                ContextCompat.getColor(this, android.R.color.white));
        View veCheck = cardViewOld.findViewById(com.norvirex.norvirex.R.id.imgSelected);
        veCheck.setVisibility(View.GONE);

        View veBg = cardViewOld.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground);
        veBg.setVisibility(View.GONE);

        cardView4t20Old.setCardElevation(4f);
    }

    /**
     * Shows the help for this view at most once. After the preference flag is set, every later
     * call returns at once.
     */
    public final void showFilterHelp(View view) {
        Logger.d("displayFilterHelp " + PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("key_video_help", false));
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("key_video_help", false))
            return;
        Handler h = new Handler();
        // The help opens one second after the call. The flag is written only when the help
        // actually runs.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleViewClick(StartMatchActivityNew.this, view);
                PreferenceUtil.getInstance(getApplicationContext(), AppConstants.APP_PREF).putBoolean("key_video_help", true);
            }
        }, 1000);
    }

    public boolean isMatchSaving = false;
    public static long ONE_SECOND_MILLIS = 1000;

    /**
     * The layout is made visible before the fade starts, so the animation is seen running from
     * alpha 0 to 1 over ONE_SECOND_MILLIS.
     */
    public final void fadeInLayout(LinearLayout layout) {
        layout.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(ONE_SECOND_MILLIS);
        layout.startAnimation(alphaAnimation);
    }

    /**
     * Searches ballTypeList for the first title equal, ignoring case, to the localized
     * pitch_type_stroturf string. Returns its index, or -1 when the list is empty or has no match,
     * so callers must handle -1.
     */
    public final int findPitchTypeIndex() {
        Logger.d("pitchTypes.size() " + ballTypeList.size());
        for (int i = 0; i < ballTypeList.size(); i++) {
            Logger.d(" pitch " + ballTypeList.get(i).getTitle());
            if (ballTypeList.get(i).getTitle().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.pitch_type_stroturf))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fetches the data of match matchId and fills the match, both teams, captains and squad lists
     * from tables keyed by the contract's table names.
     */
    public final void loadCloneData() {
        final Dialog progressDialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("get_match_data", NorviRex.apiClient.getMatchCloneData(Utils.udid(this), NorviRex.getApp().getAccessToken(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse mainResponse) {

                Utils.hideProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    return;
                }

                // The payload must be a JSON object. The cast runs before the try below, so it is
                // not covered by that catch.
                JsonObject data = (JsonObject) mainResponse.getData();
                Logger.d("JSON Clone Data " + data);

                try {
                    JSONObject mainData = new JSONObject(data.toString());

                    JSONArray matches = mainData.optJSONArray(NorviRexContract.MatchMaster.TABLE);
                    JSONArray playingSquad = mainData.optJSONArray(NorviRexContract.MatchPlayingSquad.TABLE);
                    JSONArray players = mainData.optJSONArray(NorviRexContract.UserMaster.TABLE);
                    JSONArray teams = mainData.optJSONArray(NorviRexContract.TeamMaster.TABLE);
                    if (matches != null) {
                        for (int i = 0; i < matches.length(); i++) {
                            // Each entry replaces the current match through setMatch, so when
                            // several rows arrive only the last one stays.
                            setMatch(StartMatchActivityNew.this, new Match(matches.getJSONObject(i)));
                        }
                    }

                    if (teams != null) {
                        final ContentValues[] values = new ContentValues[teams.length()];
                        for (int i = 0; i < teams.length(); i++) {
                            Team team = new Team(teams.getJSONObject(i), true);
                            values[i] = team.getContentValue();
                            if (i == 0) {
                                // The first team row becomes teamA and every later row overwrites
                                // teamB. With one row, teamB keeps its previous value; with more
                                // than two, the last row wins.
                                teamA = team;
                            } else {
                                teamB = team;
                            }
                        }
                        // All teams go into the database in one batch after the loop, so a parse
                        // failure part way through stores none of them.
                        NorviRex.getApp().database.insert(NorviRexContract.TeamMaster.TABLE, values);
                    }

                    // This block must run after the teams block, because captain matching compares
                    // each squad row against teamA and teamB.
                    ArrayList<PlayingSquad> playingSquadArrayList = new ArrayList<>();
                    if (playingSquad != null) {
                        for (int i = 0; i < playingSquad.length(); i++) {
                            PlayingSquad squad = new PlayingSquad(playingSquad.getJSONObject(i));
                            playingSquadArrayList.add(squad);
                            // The team A captain goes to captainIdTeamA and the team B captain to
                            // captainId. A row whose team matches neither side is ignored.
                            if (squad.getIsCaptain() == 1) {
                                if (teamA.getPk_teamID() == squad.getFkTeamId()) {
                                    captainIdTeamA = squad.getFkPlayerId();
                                } else if (teamB.getPk_teamID() == squad.getFkTeamId()) {
                                    captainId = squad.getFkPlayerId();
                                }
                            }
                        }
                    }

                    if (players != null) {
                        final ContentValues[] values = new ContentValues[players.length()];
                        // The player lists are rebuilt only when a players array is present;
                        // otherwise earlier lists remain.
                        teamAPlayers = new ArrayList<>();
                        teamBPlayers = new ArrayList<>();
                        for (int i = 0; i < players.length(); i++) {
                            Player player = new Player(players.getJSONObject(i));
                            values[i] = player.getContentValue();
                            // Because this is an else-if, a player whose id matches captainIdTeamA
                            // is never also taken as captainTeamB.
                            if (captainIdTeamA == player.getPkPlayerId()) {
                                captainTeamA = player;
                            } else if (captainId == player.getPkPlayerId()) {
                                captainTeamB = player;
                            }
                            // A player joins a side only through a squad row with the same player
                            // id. Players without such a row are stored in the database but belong
                            // to neither list.
                            for (int j = 0; j < playingSquadArrayList.size(); j++) {
                                PlayingSquad squad = playingSquadArrayList.get(j);
                                if (squad.getFkPlayerId() == player.getPkPlayerId()) {
                                    if (teamA.getPk_teamID() == squad.getFkTeamId()) {
                                        if (squad.getIsSubstitute() == 1) {
                                            ballsInOver = squad.getFkPlayerId();
                                        } else {
                                            // Substitute rows are kept out of the squad lists. The
                                            // contains check skips a player already added by an
                                            // earlier matching row.
                                            if (!teamAPlayers.contains(player)) {
                                                teamAPlayers.add(player);
                                            }
                                        }
                                    }
                                    if (teamB.getPk_teamID() == squad.getFkTeamId()) {
                                        if (squad.getIsSubstitute() == 1) {
                                            selectedIndex = squad.getFkPlayerId();
                                        } else {
                                            if (!teamBPlayers.contains(player)) {
                                                teamBPlayers.add(player);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        // Player rows are inserted in one batch only after every player has
                        // parsed.
                        NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, values);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after both success and a caught failure. The error branch above
                // returns before reaching it and shows no message.
                resetSelections(StartMatchActivityNew.this);
            }
        });
    }

    public ArrayList<MatchOfficials> matchOfficials = new ArrayList<>();

    public ArrayList<MatchFormatModel> matchFormats = new ArrayList<>();

    @BindView(com.norvirex.andhra.R.id.chipCloudMatchType)
    ChipCloud chipCloudMatchType;

    public ArrayList<TitleValueModel> matchTypes = new ArrayList<>();

    @BindView(com.norvirex.norvirex.R.id.chipCloudPitchType)
    ChipCloud chipCloudPitchType;

    public ArrayList<TitleValueModel> ballTypeList = new ArrayList<>();
    public boolean isScheduleMatch = false;

    @BindView(com.norvirex.norvirex.R.id.imgBackground)
    ImageView imgBackground;

    @BindView(com.norvirex.norvirex.R.id.imgCaptainTeamA)
    CircleImageView imgCaptainTeamA;

    @BindView(com.norvirex.norvirex.R.id.imgCaptainTeamA1)
    CircleImageView imgCaptainTeamA1;

    @BindView(com.norvirex.norvirex.R.id.imgCaptainTeamB)
    CircleImageView imgCaptainTeamB;

    @BindView(com.norvirex.norvirex.R.id.imgCaptainTeamB1)
    CircleImageView imgCaptainTeamB1;

    @BindView(com.norvirex.norvirex.R.id.ivLiveStreamer)
    CircleImageView ivLiveStreamer;

    @BindView(com.norvirex.norvirex.R.id.ivOthers)
    CircleImageView ivOthers;

    @BindView(com.norvirex.norvirex.R.id.ivScorer)
    CircleImageView ivScorer;

    @BindView(com.norvirex.andhra.R.id.ivUmpire)
    CircleImageView ivUmpire;

    @BindView(com.norvirex.andhra.R.id.layOvers)
    LinearLayout layOvers;

    @BindView(com.norvirex.norvirex.R.id.layPowerPlay)
    LinearLayout layPowerPlay;

    @BindView(com.norvirex.norvirex.R.id.layTeamA1)
    FrameLayout layTeamA1;

    @BindView(com.norvirex.norvirex.R.id.layTeamB1)
    FrameLayout layTeamB1;

    @BindView(com.norvirex.norvirex.R.id.layTeamNameA1)
    LinearLayout layTeamNameA1;

    @BindView(com.norvirex.norvirex.R.id.layTeamNameA2)
    LinearLayout layTeamNameA2;

    @BindView(com.norvirex.norvirex.R.id.layTeamNameB1)
    LinearLayout layTeamNameB1;

    @BindView(com.norvirex.norvirex.R.id.layTeamNameB2)
    LinearLayout layTeamNameB2;

    @BindView(com.norvirex.norvirex.R.id.layoutButtonSaveOrNext)
    LinearLayout layoutButtonSaveOrNext;

    @BindView(com.norvirex.norvirex.R.id.layoutMatchData)
    LinearLayout layoutMatchData;

    @BindView(com.norvirex.norvirex.R.id.lnrBallType)
    LinearLayout lnrBallType;

    @BindView(com.norvirex.norvirex.R.id.lnrMatchFormat)
    LinearLayout lnrMatchFormat;

    @BindView(com.norvirex.norvirex.R.id.lnrMatchType)
    RelativeLayout lnrMatchType;

    @BindView(com.norvirex.norvirex.R.id.lnrPitchType)
    RelativeLayout lnrPitchType;

    public ShowcaseViewBuilder showcaseViewBuilder;

    @BindView(com.norvirex.norvirex.R.id.tvInfoOfTheHundred)
    TextView tvInfoOfTheHundred;

    @BindView(com.norvirex.norvirex.R.id.tvLiveStreamerNumber)
    TextView tvLiveStreamerNumber;

    @BindView(com.norvirex.norvirex.R.id.tvOthersNumber)
    TextView tvOthersNumber;

    @BindView(com.norvirex.norvirex.R.id.tvPowerPlayNumber)
    TextView tvPowerPlayNumber;

    @BindView(com.norvirex.norvirex.R.id.tvScorerNumber)
    TextView tvScorerNumber;

    @BindView(com.norvirex.norvirex.R.id.tvSelectPowerPlay)
    TextView tvSelectPowerPlay;

    @BindView(com.norvirex.norvirex.R.id.tvUmpireNumber)
    TextView tvUmpireNumber;

    @BindView(com.norvirex.norvirex.R.id.viewVS)
    RelativeLayout viewVS;

    @BindView(com.norvirex.norvirex.R.id.viewVS2)
    RelativeLayout viewVS2;

}
