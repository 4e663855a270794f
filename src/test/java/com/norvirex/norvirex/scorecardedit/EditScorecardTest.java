package com.norvirex.norvirex.scorecardedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.OverBall;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.WagonWheelActivityKt;

import org.eclipse.paho.android.service.MqttService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import java.time.Duration;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.SplashActivity;

/** Job 25: from a completed match's scorecard, Edit lists its overs ball by ball; an edited ball is stored in SQLite and sent on Publish; the ball type is changed; another batter is confirmed. */
@RunWith(DeviceRunner.class)
public class EditScorecardTest {

    @Test
    public void anEditedBallIsStoredAndPublished() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        ScoreboardEditActivityKt screen = openEditor();

        // the first innings' overs come first: team 11, inning 1
        Object[] overs = api.args.get(api.methods.indexOf("getPostMatchScorecardDetail"));
        assertEquals("11", overs[3]);
        assertEquals("1", overs[4]);
        assertEquals("Hyderabad Hawks", ((TextView) screen.findViewById(R.id.tv1stInnTeamName)).getText().toString());
        // the innings' overs open under its header
        screen.findViewById(R.id.lay1stInn).performClick();
        TestApp.idle();
        RecyclerView oversList = screen.findViewById(R.id.recycle1stInn);
        assertEquals(1, oversList.getAdapter().getItemCount());
        View over = oversList.getChildAt(0);
        assertEquals("Kiran Kumar", ((TextView) over.findViewById(R.id.tvBowler)).getText().toString());
        RecyclerView balls = over.findViewById(R.id.recycleBalls);
        Taps.tap(balls, balls.getChildAt(0));
        Intent editor = TestApp.nextStartedActivity();
        assertEquals(EditBallActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("0.1", ((OverBall) editor.getParcelableExtra("extra_ball_statistics")).getBall());

        // the four becomes a six
        // the intent crosses to the editor as a parcel, as between Android's activities (the list keeps its own ball)
        Parcel parcel = Parcel.obtain();
        editor.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        EditBallActivity ballEditor = Robolectric.buildActivity(EditBallActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ((EditText) ballEditor.findViewById(R.id.edtRun)).setText("6");
        ballEditor.findViewById(R.id.btnDone).performClick();
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, shadowOf(ballEditor).getResultIntent());
        JSONObject stored = NorviRex.getApp().database.getSyncDataOfBallStatistics(7001, 0).getJSONObject(0);
        assertEquals(6, stored.getInt("run"));

        screen.findViewById(R.id.btnPublish).performClick();
        Intent preview = TestApp.nextStartedActivity();
        assertEquals(PreviewScoreboardActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("filter_data_list").contains("0.1"));
        shadowOf(screen).receiveResult(preview, Activity.RESULT_OK, null);
        TestApp.idle();
        JsonObject sent = (JsonObject) api.last("syncScoringAfterEdit")[2];
        assertEquals(7001, sent.get("match_id").getAsInt());
        assertEquals(6, sent.getAsJsonArray("BallByBallStatistic").get(0).getAsJsonObject().get("run").getAsInt());
    }

