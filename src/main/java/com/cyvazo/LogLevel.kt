package com.cyvazo

/**
 * Severity of a log line written through [Logger]; higher [priority] is more severe.
 * The priorities match android.util.Log's, so a line goes straight to logcat at its level.
 */
enum class LogLevel(val priority: Int) {
    VERBOSE(android.util.Log.VERBOSE),
    DEBUG(android.util.Log.DEBUG),
    INFO(android.util.Log.INFO),
    WARN(android.util.Log.WARN),
    ERROR(android.util.Log.ERROR)
}
