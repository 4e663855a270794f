/*
 * Runs the screen where two teams, their playing squads, venue, date, match type, overs and ball
 * type are chosen, and then creates or updates a match and hands it on to the toss, match-settings
 * or officials screen. The form feeds validateMatchInputs or validateMatchDetails. It then goes to
 * checkUserCreateMatch and createMatch, or to updateMatchDetails for a match that already exists.
 * If both squads hold enough players, the squads are posted again through removePlayingSquad and
 * then addPlayingSquad, team A first and team B second, and each is stored locally. The result of
 * the team B post goes to showWarningDialog or handleFlowResult. The instance fields hold the
 * shared state: teams, squads, captain, keeper and substitute ids, the match, pending menu actions
 * and progressCount. Screens started for a result report back through onActivityResult by request
 * code. The static pass-throughs at the end let listeners and helpers reach these fields and
 * methods.
 */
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
import android.graphics.Color;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.PowerPlayOver;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.tournament.DeleteReasonBottomSheetFragmentKt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import retrofit2.Call;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.norvirex.norvirex.MetaDataIntentJobService;
import java.util.Date;
import androidx.appcompat.app.AlertDialog;
import butterknife.OnClick;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.SetMatchEndRequest;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.List;
import android.os.Bundle;
import com.norvirex.norvirex.scorecard.MatchSettingsActivityKt;
import com.norvirex.android.showcase.ShowcaseListener;
import android.content.ActivityNotFoundException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import butterknife.ButterKnife;
import com.norvirex.android.chipcloud.ChipListener;
import com.norvirex.android.flashbar.Flashbar;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.tournament.MapRoundsGroupsActivityKt;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.search.CityGroundSearchActivityKt;
import android.text.SpannableString;
import android.text.Spanned;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.norvirex.api.request.AddPlayingSquadRequest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.ViewGroup;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.norvirex.android.view.CheckBox;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import android.animation.Animator;

/**
 * The interfaces connect this screen to outside callbacks. DateTimePickerListener delivers the
 * chosen date to onDateTimePicked. ResumeLiveScore delivers a resumed match to
 * callScoreBoardActivity. InsightsFilter delivers the verification choice to onApplyFilter.
 * OnCheckedChangeListener handles the innings radio buttons. UploadCallbacks is implemented by
 * onProgressUpdate, which does nothing.
 */
