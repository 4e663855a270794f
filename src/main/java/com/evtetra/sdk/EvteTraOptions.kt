package com.evtetra.sdk

import androidx.annotation.Keep
import java.util.Locale

/**
 * Configuration options for EvteTra SDK.
 *
 * @param isLogEnabled Whether to enable logging (default: true)
 * @param evteTraTheme Theme configuration
 * @param locale Locale for the SDK
 */
@Keep
data class EvteTraOptions(
    /**
     * Whether to enable logging
     * Default: true
     */
    @Keep
    var isLogEnabled: Boolean = true,
    /**
     * Theme configuration for the verification UI
     */
    @Keep
    val evteTraTheme: EvteTraTheme? = null,
    /**
     * Locale for the SDK
     */
    @Keep
    val locale: Locale? = null
)
