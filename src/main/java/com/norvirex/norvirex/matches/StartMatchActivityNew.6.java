package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.DateTimePicker;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.MatchSettingsActivityKt;
import com.norvirex.norvirex.scorecard.PhotoOrVideoUploadManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

/**
 * Screen for setting up a match between team A and team B: squads, captains, keepers and
 * substitutes for both sides, then a power play submit that routes to the next screen. Most
 * widgets come in pairs (name and name + "1") and both copies are kept in step.
 */
public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks, DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {
    public int tournamentId;
    public PhotoOrVideoUploadManager photoUploadManager;
    public SyncReceiver syncReceiver;
    public Match match;
    public int cityId;
    public int groundId;
    public String powerPlayData;
    @BindView(com.norvirex.norvirex.R.id.cvTeamA)
    CircleImageView cvTeamA;
    @BindView(com.norvirex.norvirex.R.id.cvTeamA1)
    CircleImageView cvTeamA1;
    public Team teamA;
    public Team teamB;
    public Player captainTeamA;
    @BindView(com.norvirex.norvirex.R.id.imgCaptainTeamA)
    CircleImageView imgCaptainTeamA;
    @BindView(com.norvirex.norvirex.R.id.imgCaptainTeamA1)
    CircleImageView imgCaptainTeamA1;
    @BindView(com.norvirex.norvirex.R.id.imgCaptainTeamB)
    CircleImageView imgCaptainTeamB;
    @BindView(com.norvirex.norvirex.R.id.imgCaptainTeamB1)
    CircleImageView imgCaptainTeamB1;
    @BindView(com.norvirex.norvirex.R.id.imgPlusA)
    ImageView imgPlusA;
    @BindView(com.norvirex.norvirex.R.id.imgPlusA1)
    ImageView imgPlusA1;
    @BindView(com.norvirex.andhra.R.id.imgTeamA)
    CircleImageView imgTeamA;
    @BindView(com.norvirex.norvirex.R.id.imgTeamA1)
    CircleImageView imgTeamA1;
    public Player captainTeamB;
    public ArrayList<Player> teamAPlayers;
    public ArrayList<Player> teamBPlayers;
    public String fromScreen;
    @BindView(com.norvirex.norvirex.R.id.layTeamB2)
    FrameLayout layTeamB2;
    public ShowcaseViewBuilder showcaseViewBuilder;
    @BindView(com.norvirex.andhra.R.id.tvTeamA)
    TextView tvTeamA;
    @BindView(com.norvirex.norvirex.R.id.tvTeamA1)
    TextView tvTeamA1;
    @BindView(com.norvirex.norvirex.R.id.tvTeamASquad)
    TextView tvTeamASquad;
    @BindView(com.norvirex.norvirex.R.id.tvTeamASquad1)
    TextView tvTeamASquad1;
    @BindView(com.norvirex.norvirex.R.id.tvTeamBSquad)
    TextView tvTeamBSquad;
    @BindView(com.norvirex.norvirex.R.id.tvTeamBSquad1)
    TextView tvTeamBSquad1;
    public int captainIdTeamA = 0;
    public int captainId = 0;
    public int progressCount = 0;
    public int keeperIdTeamA = 0;
    public int keeperIdTeamB = 0;
    public int substituteIdTeamA = 0;
    public int substituteIdTeamB = 0;
    public boolean finishOnDone = false;
    public boolean openOfficialSelection = false;
    public boolean isResumeScore = false;
    public boolean isCloneMatch = false;
    public boolean isScheduledMatchMenu = false;

    /**
     * Rebuilds both team sections from the local database for the current match. teamA, teamB and
     * match must be non-null. Passing -1 means there is no previous team, so nothing already
     * chosen is cleared.
     */
    public final void loadSquadsAndCaptains() {
        setupTeamASection(-1);
        showTeamB(-1);
        fillMatchDetails();

        progressCount = 0;

        // These lists include the substitute. It is taken out below so the shown squad size counts
        // playing members only.
        teamAPlayers = NorviRex.getApp().database.getPlayersFromTeamPlayingSquadWithSub(teamA.getPk_teamID(), match.getPkMatchId(), "", false);
        teamBPlayers = NorviRex.getApp().database.getPlayersFromTeamPlayingSquadWithSub(teamB.getPk_teamID(), match.getPkMatchId(), "", false);

        captainTeamA = NorviRex.getApp().database.getCaptainPlayer(match.getPkMatchId(), teamA.getPk_teamID());
        captainTeamB = NorviRex.getApp().database.getCaptainPlayer(match.getPkMatchId(), teamB.getPk_teamID());

        // Shared by both team loops, so it is reset before the team B loop.
        int subIndex = -1;
        /**
         * set squad for team A, taking out the substitute
         */
        if (teamAPlayers.size() > 0) {
            // Only the last substitute and the last keeper found are recorded. If more than one
            // player is flagged, the earlier ones stay in the list and their ids are overwritten.
            for (int i = 0; i < teamAPlayers.size(); i++) {
                Player team = teamAPlayers.get(i);
                if (team.isSubstitute()) {
                    substituteIdTeamA = team.getPkPlayerId();
                    subIndex = i;
                }

                // 1 is the keeper flag. Any other value leaves keeperIdTeamA as it was.
                if (team.getIsWicketKeeper() == 1) {
                    keeperIdTeamA = team.getPkPlayerId();
                }
            }

            // Removal by index happens after the loop so the indices stay valid while iterating.
            // For example, 12 players with one substitute shows "Squad (11)".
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
            // Without this reset, an index left over from team A would remove an unrelated player
            // from team B when team B has no substitute.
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

        // When no captain is stored, the ids and images keep their previous values rather than
        // being reset to 0.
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
            // captainId holds team B's captain; team A's is in captainIdTeamA.
            captainId = captainTeamB.getPkPlayerId();

            if (captainTeamB.getPhoto() != null) {
                Utils.setImageFromUrl(this, captainTeamB.getPhoto(), imgCaptainTeamB, true, true, -1, false, null, "s", "user_profile/");
                Utils.setImageFromUrl(this, captainTeamB.getPhoto(), imgCaptainTeamB1, true, true, -1, false, null, "s", "user_profile/");
            } else {
                imgCaptainTeamB.setImageResource(com.norvirex.norvirex.R.drawable.about);
                imgCaptainTeamB1.setImageResource(com.norvirex.norvirex.R.drawable.about);
            }
        }

        checkDeletePermission();
    }

    public void hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }
    }

    /**
     * Sends the stored power play JSON for this match, then picks the next screen by from (1, 2 or
     * 3). powerPlayData must parse to a JSON object. match_id and inning are added on top of it,
     * replacing any keys of the same name, and inning is always 1.
     */
    public final void submitPowerPlayDetail(int from) {
        JsonObject body = new Gson().fromJson(powerPlayData, JsonObject.class);
        body.addProperty("match_id", match.getPkMatchId());
        body.addProperty("inning", 1);

        Dialog progressDialog = Utils.showProgress(this, true);

        ApiCallManager.enqueue("submitPowerPlayDetail", NorviRex.apiClient.submitPowerPlayDataNew(Utils.udid(this), NorviRex.getApp().getAccessToken(), body), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // The response can arrive after the screen is closing, so no dialog or navigation
                // work is done then.
                if (StartMatchActivityNew.this.isFinishing()) {
                    return;
                }
                Utils.hideProgress(progressDialog);

                if (err != null) {
                    Logger.d("submitPowerPlayDetail err $err");
                    Utils.showToast(StartMatchActivityNew.this, err.getMessage(), 1, false);
                }

                Logger.d("submitPowerPlayDetail JSON $response!!.data");

                // Any from value other than 1, 2 or 3 only hides the dialog and stays on this
                // screen.
                switch (from) {
                    case 3:
                        // The official selection branch is checked first in every case. It is
                        // started for result with request code 10 and leaves this activity open,
                        // unlike the toss and settings branches.
                        if (openOfficialSelection) {
                            Intent nextScreenIntent = new Intent(StartMatchActivityNew.this, MatchOfficialSelectionActivity.class);
                            nextScreenIntent.putExtra("match_id", getMatch(StartMatchActivityNew.this).getPkMatchId());
                            nextScreenIntent.putExtra("extra_ground_id", getMatch(StartMatchActivityNew.this).getFkGroundId());
                            nextScreenIntent.putExtra("tournament_id", tournamentId);
                            StartMatchActivityNew.this.startActivityForResult(nextScreenIntent, 10);
                            Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                        } else if (finishOnDone) {
                            Utils.finishActivitySlide(StartMatchActivityNew.this);
                        } else if (isOfficialsFlag(StartMatchActivityNew.this)) {
                            openMatchOfficialFlow(StartMatchActivityNew.this);
                        } else if (isUploadFlag(StartMatchActivityNew.this)) {
                            openUploadFlow(StartMatchActivityNew.this);
                        } else if (isPhotoFlag(StartMatchActivityNew.this)) {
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
                            // Finishing here keeps back navigation from returning to setup once
                            // scoring has begun.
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
                    case 2:
                        if (openOfficialSelection) {
                            Intent nextScreenIntent = new Intent(StartMatchActivityNew.this, MatchOfficialSelectionActivity.class);
                            nextScreenIntent.putExtra("match_id", getMatch(StartMatchActivityNew.this).getPkMatchId());
                            nextScreenIntent.putExtra("extra_ground_id", getMatch(StartMatchActivityNew.this).getFkGroundId());
                            nextScreenIntent.putExtra("tournament_id", tournamentId);
                            StartMatchActivityNew.this.startActivityForResult(nextScreenIntent, 10);
                            Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                        } else {
                            StartMatchActivityNew.this.finish();
                        }
                        break;

                    case 1:
                        if (openOfficialSelection) {
                            Intent nextScreenIntent = new Intent(StartMatchActivityNew.this, MatchOfficialSelectionActivity.class);
                            nextScreenIntent.putExtra("match_id", getMatch(StartMatchActivityNew.this).getPkMatchId());
                            nextScreenIntent.putExtra("extra_ground_id", getMatch(StartMatchActivityNew.this).getFkGroundId());
                            nextScreenIntent.putExtra("tournament_id", tournamentId);
                            StartMatchActivityNew.this.startActivityForResult(nextScreenIntent, 10);
                            Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                        } else if (isOfficialsFlag(StartMatchActivityNew.this)) {
                            openMatchOfficialFlow(StartMatchActivityNew.this);
                        } else if (isUploadFlag(StartMatchActivityNew.this)) {
                            openUploadFlow(StartMatchActivityNew.this);
                        } else if (isPhotoFlag(StartMatchActivityNew.this)) {
                            photoUploadManager = new PhotoOrVideoUploadManager(StartMatchActivityNew.this, getMatch(StartMatchActivityNew.this).getPkMatchId(), false);
                            StartMatchActivityNew.this.selectImage();
                        } else if (isPlayerFlag(StartMatchActivityNew.this)) {
                            openPlayerSelectionFlow(StartMatchActivityNew.this);
                        } else {
                            StartMatchActivityNew.this.finish();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows the chosen team A. previousTeamId is the team shown before, or -1 on first load. If
     * the id differs, the old squad, captain, keeper and substitute are cleared. Returns without
     * change when teamA is null.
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

        // When the team has no players stored locally, they are fetched so a squad can be picked.
        ArrayList<Player> players = NorviRex.getApp().database.getPlayersFromTeamId(teamA.getPk_teamID());
        if (players.size() == 0) {
            loadTeamPlayers(teamA);
        }
        /**
         * team A changed: clear the previous team A squad and captain
         */
        if (previousTeamId != -1 && previousTeamId != teamA.getPk_teamID()) {
            teamAPlayers.clear();

            tvTeamASquad.setText(getString(com.norvirex.norvirex.R.string.select_squad));
            tvTeamASquad1.setText(getString(com.norvirex.norvirex.R.string.select_squad));

            captainTeamA = null;
            captainIdTeamA = 0;
            keeperIdTeamA = 0;
            substituteIdTeamA = 0;
            // Resource 0 removes the image instead of showing a placeholder.
            imgCaptainTeamA.setImageResource(0);
            imgCaptainTeamA1.setImageResource(0);
        }

        checkExistingMatch(teamA.getPk_teamID());

        // The verify layout is shown only once both teams are set, and not while resuming scoring.
        if (!isResumeScore && teamB != null) {
            switchToVerifyLayout();
        }
    }


    /**
     * Applies the team A squad returned by the squad selection screen. player_list and
     * player_captain must be present. Missing ids fall back to 0, the same value used for "none"
     * elsewhere in this class.
     */
    public final void loadSetupFromIntent(Intent in) {
        teamAPlayers = new ArrayList<>();
        teamAPlayers = in.getParcelableArrayListExtra("player_list");
        tvTeamASquad.setText("Squad (" + teamAPlayers.size() + ")");
        tvTeamASquad1.setText("Squad (" + teamAPlayers.size() + ")");

        captainIdTeamA = in.getIntExtra("captain_id", 0);
        keeperIdTeamA = in.getIntExtra("extra_keeper_id", 0);
        substituteIdTeamA = in.getIntExtra("extra_substitute_id", 0);

        Logger.d("captain_id START MATCH " + captainIdTeamA);
        captainTeamA = in.getParcelableExtra("player_captain");
        if (captainTeamA.getPhoto() != null) {
            Utils.setImageFromUrl(this, captainTeamA.getPhoto(), imgCaptainTeamA, true, true, -1, false, null, "s", "user_profile/");
            Utils.setImageFromUrl(this, captainTeamA.getPhoto(), imgCaptainTeamA1, true, true, -1, false, null, "s", "user_profile/");
        } else {
            imgCaptainTeamA.setImageResource(com.norvirex.norvirex.R.drawable.about);
            imgCaptainTeamA1.setImageResource(com.norvirex.norvirex.R.drawable.about);
        }

        // With team A done and no team B yet, the team B slot is animated to draw attention to it.
        if (teamB == null) {
            Utils.highlightViewScalAnimation(StartMatchActivityNew.this, layTeamB2);
        }
    }
}
