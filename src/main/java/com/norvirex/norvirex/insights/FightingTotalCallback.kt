package com.norvirex.norvirex.insights

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

/**
 * Handles the fighting total response. This is the last step of the chain started by the match
 * detail call.
 */
class FightingTotalCallback(val dialog: Dialog, val activity: LiveMatchInsightsActivityKt) : CallbackAdapter() {
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        // On error only the fighting total card is hidden, and nothing further is fetched.
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardFightingTotal).visibility = View.GONE
            return
        }

        activity.gson = Gson()
        val resp = response?.data as JsonObject
        Logger.d("get_fighting_total_insights $resp")
        activity.fightingTotal = activity.gson.fromJson(resp.toString(), FightingTotal::class.java)
        activity.showFightingTotal()
        activity.logCardView(activity.fightingTotal.graphConfig?.name)
        // The lock overlay is applied immediately here, with no delay, after the card has been
        // bound.
        activity.showLockOverlay(activity.findViewById<View>(R.id.viewFightingTotalLock),
                activity.findViewById<LinearLayout>(R.id.lnrFightingTotalData), activity.fightingTotal.graphConfig)
    }

}
