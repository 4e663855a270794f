package com.cyvazo

import org.json.JSONObject

/**
 * What is known of one record (a stretch of a recorded session) when it is closed: when it
 * started and how long it lasted (milliseconds, wall clock).
 */
data class RecordDetails(
    val startTimestamp: Long,
    val duration: Long
) : JsonSerializable {

    val endTimestamp: Long get() = startTimestamp + duration

    override fun toJson(): JSONObject = JSONObject()
        .put(KEY_START, startTimestamp)
        .put(KEY_DURATION, duration)

    companion object {
        private const val KEY_START = "startTimestamp"
        private const val KEY_DURATION = "duration"

        @JvmStatic
        fun fromJson(json: JSONObject): RecordDetails = RecordDetails(
            json.optLong(KEY_START),
            json.optLong(KEY_DURATION)
        )
    }
}
