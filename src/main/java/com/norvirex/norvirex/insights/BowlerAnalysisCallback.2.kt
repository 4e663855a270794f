package com.norvirex.norvirex.insights

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TopThreeBatsman
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

/**
 * Fills the bowler analysis card. The dialog passed in is hidden whatever the outcome.
 */
class BowlerAnalysisCallback(
    private val progressDialog: Dialog, private val activity: UpcomingMatchInsightsActivityKt
) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(progressDialog)
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardBowlerAnalysis).visibility = View.GONE
        } else {
            activity.gson = Gson()
            val json = response?.data as JsonObject
            Logger.d("get_suggested_batting_order_insights $json")
            activity.bowlerAnalysis = activity.gson.fromJson(json.toString(), TopThreeBatsman::class.java)
            activity.showBowlerAnalysis()
            activity.findViewById<SquaredImageView>(R.id.ivVideoBowlerAnalysis).visibility =
                if (activity.bowlerAnalysis.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
            activity.logCardEvent(activity.bowlerAnalysis.graphConfig?.name)
            // The lock overlay runs 1000 ms after showBowlerAnalysis, on the calling thread's
            // Looper. It reads bowlerAnalysis as it stands at that moment.
            Handler().postDelayed({
                applyBowlerAnalysisLock(activity)
            }, 1000)
        }
    }

    private fun applyBowlerAnalysisLock(activity: UpcomingMatchInsightsActivityKt) {
        val content = activity.findViewById<LinearLayout>(R.id.lnrBowlerAnalysisData)
        val lock = activity.findViewById<View>(R.id.viewBowlerAnalysisLock)
        // graphConfig is passed as is, null included, to decide how the lock covers the content.
        activity.applyLockOverlay(content, lock, activity.bowlerAnalysis.graphConfig)
    }
}
