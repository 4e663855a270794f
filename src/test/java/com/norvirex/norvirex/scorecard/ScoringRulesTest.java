package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.scorecardedit.ScoreboardGenerateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The scoring rules job 21 rests on: legal balls and overs, extras, who faces next, the chase and its end, pair cricket. */
@RunWith(DeviceRunner.class)
public class ScoringRulesTest {

    @Before
    public void signedIn() throws Exception {
        TestApp.signIn();
        MatchScoreCardActivity.overCompleteCheck = false;      // process-wide flag, left set by an earlier test's popup
    }

    @After
    public void popupFlagAsAFreshProcessHasIt() {
        MatchScoreCardActivity.overCompleteCheck = false;
    }

    @Test
    public void aWideIsAnExtraButNoLegalBallSoTheOverLastsOneDeliveryLonger() {
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        screen.findViewById(R.id.btnScRun1).performClick();                 // Sharma's single: Nair faces
        screen.displayRun("run_type_WIDE", "0", false, false, false);       // a wide, as its dialog hands it on
        for (int i = 0; i < 4; i++) {
            screen.findViewById(R.id.btnScRun0).performClick();
        }
        // six deliveries, five legal balls: the over goes on with the same bowler and ends
        assertEquals("Kumar", text(screen, R.id.tvScBowler));
        assertEquals("Nair *", text(screen, R.id.tvScStriker));
        assertEquals("0 (4)", text(screen, R.id.tvScStrikerScore));        // the wide was no ball faced
        screen.findViewById(R.id.btnScRun0).performClick();
        assertEquals(screen.getString(R.string.scoring_select_bowler), text(screen, R.id.tvScBowler));
        assertEquals("2/0", text(screen, R.id.tvScScore));
        MatchScore stored = NorviRex.database.getMatchScoreLastBat(ScoringMatch.MATCH, 1);
        assertEquals("1", stored.getOversPlayed());
        assertEquals(1, stored.getTotalExtra());
        InningBowlingDetail kumar = NorviRex.database.getInningBowling(ScoringMatch.TIGERS, ScoringMatch.MATCH, 1).get(0);
        assertEquals(2, kumar.getTotalRun());                               // the wide is the bowler's
        assertEquals("1", kumar.getTotalOver());
    }

    @Test
    public void runsRunOffExtrasChangeTheStrikeButABoundaryDoesNot() {
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        screen.displayRun("run_type_NB", "1", false, false, false);         // no-ball, Sharma runs one off the bat
        assertEquals("Nair *", text(screen, R.id.tvScStriker));
        screen.displayRun("run_type_LBW", "1", false, true, false);         // leg bye, one run
        assertEquals("Sharma *", text(screen, R.id.tvScStriker));
        screen.findViewById(R.id.btnScRun4).performClick();
        assertEquals("Sharma *", text(screen, R.id.tvScStriker));
        assertEquals("7/0", text(screen, R.id.tvScScore));
        assertEquals("5 (2)", text(screen, R.id.tvScStrikerScore));        // the no-ball was faced
        assertEquals("0 (1)", text(screen, R.id.tvScNonStrikerScore));     // leg byes are no runs of his
        assertEquals("0.2-0-6-0", text(screen, R.id.tvScBowlerFigures));   // leg byes not charged to the bowler
        assertEquals("0.2", NorviRex.database.getMatchScoreLastBat(ScoringMatch.MATCH, 1).getOversPlayed());
    }

