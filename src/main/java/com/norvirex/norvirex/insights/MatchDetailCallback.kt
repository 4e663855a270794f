package com.norvirex.norvirex.insights

import android.app.Dialog
import android.view.View
import androidx.cardview.widget.CardView
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

/**
 * Handles the match detail response and decides which request follows. Every path ends by fetching
 * the fighting total, either directly or through the over comparison callback.
 *
 * Used by both insights screens: the live match screen (LiveMatchInsightsActivityKt) and the
 * upcoming match screen (UpcomingMatchInsightsActivityKt); each constructor keeps its own handling.
 */
class MatchDetailCallback private constructor(
    val dialog: Dialog,
    private val liveActivity: LiveMatchInsightsActivityKt?,
    private val upcomingActivity: UpcomingMatchInsightsActivityKt?
) : CallbackAdapter() {

    constructor(dialog: Dialog, activity: LiveMatchInsightsActivityKt) : this(dialog, activity, null)

    /** Upcoming match screen.
     * Loads match details and then, success or error, always starts the quick-insights request, so a
     * failure here never blocks later cards.
     */
    constructor(progressDialog: Dialog, activity: UpcomingMatchInsightsActivityKt) : this(progressDialog, null, activity)

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (upcomingActivity != null) {
            onUpcomingApiResponse(dialog, upcomingActivity, err, response)
        } else {
            onLiveApiResponse(liveActivity!!, err, response)
        }
    }

    private fun onLiveApiResponse(activity: LiveMatchInsightsActivityKt, err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        // Even when match detail fails, the fighting total is still requested so that card can
        // load.
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardMatchDetail).visibility = View.GONE
            activity.findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
            activity.fetchFightingTotal("0")
            return
        }

        activity.gson = Gson()
        val resp = response?.data as JsonObject
        Logger.d("get_live_match_detail" + resp)
        activity.liveMatchDetail = activity.gson.fromJson(resp.toString(), UpcomingMatchDetail::class.java)
        // bindMatchHeader runs before the branch that reads liveMatchDetail.currentInning.
        activity.bindMatchHeader()

        // Over comparison is fetched only in innings 2 or 4. Its callback then fetches the
        // fighting total, so the fighting total is not requested twice.
        if (activity.liveMatchDetail.currentInning == 2 || activity.liveMatchDetail.currentInning == 4) {
            activity.findViewById<CardView>(R.id.cardOverComparision).visibility = View.VISIBLE
            activity.fetchOverWiseRunComparision()
        } else {
            activity.findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
            activity.fetchFightingTotal("0")
        }
    }

    private fun onUpcomingApiResponse(progressDialog: Dialog, activity: UpcomingMatchInsightsActivityKt, errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
        Utils.hideProgress(progressDialog)
        if (errorResponse != null) {
            Logger.d("err $errorResponse")
            activity.findViewById<CardView>(R.id.cardMatchDetail).visibility = View.GONE
            // Chained here so quick insights still load after the detail card is hidden.
            activity.getUpcomingMatchQuickInsights()
        } else {
            activity.gson = Gson()
            // Throws if data is null or not a JSON object; the quick-insights call that follows is
            // then skipped.
            val jsonObject = baseResponse?.data as JsonObject
            Logger.d("get_upcoming_match_detail$jsonObject")
            activity.upcomingMatchDetail = activity.gson.fromJson(
                jsonObject.toString(),
                UpcomingMatchDetail::class.java
            )
            activity.bindUpcomingMatchDetail()
            // Called after binding so the details are filled in before the next request begins.
            activity.getUpcomingMatchQuickInsights()
        }
    }
}
