package com.norvirex.norvirex.insights

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

/**
 * Fills the activity's suggested batting order from the API response, binds it, then applies the
 * lock overlay using the same graph config.
 */
class SuggestedBattingOrderCallback(
    mProgressDialog: Dialog,
    activity: LiveMatchInsightsActivityKt
) : CallbackAdapter() {
    private var mProgressDialog: Dialog? = null
    private var activity: LiveMatchInsightsActivityKt? = null

    init {
        this.mProgressDialog = mProgressDialog
        this.activity = activity
    }

    /**
     * On error only the progress dialog is hidden and the error logged; the card is left as it
     * was.
     */
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(mProgressDialog)
        if (err != null) {
            Logger.d("err $err")
        } else {
            activity!!.gson = Gson()
            // The cast throws if data is null or not a JsonObject, because the response is not
            // checked for null.
            val dataAllSuggestedBattingOrder = response?.data as JsonObject
            Logger.d("get_live_suggested_batting_order_insights $dataAllSuggestedBattingOrder")
            activity!!.suggestedBattingOrder = activity!!.gson.fromJson(
                dataAllSuggestedBattingOrder.toString(),
                SuggestedBattingOrder::class.java
            )
            // Binding runs before the lock overlay so the overlay covers views that already hold
            // data.
            activity!!.bindSuggestedBattingOrderData()

            // The same card name is logged twice here, so each response records two views.
            activity!!.logCardView(activity!!.suggestedBattingOrder.graphConfig?.name)
            activity!!.logCardView(activity!!.suggestedBattingOrder.graphConfig?.name)


            val viewBattingOrderLock = activity!!.findViewById<View>(R.id.viewBattingOrderLock)
            val lnrBattingOrderData = activity!!.findViewById<LinearLayout>(R.id.lnrBattingOrderData)


            activity!!.showLockOverlay(
                viewBattingOrderLock,
                lnrBattingOrderData,
                activity!!.suggestedBattingOrder.graphConfig
            )
        }
    }
}
