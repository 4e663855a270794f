package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.sync.SyncJobIntentService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;

/** Job 21: balls scored on the scoring screen are stored in SQLite, the last one is undone and synced, and scoring resumes. */
@RunWith(RobolectricTestRunner.class)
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
    public void runsAreStoredUndoneAndResumed() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // JobIntentService keeps the scheduler of an earlier test in a static map; start from this test's
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        Intent start = ScoringMatch.afterToss();
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, start).setup().get();
        screen.findViewById(R.id.btnScRun4).performClick();
        screen.findViewById(R.id.btnScRun1).performClick();
        screen.findViewById(R.id.btnScRun2).performClick();
        assertEquals("7/0", text(screen, R.id.tvScScore));
        assertEquals(3, NorviRex.database.getBallByBallDataForInning(ScoringMatch.MATCH, 1).size());
        assertEquals("Nair *", text(screen, R.id.tvScStriker));     // the single crossed them

        screen.findViewById(R.id.btnScUndo).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("5/0", text(screen, R.id.tvScScore));
        assertEquals(2, NorviRex.database.getBallByBallDataForInning(ScoringMatch.MATCH, 1).size());
        MatchScore stored = NorviRex.database.getMatchScoreLastBat(ScoringMatch.MATCH, 1);
        assertEquals(5, stored.getTotalRun());
        assertEquals("0.2", stored.getOversPlayed());

        // the undo is pushed to the server with the balls that are left
        Intent push = RecordingJobScheduler.work.get(RecordingJobScheduler.work.size() - 1);
        Robolectric.buildService(SyncJobIntentService.class).create().get().onHandleWork(push);
        TestApp.idle();
        JsonObject sync = (JsonObject) api.last("syncScoring")[2];
        assertEquals(1, sync.get("is_undo").getAsInt());
        assertEquals(2, sync.getAsJsonArray(NorviRexContract.BallByBallStatistic.TABLE).size());

        // scoring is taken up again later from the stored balls alone
        MatchScoreCardActivity resumed = Robolectric.buildActivity(MatchScoreCardActivity.class,
                new Intent().putExtra("match_id", ScoringMatch.MATCH)).setup().get();
        assertEquals("5/0", text(resumed, R.id.tvScScore));
        assertEquals("Nair *", text(resumed, R.id.tvScStriker));
        assertEquals("Kumar", text(resumed, R.id.tvScBowler));
        resumed.findViewById(R.id.btnScRun6).performClick();
        assertEquals("11/0", text(resumed, R.id.tvScScore));
        assertEquals("6 (1)", text(resumed, R.id.tvScStrikerScore));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
