package com.cyvazo.android.util.logging.annotation

/**
 * The log aspects of the recording SDK: each is one bit, so a set of them is a bit mask
 * (see com.cyvazo.Logger.enabledAspects).
 */
object LogAspect {
    const val SDK_SETUP = 1L shl 0
    const val STORAGE = 1L shl 1
    const val EVENT_TRACKING = 1L shl 2
    const val USER = 1L shl 3
    const val NETWORK = 1L shl 4
    const val UPLOAD = 1L shl 20
    const val SETTINGS = 1L shl 21
    const val RECORD = 1L shl 22
    const val VIDEO_RENDER = 1L shl 23
    const val JOB = 1L shl 24
    const val ALL = -1L

    private val names = linkedMapOf(
        SDK_SETUP to "SDK_SETUP",
        STORAGE to "STORAGE",
        EVENT_TRACKING to "EVENT_TRACKING",
        USER to "USER",
        NETWORK to "NETWORK",
        UPLOAD to "UPLOAD",
        SETTINGS to "SETTINGS",
        RECORD to "RECORD",
        VIDEO_RENDER to "VIDEO_RENDER",
        JOB to "JOB"
    )

    /** Name of an aspect bit, or the names of every bit of a mask joined with "|". */
    @JvmStatic
    fun nameOf(aspect: Long): String {
        names[aspect]?.let { return it }
        val parts = names.filterKeys { it and aspect != 0L }.values
        return if (parts.isEmpty()) "UNKNOWN($aspect)" else parts.joinToString("|")
    }
}
