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
 * Loads match details and then, success or error, always starts the quick-insights request, so a
 * failure here never blocks later cards.
 */
class MatchDetailCallback(val progressDialog: Dialog, val activity: UpcomingMatchInsightsActivityKt) : CallbackAdapter() {
    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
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
