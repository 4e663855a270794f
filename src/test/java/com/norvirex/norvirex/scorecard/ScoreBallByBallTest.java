package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesFragmentHome;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.sync.SyncJobIntentService;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowToast;

/** Job 21: from the toss, balls and a wicket with its wagon-wheel point are stored in SQLite, the wicket is undone and synced, and scoring resumes with the batsmen at the crease and the bowler's style; the match is taken up again from the home's live list. */
@RunWith(DeviceRunner.class)
@Config(shadows = ScoreBallByBallTest.RecordingJobScheduler.class)
public class ScoreBallByBallTest {

    /** Keeps the work handed to the job scheduler (Robolectric's drops it), so the sync push can be run. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    @Test
    public void ballsAndAWicketWithItsWagonPointAreStoredUndoneAndResumed() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // JobIntentService keeps the scheduler of an earlier test in a static map; start from this test's
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        screen.findViewById(R.id.btnScRun1).performClick();
        screen.findViewById(R.id.btnScRun2).performClick();
        assertEquals("3/0", text(screen, R.id.tvScScore));
        assertEquals("Nair *", text(screen, R.id.tvScStriker));     // the single crossed them

        // Nair is bowled, Rao comes in, and the wagon wheel opens for the wicket ball
        ShadowActivity.IntentForResult wheel = bowled(screen, 1003);
        assertEquals(WagonWheelActivityKt.class.getName(), wheel.intent.getComponent().getClassName());
        assertEquals("bowled", wheel.intent.getStringExtra("out_type"));
        WagonWheelActivityKt wagon = Robolectric.buildActivity(WagonWheelActivityKt.class, wheel.intent).setup().get();
        View ground = wagon.findViewById(R.id.ivGround);
        AppScreen.frame(ground);    // drawn as the display would; the ground works out its point while drawing
        long now = SystemClock.uptimeMillis();
        ground.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, ground.getWidth() * 0.8f, ground.getHeight() * 0.3f, 0));
        ground.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, ground.getWidth() * 0.8f, ground.getHeight() * 0.3f, 0));
        AppScreen.frame(ground);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        wagon.findViewById(R.id.btnDone).performClick();
        shadowOf(screen).receiveResult(wheel.intent, shadowOf(wagon).getResultCode(), shadowOf(wagon).getResultIntent());
        BallStatistics wicket = NorviRex.database.getLastBall(ScoringMatch.MATCH);
        assertEquals(1002, wicket.getFkDismissPlayerID());
        assertTrue(wicket.getWagonPart() > 0);                        // the point is stored on the wicket ball
        assertTrue(wicket.getWagonPercentage() > 0);
        assertEquals("3/1", text(screen, R.id.tvScScore));
        assertEquals("Rao *", text(screen, R.id.tvScStriker));

        // the wicket is undone: Nair is back, read from the match's squad
        screen.findViewById(R.id.btnScUndo).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("3/0", text(screen, R.id.tvScScore));
        assertEquals("Nair *", text(screen, R.id.tvScStriker));
        MatchScore stored = NorviRex.database.getMatchScoreLastBat(ScoringMatch.MATCH, 1);
        assertEquals(3, stored.getTotalRun());
        assertEquals("0.2", stored.getOversPlayed());

        // the undo is pushed to the server with the balls that are left
        Intent push = RecordingJobScheduler.work.get(RecordingJobScheduler.work.size() - 1);
        sync(push);
        JsonObject sync = (JsonObject) api.last("syncScoring")[2];
        assertEquals(1, sync.get("is_undo").getAsInt());
        assertEquals(2, sync.getAsJsonArray(NorviRexContract.BallByBallStatistic.TABLE).size());

        // scoring is taken up again later from the stored balls alone
        MatchScoreCardActivity resumed = Robolectric.buildActivity(MatchScoreCardActivity.class,
                new Intent().putExtra("match_id", ScoringMatch.MATCH)).setup().get();
        assertEquals("3/0", text(resumed, R.id.tvScScore));
        assertEquals("Nair *", text(resumed, R.id.tvScStriker));
        assertEquals("Kumar", text(resumed, R.id.tvScBowler));
        resumed.findViewById(R.id.btnScRun6).performClick();
        assertEquals("9/0", text(resumed, R.id.tvScScore));
        assertEquals("8 (2)", text(resumed, R.id.tvScStrikerScore));
        // the bowler put back from the squad keeps his bowling style
        assertEquals(2, shadowOf(resumed).getNextStartedActivityForResult().intent.getIntExtra("extra_bowling_type_id", 0));

        // Sharma, in before Nair, is bowled and Rao comes in: taken up again, Rao faces with Nair at the other end
        resumed.findViewById(R.id.btnScRun1).performClick();
        bowled(resumed, 1003);
        MatchScoreCardActivity again = Robolectric.buildActivity(MatchScoreCardActivity.class,
                new Intent().putExtra("match_id", ScoringMatch.MATCH)).setup().get();
        assertEquals("Rao *", text(again, R.id.tvScStriker));
        assertEquals("Nair", text(again, R.id.tvScNonStriker));
    }

    /** A match being scored on this device is taken up again from the home's live list: the app's config offers scoring. */
    @Test
    public void matchBeingScoredResumesFromTheHomeList() throws Exception {
        TestApp.signIn();
        Robolectric.buildActivity(SplashActivity.class).setup();     // the launcher stores the server's app config
        Intent homeIntent = TestApp.nextStartedActivity();
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class, homeIntent).setup().get();
        TestApp.idle();
        ScoringMatch.afterToss();
        RecyclerView live = ((MatchesFragmentHome) home.currentFragment()).liveMatchesFragment.getView().findViewById(R.id.rvMatches);
        TextView lions = live.getChildAt(0).findViewById(R.id.tvTeamAName);
        assertEquals("Lions", lions.getText().toString());
        Taps.tap(live, lions);
        Intent resumed = TestApp.nextStartedActivity();
        assertEquals(MatchScoreCardActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals(ScoringMatch.MATCH, resumed.getIntExtra("match_id", 0));
    }

