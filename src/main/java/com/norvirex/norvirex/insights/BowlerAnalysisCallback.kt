package com.norvirex.norvirex.insights

import android.app.Dialog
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
 * Handles the bowler analysis response. The data is parsed into TopThreeBatsman, the same model
 * the batsman card uses.
 */
class BowlerAnalysisCallback(val dialog: Dialog, val activity: LiveMatchInsightsActivityKt) : CallbackAdapter() {
    private fun showBowlerAnalysisData(activity: LiveMatchInsightsActivityKt) {
        activity.showLockOverlay(activity.findViewById<View>(R.id.viewBowlerAnalysisLock),
                activity.findViewById<LinearLayout>(R.id.lnrBowlerAnalysisData), activity.bowlerAnalysis?.graphConfig)
    }

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        // On error the whole bowler analysis card is hidden.
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardBowlerAnalysis).visibility = View.GONE
            return
        }

        activity.gson = Gson()
        // A null response or a non-object data field makes this cast throw instead of returning
        // null.
        val resp = response?.data as JsonObject
        Logger.d("get_suggested_batting_order_insights $resp")
        activity.bowlerAnalysis = activity.gson.fromJson(resp.toString(), TopThreeBatsman::class.java)
        activity.showBowlerAnalysis()

        var ivVideo = activity.findViewById<SquaredImageView>(R.id.ivVideoBowlerAnalysis)

        // The help video icon is shown only for a non-null, non-blank helpVideo value.
        if (activity.bowlerAnalysis?.graphConfig?.helpVideo != null && !activity.bowlerAnalysis?.graphConfig?.helpVideo!!.isBlank()) {
            ivVideo.visibility = View.VISIBLE
        } else {
            ivVideo.visibility = View.GONE
        }
        activity.logCardView(activity.bowlerAnalysis?.graphConfig?.name)
        val lnrBowlerAnalysisData: LinearLayout = activity.findViewById<LinearLayout>(R.id.lnrBowlerAnalysisData)
        // The overlay runs 800 ms later on the data layout's message queue, after
        // showBowlerAnalysis has bound the views.
        lnrBowlerAnalysisData.postDelayed(Runnable {
            showBowlerAnalysisData(activity)
        }, 800)

    }

}
