package com.norvirex.norvirex.insights

import android.content.Intent
import com.google.gson.JsonObject
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.InsightsViewedItem
import retrofit2.Call

/**
 * Players or Teams tab of the insights history (InsightsHistoryActivityKt). The tab type is
 * "player" or "team"; in trial mode it lists the sample players or teams instead, and opening one
 * shows its sample insights.
 */
class PlayerViewedFragmentKt : InsightsViewedListFragment() {

    var filterType: String = "player"
    var isFiltered: Boolean = false

    override val isLogo: Boolean
        get() = filterType.equals("team", true)

    override val requestTag: String
        get() = "get_${filterType}_insights_history"

    /** Loads the user's own history of the given type. */
    fun setFilterType(type: String, isFiltered: Boolean) {
        filterType = type
        this.isFiltered = isFiltered
        trialMode = false
        loadPage(null, null, true)
    }

    /** Loads the trial samples of the given type. */
    fun setTrialData(type: String, isFiltered: Boolean) {
        filterType = type
        this.isFiltered = isFiltered
        trialMode = true
        loadPage(null, null, true)
    }

    override fun pageCall(nextPage: Long?, datetime: Long?): Call<JsonObject> {
        return if (trialMode) {
            NorviRex.apiClient.getInsightTrialData(Utils.udid(activity), NorviRex.getApp().accessToken, filterType.uppercase(), nextPage, datetime, 10)
        } else {
            NorviRex.apiClient.getInsightHistory(Utils.udid(activity), NorviRex.getApp().accessToken, filterType, if (isFiltered) 1 else 0, nextPage, datetime)
        }
    }

    override fun openItem(item: InsightsViewedItem) {
        val intent = if (isLogo) {
            Intent(activity, TeamInsighsActivity::class.java).putExtra("teamId", item.id.toString())
        } else {
            Intent(activity, PlayerInsighsActivity::class.java).putExtra("playerId", item.id ?: 0)
        }
        intent.putExtra("pro_from_tag", "InsightsHistory")
        if (trialMode) {
            intent.putExtra("isSample", true)
        }
        startActivity(intent)
        Utils.activityChangeAnimationSlide(activity, true)
    }
}
