package com.cyvazo

import android.content.Context
import android.net.ConnectivityManager
import com.cyvazo.android.util.logging.annotation.LogAspect
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Persistent queue of rendered records to upload. The queue is saved in [Settings], so uploads
 * left over when the process dies are tried again the next time the queue runs.
 *
 * Uploads run one at a time on a background thread. An upload that does not allow mobile data
 * waits for an unmetered network. A record whose upload succeeded (2xx) is deleted from the
 * [RecordStore], together with its stored setup; a record whose video is gone is dropped; other
 * failures keep the upload queued for the next run.
 */
class UploadQueue(
    context: Context,
    private val settings: Settings,
    private val recordStore: RecordStore,
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()
) {

    private val appContext = context.applicationContext

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "cyvazo-upload").apply { isDaemon = true }
    }

    private val lock = Any()

    fun execute(command: UploadCommand) {
        when (command) {
            is UploadCommand.Enqueue -> {
                log("execute(): enqueue ${command.upload}")
                synchronized(lock) {
                    val queue = load().filter { it.key != command.upload.key } + command.upload
                    save(queue)
                }
                executor.execute { processQueue() }
            }
        }
    }

    /** The queued uploads, oldest first. */
    fun pending(): List<RecordUpload> = synchronized(lock) { load() }

    private fun processQueue() {
        for (upload in pending()) {
            if (!networkAllows(upload)) {
                log("processQueue(): waiting for a suitable network for ${upload.key}")
                continue
            }
            val result = upload(upload)
            if (result != UploadResult.RETRY) {
                synchronized(lock) { save(load().filter { it.key != upload.key }) }
                val record = upload.record
                recordStore.delete(record.sessionId(), record.recordIndex())
                settings.removeSetup(record.sessionId(), record.recordIndex())
            }
        }
    }

    private enum class UploadResult { DONE, DROPPED, RETRY }

    private fun upload(upload: RecordUpload): UploadResult {
        val video = File(upload.videoPath)
        if (!video.isFile) {
            log("upload(): video of ${upload.key} is gone, dropping it")
            return UploadResult.DROPPED
        }
        val record = upload.record
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("sessionId", record.sessionId())
            .addFormDataPart("recordIndex", record.recordIndex().toString())
            .addFormDataPart("deviceId", record.deviceId())
            .addFormDataPart("startTimestamp", record.details().startTimestamp.toString())
            .addFormDataPart("duration", record.details().duration.toString())
            .addFormDataPart("userIdentifier", upload.userIdentifier ?: "")
            .addFormDataPart("events", upload.events.toString())
            .addFormDataPart("video", video.name, video.asRequestBody(VIDEO_TYPE.toMediaType()))
            .build()
        val request = try {
            Request.Builder()
                .url(upload.setup.uploadUrl)
                .header(HEADER_PROJECT_KEY, upload.setup.projectKey)
                .post(body)
                .build()
        } catch (e: IllegalArgumentException) {
            log("upload(): bad upload url for ${upload.key}, dropping it")
            return UploadResult.DROPPED
        }
        return try {
            httpClient.newCall(request).execute().use { response ->
                log("upload(): ${upload.key} answered ${response.code}")
                when {
                    response.isSuccessful -> UploadResult.DONE
                    // the server refuses this record for good (bad key, bad record): retrying is useless
                    response.code in 400..499 && response.code != 408 && response.code != 429 -> UploadResult.DROPPED
                    else -> UploadResult.RETRY
                }
            }
        } catch (e: IOException) {
            log("upload(): ${upload.key} failed: ${e.message}")
            UploadResult.RETRY
        }
    }

    private fun networkAllows(upload: RecordUpload): Boolean {
        val manager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        val info = manager.activeNetworkInfo
        @Suppress("DEPRECATION")
        if (info == null || !info.isConnected) return false
        return upload.allowMobileData || !manager.isActiveNetworkMetered
    }

    private fun load(): List<RecordUpload> {
        val json = settings.pendingUploads() ?: return emptyList()
        val array = runCatching { JSONArray(json) }.getOrNull() ?: return emptyList()
        return (0 until array.length()).mapNotNull { i ->
            array.optJSONObject(i)?.let { runCatching { RecordUpload.fromJson(it) }.getOrNull() }
        }
    }

    private fun save(queue: List<RecordUpload>) {
        val array = JSONArray()
        queue.forEach { array.put(it.toJson()) }
        settings.setPendingUploads(array.toString())
    }

    private fun log(message: String) {
        if (Logger.shouldLog(LogAspect.UPLOAD, false, LogLevel.DEBUG) == Logger.LogCheck.ALLOWED) {
            Logger.log(LogAspect.UPLOAD, LogLevel.DEBUG, "UploadQueue", "$message, [logAspect: ${LogAspect.nameOf(LogAspect.UPLOAD)}]")
        }
    }

    /** Starts a run over the queued uploads (those left from an earlier process, for one). */
    fun resume() {
        executor.execute { processQueue() }
    }

    companion object {
        private const val VIDEO_TYPE = "video/mp4"
        private const val HEADER_PROJECT_KEY = "X-Project-Key"
    }
}
