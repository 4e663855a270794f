/*
 * Collects the three opening players through TeamPlayerActivity results and keeps them across
 * recreation. On start, it writes the innings start time and the current inning to the local
 * database and launches MatchScoreCardActivity with every original extra plus the chosen sides and
 * players. onCreate must settle which MatchScore row bats before any picker opens, because the
 * pickers and startScoring all read batMatchScore and bowlMatchScore.
 * leaveScoringAfterChangeScorer is a separate exit that hands the match to another scorer instead
 * of starting to score.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;
import com.norvirex.norvirex.sync.SyncJobIntentService;

/**
 * Opens an innings: the scorer picks the striker, the non-striker (from the batting side's playing
 * squad) and the opening bowler (from the fielding side), then the scoring screen starts.
 * <p>
 * Started by TossActivity (first innings) and by MatchScoreCardActivity (next innings) with
 * "match", "team_A", "team_B", "bat_match_detail" and "bowl_match_detail". TossActivity always
 * passes team A's innings row as "bat_match_detail"; the innings numbers set at the toss say which
 * side really bats, so the row of the current inning is taken as the batting one.
 */
public class StartInningsActivity extends MultiLingualBaseActivity {

    /**
     * Request codes for the three pickers. onActivityResult uses them to decide which slot the
     * returned player fills, so they must stay distinct.
     */
    private static final int REQ_STRIKER = 1;
    private static final int REQ_NON_STRIKER = 2;
    private static final int REQ_BOWLER = 3;

    private Match match;
    private Team teamA;
    private Team teamB;
    /**
     * Set once in onCreate from the two incoming rows, possibly swapped. The batting row's team id
     * drives both batsman pickers, and its inning number is written back to the match in
     * startScoring.
     */
    private MatchScore batMatchScore;
    private MatchScore bowlMatchScore;
    /**
     * Null until picked. They are saved in onSaveInstanceState and restored in onCreate, so a
     * rotation does not lose a pick.
     */
    private Player striker;
    private Player nonStriker;
    private Player bowler;

    private TextView tvTitle, tvStriker, tvNonStriker, tvBowler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_innings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        match = intent.getParcelableExtra("match");
        teamA = intent.getParcelableExtra("team_A");
        teamB = intent.getParcelableExtra("team_B");
        MatchScore first = intent.getParcelableExtra("bat_match_detail");
        MatchScore second = intent.getParcelableExtra("bowl_match_detail");
        // Without the match or either innings row nothing can be resolved, so the screen closes at
        // once. teamA and teamB are not checked and are passed on as received.
        if (match == null || first == null || second == null) {
            finish();
            return;
        }
        // A current inning of zero or less is treated as the first. For example, a fresh match
        // with currentInning 0 gives inning 1.
        int inning = Math.max(1, match.getCurrentInning());
        // Swaps only when the second row alone belongs to the current inning. For example, when
        // team B bats first, the rows arrive as first = team A (inning 2) and second = team B
        // (inning 1), current inning 1, so team B's row becomes the batting one. If both rows or
        // neither match, the order passed in is kept.
        if (second.getInning() == inning && first.getInning() != inning) {
            batMatchScore = second;
            bowlMatchScore = first;
        } else {
            batMatchScore = first;
            bowlMatchScore = second;
        }
        // Restores the picks before showPlayers runs below, so the labels show the restored names
        // instead of the prompts.
        if (savedInstanceState != null) {
            striker = savedInstanceState.getParcelable("striker");
            nonStriker = savedInstanceState.getParcelable("non_striker");
            bowler = savedInstanceState.getParcelable("select_bowler");
        }

