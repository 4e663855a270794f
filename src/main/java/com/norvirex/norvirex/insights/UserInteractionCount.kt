package com.norvirex.norvirex.insights

import android.content.Context
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil

/**
 * Counts how often the user performs an action (for example sharing a team comparison); each
 * action keeps its own count in the app preferences.
 */
object UserInteractionCount {
    const val ACT_SHARE_TEAM_COMPARISON = "act_share_team_comparison"

    private const val KEY_PREFIX = "pref_key_interaction_count_"

    /**
     * Adds one to the count of [action]. With a non-null [subKey] the count is kept per sub key
     * (e.g. per team), otherwise one count is kept for the action.
     */
    @JvmStatic
    fun updateCount(context: Context, action: String, subKey: String?) {
        val key = KEY_PREFIX + action + (if (subKey.isNullOrEmpty()) "" else "_$subKey")
        val pref = PreferenceUtil.getInstance(context, AppConstants.APP_PREF)
        pref.putInteger(key, pref.getInteger(key, 0) + 1)
    }

    @JvmStatic
    fun getCount(context: Context, action: String, subKey: String?): Int {
        val key = KEY_PREFIX + action + (if (subKey.isNullOrEmpty()) "" else "_$subKey")
        return PreferenceUtil.getInstance(context, AppConstants.APP_PREF).getInteger(key, 0)
    }
}
