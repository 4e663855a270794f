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
 * Handles the batsman analysis response. On error the whole batsman analysis card is hidden.
 */
class BatsmanAnalysisCallback(val dialog: Dialog, val activity: LiveMatchInsightsActivityKt) : CallbackAdapter() {
    /**
     * The lock overlay is applied only after the delayed post, once the data views have been laid
     * out.
     */
    private fun showBatsmanAnalysisData(activity: LiveMatchInsightsActivityKt) {
        activity.showLockOverlay(activity.findViewById<View>(R.id.viewBatsmanAnalysisLock),
                activity.findViewById<LinearLayout>(R.id.lnrBatsmanAnalysisData), activity.batsmanAnalysis?.graphConfig)
    }

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardBatsmanAnalysis).visibility = View.GONE
            return
        }


        activity.gson = Gson()
        // A null response or a non-object data field makes this cast throw instead of returning
        // null.
        val resp = response?.data as JsonObject
        Logger.d("get_suggested_batting_order_insights $resp")
        activity.batsmanAnalysis = activity.gson.fromJson(resp.toString(), TopThreeBatsman::class.java)
        activity.showBatsmanAnalysis()

        var ivVideo = activity.findViewById<SquaredImageView>(R.id.ivVideoBatsmanAnalysis)

        // The help video icon is shown only for a non-null, non-blank helpVideo value.
        if (activity.batsmanAnalysis?.graphConfig?.helpVideo != null && !activity.batsmanAnalysis?.graphConfig?.helpVideo!!.isBlank()) {
            ivVideo.visibility = View.VISIBLE
        } else {
            ivVideo.visibility = View.GONE
        }
        activity.logCardView(activity.batsmanAnalysis?.graphConfig?.name)
        val lnrBatsmanAnalysisData: LinearLayout = activity.findViewById<LinearLayout>(R.id.lnrBatsmanAnalysisData)
        // The overlay runs 800 ms later on the data layout's message queue. If the activity is
        // finishing by then, it still runs against that activity.
        lnrBatsmanAnalysisData.postDelayed(Runnable {
            showBatsmanAnalysisData(activity)
        }, 800)


    }

}
