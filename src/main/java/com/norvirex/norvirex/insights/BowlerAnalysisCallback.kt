/*
 * Parses the bowler analysis response into the activity's bowlerAnalysis field and fills the
 * bowler card on either insights screen. The screen is chosen by which of the two activity
 * references is non-null. On error it hides cardBowlerAnalysis and does nothing more. On success
 * each route renders the card and shows the help-video icon only for a non-blank helpVideo. It
 * then logs the card name and applies the lock overlay after a delay of 800 ms (live) or 1000 ms
 * (upcoming).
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

/**
 * Handles the bowler analysis response. The data is parsed into TopThreeBatsman, the same model
 * the batsman card uses.
 *
 * Used by both insights screens: the live match screen (LiveMatchInsightsActivityKt) and the
 * upcoming match screen (UpcomingMatchInsightsActivityKt); each constructor keeps its own handling.
 */
class BowlerAnalysisCallback private constructor(
    val dialog: Dialog,
    private val liveActivity: LiveMatchInsightsActivityKt?,
    private val upcomingActivity: UpcomingMatchInsightsActivityKt?
) : CallbackAdapter() {

    /**
     * Live match screen. upcomingActivity stays null, so onApiResponse takes the live route.
     */
    constructor(dialog: Dialog, activity: LiveMatchInsightsActivityKt) : this(dialog, activity, null)

    /** Upcoming match screen.
     * Fills the bowler analysis card. The dialog passed in is hidden whatever the outcome.
     */
    constructor(progressDialog: Dialog, activity: UpcomingMatchInsightsActivityKt) : this(progressDialog, null, activity)

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (upcomingActivity != null) {
            onUpcomingApiResponse(dialog, upcomingActivity, err, response)
        } else {
            // Non-null here because only the live constructor leaves upcomingActivity null.
            onLiveApiResponse(liveActivity!!, err, response)
        }
    }

    /**
     * Live overlay call order: lock view, then content layout, then graph config.
     */
    private fun showBowlerAnalysisData(activity: LiveMatchInsightsActivityKt) {
        activity.showLockOverlay(activity.findViewById<View>(R.id.viewBowlerAnalysisLock),
                activity.findViewById<LinearLayout>(R.id.lnrBowlerAnalysisData), activity.bowlerAnalysis?.graphConfig)
    }

    /**
     * Hiding the dialog comes first so it closes on both outcomes. The error branch returns early
     * and leaves bowlerAnalysis unchanged.
     */
    private fun onLiveApiResponse(activity: LiveMatchInsightsActivityKt, err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardBowlerAnalysis).visibility = View.GONE
            return
        }

        // The model is stored on the activity so showBowlerAnalysis and the delayed overlay read
        // the same parsed object.
        activity.gson = Gson()
        val resp = response?.data as JsonObject
        Logger.d("get_suggested_batting_order_insights $resp")
        activity.bowlerAnalysis = activity.gson.fromJson(resp.toString(), TopThreeBatsman::class.java)
        activity.showBowlerAnalysis()

        var ivVideo = activity.findViewById<SquaredImageView>(R.id.ivVideoBowlerAnalysis)

        // The icon is shown only when helpVideo is non-null and has a non-space character. For
        // example, "" or null gives GONE.
        if (activity.bowlerAnalysis?.graphConfig?.helpVideo != null && !activity.bowlerAnalysis?.graphConfig?.helpVideo!!.isBlank()) {
            ivVideo.visibility = View.VISIBLE
        } else {
            ivVideo.visibility = View.GONE
        }
        activity.logCardView(activity.bowlerAnalysis?.graphConfig?.name)
        val lnrBowlerAnalysisData: LinearLayout = activity.findViewById<LinearLayout>(R.id.lnrBowlerAnalysisData)
        // Runs 800 ms after posting, and reads bowlerAnalysis at that time. If the response
        // handler runs again before then, the overlay uses the newer model.
        lnrBowlerAnalysisData.postDelayed(Runnable {
            showBowlerAnalysisData(activity)
        }, 800)

    }

    /**
     * Upcoming route: the same steps expressed as if/else, using logCardEvent and applyLockOverlay
     * from the upcoming screen.
     */
    private fun onUpcomingApiResponse(progressDialog: Dialog, activity: UpcomingMatchInsightsActivityKt, err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(progressDialog)
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardBowlerAnalysis).visibility = View.GONE
        } else {
            activity.gson = Gson()
            val json = response?.data as JsonObject
            Logger.d("get_suggested_batting_order_insights $json")
            activity.bowlerAnalysis = activity.gson.fromJson(json.toString(), TopThreeBatsman::class.java)
            activity.showBowlerAnalysis()
            activity.findViewById<SquaredImageView>(R.id.ivVideoBowlerAnalysis).visibility =
                if (activity.bowlerAnalysis.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
            activity.logCardEvent(activity.bowlerAnalysis.graphConfig?.name)
            // A Handler with no looper argument uses the current thread's looper. The lock overlay
            // runs 1000 ms after rendering.
            Handler().postDelayed({
                applyBowlerAnalysisLock(activity)
            }, 1000)
        }
    }

    /**
     * On this screen the content is a LinearLayout, and applyLockOverlay takes the content before
     * the lock view.
     */
    private fun applyBowlerAnalysisLock(activity: UpcomingMatchInsightsActivityKt) {
        val content = activity.findViewById<LinearLayout>(R.id.lnrBowlerAnalysisData)
        val lock = activity.findViewById<View>(R.id.viewBowlerAnalysisLock)
        activity.applyLockOverlay(content, lock, activity.bowlerAnalysis.graphConfig)
    }
}
