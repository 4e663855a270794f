package com.cyvazo

import android.graphics.Bitmap
import com.cyvazo.android.util.logging.annotation.LogAspect
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * Files of the recorded sessions, under one root folder:
 *
 *     <root>/<sessionId>/events.jsonl              tracked events of the session, one JSON per line
 *     <root>/<sessionId>/<recordIndex>/frames/     frame images, named <timestamp ms>.jpg
 *     <root>/<sessionId>/<recordIndex>/video.mp4   the rendered video of the record
 */
class RecordStore(private val root: File) {

    fun sessionDir(sessionId: String): File = File(root, safeName(sessionId))

    fun recordDir(sessionId: String, recordIndex: Int): File = File(sessionDir(sessionId), recordIndex.toString())

    fun framesDir(sessionId: String, recordIndex: Int): File = File(recordDir(sessionId, recordIndex), FRAMES_DIR)

    fun videoFile(sessionId: String, recordIndex: Int): File = File(recordDir(sessionId, recordIndex), VIDEO_FILE)

    fun eventsFile(sessionId: String): File = File(sessionDir(sessionId), EVENTS_FILE)

    /** Stores one frame of a record, taken at [timestamp] (ms). */
    @Synchronized
    fun saveFrame(sessionId: String, recordIndex: Int, frame: Bitmap, timestamp: Long): File {
        val dir = framesDir(sessionId, recordIndex)
        dir.mkdirs()
        val file = File(dir, "$timestamp$FRAME_EXTENSION")
        FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, FRAME_QUALITY, it) }
        return file
    }

    /** The frames of a record, oldest first. */
    fun frames(sessionId: String, recordIndex: Int): List<File> {
        val files = framesDir(sessionId, recordIndex).listFiles { f -> frameTimestamp(f) != null } ?: return emptyList()
        return files.sortedBy { frameTimestamp(it) }
    }

    fun deleteFrames(sessionId: String, recordIndex: Int) {
        framesDir(sessionId, recordIndex).deleteRecursively()
    }

    /** Appends one tracked event to the session's event log. */
    @Synchronized
    fun appendEvent(sessionId: String, event: JSONObject) {
        val file = eventsFile(sessionId)
        file.parentFile?.mkdirs()
        file.appendText(event.toString() + "\n")
    }

    /** Events of a session whose "timestamp" lies in [from, to]. */
    @Synchronized
    fun events(sessionId: String, from: Long, to: Long): List<JSONObject> {
        val file = eventsFile(sessionId)
        if (!file.exists()) return emptyList()
        return file.readLines().filter { it.isNotBlank() }.mapNotNull { line ->
            runCatching { JSONObject(line) }.getOrNull()
        }.filter { it.optLong(KEY_TIMESTAMP) in from..to }
    }

    /**
     * Deletes a record (frames and video); a session folder left with no record is deleted too,
     * together with its events.
     */
    @Synchronized
    fun delete(sessionId: String, recordIndex: Int) {
        if (Logger.shouldLog(LogAspect.STORAGE, false, LogLevel.DEBUG) == Logger.LogCheck.ALLOWED) {
            Logger.log(LogAspect.STORAGE, LogLevel.DEBUG, "RecordStore",
                "delete(): sessionId = $sessionId, recordIndex = $recordIndex, [logAspect: ${LogAspect.nameOf(LogAspect.STORAGE)}]")
        }
        recordDir(sessionId, recordIndex).deleteRecursively()
        val session = sessionDir(sessionId)
        val recordsLeft = session.listFiles { f -> f.isDirectory }?.isNotEmpty() ?: false
        if (!recordsLeft) {
            session.deleteRecursively()
        }
    }

    companion object {
        const val KEY_TIMESTAMP = "timestamp"
        private const val FRAMES_DIR = "frames"
        private const val VIDEO_FILE = "video.mp4"
        private const val EVENTS_FILE = "events.jsonl"
        private const val FRAME_EXTENSION = ".jpg"
        private const val FRAME_QUALITY = 80

        @JvmStatic
        fun frameTimestamp(file: File): Long? =
            if (file.name.endsWith(FRAME_EXTENSION)) file.name.removeSuffix(FRAME_EXTENSION).toLongOrNull() else null

        // session ids come from outside (job extras): keep them to one path segment
        private fun safeName(name: String): String = name.replace(Regex("[^A-Za-z0-9._-]"), "_")
    }
}