    @Test
    public void theMatchSettingsForWidesAreAppliedOnTheScoringScreen() {
        Intent start = ScoringMatch.afterToss();
        // as MatchSettingsActivityKt / StartMatchActivityNew store the match's rules: a wide is worth 2 and is a legal ball
        PreferenceUtil prefs = PreferenceUtil.getInstance(NorviRex.getApp(), AppConstants.APP_PREF);
        prefs.putInteger("pref_wide_ball_runs-" + ScoringMatch.MATCH, 2);
        prefs.putBoolean("pref_wide_ball_legal_ball-" + ScoringMatch.MATCH, true);
        try {
            MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, start).setup().get();
            screen.displayRun("run_type_WIDE", "0", false, false, false);
            assertEquals("2/0", text(screen, R.id.tvScScore));
            assertEquals(1, NorviRex.database.getMatchScoreLastBat(ScoringMatch.MATCH, 1).getBallsPlayed());
        } finally {
            // the preference wrapper outlives the test's application: leave the match with the default rules
            prefs.removePreference("pref_wide_ball_runs-" + ScoringMatch.MATCH);
            prefs.removePreference("pref_wide_ball_legal_ball-" + ScoringMatch.MATCH);
        }
    }

    @Test
    public void scoringResumedAfterAnOverChangesEndsAndAsksForAnotherBowler() {
        MatchScoreCardActivity first = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        for (int i = 0; i < 6; i++) {
            first.findViewById(R.id.btnScRun0).performClick();
        }
        MatchScoreCardActivity resumed = Robolectric.buildActivity(MatchScoreCardActivity.class,
                new Intent().putExtra("match_id", ScoringMatch.MATCH)).setup().get();
        assertEquals("Nair *", text(resumed, R.id.tvScStriker));
        ShadowActivity.IntentForResult picker = shadowOf(resumed).getNextStartedActivityForResult();
        assertEquals(TeamPlayerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(ScoringMatch.TIGERS, picker.intent.getIntExtra("teamId", 0));
        assertEquals(2001, picker.intent.getIntExtra("exclude_player_id", 0));  // Kumar may not bowl two in a row
    }

    @Test
    public void theChasingSideIsShownWhatItNeedsAndReachingTheTargetEndsTheMatch() {
        Intent start = ScoringMatch.afterToss();
        ContentValues firstInnings = new ContentValues();
        firstInnings.put(NorviRexContract.MatchScore.C_TOTALRUN, 5);
        NorviRex.database.updateMatchInfo(NorviRex.database.getMatchScoreLastBat(ScoringMatch.MATCH, 1).getPkMatchDetId(), firstInnings);
        ContentValues secondInnings = new ContentValues();
        secondInnings.put(NorviRexContract.MatchMaster.C_CURRENTINNING, 2);
        NorviRex.database.updateMatch(ScoringMatch.MATCH, secondInnings);
        start.putExtra("bat_match_detail", NorviRex.database.getMatchScoreLastBat(ScoringMatch.MATCH, 2))
                .putExtra("striker", ScoringMatch.player(2001))
                .putExtra("non_striker", ScoringMatch.player(2002))
                .putExtra("select_bowler", ScoringMatch.player(1001));
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, start).setup().get();
        assertEquals("Tigers", text(screen, R.id.tvScTeamName));
        assertEquals(screen.getString(R.string.scoring_need_format, 6, 12), text(screen, R.id.tvScTarget));
        screen.findViewById(R.id.btnScRun4).performClick();
        assertEquals(screen.getString(R.string.scoring_need_format, 2, 11), text(screen, R.id.tvScTarget));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("end_match"));
        screen.findViewById(R.id.btnScRun2).performClick();
        assertEquals("6/0", text(screen, R.id.tvScScore));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("end_match"));
    }

    @Test
    public void pairCricketTakesTheRunsForAWicketAsItsSettingsSay() {
        Intent start = ScoringMatch.afterToss();
        ContentValues pair = new ContentValues();
        pair.put(NorviRexContract.MatchMaster.C_MATCHTYPE, "Pair Cricket");
        NorviRex.database.updateMatch(ScoringMatch.MATCH, pair);
        // as MatchSettingsActivityKt stores them: no bonus runs, a wicket costs 5 and gives the fielding side 2
        PreferenceUtil prefs = PreferenceUtil.getInstance(NorviRex.getApp(), AppConstants.APP_PREF);
        prefs.putInteger("kay_run_loose-" + ScoringMatch.MATCH, 5);
        prefs.putInteger("kay_run_gain-" + ScoringMatch.MATCH, 2);
        try {
            MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, start).setup().get();
            screen.findViewById(R.id.btnScRun4).performClick();             // no bonus-run dialog: stored at once
            assertEquals("4/0", text(screen, R.id.tvScScore));
            screen.findViewById(R.id.btnScOut).performClick();
            Player sharma = ScoringMatch.player(1001);
            PlayerBattingInfo bowled = new PlayerBattingInfo();
            bowled.setFkDismissTypeId(1);
            sharma.setBattingInfo(bowled);
            // Sharma bowled, as the how-out screen hands it back
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("out_type", "bowled").putExtra("dismissed_batsman", sharma));
            assertEquals("-1/1", text(screen, R.id.tvScScore));
            assertEquals(2, NorviRex.database.getMatchScoreLastBat(ScoringMatch.MATCH, 2).getTotalRun());
        } finally {
            prefs.removePreference("kay_run_loose-" + ScoringMatch.MATCH);
            prefs.removePreference("kay_run_gain-" + ScoringMatch.MATCH);
        }
    }

    /**
     * Pair cricket: the striker bowled on the over's sixth ball comes back from the how-out screen with no one new; the
     * batsman picked next takes the empty end, and his partner, who faces the next over, stays in (the pick took the
     * partner's place, and he was gone from the crease).
     */
    @Test
    public void theBatsmanPickedAfterAWicketOnTheOversLastBallJoinsHisPartner() {
        Intent start = ScoringMatch.afterToss();
        ContentValues pair = new ContentValues();
        pair.put(NorviRexContract.MatchMaster.C_MATCHTYPE, "Pair Cricket");
        NorviRex.database.updateMatch(ScoringMatch.MATCH, pair);
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, start).setup().get();
        for (int i = 0; i < 5; i++) {
            screen.findViewById(R.id.btnScRun0).performClick();
        }
        screen.findViewById(R.id.btnScOut).performClick();
        ShadowActivity.IntentForResult howOut = shadowOf(screen).getNextStartedActivityForResult();
        OutHowActivity outHow = Robolectric.buildActivity(OutHowActivity.class, howOut.intent).setup().get();
        outHow.findViewById(com.norvirex.andhra.R.id.btnBowled).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.andhra.R.id.btnAction).performClick();     // Sharma bowled
        shadowOf(screen).receiveResult(howOut.intent, shadowOf(outHow).getResultCode(), shadowOf(outHow).getResultIntent());
        assertEquals("0/1", text(screen, R.id.tvScScore));

        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TeamPlayerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", ScoringMatch.player(1003)));      // Rao
        assertEquals("Nair *", text(screen, R.id.tvScStriker));
        assertEquals("Rao", text(screen, R.id.tvScNonStriker));
    }

    /**
     * Penalty runs added on the scoring screen count in the fall of wickets when the innings' scorecard is generated for an
     * edit (the note kept its over only in its ball column, not in its data, and generating the scorecard threw).
     */
    @Test
    public void penaltyRunsAddedWhileScoringCountInTheGeneratedFallOfWickets() throws Exception {
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        screen.findViewById(R.id.btnScRun4).performClick();
        shadowOf(screen).clickMenuItem(3);     // Penalty runs: 5 to the Lions, after the first ball
        shadowOf(Looper.getMainLooper()).idle();
        View penalty = screen.getSupportFragmentManager().findFragmentByTag("penalty").requireView();
        ((TextView) penalty.findViewById(R.id.etRuns)).setText("5");
        penalty.findViewById(R.id.viewTeamA).performClick();
        penalty.findViewById(R.id.btnOk).performClick();
        screen.findViewById(R.id.btnScOut).performClick();
        Player sharma = ScoringMatch.player(1001);
        PlayerBattingInfo bowled = new PlayerBattingInfo();
        bowled.setFkDismissTypeId(1);
        sharma.setBattingInfo(bowled);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("out_type", "bowled").putExtra("dismissed_batsman", sharma));

        new ScoreboardGenerateManager(ScoringMatch.MATCH, 2, false, 1).generateAllFallOfWickets();
        assertEquals(9, NorviRex.database.getSyncDataOfFallOfWicket(ScoringMatch.MATCH, 1).getJSONObject(0).getInt("run"));     // the 4 and the 5
    }

    private static String text(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