public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks, DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {
    /**
     * First team of the match. Its id keys squad rows, existing-match checks and create and update
     * requests. It stays null until chosen, and both validators stop on null.
     */
    public Team teamA;

    public Team teamB;

    /**
     * Total balls of an innings for The Hundred. Match types that count overs set it back to 0,
     * and updateMatchDetails stores it in the match row only when the type is The Hundred.
     */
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

    /**
     * Captain players shown in the captain images. Both refresh paths copy their ids into
     * captainIdTeamA and captainIdTeamB.
     */
    public Player captainTeamA, captainTeamB;
    /**
     * Id of team A's captain, where 0 means none chosen. It is sent with team A's squad post and
     * marks the captain row in saveTeamOneSquad.
     */
    public int captainIdTeamA = 0;
    /**
     * Category of the selected match format. createMatch and updateMatchDetails overwrite it from
     * the spinner only while the format row is visible.
     */
    public int matchCategoryId;
    /**
     * City of the match, where 0 means unresolved. Before each create or update request the typed
     * city name is matched against the loaded cities, and the request is refused while the id is
     * still 0.
     */
    public int cityId;
    /**
     * Ground of the match, where 0 means no known ground matched. In that case the requests send
     * the typed ground name in place of an id.
     */
    public int groundId;

    /**
     * Helper for picking and uploading match photos. It is created when a photo action runs, and
     * onActivityResult forwards any unknown request code to it.
     */
    public PhotoOrVideoUploadManager photoUploadManager;
    /**
     * Step marker for saving. The create and update responses reset it to 0. addPlayingSquad sets
     * it to 1 after team A's response and to 2 after team B's, and sets it back to 0 on an error.
     * btnNext and the unequal-squad dialog use 0 to save the match, 1 to post team A's squad and 2
     * to post team B's.
     */
    public int progressCount = 0, keeperIdTeamA = 0;
    /**
     * Team A's playing list without the substitute, whose id is held separately in
     * substituteIdTeamA. Its size is what the squad checks and the "Squad (n)" label use.
     */
    public ArrayList<Player> teamAPlayers;
    public ArrayList<Player> teamBPlayers;
    /**
     * Power-play selection returned by the power-play screen as a JSON string. When it is not
     * empty, submitPowerPlayDetail posts it once the match has been saved, and that response
     * decides the next screen.
     */
    public String powerPlayData;
    /**
     * For The Hundred, ballsPerOver holds the balls each bowler may bowl and is stored in the
     * balls-per-bowler column. Other types reset it to 0.
     */
    public int ballsPerOver, ballsInOver = 0;
    /**
     * Overs per pair written to the match row through getPairOvers.
     */
    public int pairOvers;
    /**
     * Pending photo action from the menu. When no match exists yet, the match is saved first and
     * the photo picker opens from the save response.
     */
    public boolean isFormatLocked = false;

    /**
     * Challenge mapping sent with createMatch. It stays -1 unless the user confirms the challenge
     * alert.
     */
    public int challengeMappingId = -1;

    /**
     * Set by scheduleMatch so that the save flow closes the screen instead of moving on to the
     * toss.
     */
    public boolean finishOnDone = false;
    /**
     * Whether the save flow ends on the officials screen. btnMatchOfficial sets it, and btnNext
     * and scheduleMatch clear it.
     */
    public boolean openOfficialSelection = false;
    /**
     * Grounds of the current city. An exact, case-insensitive match of the typed ground name
     * against this list gives groundId. The city text watcher clears it.
     */
    public ArrayList<Ground> grounds = new ArrayList<>();
    /**
     * Cities loaded from the local database by loadCities. Typed city names are matched against
     * them to get cityId.
     */
    public ArrayList<City> cities = new ArrayList<>();

    @BindView(com.norvirex.norvirex.R.id.spinMatchFormat)
    Spinner spinMatchFormat;


    /**
     * Only while this is true does checkExistingMatch query the server. Picking either team sets
     * it, and choosing an upcoming match to resume clears it.
     */
    public boolean checkingExistingMatch = false;
    /**
     * True when the intent says the match belongs to a tournament. Only then does
     * restoreTournamentSettings apply the stored defaults.
     */
    public boolean isTournamentMatch;

    /**
     * Group of the tournament round, returned by the round screen. It is parsed from a string that
     * defaults to "0" and sent with updateMatchDetails.
     */
    public int tournamentGroupId = 0;
    public int squadSize;
    public int tournamentId, tournamentRoundId;
    /**
     * Blocking dialog used while metadata loads and while a resumed match syncs.
     * callScoreBoardActivity hides it.
     */
    public Dialog progressDialog;

    /**
     * Picker for the match date and time, opened from the date field with the current time as its
     * earliest allowed value.
     */
    public DateTimePicker dateTimePicker;
    public Toolbar toolbar;
    /**
     * Saved match, or null before creation. Many flows read its id directly. For a clone it is
     * dropped after the form data loads, so the next save creates a new match.
     */
    public Match match;
    /**
     * Receiver for the metadata sync broadcast. loadCities registers it only when no cities are
     * stored, and onDestroy unregisters it.
     */
    public SyncReceiver syncReceiver;
    /**
     * Loads a live or upcoming match for resuming. On success it calls callScoreBoardActivity.
     */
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

    /**
     * Id of the match being cloned, read from the intent. getCurrentMatchId also falls back to it
     * when match is null.
     */
    public int matchId;
    /**
     * Overs each bowler may bowl. It is parsed from etOversLimit only when that field holds text,
     * so an empty field keeps the previous value.
     */
    public int oversLimit;
    /**
     * Dialog shown while grounds sync. The null check in syncGrounds keeps one dialog across all
     * pages, and SyncReceiver also dismisses it.
     */
    public ProgressDialog progressDialog2 = null;
    /**
     * True when the screen opens an existing match to continue scoring. The teams are then locked,
     * and saves go through updateMatchDetails.
     */
    public boolean isResumeScore = false;
    /**
     * True when the intent asks to copy an earlier match. loadCloneData then fills the form, and
     * the copy is saved as a new match.
     */
    public boolean isCloneMatch = false;
    public boolean isLiveMatchMenu = false;
    public boolean isScheduledMatchMenu = false;
    /**
     * Innings per side: 1 for Limited Overs, The Hundred, Pair Cricket and Box Cricket, and 2 for
     * Unlimited Overs. A visible match format replaces it with the format's innings count at save
     * time.
     */
    public int inningsCount = 1;
    /**
     * Clears the pending delay flag before showing the dialog, so later save responses do not open
     * it a second time.
     */
    public final void showDelayDialog() {
        isDelayRequested = false;
        FragmentManager fm = getSupportFragmentManager();
        MatchDelayDialogFragment dialogFragment = MatchDelayDialogFragment.newInstance();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialogFragment.show(fm, "fragment_alert");
    }

    /**
     * Deletes the saved match on the server, sending the match id and the tournament id. On
     * success it shows the server's message, returns RESULT_OK to the caller and closes the
     * screen. An error response shows the message and keeps the screen open.
     */
    public final void deleteMatch() {
        final Dialog progressDialog = Utils.showProgress(this, true);

        CheckUserTokenRequest checkUserTokenRequest = new CheckUserTokenRequest(match.getPkMatchId() + "", tournamentId);
        ApiCallManager.enqueue("delete_match", NorviRex.apiClient.deleteMatch(Utils.udid(this), NorviRex.getApp().getAccessToken(), checkUserTokenRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse mainResponse) {
                Utils.hideProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, error.getMessage());
                    return;
                }

                try {
                    JSONObject data = new JSONObject(mainResponse.getData().toString());
                    Logger.d("deleteMatch " + data);
                    Utils.showToast(StartMatchActivityNew.this, data.optString("message"), 2, false);

                    // RESULT_OK lets the calling screen know the match is gone before this screen
                    // slides away.
                    setResult(RESULT_OK);
                    Utils.finishActivitySlide(StartMatchActivityNew.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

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
     * Ends the blocking metadata wait. loadCities registers it when no cities are stored locally.
     * When the sync broadcast arrives it closes the ground dialog and reloads the officials.
     */
    public class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast can arrive while the activity is closing. The check stops it from
            // touching dialogs or starting requests then.
            if (!isFinishing()) {
                if (progressDialog2 != null)
                    progressDialog2.dismiss();
                refreshOfficials(StartMatchActivityNew.this);
            }
        }
    }

    /**
     * Undoes highlightSelectedCard on the card that was not picked: white background, hidden tick
     * and overlay, and elevation back from 10 to 4.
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
     * Shows the help-video showcase once per install. The stored "key_video_help" flag stops later
     * calls. The flag is written inside the delayed task, after the showcase is shown, so a screen
     * closed within the 1000 ms delay shows it again next time.
     */
    public final void showFilterHelp(View view) {
        Logger.d("displayFilterHelp " + PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("key_video_help", false));
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("key_video_help", false))
            return;
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                callShowHelpShowcase(StartMatchActivityNew.this, view);
                PreferenceUtil.getInstance(getApplicationContext(), AppConstants.APP_PREF).putBoolean("key_video_help", true);
            }
        }, 1000);
    }

    public boolean isMatchSaving = false;
    /**
     * Duration used by the fade and the team-layout animations. It is static and not final, so the
     * 400 ms set for resumed matches also applies to later instances in the same process.
     */
    public static long ONE_SECOND_MILLIS = 1000;

    /**
     * Makes the layout visible and then fades it from fully transparent to opaque over
     * ONE_SECOND_MILLIS.
     */
    public final void fadeInLayout(LinearLayout layout) {
        layout.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(ONE_SECOND_MILLIS);
        layout.startAnimation(alphaAnimation);
    }

    /**
     * Finds the pitch-type chip whose title equals the localized stroturf string, ignoring case.
     * Box Cricket selects this chip by default.
     */
    public final int findPitchTypeIndex() {
        Logger.d("pitchTypes.size() " + ballTypeList.size());
        for (int i = 0; i < ballTypeList.size(); i++) {
            Logger.d(" pitch " + ballTypeList.get(i).getTitle());
            // Compares titles, not values, so a different app language changes which chip matches.
            // getBallTypeIndex compares values instead.
            if (ballTypeList.get(i).getTitle().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.pitch_type_stroturf))) {
                return i;
            }
        }
        // -1 is passed straight to setSelectedChip when no title matches.
        return -1;
    }

    /**
     * Fills the form from an earlier match so it can be copied. The response carries match, team,
     * squad and player tables. Teams are parsed before the squad rows because the captain checks
     * read teamA and teamB. An error response returns without refreshing the screen.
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

                JsonObject data = (JsonObject) mainResponse.getData();
                Logger.d("JSON Clone Data " + data);

                try {
                    JSONObject mainData = new JSONObject(data.toString());

                    JSONArray matches = mainData.optJSONArray(NorviRexContract.MatchMaster.TABLE);
                    JSONArray playingSquad = mainData.optJSONArray(NorviRexContract.MatchPlayingSquad.TABLE);
                    JSONArray players = mainData.optJSONArray(NorviRexContract.UserMaster.TABLE);
                    JSONArray teams = mainData.optJSONArray(NorviRexContract.TeamMaster.TABLE);
                    // Each match row replaces the current match, so with several rows the last one
                    // wins.
                    if (matches != null) {
                        for (int i = 0; i < matches.length(); i++) {
                            setMatch(StartMatchActivityNew.this, new Match(matches.getJSONObject(i)));
                        }
                    }

                    // Teams are stored locally in one batch, so later database lookups by team id
                    // find them.
                    if (teams != null) {
                        final ContentValues[] values = new ContentValues[teams.length()];
                        for (int i = 0; i < teams.length(); i++) {
                            Team team = new Team(teams.getJSONObject(i), true);
                            values[i] = team.getContentValue();
                            // Index 0 becomes team A and every later index overwrites team B. With
                            // three team rows, the third is team B.
                            if (i == 0) {
                                teamA = team;
                            } else {
                                teamB = team;
                            }
                        }
                        NorviRex.getApp().database.insert(NorviRexContract.TeamMaster.TABLE, values);
                    }

                    // Squad rows are kept in a list so each player below can be matched to its
                    // team and role.
                    ArrayList<PlayingSquad> playingSquadArrayList = new ArrayList<>();
                    if (playingSquad != null) {
                        for (int i = 0; i < playingSquad.length(); i++) {
                            PlayingSquad squad = new PlayingSquad(playingSquad.getJSONObject(i));
                            playingSquadArrayList.add(squad);
                            // The team A captain goes to captainIdTeamA and the team B captain to
                            // captainIdTeamB. A row whose team matches neither side is ignored.
                            if (squad.getIsCaptain() == 1) {
                                if (teamA.getPk_teamID() == squad.getFkTeamId()) {
                                    captainIdTeamA = squad.getFkPlayerId();
                                } else if (teamB.getPk_teamID() == squad.getFkTeamId()) {
                                    captainIdTeamB = squad.getFkPlayerId();
                                }
                            }
                        }
                    }

                    // Each player is stored locally, checked against the two captain ids and
                    // sorted into team A or team B by the squad rows.
                    if (players != null) {
                        final ContentValues[] values = new ContentValues[players.length()];
                        teamAPlayers = new ArrayList<>();
                        teamBPlayers = new ArrayList<>();
                        for (int i = 0; i < players.length(); i++) {
                            Player player = new Player(players.getJSONObject(i));
                            values[i] = player.getContentValue();
                            if (captainIdTeamA == player.getPkPlayerId()) {
                                captainTeamA = player;
                            } else if (captainIdTeamB == player.getPkPlayerId()) {
                                captainTeamB = player;
                            }
                            // A player with rows in both teams lands in both lists.
                            for (int j = 0; j < playingSquadArrayList.size(); j++) {
                                PlayingSquad squad = playingSquadArrayList.get(j);
                                if (squad.getFkPlayerId() == player.getPkPlayerId()) {
                                    if (teamA.getPk_teamID() == squad.getFkTeamId()) {
                                        // A substitute row only records the id. The player is left
                                        // out of the playing list, which matches how
                                        // refreshTeamSetup treats substitutes.
                                        if (squad.getIsSubstitute() == 1) {
                                            substituteIdTeamA = squad.getFkPlayerId();
                                        } else {
                                            // The contains check keeps a player with several squad
                                            // rows for the same team from being added twice.
                                            if (!teamAPlayers.contains(player)) {
                                                teamAPlayers.add(player);
                                            }
                                        }
                                    }
                                    if (teamB.getPk_teamID() == squad.getFkTeamId()) {
                                        if (squad.getIsSubstitute() == 1) {
                                            substituteIdTeamB = squad.getFkPlayerId();
                                        } else {
                                            if (!teamBPlayers.contains(player)) {
                                                teamBPlayers.add(player);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, values);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a parse exception too, with whatever fields were filled before it.
                callRefreshTeamSetup(StartMatchActivityNew.this);
            }
        });
    }

    /**
     * Officials assigned to the saved match, reloaded by loadMatchOfficials and counted by
     * updateServiceCounts.
     */
    public ArrayList<MatchOfficials> matchOfficials = new ArrayList<>();

    /**
     * Match formats from the form-data response. When any exist, the format spinner replaces the
     * match-type chips, and the selected format decides innings, category and format id at save
     * time.
     */
    public ArrayList<MatchFormatModel> matchFormats = new ArrayList<>();

    @BindView(com.norvirex.andhra.R.id.chipCloudMatchType)
    ChipCloud chipCloudMatchType;

    /**
     * Match types shown as chips. Chip positions match list indexes, which getMatchTypeIndex
     * relies on.
     */
    public ArrayList<TitleValueModel> matchTypes = new ArrayList<>();

    @BindView(com.norvirex.norvirex.R.id.chipCloudPitchType)
    ChipCloud chipCloudPitchType;

    /**
     * Pitch types shown as chips. Chip positions match list indexes, and a selected chip stores
     * its value in extraInfo.
     */
    public ArrayList<TitleValueModel> ballTypeList = new ArrayList<>();
    /**
     * Schedule mode from the intent. Next is hidden and Save for Later becomes the main button.
     */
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


    @BindView(com.norvirex.andhra.R.id.ilOversPair)
    TextInputLayout ilOversPair;

    /**
     * Overs per pair for Pair Cricket, parsed from etOversPair at save time and sent with the
     * request.
     */
    public int overLimit;

    /**
     * Match type stored for the tournament. restoreTournamentSettings reads it to pick the chip
     * and field layout, and it is also copied into matchCode when editing.
     */
    public String matchType2;

    /**
     * Reloads the officials of the saved match and refreshes both team headers afterwards. The
     * headers refresh even when the request fails.
     */
    public final void loadMatchOfficials() {

        // Nothing happens before a match exists, because the officials belong to a match id.
        if(match==null)
            return;

        // Fetch the officials assigned to the current match
        final Dialog progress = Utils.showProgress(this, true);
        // The result goes through updateTeams, which reads teamA and teamB, so both teams must be
        // set when this is called.
        Call<JsonObject> call = NorviRex.apiClient.getMatchOfficial(Utils.udid(this), NorviRex.getApp().getAccessToken(), match.getPkMatchId());
        ApiCallManager.enqueue("get_official", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                Utils.hideProgress(progress);
                if (error != null) {
                    Logger.d("err " + error);
                    updateTeams(StartMatchActivityNew.this);
                    return;
                }

                JsonArray data = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + data);
                try {
                    // Officials are cleared before parsing, so an empty response leaves the list
                    // empty and skips callUpdateServiceCounts.
                    getOfficials(StartMatchActivityNew.this).clear();
                    JSONArray mData = new JSONArray(data.toString());
                    // With no officials in the response, the badges keep their earlier state.
                    if (mData.length() > 0) {
                        for (int i = 0; i < mData.length(); i++) {
                            MatchOfficials matchOfficials = new MatchOfficials(mData.getJSONObject(i));
                            getOfficials(StartMatchActivityNew.this).add(matchOfficials);
                        }
                        callUpdateServiceCounts(StartMatchActivityNew.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateTeams(StartMatchActivityNew.this);
            }
        });
    }

    /**
     * Fetches the power plays of innings 1 for the saved match and shows the highest power-play
     * number in the badge. There is no progress dialog, and errors are only logged.
     */
    public final void loadPowerPlayNumber() {

        Call<JsonObject> call = NorviRex.apiClient.getPowerPlayDataNew(Utils.udid(this), NorviRex.getApp().getAccessToken(), match.getPkMatchId(), 1);
        ApiCallManager.enqueue("get_power_play_data", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                if (error != null) {
                    Logger.d("err " + error);
                    return;
                }

                JsonArray data = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + data);
                // Keeps the largest number seen. Rows numbered 1, 3 and 2 give 3.
                int powerPlayNo = 0;
                PowerPlayOver powerPlayOver;
                try {
                    JSONArray mData = new JSONArray(data.toString());
                    if (mData.length() > 0) {
                        for (int i = 0; i < mData.length(); i++) {
                            powerPlayOver = new Gson().fromJson(mData.get(i).toString(), PowerPlayOver.class);
                            if (powerPlayNo < powerPlayOver.getPowerPlayNumber()) {
                                powerPlayNo = powerPlayOver.getPowerPlayNumber();
                            }
                        }
                    }
                    // With no rows, or only a number of 0, the badge stays hidden.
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

    /**
     * Loads the server's list of reasons for not creating a match, shown when the user backs out.
     * It builds one option per reason and opens the delete-reason sheet with the header and footer
     * texts from the response.
     */
    public final void showReasonsForNotCreatingMatch() {
        final Dialog progress = Utils.showProgress(this, true);
        Call<JsonObject> call = NorviRex.apiClient.getReasonForNotCreatingMatch(Utils.udid(this), NorviRex.getApp().getAccessToken(),Utils.getAppGuideLanguage(this));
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
                    // Each reason's "value" becomes the option id and its "title" the label. All
                    // options start unchecked.
                    JSONArray jArray = data.optJSONArray("reasons");
                    ArrayList<FilterModel> filterModels = new ArrayList<>();
                    if (jArray != null && jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            FilterModel filterModel = new FilterModel();
                            filterModel.setId(jArray.optJSONObject(i).optString("value"));
                            filterModel.setName(jArray.optJSONObject(i).optString("title"));
                            filterModel.setCheck(false);
                            filterModels.add(filterModel);
                        }
                    }
                    // With an empty list no sheet opens, and the screen stays as it is.
                    if (filterModels.size() > 0) {
                        DeleteReasonBottomSheetFragmentKt fragment = DeleteReasonBottomSheetFragmentKt.Companion.newInstance();
                        fragment.setTitle(data.optString("header_title"));
                        fragment.setDescription(data.optString("header_description"));
                        fragment.setFooterText(data.optString("footer_title"));
                        fragment.setContactNumber(data.optString("footer_contact_no"));
                        // "START_MATCH" tells the shared sheet which screen it was opened from.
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
     * Returns the chip index of the first match type whose type equals the given name, ignoring
     * case.
     */
    public final int getMatchTypeIndex(String matchType) {
        for (int i = 0; i < matchTypes.size(); i++) {
            if (matchTypes.get(i).getType().equalsIgnoreCase(matchType))
                return i;
        }
        // A name that matches no type falls back to 0, the first chip.
        return 0;
    }

    /**
     * Returns the chip index of the first pitch type whose value equals the given value, ignoring
     * case, or 0 when none does.
     */
    public final int getBallTypeIndex(String ballType) {
        for (int i = 0; i < ballTypeList.size(); i++) {
            if (ballTypeList.get(i).getValue().equalsIgnoreCase(ballType))
                return i;
        }
        return 0;
    }

    /**
     * Downloads a team's players and replaces the team's local player list. Each player row is
     * stored, along with a mapping row holding the admin flag and the player's skill. A player
     * flagged as captain becomes the team's captain in the local team table.
     */
    public final void loadTeamPlayers(final Team team) {
        final Dialog progress = Utils.showProgress(this, true);
        Call<JsonObject> call = NorviRex.apiClient.getTeamPlayer(Utils.udid(this),NorviRex.getApp().getAccessToken(), String.valueOf(team.getPk_teamID()),0,100);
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
                    // The player rows and the mapping rows are inserted in two batches after the
                    // loop. If a row fails to parse, neither batch is written.
                    ContentValues[] cvA= new ContentValues[mData.length()];
                    ContentValues[] cvTPM= new ContentValues[mData.length()];
                    // The old mapping is cleared first, so players removed from the team on the
                    // server do not stay in the local copy.
                    NorviRex.getApp().getDatabase().deleteTeamPlayers(team.getPk_teamID());
                    for(int i=0;i<mData.length();i++) {
                         player = new Player(mData.getJSONObject(i), false);
                        cvA[i] = player.getContentValue();

                        int isAdmin = mData.getJSONObject(i).optInt("is_admin");
                        int isCaptain = mData.getJSONObject(i).optInt("is_captain");

                        // getString throws when "player_skill" is absent, which ends the loop
                        // through the catch below.
                        cvTPM[i]=  new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(),isAdmin,mData.getJSONObject(i).getString("player_skill")).getContentValue();

                        // Any non-zero captain flag updates the team row at once. With two flagged
                        // players, the later one is the captain left stored.
                        if(isCaptain!=0){
                            team.setFk_captainID(player.getPkPlayerId());
                            NorviRex.getApp().getDatabase().update(NorviRexContract.TeamMaster.TABLE, team.getContentValue(), NorviRexContract.TeamMaster.C_PK_TEAMID + "=='" + team.getPk_teamID()+"'", null);
                        }
                    }

                    NorviRex.getApp().getDatabase().insert(NorviRexContract.UserMaster.TABLE, cvA);
                    NorviRex.getApp().getDatabase().insert(NorviRexContract.TeamPlayerMapping.TABLE, cvTPM);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For a tournament match, applies the defaults stored under the tournament id: overs, balls,
     * match type, city, ground and ball type. When the city field is still empty and the user is
     * not a guest, it then falls back to the user's own city.
     */
    public final void restoreTournamentSettings() {
        if(tournamentId!=0 && isTournamentMatch) {

            // The keys end in "_" plus the tournament id, so each tournament keeps its own
            // defaults. saveTournamentPrefs writes them on each save.
            String overs = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_OVERS + "_" + tournamentId);
            balls = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger(AppConstants.TOUR_PREF_BALLS + "_" + tournamentId);
            matchType2 = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("pref_match_type" + "_" + tournamentId);

            // Selects the stored type's chip first. The chip listener may run, and the branches
            // below then set the fields for the same type.
            chipCloudMatchType.setSelectedChip(getMatchTypeIndex(matchType2));

            // Each match type shows the fields it needs and sets inningsCount. The values match
            // what the chip listener sets for the same type.
            if (matchType2.equalsIgnoreCase("Limited Overs")) {
                inningsCount = 1;
                layOvers.setVisibility(View.VISIBLE);
                ilBalls.setVisibility(View.GONE);

            } else if (matchType2.equalsIgnoreCase("The Hundred")) {
                // A stored ball count of 0 becomes 100. The derived quota is then 100/5 = 20; 90
                // balls would give 18.
                inningsCount = 1;
                layOvers.setVisibility(View.GONE);
                ilBalls.setVisibility(View.VISIBLE);

                tvInfoOfTheHundred.setVisibility(View.VISIBLE);
                if(balls==0){
                    balls = 100;
                }
                // The Hundred is bowled in sets of five balls
                ballsPerOver = Math.round(balls / 5.0f);

            } else if (matchType2.equalsIgnoreCase("Pair Cricket")) {
                // Pair Cricket hides the power-play row, switches Next to the setup label and
                // clears balls and quota.
                inningsCount = 1;
                tvInfoOfTheHundred.setText(Utils.getSpanTextSingleNormalUnderLine(getString(com.norvirex.norvirex.R.string.info_text_for_pair_cricket), getString(com.norvirex.norvirex.R.string.click_here_normal), Color.parseColor("#14B493"), 1.0f));
                tvInfoOfTheHundred.setVisibility(View.VISIBLE);
                layOvers.setVisibility(View.VISIBLE);
                ilOversPair.setVisibility(View.VISIBLE);
                layPowerPlay.setVisibility(View.GONE);
                ilBalls.setVisibility(View.GONE);
                // Pair Cricket counts overs per pair, not balls, so both values go back to 0.
                balls = 0;
                ballsPerOver = 0;
                btnNext.setText(com.norvirex.norvirex.R.string.btn_next_setup);
            }else if (matchType2.equalsIgnoreCase("Unlimited Overs")) {
                // Unlimited Overs plays two innings and has no overs field.
                inningsCount = 2;
                layOvers.setVisibility(View.GONE);
                ilBalls.setVisibility(View.GONE);

            } else if (matchType2.equalsIgnoreCase("Box Cricket")) {
                // Box Cricket uses the overs field like Limited Overs.
                inningsCount = 1;
                layOvers.setVisibility(View.VISIBLE);
                ilBalls.setVisibility(View.GONE);
            }

            // The stored overs and balls fill the fields after the layout is set. Setting etBalls
            // also runs its watcher, which derives the balls count and quota again.
            etOvers.setText(overs);
            etBalls.setText(String.valueOf(balls));

            edtCityTown.setText(PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_CITY + "_" + tournamentId));
            edtGround.setText(PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_GROUND + "_" + tournamentId));

            // "OTHER" and "LEATHER" pick their radio buttons. Any other stored value, empty
            // included, selects tennis.
            if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_BALL_TYPE + "_" + tournamentId).equalsIgnoreCase("OTHER")) {
                rbOther.setChecked(true);
            } else if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_BALL_TYPE + "_" + tournamentId).equalsIgnoreCase("LEATHER")) {
                rbLeather.setChecked(true);
            } else {
                rbTennis.setChecked(true);
            }

            // First looks for a loaded city with exactly the typed name, ignoring case.
            for (City city : cities) {
                if (edtCityTown.getText().toString().trim().equalsIgnoreCase(city.getCityName())) {
                    cityId = city.getPkCityId();
                    break;
                }
            }

            // When the field has text, the database lookup by name replaces the id found above.
            if (!Utils.isEmptyString(edtCityTown.getText().toString())) {
                cityId = NorviRex.getApp().getDatabase().getCityIdFromCity(edtCityTown.getText().toString());
            }

            // The last stored sync time makes the ground sync incremental. 0 asks for everything.
            syncGrounds(null, null, PreferenceUtil.getInstance(this,AppConstants.APP_PREF).getLong("sync_ground_date_time", 0), cityId);
        }
        // Applies to any match whose city field is still empty, not only tournament matches. Guest
        // users have no stored city.
        if (edtCityTown.getText().toString().isEmpty() && !NorviRex.getApp().isGuestUser()) {
            cityId = NorviRex.getApp().getCurrentUser().getCityId();
            edtCityTown.setText(NorviRex.getApp().getDatabase().getCityFromId(cityId));

            // 0 when grounds were never synced, which requests the full list.
            long lastSyncTime = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getLong("sync_ground_date_time", 0);

            // A new match without tournament defaults selects the chip of the current matchType,
            // "Limited Overs" at first.
            chipCloudMatchType.setSelectedChip(getMatchTypeIndex(matchType));
            syncGrounds(null, null, lastSyncTime, cityId);
        }

    }

    /**
     * Substitute ids per team, where 0 means none. The substitute is kept out of the playing lists
     * and added to the squad posts and local squad rows separately.
     */
    public int substituteIdTeamA = 0, substituteIdTeamB = 0;

    /**
     * Wicketkeeper of team B, where 0 means none.
     */
    public int keeperIdTeamB = 0;

    /**
     * Captain of team B, where 0 means none.
     */
    public int captainIdTeamB = 0;

    /**
     * Wires the form listeners and starts the delayed loading of officials, cities and grounds.
     * onCreate calls it before reading the intent.
     */
    public final void setupViews() {

        // Created before any date listener can fire, because the focus and click handlers open it.
        dateTimePicker = new DateTimePicker(this);

        // Picking a format selects the match-type chip whose id equals the format's match type id.
        // The chip listener then sets the fields for that type.
        spinMatchFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When no type matches, no chip is selected and the current type stays.
                int typeId = 0;
                // select the chip of the match type that belongs to the chosen format
                for (int i = 0; i < matchTypes.size(); i++) {

                    // Indexes matchFormats by the spinner position, so the spinner must be filled
                    // from that same list.
                    if (matchFormats.get(position).getMatchTypeId() == matchTypes.get(i).getId()) {
                        typeId = i;

                        chipCloudMatchType.setSelectedChip(typeId);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // TYPE_NULL keeps the soft keyboard away. The date is set only through the picker.
        etDateTime.setInputType(InputType.TYPE_NULL);

        // A new match defaults to the current local date and time.
        String currentDate = Utils.getCurrentDateTimeCurrentTimeZone();
        etDateTime.setText(currentDate);


        // Keeps the per-bowler limit in step with the overs typed.
        etOvers.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only digits count. "20" passes and "2.5" clears the limit field.
                String oversLimit = etOvers.getText().toString().trim();
                if (oversLimit.length() > 0 && TextUtils.isDigitsOnly(oversLimit)) {

                    // 0 overs leaves the limit field unchanged.
                    if (Integer.parseInt(oversLimit) > 0) {
                        float perTeamOver;

                        // More than 12 overs shares the overs among five bowlers, otherwise among
                        // four, and the result is rounded. 20 overs gives 4, 10 gives 2.5 which
                        // rounds to 3, and 13 gives 2.6 which rounds to 3.
                        if (Integer.parseInt(oversLimit) > 12) {
                            perTeamOver = Float.parseFloat(oversLimit) / 5f;
                        } else {
                            perTeamOver = Float.parseFloat(oversLimit) / 4f;
                        }

                        Logger.d("over cota " + perTeamOver);
                        //overs per bowler limit
                        etOversLimit.setText(String.valueOf(Math.round(perTeamOver)));
                    }

                } else {
                    // Empty or non-numeric overs clear the limit, so validation does not compare
                    // against a stale value.
                    etOversLimit.setText("");
                }

            }
        });

        // Keeps the Hundred's ball count and per-bowler quota in step with the balls field.
        etBalls.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String balls = etBalls.getText().toString().trim();
                // Empty or non-numeric text leaves both values unchanged.
                if (balls.length() > 0 && TextUtils.isDigitsOnly(balls)) {
                    setBallCount(StartMatchActivityNew.this, Integer.parseInt(balls));
                    // The quota is a fifth of the balls, rounded. 100 gives 20, 90 gives 18, and
                    // 48 gives 9.6 which rounds to 10.
                    setBallQuota(StartMatchActivityNew.this, Math.round(Float.parseFloat(balls) / 5f));

                }
            }
        });

        // Clears the overs error once the field is left with some text in it. The value is checked
        // again at save time.
        etOvers.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String oversLimit = etOvers.getText().toString().trim();

                // Gaining focus changes nothing.
                if (hasFocus) {
                    return;
                } else {
                    if (oversLimit.length() > 0) {
                        TextInputLayout textInputLayout = findViewById(com.norvirex.norvirex.R.id.ilOvers);
                        textInputLayout.setErrorEnabled(false);
                        textInputLayout.setError(null);
                    }
                }
            }
        });
        // Focusing the date field opens the picker in place of the keyboard. The earliest allowed
        // time is now, and the field's current date is preselected.
        etDateTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Utils.hideKeyboard(StartMatchActivityNew.this, view);


                    // The text must be in the picker's own display format, which is also the
                    // format onDateTimePicked writes back.
                    Date dateTimeMatch = Utils.getDateFromString(etDateTime.getText().toString(), "EE, MMM dd yyyy hh:mm a");

                    dateTimePicker.showDateTimePicker(StartMatchActivityNew.this, "EE, MMM dd yyyy", "hh:mm a", new Date().getTime(), 0, dateTimeMatch.getTime());
                }
            }
        });

        // Officials, the stored cities (which the typed city is matched against) and the date/time
        // are applied 2000 ms after setup. The ground sync time defaults to 0 when it was never stored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshOfficials(StartMatchActivityNew.this);
                callSyncMatchData(StartMatchActivityNew.this);


                // 0 when grounds were never synced, which makes the first sync a full download.
                long nextSyncTime = PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).getLong("sync_ground_date_time", 0);
                // Uses the city id known after two seconds, which may still be 0 for a new match
                // without a stored city.
                callSyncGrounds(StartMatchActivityNew.this, null, null, nextSyncTime, getCityId(StartMatchActivityNew.this));
            }
        }, 2000);

        // The transition name lets the city search open with a shared-element animation from this
        // field.
        edtCityTown.setTransitionName("search");
        edtCityTown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the city search. The result arrives under REQUEST_SELECT_CITY and sets
                // both the city and its id.
                callOpenCityGroundSearch(StartMatchActivityNew.this, true, edtCityTown);

            }
        });


        // Focus opens the search too, so reaching the field without a tap still shows the list.
        edtCityTown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    callOpenCityGroundSearch(StartMatchActivityNew.this, true, edtCityTown);
                }
            }
        });


        // Shared-element name for the ground search transition.
        edtGround.setTransitionName("searchGround");
        edtGround.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A typed city with no id yet is looked up by name, because the ground search
                // filters by city id.
                if (getCityId(StartMatchActivityNew.this) == 0 && !Utils.isEmptyString(edtCityTown.getText().toString())) {

                    setCityId(StartMatchActivityNew.this, NorviRex.getApp().getDatabase().getCityIdFromCity(edtCityTown.getText().toString()));

                }

                // Grounds are only offered once a city id is known. Otherwise the user is asked
                // for a valid city.
                if (getCityId(StartMatchActivityNew.this) > 0) {
                    callOpenCityGroundSearch(StartMatchActivityNew.this, false, edtGround);
                } else {
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, "", getString(com.norvirex.norvirex.R.string.error_valid_city));
                }
            }
        });


        edtGround.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus handler repeats the click logic for the same reason.
                if (hasFocus) {
                    if (getCityId(StartMatchActivityNew.this) == 0 && !Utils.isEmptyString(edtCityTown.getText().toString())) {
                        setCityId(StartMatchActivityNew.this, NorviRex.getApp().getDatabase().getCityIdFromCity(edtCityTown.getText().toString()));

                    }


                    if (getCityId(StartMatchActivityNew.this) > 0) {
                        callOpenCityGroundSearch(StartMatchActivityNew.this, false, edtGround);
                    } else {
                        CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, "", getString(com.norvirex.norvirex.R.string.error_valid_city));
                    }
                }
            }
        });


        // Both lists start empty, not null, so the size checks report "no squad" before any team
        // is chosen.
        teamAPlayers = new ArrayList<>();
        teamBPlayers = new ArrayList<>();


    }

    /**
     * Stores one substitute row in the local playing squad. The captain and keeper flags are 0 and
     * the substitute flag is 1. The name is looked up from the local player table.
     */
    public final void addSquadPlayer(int playerId, int teamId) {
        ContentValues teamPlayersValue = new ContentValues();
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID, match.getPkMatchId());
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID, teamId);
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID, playerId);
        // The name comes from the local database, so the player must already be stored there.
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME, NorviRex.getApp().database.getPlayerName(playerId));
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISCAPTAIN, 0);
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER, 0);
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISSUBSTITUTE, 1);
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, 0);
        teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_TOTAL_BYERUN, 0);
        // All other columns of the row keep their default values.
        NorviRex.getApp().database.insertPlayingSquad(NorviRexContract.MatchPlayingSquad.TABLE, teamPlayersValue);

    }

    /**
     * Writes team A's playing list into the local squad table for the saved match, then appends
     * the substitute. A row is flagged captain, keeper or substitute when its player id equals the
     * matching team A id.
     */
    public final void saveTeamOneSquad() {

        for (int i = 0; i < teamAPlayers.size(); i++) {
            ContentValues teamPlayersValue = new ContentValues();
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID, match.getPkMatchId());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID, teamA.getPk_teamID());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID, teamAPlayers.get(i).getPkPlayerId());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME, teamAPlayers.get(i).getName());
            // Only a player whose id equals captainIdTeamA is flagged, so a captain id of 0 flags
            // nobody.
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISCAPTAIN, teamAPlayers.get(i).getPkPlayerId() == captainIdTeamA ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER, teamAPlayers.get(i).getPkPlayerId() == keeperIdTeamA ? 1 : 0);
            // This flag is set only if the substitute is also in the playing list.
            // refreshTeamSetup and loadSquadsAndCaptains remove the substitute from the list.
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISSUBSTITUTE, teamAPlayers.get(i).getPkPlayerId() == substituteIdTeamA ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, teamAPlayers.get(i).getPkPlayerId() == keeperIdTeamA ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_TOTAL_BYERUN, 0);
            NorviRex.getApp().database.insertPlayingSquad(NorviRexContract.MatchPlayingSquad.TABLE, teamPlayersValue);
        }

        // The substitute is written as its own row because it is not part of teamAPlayers.
        if (substituteIdTeamA > 0) {
            addSquadPlayer(substituteIdTeamA, teamA.getPk_teamID());
        }


    }

    /**
     * Same as saveTeamOneSquad for team B, using the team B ids.
     */
    public final void saveTeamTwoSquad() {

        for (int i = 0; i < teamBPlayers.size(); i++) {
            ContentValues teamPlayersValue = new ContentValues();
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID, match.getPkMatchId());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID, teamB.getPk_teamID());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID, teamBPlayers.get(i).getPkPlayerId());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME, teamBPlayers.get(i).getName());
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISCAPTAIN, teamBPlayers.get(i).getPkPlayerId() == captainIdTeamB ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER, teamBPlayers.get(i).getPkPlayerId() == keeperIdTeamB ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_ISSUBSTITUTE, teamBPlayers.get(i).getPkPlayerId() == substituteIdTeamB ? 1 : 0);

            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, teamBPlayers.get(i).getPkPlayerId() == keeperIdTeamB ? 1 : 0);
            teamPlayersValue.put(NorviRexContract.MatchPlayingSquad.C_TOTAL_BYERUN, 0);

            NorviRex.getApp().database.insertPlayingSquad(NorviRexContract.MatchPlayingSquad.TABLE, teamPlayersValue);
        }

        // Team B's substitute gets its own row, as for team A.
        if (substituteIdTeamB > 0) {
            addSquadPlayer(substituteIdTeamB, teamB.getPk_teamID());
        }

    }

    /**
     * True only when each list that is not null holds at least two players. Sizes 11 and 1 give
     * false, 2 and 2 give true, and null and 5 give true. The create and update flows use this to
     * decide whether to post the squads again.
     */
    public final boolean hasEnoughPlayers() {

        boolean result = false;

        // An empty list ends the check at once.
        if (teamAPlayers != null && teamAPlayers.size() == 0) {
            return result;
        }
        if (teamBPlayers != null && teamBPlayers.size() == 0) {
            return result;
        }


        // From here a null list passes, and only lists of size 1 can still fail.
        result = true;


        if (teamAPlayers != null && teamAPlayers.size() <= 1) {
            result = false;
        }

        if (teamBPlayers != null && teamBPlayers.size() <= 1) {
            result = false;
        }

        return result;
    }

    /**
     * The progress dialog passes to callAddPlayingSquad on success and is hidden here only on
     * error. Player selection restarts from team A (index 0) with its saved captain, keeper and
     * substitute.
     */
    public final void removePlayingSquad(final Dialog progress) {
        // Clears the match's squads on the server before both squads are posted again.
        ApiCallManager.enqueue("remove_playing_squad", NorviRex.apiClient.removePlayingSquad(Utils.udid(StartMatchActivityNew.this), NorviRex.getApp().getAccessToken(), match.getPkMatchId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse data) {
                // On an error the chain stops here and the shared progress dialog is hidden.
                if (error != null) {
                    Utils.hideProgress(progress);
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, error.getMessage());
                    return;
                }
                Logger.d("jsonObject " + ((JsonObject) data.getData()).toString());

                // The local squad rows for this match go too, so the saves after each post do not
                // duplicate them.
                callDeletePlayingSquadById(StartMatchActivityNew.this, getMatch(StartMatchActivityNew.this).getPkMatchId());
                // The chain always starts with team A, index 0. addPlayingSquad posts team B from
                // team A's response.
                callAddPlayingSquad(StartMatchActivityNew.this, progress, 0, teamA.getPk_teamID(), captainIdTeamA, keeperIdTeamA, substituteIdTeamA, teamAPlayers);
            }
        });
    }

    /**
     * Stores the form values under keys that end in the tournament id, so the next match of the
     * same tournament can start from them. Non-tournament matches store nothing.
     */
    public final void saveTournamentPrefs(String ballType) {
        // tournamentId 0 means an individual match.
        if (tournamentId != 0) {
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString(AppConstants.TOUR_PREF_OVERS + "_" + tournamentId, etOvers.getText().toString());
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString(AppConstants.TOUR_PREF_BALLS + "_" + tournamentId, etBalls.getText().toString());
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString(AppConstants.TOUR_PREF_CITY + "_" + tournamentId, edtCityTown.getText().toString());
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString(AppConstants.TOUR_PREF_GROUND + "_" + tournamentId, edtGround.getText().toString());
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString(AppConstants.TOUR_PREF_BALL_TYPE + "_" + tournamentId, ballType);
            // Stores the match type chosen now, which restoreTournamentSettings reads back.
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString("pref_match_type_" + tournamentId, matchType);
        }

    }

    /**
     * Marks the tapped team card as chosen: green background, visible tick and overlay, and
     * elevation 10. resetCardView clears the other card.
     */
    public final void highlightSelectedCard(View v) {
        CardView cardRefree = ((CardView) v);
        cardRefree.setCardBackgroundColor(ContextCompat.getColor(StartMatchActivityNew.this, com.norvirex.norvirex.R.color.green_background_color));
        v.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        v.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardRefree.setCardElevation(10.0f);
    }

    /**
     * Fills the city list from the local database. When it is empty, it starts a metadata sync and
     * blocks the screen until the sync broadcast arrives. When cities exist, it attaches a watcher
     * that clears the ground whenever the city text changes.
     */
    public final void loadCities() {

        cities = NorviRex.getApp().database.getCities();
        // With no cities stored, none of the cities can be matched, so the sync must finish first.
        if (cities.size() == 0) {
            // A sync time of 0 makes the metadata job download the full list instead of changes
            // since the last sync.
            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putLong("sync_date_time", 0);
            MetaDataIntentJobService.enqueueWork(StartMatchActivityNew.this, new Intent(StartMatchActivityNew.this, MetaDataIntentJobService.class));
            // The dialog cannot be cancelled. SyncReceiver reacts to the job's broadcast.
            progressDialog = Utils.showProgress(StartMatchActivityNew.this, getString(com.norvirex.norvirex.R.string.loadin_meta_data), false);

            // Registering only once avoids a second receiver, which onDestroy would not
            // unregister.
            if (syncReceiver == null) {
                syncReceiver = new SyncReceiver();
                registerReceiver(syncReceiver, new IntentFilter("intent_action_metadata_sync"));
            }
        } else {
            // One display name per stored city, in list order.
            String city[] = new String[cities.size()];
            for (int i = 0; i < cities.size(); i++) {
                city[i] = cities.get(i).getCityName();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(StartMatchActivityNew.this, com.norvirex.norvirex.R.layout.raw_autocomplete_city_item, city);


            // The watcher is added on each call that finds cities, so repeated calls stack
            // watchers that all do the same reset.
            edtCityTown.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A ground belongs to one city, so changing the city text drops the ground
                    // name, its id and the cached list.
                    grounds.clear();
                    edtGround.setText("");
                    setGroundId(StartMatchActivityNew.this, 0);
                }
            });
        }
    }

    public String matchExtraData;

    public boolean isDataChanged = false;

    public int selectedOption;

    /**
     * Loads the grounds of a city from the local database and matches the typed ground name to set
     * groundId. City id 0 does nothing. Called when a ground sync ends or fails.
     */
    public final void loadGrounds(int selectedCityId) {
        if (selectedCityId != 0) {
            grounds = NorviRex.getApp().database.getGrounds(selectedCityId);
            String[] groundNameList = new String[grounds.size()];
            for (int i = 0; i < grounds.size(); i++) {
                groundNameList[i] = grounds.get(i).getGroundName();
                // There is no break, so with two grounds of the same name the later one's id is
                // kept.
                if (edtGround.getText().toString().trim().equalsIgnoreCase(grounds.get(i).getGroundName())) {
                    groundId = grounds.get(i).getPkGroundId();

                }
            }
            // A known ground id with an empty field fills the field, as when a saved match is
            // loaded before its grounds were synced.
            if (Utils.isEmptyString(edtGround.getText().toString()) && groundId > 0) {
                edtGround.setText(NorviRex.getApp().database.getGroundFromId(groundId));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.raw_autocomplete_city_item, groundNameList);
        }
    }

    /**
     * Redraws the whole setup after clone data loads. It fills both team headers and the match
     * fields, removes the substitute from each playing list, picks up the keepers, shows captain
     * photos and reloads the form options.
     */
    public final void refreshTeamSetup() {

        populateTeamAHeader();
        populateTeamBHeader();

        // fillMatchDetails reads match, so the clone's match row must already be set.
        fillMatchDetails();
        // A clone starts from step 0, so the next save creates a match.
        progressCount = 0;

        // The substitute is remembered by id and taken out of the playing list
        if (teamAPlayers.size() > 0) {
            // Only the last substitute found is removed when several players are flagged.
            int removePosition = -1;
            for (int i = 0; i < teamAPlayers.size(); i++) {
                Player p = teamAPlayers.get(i);
                if (p.isSubstitute()) {
                    substituteIdTeamA = p.getPkPlayerId();
                    removePosition = i;
                }
                if (p.getIsWicketKeeper() == 1) {
                    keeperIdTeamA = p.getPkPlayerId();
                }
            }
            // The substitute is removed after the loop, so the loop indexes stay valid.
            if (removePosition != -1)
                teamAPlayers.remove(removePosition);

            Logger.d("teamAKeeperID " + keeperIdTeamA);
            tvTeamASquad.setText("Squad (" + teamAPlayers.size() + ")");
            tvTeamASquad1.setText("Squad (" + teamAPlayers.size() + ")");
        } else {
            tvTeamASquad.setText(getString(R.string.select_squad));
            tvTeamASquad1.setText(getString(R.string.select_squad));
        }

        if (teamBPlayers.size() > 0) {
            // Team B follows the same rules as team A.
            int removePosition = -1;
            for (int i = 0; i < teamBPlayers.size(); i++) {
                Player p = teamBPlayers.get(i);
                if (p.isSubstitute()) {
                    // It travels as extra_substitute_id and into addPlayingSquad.
                    substituteIdTeamB = p.getPkPlayerId();
                    removePosition = i;
                }
                if (p.getIsWicketKeeper() == 1) {
                    keeperIdTeamB = p.getPkPlayerId();
                }
            }
            if (removePosition != -1)
                teamBPlayers.remove(removePosition);
            Logger.d("teamBKeeperID " + keeperIdTeamB);
            tvTeamBSquad.setText("Squad (" + teamBPlayers.size() + ")");
            tvTeamBSquad1.setText("Squad (" + teamBPlayers.size() + ")");
        } else {
            tvTeamBSquad.setText(getString(R.string.select_squad));
            tvTeamBSquad1.setText(getString(R.string.select_squad));
        }

        // The captain objects come from the clone data and replace the stored captain ids.
        if (captainTeamA != null) {
            captainIdTeamA = captainTeamA.getPkPlayerId();
            if (captainTeamA.getPhoto() != null) {
                Utils.setImageFromUrl(this, captainTeamA.getPhoto(), imgCaptainTeamA, true, true, -1, false, null, "s", "user_profile/");
                Utils.setImageFromUrl(this, captainTeamA.getPhoto(), imgCaptainTeamA1, true, true, -1, false, null, "s", "user_profile/");

            } else {
                imgCaptainTeamA.setImageResource(R.drawable.about);
                imgCaptainTeamA1.setImageResource(R.drawable.about);
            }

        }
        if (captainTeamB != null) {
            captainIdTeamB = captainTeamB.getPkPlayerId();
            if (captainTeamB.getPhoto() != null) {
                Utils.setImageFromUrl(this, captainTeamB.getPhoto(), imgCaptainTeamB, true, true, -1, false, null, "s", "user_profile/");
                Utils.setImageFromUrl(this, captainTeamB.getPhoto(), imgCaptainTeamB1, true, true, -1, false, null, "s", "user_profile/");

            } else {
                imgCaptainTeamB.setImageResource(R.drawable.about);
                imgCaptainTeamB1.setImageResource(R.drawable.about);
            }

        }

        // During a clone, match is still set here, so the form loads in edit mode.
        // getCreateMatchFormData then drops match because isCloneMatch is true.
        getCreateMatchFormData(match != null);
    }

    /**
     * Asks for a reason and ends the match as abandoned. Clearing abandonDialogShown stops later
     * save responses from opening the dialog again.
     */
    public final void showAbandonMatchDialog() {
        // The flag marks a pending abandon that waited for the match to be saved.
        abandonDialogShown = false;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        View dialogView = getLayoutInflater().inflate(R.layout.raw_dialog_abandon_match, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog d = dialogBuilder.create();
        d.setCancelable(true);

        TextView tvTitle = (TextView) dialogView.findViewById(com.norvirex.andhra.R.id.tvTitle);
        TextView tvDesc = (TextView) dialogView.findViewById(com.norvirex.andhra.R.id.tvDesc);
        final EditText edtReason = (EditText) dialogView.findViewById(R.id.edtReason);

        tvTitle.setText(getString(R.string.mnu_abandon));
        tvDesc.setText(getString(R.string.msg_match_abandon));

        Button btnNegative = (Button) dialogView.findViewById(com.norvirex.andhra.R.id.btnNegative);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        Button btnPositive = (Button) dialogView.findViewById(com.norvirex.andhra.R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A reason is required. Without one the dialog stays open and the message is shown
                // again as an error.
                if (!Utils.isEmptyString(edtReason.getText().toString())) {
                    d.dismiss();

                    // The reason travels as the team argument of endMatch with a null description.
                    callEndMatch(StartMatchActivityNew.this, "Abandoned", edtReason.getText().toString(), null);
                } else {
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.msg_match_abandon));
                }
            }
        });

        d.show();
    }

    /**
     * Draws team A's logo, name and squad label in both header layouts. It fetches the team's
     * players when none are stored, and moves to the two-team layout once team B exists. Unlike
     * setupTeamASection, it never resets the squad and never checks for existing matches.
     */
    public final void populateTeamAHeader() {
        tvTeamASquad.setVisibility(View.VISIBLE);
        tvTeamASquad1.setVisibility(View.VISIBLE);
        cvTeamA.setColorFilter(ContextCompat.getColor(this, R.color.white));
        cvTeamA1.setColorFilter(ContextCompat.getColor(this, R.color.white));
        imgTeamA.setFillColorResource(R.color.offwhite);
        if (!Utils.isEmptyString(teamA.getTeamLogoUrl())) {
            Utils.setImageFromUrl(this, teamA.getTeamLogoUrl(), imgTeamA, true, true, -1, false, null, "m", "team_logo/");
            Utils.setImageFromUrl(this, teamA.getTeamLogoUrl(), imgTeamA1, true, true, -1, false, null, "m", "team_logo/");
        } else {
            imgTeamA.setImageResource(R.drawable.about);
            imgTeamA1.setImageResource(R.drawable.about);
        }
        imgTeamA.setBorderColorResource(R.color.gray_border_opacity);
        imgTeamA.setBorderWidth(1);
        imgTeamA.setVisibility(View.VISIBLE);

        imgTeamA1.setFillColorResource(R.color.offwhite);
        imgTeamA1.setBorderColorResource(R.color.gray_border_opacity);
        imgTeamA1.setBorderWidth(1);
        imgTeamA1.setVisibility(View.VISIBLE);
        imgPlusA.setVisibility(View.GONE);
        imgPlusA1.setVisibility(View.GONE);
        tvTeamA.setText(teamA.getName());
        tvTeamA.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));

        tvTeamA1.setText(teamA.getName());
        tvTeamA1.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));

        // Players are fetched only when the local table has none for the team, so the squad screen
        // has a roster.
        if (NorviRex.getApp().database.getPlayersFromTeamId(teamA.getPk_teamID()).size() == 0) {
            loadTeamPlayers(teamA);
        }
        // The layout switch needs both teams.
        if (teamB != null)
            switchToVerifyLayout();
    }

    /**
     * Same as populateTeamAHeader for team B.
     */
    public final void populateTeamBHeader() {
        tvTeamBSquad.setVisibility(View.VISIBLE);
        tvTeamBSquad1.setVisibility(View.VISIBLE);
        cvTeamB.setColorFilter(ContextCompat.getColor(this, R.color.white));
        cvTeamB1.setColorFilter(ContextCompat.getColor(this, R.color.white));
        if (!Utils.isEmptyString(teamB.getTeamLogoUrl())) {
            Utils.setImageFromUrl(this, teamB.getTeamLogoUrl(), imgTeamB, true, true, -1, false, null, "m", "team_logo/");
            Utils.setImageFromUrl(this, teamB.getTeamLogoUrl(), imgTeamB1, true, true, -1, false, null, "m", "team_logo/");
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

        // Fetches team B's roster when none is stored locally.
        if (NorviRex.getApp().database.getPlayersFromTeamId(teamB.getPk_teamID()).size() == 0) {
            loadTeamPlayers(teamB);
        }
        // Moves to the two-team layout only once team A is also set.
        if (teamA != null)
            switchToVerifyLayout();
    }

    /**
     * Opens the officials screen. When no match is saved yet, the match is saved first, and
     * because openOfficialSelection is now true, the save response opens the officials screen.
     */
    @OnClick({R.id.btnStartMatch, R.id.btnMatchOfficial, R.id.layoutSectionBottom6, R.id.edtGround})
    public void btnMatchOfficial(View view) {
        // Set before validation, so it stays set even when validation fails.
        openOfficialSelection = true;
        Utils.hideKeyboard(this, edtGround);
        // The lighter validation runs here because officials can be chosen before any squad.
        if (!validateMatchDetails()) {
            return;
        }
        // Id 0 counts as not saved, the same as null.
        if (match == null || match.getPkMatchId() == 0) {
            // Nothing happens while a squad post is in progress, meaning progressCount is 1 or 2.
            if (progressCount == 0) {
                // A resumed match already exists on the server, so it is updated, not created.
                if (isResumeScore) {
                    updateMatchDetails(true);
                } else {
                    checkUserCreateMatch(teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
                }
            }
        } else {
            // The ground id lets the officials screen narrow its choices. Its result reloads the
            // officials.
            Intent matchOfficialIntent = new Intent(this, MatchOfficialSelectionActivity.class);
            matchOfficialIntent.putExtra("match_id", match.getPkMatchId());
            matchOfficialIntent.putExtra("extra_ground_id", match.getFkGroundId());
            matchOfficialIntent.putExtra("tournament_id", tournamentId);
            // The live-streaming flag is true only when the tapped view is ivLiveStreamer.
            matchOfficialIntent.putExtra("extra_is_live_streaming", view.getId() == R.id.ivLiveStreamer);
            startActivityForResult(matchOfficialIntent, REQUEST_SELECT_MATCH_OFFICIALS);
            Utils.activityChangeAnimationSlide(this, true);
        }
    }

    /**
     * Saves the match and posts the squads on the way to the toss. Validation here includes squad
     * sizes. progressCount decides the step: 0 saves the match, 1 posts team A's squad and 2 posts
     * team B's.
     */
    @OnClick(R.id.btnNext)
    public void btnNext(View view) {
        // Clearing both flags makes the save flow continue to the toss or match settings.
        finishOnDone = false;
        openOfficialSelection = false;
        Utils.hideKeyboard(this, edtGround);
        if (!validateMatchInputs()) {
            return;
        }

        // When validation shows the unequal-squad dialog it returns false, and that dialog's
        // confirm button repeats this same choice of step.
        if (progressCount == 0) {
            if (!isResumeScore) {
                if (match == null || match.getPkMatchId() == 0) {
                    checkUserCreateMatch(teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
                } else {
                    updateMatchDetails(true);
                }
            } else {
                updateMatchDetails(true);
            }
        } else if (progressCount == 1) {
            // Each post shows its own dialog, which the addPlayingSquad chain hides at the end.
            addPlayingSquad(Utils.showProgress(StartMatchActivityNew.this, true), 0, teamA.getPk_teamID(), captainIdTeamA, keeperIdTeamA, substituteIdTeamA, teamAPlayers);

        } else if (progressCount == 2) {
            addPlayingSquad(Utils.showProgress(StartMatchActivityNew.this, true), 1, teamB.getPk_teamID(), captainIdTeamB, keeperIdTeamB, substituteIdTeamB, teamBPlayers);
        }

        // Analytics runs after the step has started, and its failures are caught so they cannot
        // stop the flow.
        try {
            FirebaseHelper.getInstance(this).logEvent("start_a_match_toss_button", "TYPE", tournamentId > 0 ? "TOURNAMENT" : "INDIVIDUAL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens squad selection for team A with the current playing list and the captain, keeper and
     * substitute ids. The result returns under REQUEST_SELECT_SQUAD_A and goes to
     * loadSetupFromIntent.
     */
    @OnClick({R.id.layPlayingSquadForTeamA, R.id.btnEditADetails})
    public void btnPlayingSquadForTeamA(View view) {
        // Nothing can be selected before team A is chosen.
        if (teamA == null) {
            return;
        }

        Logger.d("captain_id START SQUAD " + captainIdTeamA);
        Intent createTeamActivityIntent = new Intent(this, PlayingSquadActivityNew.class);
        createTeamActivityIntent.putExtra("selected_team_name", teamA);
        // The list goes out as parcelables, so the squad screen works on copies and returns a new
        // list.
        createTeamActivityIntent.putParcelableArrayListExtra("selected_team_a", teamAPlayers);
        createTeamActivityIntent.putExtra("captain_id", captainIdTeamA);
        createTeamActivityIntent.putExtra("extra_keeper_id", keeperIdTeamA);
        createTeamActivityIntent.putExtra("extra_substitute_id", substituteIdTeamA);
        startActivityForResult(createTeamActivityIntent, REQUEST_SELECT_SQUAD_A);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * Same as the team A handler, with the team B fields and REQUEST_SELECT_SQUAD_B. The result
     * goes to applySquadFromIntent.
     */
    @OnClick({R.id.layPlayingSquadForTeamB, R.id.btnEditBDetails})
    public void btnPlayingSquadForTeamB(View view) {
        if (teamB == null) {
            return;
        }
        Intent createTeamActivityIntent = new Intent(this, PlayingSquadActivityNew.class);
        createTeamActivityIntent.putExtra("selected_team_name", teamB);
        createTeamActivityIntent.putParcelableArrayListExtra("selected_team_b", teamBPlayers);
        createTeamActivityIntent.putExtra("captain_id", captainIdTeamB);
        createTeamActivityIntent.putExtra("extra_keeper_id", keeperIdTeamB);
        createTeamActivityIntent.putExtra("extra_substitute_id", substituteIdTeamB);
        startActivityForResult(createTeamActivityIntent, REQUEST_SELECT_SQUAD_B);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * Copies the saved match into the form: overs, balls, limits, city, ground, date, pitch type
     * and ball type. It then syncs the city's grounds. The caller must have set match.
     */
    public final void fillMatchDetails() {
        Logger.d("match.getOvers() " + match.getOvers());
        Logger.d("match.getPitchType() " + match.getPitchType());
        // Setting etOvers triggers its watcher, which fills the per-bowler limit first. The stored
        // limit below replaces it when it is above 0.
        etOvers.setText(match.getOvers());
        etBalls.setText(String.valueOf(match.getBalls()));

        if (match.getOversPerBowler() > 0) {
            etOversLimit.setText(String.valueOf(match.getOversPerBowler()));
        }

        if (match.getOversPerPair() > 0) {
            etOversPair.setText(String.valueOf(match.getOversPerPair()));
        }

        // Moves the cursor to the end of the overs text.
        etOvers.setSelection(etOvers.getText().toString().length());
        // The ids are taken straight from the match, so the name matching at save time starts from
        // them.
        cityId = match.getFkCityId();
        groundId = match.getFkGroundId();
        grounds = NorviRex.getApp().database.getGrounds(cityId);

        edtCityTown.setText(NorviRex.getApp().database.getCityFromId(cityId));
        edtGround.setText(NorviRex.getApp().database.getGroundFromId(match.getFkGroundId()));
        // A clone keeps the date set in setupViews, the current time, instead of the source
        // match's date.
        if (!isCloneMatch) {
            etDateTime.setText(Utils.changeDateformate(match.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "EE, MMM dd yyyy hh:mm a"));
        }

        // The stored pitch type becomes extraInfo, which selects the pitch chip when the form data
        // loads.
        extraInfo = match.getPitchType();

        // A ball type that matches none of the three leaves the radio buttons as they were.
        if (match.getBallType().equalsIgnoreCase("TENNIS")) {
            rbTennis.setChecked(true);
        } else if (match.getBallType().equalsIgnoreCase("LEATHER")) {
            rbLeather.setChecked(true);
        } else if (match.getBallType().equalsIgnoreCase("OTHER")) {
            rbOther.setChecked(true);
        }

        // Ground sync from the last stored time, then loadGrounds matches the ground name.
        syncGrounds(null, null, PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getLong("sync_ground_date_time", 0), cityId);
    }

    /**
     * Called by ResumeLiveScoreManager once a chosen upcoming or live match has synced. The
     * batting team becomes team A and the bowling team team B. The screen switches to resume mode
     * and loads the squads from the local database.
     */
    @Override
    public void callScoreBoardActivity(int requestCode, NewsFeed.Match matchDetail, MultipleMatchItem multipleMatchItem) {
        this.match = ResumeLiveScoreManager.match;
        this.teamA = ResumeLiveScoreManager.teamBating;
        this.teamB = ResumeLiveScoreManager.teamBowling;
        // Resume mode locks team selection and sends later saves through updateMatchDetails.
        isResumeScore = true;
        loadSquadsAndCaptains();
        // Hides the dialog shown when the resume was chosen.
        Utils.hideProgress(progressDialog);
    }

    public int currentInning;

    public int scoringMode;

    public String matchCode;

    public int matchFormatPosition = 0;

    public int matchTypePosition = 0;

    public String matchTypeName = "Limited Overs";

    /**
     * Asks the server whether the two teams have an active challenge, and shows the challenge
     * alert from the response. Errors are only logged.
     */
    public void checkIsChallengeActive() {
        final Dialog dialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("checkIsChallengeActive", NorviRex.apiClient.checkIsChallengeActive(Utils.udid(this), NorviRex.getApp().getAccessToken(), teamA.getPk_teamID(),
                teamB.getPk_teamID()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(dialog);
                if (errorResponse != null) {
                    Logger.d("checkIsChallengeActive err " + errorResponse);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("checkIsChallengeActive " + jsonObject);
                try {
                    JSONObject d = new JSONObject(jsonObject.toString());
                    // The alert opens for any parsed response. Confirming it stores the mapping id
                    // sent by createMatch.
                    showChallengeMatchAlert(d);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Ends the saved match on the server with a reason, a team value and a description, and closes
     * the screen on success. The walkover passes "Resulted", "Walkover" and the winner id. The
     * abandon dialog passes "Abandoned", the typed reason and null.
     */
    public final void endMatch(final String reason, String team, String desc) {
        final Dialog dialog = Utils.showProgress(this, true);
        SetMatchEndRequest request = new SetMatchEndRequest(String.valueOf(match.getPkMatchId()), reason, team, desc);
        ApiCallManager.enqueue("set_match_end", NorviRex.apiClient.setMatchEnd(Utils.udid(this), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(dialog);
                // A failure is only logged and the screen stays.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                try {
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
        // Service ids map to badges like this: 1, 4 and 5 count as umpires, 2 as scorers, 3 and 6
        // as others, and 7 as live streamers. Any other id is not counted. Officials with ids 1,
        // 2, 5 and 7 give umpires 2, scorers 1 and live streamers 1.
        int umpireCount = 0;
        int scorerCount = 0;
        int otherCount = 0;
        int liveStreamerCount = 0;
        for (int i = 0; i < matchOfficials.size(); i++) {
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
        // Only counts above 0 update a badge. A count of 0 leaves the badge as it was.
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

    /**
     * Opens the date picker from a tap on the date field, preselecting the field's date.
     */
    @OnClick(com.norvirex.andhra.R.id.etDateOrTime)
    public void etDateOrTime(View view) {
        Date date = Utils.getDateFromString(etDateTime.getText().toString(), "EE, MMM dd yyyy hh:mm a");
        // Text that does not parse in the display format falls back to now.
        if (date == null) {
            date = new Date();
        }
        dateTimePicker.showDateTimePicker(this, "EE, MMM dd yyyy", "hh:mm a", (new Date().getTime()), 0L, date.getTime());
    }

    /**
     * Sends an interval in play for the saved match, then stores a local note about it. The stumps
     * option is stored as "End Of Day" with type 1. "Other" uses the typed event name, and any
     * other option uses its own text with type 0.
     */
    public final void pauseInning(final String msg, final String eventName) {
        MatchPauseRequest request = new MatchPauseRequest(String.valueOf(match.getPkMatchId()), msg, eventName);
        Logger.d("request " + request.toString());
        final Dialog dialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("set_pause_inning", NorviRex.apiClient.matchPause(Utils.udid(StartMatchActivityNew.this), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(dialog);
                // A failed pause shows the server's message and leaves the screen open.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, errorResponse.getMessage());
                    return;
                }
                // A response without data stops here, with no note and no navigation.
                if (baseResponse.getData() == null)
                    return;

                JsonObject matchSettings = (JsonObject) baseResponse.getData();
                Logger.d("jsonObject " + matchSettings.toString());
                try {
                    JSONObject matchSettingsData = new JSONObject(matchSettings.toString());
                    CommonUtilsKt.showBottomSuccessBar(StartMatchActivityNew.this, "", matchSettingsData.getString("message"));

                    String description = "";
                    int type = 0;
                    // The option is compared with localized strings, so the message must be the
                    // exact option text shown to the user.
                    if (msg.equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.opt_event_stumps))) {
                        description = "End Of Day";
                        type = 1;
                    } else if (msg.equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.opt_event_other))) {
                        description = eventName;
                    } else {
                        description = msg;
                    }

                    NorviRex.getApp();
                    // The note is tied to the current match id and to the match's scheduled date
                    // and time.
                    NorviRex.database.insertMatchNoteOfInterval(getCurrentMatchId(StartMatchActivityNew.this), getMatch(StartMatchActivityNew.this).getMatchDateTime(), description, type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After a pause the screen goes the same way as a back press.
                onBackPress();
            }
        });

    }

    /**
     * Sends the settings chosen before the match existed to the saved match. It then stores the
     * wagon-wheel, wide and no-ball choices in preferences keyed by the match id. createMatch
     * calls it only when matchSettingsData is not empty.
     */
    public final void saveMatchSettings() {
        // matchSettingsData must hold a JSON object. The settings screen returns it under
        // "extra_match_settings_data".
        JsonElement jsonElement = new Gson().fromJson(matchSettingsData, JsonObject.class);
        ApiCallManager.enqueue("set_match_settings", NorviRex.apiClient.setMatchScoringSettings(Utils.udid(this), NorviRex.getApp().getAccessToken(),
                match.getPkMatchId(), jsonElement.getAsJsonObject()), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // A closing screen does not store anything.
                if (isFinishing())
                    return;

                if (errorResponse != null) {
                    Logger.d("set_match_settings err " + errorResponse);
                    Utils.showToast(StartMatchActivityNew.this, errorResponse.getMessage(), 1, false);
                    return;
                }

                JsonObject matchSettings = (JsonObject) baseResponse.getData();
                Logger.d("jsonObject " + matchSettings.toString());
                try {
                    // The stored values come from the JSON returned by getMatchSettingsData, not from
                    // the response body logged above.
                    JSONObject matchSettingsData = new JSONObject(getMatchSettingsData(StartMatchActivityNew.this));
                    // Keys end in the match id, so each match keeps its own scoring rules. A flag
                    // counts as on only when its value is 1.
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putBoolean("waagon_eneble_small_runs-" + getMatch(StartMatchActivityNew.this).getPkMatchId(), matchSettingsData.optInt("wagon_wheel_disable_small_runs") == 1);
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putBoolean("waagon_eneble_dot_ball-" + getMatch(StartMatchActivityNew.this).getPkMatchId(), matchSettingsData.optInt("wagon_wheel_disable_dot_ball") == 1);
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putBoolean("pref_wide_ball_legal_ball-" + getMatch(StartMatchActivityNew.this).getPkMatchId(), matchSettingsData.optInt("wides_legal_delivery") == 1);
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putBoolean("pref_no_ball_legal_ball-" + getMatch(StartMatchActivityNew.this).getPkMatchId(), matchSettingsData.optInt("no_balls_legal_delivery") == 1);

                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putInteger("pref_no_ball_runs-" + getMatch(StartMatchActivityNew.this).getPkMatchId(), matchSettingsData.optInt("no_balls_runs"));
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putInteger("pref_wide_ball_runs-" + getMatch(StartMatchActivityNew.this).getPkMatchId(), matchSettingsData.optInt("wides_runs"));
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString("key_wide_no_ball_ingnor_these_overs-" + getCurrentMatchId(StartMatchActivityNew.this), matchSettingsData.optString("wide_no_balls_ignore_for_these_overs"));
                    PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putString("key_wide_no_balls_ignore_rules-" + getCurrentMatchId(StartMatchActivityNew.this), matchSettingsData.optString("\u02c7"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the format, match-type and pitch-type options and builds the spinner and chips. isEdit
     * makes it preselect the saved match's values. Otherwise tournament defaults are applied.
     * Errors are only logged and keep the old options.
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
                // The lists are cleared before parsing, so options from an earlier load do not mix
                // in.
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

                    // A new match starts with the tournament's pitch type as extraInfo. An edit
                    // keeps the match's own.
                    if (!isEdit) {
                        setExtraInfo(StartMatchActivityNew.this, jsonObject.optString("tournament_pitch_type"));
                    }

                    // When formats exist, the format spinner replaces the match-type chips, and
                    // the chosen format sets innings, category and format id at save time.
                    if (jsonArrayMatchFormat != null && jsonArrayMatchFormat.length() > 0) {
                        Type arrayMAtchFormatType = new TypeToken<ArrayList<MatchFormatModel>>() {
                        }.getType();
                        matchFormats = gson.fromJson(jsonArrayMatchFormat.toString(), arrayMAtchFormatType);
                        List<CharSequence> countries = new ArrayList<>();
                        int selectedIndex = 0;
                        for (int i = 0; i < matchFormats.size(); i++) {
                            countries.add(matchFormats.get(i).getText());
                            // Edit mode preselects the format whose id equals the match's
                            // sub-category id. Otherwise the first format is selected.
                            if (isEdit && getMatch(StartMatchActivityNew.this).getFkMatchSubCategoryMasterID() == matchFormats.get(i).getId().intValue()) {
                                selectedIndex = i;
                            }
                        }
                        ArrayAdapter<CharSequence> adapterMatchFormat = new ArrayAdapter<>(StartMatchActivityNew.this, com.norvirex.norvirex.R.layout.raw_spinner_item_chart, countries);
                        adapterMatchFormat.setDropDownViewResource(com.norvirex.norvirex.R.layout.raw_simple_spinner_dropdown_item);
                        spinMatchFormat.setAdapter(adapterMatchFormat);
                        // Selecting a format runs the spinner listener, which selects the matching
                        // type chip.
                        spinMatchFormat.setSelection(selectedIndex);
                        lnrMatchFormat.setVisibility(View.VISIBLE);
                        lnrMatchType.setVisibility(View.GONE);
                    } else {
                        // Without formats, the match-type chips are the way to choose.
                        lnrMatchFormat.setVisibility(View.GONE);
                        lnrMatchType.setVisibility(View.VISIBLE);
                    }

                    Type arrayTypeToken = new TypeToken<ArrayList<TitleValueModel>>() {
                    }.getType();

                    // Chips are added only when pitch types arrive.
                    if (jsonArrayPitchType != null && jsonArrayPitchType.length() > 0) {
                        ballTypeList = gson.fromJson(jsonArrayPitchType.toString(), arrayTypeToken);
                        chipCloudPitchType.addChips(ballTypeList);
                    }
                    // The pitch row is hidden when there is nothing to choose.
                    lnrPitchType.setVisibility(ballTypeList == null || ballTypeList.size() == 0 ? View.GONE : View.VISIBLE);
                    // A pitch chip is preselected only when extraInfo holds a value and either the
                    // match is being edited or the tournament set a pitch type.
                    if (ballTypeList.size() > 0 && (isEdit || !Utils.isEmptyString(jsonObject.optString("tournament_pitch_type"))) && !Utils.isEmptyString(getExtraInfo(StartMatchActivityNew.this))) {
                        chipCloudPitchType.setSelectedChip(callGetBallTypeIndex(StartMatchActivityNew.this, getExtraInfo(StartMatchActivityNew.this)));
                    }

                    // Match-type chips are built only when types arrive, and the type is then
                    // restored from the match or from the tournament defaults.
                    if (jsonArrayMatchType != null && jsonArrayMatchType.length() > 0) {
                        matchTypes = gson.fromJson(jsonArrayMatchType.toString(), arrayTypeToken);
                        chipCloudMatchType.addChipsMatchType(matchTypes);
                        // matchCode is set to matchType2, which the chip listener compares
                        // against.
                        if (isEdit) {
                            chipCloudMatchType.setSelectedChip(callGetMatchTypeIndex(StartMatchActivityNew.this, getMatch(StartMatchActivityNew.this).getMatchType()));
                            setMatchCode(StartMatchActivityNew.this, getMatchType2(StartMatchActivityNew.this));
                        } else {
                            // A new match takes the stored tournament defaults, or the user's
                            // city.
                            callRestoreTournamentSettings(StartMatchActivityNew.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A clone keeps its source match only long enough to fill the form. Clearing it
                // here sends the next save through checkUserCreateMatch, creating a new match.
                if (getCloneMatch(StartMatchActivityNew.this)) {
                    setMatch(StartMatchActivityNew.this, null);
                }
            }
        });
    }

    /**
     * Name of the screen that opened this one.
     */
    public String fromScreen;

    /**
     * Fills the screen for a resumed match from local data: both team sections without a squad
     * reset, the match fields, the squads with their substitute removed, keepers and captains. It
     * ends with the delete-permission check, which also reloads the officials.
     */
    public final void loadSquadsAndCaptains() {
        // -1 tells both setup methods not to reset the squads.
        setupTeamASection(-1);
        showTeamB(-1);
        fillMatchDetails();

        // A resumed match exists already, so saving starts at the update step.
        progressCount = 0;

        // The lists include the substitute. It is located and removed below.
        teamAPlayers = NorviRex.getApp().database.getPlayersFromTeamPlayingSquadWithSub(teamA.getPk_teamID(), match.getPkMatchId(), "", false);
        teamBPlayers = NorviRex.getApp().database.getPlayersFromTeamPlayingSquadWithSub(teamB.getPk_teamID(), match.getPkMatchId(), "", false);

        // Captains come from the match's own squad rows, not from the team table.
        captainTeamA = NorviRex.getApp().database.getCaptainPlayer(match.getPkMatchId(), teamA.getPk_teamID());
        captainTeamB = NorviRex.getApp().database.getCaptainPlayer(match.getPkMatchId(), teamB.getPk_teamID());

        // The index is shared by both teams and set back to -1 before team B is scanned.
        int subIndex = -1;
        /**
         * set squad for team A, taking out the substitute
         */
        if (teamAPlayers.size() > 0) {
            for (int i = 0; i < teamAPlayers.size(); i++) {
                Player team = teamAPlayers.get(i);
                if (team.isSubstitute()) {
                    substituteIdTeamA = team.getPkPlayerId();
                    subIndex = i;
                }

                if (team.getIsWicketKeeper() == 1) {
                    keeperIdTeamA = team.getPkPlayerId();
                }
            }

            // Removed after the loop, so the indexes stay valid while scanning.
            if (subIndex != -1) {
                teamAPlayers.remove(subIndex);
            }

            Logger.d("teamAKeeperID " + keeperIdTeamA);

            tvTeamASquad.setText("Squad (" + teamAPlayers.size() + ")");
            tvTeamASquad1.setText("Squad (" + teamAPlayers.size() + ")");
        } else {
            tvTeamASquad.setText(getString(com.norvirex.norvirex.R.string.select_squad));
            tvTeamASquad1.setText(getString(com.norvirex.norvirex.R.string.select_squad));
        }

        /**
         * set squad for team B, taking out the substitute
         */
        if (teamBPlayers.size() > 0) {
            // Reset so a substitute index from team A cannot remove a team B player.
            subIndex = -1;
            for (int i = 0; i < teamBPlayers.size(); i++) {
                Player team = teamBPlayers.get(i);
                if (team.isSubstitute()) {
                    substituteIdTeamB = team.getPkPlayerId();
                    subIndex = i;
                }

                if (team.getIsWicketKeeper() == 1) {
                    keeperIdTeamB = team.getPkPlayerId();
                }
            }

            if (subIndex != -1) {
                teamBPlayers.remove(subIndex);
            }

            Logger.d("teamBKeeperID " + keeperIdTeamB);
            tvTeamBSquad.setText("Squad (" + teamBPlayers.size() + ")");
            tvTeamBSquad1.setText("Squad (" + teamBPlayers.size() + ")");
        } else {
            tvTeamBSquad.setText(getString(com.norvirex.norvirex.R.string.select_squad));
            tvTeamBSquad1.setText(getString(com.norvirex.norvirex.R.string.select_squad));
        }

        if (captainTeamA != null) {
            captainIdTeamA = captainTeamA.getPkPlayerId();

            if (captainTeamA.getPhoto() != null) {
                Utils.setImageFromUrl(this, captainTeamA.getPhoto(), imgCaptainTeamA, true, true, -1, false, null, "s", "user_profile/");
                Utils.setImageFromUrl(this, captainTeamA.getPhoto(), imgCaptainTeamA1, true, true, -1, false, null, "s", "user_profile/");
            } else {
                imgCaptainTeamA.setImageResource(com.norvirex.norvirex.R.drawable.about);
                imgCaptainTeamA1.setImageResource(com.norvirex.norvirex.R.drawable.about);
            }
        }

        if (captainTeamB != null) {
            captainIdTeamB = captainTeamB.getPkPlayerId();

            if (captainTeamB.getPhoto() != null) {
                Utils.setImageFromUrl(this, captainTeamB.getPhoto(), imgCaptainTeamB, true, true, -1, false, null, "s", "user_profile/");
                Utils.setImageFromUrl(this, captainTeamB.getPhoto(), imgCaptainTeamB1, true, true, -1, false, null, "s", "user_profile/");
            } else {
                imgCaptainTeamB.setImageResource(com.norvirex.norvirex.R.drawable.about);
                imgCaptainTeamB1.setImageResource(com.norvirex.norvirex.R.drawable.about);
            }
        }

        // Reached only in resume mode, where match is set.
        checkDeletePermission();
    }

    /**
     * Hides the current help showcase, if any.
     */
    public void hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }
    }

    /**
     * Posts the stored power-play selection for innings 1 of the saved match, then moves on
     * according to where it was called from. 1 comes from createMatch, 2 from updateMatchDetails
     * and 3 from handleFlowResult after both squads were posted. Other values only post.
     */
    public final void submitPowerPlayDetail(int from) {
        // powerPlayData must parse as a JSON object, and match must be set.
        JsonObject body = new Gson().fromJson(powerPlayData, JsonObject.class);
        body.addProperty("match_id", match.getPkMatchId());
        body.addProperty("inning", 1);

        Dialog progressDialog = Utils.showProgress(this, true);

        ApiCallManager.enqueue("submitPowerPlayDetail", NorviRex.apiClient.submitPowerPlayDataNew(Utils.udid(this), NorviRex.getApp().getAccessToken(), body), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // A closing screen does nothing with the response, and its dialog is left as it
                // is.
                if (StartMatchActivityNew.this.isFinishing()) {
                    return;
                }
                Utils.hideProgress(progressDialog);

                // An error only shows a toast. The flow still moves to the next screen, without
                // the power plays.
                if (err != null) {
                    Logger.d("submitPowerPlayDetail err " + err);
                    Utils.showToast(StartMatchActivityNew.this, err.getMessage(), 1, false);
                }

                Logger.d("submitPowerPlayDetail JSON " + response);

                // Each case repeats the routing of the method that called it, without the
                // power-play branch.
                switch (from) {
                    // After the squads: officials, close, walkover, abandon, photo, then Pair
                    // Cricket settings or the toss.
                    case 3:
                        if (openOfficialSelection) {
                            Intent nextScreenIntent = new Intent(StartMatchActivityNew.this, MatchOfficialSelectionActivity.class);
                            nextScreenIntent.putExtra("match_id", getMatch(StartMatchActivityNew.this).getPkMatchId());
                            nextScreenIntent.putExtra("extra_ground_id", getMatch(StartMatchActivityNew.this).getFkGroundId());
                            nextScreenIntent.putExtra("tournament_id", tournamentId);
                            StartMatchActivityNew.this.startActivityForResult(nextScreenIntent, REQUEST_SELECT_MATCH_OFFICIALS);
                            Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                        } else if (finishOnDone) {
                            Utils.finishActivitySlide(StartMatchActivityNew.this);
                        } else if (getSquadSubmitted(StartMatchActivityNew.this)) {
                            callShowWinningTeamDialog(StartMatchActivityNew.this);
                        } else if (getAbandonDialogShown(StartMatchActivityNew.this)) {
                            callShowAbandonMatchDialog(StartMatchActivityNew.this);
                        } else if (getFormatLocked(StartMatchActivityNew.this)) {
                            photoUploadManager = new PhotoOrVideoUploadManager(StartMatchActivityNew.this, getMatch(StartMatchActivityNew.this).getPkMatchId(), false);
                            StartMatchActivityNew.this.selectImage();
                        } else if (getMatchType(StartMatchActivityNew.this).equalsIgnoreCase("Pair Cricket")) {
                            Intent scoreOption = new Intent(StartMatchActivityNew.this, MatchSettingsActivityKt.class);
                            Bundle extraBundle = new Bundle();
                            extraBundle.putParcelable("selected_team_a", teamA);
                            extraBundle.putParcelable("selected_team_b", teamB);
                            extraBundle.putParcelable("match", getMatch(StartMatchActivityNew.this));
                            scoreOption.putExtra("match_id", getMatch(StartMatchActivityNew.this).getPkMatchId());
                            scoreOption.putExtra("match_overs", Integer.valueOf(getMatch(StartMatchActivityNew.this).getOvers()));
                            scoreOption.putExtra("match_type", getMatchType(StartMatchActivityNew.this));
                            scoreOption.putExtras(extraBundle);
                            StartMatchActivityNew.this.startActivity(scoreOption);
                            Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                            StartMatchActivityNew.this.finish();
                        } else {
                            Intent tossIntent = new Intent(StartMatchActivityNew.this, TossActivity.class);
                            Bundle extraBundle = new Bundle();
                            extraBundle.putParcelable("selected_team_a", teamA);
                            extraBundle.putParcelable("selected_team_b", teamB);
                            extraBundle.putParcelable("match", getMatch(StartMatchActivityNew.this));
                            tossIntent.putExtras(extraBundle);
                            StartMatchActivityNew.this.startActivity(tossIntent);
                            Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                            StartMatchActivityNew.this.finish();
                        }
                        break;
                    // After an update: the officials screen, or close.
                    case 2:
                        if (openOfficialSelection) {
                            Intent nextScreenIntent = new Intent(StartMatchActivityNew.this, MatchOfficialSelectionActivity.class);
                            nextScreenIntent.putExtra("match_id", getMatch(StartMatchActivityNew.this).getPkMatchId());
                            nextScreenIntent.putExtra("extra_ground_id", getMatch(StartMatchActivityNew.this).getFkGroundId());
                            nextScreenIntent.putExtra("tournament_id", tournamentId);
                            StartMatchActivityNew.this.startActivityForResult(nextScreenIntent, REQUEST_SELECT_MATCH_OFFICIALS);
                            Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                        } else {
                            StartMatchActivityNew.this.finish();
                        }
                        break;

                    // After creation, the pending menu actions are checked in order and the first
                    // one set runs. With none set, the screen closes.
                    case 1:
                        if (openOfficialSelection) {
                            Intent nextScreenIntent = new Intent(StartMatchActivityNew.this, MatchOfficialSelectionActivity.class);
                            nextScreenIntent.putExtra("match_id", getMatch(StartMatchActivityNew.this).getPkMatchId());
                            nextScreenIntent.putExtra("extra_ground_id", getMatch(StartMatchActivityNew.this).getFkGroundId());
                            nextScreenIntent.putExtra("tournament_id", tournamentId);
                            StartMatchActivityNew.this.startActivityForResult(nextScreenIntent, REQUEST_SELECT_MATCH_OFFICIALS);
                            Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                        } else if (getSquadSubmitted(StartMatchActivityNew.this)) {
                            callShowWinningTeamDialog(StartMatchActivityNew.this);
                        } else if (getAbandonDialogShown(StartMatchActivityNew.this)) {
                            callShowAbandonMatchDialog(StartMatchActivityNew.this);
                        } else if (getFormatLocked(StartMatchActivityNew.this)) {
                            photoUploadManager = new PhotoOrVideoUploadManager(StartMatchActivityNew.this, getMatch(StartMatchActivityNew.this).getPkMatchId(), false);
                            StartMatchActivityNew.this.selectImage();
                        } else if (getDelayRequested(StartMatchActivityNew.this)) {
                            callHandleDelayRequest(StartMatchActivityNew.this);
                        } else {
                            StartMatchActivityNew.this.finish();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Draws team A in both header layouts after a selection. When previousTeamId is a different
     * real id, the old squad and roles are dropped. It then checks for existing matches and moves
     * to the two-team layout. -1 means no reset, as on the first pick or when resuming.
     */
    public final void setupTeamASection(int previousTeamId) {
        if (teamA == null) {
            return;
        }
        tvTeamASquad.setVisibility(View.VISIBLE);
        tvTeamASquad1.setVisibility(View.VISIBLE);

        cvTeamA.setColorFilter(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.white));
        cvTeamA1.setColorFilter(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.white));

        imgTeamA.setFillColorResource(com.norvirex.norvirex.R.color.offwhite);
        if (!Utils.isEmptyString(teamA.getTeamLogoUrl())) {
            Utils.setImageFromUrl(this, teamA.getTeamLogoUrl(), imgTeamA, true, true, -1, false, null, "m", "team_logo/");
            Utils.setImageFromUrl(this, teamA.getTeamLogoUrl(), imgTeamA1, true, true, -1, false, null, "m", "team_logo/");
        } else {
            imgTeamA.setImageResource(com.norvirex.norvirex.R.drawable.about);
            imgTeamA1.setImageResource(com.norvirex.norvirex.R.drawable.about);
        }
        imgTeamA.setBorderColorResource(com.norvirex.norvirex.R.color.gray_border_opacity);
        imgTeamA.setBorderWidth(1);
        imgTeamA.setVisibility(View.VISIBLE);

        imgTeamA1.setFillColorResource(com.norvirex.norvirex.R.color.offwhite);
        imgTeamA1.setBorderColorResource(com.norvirex.norvirex.R.color.gray_border_opacity);
        imgTeamA1.setBorderWidth(1);
        imgTeamA1.setVisibility(View.VISIBLE);

        imgPlusA.setVisibility(View.GONE);
        imgPlusA1.setVisibility(View.GONE);

        tvTeamA.setText(teamA.getName());
        tvTeamA.setTextColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.dark_gray));
        tvTeamA1.setText(teamA.getName());
        tvTeamA1.setTextColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.dark_gray));

        // A team with no local players has its roster fetched.
        ArrayList<Player> players = NorviRex.getApp().database.getPlayersFromTeamId(teamA.getPk_teamID());
        if (players.size() == 0) {
            loadTeamPlayers(teamA);
        }
        /**
         * team A changed: clear the previous team A squad and captain
         */
        if (previousTeamId != -1 && previousTeamId != teamA.getPk_teamID()) {
            // A different team makes the old squad, captain, keeper and substitute meaningless, so
            // all are cleared.
            teamAPlayers.clear();

            tvTeamASquad.setText(getString(com.norvirex.norvirex.R.string.select_squad));
            tvTeamASquad1.setText(getString(com.norvirex.norvirex.R.string.select_squad));

            captainTeamA = null;
            captainIdTeamA = 0;
            keeperIdTeamA = 0;
            substituteIdTeamA = 0;
            imgCaptainTeamA.setImageResource(0);
            imgCaptainTeamA1.setImageResource(0);
        }

        // Returns at once unless both teams are set and checkingExistingMatch is true.
        checkExistingMatch(teamA.getPk_teamID());

        // In resume mode the layout is already set, so it is not switched again.
        if (!isResumeScore && teamB != null) {
            switchToVerifyLayout();
        }
    }

    /**
     * Applies the squad returned by the squad screen to team A: the player list, captain, keeper,
     * substitute and captain photo. If team B is still missing, its slot is highlighted to prompt
     * the next step.
     */
    public final void loadSetupFromIntent(Intent in) {
        teamAPlayers = new ArrayList<>();
        // The returned list replaces the current one. "player_list" must be present.
        teamAPlayers = in.getParcelableArrayListExtra("player_list");
        tvTeamASquad.setText("Squad (" + teamAPlayers.size() + ")");
        tvTeamASquad1.setText("Squad (" + teamAPlayers.size() + ")");

        // Missing ids read as 0, meaning none.
        captainIdTeamA = in.getIntExtra("captain_id", 0);
        keeperIdTeamA = in.getIntExtra("extra_keeper_id", 0);
        substituteIdTeamA = in.getIntExtra("extra_substitute_id", 0);

        Logger.d("captain_id START MATCH " + captainIdTeamA);
        // "player_captain" is read as a full player to show the photo.
        captainTeamA = in.getParcelableExtra("player_captain");
        if (captainTeamA.getPhoto() != null) {
            Utils.setImageFromUrl(this, captainTeamA.getPhoto(), imgCaptainTeamA, true, true, -1, false, null, "s", "user_profile/");
            Utils.setImageFromUrl(this, captainTeamA.getPhoto(), imgCaptainTeamA1, true, true, -1, false, null, "s", "user_profile/");
        } else {
            imgCaptainTeamA.setImageResource(com.norvirex.norvirex.R.drawable.about);
            imgCaptainTeamA1.setImageResource(com.norvirex.norvirex.R.drawable.about);
        }

        // Prompts for team B when only team A is set.
        if (teamB == null) {
            Utils.highlightViewScalAnimation(StartMatchActivityNew.this, layTeamB2);
        }
    }

    /**
     * Request codes for screens started for a result. Each one selects a branch in
     * onActivityResult.
     */
    static final int REQUEST_SELECT_TEAM_A = 1;

    static final int REQUEST_SELECT_TEAM_B = 2;

    static final int REQUEST_SELECT_SQUAD_A = 3;

    static final int REQUEST_SELECT_SQUAD_B = 4;

    /**
     * The upcoming-match list is started with the literal 5, so its result is handled under this
     * code.
     */
    static final int REQUEST_TEAM_CHOOSE_INNINGS = 5;

    /**
     * The add-rounds menu starts its screen with the literal 6, so its result is handled under
     * this code.
     */
    static final int REQUEST_CREATENEW_TEAM_FOR_MATCH = 6;

    /**
     * Power-play selection.
     */
    static final int REQUEST_POWER_PLAY = 7;

    static final int REQUEST_SELECT_CITY = 8;

    static final int REQUEST_SELECT_GROUND = 9;

    /**
     * Officials selection. Its result only reloads the officials.
     */
    static final int REQUEST_SELECT_MATCH_OFFICIALS = 10;

    /**
     * Match settings chosen before the match exists.
     */
    static final int REQUEST_MY_MATCH_SETTINGS = 11;

    /**
     * Messages from the squad post responses, each wrapped in "<br>". A non-empty list makes the
     * team B response show the warning dialog.
     */
    public ArrayList<String> errorMessages = new ArrayList<>();

    public int roundIndex;

    /**
     * Same as setupTeamASection for team B: draws both header layouts, resets the squad when
     * oldTeamBId is a different real id, checks for existing matches and moves to the two-team
     * layout.
     */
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

        // Fetches team B's roster when none is stored locally.
        if (NorviRex.getApp().database.getPlayersFromTeamId(teamB.getPk_teamID()).size() == 0) {
            loadTeamPlayers(teamB);
        }

        if (oldTeamBId != -1 && oldTeamBId != teamB.getPk_teamID()) {
            // Team changed: reset the selected squad and captain
            teamBPlayers.clear();
            // The label goes back to the prompt because the old squad is gone.
            tvTeamBSquad.setText(getString(R.string.select_squad));
            tvTeamBSquad1.setText(getString(R.string.select_squad));
            captainTeamB = null;
            captainIdTeamB = 0;
            keeperIdTeamB = 0;
            substituteIdTeamB = 0;
            imgCaptainTeamB.setImageResource(0);
            imgCaptainTeamB1.setImageResource(0);
        }

        // Checks for an existing match only when both teams are set and the flag allows it.
        checkExistingMatch(this.teamB.getPk_teamID());

        // A resumed match keeps its layout.
        if (!isResumeScore) {
            if (this.teamA != null)
                switchToVerifyLayout();
        }


    }

    /**
     * Applies the squad returned for team B, as loadSetupFromIntent does for team A. If team A is
     * still missing, its slot is highlighted.
     */
    public final void applySquadFromIntent(Intent data) {
        teamBPlayers = new ArrayList<>();
        teamBPlayers = data.getParcelableArrayListExtra("player_list");

        tvTeamBSquad.setText("Squad (" + teamBPlayers.size() + ")");
        tvTeamBSquad1.setText("Squad (" + teamBPlayers.size() + ")");

        // Missing ids read as 0, meaning none.
        captainIdTeamB = data.getIntExtra("captain_id", 0);
        keeperIdTeamB = data.getIntExtra("extra_keeper_id", 0);
        substituteIdTeamB = data.getIntExtra("extra_substitute_id", 0);

        captainTeamB = data.getParcelableExtra("player_captain");

        if (captainTeamB.getPhoto() != null) {
            Utils.setImageFromUrl(StartMatchActivityNew.this, captainTeamB.getPhoto(), imgCaptainTeamB, true, true, -1, false, null, "s", "user_profile/");
            Utils.setImageFromUrl(StartMatchActivityNew.this, captainTeamB.getPhoto(), imgCaptainTeamB1, true, true, -1, false, null, "s", "user_profile/");
        } else {
            imgCaptainTeamB.setImageResource(R.drawable.about);
            imgCaptainTeamB1.setImageResource(R.drawable.about);
        }

        // Prompts for team A when only team B is set.
        if (this.teamA == null) {
            Utils.highlightViewScalAnimation(this, layTeamA2);
        }
    }

    /**
     * Shows the warnings collected from the squad posts, then continues the flow with the given
     * status whichever button is pressed. The Share button also shares the text.
     */
    public final void showWarningDialog(Dialog pDialog, int status) {
        Utils.hideProgress(pDialog);

        String finalValue = "";
        // Messages are joined with no separator beyond their own "<br>" wrapping. "A" and "B" give
        // "<br>A<br><br>B<br>".
        for (int i = 0; i < errorMessages.size(); i++) {
            finalValue += errorMessages.get(i);
        }

        String title = getString(R.string.warning);
        String message = finalValue;
        // Both buttons continue the save flow, so a warning never stops it.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id1 = v.getId();
                switch (id1) {
                    // The cancel-side button is the one labelled Share.
                    case com.norvirex.andhra.R.id.btnCancel:
                        callHandleFlowResult(StartMatchActivityNew.this, pDialog, status);
                        // The share text is plain, so "<br>" breaks become newlines; both buttons
                        // still run callHandleFlowResult first.
                        Utils.startShare(StartMatchActivityNew.this, null, "text/plain", "Share via", message.replace("<br>", "\n"), false, "", "");

                        break;
                    // The action button is labelled OK.
                    case com.norvirex.andhra.R.id.btnAction:
                        callHandleFlowResult(StartMatchActivityNew.this, pDialog, status);
                        break;
                    default:
                        break;


                }
            }

        };
        // Buttons are OK and Share, and the dialog cannot be dismissed without choosing.
        Utils.showAlertNew(StartMatchActivityNew.this, title, message, "", false, 3, getString(R.string.btn_ok), getString(R.string.share), mOnClickListener, false);
    }

    /**
     * Shows the help showcase around the given view. Tapping the language switch changes the guide
     * language and shows the showcase again in it. Tapping the target hides it.
     */
    public final void showHelpShowcase(View view) {
        if (view == null) {
            return;
        }
        final ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View rootView) {
                // The showcase is rebuilt so its texts load in the new language.
                if (viewId == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(StartMatchActivityNew.this);
                    hideShowCase();
                    callShowHelpShowcase(StartMatchActivityNew.this, view);
                } else if (viewId == view.getId()) {
                    // Tapping the highlighted view closes the showcase.
                    hideShowCase();
                }
            }
        };

        // Any earlier showcase is hidden, so only one is on screen.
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

    /**
     * Handles results only when resultCode is RESULT_OK. Each request code updates the matching
     * part of the form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("RESULT_OK " + resultCode);

        int oldTeamId = -1;
        // Cancelled screens change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Squad chosen for team A.
                case REQUEST_SELECT_SQUAD_A:
                    if (data.getExtras() != null) {
                        loadSetupFromIntent(data);
                    }
                    break;

                // Squad chosen for team B.
                case REQUEST_SELECT_SQUAD_B:
                    if (data.getExtras() != null) {
                        applySquadFromIntent(data);
                    }
                    break;

                // Settings picked before the match exists are kept until createMatch sends them
                // through saveMatchSettings.
                case REQUEST_MY_MATCH_SETTINGS:
                    if (data.getExtras() != null) {
                        if (data.hasExtra("extra_match_settings_data")) {
                            matchSettingsData = data.getExtras().getString("extra_match_settings_data");
                        }
                    }
                    break;

                // A team was picked for team B.
                case REQUEST_SELECT_TEAM_B:
                    if (resultCode == RESULT_OK) {
                        // Allows the existing-match check, which showTeamB runs.
                        checkingExistingMatch = true;
                        Bundle extra = data.getExtras();
                        if (extra != null) {
                            // The old id is kept so showTeamB can tell whether the team changed
                            // and the squad must reset.
                            oldTeamId = teamB != null ? teamB.getPk_teamID() : -1;
                            teamB = extra.getParcelable("Selected Team");
                            if (teamB != null) {
                                // A team found by search may not be stored locally, so it is
                                // inserted before later lookups by id.
                                if (extra.getBoolean("from_search")) {
                                    NorviRex.getApp().database.insert(NorviRexContract.TeamMaster.TABLE, new ContentValues[]{teamB.getContentValue()});
                                }

                                showTeamB(oldTeamId);
                                Utils.clearAnimation(layTeamB2);
                                // The selection screen can return a squad with the team, and it is
                                // applied as if it came from the squad screen.
                                if (data.hasExtra("player_list")) {
                                    applySquadFromIntent(data);
                                } else if (this.teamA == null) {
                                    Utils.highlightViewScalAnimation(this, layTeamA2);
                                }
                            }
                        }
                    }
                    break;


                // A team was picked for team A. The handling matches team B's, using
                // setupTeamASection and loadSetupFromIntent.
                case REQUEST_SELECT_TEAM_A:
                    if (resultCode == RESULT_OK) {
                        Bundle extra = data.getExtras();
                        checkingExistingMatch = true;
                        if (extra != null) {
                            // The old id lets setupTeamASection decide whether to reset the squad.
                            oldTeamId = teamA != null ? teamA.getPk_teamID() : -1;
                            teamA = extra.getParcelable("Selected Team");
                            if (teamA != null) {
                                if (extra.getBoolean("from_search")) {
                                    NorviRex.getApp().database.insert(NorviRexContract.TeamMaster.TABLE, new ContentValues[]{teamA.getContentValue()});
                                }

                                setupTeamASection(oldTeamId);


                                Utils.clearAnimation(layTeamA2);
                                if (data.hasExtra("player_list")) {
                                    loadSetupFromIntent(data);
                                } else if (this.teamB == null) {
                                    Utils.highlightViewScalAnimation(this, layTeamB2);
                                }
                            }
                        }
                    }
                    break;
                // An upcoming match was chosen from the list. The existing-match check stops, and
                // the match syncs for resuming, finishing in callScoreBoardActivity.
                case REQUEST_TEAM_CHOOSE_INNINGS:
                    // Stops the existing-match check from running again while the chosen match
                    // resumes.
                    checkingExistingMatch = false;
                    Bundle bundleTeam = data.getExtras();
                    if (bundleTeam != null) {
                        progressDialog = Utils.showProgress(StartMatchActivityNew.this, true);
                        MultipleMatchItem matchItem = (MultipleMatchItem) bundleTeam.getSerializable("match");
                        Logger.e("matchItem", "=" + matchItem.getTeamA());
                        // The arguments are passed through to ResumeLiveScoreManager with the
                        // chosen match's id.
                        resumeLiveScoreManager.getSyncScoringRequest(0, matchItem.getMatchId(), 2, null, matchItem);
                    }

                    break;
                // Result of the add-rounds screen. It can ask this screen to finish too, passing
                // its data on, or return the chosen round and group.
                case REQUEST_CREATENEW_TEAM_FOR_MATCH:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The finish request is passed upward with the same data.
                        if (data.hasExtra("isFinishActivity") && bundle.getBoolean("isFinishActivity", false)) {
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            tournamentRoundId = bundle.getInt("tournament_round_id");
                            // The group arrives as a string and defaults to "0".
                            tournamentGroupId = Integer.parseInt(bundle.getString("tournament_group_id", "0"));
                        }
                    }
                    break;
                // The power-play data is kept until the match is saved. The badge shows the number
                // of power plays chosen.
                case REQUEST_POWER_PLAY:
                    if (data.getExtras() != null) {
                        if (data.hasExtra("extra_power_play_data")) {
                            powerPlayData = data.getExtras().getString("extra_power_play_data");
                        }
                        // 0 leaves the badge as it was.
                        int powerPlayNumber = data.getExtras().getInt("extra_power_play_number");
                        if (powerPlayNumber > 0) {
                            tvPowerPlayNumber.setVisibility(View.VISIBLE);
                            tvPowerPlayNumber.setText(String.valueOf(powerPlayNumber));
                        }
                    }
                    break;
                // The chosen city replaces the id and text, clears the error and syncs that city's
                // grounds. Setting the text also runs the city watcher, which clears the ground.
                case REQUEST_SELECT_CITY:
                    if (data.getExtras() != null) {
                        City city = data.getExtras().getParcelable("city_id");
                        cityId = city.getPkCityId();
                        edtCityTown.setText(city.getCityName());
                        ilCityOrTown.setError("");
                        // An empty error string clears the visible error.
                        syncGrounds(null, null, PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getLong("sync_ground_date_time", 0), cityId);


                    }
                    break;

                // The chosen ground gives both name and id, so no name matching is needed at save
                // time.
                case REQUEST_SELECT_GROUND:
                    if (data.getExtras() != null) {
                        Ground ground = data.getExtras().getParcelable("extra_ground_id");
                        edtGround.setText(ground.getGroundName());
                        groundId = ground.getPkGroundId();
                        ilGrounds.setError("");
                    }
                    break;
                // Officials may have changed, so they are reloaded along with the team headers.
                case REQUEST_SELECT_MATCH_OFFICIALS:
                    loadMatchOfficials();
                    break;
                // Any other code belongs to the photo picker.
                default:
                    photoUploadManager.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Applies the innings radio buttons: one innings with overs, two innings without overs, or The
     * Hundred at 100 balls. Only a button turning on acts.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                // One innings clears the overs and focuses the field for a new value.
                case R.id.rbOneInning:
                    etOvers.setText("");
                    tvInfoOfTheHundred.setVisibility(View.GONE);
                    layOvers.setVisibility(View.VISIBLE);
                    etOvers.requestFocus();
                    inningsCount = 1;
                    matchType = "Limited Overs";
                    balls = 0;
                    ballsPerOver = 0;
                    break;
                // Two innings hides the overs and zeroes the ball values.
                case R.id.rbTwoInning:
                    tvInfoOfTheHundred.setVisibility(View.GONE);
                    matchType = "Unlimited Overs";
                    layOvers.setVisibility(View.GONE);
                    inningsCount = 2;
                    balls = 0;
                    ballsPerOver = 0;
                    break;
                // The Hundred hides the overs and uses 100 balls with 20 per bowler, 100/5.
                case R.id.rb100Balls:
                    tvInfoOfTheHundred.setVisibility(View.VISIBLE);
                    matchType = "The Hundred";
                    layOvers.setVisibility(View.GONE);
                    inningsCount = 1;
                    balls = 100;
                    ballsPerOver = 20;
                    break;
            }
        }
    }

    /**
     * Number of selected items.
     */
    public int selectedCount;

    /**
     * Id of the match the scoring-request topic was subscribed for. onDestroy and the receiver
     * unsubscribe from "scoringrequest-" plus this id.
     */
    public int matchSubType;

    /**
     * Receiver for scoring-request replies. It is registered in onResume and unregistered in
     * onPause.
     */
    public StartIndividualMatchBroadcastReceiver individualMatchReceiver;

    /**
     * Builds the screen and chooses its mode from the intent: resume an existing match, clone an
     * earlier one, or start a new one. Schedule mode changes the buttons. The listeners for the
     * pitch and match-type chips are attached last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_match_coordinator_new);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);


        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Runs before the intent is read. The delayed tasks it starts then see the fields set
        // below.
        setupViews();
        // These two flags choose the branch below.
        isResumeScore = getIntent().getBooleanExtra("resume_score", false);
        isCloneMatch = getIntent().getBooleanExtra("extra_is_clone", false);
        // Schedule mode keeps Save for Later as the only save button and styles it as the main
        // one.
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

        // Resume reads the teams and match from the intent. The squads and officials then load
        // from local data.
        if (isResumeScore) {
            teamA = getIntent().getExtras().getParcelable("selected_team_a");
            teamB = getIntent().getExtras().getParcelable("selected_team_b");
            match = getIntent().getExtras().getParcelable("match");
            tournamentId = getIntent().getIntExtra("tournament_id", 0);
            tournamentRoundId = getIntent().getIntExtra("tournament_round_id", 0);
            // Halves the waiting in the team-layout animation. Because the value is static, it
            // also stays for later screens in the process.
            ONE_SECOND_MILLIS = 400;
            // The match must be set before this, because the squad queries use its id.
            loadSquadsAndCaptains();
            loadMatchOfficials();
        } else if (isCloneMatch) {
            matchId = getIntent().getExtras().getInt("match_id", 0);
            isTournamentMatch = getIntent().getBooleanExtra("is_tournament_match", false);
            if (isTournamentMatch) {
                tournamentId = getIntent().getIntExtra("tournament_id", 0);
                tournamentRoundId = getIntent().getIntExtra("tournament_round_id", 0);

            }
            // The clone flow loads the form options after its data arrives, through
            // refreshTeamSetup.
            loadPlayerSelectionCloneData();

        } else {
            // A new match reads only the tournament ids and highlights team A's slot.
            isTournamentMatch = getIntent().getBooleanExtra("is_tournament_match", false);
            if (isTournamentMatch) {
                tournamentId = getIntent().getIntExtra("tournament_id", 0);
                tournamentRoundId = getIntent().getIntExtra("tournament_round_id", 0);
            }

            // Prompts the user to pick team A first.
            Utils.highlightViewScalAnimation(this, layTeamA2);
        }

        LayoutInflater layoutInflater = getLayoutInflater();
        // Created for every mode. setCallIntent(true) is passed before any resume starts.
        resumeLiveScoreManager = new ResumeLiveScoreManager(this, layoutInflater, this);
        resumeLiveScoreManager.setCallIntent(true);


        // Schedule mode keeps its own title.
        if (!isScheduleMatch)
            setTitle(getString(R.string.menu_start_a_match));


        // Clone mode skips this because refreshTeamSetup loads the form data later.
        if (!isCloneMatch) {
            getCreateMatchFormData(match != null);
        }

        Logger.d("click ::::: "+ Utils.getCurrentDateTime());
        tvInfoOfTheHundred.setOnClickListener(new BrowserClickListener(this));

        try {
            // Shows the video help once the toolbar has had a second to lay out.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callShowFilterHelp(StartMatchActivityNew.this, toolbar.findViewById(R.id.action_video_help));
                }
            }, 1000L);
        } catch (final Exception e) {
            e.printStackTrace();
        }


        // The chosen pitch chip's value becomes extraInfo, which is sent as the match's pitch
        // type. Deselecting clears it.
        chipCloudPitchType.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int index) {
                setExtraInfo(StartMatchActivityNew.this, ballTypeList.get(index).getValue());
            }

            @Override
            public void chipDeselected(int index) {
                setExtraInfo(StartMatchActivityNew.this, "");
            }

            @Override
            public void chipMaximumLimitExceed() {

            }
        });

        // Applies the chosen match type. It sets which fields show, the innings, the ball count
        // and quota, and the Next label. The overs value "-1" marks an overs-free match and is
        // cleared for types that need overs.
        chipCloudMatchType.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int index) {
                // Every type starts with the toss label. Pair Cricket switches it to setup below.
                btnNext.setText(R.string.btn_next_toss);

                // Types are compared exactly as the server spells them.
                setMatchType(StartMatchActivityNew.this, matchTypes.get(index).getType());
                // An unlisted type changes only matchType and the Next label.
                switch (matchType) {
                    case "Pair Cricket":
                        tvInfoOfTheHundred.setText(Utils.getSpanTextSingleNormalUnderLine(getString(R.string.info_text_for_pair_cricket), StartMatchActivityNew.this.getString(R.string.click_here_normal), Color.parseColor("#14B493"), 1.0F));
                        tvInfoOfTheHundred.setVisibility(View.VISIBLE);
                        layOvers.setVisibility(View.VISIBLE);
                        ilOversPair.setVisibility(View.VISIBLE);
                        ilBalls.setVisibility(View.GONE);
                        layPowerPlay.setVisibility(View.GONE);
                        setMatchInnings(StartMatchActivityNew.this, 1);
                        setBallCount(StartMatchActivityNew.this, 0);
                        setBallQuota(StartMatchActivityNew.this, 0);
                        btnNext.setText(R.string.btn_next_setup);
                        // An edited match fills its stored overs unless they are "-1". A new form
                        // clears a leftover "-1".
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
                    case "Limited Overs":
                        tvInfoOfTheHundred.setVisibility(View.GONE);
                        ilOversPair.setVisibility(View.GONE);
                        ilBalls.setVisibility(View.GONE);
                        layOvers.setVisibility(View.VISIBLE);
                        layPowerPlay.setVisibility(View.VISIBLE);
                        etOvers.requestFocus();
                        setMatchInnings(StartMatchActivityNew.this, 1);
                        setBallCount(StartMatchActivityNew.this, 0);
                        setBallQuota(StartMatchActivityNew.this, 0);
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
                        // Unlimited Overs plays two innings, so both ball values return to 0.
                        setMatchInnings(StartMatchActivityNew.this, 2);
                        setBallCount(StartMatchActivityNew.this, 0);
                        setBallQuota(StartMatchActivityNew.this, 0);
                        break;
                    case "The Hundred":
                        tvInfoOfTheHundred.setText(Utils.getSpanTextSingleNormalUnderLine(getString(R.string.info_text_for_the_hundred), StartMatchActivityNew.this.getString(R.string.click_here_normal), Color.parseColor("#14B493"), 1.0F));
                        tvInfoOfTheHundred.setVisibility(View.VISIBLE);
                        layOvers.setVisibility(View.GONE);
                        ilOversPair.setVisibility(View.GONE);
                        ilBalls.setVisibility(View.VISIBLE);
                        setMatchInnings(StartMatchActivityNew.this, 1);
                        // A typed ball count other than "0" is kept. Empty or "0" becomes 100.
                        // Setting the text also runs the balls watcher.
                        if (Utils.isNotEmpty(etBalls) && !etBalls.getText().toString().equalsIgnoreCase("0")) {
                            setBallCount(StartMatchActivityNew.this, Integer.parseInt(etBalls.getText().toString()));
                        } else {
                            etBalls.setText("100");
                            setBallCount(StartMatchActivityNew.this, 100);
                        }
                        // The quota is fixed at 20 here. The balls watcher sets it again on the
                        // next edit, to 18 for 90 balls.
                        setBallQuota(StartMatchActivityNew.this, 20);
                        break;
                    case "Box Cricket":
                        tvInfoOfTheHundred.setVisibility(View.GONE);
                        ilOversPair.setVisibility(View.GONE);
                        ilBalls.setVisibility(View.GONE);
                        layOvers.setVisibility(View.VISIBLE);
                        layPowerPlay.setVisibility(View.VISIBLE);
                        etOvers.requestFocus();
                        setMatchInnings(StartMatchActivityNew.this, 1);
                        setBallCount(StartMatchActivityNew.this, 0);
                        setBallQuota(StartMatchActivityNew.this, 0);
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
                        // yet, and selects the chip at the callFindPitchTypeIndex index.
                        if (Utils.isEmptyString(getExtraInfo(StartMatchActivityNew.this))) {
                            rbTennis.setChecked(true);
                            chipCloudPitchType.setSelectedChip(callFindPitchTypeIndex(StartMatchActivityNew.this));
                        }
                        break;

                }

                // The settings menu item depends on Pair Cricket, so the menu is rebuilt.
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
                setMatchType(StartMatchActivityNew.this, "");
            }

            @Override
            public void chipMaximumLimitExceed() {

            }
        });
        // Created here and registered only while the screen is in front.
        individualMatchReceiver = new StartIndividualMatchBroadcastReceiver();

    }

    /**
     * Builds the menu. The help item is hidden. In live mode the overflow shows, with add rounds
     * for tournament matches. In scheduled mode delete is hidden. Match settings are hidden for
     * Pair Cricket in both modes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start_match, menu);

        MenuItem overflow = menu.findItem(R.id.action_overflow);
        MenuItem action_video_help = menu.findItem(R.id.action_video_help);
        // The help video opens from the showcase, not from the menu.
        action_video_help.setVisible(false);

        // checkDeletePermission sets live mode once the server answers.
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

    /**
     * Runs the menu actions. Walkover, abandon, delay and photo need a saved match. Without one,
     * the form is validated, a pending flag is set and the match is created, and the save response
     * then runs the pending action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home behaves like the back button and opens the reasons sheet.
        if (id == android.R.id.home) {

            onBackPress();
        }
        else if (id == R.id.action_delete) {
            // Deletion happens only after the confirm button, the one with id btnAction.
            View.OnClickListener deleteOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btnAction:
                            callDeleteMatch(StartMatchActivityNew.this);
                            break;
                    }
                }
            };
            Utils.showAlertNew(this, getString(R.string.delete_match_title), getString(R.string.alert_msg_confirmed_delete_match),
                    "", Boolean.TRUE, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), deleteOnClickListener, false);
        } else if (id == R.id.action_walkover) {
            // A saved match asks for the winner at once.
            if (match != null) {
                showWinningTeamDialog();
            } else {
                Utils.hideKeyboard(this, edtGround);

                // The pending walkover runs from the create response or from handleFlowResult.
                if (validateMatchDetails()) {
                    isSquadSubmitted = true;
                    checkUserCreateMatch(teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
                }
            }
        } else if (id == R.id.action_abandon) {
            // A saved match asks for the abandon reason at once. Otherwise the match is saved
            // first.
            if (match != null) {
                showAbandonMatchDialog();
            } else {
                if (validateMatchDetails()) {
                    abandonDialogShown = true;
                    checkUserCreateMatch(teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
                }
            }
        } else if (id == R.id.action_delay) {
            // A saved match shows the delay dialog at once. Otherwise the match is saved first.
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
            // The round screen needs the saved match id, so this item shows only in live mode.
            i.putExtra("tournament_id", tournamentId);
            i.putExtra("matchId", match.getPkMatchId());
            i.putExtra("tournament_round_id", tournamentRoundId);
            // Started with code 6, handled as REQUEST_CREATENEW_TEAM_FOR_MATCH.
            startActivityForResult(i, 6);
        } else if (id == R.id.action_take_photo) {
            // A saved match opens the photo picker. Otherwise the match is saved first and
            // isFormatLocked marks the pending photo.
            if (match != null) {
                photoUploadManager = new PhotoOrVideoUploadManager(this, match.getPkMatchId(), false);
                selectImage();
            } else {

                // The lighter validation is enough, because squads are not needed for photos.
                if (validateMatchDetails()) {
                    isFormatLocked = true;
                    checkUserCreateMatch(teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
                }
            }
        } else if (id == R.id.navMatchSettings) {
            // A saved match edits its settings directly on the server side. The overs must be a
            // whole number.
            if (match != null) {
                Intent matchSettingIntent = new Intent(this, MatchSettingsActivityKt.class);
                matchSettingIntent.putExtra("match_id", match.getPkMatchId());
                matchSettingIntent.putExtra("match_overs", Integer.valueOf(match.getOvers()));
                startActivity(matchSettingIntent);
                Utils.activityChangeAnimationSlide(this, true);
            } else {
                // Without a match, the settings screen works on the local JSON and returns it
                // under REQUEST_MY_MATCH_SETTINGS.
                Intent matchSettingIntent = new Intent(this, MatchSettingsActivityKt.class);
                matchSettingIntent.putExtra("match_id", -1);
                matchSettingIntent.putExtra("match_overs", -1);
                matchSettingIntent.putExtra("extra_match_settings_data", matchSettingsData);
                startActivityForResult(matchSettingIntent, REQUEST_MY_MATCH_SETTINGS);
                Utils.activityChangeAnimationSlide(this, true);

            }
        } else if (id == R.id.action_video_help) {
            // The configured help video is used when available, otherwise the one named in the
            // string resources.
            try {
                Intent videoIntent = new Intent(this, VideoYouTubePlayerActivity.class);
                videoIntent.putExtra("extra_video_id", NorviRex.getApp().getHelpVideos() != null ? NorviRex.getApp().getHelpVideos().getStartMatchVideo() : getString(R.string.help_video_start_match));
                startActivity(videoIntent);
            }catch (ActivityNotFoundException ex){
                ex.printStackTrace();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the picker's result straight into the field. The result is in the display format that
     * the save code converts to UTC.
     */
    @Override
    public void onDateTimePicked(String dateTime) {
        Logger.d("date time selected " + dateTime);
        etDateTime.setText(dateTime);
    }

    /**
     * Cancels the pause request, releases the metadata receiver and leaves the scoring-request
     * topic of this screen.
     */
    @Override
    public void onDestroy() {
        // A pause request the user sent still completes while the screen is only stopped; it is
        // cancelled once the screen is gone.
        ApiCallManager.cancelCall("set_pause_inning");
        super.onDestroy();
        // Nulled after unregistering; unregisterReceiver throws for a receiver that is not
        // registered.
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
        // Unsubscribing can throw when the connection was never set up, and that must not stop the
        // screen from closing.
        try {
            NorviRex.getApp().unSubscribeToTopic("scoringrequest-" + matchSubType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A dialog reference.
     */
    public Dialog dialog;

    /**
     * Id of the selected match format, sent with create and update when the format spinner is
     * visible.
     */
    public int matchFormatId;

    /**
     * Overs sent with the match. -1 marks Unlimited Overs and The Hundred.
     */
    public int overs;

    public String infoText;

    public int picker = 0;

    public int selectedPosition = 0;

    /**
     * Cancels the tagged requests so their responses do not arrive while the screen is stopped.
     * Requests not listed keep running.
     */
    @Override
    public void onStop() {
        // A cancelled squad post leaves progressCount at its last value.
        ApiCallManager.cancelCall("remove_playing_squad");
        ApiCallManager.cancelCall("add_playing_squad");
        ApiCallManager.cancelCall("create_match");
        ApiCallManager.cancelCall("update_match");
        ApiCallManager.cancelCall("get_team_player");
        ApiCallManager.cancelCall("delete_match");
        ApiCallManager.cancelCall("check_user_can_delete");
        ApiCallManager.cancelCall("set_match_end");
        ApiCallManager.cancelCall("check_for_match_exist");
        ApiCallManager.cancelCall("checkIsChallengeActive");
        ApiCallManager.cancelCall("get_match_data");
        super.onStop();
    }

    /**
     * Opens the player-verification dialog for both teams, using the given verification method. It
     * uses the selected squads, or the full local rosters when no squad is chosen. It shows an
     * error when both teams have no players.
     */
    public void openVerificationPlayerSelectionDialog(Integer method) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // An earlier dialog with the same tag is removed first, so only one is shown.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);

        int userId = NorviRex.getApp().getCurrentUser().getUserId();
        ArrayList<Player> teamAPlayerList;
        ArrayList<Player> teamBPlayerList;

        // An empty or null squad falls back to the team's stored roster for the current user.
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

        // The dialog can work with one empty side, but not with both.
        if (teamAPlayerList.size() <= 0 && teamBPlayerList.size() <= 0) {
            CommonUtilsKt.showBottomErrorBar(this, "It seems the teams don\u2019t have any players. Please add them first.");
        } else {

            // Both teams must be set, because their ids were read above.
            otpFragment = TeamVerifyViaOtpFragment.Companion.newInstance(teamAPlayerList, teamBPlayerList, teamA, teamB, method);
            otpFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // The dialog cannot be cancelled, so it closes through its own buttons.
            otpFragment.setCancelable(false);
            otpFragment.show(getSupportFragmentManager(), getString(R.string.verify));
            try {
                FirebaseHelper.getInstance(StartMatchActivityNew.this).logEvent("verify_individual_match");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters the scoring-request receiver while the screen is in the background. onResume
     * registers it again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (individualMatchReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(individualMatchReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Call the method to handle permission result
        if (photoUploadManager != null) {
            // The photo helper requested the camera or storage permission, so it gets the answer.
            photoUploadManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Restores the photo helper's state, when it exists, after the activity is recreated.
     */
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
        // Registered on each resume, paired with the unregister in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(individualMatchReceiver, new IntentFilter("intent_filter_mqtt_data"));
    }

    /**
     * Saves the photo helper's state, when it exists, so a picture taken during recreation is not
     * lost.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoUploadManager != null) {
            photoUploadManager.onSaveInstanceState(outState);
        }
    }

    /**
     * Moves the team names and the "vs" badge from their single-team positions to the two-team
     * layout. It marks the screen as scheduled so the menu shows its scheduled items.
     */
    public final void switchToVerifyLayout() {
        animateViewToTarget(layTeamNameA2, layTeamNameA1);
        animateViewToTarget(layTeamNameB2, layTeamNameB1);
        animateViewToTarget(viewVS2, viewVS);
        // The menu is rebuilt to show the scheduled items.
        isScheduledMatchMenu = true;
        invalidateOptionsMenu();
    }

    /**
     * Opens the city or ground search with a shared-element transition from the tapped field. City
     * results return under REQUEST_SELECT_CITY and ground results under REQUEST_SELECT_GROUND.
     */
    public final void openCityGroundSearch(boolean isCitySearch, EditText editText) {
        // The field's transition name set in setupViews is the shared element.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, editText,
                editText.getTransitionName());

        Intent filterIntent = new Intent(this, CityGroundSearchActivityKt.class);
        filterIntent.putExtra("extra_is_city_search", isCitySearch);
        // Ground search needs the city id, and the tournament id to narrow the list.
        if (!isCitySearch) {
            filterIntent.putExtra("city_id", cityId);
            filterIntent.putExtra("tournament_id", tournamentId);
        }

        startActivityForResult(filterIntent, isCitySearch ? REQUEST_SELECT_CITY : REQUEST_SELECT_GROUND, options.toBundle());
    }

    // Loads grounds page by page from the server and stores them in the local database
    public final void syncGrounds(final Long serverDateTimeLong, final Long nextPageUrl, final Long dateTimeLong, int groundType) {
        // One dialog serves all pages. Later pages find it set and skip this. A failure to show it
        // is ignored, so the sync still runs.
        if (progressDialog2 == null && !isFinishing()) {
            try {
                progressDialog2 = Utils.showProgress(StartMatchActivityNew.this, getString(R.string.loadin_ground_data), false);
            } catch (Exception e) {
            }
        }

        // Every caller passes a city id as the last argument, and it goes to the request here.
        ApiCallManager.enqueue("get_metadata", NorviRex.apiClient.getGround(Utils.udid(this),
                groundType,
                serverDateTimeLong, nextPageUrl, null, 5000),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // With an error, grounds already stored for the city are still loaded, so
                        // the form keeps working offline.
                        if (errorResponse != null) {
                            Utils.hideProgress(progressDialog2);
                            Logger.d(errorResponse.getMessage());
                            // Errors skip the sync time, so the next call requests the same range
                            // again.
                            callLoadGrounds(StartMatchActivityNew.this, groundType);
                            return;
                        }

                        Logger.d("Citiesresponse: " + baseResponse);
                        try {
                            // parse user grounds details
                            JSONArray jsonArray = baseResponse.getJsonArray();

                            // Each page's grounds are stored before the next page is requested.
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

                        // The next page repeats this method with the values taken from the
                        // response.
                        if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                            // Another page exists, so its values go to callSyncGrounds and the
                            // progress dialog stays up.
                            callSyncGrounds(StartMatchActivityNew.this, baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime(), dateTimeLong, groundType);
                        } else {
                            // The last page records the server time, so the next sync asks only
                            // for changes since then.
                            PreferenceUtil.getInstance(StartMatchActivityNew.this, AppConstants.APP_PREF).putLong("sync_ground_date_time", baseResponse.getPage().getServerdatetime());
                            Utils.hideProgress(progressDialog2);
                            // Ground matching runs only after the whole sync, so the cached list
                            // is complete.
                            callLoadGrounds(StartMatchActivityNew.this, groundType);
                        }
                    }
                });
    }

    /**
     * Sends the form's values as an update to the saved match, then stores them in the local match
     * row. The request is sent only when the typed city resolves to a city id. The argument
     * decides whether both squads are posted again after the update.
     */
    public final void updateMatchDetails(final boolean openOfficialSelection) {
        // Overs-based types read the overs field. "20" gives 20. Pair Cricket also reads overs per
        // pair.
        if (matchType.equalsIgnoreCase("Limited Overs") || matchType.equalsIgnoreCase("Pair Cricket") || matchType.equalsIgnoreCase("Box Cricket")) {
            overs = Integer.parseInt(etOvers.getText().toString());
            if (matchType.equalsIgnoreCase("Pair Cricket")) {
                overLimit = Integer.parseInt(etOversPair.getText().toString());
            }
        } else {
            // -1 marks a match without an overs limit, Unlimited Overs or The Hundred.
            overs = -1;
        }

        // An empty limit field keeps the earlier oversLimit value.
        if (!Utils.isEmptyString(etOversLimit.getText().toString())) {
            oversLimit = Integer.parseInt(etOversLimit.getText().toString());
        }

        // The ground id is trusted only when its stored name equals the typed name. If the id is
        // 12 but the user typed another name, it is reset to 0 and searched by name. With no match
        // it stays 0, and the typed name is sent as a new ground.
        if (groundId == 0 || !NorviRex.getApp().getDatabase().getGroundFromId(groundId).equalsIgnoreCase(edtGround.getText().toString().trim())) {
            groundId = 0;
            // An empty cache is filled from the database before matching.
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

        // The typed city name replaces the id only when it matches a loaded city.
        for (City city : cities) {
            if (edtCityTown.getText().toString().trim().equalsIgnoreCase(city.getCityName())) {
                cityId = city.getPkCityId();
                break;
            }
        }

        // The request needs a city, so an unmatched city stops here with a message.
        if (cityId == 0) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.city_no_available));
            return;
        }

        // Radio buttons become "TENNIS", "LEATHER" or, by default, "OTHER".
        String ballType = "OTHER";
        if (rbTennis.isChecked()) {
            ballType = "TENNIS";
        } else if (rbLeather.isChecked()) {
            ballType = "LEATHER";
        }

        // A visible format overrides the radio-based innings and supplies category and format ids.
        if (lnrMatchFormat.getVisibility() == View.VISIBLE && matchFormats.size() > 0) {
            inningsCount = matchFormats.get(spinMatchFormat.getSelectedItemPosition()).getMatchInning();
            matchCategoryId = matchFormats.get(spinMatchFormat.getSelectedItemPosition()).getMatchCategoryId();
            matchFormatId = matchFormats.get(spinMatchFormat.getSelectedItemPosition()).getId();
        }

        // Tournament defaults are stored even if the request then fails.
        saveTournamentPrefs(ballType);

        // With groundId 0, a null id and the typed name are sent. Otherwise the id is sent with an
        // empty name. The date is converted to UTC from the display format.
        final CreateMatchRequest request = new CreateMatchRequest(String.valueOf(match.getPkMatchId()), String.valueOf(teamA.getPk_teamID()), String.valueOf(teamB.getPk_teamID()),
                String.valueOf(cityId),
                groundId == 0 ? null : String.valueOf(groundId),
                groundId == 0 ? edtGround.getText().toString().trim() : "",
                Utils.getUTCTimeZoneDate(etDateTime.getText().toString()), overs, ballType, inningsCount, matchType, extraInfo, tournamentId, tournamentRoundId, tournamentGroupId, oversLimit, balls, ballsPerOver, overLimit, Utils.getAppGuideLanguage(this), matchCategoryId, matchFormatId);

        Logger.d("updateMatch_request " + request);
        // The same dialog can carry on into the squad posts.
        final Dialog progress = Utils.showProgress(this, true);
        ApiCallManager.enqueue("update_match", NorviRex.apiClient.updateMatch(Utils.udid(this), NorviRex.getApp().getAccessToken(), request),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // Any reply resets saving to step 0.
                        progressCount = 0;
                        if (errorResponse != null) {
                            Utils.hideProgress(progress);

                            Logger.d("err " + errorResponse);

                            // Error code 20031 makes the update retry at once with the current
                            // date and time in the field.
                            if (errorResponse.getCode() == 20031) {
                                String date = Utils.getCurrentDateTimeCurrentTimeZone();
                                etDateTime.setText(date);
                                callUpdateMatchDetails(StartMatchActivityNew.this, openOfficialSelection);
                            } else {
                                CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, errorResponse.getMessage());
                            }
                            return;
                        }
                        // The reply's match details give the match type id stored below.
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        Logger.d("updateMatch jsonObject " + jsonObject.toString());
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            JSONObject match_details = json.optJSONObject("match_details");
                            match_details.optInt("match_id");
                            String finalBallType = match_details.optString("ball_type");
                            int type = match_details.optInt("type");
                            // A ground created by the server is stored locally as active, and its
                            // id becomes groundId.
                            if (json.optJSONObject("ground_details") != null) {
                                Ground ground = new Ground(json.optJSONObject("ground_details"));
                                ground.setIsActive(1);
                                setGroundId(StartMatchActivityNew.this, ground.getPkGroundId());
                                NorviRex.getApp().database.insert(NorviRexContract.GroundMaster.TABLE, new ContentValues[]{ground.getContentValue()});
                            }

                            // The local row takes the values just sent, so the screen and the
                            // stored match agree.
                            ContentValues values = new ContentValues();
                            values.put(NorviRexContract.MatchMaster.C_FK_GROUNDID, getGroundId(StartMatchActivityNew.this));
                            values.put(NorviRexContract.MatchMaster.C_OVERS, request.getOvers());
                            values.put(NorviRexContract.MatchMaster.C_BALLTYPE, request.getBallType());
                            values.put(NorviRexContract.MatchMaster.C_INNING, request.getMatchInning());
                            values.put(NorviRexContract.MatchMaster.C_MATCHTYPE, request.getMatchType());
                            values.put(NorviRexContract.MatchMaster.C_MATCHDATETIME, Utils.getUTCTimeZoneDate(etDateTime.getText().toString()));
                            values.put(NorviRexContract.MatchMaster.C_OVERSPERBOWLER, request.getOversPerBowler());
                            // Balls and balls per bowler are stored only for The Hundred, and as 0
                            // for other types.
                            values.put(NorviRexContract.MatchMaster.C_BALLS, request.getMatchType().equalsIgnoreCase("The Hundred") ? getBalls(StartMatchActivityNew.this) : 0);
                            values.put(NorviRexContract.MatchMaster.C_BALLSPERBOWLER, request.getMatchType().equalsIgnoreCase("The Hundred") ? getBallsPerOver(StartMatchActivityNew.this) : 0);
                            values.put(NorviRexContract.MatchMaster.C_OVERS_PER_PAIR, getPairOvers(StartMatchActivityNew.this));
                            values.put(NorviRexContract.MatchMaster.C_TYPE, type);
                            NorviRex.getApp().database.updateMatch(getMatch(StartMatchActivityNew.this).getPkMatchId(), values);
                            // The match is reloaded from the database, so its getters show the new
                            // values.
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


                        // The parameter decides whether callRemovePlayingSquad runs, and that call takes
                        // over the still-visible progress dialog. The openOfficialSelection field
                        // decides whether the officials screen opens.
                        if (openOfficialSelection && callHasEnoughPlayers(StartMatchActivityNew.this)) {
                            // callRemovePlayingSquad takes over the dialog, and the squad chain
                            // hides it at its end.
                            callRemovePlayingSquad(StartMatchActivityNew.this, progress);
                        } else {
                            Utils.hideProgress(progress);

                            // Stored power plays go first. submitPowerPlayDetail with 2 then opens
                            // the officials or closes.
                            if (!Utils.isEmptyString(getPowerPlayData(StartMatchActivityNew.this))) {

                                callSubmitPowerPlayDetail(StartMatchActivityNew.this, 2);
                            } else if (StartMatchActivityNew.this.openOfficialSelection) {
                                // open official dialog
                                Intent in = new Intent(StartMatchActivityNew.this, MatchOfficialSelectionActivity.class);
                                in.putExtra("match_id", getMatch(StartMatchActivityNew.this).getPkMatchId());
                                in.putExtra("extra_ground_id", getMatch(StartMatchActivityNew.this).getFkGroundId());
                                in.putExtra("tournament_id", tournamentId);
                                startActivityForResult(in, REQUEST_SELECT_MATCH_OFFICIALS);
                                Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                            } else {
                                // Without officials or power plays, the screen closes after the
                                // update.
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Saves the match for later. After the save the screen closes rather than moving on to the
     * toss or officials.
     */
    public void scheduleMatch(boolean openOfficialSelection) {
        // Makes the end of the save flow close the screen.
        finishOnDone = true;
        // Clears the field. The updateMatchDetails call below passes true as its argument.
        this.openOfficialSelection = false;

        Utils.hideKeyboard(this, edtGround);

        if (!validateMatchDetails()) {
            return;
        }

        Logger.e("tossClick", "= " + progressCount);

        // Nothing happens while squads are being posted.
        if (progressCount == 0) {
            // An existing match is updated. Otherwise the create check runs.
            if (isResumeScore || (match != null && match.getPkMatchId() != 0)) {
                updateMatchDetails(true);
            } else {
                checkUserCreateMatch(teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
            }
        }
    }

    /**
     * Opens the photo picker for the saved match and clears the pending photo flag, so later save
     * responses do not open it again.
     */
    public void selectImage() {
        // Cleared first, before the picker opens.
        isFormatLocked = false;
        if (photoUploadManager != null) {
            photoUploadManager.selectImage();
        } else {
            photoUploadManager = new PhotoOrVideoUploadManager(this, match.getPkMatchId(), false);
            photoUploadManager.selectImage();
        }
    }

    public int substitutePlayerIdInt;

    public int tossChoice;

    @OnClick({2131362824, 2131362825})
    public void selectTeamAClick(View view) {
        // Opens team selection for team A. Teams cannot change for a resumed match. Tournament
        // matches pass the stored tournament city, and the other team's id goes as "teamId", 0
        // when none. The result arrives under REQUEST_SELECT_TEAM_A.
        Utils.hideKeyboard(this, view);
        if (isResumeScore) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.team_not_changed));
            return;
        }
        Intent intent = new Intent(this, TeamSelectionActivity.class);
        intent.putExtra("MainActivity", false);
        intent.putExtra("tournament_id", tournamentId);
        // The city of the tournament's stored defaults is passed for tournament matches only.
        if (tournamentId != 0) {
            int cityId = NorviRex.database.getCityIdFromCity(PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString(AppConstants.TOUR_PREF_CITY + "_" + tournamentId));
            intent.putExtra("city_id", cityId);
        }
        intent.putExtra("activity_title", getString(R.string.title_select_team_a_activity));
        intent.putExtra("FromStartMatch", true);
        // Team B's id, or 0 when team B is not chosen.
        intent.putExtra("teamId", teamB != null ? teamB.getPk_teamID() : 0);
        startActivityForResult(intent, REQUEST_SELECT_TEAM_A);
        Utils.activityChangeAnimationSlide(this, true);
        try {
            FirebaseHelper.getInstance(this).logEvent("start_match_team_a_select", "TYPE", tournamentId > 0 ? "TOURNAMENT" : "INDIVIDUAL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the team A handler for team B, passing team A's id as "teamId".
     */
    @OnClick({R.id.btnTeamB, R.id.imgTeamB})
    public void selectTeamBClick(View view) {
        Utils.hideKeyboard(this, view);
        // A resumed match keeps its teams.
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
        intent.putExtra("teamId", teamA != null ? teamA.getPk_teamID() : 0);
        startActivityForResult(intent, REQUEST_SELECT_TEAM_B);
        Utils.activityChangeAnimationSlide(this, true);
        try {
            FirebaseHelper.getInstance(this).logEvent("start_match_team_b_select", "TYPE", tournamentId > 0 ? "TOURNAMENT" : "INDIVIDUAL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the toolbar title in the regular Roboto Slab font. Without an action bar it falls back
     * to the standard title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString mTitle = new SpannableString(title);
            mTitle.setSpan(new TypefaceSpan(
                    this,
                    getString(R.string.font_roboto_slab_regular)),
                    0,
                    mTitle.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(mTitle);
            // The title's text view is also updated by the helper.
            Utils.findTextViewTitle(mTitle.toString(), getSupportActionBar(), this);

        } else
            super.setTitle(title);
    }

    /**
     * Asks whether to play the match as a challenge between the two teams. Confirming stores the
     * response's mapping id, which createMatch sends. Cancelling leaves challengeMappingId at -1.
     */
    public void showChallengeMatchAlert(final JSONObject challengeJson) {
        if (challengeJson != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btnAction:
                            // A missing "mapping_id" reads as 0.
                            challengeMappingId = challengeJson.optInt("mapping_id");
                            break;
                    }
                }
            };
            // The message names both teams, so both must be set.
            Utils.showAlertNew(this, getString(R.string.challenge_match), getString(R.string.challenge_match_alert_msg, teamA.getName(), teamB.getName()), "", Boolean.TRUE, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), onClickListener, false);
        }
    }

    /**
     * Listens for the reply to a scoring request for the given id. It starts the connection with
     * that id when there is none, or otherwise subscribes to the topic. The reply arrives in
     * StartIndividualMatchBroadcastReceiver.
     */
    public void subscribeStartMatchRequestMqtt(int strMatchId) {
        // Recorded so onDestroy and the receiver can leave the same topic.
        matchSubType = strMatchId;
        // Without a connection, the topic is subscribed as part of starting it.
        if (!NorviRex.getApp().isMqttConnected()) {
            NorviRex.getApp().initialiseMqtt(NorviRex.MqttType.SCORING_REQUEST, strMatchId, false, -1);
        } else {
            NorviRex.getApp().subscribeToTopic("scoringrequest-" + strMatchId);
        }
    }

    /**
     * Posts one team's squad for the saved match and continues the chain. After team A's post,
     * team A is stored locally and team B is posted with the same dialog. After team B's post,
     * team B is stored, and the flow goes to the warnings or handleFlowResult. Any error stops the
     * chain and returns to step 0.
     */
    public final void addPlayingSquad(final Dialog progressDialog, final int teamIndex, final int teamId, final int captainId, final int keeperId, final int substitutePlayerId, final ArrayList<Player> tempPlayers) {
        // The ids keep the list order, with the substitute appended. Squad 5, 8, 9 with substitute
        // 12 sends 5, 8, 9, 12.
        JsonArray ids = new JsonArray();
        for (int i = 0; i < tempPlayers.size(); i++) {
            ids.add(tempPlayers.get(i).getPkPlayerId());
        }

        if (substitutePlayerId > 0)
            ids.add(substitutePlayerId);

        Logger.d("SUBSTITUTE PLAYER ID " + substitutePlayerId);

        // The captain, keeper and substitute ids are sent beside the list.
        AddPlayingSquadRequest req = new AddPlayingSquadRequest(match.getPkMatchId(), teamId, ids, captainId, keeperId, substitutePlayerId);
        ApiCallManager.enqueue("add_playing_squad", NorviRex.apiClient.addPlayingSquad(Utils.udid(this), NorviRex.getApp().getAccessToken(), req), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // The step is advanced before the error check and set back to 0 below on an error.
                if (teamIndex == 0) {
                    progressCount = 1;
                } else if (teamIndex == 1) {
                    progressCount = 2;
                }

                // A failed post ends the chain, hides the shared dialog and shows the message.
                if (errorResponse != null) {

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
                        // Server notes are collected from both posts and shown together after team
                        // B.
                        if (jsonObject.optJSONArray("message_list") != null && jsonObject.optJSONArray("message_list").length() > 0) {
                            JSONArray jsonArray = jsonObject.optJSONArray("message_list");
                            for (int m = 0; m < jsonArray.length(); m++) {
                                getErrorMessages(StartMatchActivityNew.this).add("<br>" + jsonArray.optString(m) + "<br>");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Team A is stored locally only after the server accepted it.
                    if (teamIndex == 0) {
                        callSaveTeamOneSquad(StartMatchActivityNew.this);
                        // Team B is posted next with its own ids and list.
                        callAddPlayingSquad(StartMatchActivityNew.this, progressDialog, 1, teamB.getPk_teamID(), StartMatchActivityNew.this.captainIdTeamB, keeperIdTeamB, substituteIdTeamB, teamBPlayers);
                    } else {
                        // The flow continues with status 1 (teamIndex 1), the only status
                        // handleFlowResult acts on.
                        callSaveTeamTwoSquad(StartMatchActivityNew.this);
                        // Collected warnings show first. Either of their buttons continues the
                        // same flow.
                        if (getErrorMessages(StartMatchActivityNew.this).size() > 0) {
                            callShowWarningDialog(StartMatchActivityNew.this, progressDialog, teamIndex);
                        } else {
                            callHandleFlowResult(StartMatchActivityNew.this, progressDialog, teamIndex);
                        }
                    }
                }
            }

        });
    }

    /**
     * Checks the whole form before the toss flow. The first failing check shows its error and
     * returns false. Squads must have at least two players on each side, and unequal squad sizes
     * open a confirmation whose confirm button runs the save step directly.
     */
    public final boolean validateMatchInputs() {
        // Overs are required only for Limited Overs, Pair Cricket and Box Cricket.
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
            // The per-bowler limit cannot exceed the overs: 20 overs with a limit of 25 fails.
            final TextInputLayout ilOversLimit = findViewById(R.id.ilOversLimit);
            ilOversLimit.setError(getString(R.string.error_reduce_over_not_valid));
            ilOversLimit.setErrorEnabled(true);
            etOversLimit.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("Pair Cricket") && TextUtils.isEmpty(etOversPair.getText().toString().trim())) {
            // Pair Cricket needs overs per pair.
            ilOversPair.setError(getString(R.string.error_Please_enter_overs));
            ilOversPair.setErrorEnabled(true);
            etOversPair.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("Pair Cricket") && (Integer.parseInt(etOvers.getText().toString()) < Integer.parseInt(etOversPair.getText().toString()) || Integer.parseInt(etOversPair.getText().toString().trim()) < 1)) {
            // Overs per pair must be at least 1 and no more than the overs. 10 overs with 12 per
            // pair fails.
            ilOversPair.setError(getString(R.string.error_Please_enter_valid_overs));
            ilOversPair.setErrorEnabled(true);
            etOversPair.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("Pair Cricket") && Integer.parseInt(etOversPair.getText().toString()) > 0 && Integer.parseInt(etOvers.getText().toString()) % Integer.parseInt(etOversPair.getText().toString()) != 0) {
            // The overs must divide evenly into pairs. 10 overs with 3 per pair fails because 10 %
            // 3 = 1, while 5 per pair passes.
            ilOversPair.setError(getString(R.string.error_Please_enter_valid_overs));
            ilOversPair.setErrorEnabled(true);
            etOversPair.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("The Hundred") && TextUtils.isEmpty(etBalls.getText().toString().trim())) {
            // The Hundred needs a ball count of at least 1.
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
            // City and ground text must not be empty. Whether they match known entries is checked
            // at save time.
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
            // An empty squad flashes team A's squad label from orange to green.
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
            // A single player is not enough for a side.
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.error_msg_please_select_any_player_Max_player, teamA.getName()));
            return false;
        } else if (teamBPlayers != null && teamBPlayers.size() <= 1) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.error_msg_please_select_any_player_Max_player, teamB.getName()));
            return false;
        } else if (!rbTennis.isChecked() && !rbLeather.isChecked() && !rbOther.isChecked()) {
            // One of the three ball types must be chosen, and the row flashes when none is.
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.select_ball_type_msg));
            int colorOrange = ContextCompat.getColor(this, R.color.orange_dark);
            int colorwhite = ContextCompat.getColor(this, R.color.white);
            Utils.animateColorView(lnrBallType, colorOrange, colorwhite);
            return false;
        } else if (!Utils.isNetworkAvailable(this)) {
            // Saving needs a connection.
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.error_internet));
            return false;
        } else if (teamAPlayers != null && teamBPlayers != null && teamAPlayers.size() != teamBPlayers.size()) {
            // Unequal squads need confirming. Sizes 11 and 10 open this dialog and return false,
            // and the confirm button runs the same step btnNext would.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btnAction:
                            // The dialog chooses the step from progressCount at the moment of the
                            // tap.
                            if (progressCount == 0) {
                                if (!getResumeScore(StartMatchActivityNew.this) && (getMatch(StartMatchActivityNew.this) == null || getMatch(StartMatchActivityNew.this).getPkMatchId() == 0)) {
                                    callCheckUserCreateMatch(StartMatchActivityNew.this, teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
                                } else {
                                    callUpdateMatchDetails(StartMatchActivityNew.this, true);
                                }
                            } else if (progressCount == 1) {
                                Dialog progressDialog = Utils.showProgress(StartMatchActivityNew.this, true);
                                callAddPlayingSquad(StartMatchActivityNew.this, progressDialog, 0, teamA.getPk_teamID(), captainIdTeamA, keeperIdTeamA, substituteIdTeamA, teamAPlayers);
                            } else if (progressCount == 2) {
                                Dialog progressDialog = Utils.showProgress(StartMatchActivityNew.this, true);
                                callAddPlayingSquad(StartMatchActivityNew.this, progressDialog, 1, teamB.getPk_teamID(), captainIdTeamB, keeperIdTeamB, substituteIdTeamB, teamBPlayers);
                            }
                            break;
                    }
                }
            };
            // Uses the same confirm and cancel labels as the challenge alert.
            Utils.showAlertNew(this, getString(R.string.playing_squad), getString(R.string.Playing_Squad_fail_mesg, teamA.getName(), teamB.getName()), "", Boolean.TRUE, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), onClickListener, false);
            return false;
        }
        return true;
    }

    /**
     * Winning team id picked in the walkover dialog, where 0 means none picked.
     */
    public int mSelectionMode;

    public int mMatchLimit;

    /**
     * A ball type.
     */
    public int ballType;

    public String ballTypeName;

    public Team mTeamA;

    public Team mTeamB;

    /**
     * Selected values.
     */
    public ArrayList<String> selectedValues = new ArrayList<>();

    /**
     * Opens power-play selection for innings 1. The overs must be entered first. A saved match
     * passes its id. Otherwise -1 and any earlier selection are passed. The result returns under
     * REQUEST_POWER_PLAY.
     */
    @OnClick(R.id.tvSelectPowerPlay)
    public void tvSelectPowerPlay() {
        Utils.hideKeyboard(this, edtGround);
        // Power plays depend on the overs, so an empty overs field shows an error instead.
        if (TextUtils.isEmpty(etOvers.getText().toString().trim())) {
            TextInputLayout ilOvers = (TextInputLayout) findViewById(R.id.ilOvers);
            ilOvers.setError(getString(R.string.error_Please_enter_overs));
            ilOvers.setErrorEnabled(true);
            etOvers.requestFocus();
        } else {
            Intent intent = new Intent(this, PowerPlaySelectionActivity.class);
            // A saved match lets the power-play screen load its stored power plays by id.
            if (match != null && match.getPkMatchId() != 0)
                intent.putExtra("match_id", match.getPkMatchId());
            else {
                if (!Utils.isEmptyString(powerPlayData)) {
                    intent.putExtra("extra_power_play_data", powerPlayData);
                }
                // -1 tells the power-play screen there is no match yet.
                intent.putExtra("match_id", -1);
            }
            intent.putExtra("current_inning", 1);
            // The overs must be a whole number here.
            intent.putExtra("match_overs", Integer.parseInt(etOvers.getText().toString().trim()));
            intent.putExtra("FromStartMatch", 1);
            startActivityForResult(intent, REQUEST_POWER_PLAY);
            Utils.activityChangeAnimationSlide(this, true);
        }
    }

    /**
     * Moves fromView onto toView's position and size over ONE_SECOND_MILLIS, starting after the
     * same delay. Only fromView changes, through its X and Y and its layout width and height.
     */
    public final void animateViewToTarget(final View fromView, View toView) {

        // Positions and sizes are read once at call time. A view not yet laid out reports 0 and
        // animates from or to 0.
        float x1 = fromView.getX();
        float y1 = fromView.getY();

        float x2 = toView.getX();
        float y2 = toView.getY();

        // Widths and heights animate as whole pixels, positions as floats.
        int fromWidth = fromView.getWidth();
        int fromHeight = fromView.getHeight();

        int toWidth = toView.getWidth();
        int toHeight = toView.getHeight();

        AnimatorSet animatorSet = new AnimatorSet();

        ValueAnimator animatorX = ValueAnimator.ofFloat(x1, x2);
        animatorX.setDuration(ONE_SECOND_MILLIS);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                fromView.setX(x);
            }
        });

        ValueAnimator animatorY = ValueAnimator.ofFloat(y1, y2);
        animatorY.setDuration(ONE_SECOND_MILLIS);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                fromView.setY(y);
            }
        });

        ValueAnimator animatorWidth = ValueAnimator.ofInt(fromWidth, toWidth);
        animatorWidth.setDuration(ONE_SECOND_MILLIS);
        animatorWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = fromView.getLayoutParams();
                params.width = width;
                fromView.setLayoutParams(params);
            }
        });

        ValueAnimator animatorHeight = ValueAnimator.ofInt(fromHeight, toHeight);
        animatorHeight.setDuration(ONE_SECOND_MILLIS);
        animatorHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = fromView.getLayoutParams();
                params.height = height;
                fromView.setLayoutParams(params);
            }
        });

        // All four animators share one easing curve and run together.
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.playTogether(animatorX, animatorY, animatorWidth, animatorHeight);
        // The listener gets the start and end events of the whole set.
        animatorSet.addListener(new TeamLayoutAnimatorListener(this));
        // The delay equals the duration, 400 ms each for resumed matches.
        animatorSet.setStartDelay(ONE_SECOND_MILLIS);
        animatorSet.start();

    }

    /**
     * A lighter check used before saving without squads: for officials, schedule and the menu
     * actions. It checks overs, balls, city, ground, ground name format, ball type, match type,
     * both teams and the network. It does not check squads.
     */
    public final boolean validateMatchDetails() {

        // Overs are required for the overs-based types, as in validateMatchInputs.
        if ((matchType.equalsIgnoreCase("Limited Overs") || matchType.equalsIgnoreCase("Pair Cricket") || matchType.equalsIgnoreCase("Box Cricket")) && TextUtils.isEmpty(etOvers.getText().toString().trim())) {
            TextInputLayout ilOvers = (TextInputLayout) findViewById(R.id.ilOvers);
            ilOvers.setError(getString(R.string.error_Please_enter_overs));
            ilOvers.setErrorEnabled(true);
            etOvers.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(etOvers.getText().toString().trim()) && Integer.parseInt(etOvers.getText().toString()) == 0) {
            TextInputLayout ilOvers = (TextInputLayout) findViewById(R.id.ilOvers);
            ilOvers.setError(getString(R.string.error_Please_enter_overs));
            ilOvers.setErrorEnabled(true);
            etOvers.requestFocus();
            return false;
        } else if (((matchType.equalsIgnoreCase("Limited Overs") || matchType.equalsIgnoreCase("Pair Cricket") || matchType.equalsIgnoreCase("Box Cricket"))) && !TextUtils.isEmpty(etOversLimit.getText().toString().trim()) && Integer.parseInt(etOvers.getText().toString()) < Integer.parseInt(etOversLimit.getText().toString())) {
            // The per-bowler limit cannot exceed the overs.
            TextInputLayout ilOvers = (TextInputLayout) findViewById(R.id.ilOversLimit);
            ilOvers.setError(getString(R.string.error_reduce_over_not_valid));
            ilOvers.setErrorEnabled(true);
            etOversLimit.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("Pair Cricket") && TextUtils.isEmpty(etOversPair.getText().toString().trim())) {
            ilOversPair.setError(getString(R.string.error_Please_enter_overs));
            ilOversPair.setErrorEnabled(true);
            etOversPair.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("Pair Cricket") && Integer.parseInt(etOvers.getText().toString()) < (Integer.parseInt(etOversPair.getText().toString()))) {
            // For Pair Cricket, only "pair overs not above total overs" is checked here.
            ilOversPair.setError(getString(R.string.error_Please_enter_valid_overs));
            ilOversPair.setErrorEnabled(true);
            etOversPair.requestFocus();
            return false;
        } else if ((matchType.equalsIgnoreCase("The Hundred")) && TextUtils.isEmpty(etBalls.getText().toString().trim())) {
            ilBalls.setError(getString(R.string.error_Please_enter_balls));
            ilBalls.setErrorEnabled(true);
            etBalls.requestFocus();
            return false;
        } else if ((matchType.equalsIgnoreCase("The Hundred")) && Integer.parseInt(etBalls.getText().toString()) < 1) {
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
        } else if (!Utils.isNameValid(edtGround.getText().toString().trim())) {
            // The ground name must also pass the name format check, which validateMatchInputs does
            // not do.
            ilGrounds.setError(getString(R.string.error_please_valid_name));
            return false;
        } else if (!(rbTennis.isChecked() || rbLeather.isChecked() || rbOther.isChecked())) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,getString(R.string.select_ball_type_msg));
            int backgroundColour = ContextCompat.getColor(this, R.color.orange_dark);
            int endColour = ContextCompat.getColor(this, R.color.white);
            Utils.animateColorView(lnrBallType, backgroundColour, endColour);
            return false;
        } else if (Utils.isEmptyString(matchType)) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,getString(R.string.please_select_match_type));
            return false;
        } else if (teamA == null) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,getString(R.string.error_msg_please_select_team_a));
            return false;
        } else if (teamB == null) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,getString(R.string.error_msg_please_select_team_b));
            return false;
        } else if (!Utils.isNetworkAvailable(this)) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,getString(R.string.error_internet));
            return false;
        }
        return true;
    }

    /**
     * Warns when the two teams already have upcoming matches. With one match, confirming resumes
     * it. With several, confirming opens a list to choose from. Cancelling goes on to the
     * challenge check. The argument only stops the check when it is -1.
     */
    public final void checkExistingMatch(int TeamId) {
        // Runs only with both teams and the flag set.
        if (teamA == null || teamB == null || TeamId == -1 || !checkingExistingMatch)
            return;

        // The query uses both team ids, whichever team was just picked.
        ApiCallManager.enqueue("check_for_match_exist", NorviRex.apiClient.getUpcomingMatchByTeam(Utils.udid(this), NorviRex.getApp().getAccessToken(), teamA.getPk_teamID(), teamB.getPk_teamID()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse resp) {
                // A failed lookup goes straight to the challenge check.
                if (err != null) {
                    Logger.d("err " + err);
                    checkIsChallengeActive();
                } else {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(resp.getData().toString());
                        Logger.d("checkExistingMatch " + jsonObject);
                        final JSONArray matches = jsonObject.optJSONArray("matches");
                        // An empty list shows nothing and skips the challenge check.
                        if (matches != null && matches.length() > 0) {
                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case com.norvirex.andhra.R.id.btnAction:
                                            // A single match resumes at once through
                                            // ResumeLiveScoreManager.
                                            if (matches.length() == 1) {
                                                // Cleared so the resume does not trigger this check
                                                // again.
                                                checkingExistingMatch = false;
                                                progressDialog = Utils.showProgress(StartMatchActivityNew.this, true);
                                                try {
                                                    JSONObject matchItem = matches.getJSONObject(0);
                                                    Logger.e("matchItem", "=" + matchItem.optInt("match_id"));

                                                    int matchId = matchItem.optInt("match_id");
                                                    resumeLiveScoreManager.getSyncScoringRequest(0, matchId, 2, null, null);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Several matches open the list, started with code
                                                // 5.
                                                Intent intent = new Intent(StartMatchActivityNew.this, SelectUpcomingMatchActivity.class);
                                                intent.putExtra("matchArray", matches.toString());
                                                startActivityForResult(intent, 5);
                                                Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                                            }
                                            break;
                                        case com.norvirex.andhra.R.id.btnCancel:
                                            // Cancelling goes on to the challenge check.
                                            checkIsChallengeActive();
                                            break;
                                    }
                                }
                            };

                            // The confirm button is labelled as the same match.
                            Utils.showAlertNew(StartMatchActivityNew.this, getString(R.string.same_match_alert), getString(R.string.same_upcoming_match_alert_mesg), "", true, 3, getString(R.string.btn_same_match), getString(R.string.btn_cancel), onClickListener, false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks which team won by walkover and ends the match with that team. Clearing isSquadSubmitted
     * keeps later save responses from opening it again.
     */
    public final void showWinningTeamDialog() {
        // Marks the pending walkover as handled.
        isSquadSubmitted = false;
        final AlertDialog.Builder builder = new AlertDialog.Builder(StartMatchActivityNew.this, R.style.CustomAlertDialogStyle);
        final View dialogView = getLayoutInflater().inflate(R.layout.raw_dialog_end_match, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        TextView tvTitle = (TextView) dialogView.findViewById(com.norvirex.andhra.R.id.tvTitle);
        EditText edtReason = (EditText) dialogView.findViewById(R.id.edtReason);
        final CheckBox cbMatchDrawn = (CheckBox) dialogView.findViewById(R.id.cbMatchDrawn);

        edtReason.setVisibility(View.GONE);
        cbMatchDrawn.setChecked(false);
        cbMatchDrawn.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.title_select_won_team));
        final View mBatsmanA = dialogView.findViewById(com.norvirex.andhra.R.id.viewBatsman1);
        final View mBatsmanB = dialogView.findViewById(com.norvirex.andhra.R.id.viewBatsman2);

        mBatsmanA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The winner's team id is kept in mSelectionMode, and the other card is reset.
                mSelectionMode = teamA.getPk_teamID();
                StartMatchActivityNew.callHighlightSelectedCard(StartMatchActivityNew.this, mBatsmanA);
                StartMatchActivityNew.callResetCardView(StartMatchActivityNew.this, mBatsmanB);
            }
        });


        mBatsmanB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectionMode = teamB.getPk_teamID();
                StartMatchActivityNew.callHighlightSelectedCard(StartMatchActivityNew.this, mBatsmanB);
                StartMatchActivityNew.callResetCardView(StartMatchActivityNew.this, mBatsmanA);
            }
        });

        ImageView imageA = (ImageView) mBatsmanA.findViewById(com.norvirex.andhra.R.id.imgPlayer);
        ImageView imageB = (ImageView) mBatsmanB.findViewById(com.norvirex.andhra.R.id.imgPlayer);
        TextView textA = (TextView) mBatsmanA.findViewById(com.norvirex.andhra.R.id.tvPlayerName);
        TextView textB = (TextView) mBatsmanB.findViewById(com.norvirex.andhra.R.id.tvPlayerName);
        textA.setText(teamA.getName());
        textB.setText(teamB.getName());

        Utils.setImageFromUrl(StartMatchActivityNew.this, teamA.getTeamLogoUrl(), imageA, false, false, -1, false, null, "m", "team_logo/");
        Utils.setImageFromUrl(StartMatchActivityNew.this, teamB.getTeamLogoUrl(), imageB, false, false, -1, false, null, "m", "team_logo/");

        final Button negativeButton = (Button) dialogView.findViewById(com.norvirex.andhra.R.id.btnNegative);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button positiveButton = (Button) dialogView.findViewById(com.norvirex.andhra.R.id.btnPositive);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means no card was tapped. mSelectionMode is not cleared between dialogs.
                if (mSelectionMode != 0) {
                    dialog.dismiss();
                    // The winner's id travels as the description.
                    StartMatchActivityNew.callEndMatch(StartMatchActivityNew.this, "Resulted", "Walkover", String.valueOf(mSelectionMode));
                } else {
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,getString(R.string.select_win_team));
                }
            }
        });
        dialog.show();
    }

    /**
     * Marks the match as saving and creates it with retry true, so enough players on both sides
     * means the squads are posted again.
     */
    public void verifyTeam() {
        isMatchSaving = true;
        createMatch(true);
    }

    /**
     * Asks the server whether the user may create this match. Callers pass team A's id, team B's
     * id and the tournament id. Permission leads to createMatch with forceCreate as its retry
     * flag. Otherwise verification is offered or the error is shown.
     */
    public final void checkUserCreateMatch(int grandId, int matchTypeInner, int value, boolean forceCreate) {
        Dialog progress = Utils.showProgress(this, true);
        // The three values go to the request in the order received.
        CheckUserCreateMatchRequest requestData = new CheckUserCreateMatchRequest(grandId, matchTypeInner, value);
        Logger.d("checkUserCreateMatch request " + requestData.toString());
        ApiCallManager.enqueue("check_user_create_match", NorviRex.apiClient.checkUserCreateMatch(Utils.udid(this), NorviRex.getApp().getAccessToken(), requestData), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse resp) {
                Utils.hideProgress(progress);
                if (isFinishing())
                    return;
                // An error normally means verification is needed.
                if (err != null) {
                    Logger.d("err " + err);
                    // When getFilterApplied holds, an error does not block creation and the match
                    // is created anyway.
                    if (getFilterApplied(StartMatchActivityNew.this)) {
                        runCreateMatch(StartMatchActivityNew.this, forceCreate);
                    } else {
                        progress.dismiss();
                        // Error code -2 shows the server's message. Any other code offers
                        // verification through the app or by OTP.
                        if (err.getCode() != -2) {
                            ArrayList<FilterModel> mListFilters = new ArrayList<>();
                            // The app option starts checked.
                            mListFilters.add(new FilterModel("NorviRex App", true));
                            mListFilters.add(new FilterModel("OTP", false));
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            IndividualMatchStartVerificationFragmentKt editNameDialogFragment = IndividualMatchStartVerificationFragmentKt.Companion.newInstance(mListFilters, getString(R.string.verify_player), getString(R.string.verify_player_message));
                            editNameDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                            editNameDialogFragment.setCancelable(true);
                            editNameDialogFragment.show(fragmentManager, "fragment_alert");
                        } else {
                            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,err.getMessage());
                        }
                    }
                } else {
                    // Allowed users create the match directly.
                    runCreateMatch(StartMatchActivityNew.this, forceCreate);
                }
            }
        });
    }

    public int selectionMode;

    public int selectedTeamPosition;

    public TeamVerifyViaOtpFragment teamVerifyFragment;

    public ArrayList<TitleValueModel> primaryOptions = new ArrayList<>();

    public ArrayList<TitleValueModel> secondaryOptions = new ArrayList<>();

    public boolean isFilterApplied = false;

    /**
     * Asks whether the user may delete the saved match. A successful answer switches the menu to
     * live mode. Both outcomes then reload the officials.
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
                // Refusal keeps the scheduled menu but still loads the officials.
                if (error != null) {
                    Logger.d("err " + error);
                    StartMatchActivityNew.refreshOfficials(StartMatchActivityNew.this);
                    return;
                }

                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(data.getData().toString());
                    Logger.d("checkUserCanDeleteMatch " + jsonObject);
                    // Any parsed reply turns on the live menu.
                    StartMatchActivityNew.setLiveMatchMenu(StartMatchActivityNew.this, true);
                    invalidateOptionsMenu();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                StartMatchActivityNew.refreshOfficials(StartMatchActivityNew.this);
            }
        });
    }

    /**
     * Decides the next screen once both squads are posted. Only status 1 acts. The order is: power
     * plays, officials, close, walkover, abandon, photo, delay, then Pair Cricket settings or the
     * toss.
     */
    public final void handleFlowResult(Dialog progress, int status) {
        // Other statuses do nothing, and the dialog stays up.
        if (status == 1) {
            progressCount = 0;
            Utils.hideProgress(progress);

            // Power plays go first. submitPowerPlayDetail with 3 then runs the rest of this order.
            if (!Utils.isEmptyString(powerPlayData)) {
                submitPowerPlayDetail(3);
            } else if (openOfficialSelection) {
                Intent intentOfficial = new Intent(this, MatchOfficialSelectionActivity.class);
                intentOfficial.putExtra("match_id", match.getPkMatchId());
                intentOfficial.putExtra("extra_ground_id", match.getFkGroundId());
                intentOfficial.putExtra("tournament_id", tournamentId);
                startActivityForResult(intentOfficial, REQUEST_SELECT_MATCH_OFFICIALS);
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

                // Pair Cricket skips the toss and opens match settings with the overs, which must
                // be a whole number.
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
                    // Other types go to the toss with both teams and the match, and this screen
                    // closes.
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
     * Creates the match from the form and stores it locally. The create request is sent only when
     * the typed city resolves to a city id. With retry set and enough players, both squads are
     * posted again. Otherwise the flow moves to power plays, officials or a pending menu action.
     */
    public final void createMatch(boolean retry) {
        // Overs and pair overs are read as in updateMatchDetails.
        if (matchType.equalsIgnoreCase("Limited Overs") || matchType.equalsIgnoreCase("Pair Cricket") || matchType.equalsIgnoreCase("Box Cricket")) {
            overs = Integer.parseInt(etOvers.getText().toString());
            if (matchType.equalsIgnoreCase("Pair Cricket")) {
                overLimit = Integer.parseInt(etOversPair.getText().toString());
            }
        } else {
            overs = -1;
        }

        if (!Utils.isEmptyString(etOversLimit.getText().toString())) {
            oversLimit = Integer.parseInt(etOversLimit.getText().toString());
        }

        // Unlike updateMatchDetails, a ground id already set is kept even if the typed name
        // changed.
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

        // The typed city name replaces the id only when it matches a loaded city.
        for (City city : cities) {
            if (edtCityTown.getText().toString().trim().equalsIgnoreCase(city.getCityName())) {
                cityId = city.getPkCityId();
                break;
            }
        }

        // No city, no request.
        if (cityId == 0) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(com.norvirex.norvirex.R.string.city_no_available));
            return;
        }

        String finalBallType = "OTHER";

        if (rbTennis.isChecked()) {
            finalBallType = "TENNIS";
        } else if (rbLeather.isChecked()) {
            finalBallType = "LEATHER";
        }
        // check match format is displayed
        if (lnrMatchFormat.getVisibility() == View.VISIBLE && matchFormats.size() > 0) {
            // A visible format sets innings, category and format id.
            inningsCount = matchFormats.get(spinMatchFormat.getSelectedItemPosition()).getMatchInning();
            matchCategoryId = matchFormats.get(spinMatchFormat.getSelectedItemPosition()).getMatchCategoryId();
            matchFormatId = matchFormats.get(spinMatchFormat.getSelectedItemPosition()).getId();
        }

        saveTournamentPrefs(finalBallType);

        // Besides the update fields, the request carries challengeMappingId, a literal 0 and
        // matchSubType. With no ground id, the typed name is sent.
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
                // Any reply resets saving to step 0.
                progressCount = 0;


                if (error != null) {
                    Utils.hideProgress(progress);

                    Logger.d("err " + error);

                    // Error code 20031 retries at once with the current date and time, keeping the
                    // same retry flag.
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
                    // The new match id comes from the reply's match details.
                    int matchId = jsonObject.optJSONObject("match_details").optInt("match_id");
                    String finalBallType = jsonObject.optJSONObject("match_details").optString("ball_type");
                    // This local variable hides the matchType field, which is why the insert below
                    // names the field explicitly.
                    int matchType = jsonObject.optJSONObject("match_details").optInt("type");

                    // A ground created by the server is stored locally as active, and its id
                    // becomes groundId.
                    if (jsonObject.optJSONObject("ground_details") != null) {
                        Ground ground = new Ground(jsonObject.optJSONObject("ground_details"));
                        ground.setIsActive(1);
                        groundId = ground.getPkGroundId();
                        NorviRex.getApp().getDatabase().insert(NorviRexContract.GroundMaster.TABLE, new ContentValues[]{ground.getContentValue()});
                    }


                    Logger.d("finalBallType " + finalBallType);
                    // The local match row is built from the form and the reply. Its result becomes
                    // match, which every later step reads.
                    match = NorviRex.getApp().getDatabase().insertNewMatch(matchId, StartMatchActivityNew.this.matchType, finalBallType, extraInfo, String.valueOf(overs), cityId, groundId, Utils.getUTCTimeZoneDate(etDateTime.getText().toString()),
                            NorviRex.getApp().getCurrentUser().getUserId(), Utils.getCurrentDateTime(), inningsCount, teamA, teamB, tournamentId, tournamentRoundId, oversLimit, balls, ballsPerOver, overLimit, matchType);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Settings chosen before the match existed are sent now.
                if (!Utils.isEmptyString(matchSettingsData)) {
                    saveMatchSettings();
                }

                // With retry and at least two players per side, removePlayingSquad takes over the
                // dialog.
                if (retry && hasEnoughPlayers()) {
                    removePlayingSquad(progress);
                } else {
                    Utils.hideProgress(progress);

                    // The order of these branches decides which pending action wins when several
                    // are set.
                    if (!Utils.isEmptyString(powerPlayData)) {
                        submitPowerPlayDetail(1);
                    } else if (openOfficialSelection) {
                        Intent intentOfficial = new Intent(StartMatchActivityNew.this, MatchOfficialSelectionActivity.class);
                        intentOfficial.putExtra("match_id", match.getPkMatchId());
                        intentOfficial.putExtra("extra_ground_id", match.getFkGroundId());
                        intentOfficial.putExtra("tournament_id", tournamentId);
                        startActivityForResult(intentOfficial, REQUEST_SELECT_MATCH_OFFICIALS);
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
                        // With nothing pending, the screen closes.
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Reloads the officials and the team headers.
     */
    public static void refreshOfficials(StartMatchActivityNew activity) {
        activity.loadMatchOfficials();
    }

    /**
     * Creates the match with the given retry flag. The scoring-request receiver uses it after a
     * reply accepting the request.
     */
    public static void runCreateMatch(StartMatchActivityNew activity, boolean forceCreate) {
        activity.createMatch(forceCreate);
    }

    /**
     * Id of the match being cloned.
     */
    public static int getMatchIdOf(StartMatchActivityNew activity) {
        return activity.matchId;
    }

    // The tapped team card is highlighted and the other one reset.
    public static void callHighlightSelectedCard(StartMatchActivityNew activity, View view) {
        activity.highlightSelectedCard(view);
    }

    public static void callResetCardView(StartMatchActivityNew activity, View view) {
        activity.resetCardView(view);
    }

    /**
     * Ends the match with the given reason, team value and description.
     */
    public static void callEndMatch(StartMatchActivityNew activity, String reason, String team, String desc) {
        activity.endMatch(reason, team, desc);
    }

    /**
     * Shows the delay dialog for a saved match.
     */
    public final void delayMatch() {
        showDelayDialog();
    }

    /**
     * Shows the delay dialog once a pending delay reaches it.
     */
    public final void handleDelayRequest() {
        showDelayDialog();
    }

    /**
     * Starts loading the clone's source match.
     */
    public final void loadPlayerSelectionCloneData() {
        loadCloneData();
    }

    /**
     * Overs per pair for Pair Cricket.
     */
    public static int getOverLimit(StartMatchActivityNew activity) {
        return activity.overLimit;
    }

    public static int getInningsCount(StartMatchActivityNew activity) {
        return activity.inningsCount;
    }

    // As createMatch does: with enough players on both sides the squads are posted again.
    public static boolean callHasEnoughPlayers(StartMatchActivityNew activity) {
        return activity.hasEnoughPlayers();
    }

    /**
     * Writes inningsCount and returns the value written.
     */
    public static int setInningsCount(StartMatchActivityNew activity, int value) {
        activity.inningsCount = value;
        return value;
    }

    public static void callRemovePlayingSquad(StartMatchActivityNew activity, Dialog dialog) {
        activity.removePlayingSquad(dialog);
    }

    // Pending power-play data sends the flow on to the power-play step.
    public static String getPowerPlayData(StartMatchActivityNew activity) {
        return activity.powerPlayData;
    }

    public static void callSubmitPowerPlayDetail(StartMatchActivityNew activity, int step) {
        activity.submitPowerPlayDetail(step);
    }

    // Pending menu actions (walkover, abandon, photo, delay) that wait for the match to be created.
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

    /**
     * Writes balls and returns the value written.
     */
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

    // The match settings JSON picked on the settings screen.
    public static String getMatchSettingsData(StartMatchActivityNew activity) {
        return activity.matchSettingsData;
    }

    public static void callSaveMatchSettings(StartMatchActivityNew activity) {
        activity.saveMatchSettings();
    }

    public static int getSelectionMode(StartMatchActivityNew activity) {
        return activity.selectionMode;
    }

    /**
     * Returns the list object itself, so callers add to the same list that showWarningDialog
     * joins.
     */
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

    /**
     * Writes matchType and returns it. The chip listener uses it, and deselecting a chip writes
     * "".
     */
    public static String setMatchType(StartMatchActivityNew activity, String value) {
        activity.matchType = value;
        return value;
    }

    /**
     * Forwards to handleFlowResult, which acts only when status is 1.
     */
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

    // A cloned match is created as a new one, so the source match is dropped.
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

    /**
     * Writes cityId. The ground handlers use it after looking the city up by name.
     */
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

    /**
     * Writes match. A null value makes the next save create a new match.
     */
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

    /**
     * Writes groundId, which the city watcher sets to 0 and the update reply sets to the server's
     * ground.
     */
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

    // Static accessors used by the inner classes of this activity
    // Selected pitch type value, sent with the match as its extra info.
    public static String setExtraInfo(StartMatchActivityNew activity, String extraInfo) {
        activity.extraInfo = extraInfo;
        return extraInfo;
    }

    public static void callHandleViewClick(StartMatchActivityNew activity, View view) {
        activity.handleViewClick(view);
    }

    public static boolean getResumeScore(StartMatchActivityNew activity) {
        return activity.isResumeScore;
    }

    public static void callRefreshUiState(StartMatchActivityNew activity, boolean value) {
        activity.refreshUiState(value);
    }

    public static void callUpdateSelection(StartMatchActivityNew activity, int first, int second, int third, boolean flag) {
        activity.updateSelection(first, second, third, flag);
    }

    public static void callHandlePlayerDialogResult(StartMatchActivityNew activity, Dialog dialog, int first, int second,
            int third, int fourth, int fifth, ArrayList list) {
        activity.handlePlayerDialogResult(dialog, first, second, third, fourth, fifth, list);
    }

    public static void callSetupLayout(StartMatchActivityNew activity, LinearLayout layout) {
        activity.setupLayout(layout);
    }

    public static void callRefreshScreen(StartMatchActivityNew activity) {
        activity.refreshScreen();
    }

    /**
     * Turns the live menu on or off. The menu follows on the next invalidateOptionsMenu.
     */
    public static boolean setLiveMatchMenu(StartMatchActivityNew activity, boolean liveMatchMenu) {
        activity.isLiveMatchMenu = liveMatchMenu;
        return liveMatchMenu;
    }

    /*
     * Static pass-throughs used by the listeners above. Several names come from the split parts
     * and do not describe the field they reach; each comment says what the value really is.
     */

    public static int setMatchInnings(StartMatchActivityNew activity, int value) {
        // Writes inningsCount. The chip listener uses 1 for most types and 2 for Unlimited Overs.
        activity.inningsCount = value;
        return value;
    }

    // The Hundred: total balls of an innings (C_BALLS).
    public static int setBallCount(StartMatchActivityNew activity, int value) {
        activity.balls = value;
        return value;
    }

    // The Hundred: balls per bowler (C_BALLSPERBOWLER).
    public static int setBallQuota(StartMatchActivityNew activity, int value) {
        activity.ballsPerOver = value;
        return value;
    }

    /**
     * Overs per pair stored with the updated match row.
     */
    public static int getPairOvers(StartMatchActivityNew activity) {
        return activity.pairOvers;
    }

    // Id of the match the settings and interval notes belong to.
    public static int getCurrentMatchId(StartMatchActivityNew activity) {
        // Prefers the saved match's id and falls back to matchId when match is null. A clone with
        // its match dropped gives the source id.
        return activity.match != null ? activity.match.getPkMatchId() : activity.matchId;
    }

    // Match type of the match being edited, to tell when the user changes it.
    public static String setMatchCode(StartMatchActivityNew activity, String value) {
        activity.matchCode = value;
        return value;
    }

    /**
     * Type of the match being edited, compared in the chip listener.
     */
    public static String getMatchCode(StartMatchActivityNew activity) {
        return activity.matchCode;
    }

    // Index of the pitch type chip a Box Cricket match defaults to.
    public static int callFindPitchTypeIndex(StartMatchActivityNew activity) {
        return activity.findPitchTypeIndex();
    }

    /**
     * Chip index for a stored pitch value, 0 when none matches.
     */
    public static int callGetBallTypeIndex(StartMatchActivityNew activity, String pitchType) {
        return activity.getBallTypeIndex(pitchType);
    }

    /**
     * Chip index for a stored match type, 0 when none matches.
     */
    public static int callGetMatchTypeIndex(StartMatchActivityNew activity, String matchType) {
        return activity.getMatchTypeIndex(matchType);
    }

    // A new match takes the tournament's stored defaults.
    public static void callRestoreTournamentSettings(StartMatchActivityNew activity) {
        activity.restoreTournamentSettings();
    }

    /**
     * The same list as getMatchOfficials, typed for adding parsed officials.
     */
    public static ArrayList<MatchOfficials> getOfficials(StartMatchActivityNew activity) {
        return activity.matchOfficials;
    }

    public static void callUpdateServiceCounts(StartMatchActivityNew activity) {
        activity.updateServiceCounts();
    }

    /**
     * Redraws both team headers and fetches rosters that are not stored. Both teams must be set.
     */
    public static void updateTeams(StartMatchActivityNew activity) {
        activity.populateTeamAHeader();
        activity.populateTeamBHeader();
    }

    public static void callRefreshTeamSetup(StartMatchActivityNew activity) {
        activity.refreshTeamSetup();
    }

    // The squads on the server were removed, so the local playing squad goes too.
    public static void callDeletePlayingSquadById(StartMatchActivityNew activity, int matchId) {
        activity.deletePlayingSquadById(matchId);
    }

    /**
     * Starts or continues the squad posts with the given team's values.
     */
    public static void callAddPlayingSquad(StartMatchActivityNew activity, Dialog dialog, int teamIndex, int teamId,
            int captainId, int keeperId, int substituteId, ArrayList<Player> players) {
        activity.addPlayingSquad(dialog, teamIndex, teamId, captainId, keeperId, substituteId, players);
    }

    // Team A's squad was posted: it is stored locally.
    public static void callSaveTeamOneSquad(StartMatchActivityNew activity) {
        activity.saveTeamOneSquad();
    }

    // Team B's squad was posted: it is stored locally.
    public static void callSaveTeamTwoSquad(StartMatchActivityNew activity) {
        activity.saveTeamTwoSquad();
    }

    /**
     * Shows the collected warnings and then continues the flow with the given status.
     */
    public static void callShowWarningDialog(StartMatchActivityNew activity, Dialog dialog, int status) {
        activity.showWarningDialog(dialog, status);
    }

    /**
     * Updates the saved match. true posts the squads again when there are enough players.
     */
    public static void callUpdateMatchDetails(StartMatchActivityNew activity, boolean openOfficialSelection) {
        activity.updateMatchDetails(openOfficialSelection);
    }

    /**
     * Starts the permission check that precedes creating a match.
     */
    public static void callCheckUserCreateMatch(StartMatchActivityNew activity, int teamAId, int teamBId, int tournamentId,
            boolean forceCreate) {
        activity.checkUserCreateMatch(teamAId, teamBId, tournamentId, forceCreate);
    }

    // Delete was confirmed: the match is deleted on the server.
    public static void callDeleteMatch(StartMatchActivityNew activity) {
        activity.deleteMatch();
    }

    /**
     * When true, an error from the create check still creates the match.
     */
    public static boolean getFilterApplied(StartMatchActivityNew activity) {
        return activity.isFilterApplied;
    }

    public static void callShowHelpShowcase(StartMatchActivityNew activity, View view) {
        activity.showHelpShowcase(view);
    }

    public static void callShowFilterHelp(StartMatchActivityNew activity, View view) {
        activity.showFilterHelp(view);
    }

    /**
     * Opens the city search when the flag is true, otherwise the ground search.
     */
    public static void callOpenCityGroundSearch(StartMatchActivityNew activity, boolean isCitySearch, EditText editText) {
        activity.openCityGroundSearch(isCitySearch, editText);
    }

    /**
     * Syncs grounds for the city given last.
     */
    public static void callSyncGrounds(StartMatchActivityNew activity, Long first, Long second, Long third, int cityId) {
        activity.syncGrounds(first, second, third, cityId);
    }

    // Ground sync finished: the grounds of the city are loaded from the database.
    public static void callLoadGrounds(StartMatchActivityNew activity, int cityId) {
        activity.loadGrounds(cityId);
    }

    /*
     * Instance methods behind the call* pass-throughs.
     */

    public final void initControls() {
        // Sets up the form listeners again.
        setupViews();
    }

    /**
     * Loads the form options, in edit mode only for a saved match that is not a clone.
     */
    public final void loadMatchFormats() {
        getCreateMatchFormData(match != null && !isCloneMatch);
    }

    public final void showCityOptions(View view) {
        openCityGroundSearch(true, edtCityTown);
    }

    public final void showGroundOptions(View view) {
        openCityGroundSearch(false, edtGround);
    }

    public final void showDateTimePicker(View view) {
        etDateOrTime(view);
    }

    public final void onMatchTypeSelected(int position) {
        if (position >= 0 && position < matchTypes.size()) {
            chipCloudMatchType.setSelectedChip(position);
        }
    }

    public final int getMatchTypePosition(String value) {
        return getMatchTypeIndex(value);
    }

    public final int getBallTypePosition(String value) {
        return getBallTypeIndex(value);
    }

    public final void showInfoDialog(String title, String message, String positive) {
        Utils.showAlertNew(this, title, message, "", true, 1, positive, "", null, false);
    }

    public final void setOversSelection(int value) {
        overs = value;
        etOvers.setText(String.valueOf(value));
    }

    public final void resetMatchDetails() {
        restoreTournamentSettings();
    }

    /**
     * Forwards its arguments to syncGrounds, the last being a city id.
     */
    public final void setDateTimeLimits(Long first, Long second, Long third, int cityId) {
        syncGrounds(first, second, third, cityId);
    }

    /**
     * Loads cities, or starts the metadata sync when none are stored.
     */
    public final void syncMatchData() {
        loadCities();
    }

    public final void setEditTextEnabled(boolean enabled, EditText editText) {
        editText.setEnabled(enabled);
        editText.setFocusable(enabled);
        editText.setFocusableInTouchMode(enabled);
    }

    // Overs typed in the form, or the stored overs when the field holds no number.
    public final int getDefaultOvers() {
        // Used as a fallback for the overs value.
        String text = etOvers.getText().toString().trim();
        // Only digits are read. "12" gives 12, while "1.5" or an empty field gives the stored
        // overs.
        if (text.length() > 0 && TextUtils.isDigitsOnly(text)) {
            return Integer.parseInt(text);
        }
        return overs;
    }

    public final void refreshMatchDetails() {
        fillMatchDetails();
    }

    public final void handleViewClick(View view) {
        showHelpShowcase(view);
    }

    public final void refreshUiState(boolean openOfficialSelection) {
        updateMatchDetails(openOfficialSelection);
    }

    public final void updateSelection(int teamAId, int teamBId, int tournamentId, boolean forceCreate) {
        checkUserCreateMatch(teamAId, teamBId, tournamentId, forceCreate);
    }

    public final void handlePlayerDialogResult(Dialog dialog, int teamIndex, int teamId, int captainId, int keeperId,
            int substituteId, ArrayList list) {
        addPlayingSquad(dialog, teamIndex, teamId, captainId, keeperId, substituteId, (ArrayList<Player>) list);
    }

    public final void setupLayout(LinearLayout layout) {
        fadeInLayout(layout);
    }

    public final void refreshScreen() {
        refreshTeamSetup();
    }

    public final void updateOfficialsView() {
        updateServiceCounts();
    }

    public final void updateSquadView() {
        loadSquadsAndCaptains();
    }

    public final void handleSquadResult(Dialog dialog, int status) {
        showWarningDialog(dialog, status);
    }

    /**
     * Callers pass the match id, so every local squad row of that match is removed.
     */
    public final void deletePlayingSquadById(int teamId) {
        // delete squad if added
        NorviRex.getApp().database.deletePlayingSquad(teamId);
    }

    /**
     * Bound to the Save for Later button, which is the only save button in schedule mode.
     */
    @OnClick(R.id.btnSaveForLater)
    public void btnSaveForLater() {
        scheduleMatch(true);
    }

    /**
     * Back and home never close the screen directly. They load the reasons sheet. pauseInning also
     * ends here.
     */
    public void onBackPress() {
        showReasonsForNotCreatingMatch();
    }

    /**
     * The system back button takes the same path as the toolbar home button.
     */
    @Override
    public void onBackPressed() {
        onBackPress();
    }

    @Override
    public void onDatePicked(String date) {

    }

    @Override
    public void onTimePicked(String time) {

    }

    /**
     * The delay duration becomes the pause message and the reason becomes the event name. With
     * "Other" the reason is stored as the note.
     */
    public void onMatchDelay(String delayDuration, String pauseReason) {
        pauseInning(delayDuration, pauseReason);
    }

    /**
     * The verification method chosen in the chooser opens the OTP dialog for both teams.
     */
    @Override
    public void onApplyFilter(Integer id, String fromWhere) {
        openVerificationPlayerSelectionDialog(id);
    }

    /**
     * Receives four match-setting flags.
     */
    public void setMatchSettingsValue(boolean enableLifeLine, boolean autoRotateStrike, boolean showStatProjectedScore,
                                      boolean externalOfficial) {

    }

    /**
     * Upload progress is not shown.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }

    /**
     * Animator listener whose callbacks all do nothing.
     */
    public class EmptyAnimatorListener implements Animator.AnimatorListener {
        public EmptyAnimatorListener() {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }

    /**
     * Handles the reply to a scoring request sent during verification. It leaves the topic, closes
     * the OTP dialog and, if the request was accepted, creates the match with the squads posted
     * again. Messages on other topics are ignored.
     */
    public class StartIndividualMatchBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The topic and message come from the broadcast extras.
            String topic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");
            // Only replies on a scoring-request topic are handled.
            if (topic.startsWith("scoringrequest-")) {
                Logger.d("scoringrequest msg " + msg);
                // One reply is enough, so the subscription ends at once.
                NorviRex.getApp().unSubscribeToTopic("scoringrequest-" + getMatchSubType(StartMatchActivityNew.this));

                // The OTP dialog is closed whatever the answer.
                if (otpFragment != null)
                    otpFragment.dismiss();

                try {
                    JSONObject jsonMessage = new JSONObject(msg);
                    // Acceptance is marked by "is_accept" equal to 1.
                    if (jsonMessage.optInt("is_accept") == 1) {
                        Utils.showToast(StartMatchActivityNew.this, jsonMessage.optString("message"), 2, true);
                        // Accepted requests go straight to match creation.
                        runCreateMatch(StartMatchActivityNew.this, true);
                    } else {
                        Utils.showToast(StartMatchActivityNew.this, jsonMessage.optString("message"), 1, true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }
}
