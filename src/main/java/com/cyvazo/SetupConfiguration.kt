package com.cyvazo

import org.json.JSONObject

/**
 * Where and as which project a record is uploaded; stored per record by [Settings] when the record
 * is made.
 */
data class SetupConfiguration(
    val uploadUrl: String,
    val projectKey: String
) {

    // Not a JsonSerializable on purpose: stringify() (log lines) then uses toString(), which hides
    // the project key, a credential.
    fun toJson(): JSONObject = JSONObject()
        .put(KEY_UPLOAD_URL, uploadUrl)
        .put(KEY_PROJECT_KEY, projectKey)

    override fun toString(): String = "SetupConfiguration(uploadUrl=$uploadUrl, projectKey=<${projectKey.length} chars>)"

    companion object {
        private const val KEY_UPLOAD_URL = "uploadUrl"
        private const val KEY_PROJECT_KEY = "projectKey"

        @JvmStatic
        fun fromJson(json: JSONObject): SetupConfiguration = SetupConfiguration(
            json.getString(KEY_UPLOAD_URL),
            json.getString(KEY_PROJECT_KEY)
        )
    }
}
