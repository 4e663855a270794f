package com.cyvazo

import org.json.JSONObject

/** A rendered record: which session it belongs to, its index there, the device and its details. */
class RecordRef(
    private val sessionId: String,
    private val recordIndex: Int,
    private val deviceId: String,
    private val details: RecordDetails
) : JsonSerializable {

    fun sessionId(): String = sessionId
    fun recordIndex(): Int = recordIndex
    fun deviceId(): String = deviceId
    fun details(): RecordDetails = details

    override fun toJson(): JSONObject = JSONObject()
        .put("sessionId", sessionId)
        .put("recordIndex", recordIndex)
        .put("deviceId", deviceId)
        .put("details", details.toJson())
}
