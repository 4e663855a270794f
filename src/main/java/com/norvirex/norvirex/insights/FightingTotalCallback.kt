/*
 * Parses the fighting-total response into the activity's fightingTotal field and renders that card
 * on whichever screen built the callback, routing by which activity is non-null. On error either
 * route hides only cardFightingTotal and starts no further request. Unlike the batsman and bowler
 * callbacks, the lock overlay is applied at once with no delay. Only the upcoming route toggles
 * the help-video icon.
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
import com.norvirex.norvirex.model.FightingTotal
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.norvirex.android.view.SquaredImageView

/**
 * Handles the fighting total response. This is the last step of the chain started by the match
 * detail call.
 *
 * Used by both insights screens: the live match screen (LiveMatchInsightsActivityKt) and the
 * upcoming match screen (UpcomingMatchInsightsActivityKt); each constructor keeps its own handling.
 */
class FightingTotalCallback private constructor(
    val dialog: Dialog,
    private val liveActivity: LiveMatchInsightsActivityKt?,
    private val upcomingActivity: UpcomingMatchInsightsActivityKt?
) : CallbackAdapter() {

    /**
     * Live match screen. It leaves upcomingActivity null so onApiResponse takes the live route.
     */
    constructor(dialog: Dialog, activity: LiveMatchInsightsActivityKt) : this(dialog, activity, null)

    /** Upcoming match screen.
     * Fills the fighting-total card; the progress dialog is closed first so it goes away on both
     * success and error.
     */
    constructor(progressDialog: Dialog, activity: UpcomingMatchInsightsActivityKt) : this(progressDialog, null, activity)

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (upcomingActivity != null) {
            onUpcomingApiResponse(dialog, upcomingActivity, err, response)
        } else {
            // Reached only from the live constructor, which always sets liveActivity.
            onLiveApiResponse(liveActivity!!, err, response)
        }
    }

    /**
     * The dialog is hidden first. On error the card is hidden and the method returns, so
     * fightingTotal keeps its previous value.
     */
    private fun onLiveApiResponse(activity: LiveMatchInsightsActivityKt, err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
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
        // Logs the view with the graph config name, which may be null, before the overlay is
        // applied.
        activity.logCardView(activity.fightingTotal.graphConfig?.name)
        // Runs straight after showFightingTotal; the arguments are lock view, content, then graph
        // config.
        activity.showLockOverlay(activity.findViewById<View>(R.id.viewFightingTotalLock),
                activity.findViewById<LinearLayout>(R.id.lnrFightingTotalData), activity.fightingTotal.graphConfig)
    }

    /**
     * Upcoming route: bindFightingTotal renders the card, setInsightsTitle receives the config
     * name, and applyLock takes the content before the lock view.
     */
    private fun onUpcomingApiResponse(progressDialog: Dialog, activity: UpcomingMatchInsightsActivityKt, errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
        Utils.hideProgress(progressDialog)
        if (errorResponse != null) {
            Logger.d("err $errorResponse")
            activity.findViewById<CardView>(R.id.cardFightingTotal).visibility = View.GONE
        } else {
            activity.gson = Gson()
            val jsonObject = baseResponse?.data as JsonObject
            Logger.d("get_fighting_total_insights $jsonObject")
            activity.fightingTotal = activity.gson.fromJson(
                jsonObject.toString(),
                FightingTotal::class.java
            )
            activity.bindFightingTotal()
            // `isBlank() == false` holds only for a non-null, non-blank helpVideo. For null the
            // left side is null, and null == false is false, so the icon is hidden; "" and "  "
            // also hide it.
            activity.findViewById<SquaredImageView>(R.id.ivVideoFightingTotal).visibility = if (activity.fightingTotal.graphConfig?.helpVideo?.isBlank() == false) View.VISIBLE else View.GONE
            activity.setInsightsTitle(activity.fightingTotal.graphConfig?.name)
            activity.applyLock(
                activity.findViewById<LinearLayout>(R.id.lnrFightingTotalData),
                activity.findViewById<View>(R.id.viewFightingTotalLock),
                activity.fightingTotal.graphConfig
            )

        }
    }
}
