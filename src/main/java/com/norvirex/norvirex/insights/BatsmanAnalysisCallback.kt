/*
 * Parses a top-three-batsman response into the activity's batsmanAnalysis field and drives the
 * card on whichever insights screen built the callback. Each public constructor fills exactly one
 * activity and leaves the other null, and onApiResponse routes on that, checking the upcoming
 * screen first. Both routes store a fresh Gson on the activity and call its render method. They
 * show the help-video icon only for a non-blank helpVideo and log the card name. Then they apply
 * the lock overlay after a delay, 800 ms for live and 1000 ms for upcoming, so the overlay runs
 * later than the render call.
 */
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
import android.os.Handler
import android.widget.RelativeLayout

/**
 * Handles the batsman analysis response. On error the whole batsman analysis card is hidden.
 *
 * Used by both insights screens: the live match screen (LiveMatchInsightsActivityKt) and the
 * upcoming match screen (UpcomingMatchInsightsActivityKt); each constructor keeps its own handling.
 */
class BatsmanAnalysisCallback private constructor(
    val dialog: Dialog,
    private val liveActivity: LiveMatchInsightsActivityKt?,
    private val upcomingActivity: UpcomingMatchInsightsActivityKt?
) : CallbackAdapter() {

    /**
     * Live match screen. Leaving upcomingActivity null is what sends responses to
     * onLiveApiResponse.
     */
    constructor(dialog: Dialog, activity: LiveMatchInsightsActivityKt) : this(dialog, activity, null)

    /** Upcoming match screen.
     * Fills the batsman analysis card. The dialog passed in is hidden whatever the outcome.
     */
    constructor(progressDialog: Dialog, activity: UpcomingMatchInsightsActivityKt) : this(progressDialog, null, activity)

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (upcomingActivity != null) {
            onUpcomingApiResponse(dialog, upcomingActivity, err, response)
        } else {
            // This branch is reached only through the live constructor, which always sets
            // liveActivity.
            onLiveApiResponse(liveActivity!!, err, response)
        }
    }

    /**
     * Live lock overlay: the lock view is passed first and the content second, the reverse of the
     * upcoming screen's applyLockOverlay, together with the parsed graph config.
     */
    private fun showBatsmanAnalysisData(activity: LiveMatchInsightsActivityKt) {
        activity.showLockOverlay(activity.findViewById<View>(R.id.viewBatsmanAnalysisLock),
                activity.findViewById<LinearLayout>(R.id.lnrBatsmanAnalysisData), activity.batsmanAnalysis?.graphConfig)
    }

    /**
     * The dialog is hidden before anything else. On error the method returns after hiding the
     * card, so no parsing, logging or overlay happens and batsmanAnalysis keeps its old value.
     */
    private fun onLiveApiResponse(activity: LiveMatchInsightsActivityKt, err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardBatsmanAnalysis).visibility = View.GONE
            return
        }

        // The parsed model lives on the activity, so showBatsmanAnalysis and the delayed overlay
        // both read the same instance.
        activity.gson = Gson()
        val resp = response?.data as JsonObject
        Logger.d("get_suggested_batting_order_insights $resp")
        activity.batsmanAnalysis = activity.gson.fromJson(resp.toString(), TopThreeBatsman::class.java)
        activity.showBatsmanAnalysis()

        var ivVideo = activity.findViewById<SquaredImageView>(R.id.ivVideoBatsmanAnalysis)

        // Example: a helpVideo of null or "  " hides the icon, while any text with a non-space
        // character shows it.
        if (activity.batsmanAnalysis?.graphConfig?.helpVideo != null && !activity.batsmanAnalysis?.graphConfig?.helpVideo!!.isBlank()) {
            ivVideo.visibility = View.VISIBLE
        } else {
            ivVideo.visibility = View.GONE
        }
        activity.logCardView(activity.batsmanAnalysis?.graphConfig?.name)
        val lnrBatsmanAnalysisData: LinearLayout = activity.findViewById<LinearLayout>(R.id.lnrBatsmanAnalysisData)
        // Posted on the content view to run 800 ms later. It reads batsmanAnalysis when it runs,
        // not when it is posted.
        lnrBatsmanAnalysisData.postDelayed(Runnable {
            showBatsmanAnalysisData(activity)
        }, 800)

    }

    /**
     * Same steps as the live route, but it uses the upcoming screen's own methods (logCardEvent,
     * applyLockOverlay) and an if/else instead of an early return.
     */
    private fun onUpcomingApiResponse(progressDialog: Dialog, activity: UpcomingMatchInsightsActivityKt, err: ErrorResponse?, response: BaseResponse?) {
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
            // isNullOrBlank treats null and whitespace alike, giving the same result as the live
            // route's two-part check.
            activity.findViewById<SquaredImageView>(R.id.ivVideoBatsmanAnalysis).visibility =
                if (activity.batsmanAnalysis.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
            activity.logCardEvent(activity.batsmanAnalysis.graphConfig?.name)
            // A Handler built with no looper binds to the calling thread's looper, so this must
            // run on a thread that has one; the lock is applied 1000 ms later.
            Handler().postDelayed({
                applyBatsmanAnalysisLock(activity)
            }, 1000)
        }
    }

    /**
     * Here the content id is fetched as a RelativeLayout. applyLockOverlay takes the content
     * first, then the lock view, then the graph config.
     */
    private fun applyBatsmanAnalysisLock(activity: UpcomingMatchInsightsActivityKt) {
        val content = activity.findViewById<RelativeLayout>(R.id.lnrBatsmanAnalysisData)
        val lock = activity.findViewById<View>(R.id.viewBatsmanAnalysisLock)
        activity.applyLockOverlay(content, lock, activity.batsmanAnalysis.graphConfig)
    }
}
