package com.norvirex.norvirex.insights

import android.content.Intent
import com.google.gson.JsonObject
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.InsightsViewedItem
import retrofit2.Call

/**
 * Tournament tab of the insights history (InsightsHistoryActivityKt): tournaments whose insights
 * the user opened, or the sample tournaments in trial mode.
 */
class TournamentInsightsViewedFragmentKt : InsightsViewedListFragment() {

    override val isLogo: Boolean = true

    override val requestTag: String = "get_tournament_insights_history"

    /** Loads a page of the user's tournament insights history. */
    fun getTournamentInsightsHistory(nextPage: Long?, datetime: Long?, refresh: Boolean) {
        trialMode = false
        loadPage(nextPage, datetime, refresh)
    }

    /** Loads a page of the sample tournaments. */
    fun setTrialData(nextPage: Long?, datetime: Long?, refresh: Boolean) {
        trialMode = true
        loadPage(nextPage, datetime, refresh)
    }

    override fun pageCall(nextPage: Long?, datetime: Long?): Call<JsonObject> {
        return if (trialMode) {
            NorviRex.apiClient.getInsightTrialData(Utils.udid(activity), NorviRex.getApp().accessToken, "TOURNAMENT", nextPage, datetime, 10)
        } else {
            NorviRex.apiClient.getTournamentInsightHistory(Utils.udid(activity), NorviRex.getApp().accessToken, nextPage, datetime)
        }
    }

    override fun openItem(item: InsightsViewedItem) {
        val intent = Intent(activity, TournamentInsightsActivityKt::class.java)
        intent.putExtra("tournament_id", item.id ?: 0)
        intent.putExtra("title", item.name)
        intent.putExtra("pro_from_tag", "InsightsHistory")
        if (trialMode) {
            intent.putExtra("isSample", true)
        }
        startActivity(intent)
        Utils.activityChangeAnimationSlide(activity, true)
    }
}
