package com.cyvazo

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Persistent settings of the recording SDK (SharedPreferences). Reads go through a single
 * background thread and answer a [Future], so the first read (which loads the file) never runs on
 * the caller's thread; callers that block on get() must be off the main thread.
 */
class Settings(context: Context) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "cyvazo-settings").apply { isDaemon = true }
    }

    /** Whether records may be uploaded over a metered (mobile) connection; false by default. */
    fun isMobileDataEnabled(): Future<Boolean> = executor.submit<Boolean> {
        preferences.getBoolean(KEY_MOBILE_DATA, false)
    }

    fun setMobileDataEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_MOBILE_DATA, enabled).apply()
    }

    /** The setup stored for a record, or null when none was stored. */
    fun getSetup(sessionId: String, recordIndex: Int): Future<SetupConfiguration?> = executor.submit<SetupConfiguration?> {
        preferences.getString(setupKey(sessionId, recordIndex), null)?.let { json ->
            runCatching { SetupConfiguration.fromJson(JSONObject(json)) }.getOrNull()
        }
    }

    fun saveSetup(sessionId: String, recordIndex: Int, setup: SetupConfiguration) {
        preferences.edit().putString(setupKey(sessionId, recordIndex), setup.toJson().toString()).apply()
    }

    fun removeSetup(sessionId: String, recordIndex: Int) {
        preferences.edit().remove(setupKey(sessionId, recordIndex)).apply()
    }

    /** The identifier the app gave the user, or null. */
    fun userIdentifier(): String? = preferences.getString(KEY_USER_IDENTIFIER, null)

    fun setUserIdentifier(identifier: String?) {
        preferences.edit().putString(KEY_USER_IDENTIFIER, identifier).apply()
    }

    /** A random id for this installation, made on first use. */
    @Synchronized
    fun deviceId(): String {
        preferences.getString(KEY_DEVICE_ID, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        preferences.edit().putString(KEY_DEVICE_ID, id).apply()
        return id
    }

    /** The pending uploads, as saved by the UploadQueue. */
    fun pendingUploads(): String? = preferences.getString(KEY_PENDING_UPLOADS, null)

    fun setPendingUploads(json: String) {
        preferences.edit().putString(KEY_PENDING_UPLOADS, json).apply()
    }

    private fun setupKey(sessionId: String, recordIndex: Int) = "setup_${sessionId}_$recordIndex"

    companion object {
        private const val PREFERENCES_NAME = "cyvazo_settings"
        private const val KEY_MOBILE_DATA = "mobile_data_enabled"
        private const val KEY_USER_IDENTIFIER = "user_identifier"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_PENDING_UPLOADS = "pending_uploads"
    }
}
