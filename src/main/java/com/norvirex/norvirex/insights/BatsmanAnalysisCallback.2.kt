package com.norvirex.norvirex.insights

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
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
 * Fills the batsman analysis card. The dialog passed in is hidden whatever the outcome.
 */
class BatsmanAnalysisCallback(
    private val progressDialog: Dialog, private val activity: UpcomingMatchInsightsActivityKt
) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(progressDialog)
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardBatsmanAnalysis).visibility = View.GONE
        } else {
            activity.gson = Gson()
            val json = response?.data as JsonObject
            Logger.d("get_suggested_batting_order_insights $json")
            activity.batsmanAnalysis = activity.gson.fromJson(json.toString(), TopThreeBatsman::class.java)
            activity.showBatsmanAnalysis()
            activity.findViewById<SquaredImageView>(R.id.ivVideoBatsmanAnalysis).visibility =
                if (activity.batsmanAnalysis.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
            activity.logCardEvent(activity.batsmanAnalysis.graphConfig?.name)
            // The lock overlay runs 1000 ms after showBatsmanAnalysis, on the calling thread's
            // Looper. It reads batsmanAnalysis as it stands at that moment.
            Handler().postDelayed({
                applyBatsmanAnalysisLock(activity)
            }, 1000)
        }
    }

    private fun applyBatsmanAnalysisLock(activity: UpcomingMatchInsightsActivityKt) {
        val content = activity.findViewById<RelativeLayout>(R.id.lnrBatsmanAnalysisData)
        val lock = activity.findViewById<View>(R.id.viewBatsmanAnalysisLock)
        // graphConfig is passed as is, null included, to decide how the lock covers the content.
        activity.applyLockOverlay(content, lock, activity.batsmanAnalysis.graphConfig)
    }
}
