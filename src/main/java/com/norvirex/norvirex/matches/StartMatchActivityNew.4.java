package com.norvirex.norvirex.matches;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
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
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

/**
 * Match setup screen. It walks the user through match details, then team A's squad, then team B's
 * squad, under progressCount.
 */
public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks, DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {

    @BindView(com.norvirex.andhra.R.id.btnNext)
    Button btnNext;
    @BindView(R.id.cvTeamA)
    CircleImageView cvTeamA;
    @BindView(R.id.cvTeamA1)
    CircleImageView cvTeamA1;
    @BindView(R.id.cvTeamB)
    CircleImageView cvTeamB;
    @BindView(R.id.cvTeamB1)
    CircleImageView cvTeamB1;
    @BindView(com.norvirex.andhra.R.id.edtCityTown)
    EditText edtCityTown;
    @BindView(R.id.edtGround)
    EditText edtGround;
    @BindView(R.id.etBalls)
    EditText etBalls;
    @BindView(com.norvirex.andhra.R.id.etDateOrTime)
    EditText etDateTime;
    @BindView(com.norvirex.andhra.R.id.etOvers)
    EditText etOvers;
    @BindView(com.norvirex.andhra.R.id.etOversLimit)
    EditText etOversLimit;
    @BindView(com.norvirex.andhra.R.id.etOversPair)
    EditText etOversPair;
    @BindView(R.id.imgCaptainTeamA)
    CircleImageView imgCaptainTeamA;
    @BindView(R.id.imgCaptainTeamA1)
    CircleImageView imgCaptainTeamA1;
    @BindView(R.id.imgCaptainTeamB)
    CircleImageView imgCaptainTeamB;
    @BindView(R.id.imgCaptainTeamB1)
    CircleImageView imgCaptainTeamB1;
    @BindView(R.id.imgPlusA)
    ImageView imgPlusA;
    @BindView(R.id.imgPlusA1)
    ImageView imgPlusA1;
    @BindView(R.id.imgPlusB)
    ImageView imgPlusB;
    @BindView(R.id.imgPlusB1)
    ImageView imgPlusB1;
    @BindView(com.norvirex.andhra.R.id.imgTeamA)
    CircleImageView imgTeamA;
    @BindView(R.id.imgTeamA1)
    CircleImageView imgTeamA1;
    @BindView(com.norvirex.andhra.R.id.imgTeamB)
    CircleImageView imgTeamB;
    @BindView(R.id.imgTeamB1)
    CircleImageView imgTeamB1;
    @BindView(com.norvirex.andhra.R.id.rbLeather)
    RadioButton rbLeather;
    @BindView(com.norvirex.andhra.R.id.rbOther)
    RadioButton rbOther;
    @BindView(com.norvirex.andhra.R.id.rbTennis)
    RadioButton rbTennis;
    @BindView(com.norvirex.andhra.R.id.tvTeamA)
    TextView tvTeamA;
    @BindView(R.id.tvTeamA1)
    TextView tvTeamA1;
    @BindView(R.id.tvTeamASquad)
    TextView tvTeamASquad;
    @BindView(R.id.tvTeamASquad1)
    TextView tvTeamASquad1;
    @BindView(com.norvirex.andhra.R.id.tvTeamB)
    TextView tvTeamB;
    @BindView(R.id.tvTeamB1)
    TextView tvTeamB1;
    @BindView(R.id.tvTeamBSquad)
    TextView tvTeamBSquad;
    @BindView(R.id.tvTeamBSquad1)
    TextView tvTeamBSquad1;
    public Match match;

    public Team teamA;
    public Team teamB;
    public Player captainTeamA;
    public Player captainTeamB;
    public ArrayList<Player> teamAPlayers;
    public ArrayList<Player> teamBPlayers;
    /**
     * Team B counterparts of these ids live in captainId (captain), errorCount (keeper) and
     * selectedIndex (substitute). Team A's substitute id is kept in ballsInOver. Each is passed
     * under the same extra key as its team A twin.
     */
    public int captainIdTeamA = 0;
    public int captainId = 0;
    /**
     * Step of btnNext: 0 creates or updates the match, 1 saves team A's playing squad, 2 saves
     * team B's. Any other value only logs the analytics event.
     */
    public int progressCount = 0;
    public int ballsInOver = 0;
    public int errorCount = 0;
    public int selectedIndex = 0;
    public int keeperIdTeamA = 0;
    public boolean finishOnDone = false;
    public boolean openOfficialSelection = false;
    public Dialog progressDialog;
    public String extraInfo;
    public boolean isResumeScore = false;
    public boolean isCloneMatch = false;
    public boolean abandonDialogShown = false;
    public boolean isDataChanged = false;
    public int cityId;
    public int groundId;
    public int tournamentId;
    public int selectedOption;
    public ArrayList<Ground> grounds = new ArrayList<>();




    /**
     * A city id of 0 means no city is chosen, and nothing is loaded.
     */
    public final void loadGrounds(int selectedCityId) {
        if (selectedCityId != 0) {
            grounds = NorviRex.getApp().database.getGrounds(selectedCityId);
            String[] groundNameList = new String[grounds.size()];
            for (int i = 0; i < grounds.size(); i++) {
                groundNameList[i] = grounds.get(i).getGroundName();
                // Names are compared trimmed and ignoring case, and the last match sets groundId.
                // If no name matches, groundId keeps its earlier value.
                if (edtGround.getText().toString().trim().equalsIgnoreCase(grounds.get(i).getGroundName())) {
                    groundId = grounds.get(i).getPkGroundId();

                }
            }
            // An empty ground field is filled from the known id, so a preset ground still shows
            // its name.
            if (Utils.isEmptyString(edtGround.getText().toString()) && groundId > 0) {
                edtGround.setText(NorviRex.getApp().database.getGroundFromId(groundId));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.raw_autocomplete_city_item, groundNameList);
        }
    }



    public final void refreshTeamSetup() {

        populateTeamAHeader();
        populateTeamBHeader();

        fillMatchDetails();
        // Resetting to 0 makes the next btnNext go through the create or update step again before
        // any squad is saved.
        progressCount = 0;

        // The substitute is remembered by id and taken out of the playing list
        if (teamAPlayers.size() > 0) {
            int removePosition = -1;
            for (int i = 0; i < teamAPlayers.size(); i++) {
                Player p = teamAPlayers.get(i);
                if (p.isSubstitute()) {
                    ballsInOver = p.getPkPlayerId();
                    removePosition = i;
                }
                // The last flagged keeper wins. If no player is flagged, keeperIdTeamA keeps its
                // earlier value.
                if (p.getIsWicketKeeper() == 1) {
                    keeperIdTeamA = p.getPkPlayerId();
                }
            }
            if (removePosition != -1)
                teamAPlayers.remove(removePosition);

            Logger.d("teamAKeeperID " + keeperIdTeamA);
            // The count shown is taken after the substitute is removed, so a list of 12 with one
            // substitute shows "Squad (11)".
            tvTeamASquad.setText("Squad (" + teamAPlayers.size() + ")");
            tvTeamASquad1.setText("Squad (" + teamAPlayers.size() + ")");
        } else {
            tvTeamASquad.setText(getString(R.string.select_squad));
            tvTeamASquad1.setText(getString(R.string.select_squad));
        }

        if (teamBPlayers.size() > 0) {
            int removePosition = -1;
            for (int i = 0; i < teamBPlayers.size(); i++) {
                Player p = teamBPlayers.get(i);
                if (p.isSubstitute()) {
                    // selectedIndex holds team B's substitute id. It travels as
                    // extra_substitute_id and into addPlayingSquad.
                    selectedIndex = p.getPkPlayerId();
                    removePosition = i;
                }
                if (p.getIsWicketKeeper() == 1) {
                    // errorCount holds team B's keeper id, and it is sent as the keeper for team
                    // B.
                    errorCount = p.getPkPlayerId();
                }
            }
            if (removePosition != -1)
                teamBPlayers.remove(removePosition);
            Logger.d("teamBKeeperID " + errorCount);
            tvTeamBSquad.setText("Squad (" + teamBPlayers.size() + ")");
            tvTeamBSquad1.setText("Squad (" + teamBPlayers.size() + ")");
        } else {
            tvTeamBSquad.setText(getString(R.string.select_squad));
            tvTeamBSquad1.setText(getString(R.string.select_squad));
        }

        // A captain id changes only when a captain object is present. Otherwise the previous id
        // stays.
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
            captainId = captainTeamB.getPkPlayerId();
            if (captainTeamB.getPhoto() != null) {
                Utils.setImageFromUrl(this, captainTeamB.getPhoto(), imgCaptainTeamB, true, true, -1, false, null, "s", "user_profile/");
                Utils.setImageFromUrl(this, captainTeamB.getPhoto(), imgCaptainTeamB1, true, true, -1, false, null, "s", "user_profile/");

            } else {
                imgCaptainTeamB.setImageResource(R.drawable.about);
                imgCaptainTeamB1.setImageResource(R.drawable.about);
            }

        }

        // The flag is true only when a match object already exists.
        getCreateMatchFormData(match != null);
    }




    /**
     * Abandoning needs a reason. With an empty reason, the dialog stays open and the error bar is
     * shown.
     */
    public final void showAbandonMatchDialog() {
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

                if (!Utils.isEmptyString(edtReason.getText().toString())) {
                    d.dismiss();

                    // The match is saved with the status "Abandoned" and the typed reason.
                    saveMatchOptions(StartMatchActivityNew.this, "Abandoned", edtReason.getText().toString(), null);
                } else {
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this, getString(R.string.msg_match_abandon));
                }
            }
        });

        d.show();
    }




    /**
     * Requires teamA to be non-null. Each header view has a twin with suffix 1, and both are
     * always set alike.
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

        // Players are fetched only when the local database has none for this team.
        if (NorviRex.getApp().database.getPlayersFromTeamId(teamA.getPk_teamID()).size() == 0) {
            loadTeamPlayers(teamA);
        }
        // The verify layout is shown only once both teams are set.
        if (teamB != null)
            switchToVerifyLayout();
    }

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

        if (NorviRex.getApp().database.getPlayersFromTeamId(teamB.getPk_teamID()).size() == 0) {
            loadTeamPlayers(teamB);
        }
        // Same rule as team A: both teams must be present.
        if (teamA != null)
            switchToVerifyLayout();
    }

    /**
     * The ground field is bound here too, so tapping it validates and may create the match.
     * openOfficialSelection stays true until btnNext clears it.
     */
    @OnClick({R.id.btnStartMatch, R.id.btnMatchOfficial, R.id.layoutSectionBottom6, R.id.edtGround})
    public void btnMatchOfficial(View view) {
        openOfficialSelection = true;
        Utils.hideKeyboard(this, edtGround);
        if (!validateMatchDetails()) {
            return;
        }
        // The officials screen needs a saved match id. Until one exists, this path only creates or
        // updates the match, and only while progressCount is 0.
        if (match == null || match.getPkMatchId() == 0) {
            if (progressCount == 0) {
                if (isResumeScore) {
                    updateMatchDetails(true);
                } else {
                    checkUserCreateMatch(teamA.getPk_teamID(), teamB.getPk_teamID(), tournamentId, true);
                }
            }
        } else {
            Intent matchOfficialIntent = new Intent(this, MatchOfficialSelectionActivity.class);
            matchOfficialIntent.putExtra("match_id", match.getPkMatchId());
            matchOfficialIntent.putExtra("extra_ground_id", match.getFkGroundId());
            matchOfficialIntent.putExtra("tournament_id", tournamentId);
            matchOfficialIntent.putExtra("extra_is_live_streaming", view.getId() == R.id.ivLiveStreamer);
            // Request code 10 identifies the officials result.
            startActivityForResult(matchOfficialIntent, 10);
            Utils.activityChangeAnimationSlide(this, true);
        }
    }

    @OnClick(R.id.btnNext)
    public void btnNext(View view) {
        finishOnDone = false;
        openOfficialSelection = false;
        Utils.hideKeyboard(this, edtGround);
        if (!validateMatchInputs()) {
            return;
        }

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
            // Team A is saved at index 0 and team B at index 1. Each sends its own captain, keeper
            // and substitute ids, built in refreshTeamSetup.
            addPlayingSquad(Utils.showProgress(StartMatchActivityNew.this, true), 0, teamA.getPk_teamID(), captainIdTeamA, keeperIdTeamA, ballsInOver, teamAPlayers);

        } else if (progressCount == 2) {
            addPlayingSquad(Utils.showProgress(StartMatchActivityNew.this, true), 1, teamB.getPk_teamID(), captainId, errorCount, selectedIndex, teamBPlayers);
        }

        // Analytics failures are caught so they never stop the match flow. The type is TOURNAMENT
        // only when tournamentId is positive.
        try {
            FirebaseHelper.getInstance(this).logEvent("start_a_match_toss_button", "TYPE", tournamentId > 0 ? "TOURNAMENT" : "INDIVIDUAL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Request codes 3 and 4 tell the team A and team B squad results apart. The squad list travels
     * under selected_team_a or selected_team_b.
     */
    @OnClick({R.id.layPlayingSquadForTeamA, R.id.btnEditADetails})
    public void btnPlayingSquadForTeamA(View view) {
        if (teamA == null) {
            return;
        }

        Logger.d("captain_id START SQUAD " + captainIdTeamA);
        Intent createTeamActivityIntent = new Intent(this, PlayingSquadActivityNew.class);
        createTeamActivityIntent.putExtra("selected_team_name", teamA);
        createTeamActivityIntent.putParcelableArrayListExtra("selected_team_a", teamAPlayers);
        createTeamActivityIntent.putExtra("captain_id", captainIdTeamA);
        createTeamActivityIntent.putExtra("extra_keeper_id", keeperIdTeamA);
        createTeamActivityIntent.putExtra("extra_substitute_id", ballsInOver);
        startActivityForResult(createTeamActivityIntent, 3);
        Utils.activityChangeAnimationSlide(this, true);
    }

    @OnClick({R.id.layPlayingSquadForTeamB, R.id.btnEditBDetails})
    public void btnPlayingSquadForTeamB(View view) {
        if (teamB == null) {
            return;
        }
        Intent createTeamActivityIntent = new Intent(this, PlayingSquadActivityNew.class);
        createTeamActivityIntent.putExtra("selected_team_name", teamB);
        createTeamActivityIntent.putParcelableArrayListExtra("selected_team_b", teamBPlayers);
        createTeamActivityIntent.putExtra("captain_id", captainId);
        createTeamActivityIntent.putExtra("extra_keeper_id", errorCount);
        createTeamActivityIntent.putExtra("extra_substitute_id", selectedIndex);
        startActivityForResult(createTeamActivityIntent, 4);
        Utils.activityChangeAnimationSlide(this, true);
    }


    /**
     * Requires match to be non-null. City, ground and date fields are overwritten from it.
     */
    public final void fillMatchDetails() {
        Logger.d("match.getOvers() " + match.getOvers());
        Logger.d("match.getPitchType() " + match.getPitchType());
        etOvers.setText(match.getOvers());
        etBalls.setText(String.valueOf(match.getBalls()));

        // Per-bowler and per-pair limits are shown only when positive. Otherwise the field keeps
        // its current text.
        if (match.getOversPerBowler() > 0) {
            etOversLimit.setText(String.valueOf(match.getOversPerBowler()));
        }

        if (match.getOversPerPair() > 0) {
            etOversPair.setText(String.valueOf(match.getOversPerPair()));
        }

        // Puts the cursor after the overs text.
        etOvers.setSelection(etOvers.getText().toString().length());
        cityId = match.getFkCityId();
        groundId = match.getFkGroundId();
        grounds = NorviRex.getApp().database.getGrounds(cityId);

        edtCityTown.setText(NorviRex.getApp().database.getCityFromId(cityId));
        edtGround.setText(NorviRex.getApp().database.getGroundFromId(match.getFkGroundId()));
        // A cloned match keeps the date field as it is, so a new date can be picked.
        if (!isCloneMatch) {
            // Converts the stored "yyyy-MM-dd'T'HH:mm:ss" form to the "EE, MMM dd yyyy hh:mm a"
            // display form.
            etDateTime.setText(Utils.changeDateformate(match.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "EE, MMM dd yyyy hh:mm a"));
        }

        extraInfo = match.getPitchType();

        // Ball type is matched ignoring case. An unknown value leaves every radio button
        // unchanged.
        if (match.getBallType().equalsIgnoreCase("TENNIS")) {
            rbTennis.setChecked(true);
        } else if (match.getBallType().equalsIgnoreCase("LEATHER")) {
            rbLeather.setChecked(true);
        } else if (match.getBallType().equalsIgnoreCase("OTHER")) {
            rbOther.setChecked(true);
        }

        // The last ground sync time defaults to 0 when it has never been stored.
        syncGrounds(null, null, PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getLong("sync_ground_date_time", 0), cityId);
    }



    @Override
    public void callScoreBoardActivity(int requestCode, NewsFeed.Match matchDetail, MultipleMatchItem multipleMatchItem) {
        // On resume, the batting team becomes teamA and the bowling team becomes teamB.
        // isResumeScore is set before loading squads, so later saves take the update path.
        this.match = ResumeLiveScoreManager.match;
        this.teamA = ResumeLiveScoreManager.teamBating;
        this.teamB = ResumeLiveScoreManager.teamBowling;
        isResumeScore = true;
        loadSquadsAndCaptains();
        Utils.hideProgress(progressDialog);
    }


}
