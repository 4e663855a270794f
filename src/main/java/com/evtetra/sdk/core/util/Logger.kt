package com.evtetra.sdk.core.util

import android.util.Log
import com.evtetra.sdk.core.network.HeaderKey
import com.evtetra.sdk.core.network.RequestHeader

/**
 * The SDK's logcat output, silent unless [isEnabled] (set from EvteTraOptions.isLogEnabled).
 */
object Logger {

    private const val TAG = "EvteTra"

    var isEnabled: Boolean = false

    fun debug(message: String?) {
        if (isEnabled) Log.d(TAG, message.orEmpty())
    }

    fun error(message: String?) {
        if (isEnabled) Log.e(TAG, message.orEmpty())
    }

    /**
     * Logs a request's plain body and headers; the signature header is never written out.
     */
    fun printNetworkRequest(body: String?, header: RequestHeader?) {
        if (!isEnabled) return
        val headers = header?.headerMap
            ?.filterKeys { it != HeaderKey.KEY_SIGNATURE }
            ?.map { "${it.key.key}: ${it.value}" }
            ?.joinToString("\n")
            .orEmpty()
        Log.d(TAG, "Request headers:\n$headers\nRequest body: ${body.orEmpty()}")
    }
}