        tvTitle = findViewById(R.id.tvSiTitle);
        tvStriker = findViewById(R.id.tvSiStriker);
        tvNonStriker = findViewById(R.id.tvSiNonStriker);
        tvBowler = findViewById(R.id.tvSiBowler);
        tvTitle.setText(getString(R.string.start_innings_title, Utils.getTeamName(match, batMatchScore), inning));
        tvStriker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The striker picker excludes the current non-striker, and the non-striker picker
                // excludes the current striker, so the same batsman cannot be picked twice through
                // the pickers. The mode string goes to TeamPlayerActivity as its "select_bowler"
                // extra.
                pick(batMatchScore.getFkTeamId(), "PlayerSelectionOut", nonStriker, REQ_STRIKER);
            }
        });
        tvNonStriker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(batMatchScore.getFkTeamId(), "PlayerSelectionOut", striker, REQ_NON_STRIKER);
            }
        });
        tvBowler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bowler comes from the fielding side with nobody excluded.
                pick(bowlMatchScore.getFkTeamId(), "Select Bowler", null, REQ_BOWLER);
            }
        });
        ((Button) findViewById(R.id.btnSiStart)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScoring();
            }
        });
        showPlayers();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("striker", striker);
        outState.putParcelable("non_striker", nonStriker);
        outState.putParcelable("select_bowler", bowler);
    }

    /**
     * Any team id other than team A's gets team B's name. The current_inning extra comes from the
     * batting row, not from the match, because the match's inning is only updated in startScoring.
     */
    private void pick(int teamId, String mode, Player other, int requestCode) {
        Intent intent = new Intent(this, TeamPlayerActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("team_name", teamId == match.getFkATeamID() ? match.getTeamAName() : match.getTeamBName());
        intent.putExtra("select_bowler", mode);
        intent.putExtra("match_id", match.getPkMatchId());
        intent.putExtra("match", match);
        intent.putExtra("current_inning", batMatchScore.getInning());
        if (other != null) {
            intent.putExtra("exclude_player_id", other.getPkPlayerId());
        }
        startActivityForResult(intent, requestCode);
    }

    private void showPlayers() {
        tvStriker.setText(striker != null ? striker.getName() : getString(R.string.start_innings_pick_striker));
        tvNonStriker.setText(nonStriker != null ? nonStriker.getName() : getString(R.string.start_innings_pick_non_striker));
        tvBowler.setText(bowler != null ? bowler.getName() : getString(R.string.scoring_select_bowler));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no "Selected Player", leaves the current choice
        // untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Player player = data.getParcelableExtra("Selected Player");
        if (player == null) {
            return;
        }
        // An unknown request code changes no slot, but the labels are still refreshed.
        if (requestCode == REQ_STRIKER) {
            striker = player;
        } else if (requestCode == REQ_NON_STRIKER) {
            nonStriker = player;
        } else if (requestCode == REQ_BOWLER) {
            bowler = player;
        }
        showPlayers();
    }

    private void startScoring() {
        // In pair cricket the non-striker may stay empty. Otherwise all three players are required
        // before anything is written.
        boolean pair = Utils.isPairCricket(match);
        if (striker == null || (nonStriker == null && !pair) || bowler == null) {
            Utils.showToast(this, getString(R.string.start_innings_pick_all), Toast.LENGTH_LONG, true);
            return;
        }
        // Compares batsmen by player id, and only when a non-striker exists. This also catches a
        // pick restored from saved state that the picker exclusion did not see.
        if (nonStriker != null && striker.getPkPlayerId() == nonStriker.getPkPlayerId()) {
            Utils.showToast(this, getString(R.string.start_innings_same_batsman), Toast.LENGTH_LONG, true);
            return;
        }
        String now = Utils.getCurrentDateTime();
        // The start time is stored only while it is still empty, so reopening this screen for an
        // inning already under way keeps its original start time.
        if (Utils.isEmptyString(batMatchScore.getInningStartTime())) {
            batMatchScore.setInningStartTime(now);
            ContentValues cv = new ContentValues();
            cv.put(NorviRexContract.MatchScore.C_INNINGSTARTTIME, now);
            NorviRex.getApp().database.updateMatchInfo(batMatchScore.getPkMatchDetId(), cv);
        }
        // Persists the batting row's inning as the match's current inning. ResumeLiveScoreManager
        // later reads this value to find the last batting row when the match is resumed.
        match.setCurrentInning(batMatchScore.getInning());
        NorviRex.getApp().database.updateMatch(match.getPkMatchId(), match.getContentValueInning());

        Intent intent = new Intent(this, MatchScoreCardActivity.class);
        // Copies every original extra first. The putExtra calls that follow then overwrite
        // "match", the team extras and the innings rows with the resolved values.
        intent.putExtras(getIntent());
        intent.putExtra("match", match);
        intent.putExtra("team_A", teamA);
        intent.putExtra("team_B", teamB);
        intent.putExtra("bat_match_detail", batMatchScore);
        intent.putExtra("bowl_match_detail", bowlMatchScore);
        intent.putExtra("striker", striker);
        intent.putExtra("non_striker", nonStriker);
        intent.putExtra("select_bowler", bowler);
        startActivity(intent);
        Utils.activityChangeAnimationSlide(this, true);
        // Finishes after launching, so back from the scoring screen does not return here.
        finish();
    }

    /** Hands the match over to the scorer chosen in ChangeScorerDialogFragmentKt and leaves. */
    public void leaveScoringAfterChangeScorer(Player player, MatchOfficials matchOfficial) {
        // The scoring token is requested whether or not the device is online. The sync job, marked
        // as a change of scorer, is queued only when a network is available.
        MatchScoreCardActivity.requestScoringToken(this, match.getPkMatchId(), player, matchOfficial);
        if (Utils.isNetworkAvailable(this)) {
            Bundle bundle = new Bundle();
            bundle.putInt("match_id", match.getPkMatchId());
            bundle.putInt("teamId_A", match.getFkATeamID());
            bundle.putInt("teamId_B", match.getFkBTeamID());
            bundle.putInt("current_inning", batMatchScore.getInning());
            bundle.putBoolean("extra_is_change_scorer", true);
            bundle.putString("access_token", NorviRex.getApp().getAccessToken());
            Intent intent = new Intent(this, SyncJobIntentService.class);
            intent.putExtra("bundle", bundle);
            SyncJobIntentService.enqueueWork(this, intent);
        }
        // RESULT_OK tells the screen that started this one that scoring was handed over, as
        // opposed to the up button, which finishes with the default cancelled result.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