    /**
     * Publish sends a summary of each over: the over with as many balls as its place in the innings too (the third over,
     * one ball, was left out), and the first over with its own runs (the overs were read one over on, so the first over,
     * stored as over 0, was left out and the second summarised as the first).
     */
    @Test
    public void eachOverIsSummarisedOnPublish() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        ScoreboardEditActivityKt screen = openEditor();
        screen.findViewById(R.id.btnPublish).performClick();
        Intent preview = TestApp.nextStartedActivity();
        shadowOf(screen).receiveResult(preview, Activity.RESULT_OK, null);
        TestApp.idle();
        boolean summarised = false;
        String firstOver = null;
        for (JsonElement summary : ((JsonObject) api.last("syncScoringAfterEdit")[2]).getAsJsonArray("MatchOverSummary")) {
            summarised |= summary.getAsJsonObject().get("inning").getAsInt() == 1 && summary.getAsJsonObject().get("overs").getAsInt() == 2;
            if (summary.getAsJsonObject().get("inning").getAsInt() == 1 && summary.getAsJsonObject().get("overs").getAsInt() == 1) {
                firstOver = summary.getAsJsonObject().get("score").getAsString();
            }
        }
        assertTrue("the one ball over has no summary", summarised);
        assertEquals("7/0", firstOver);     // 4, 1 and 2
    }

    /** A second innings' over summary, in the second innings, takes the first innings' runs at that over (it took the first innings' total for every over). */
    @Test
    public void aSecondInningsOverTakesTheFirstInningsRunsAtThatOver() throws Exception {
        TestApp.signIn();
        openEditor();     // match 7001 stored: its first innings' balls, the match in its second innings
        // the second innings bats its overs as the first innings did
        JSONArray firstInnings = NorviRex.getApp().database.getSyncDataOfBallStatistics(7001, 1);
        ContentValues[] balls = new ContentValues[firstInnings.length()];
        for (int i = 0; i < balls.length; i++) {
            JSONObject ball = firstInnings.getJSONObject(i).put("pk_matchStatID", 9101 + i).put("inning", 2).put("fk_teamID", 12);
            balls[i] = new BallStatistics(ball.toString()).getContentValuesAll();
        }
        NorviRex.getApp().database.insert(NorviRexContract.BallByBallStatistic.TABLE, balls);

        new ScoreboardGenerateManager(7001, 2, false, 2).generateAllOverSummaries();
        JSONObject firstOver = NorviRex.getApp().database.getSyncDataOfOverSummary(7001, 2).getJSONObject(0);
        assertEquals(1, firstOver.getInt("overs"));
        assertEquals(7, new JSONObject(firstOver.getString("summaryData")).getInt("total_run"));     // the first innings' 7/0 after its first over, not its 152
    }

    /** Penalty runs noted between the first and the second wicket count in the second wicket's score (they were missed). */
    @Test
    public void penaltyRunsBetweenTwoWicketsCountAtTheSecond() throws Exception {
        TestApp.signIn();
        openEditor();
        JSONArray fallOfWickets = twoWicketsWithNote("{\"penaltyRun\": 5, \"teamId\": 11, \"ball\": \"2.3\"}");
        assertEquals(8, fallOfWickets.getJSONObject(0).getInt("run"));      // 4, 1, 2, 0 and 1 before the wicket at 2.2
        assertEquals(14, fallOfWickets.getJSONObject(1).getInt("run"));     // and the 1 at 2.3 with the 5 penalty runs
    }

    /** Negative runs noted before the first wicket come off the first wicket's score, and only there (they came off the second's). */
    @Test
    public void negativeRunsBeforeTheFirstWicketComeOffIt() throws Exception {
        TestApp.signIn();
        openEditor();
        JSONArray fallOfWickets = twoWicketsWithNote("{\"negativeRun\": 2, \"teamId\": 11, \"ball\": \"1.1\"}");
        assertEquals(6, fallOfWickets.getJSONObject(0).getInt("run"));     // 8 less the 2
        assertEquals(7, fallOfWickets.getJSONObject(1).getInt("run"));     // and the single at 2.3
    }

    /**
     * The first innings' stored balls and two wickets more, at 2.2 (Ravi Teja, with 8 runs on the board) and at 2.4 (Arjun Rao,
     * after Sai Charan's single at 2.3), with the innings' match note of data noteData: the fall of wickets generated for the
     * innings, in wicket order.
     */
    private static JSONArray twoWicketsWithNote(String noteData) throws Exception {
        String[] balls = {
                "{\"pk_matchStatID\": 9006, \"fk_SB_playerID\": 201, \"fk_NSB_playerID\": 202, \"run\": 0, \"ball\": \"2.2\", \"isOut\": 1, \"fk_dismissTypeID\": 1, \"fk_dismissPlayerID\": 201}",
                "{\"pk_matchStatID\": 9007, \"fk_SB_playerID\": 303, \"fk_NSB_playerID\": 202, \"run\": 1, \"ball\": \"2.3\", \"isOut\": 0, \"fk_dismissTypeID\": 0, \"fk_dismissPlayerID\": 0}",
                "{\"pk_matchStatID\": 9008, \"fk_SB_playerID\": 202, \"fk_NSB_playerID\": 303, \"run\": 0, \"ball\": \"2.4\", \"isOut\": 1, \"fk_dismissTypeID\": 1, \"fk_dismissPlayerID\": 202}"};
        ContentValues[] rows = new ContentValues[balls.length];
        for (int i = 0; i < balls.length; i++) {
            JSONObject ball = new JSONObject(balls[i]).put("fk_teamID", 11).put("fk_matchID", 7001).put("inning", 1).put("currentOver", 2)
                    .put("isCountBall", 1).put("fk_bowler_playerID", 301).put("fk_createdBy", 101).put("fk_extraTypeID", 0).put("extraTypeRun", 0)
                    .put("extraRun", 0).put("isBoundary", 0);
            rows[i] = new BallStatistics(ball.toString()).getContentValuesAll();
        }
        NorviRex.getApp().database.insert(NorviRexContract.BallByBallStatistic.TABLE, rows);
        ContentValues note = new ContentValues();
        note.put(NorviRexContract.MatchNote.C_FK_MATCHID, 7001);
        note.put(NorviRexContract.MatchNote.C_FK_TEAMID, 11);
        note.put(NorviRexContract.MatchNote.C_INNING, 1);
        note.put(NorviRexContract.MatchNote.C_DATA, noteData);
        NorviRex.getApp().database.insert(NorviRexContract.MatchNote.TABLE, note);

        new ScoreboardGenerateManager(7001, 2, false, 2).generateAllFallOfWickets();
        JSONArray fallOfWickets = NorviRex.getApp().database.getSyncDataOfFallOfWicket(7001, 1);
        assertEquals(2, fallOfWickets.length());
        assertEquals(1, fallOfWickets.getJSONObject(0).getInt("wicket"));
        return fallOfWickets;
    }

    /** A Tennis match is changed to Leather in the ball type picker (the types were not one group, so Tennis stayed checked and won). */
    @Test
    public void theBallTypeIsChanged() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("match_id", 7001)).setup().get();
        TestApp.idle();
        AppScreen.menu(board, R.id.action_edit_scorecard);
        ScoreboardEditActivityKt screen = Robolectric.buildActivity(ScoreboardEditActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        screen.findViewById(R.id.tvBallType).performClick();
        TestApp.idle();
        BallTypeSelectionFragment picker = (BallTypeSelectionFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertTrue(picker.rbTennis.isChecked());
        picker.rbLeather.performClick();
        picker.requireView().findViewById(R.id.btnDone).performClick();
        TestApp.idle();
        assertEquals("LEATHER", ((JsonObject) api.last("updateMatchInfoFromEditScorecard")[2]).get("ball_type").getAsString());
    }

    /** Another batter picked for a ball asks to confirm the change (the dialog's card sat outside the frame whose margins the code clears, and picking threw). */
    @Test
    public void anotherBatterIsConfirmed() throws Exception {
        TestApp.signIn();
        ScoreboardEditActivityKt screen = openEditor();
        Dialog confirm = changeFirstBatter(screen, R.id.lay1stInn, R.id.recycle1stInn);
        assertTrue(confirm.isShowing());
        assertEquals("Change batsman?", ((TextView) confirm.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Arjun Rao", ((TextView) confirm.findViewById(R.id.viewBatsman2).findViewById(R.id.tvPlayerName)).getText().toString());

        // the second innings' batter comes back to the same confirmation (its request code was read under other names)
        confirm.dismiss();
        confirm = changeFirstBatter(screen, R.id.lay2ndInn, R.id.recycle2ndInn);
        assertTrue(confirm.isShowing());
        assertEquals("Change batsman?", ((TextView) confirm.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** A ball edited after its batters were swapped keeps the swap (the balls held in memory kept the old ids, and the edit wrote them back). */
    @Test
    public void aBallEditedAfterABatterChangeKeepsTheChange() throws Exception {
        TestApp.signIn();
        ScoreboardEditActivityKt screen = openEditor();
        // Ravi Teja (201) is replaced by Arjun Rao (202): the stored balls swap the two
        changeFirstBatter(screen, R.id.lay1stInn, R.id.recycle1stInn).findViewById(R.id.btnPositive).performClick();
        TestApp.idle();
        makeFirstBallABye(screen);
        JSONObject stored = NorviRex.getApp().database.getSyncDataOfBallStatistics(7001, 0).getJSONObject(0);
        assertEquals(202, stored.getInt("fk_SB_playerID"));
        assertEquals(201, stored.getInt("fk_NSB_playerID"));
    }

    /** The striker's card tapped back after the other batter's keeps the ball's striker (it swapped the two again). */
    @Test
    public void theStrikerTappedBackStaysTheStriker() throws Exception {
        TestApp.signIn();
        ScoreboardEditActivityKt screen = openEditor();
        screen.findViewById(R.id.lay1stInn).performClick();
        TestApp.idle();
        RecyclerView balls = ((RecyclerView) screen.findViewById(R.id.recycle1stInn)).getChildAt(0).findViewById(R.id.recycleBalls);
        Taps.tap(balls, balls.getChildAt(0));
        Intent editor = TestApp.nextStartedActivity();
        Parcel parcel = Parcel.obtain();
        editor.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        EditBallActivity ballEditor = Robolectric.buildActivity(EditBallActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ballEditor.findViewById(R.id.viewBatsman2).performClick();
        ballEditor.findViewById(R.id.viewBatsman1).performClick();
        ballEditor.findViewById(R.id.btnDone).performClick();
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, shadowOf(ballEditor).getResultIntent());
        JSONObject stored = NorviRex.getApp().database.getSyncDataOfBallStatistics(7001, 0).getJSONObject(0);
        assertEquals(201, stored.getInt("fk_SB_playerID"));
        assertEquals(202, stored.getInt("fk_NSB_playerID"));
    }

    /** "This over" gives the picked over's stored balls to the new bowler (the over after it was matched, and Publish sent that one's). */
    @Test
    public void aBowlerChangedForThisOverIsStoredForIt() throws Exception {
        TestApp.signIn();
        ScoreboardEditActivityKt screen = openEditor();
        // over 1's Kiran Kumar (301) is replaced by Sai Charan (303); its balls are stored with current over 0, over 2's
        // (Naveen Reddy's) with current over 1
        Dialog confirm = changeFirstBowler(screen, 2);
        confirm.findViewById(R.id.rbThisOver).performClick();
        confirm.findViewById(R.id.btnPositive).performClick();
        TestApp.idle();
        JSONArray stored = NorviRex.getApp().database.getSyncDataOfBallStatistics(7001, 0);
        assertEquals(303, stored.getJSONObject(0).getInt("fk_bowler_playerID"));
        assertEquals("1.1", stored.getJSONObject(3).getString("ball"));
        assertEquals(302, stored.getJSONObject(3).getInt("fk_bowler_playerID"));
    }

    /** An over shows both its batters, and the bowler change's dialog scrolls to its buttons (the batter cell took the row's width; the dialog was taller than the window and cut Yes, confirm off). */
    @Test
    public void anOversBattersAndTheBowlerChangesButtonsShow() throws Exception {
        TestApp.signIn();
        ScoreboardEditActivityKt screen = openEditor();
        Dialog confirm = changeFirstBowler(screen, 1);
        RecyclerView batters = ((RecyclerView) screen.findViewById(R.id.recycle1stInn)).getChildAt(0).findViewById(R.id.recycleBatsman);
        assertEquals(2, batters.getChildCount());
        assertEquals("Arjun Rao,", ((TextView) batters.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        View yes = confirm.findViewById(R.id.btnPositive);
        yes.requestRectangleOnScreen(new Rect(0, 0, yes.getWidth(), yes.getHeight()), true);
        Rect shown = new Rect();
        assertTrue(yes.getGlobalVisibleRect(shown));
        assertEquals(yes.getHeight(), shown.height());
        assertTrue(yes.getHeight() > 0);
    }

    /**
     * As the match's scorer (nothing in the app sets isScorer, and for anyone else the sample match allows no bowler change
     * while it allows ball edits), opens the 1st innings, taps its first over's bowler, and
     * hands back the picker's player N.
     */
    private static Dialog changeFirstBowler(ScoreboardEditActivityKt screen, int n) throws Exception {
        screen.setScorer(true);
        screen.findViewById(R.id.lay1stInn).performClick();
        TestApp.idle();
        RecyclerView oversList = screen.findViewById(R.id.recycle1stInn);
        Taps.tap(oversList, oversList.getChildAt(0).findViewById(R.id.tvBowler));
        Intent change = TestApp.nextStartedActivity();
        ChangesPlayerActivityKt picker = Robolectric.buildActivity(ChangesPlayerActivityKt.class, change).setup().get();
        TestApp.idle();
        RecyclerView players = picker.findViewById(R.id.recyclePlayers);
        Taps.tap(players, players.getChildAt(n));
        picker.findViewById(R.id.btnDone).performClick();
        shadowOf(screen).receiveResult(change, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestApp.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the 1st innings' first ball in the ball editor, makes it a bye and hands the edit back. */
    private static void makeFirstBallABye(ScoreboardEditActivityKt screen) throws Exception {
        RecyclerView balls = ((RecyclerView) screen.findViewById(R.id.recycle1stInn)).getChildAt(0).findViewById(R.id.recycleBalls);
        Taps.tap(balls, balls.getChildAt(0));
        Intent editor = TestApp.nextStartedActivity();
        Parcel parcel = Parcel.obtain();
        editor.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        EditBallActivity ballEditor = Robolectric.buildActivity(EditBallActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ballEditor.findViewById(R.id.btnBye).performClick();
        ballEditor.findViewById(R.id.btnDone).performClick();
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, shadowOf(ballEditor).getResultIntent());
    }

    /** Opens the innings, taps its first over's first batter, picks the picker's second player and hands the pick back. */
    private static Dialog changeFirstBatter(ScoreboardEditActivityKt screen, int innings, int overs) throws Exception {
        screen.findViewById(innings).performClick();
        TestApp.idle();
        RecyclerView oversList = screen.findViewById(overs);
        RecyclerView batters = oversList.getChildAt(0).findViewById(R.id.recycleBatsman);
        Taps.tap(batters, batters.getChildAt(0));
        Intent change = TestApp.nextStartedActivity();
        assertEquals(ChangesPlayerActivityKt.class.getName(), change.getComponent().getClassName());

        ChangesPlayerActivityKt picker = Robolectric.buildActivity(ChangesPlayerActivityKt.class, change).setup().get();
        TestApp.idle();
        RecyclerView players = picker.findViewById(R.id.recyclePlayers);
        Taps.tap(players, players.getChildAt(1));
        picker.findViewById(R.id.btnDone).performClick();
        shadowOf(screen).receiveResult(change, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestApp.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A ball changed to a bye counts in the preview's extras (the extra types of the start-up metadata had none, so "Extras 0"). */
    @Test
    public void aByeCountsInThePreviewsExtras() throws Exception {
        TestApp.signIn();
        // the start-up metadata sync stores the server's extra types
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.nextStartedActivity();     // the home
        Intent sync;
        do {
            sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (sync.getComponent() == null || !MetaDataIntentService.class.getName().equals(sync.getComponent().getClassName()));
        Robolectric.buildService(MetaDataIntentService.class, sync).create().startCommand(0, 1);
        TestApp.idle();
        ScoreboardEditActivityKt screen = openEditor();
        screen.findViewById(R.id.lay1stInn).performClick();
        TestApp.idle();
        // the four becomes four byes
        makeFirstBallABye(screen);
        screen.findViewById(R.id.btnPublish).performClick();
        PreviewScoreboardActivity preview = Robolectric.buildActivity(PreviewScoreboardActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        String extras = ((TextView) preview.findViewById(R.id.lay1stInn).findViewById(R.id.txt_extras)).getText().toString();
        assertEquals("Extras 4 (b 4, lb 0, nb 0, wd 0)", extras);
    }

    /** A ball stored with no wagon wheel direction opens its wagon wheel for editing (the edit load unwrapped the missing degrees and the screen closed). */
    @Test
    public void aBallWithNoWagonDirectionOpensItsWagonWheel() throws Exception {
        TestApp.signIn();
        ScoreboardEditActivityKt screen = openEditor();
        screen.findViewById(R.id.lay1stInn).performClick();
        TestApp.idle();
        RecyclerView balls = ((RecyclerView) screen.findViewById(R.id.recycle1stInn)).getChildAt(0).findViewById(R.id.recycleBalls);
        Taps.tap(balls, balls.getChildAt(1));     // 0.2: the server holds no wagon degrees or percentage for it
        EditBallActivity ballEditor = Robolectric.buildActivity(EditBallActivity.class, TestApp.nextStartedActivity()).setup().get();
        ballEditor.findViewById(R.id.ivWagonWheel).performClick();
        WagonWheelActivityKt wagon = Robolectric.buildActivity(WagonWheelActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));     // the ball is drawn half a second after the screen opens
        assertEquals(0.0, wagon.getAngle(), 0);
    }

    /** A past match's scorecard, its menu's Edit scorecard (the match settings allow editing): the editor as it opens. */
    private static ScoreboardEditActivityKt openEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("match_id", 7001)
                        .putExtra("extra_selected_tab_name", Utils.SelectedTabs.SCORECARD)).setup().get();
        TestApp.idle();
        TestApp.idle();
        AppScreen.menu(board, R.id.action_edit_scorecard);
        ScoreboardEditActivityKt screen = Robolectric.buildActivity(ScoreboardEditActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        TestApp.idle();
        return screen;
    }
}
