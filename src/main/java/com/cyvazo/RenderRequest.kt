package com.cyvazo

import org.json.JSONObject

/**
 * Asks the [VideoRenderer] to turn the stored frames of one record into a video.
 *
 * @param keepFrames when false the frame images are deleted once the video is written
 */
class RenderRequest(
    private val sessionId: String,
    private val recordIndex: Int,
    private val keepFrames: Boolean,
    private val deviceId: String
) : JsonSerializable {

    fun sessionId(): String = sessionId
    fun recordIndex(): Int = recordIndex
    fun keepFrames(): Boolean = keepFrames
    fun deviceId(): String = deviceId

    /** The rendered record, described for upload. */
    fun toRecordRef(details: RecordDetails): RecordRef = RecordRef(sessionId, recordIndex, deviceId, details)

    override fun toJson(): JSONObject = JSONObject()
        .put("sessionId", sessionId)
        .put("recordIndex", recordIndex)
        .put("keepFrames", keepFrames)
        .put("deviceId", deviceId)
}
