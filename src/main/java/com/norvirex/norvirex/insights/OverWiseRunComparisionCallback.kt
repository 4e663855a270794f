/*
 * Live-screen callback for the over-wise run comparison, which the match detail step requests only
 * in the second or fourth innings. Whether the request fails or succeeds, it calls
 * fetchFightingTotal("0") so the chain goes on. On error it hides the comparison card first. On
 * success it stores and shows the parsed model before that call, then logs the card view and
 * applies the lock overlay.
 */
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
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class OverWiseRunComparisionCallback(val dialog: Dialog, val activity: LiveMatchInsightsActivityKt) : CallbackAdapter() {
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
            activity.fetchFightingTotal("0")
            return
        }


        activity.gson = Gson()
        val resp = response?.data as JsonObject
        Logger.d("get_over_wise_run_comparision $resp")
        activity.overWiseRunComparision = activity.gson.fromJson(resp.toString(), OverWiseRunComparision::class.java)
        activity.showOverComparision()
        // Started before logging and the overlay, so the fighting-total request is already under
        // way while this card finishes.
        activity.fetchFightingTotal("0")
        activity.logCardView(activity.overWiseRunComparision.graphConfig?.name)
        activity.showLockOverlay(activity.findViewById<View>(R.id.viewOverComparisionLock),
                activity.findViewById<LinearLayout>(R.id.lnrOverComparisionData), activity.overWiseRunComparision.graphConfig)
    }
}