    /** A drinks break is picked from More, Event: the choice is read from the dialog's group, so OK stores it as a match note. */
    @Test
    public void drinksBreakIsRecordedFromMoreEvent() throws Exception {
        TestApp.signIn();
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        screen.findViewById(R.id.btnScMore).performClick();
        TestApp.idle();
        ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("quick_action"))
                .getDialog().findViewById(R.id.tvEvent).performClick();
        TestApp.idle();
        android.app.Dialog event = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("match_event")).getDialog();
        event.findViewById(R.id.rbDrink).performClick();
        event.findViewById(R.id.btnOk).performClick();
        assertTrue(NorviRex.database.getSyncDataOfMatchNotes(ScoringMatch.MATCH, 1).toString().contains("Drink"));
    }

    /** More, Change scorer: the dialog has its title and its Teams tab lists both squads; a player tapped there is confirmed below the list, and the hand-over asks for the match's scoring token for him. */
    @Test
    public void changeScorerAsksForTheScoringTokenOfThePickedPlayer() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        screen.findViewById(R.id.btnScMore).performClick();
        TestApp.idle();
        ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("quick_action"))
                .getDialog().findViewById(R.id.tvChangeScorer).performClick();
        TestApp.idle();
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("change_scorer")).getDialog();
        assertEquals("Change scorer", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.rbTeams).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView players = dialog.findViewById(R.id.recyclerViewPlayers);
        assertEquals(6, players.getAdapter().getItemCount());
        View row = players.getChildAt(0);
        Taps.tap(players, row);
        shadowOf(Looper.getMainLooper()).idle();
        View change = dialog.findViewById(R.id.btnChange);
        assertTrue("Change has no room below the players", change.isShown() && change.getHeight() > 0);
        change.performClick();
        change.performClick();
        TestApp.idle();
        JsonObject token = (JsonObject) api.last("generateScoringToken")[2];
        assertEquals(ScoringMatch.MATCH, token.get("match_id").getAsInt());
        assertEquals(1001, token.get("player_id").getAsInt());     // Sharma, the first row
        assertTrue(screen.isFinishing());
    }

    /** More, Change scorer, Officials, and the dialog closed at once: the officials the server sends afterwards find it gone, and scoring goes on. */
    @Test
    public void officialsArrivingAfterChangeScorerClosedAreLeft() throws Exception {
        TestApp.signIn();
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        screen.findViewById(R.id.btnScMore).performClick();
        TestApp.idle();
        ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("quick_action"))
                .getDialog().findViewById(R.id.tvChangeScorer).performClick();
        TestApp.idle();
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("change_scorer")).getDialog();
        dialog.findViewById(R.id.rbOfficials).performClick();
        dialog.findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();    // it closes before the server answers
        TestApp.idle();
        screen.findViewById(R.id.btnScRun1).performClick();
        assertEquals("1/0", text(screen, R.id.tvScScore));
    }

    /** More, Change squad: Rao is dropped from the Lions on the match's squad screen, and scoring goes on with the same score. */
    @Test
    public void changeSquadDropsAPlayerAndScoringGoesOn() throws Exception {
        TestApp.signIn();
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        screen.findViewById(R.id.btnScRun2).performClick();
        screen.findViewById(R.id.btnScMore).performClick();
        TestApp.idle();
        ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("quick_action"))
                .getDialog().findViewById(R.id.tvChangeSquad).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.norvirex.norvirex.matches.MatchTeamActivity.class.getName(), open.getComponent().getClassName());
        com.norvirex.norvirex.matches.MatchTeamActivity teams =
                Robolectric.buildActivity(com.norvirex.norvirex.matches.MatchTeamActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = teams.pageAt(0).getView();
        ((TextView) page.findViewById(R.id.edtSearch)).setText("Rao");
        RecyclerView lions = page.findViewById(R.id.rvMatches);
        shadowOf(Looper.getMainLooper()).idle();
        AppScreen.frame(lions);
        View rao = lions.getChildAt(0);
        assertEquals("Rao", ((TextView) rao.findViewById(R.id.tvPlayerName)).getText().toString());
        Taps.tap(lions, rao.findViewById(R.id.btnModify));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        teams.findViewById(R.id.btnDonePlayingSquad).performClick();
        assertEquals(null, ScoringMatch.player(1003));                   // Rao is out of the stored squad
        assertEquals(Activity.RESULT_OK, shadowOf(teams).getResultCode());
        assertEquals("2/0", text(screen, R.id.tvScScore));
    }

    /** Back asks why scoring is left: the reason picked in the match-event sheet is stored as a match note and synced as leaving, and the screen closes. */
    @Test
    public void leavingScoringRecordsTheReason() throws Exception {
        TestApp.signIn();
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        RecordingJobScheduler.work.clear();
        screen.onBackPressed();
        TestApp.idle();
        MatchEventDialogFragment sheet = (MatchEventDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("match_event");
        assertTrue(sheet.leaveScoring);
        sheet.getDialog().findViewById(R.id.rbStumps).performClick();
        sheet.getDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(NorviRex.database.getSyncDataOfMatchNotes(ScoringMatch.MATCH, 1).toString().contains("Stumps"));
        assertEquals(1, RecordingJobScheduler.work.get(RecordingJobScheduler.work.size() - 1).getBundleExtra("bundle").getInt("is_over_complete"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** Menu, DLS, another method, continue: a lone point typed as the reduced overs is refused with its message, and the dialog stays open. */
    @Test
    public void aLonePointAsReducedOversIsRefused() throws Exception {
        TestApp.signIn();
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        AppScreen.menu(screen, 5);     // DLS
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dls = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dls")).getDialog();
        dls.findViewById(R.id.rbVJDOther).performClick();
        dls.findViewById(R.id.viewContinue).performClick();
        ((TextView) dls.findViewById(R.id.edtOversCont)).setText(".");
        dls.findViewById(R.id.btnOk).performClick();
        assertEquals(screen.getString(R.string.error_reduce_over_not_valid), ShadowToast.getTextOfLatestToast());
        assertTrue(dls.isShowing());
    }

    /** Negative runs from the menu: a count too large for a whole number is refused with the screen's message instead of closing the app. */
    @Test
    public void aTooLargeNegativeRunIsRefused() throws Exception {
        TestApp.signIn();
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        shadowOf(screen).clickMenuItem(8);     // Negative runs
        NegativeRunActivityKt negative = Robolectric.buildActivity(NegativeRunActivityKt.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        ((TextView) negative.findViewById(R.id.etRuns)).setText("99999999999");
        negative.findViewById(R.id.btnOk).performClick();
        assertTrue(!negative.isFinishing());
    }

    /** A sync's work ends only once the push is answered and its status broadcast: the job is not counted done, and the process let go, while the push is on its way. */
    @Test
    public void syncWorkEndsOnceItsStatusIsOut() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        android.os.Bundle match = new android.os.Bundle();
        match.putInt("match_id", ScoringMatch.MATCH);
        match.putInt("current_inning", 1);
        assertTrue("the work ended before the sync's status was out", sync(new Intent().putExtra("bundle", match)));
        assertEquals(ScoringMatch.MATCH, ((JsonObject) api.last("syncScoring")[2]).get("match_id").getAsInt());
    }

    /** Runs a sync's work as the device does, off the main thread, the main looper running until it ends; true if its status was broadcast by then. */
    private static boolean sync(Intent work) throws Exception {
        java.util.concurrent.atomic.AtomicBoolean outAtEnd = new java.util.concurrent.atomic.AtomicBoolean();
        SyncJobIntentService service = Robolectric.buildService(SyncJobIntentService.class).create().get();
        Thread worker = new Thread(() -> {
            service.onHandleWork(work);
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                outAtEnd.compareAndSet(false, "intent_sync_event_broadcast".equals(sent.getAction()));
            }
        });
        worker.start();
        for (int i = 0; i < 100 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        TestApp.idle();
        return outAtEnd.get();
    }

    /** The striker is bowled and the given batsman comes in; returns the wagon wheel opened for the wicket ball. */
    private static ShadowActivity.IntentForResult bowled(MatchScoreCardActivity screen, int incoming) {
        screen.findViewById(R.id.btnScOut).performClick();
        ShadowActivity.IntentForResult howOut = shadowOf(screen).getNextStartedActivityForResult();
        OutHowActivity outHow = Robolectric.buildActivity(OutHowActivity.class, howOut.intent).setup().get();
        outHow.findViewById(R.id.btnBowled).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        ShadowActivity.IntentForResult batsmanPicker = shadowOf(outHow).getNextStartedActivityForResult();
        shadowOf(outHow).receiveResult(batsmanPicker.intent, Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", ScoringMatch.player(incoming)));
        shadowOf(screen).receiveResult(howOut.intent, shadowOf(outHow).getResultCode(), shadowOf(outHow).getResultIntent());
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
