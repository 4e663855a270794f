package com.cyvazo.android.core.api

import com.cyvazo.LogLevel
import com.cyvazo.Logger
import com.cyvazo.RecordStore
import com.cyvazo.ServiceLocator
import com.cyvazo.android.core.api.model.Properties
import com.cyvazo.android.util.logging.annotation.LogAspect
import org.json.JSONObject
import java.util.UUID

/**
 * Public entry of the recording SDK. One session runs per process ([sessionId]); tracked events
 * are written to that session's event log in the [RecordStore], and go up with the records made
 * while they happened.
 */
class Smartlook private constructor() {

    /** Id of the current session. */
    val sessionId: String = UUID.randomUUID().toString()

    private val user = User()

    fun getUser(): User = user

    fun trackEvent(eventName: String, properties: Properties?) {
        val name = eventName.trim()
        if (name.isEmpty()) return
        val event = JSONObject()
            .put("name", name)
            .put(RecordStore.KEY_TIMESTAMP, System.currentTimeMillis())
            .put("properties", properties?.toJson() ?: JSONObject())
        try {
            ServiceLocator.recordStore().appendEvent(sessionId, event)
        } catch (e: Exception) {
            // tracking must never break the app
            if (Logger.shouldLog(LogAspect.EVENT_TRACKING, false, LogLevel.WARN) == Logger.LogCheck.ALLOWED) {
                Logger.log(LogAspect.EVENT_TRACKING, LogLevel.WARN, "Smartlook", "trackEvent(): $name not stored: $e")
            }
        }
    }

    companion object {
        @Volatile
        private var instance: Smartlook? = null

        @JvmStatic
        fun getInstance(): Smartlook =
            instance ?: synchronized(this) { instance ?: Smartlook().also { instance = it } }
    }
}
