package com.norvirex.norvirex.insights

import android.os.Bundle
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.NorviRex

/**
 * Screen names sent with analytics events as the "screen_name" parameter.
 */
object ScreenNames {
    const val INSIGHTS = "insights"
}

/**
 * Sends an analytics event through FirebaseHelper, turning the bundle's entries into the
 * key/value pairs it expects and adding the screen the event came from.
 */
object FireBaseLogger {
    @JvmStatic
    fun logEvent(eventName: String, params: Bundle?, screenName: String) {
        val pairs = ArrayList<String>()
        params?.keySet()?.forEach { key ->
            pairs.add(key)
            pairs.add(params.get(key)?.toString() ?: "")
        }
        pairs.add("screen_name")
        pairs.add(screenName)
        FirebaseHelper.getInstance(NorviRex.getApp()).logEvent(eventName, *pairs.toTypedArray())
    }
}
