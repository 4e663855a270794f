/*
 * Receives the live actual-batting-order response. It closes the progress dialog first, and on
 * error only logs. On success it parses the data into a SuggestedBattingOrder kept on the
 * activity, asks the activity to show it, and logs a card view under the graph config name. An
 * error leaves the card's visibility as it was.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class ActualBattingOrderCallback(val dialog: Dialog, val activity: LiveMatchInsightsActivityKt) : CallbackAdapter() {
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err $err")
            return
        }

        activity.gson = Gson()
        val resp = response?.data as JsonObject
        Logger.d("get_live_actual_batting_order_insights $resp")
        activity.actualSuggestedBattingOrder = activity.gson.fromJson(resp.toString(), SuggestedBattingOrder::class.java)
        activity.showActualBattingOrder()
        activity.logCardView(activity.actualSuggestedBattingOrder.graphConfig?.name)
    }

}
