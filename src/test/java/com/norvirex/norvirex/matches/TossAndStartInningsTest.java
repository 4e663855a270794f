/*
 * Drives the toss screen and then the innings-start screen under Robolectric, and checks what each
 * one sends, stores and passes on. The first test picks a toss winner and a choice, then reads
 * three things: the recorded toss request, the local match row and the Intent for the innings
 * screen. It then builds the innings screen from that same Intent, fills its three player slots
 * through pick, and checks the Intent for the scoring screen. The second test opens the coin flip
 * from the toss screen and, after each of four taps, compares the shown label with the face the
 * coin's drawable came from.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.insights.CoinFlipActivityKt;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 20: Tigers win the toss and bowl, the server takes the toss, and the innings opens with Lions batting; the virtual toss names the face its coin lands on. */
@RunWith(DeviceRunner.class)
public class TossAndStartInningsTest {

    /**
     * Tigers (id 22) are tapped as toss winner and bowling is chosen, so the request should name
     * 22 with "field" and the stored match should have Lions (id 11) batting first.
     */
    @Test
    public void tossWinnerBowlsAndTheOtherSideOpensTheInnings() throws Exception {
        TestApp.signIn();
        // The recorder is installed before the toss screen exists, so the call made on Play is
        // captured; api.last gives the arguments of the latest call with that name, and index 2 is
        // read as the request.
        ApiRecorder api = ApiRecorder.install();
        Team lions = new Team(11, "Lions");
        Team tigers = new Team(22, "Tigers");
        // The match is stored locally under id 601 because the test later reads the same row back
        // by that id.
        Match match = NorviRex.database.insertNewMatch(601, "Limited Overs", "Tennis", "Rough", "10", 1, 1,
                "2026-12-14 10:00:00", TestApp.USER_ID, "2026-12-14 10:00:00", 1, lions, tigers, 0, 0, 2, 0, 0, 0, 0);
        Intent start = new Intent().putExtra("selected_team_a", lions).putExtra("selected_team_b", tigers).putExtra("match", match);
        TossActivity toss = Robolectric.buildActivity(TossActivity.class, start).setup().get();
        toss.findViewById(R.id.rel_teamB).performClick();
        TestApp.idle();                                   // a tap right after another is dropped
        toss.findViewById(R.id.rel_child_bowl).performClick();
        TestApp.idle();
        toss.findViewById(R.id.btnPlay).performClick();

        Intent next = TestApp.nextStartedActivity();
        // The comparison is on the JSON text, so key order and the absence of spaces matter;
        // elected_to is "field" because bowling was chosen.
        assertEquals("{\"match_id\":601,\"toss_win_team_id\":22,\"elected_to\":\"field\"}",
                api.last("updateTossDetails")[2].toString());
        assertEquals(StartInningsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("match_sync_ball", 0));          // the server's setting
        assertEquals(1, ((MatchScore) next.getParcelableExtra("bat_match_detail")).getInning());
        Match stored = NorviRex.database.getMatch(601);
        assertEquals(22, stored.getFkTossWonTeamID());
        // Lions (11) bat first because the toss winner, Tigers (22), chose to field.
        assertEquals(11, stored.getFkBatFirstTeamID());
        assertEquals(2, NorviRex.database.getScoreDataOfMatchDetail(601).size());

        // The innings screen is built from the very Intent the toss screen started, so it gets the
        // same batting detail and sync value checked above.
        StartInningsActivity innings = Robolectric.buildActivity(StartInningsActivity.class, next).setup().get();
        assertTrue(((TextView) innings.findViewById(R.id.tvSiTitle)).getText().toString().contains("Lions"));
        // Striker and non-striker must come from the batting side's picker (team 11) and the
        // bowler from the fielding side's (team 22); pick fails if a picker opens for the other
        // team.
        pick(innings, R.id.tvSiStriker, 11, 1001, "Sharma");
        pick(innings, R.id.tvSiNonStriker, 11, 1002, "Nair");
        pick(innings, R.id.tvSiBowler, 22, 2001, "Kumar");
        innings.findViewById(R.id.btnSiStart).performClick();

        Intent scoring = shadowOf(innings).getNextStartedActivity();
        assertEquals(MatchScoreCardActivity.class.getName(), scoring.getComponent().getClassName());
        assertEquals("Sharma", ((Player) scoring.getParcelableExtra("striker")).getName());
        assertEquals("Kumar", ((Player) scoring.getParcelableExtra("select_bowler")).getName());
        assertEquals(11, ((MatchScore) scoring.getParcelableExtra("bat_match_detail")).getFkTeamId());
        // A non-empty start time on innings 1 of match 601 shows that tapping Start saved the
        // innings start locally.
        assertTrue(NorviRex.database.getMatchScoreLastBat(601, 1).getInningStartTime().length() > 0);
    }

    /** The virtual toss: each tap of the coin reads out the face it lands on (the words named the other face). */
    @Test
    public void virtualTossNamesTheFaceTheCoinLandsOn() throws Exception {
        TestApp.signIn();
        Match match = NorviRex.database.insertNewMatch(601, "Limited Overs", "Tennis", "Rough", "10", 1, 1,
                "2026-12-14 10:00:00", TestApp.USER_ID, "2026-12-14 10:00:00", 1, new Team(11, "Lions"), new Team(22, "Tigers"), 0, 0, 2, 0, 0, 0, 0);
        Intent start = new Intent().putExtra("selected_team_a", new Team(11, "Lions")).putExtra("selected_team_b", new Team(22, "Tigers")).putExtra("match", match);
        TossActivity toss = Robolectric.buildActivity(TossActivity.class, start).setup().get();
        toss.findViewById(R.id.fabVirtualToss).performClick();
        Intent open = TestApp.nextStartedActivity();
        assertEquals(CoinFlipActivityKt.class.getName(), open.getComponent().getClassName());
        CoinFlipActivityKt flip = Robolectric.buildActivity(CoinFlipActivityKt.class, open).setup().get();
        ImageView coin = flip.findViewById(R.id.ivCoin);
        // Four flips are checked, so the label is compared after several landings and not only the
        // first.
        for (int tap = 0; tap < 4; tap++) {
            coin.performClick();
            for (int i = 0; i < 100; i++) {          // a second of frames: the coin spins and lands
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                AppScreen.frame(flip.getWindow().getDecorView());
            }
            // The expected text is taken from the drawable actually shown, so the check holds
            // whichever face lands; any drawable other than the tails one counts as heads.
            boolean tails = shadowOf(coin.getDrawable()).getCreatedFromResId() == R.drawable.tails;
            assertEquals(flip.getString(tails ? R.string.it_s_tail : R.string.it_s_head),
                    ((TextView) flip.findViewById(R.id.tvTitle)).getText().toString());
        }
    }

    /** Taps a player slot and answers the player picker it opens for the given side. */
    private static void pick(Activity screen, int slot, int teamId, int playerId, String name) {
        // The slot must start the picker for a result; the shadow then returns that same request
        // Intent with RESULT_OK, so the screen's result handling runs as if a player was chosen.
        screen.findViewById(slot).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TeamPlayerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(teamId, picker.intent.getIntExtra("teamId", 0));
        Player player = new Player();
        player.setPkPlayerId(playerId);
        player.setName(name);
        // Only id and name are set on the returned player, under the key "Selected Player"; that
        // is enough for the slot to show the name.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("Selected Player", player));
        assertEquals(name, ((TextView) screen.findViewById(slot)).getText().toString());
    }
}
