/*
 * Carries the session id, record index, device id and timing of one record, and converts them to
 * and from JSON through one set of keys, so a written object reads back with the same values.
 */
package com.cyvazo

import org.json.JSONObject

/**
 * Identity of the record a RecordRenderVideoJob renders; travels as JSON in the job's extras.
 */
class RecordJobData(
    private val sessionId: String,
    private val recordIndex: Int,
    private val deviceId: String,
    private val recordDetails: RecordDetails
) : JsonSerializable {

    fun sessionId(): String = sessionId
    fun recordIndex(): Int = recordIndex
    fun deviceId(): String = deviceId
    fun recordDetails(): RecordDetails = recordDetails

    override fun toJson(): JSONObject = JSONObject()
        .put(KEY_SESSION_ID, sessionId)
        .put(KEY_RECORD_INDEX, recordIndex)
        .put(KEY_DEVICE_ID, deviceId)
        .put(KEY_DETAILS, recordDetails.toJson())

    /**
     * Reading is strict only for the session id and index: a missing device id reads as empty, and
     * missing details become RecordDetails(0, 0), whose endTimestamp is then 0.
     */
    companion object {
        private const val KEY_SESSION_ID = "sessionId"
        private const val KEY_RECORD_INDEX = "recordIndex"
        private const val KEY_DEVICE_ID = "deviceId"
        private const val KEY_DETAILS = "recordDetails"

        /** @throws org.json.JSONException when the session id or record index is absent */
        @JvmStatic
        fun fromJson(json: JSONObject): RecordJobData = RecordJobData(
            json.getString(KEY_SESSION_ID),
            json.getInt(KEY_RECORD_INDEX),
            json.optString(KEY_DEVICE_ID),
            json.optJSONObject(KEY_DETAILS)?.let { RecordDetails.fromJson(it) } ?: RecordDetails(0L, 0L)
        )
    }
}
