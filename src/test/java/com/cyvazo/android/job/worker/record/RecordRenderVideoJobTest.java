/*
 * Drives the video-analysis record flow and the render job worker under Robolectric. The first two
 * tests go through the screen as a user does. The other two call the job service's onStartJob with
 * parameters from jobParameters, then poll its shadow until it reports finished. The worker
 * finishes off the test thread, so those tests wait in 50 ms steps instead of only idling the main
 * looper.
 */
package com.cyvazo.android.job.worker.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.VideoAnalysisModelKt;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.videoanalysis.SelectTeamActivity;
import com.norvirex.norvirex.videoanalysis.VideoAnalysisActivity;
import java.util.ArrayList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import android.app.job.JobParameters;
import android.content.ClipData;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;

import com.cyvazo.RecordDetails;
import com.cyvazo.RecordJobData;
import com.cyvazo.RecordStore;
import com.cyvazo.RenderRequest;
import com.cyvazo.ServiceLocator;
import com.cyvazo.VideoRenderer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import kotlinx.coroutines.sync.Mutex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Job 57: a video recorded in video analysis (from the home's drawer) is named, given its team, stored and handed to the video job, and its creator's bin deletes it; the video job worker renders a scheduled record, and a record it cannot render (no frames) is deleted and the job ends without retry. */
@RunWith(DeviceRunner.class)
public class RecordRenderVideoJobTest {

    @Test
    public void videoRecordedFromTheDrawerIsStoredAndItsJobScheduled() throws Exception {
        TestApp.signIn();
        // The intro flag is set before the home screen is built, so setup() lands on the home
        // screen with its drawer.
        PreferenceUtil.getInstance(NorviRex.getApp(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_INTRO_DONE, true);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        TestApp.idle();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The drawer item is fired through its menu. Robolectric records the start but launches
        // nothing, so the next lines read the intent back and build the screen from it by hand.
        drawer.getMenu().performIdentifierAction(R.id.nav_video_analysis, 0);
        Intent open = TestApp.nextStartedActivity();
        VideoAnalysisActivity screen = Robolectric.buildActivity(VideoAnalysisActivity.class, open).setup().get();

        screen.findViewById(R.id.btnRecord).performClick();
        Intent camera = TestApp.nextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The clip can stay empty: the retriever's shadow answers for its path with the frame
        // registered below, not from the file's bytes.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "nets.mp4");
        assertTrue(clip.createNewFile());
        // the clip's frame at 1 s, as the device's media retriever finds it
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip.getAbsolutePath()), 1000000,
                Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        // The camera's answer comes back as a file: Uri of the clip, with RESULT_OK for the intent
        // the record button started.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        TestApp.idle();

        // The naming dialog is reached through its fragment's tag, since the dialog has no view in
        // the activity's tree.
        Dialog name = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("video_name")).getDialog();
        ((EditText) name.findViewById(R.id.etVideoTitle)).setText("Cover drive nets");
        name.findViewById(R.id.btnOk).performClick();
        TestApp.idle();
        // the first frame is picked as the thumbnail
        Dialog thumbs = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("video_thumb")).getDialog();
        thumbs.findViewById(R.id.btnOk).performClick();
        Intent teams = TestApp.nextStartedActivity();
        assertEquals(SelectTeamActivity.class.getName(), teams.getComponent().getClassName());
        // The team screen answers with the extras the video screen reads: the chosen team and an
        // empty player list.
        shadowOf(screen).receiveResult(teams, Activity.RESULT_OK, new Intent().putExtra("Selected Team", new Team(41, "Guntur Kings"))
                .putParcelableArrayListExtra("Selected Player", new ArrayList<Player>()));
        TestApp.idle();

        // Index 0 is read because this test stores exactly one video.
        VideoAnalysisModelKt stored = NorviRex.getApp().getDatabase().getVideoAnalysisList().get(0);
        assertEquals("Cover drive nets", stored.getVideoDisplayName());
        assertEquals("Guntur Kings", stored.getTeamName());
        assertTrue(new File(stored.getVideoThumbPath()).exists());
        RecyclerView list = screen.findViewById(R.id.rvVideos);
        assertEquals(1, list.getAdapter().getItemCount());
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The pending job is keyed by the stored video's id. Its "DATA" extra holds RecordJobData
        // as JSON, whose session id is the clip's file name.
        JobInfo job = scheduler.getPendingJob(stored.getPkVideoId());
        assertEquals("nets.mp4", RecordJobData.fromJson(new JSONObject(job.getExtras().getString("DATA"))).sessionId());

        // the creator's bin takes the video off the list and out of the stored ones
        Taps.tap(list, list.getChildAt(0).findViewById(R.id.ivDelete));
        TestApp.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(NorviRex.getApp().getDatabase().getVideoAnalysisList().isEmpty());
    }

    /** The camera app hands the clip back as the gallery's content: Uri, as current phones do: the clip is read through it (its Uri's path was taken for a file, which does not exist). */
    @Test
    public void videoHandedBackAsAContentUriIsRead() throws Exception {
        TestApp.signIn();
        VideoAnalysisActivity screen = Robolectric.buildActivity(VideoAnalysisActivity.class).setup().get();
        screen.findViewById(R.id.btnRecord).performClick();
        Intent camera = TestApp.nextStartedActivity();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "nets.mp4");
        Files.write(clip.toPath(), "the clip".getBytes());
        // The clip is put in the device's gallery, and the gallery's content: Uri is handed back
        // in place of a file path.
        Uri recorded = DeviceRunner.Device.gallery(clip);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(recorded));
        TestApp.idle();

        // The bytes at the recorded path match what was written, so the clip was copied through
        // the Uri and not looked up by the Uri's path.
        assertEquals("the clip", new String(Files.readAllBytes(new File(screen.getRecordedPath()).toPath())));
    }

    @Test
    public void recordWithoutFramesIsDeletedAndTheJobEnds() throws Exception {
        // The session gets one event, and record 0 gets an empty directory, so the renderer finds
        // no frames for it.
        RecordStore store = ServiceLocator.recordStore();
        store.appendEvent("session-1", new JSONObject().put("timestamp", 1000L));
        File record = store.recordDir("session-1", 0);
        assertTrue(record.mkdirs());

        RecordJobData data = new RecordJobData("session-1", 0, "device-9", new RecordDetails(1000L, 4000L));
        // Job id 7 is arbitrary; the worker reads its record from the extras built from data.
        JobParameters params = jobParameters(7, data);

        RecordRenderVideoJob job = Robolectric.buildService(RecordRenderVideoJob.class).create().get();
        // By the JobService contract, true means the work goes on after onStartJob returns and
        // ends with jobFinished.
        assertTrue("the job says it runs on", job.onStartJob(params));
        // The wait is at most 100 × 50 ms = 5 s, and it stops as soon as the shadow sees
        // jobFinished.
        for (int i = 0; i < 100 && !shadowOf(job).getIsJobFinished(); i++) {
            Thread.sleep(50);
        }

        assertTrue("the job was not finished", shadowOf(job).getIsJobFinished());
        // The shadow keeps the reschedule flag passed to jobFinished, so false means the job asked
        // for no retry.
        assertFalse("a failed render is not retried", shadowOf(job).getIsRescheduleNeeded());
        assertFalse("the unrenderable record is kept", record.exists());
        // Once the session's only record is deleted, its session directory goes too.
        assertFalse("the session without records is kept", store.sessionDir("session-1").exists());
    }

    /** The renderer answers for another record of the session first: the job runs on until its own record is rendered. */
    @Test
    public void resultForAnotherRecordDoesNotEndTheJob() throws Exception {
        RecordStore store = ServiceLocator.recordStore();
        store.appendEvent("session-2", new JSONObject().put("timestamp", 1000L));
        File record = store.recordDir("session-2", 1);
        assertTrue(record.mkdirs());
        // the session's record 0 was rendered just before (its result waits for a listener), and the renderer is
        // then busy, so this job's record 1 waits its turn
        VideoRenderer renderer = ServiceLocator.videoRenderer();
        // Record 0 is rendered first, and the 500 ms sleep lets its result be produced before this
        // job starts listening.
        renderer.render(new RenderRequest("session-2", 0, false, "device-9"));
        Thread.sleep(500);
        // The renderer's private lock is held from the test. While it is held, the job's render of
        // record 1 cannot start, so the only result on offer belongs to record 0.
        Mutex busy = ReflectionHelpers.getField(renderer, "renderLock");
        assertTrue(busy.tryLock(null));

        RecordRenderVideoJob job = Robolectric.buildService(RecordRenderVideoJob.class).create().get();
        try {
            job.onStartJob(jobParameters(8, new RecordJobData("session-2", 1, "device-9", new RecordDetails(1000L, 4000L))));
            // For 20 × 50 ms = 1 s the job must stay unfinished while only record 0's result is
            // available.
            for (int i = 0; i < 20 && !shadowOf(job).getIsJobFinished(); i++) {
                Thread.sleep(50);
            }
            assertFalse("the job was ended by another record's result", shadowOf(job).getIsJobFinished());
        } finally {
            // The lock is released in finally, so a failed assertion does not leave the renderer
            // blocked for later tests.
            busy.unlock(null);
        }
        // Once the lock is free, record 1 renders. It too has no frames, so it is deleted and the
        // job ends within 5 s.
        for (int i = 0; i < 100 && !shadowOf(job).getIsJobFinished(); i++) {
            Thread.sleep(50);
        }
        assertTrue("the job was not finished", shadowOf(job).getIsJobFinished());
        assertFalse("the unrenderable record is kept", record.exists());
    }

    /** What the system hands a job it runs: its id and extras. */
    private static JobParameters jobParameters(int jobId, RecordJobData data) {
        // The JobInfo comes from the worker's own createJobInfo, so the extras have the same
        // layout as those of a job the app schedules.
        JobInfo info = RecordRenderVideoJob.Companion.createJobInfo(RuntimeEnvironment.getApplication(), jobId, data).build();
        // JobParameters has no public constructor, so a 13-argument one is called by reflection.
        // Only the id and the extras carry values; every other argument is null, 0 or false.
        return ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, info.getId()), ClassParameter.from(PersistableBundle.class, info.getExtras()),
                ClassParameter.from(Bundle.class, null), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
    }
}
