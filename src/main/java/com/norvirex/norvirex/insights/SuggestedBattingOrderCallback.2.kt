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
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class SuggestedBattingOrderCallback(private val progressDialog: Dialog, private val activity: UpcomingMatchInsightsActivityKt) : CallbackAdapter() {
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(progressDialog)

        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardBattingOrder).visibility = View.GONE
            return
        }

        activity.gson = Gson()
        val data = response?.data as JsonObject
        Logger.d("get_suggested_batting_order_insights $data")

        activity.suggestedBattingOrder = activity.gson.fromJson(data.toString(), SuggestedBattingOrder::class.java)
        activity.showBattingOrder()
        activity.findViewById<SquaredImageView>(R.id.ivVideoBattingOrder).visibility = if(activity.suggestedBattingOrder.graphConfig?.helpVideo?.isNullOrBlank() == false) View.VISIBLE else View.GONE
        activity.logCardEvent(activity.suggestedBattingOrder.graphConfig?.name)
        activity.applyLockOverlay(activity.findViewById<LinearLayout>(R.id.lnrBattingOrderData), activity.findViewById<View>(R.id.viewBattingOrderLock), activity.suggestedBattingOrder.graphConfig)
    }
}
