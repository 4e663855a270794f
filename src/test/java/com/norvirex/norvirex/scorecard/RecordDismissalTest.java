/*
 * Tests a caught dismissal from end to end across three screens, then checks what is stored. Each
 * screen is opened for a result: the scoring screen opens the how-out screen, which opens the
 * caught screen, which opens the player picker twice, first for the fielder from the bowling team
 * and then for the incoming batsman from the batting team. Robolectric does not carry results
 * between activities, so the test hands each result back up the chain by hand with receiveResult.
 * The checks cover the stored wicket ball, the row queued for sync, the batting row and the
 * scoring screen's display.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 22: the striker is caught by a chosen fielder, a new batsman comes in, and the wicket ball is stored. */
@RunWith(DeviceRunner.class)
public class RecordDismissalTest {

    @Test
    public void caughtOutIsStoredWithFielderAndNewBatsman() throws Exception {
        TestApp.signIn();
        MatchScoreCardActivity scoring = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        scoring.findViewById(R.id.btnScOut).performClick();
        ShadowActivity.IntentForResult howOut = shadowOf(scoring).getNextStartedActivityForResult();
        // Pressing Out must open the how-out screen for a result; its intent is kept so the answer
        // can later be routed back to this request.
        assertEquals(OutHowActivity.class.getName(), howOut.intent.getComponent().getClassName());

        OutHowActivity outHow = Robolectric.buildActivity(OutHowActivity.class, howOut.intent).setup().get();
        outHow.findViewById(com.norvirex.andhra.R.id.btnCaught).performClick();
        ShadowActivity.IntentForResult caughtScreen = shadowOf(outHow).getNextStartedActivityForResult();
        assertEquals(CaughtOutActivity.class.getName(), caughtScreen.intent.getComponent().getClassName());

        CaughtOutActivity caught = Robolectric.buildActivity(CaughtOutActivity.class, caughtScreen.intent).setup().get();
        // Picks the first batsman as the one dismissed; the stored dismiss player id of 1001 below
        // depends on this choice.
        caught.findViewById(com.norvirex.andhra.R.id.viewBatsman1).performClick();
        // Tapping the fielder slot opens the player picker, and it is limited to the bowling side.
        caught.findViewById(com.norvirex.andhra.R.id.viewFielder1).performClick();
        ShadowActivity.IntentForResult fielderPicker = shadowOf(caught).getNextStartedActivityForResult();
        assertEquals(TeamPlayerActivity.class.getName(), fielderPicker.intent.getComponent().getClassName());
        assertEquals(ScoringMatch.TIGERS, fielderPicker.intent.getIntExtra("teamId", 0));
        // Answers the picker as if a player had been chosen, under the same "Selected Player" key
        // the picker's result uses.
        shadowOf(caught).receiveResult(fielderPicker.intent, Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", ScoringMatch.player(2003)));      // Iyer
        // Confirming the catch then asks for the next batsman, this time from the batting side.
        caught.findViewById(com.norvirex.andhra.R.id.btn_out).performClick();
        ShadowActivity.IntentForResult batsmanPicker = shadowOf(caught).getNextStartedActivityForResult();
        assertEquals(ScoringMatch.LIONS, batsmanPicker.intent.getIntExtra("teamId", 0));
        shadowOf(caught).receiveResult(batsmanPicker.intent, Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", ScoringMatch.player(1003)));      // Rao

        // the results travel back: caught screen -> how-out screen -> scoring screen
        Intent caughtResult = shadowOf(caught).getResultIntent();
        // Passes the caught screen's result code and intent to the how-out screen, which sets its
        // own result with an out_type that names the kind of dismissal.
        shadowOf(outHow).receiveResult(caughtScreen.intent, shadowOf(caught).getResultCode(), caughtResult);
        assertEquals("caught_out", shadowOf(outHow).getResultIntent().getStringExtra("out_type"));
        // The last hop back reaches the scoring screen, which records the wicket ball; the
        // database checks only hold after this call.
        shadowOf(scoring).receiveResult(howOut.intent, shadowOf(outHow).getResultCode(), shadowOf(outHow).getResultIntent());

        BallStatistics wicket = NorviRex.database.getLastBall(ScoringMatch.MATCH);
        assertEquals(1, wicket.getIsOut());
        // These tests fix the caught dismissal type id at 2, while a catch by the bowler is stored
        // as 4.
        assertEquals(2, wicket.getFkDismissTypeID());
        assertEquals(1001, wicket.getFkDismissPlayerID());
        // the row sent to the server names the catcher
        JSONObject synced = NorviRex.database.getSyncDataOfBallStatistics(ScoringMatch.MATCH, 1).getJSONObject(0);
        // The first row queued for sync must carry the catcher's id in the fielder column, not
        // only the dismissed batsman's id.
        assertEquals(2003, synced.getInt(NorviRexContract.BallByBallStatistic.C_FK_DAP1_PLAYERID));
        // and the scorecard's batting row names him too
        assertEquals(2003, NorviRex.database.getOldMatchPlayerBatData(ScoringMatch.MATCH, 1).get(0).getFkDAP1PlayerId());
        // The score reads zero runs for one wicket, since the wicket came off the first ball with
        // no runs scored.
        assertEquals("0/1", ((TextView) scoring.findViewById(R.id.tvScScore)).getText().toString());
        // The incoming batsman takes strike, which the star after his name marks.
        assertEquals("Rao *", ((TextView) scoring.findViewById(R.id.tvScStriker)).getText().toString());
    }

    /** A catch taken by the bowler himself is stored as caught and bowled, by its type as by its name. */
    @Test
    public void catchByTheBowlerIsStoredAsCaughtAndBowled() throws Exception {
        TestApp.signIn();
        MatchScoreCardActivity scoring = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        scoring.findViewById(R.id.btnScOut).performClick();
        ShadowActivity.IntentForResult howOut = shadowOf(scoring).getNextStartedActivityForResult();
        OutHowActivity outHow = Robolectric.buildActivity(OutHowActivity.class, howOut.intent).setup().get();
        outHow.findViewById(com.norvirex.andhra.R.id.btnCaught).performClick();
        ShadowActivity.IntentForResult caughtScreen = shadowOf(outHow).getNextStartedActivityForResult();
        CaughtOutActivity caught = Robolectric.buildActivity(CaughtOutActivity.class, caughtScreen.intent).setup().get();
        caught.findViewById(com.norvirex.andhra.R.id.viewBatsman1).performClick();
        caught.findViewById(com.norvirex.andhra.R.id.viewFielder1).performClick();
        // The fielder chosen is the bowler's own id, which is what turns this catch into caught
        // and bowled.
        shadowOf(caught).receiveResult(shadowOf(caught).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", ScoringMatch.player(2001)));      // Kumar, the bowler
        caught.findViewById(com.norvirex.andhra.R.id.btn_out).performClick();
        shadowOf(caught).receiveResult(shadowOf(caught).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", ScoringMatch.player(1003)));      // Rao
        shadowOf(outHow).receiveResult(caughtScreen.intent, shadowOf(caught).getResultCode(), shadowOf(caught).getResultIntent());
        // The how-out screen sets this out_type by comparing the catcher with the bowler, even
        // though the same caught button was pressed.
        assertEquals("caught_and_bowled", shadowOf(outHow).getResultIntent().getStringExtra("out_type"));
        shadowOf(scoring).receiveResult(howOut.intent, shadowOf(outHow).getResultCode(), shadowOf(outHow).getResultIntent());

        assertEquals(4, NorviRex.database.getLastBall(ScoringMatch.MATCH).getFkDismissTypeID());
    }
}
