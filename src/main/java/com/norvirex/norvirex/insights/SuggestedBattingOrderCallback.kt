/*
 * Handles the suggested batting order API response for either the live or the upcoming match
 * insights screen, depending on which public constructor built the callback. Both paths hide the
 * progress dialog, parse the response data with Gson into a SuggestedBattingOrder stored on the
 * activity, and then have the activity render it, log the card and apply the lock overlay from its
 * graph config.
 */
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
import androidx.cardview.widget.CardView
import com.norvirex.android.view.SquaredImageView

/**
 * The private primary constructor leaves exactly one of the two activity references non-null, and
 * callers choose which one through the public constructors below.
 */
class SuggestedBattingOrderCallback private constructor(
    mProgressDialog: Dialog,
    activity: LiveMatchInsightsActivityKt?,
    private val upcomingActivity: UpcomingMatchInsightsActivityKt?
) : CallbackAdapter() {
    private var mProgressDialog: Dialog? = null
    private var activity: LiveMatchInsightsActivityKt? = null

    init {
        this.mProgressDialog = mProgressDialog
        this.activity = activity
    }

    constructor(mProgressDialog: Dialog, activity: LiveMatchInsightsActivityKt) : this(mProgressDialog, activity, null)

    /** Upcoming match screen. */
    constructor(progressDialog: Dialog, activity: UpcomingMatchInsightsActivityKt) : this(progressDialog, null, activity)

    /**
     * Returning straight after the upcoming path keeps the live-screen code below from running
     * with a null live activity.
     */
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (upcomingActivity != null) {
            onUpcomingApiResponse(mProgressDialog!!, upcomingActivity, err, response)
            return
        }
        // On error the live path only logs, so unlike the upcoming path it leaves the batting
        // order card visible.
        Utils.hideProgress(mProgressDialog)
        if (err != null) {
            Logger.d("err $err")
        } else {
            activity!!.gson = Gson()
            // A null response, or data that is not a JsonObject, makes this cast throw.
            val dataAllSuggestedBattingOrder = response?.data as JsonObject
            Logger.d("get_live_suggested_batting_order_insights $dataAllSuggestedBattingOrder")
            activity!!.suggestedBattingOrder = activity!!.gson.fromJson(
                dataAllSuggestedBattingOrder.toString(),
                SuggestedBattingOrder::class.java
            )
            activity!!.setBattingOrderData()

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

    /**
     * On error, the upcoming-screen variant hides the whole batting order card instead of leaving
     * it empty.
     */
    private fun onUpcomingApiResponse(progressDialog: Dialog, activity: UpcomingMatchInsightsActivityKt, err: ErrorResponse?, response: BaseResponse?) {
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
        // The help-video icon shows only when graphConfig and its helpVideo are both present and
        // not blank. A null config or a null video gives null, which is not false, so the icon is
        // hidden.
        activity.findViewById<SquaredImageView>(R.id.ivVideoBattingOrder).visibility = if(activity.suggestedBattingOrder.graphConfig?.helpVideo?.isNullOrBlank() == false) View.VISIBLE else View.GONE
        activity.logCardEvent(activity.suggestedBattingOrder.graphConfig?.name)
        activity.applyLockOverlay(activity.findViewById<LinearLayout>(R.id.lnrBattingOrderData), activity.findViewById<View>(R.id.viewBattingOrderLock), activity.suggestedBattingOrder.graphConfig)
    }
}
