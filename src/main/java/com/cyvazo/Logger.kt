package com.cyvazo

import android.util.Log
import com.cyvazo.android.util.logging.annotation.LogAspect

/**
 * Logging of the recording SDK. Every line belongs to a log aspect (a bit of [LogAspect]) and has a
 * [LogLevel]; a line is written only when its aspect is enabled and its level reaches [minLevel].
 *
 * Callers ask [shouldLog] first, so the message (often costly to build) is only built when it will
 * be written, then hand it to [log].
 */
object Logger {

    enum class LogCheck {
        /** The line will be written. */
        ALLOWED,
        /** The aspect of the line is switched off. */
        ASPECT_DISABLED,
        /** The level of the line is below [minLevel]. */
        LEVEL_TOO_LOW,
        /** The line is sensitive and sensitive logging is off. */
        SENSITIVE_DISABLED
    }

    /** Bit mask of the enabled aspects; all by default. */
    @Volatile
    @JvmStatic
    var enabledAspects: Long = LogAspect.ALL

    /** Lowest level written. */
    @Volatile
    @JvmStatic
    var minLevel: LogLevel = LogLevel.DEBUG

    /**
     * Whether lines that carry recorded data (record contents, configuration) may be written;
     * off by default so user data does not reach logcat.
     */
    @Volatile
    @JvmStatic
    var allowSensitive: Boolean = false

    /**
     * @param aspect    bit of [LogAspect] the line belongs to
     * @param sensitive true when the line carries recorded data
     * @param level     level of the line
     */
    @JvmStatic
    fun shouldLog(aspect: Long, sensitive: Boolean, level: LogLevel): LogCheck {
        return when {
            enabledAspects and aspect == 0L -> LogCheck.ASPECT_DISABLED
            level.priority < minLevel.priority -> LogCheck.LEVEL_TOO_LOW
            sensitive && !allowSensitive -> LogCheck.SENSITIVE_DISABLED
            else -> LogCheck.ALLOWED
        }
    }

    @JvmStatic
    fun log(aspect: Long, level: LogLevel, tag: String, message: String) {
        Log.println(level.priority, "Cyvazo_$tag", message)
    }
}
