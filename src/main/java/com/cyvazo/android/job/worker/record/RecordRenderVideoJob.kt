/*
 * Renders one recorded session as a JobScheduler job, then queues the rendered record for upload
 * or deletes it. createJobInfo stores the record's job data as JSON in the extras, and onStartJob
 * keeps the parameters and launches startRendering, which decodes that JSON and asks the renderer
 * to render. Results come back through the renderer's results flow, collected by renderJob.
 * onVideoRendered parses the extras again, ignores results for other records, and on a match stops
 * collecting, enqueues or deletes the record, and finishes the job. onStopJob cancels every
 * coroutine in the job's scope.
 */
package com.cyvazo.android.job.worker.record

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import androidx.annotation.RequiresApi
import com.cyvazo.Logger
import com.cyvazo.LogLevel
import com.cyvazo.RecordJobData
import com.cyvazo.RecordRef
import com.cyvazo.RenderRequest
import com.cyvazo.RecordUploadFactory
import com.cyvazo.SetupConfiguration
import com.cyvazo.SmartlookDispatchers
import com.cyvazo.UploadCommand
import com.cyvazo.stringify
import com.cyvazo.android.util.logging.annotation.LogAspect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal class RecordRenderVideoJob : JobService(), CoroutineScope {

    /**
     * Collector of the renderer's results flow; set in renderVideo, then cancelled and cleared
     * once this job's own result arrives.
     */
    private var renderJob: Job? = null

    /**
     * Kept so onVideoRendered can read the extras and call jobFinished; onStartJob sets it before
     * launching startRendering.
     */
    private var jobParameters: JobParameters? = null

    /**
     * Each dependency is fetched from ServiceLocator through its provider object on first use
     * rather than at construction.
     */
    private val videoRenderer by lazy(VideoRendererProvider)
    private val recordStore by lazy(RecordStoreProvider)
    private val settings by lazy(SettingsProvider)
    private val uploadQueue by lazy(UploadQueueProvider)

    /**
     * One supervisor parents every coroutine here, so onStopJob can cancel them all at once, and a
     * failing child does not cancel its siblings.
     */
    private val supervisorJob = SupervisorJob()

    override val coroutineContext = supervisorJob + SmartlookDispatchers.provider().default()

    companion object {
        // Only builds the request and does not schedule it. The JSON goes under "DATA", the key
        // that both startRendering and onVideoRendered read back.
        fun createJobInfo(context: Context, jobId: Int, jobData: RecordJobData): JobInfo.Builder {
            val componentName = ComponentName(context, RecordRenderVideoJob::class.java)
            val extras = PersistableBundle().apply {
                putString("DATA", jobData.toJson().toString())
            }
            return JobInfo.Builder(jobId, componentName)
                .setExtras(extras)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setRequiresCharging(false)
        }
    }

    private fun startRendering(jobParameters: JobParameters?) {
        // A null anywhere in the chain gives null job data, while malformed JSON throws from
        // JSONObject instead.
        val jobData = jobParameters?.extras
            ?.getString("DATA")
            ?.let { jobDataJson -> RecordJobData.fromJson(JSONObject(jobDataJson)) }
        if (jobParameters != null && jobData != null) {
            if (Logger.shouldLog(16777216L, false, LogLevel.DEBUG) == Logger.LogCheck.ALLOWED) {
                Logger.log(
                    16777216L, LogLevel.DEBUG, "RecordRenderVideoJob",
                    "startRendering(): called with: recordJobData = , [logAspect: ${LogAspect.nameOf(16777216L)}]"
                )
            }
            val sessionId = jobData.sessionId()
            val deviceId = jobData.deviceId()
            val recordIndex = jobData.recordIndex()
            val renderRequest = RenderRequest(sessionId, recordIndex, false, deviceId)
            renderVideo(renderRequest)
        } else {
            // With no parameters or data the job ends at once and is not rescheduled.
            jobFinished(jobParameters, false)
        }
    }

    private fun prepareRecordForUpload(data: RecordRef) {
        // Both values are read with get() before anything is decided; without a setup
        // configuration for this record, nothing is enqueued.
        val isMobileDataEnabled = settings.isMobileDataEnabled().get()
        val setupConfiguration = settings.getSetup(data.sessionId(), data.recordIndex()).get()
        if (setupConfiguration != null) {
            scheduleRecordForUpload(data, setupConfiguration, isMobileDataEnabled)
        }
    }

    private fun scheduleRecordForUpload(data: RecordRef, setupConfiguration: SetupConfiguration, isMobileDataEnabled: Boolean) {
        if (Logger.shouldLog(4194304L, true, LogLevel.DEBUG) == Logger.LogCheck.ALLOWED) {
            Logger.log(
                4194304L, LogLevel.DEBUG, "RecordRenderVideoJob",
                "scheduleRecordForUpload() called with: data = ${data.stringify()}, setupConfiguration = ${setupConfiguration.stringify()}, mobileData = $isMobileDataEnabled, [logAspect: ${LogAspect.nameOf(4194304L)}]"
            )
        }
        // The upload record combines the reference, its setup and the mobile-data flag, and is
        // queued as an Enqueue command.
        val record = RecordUploadFactory.create(data, setupConfiguration, isMobileDataEnabled)
        val command = UploadCommand.Enqueue(record)
        uploadQueue.execute(command)
    }

    private fun renderVideo(data: RenderRequest) {
        if (Logger.shouldLog(4194304L, true, LogLevel.DEBUG) == Logger.LogCheck.ALLOWED) {
            Logger.log(
                4194304L, LogLevel.DEBUG, "RecordRenderVideoJob",
                "renderVideo(): called with: data = ${data.stringify()}, [logAspect: ${LogAspect.nameOf(4194304L)}]"
            )
        }
        // Collection starts before render is requested, so the flow is already being watched when
        // this request's result comes; launchIn(this) ties it to the supervisor.
        renderJob = videoRenderer
            .results()
            .onEach { (success, data) -> onVideoRendered(success, data) }
            .launchIn(this)
        videoRenderer
            .render(data)
    }

    private fun onVideoRendered(success: Boolean, data: RenderRequest) {
        // The job data is parsed again from the stored parameters; if those are missing, the
        // result is ignored.
        val jobDataJson = jobParameters?.extras?.getString("DATA")
        if (jobDataJson != null) {
            val jobData = RecordJobData.fromJson(JSONObject(jobDataJson))
            // Only a result for the record this job was scheduled for is handled
            if (jobData.sessionId() == data.sessionId() &&
                jobData.recordIndex() == data.recordIndex()
            ) {
                // Cancelling its own collector stops later results from reaching this job.
                renderJob?.cancel()
                renderJob = null
                if (Logger.shouldLog(4194304L, false, LogLevel.DEBUG) == Logger.LogCheck.ALLOWED) {
                    Logger.log(
                        4194304L, LogLevel.DEBUG, "RecordRenderVideoJob",
                        "onVideoRendered() called with: success = $success, sessionId = ${data.sessionId()}, recordIndex = ${data.recordIndex()}, [logAspect: ${LogAspect.nameOf(4194304L)}]"
                    )
                }
                if (success) {
                    // A successful render is turned into a record reference that carries the job's
                    // record details, then handed on for upload.
                    prepareRecordForUpload(data.toRecordRef(jobData.recordDetails()))
                } else {
                    if (Logger.shouldLog(4194304L, false, LogLevel.DEBUG) == Logger.LogCheck.ALLOWED) {
                        Logger.log(
                            4194304L, LogLevel.DEBUG, "RecordRenderVideoJob",
                            "onVideoRendered() deleting record: success = $success, sessionId = ${data.sessionId()}, recordIndex = ${data.recordIndex()}, [logAspect: ${LogAspect.nameOf(4194304L)}]"
                        )
                    }
                    // A failed render removes the stored record by session id and record index.
                    recordStore.delete(data.sessionId(), data.recordIndex())
                }
                // Only this job's own result ends it; a result for another record leaves it running.
                jobFinished(jobParameters, false)
            }
        }
    }

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        if (Logger.shouldLog(16777216L, false, LogLevel.DEBUG) == Logger.LogCheck.ALLOWED) {
            Logger.log(
                16777216L, LogLevel.DEBUG, "RecordRenderVideoJob",
                "onStartJob(), [logAspect: ${LogAspect.nameOf(16777216L)}]"
            )
        }
        this.jobParameters = jobParameters
        // Rendering runs in a coroutine on the default dispatcher; returning true tells
        // JobScheduler the work goes on until jobFinished is called.
        launch { startRendering(jobParameters) }
        return true
    }

    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        // Cancels the supervisor, which stops startRendering and the results collector; returning
        // true asks JobScheduler to reschedule the job.
        supervisorJob.cancel()
        return true
    }
}
