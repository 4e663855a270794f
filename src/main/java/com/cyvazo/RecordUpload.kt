/*
 * Holds one queued upload and converts it to and from the flat JSON the queue stores. Its key,
 * e.g. "a#2" for session "a" record 2, lets the queue replace or remove an entry.
 */
package com.cyvazo

import org.json.JSONArray
import org.json.JSONObject

/** One rendered record waiting in the [UploadQueue], with everything the upload request sends. */
class RecordUpload(
    val record: RecordRef,
    val setup: SetupConfiguration,
    val allowMobileData: Boolean,
    val videoPath: String,
    val userIdentifier: String?,
    val events: JSONArray
) : JsonSerializable {

    /** Key of the record in the queue: one upload per record. */
    val key: String get() = "${record.sessionId()}#${record.recordIndex()}"

    /**
     * A null userIdentifier is stored as JSONObject.NULL, and fromJson checks isNull first, so it
     * reads back as null rather than the text "null".
     */
    override fun toJson(): JSONObject = JSONObject()
        .put("sessionId", record.sessionId())
        .put("recordIndex", record.recordIndex())
        .put("deviceId", record.deviceId())
        .put("details", record.details().toJson())
        .put("setup", setup.toJson())
        .put("allowMobileData", allowMobileData)
        .put("videoPath", videoPath)
        .put("userIdentifier", userIdentifier ?: JSONObject.NULL)
        .put("events", events)

    /**
     * Leaves out the setup and events, so the enqueue log line shows neither the project key nor
     * event data.
     */
    override fun toString(): String = "RecordUpload(key=$key, video=$videoPath, allowMobileData=$allowMobileData)"

    companion object {
        /**
         * A missing session id, index, setup or video path throws JSONException, so the queue's
         * loader skips that entry; missing details read as zeros.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): RecordUpload = RecordUpload(
            RecordRef(
                json.getString("sessionId"),
                json.getInt("recordIndex"),
                json.optString("deviceId"),
                RecordDetails.fromJson(json.optJSONObject("details") ?: JSONObject())
            ),
            SetupConfiguration.fromJson(json.getJSONObject("setup")),
            json.optBoolean("allowMobileData"),
            json.getString("videoPath"),
            if (json.isNull("userIdentifier")) null else json.optString("userIdentifier"),
            json.optJSONArray("events") ?: JSONArray()
        )
    }
}
