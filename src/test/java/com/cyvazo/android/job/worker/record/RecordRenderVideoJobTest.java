package com.cyvazo.android.job.worker.record;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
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
import com.cyvazo.ServiceLocator;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Job 57: the video job worker renders a scheduled record, and a record it cannot render (no frames) is deleted and the job ends without retry. */
@RunWith(RobolectricTestRunner.class)
public class RecordRenderVideoJobTest {

    @Test
    public void recordWithoutFramesIsDeletedAndTheJobEnds() throws Exception {
        RecordStore store = ServiceLocator.recordStore();
        store.appendEvent("session-1", new JSONObject().put("timestamp", 1000L));
        File record = store.recordDir("session-1", 0);
        assertTrue(record.mkdirs());

        RecordJobData data = new RecordJobData("session-1", 0, "device-9", new RecordDetails(1000L, 4000L));
        JobInfo info = RecordRenderVideoJob.Companion.createJobInfo(RuntimeEnvironment.getApplication(), 7, data).build();
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, info.getId()), ClassParameter.from(PersistableBundle.class, info.getExtras()),
                ClassParameter.from(Bundle.class, null), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));

        RecordRenderVideoJob job = Robolectric.buildService(RecordRenderVideoJob.class).create().get();
        assertTrue("the job says it runs on", job.onStartJob(params));
        for (int i = 0; i < 100 && !shadowOf(job).getIsJobFinished(); i++) {
            Thread.sleep(50);
        }

        assertTrue("the job was not finished", shadowOf(job).getIsJobFinished());
        assertFalse("a failed render is not retried", shadowOf(job).getIsRescheduleNeeded());
        assertFalse("the unrenderable record is kept", record.exists());
        assertFalse("the session without records is kept", store.sessionDir("session-1").exists());
    }
}
