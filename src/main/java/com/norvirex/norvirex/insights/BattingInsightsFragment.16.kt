package com.norvirex.norvirex.insights

import android.view.MotionEvent
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.BattingPerformanceAgainstModel
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {

    private var insightsModel: BattingInsightsModel? = null
    private var battingPositionModel: BattingInsightsModel? = null
    private var ballType: String? = null
    private var playerId: Int? = null
    private var matchInning: String? = null
    private var overs: String? = null
    private var filterInningsType: String? = null
    private var performanceAgainstSpinPaceModel: BattingPerformanceAgainstModel? = null
    private var bowlingStyle: String? = null

    private var filterMatchType: String? = null
    private var fromDateFilter: String? = null
    private var endDate: String? = null
    private var ballType2: String? = null
    private var performanceAgainstBowlingTypeModel: PerformanceAgainstBowlingTypeModel? = null
    internal lateinit var gson: Gson
    private var bowlerFilter: String? = null
    var performanceAgainstBowlingTypeAdapterKt: PerformanceAgainstBowlingTypeAdapterKt? = null

    companion object {
        /**
         * Keeps a scrolling parent from stealing the gesture: each touch on the view asks the
         * parent not to intercept, and the request is lifted on ACTION_UP so the parent scrolls
         * again afterward. Returning false leaves the event for the view's own handling.
         */
        fun disableTouchTheft(view: View) = view.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Masking drops the pointer index bits, so a multi-touch up event still compares
            // against the plain action code.
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
    }

    fun loadPerformanceAgainstBowlingType() {

        ApiCallManager.enqueue("getPerformanceAgainstBowlingType", NorviRex.apiClient.getPerformanceAgainstBowlingType(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            playerId!!,
            fromDateFilter,
            endDate,
            ballType,
            matchInning,
            overs,
            filterInningsType,
            ballType2,
            bowlerFilter,
            filterMatchType,
            bowlingStyle
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, bannerResponse: BaseResponse?) {
                // The response can arrive after the fragment is detached; requireView() would
                // throw then, so the callback returns before touching any view.
                if (!isAdded) {
                    return
                }
                // On any error the whole card is hidden rather than shown empty or stale.
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
                        View.GONE
                    return
                }

                // A new Gson is built on every response, so gson is only initialised once a call
                // has succeeded; reading it before that throws.
                gson = Gson()

                // The cast throws if data is null or not a JSON object, because a null
                // bannerResponse makes the left side null and "as JsonObject" is not a safe cast.
                val jsonObject = bannerResponse?.data as JsonObject
                Logger.d("getPerformanceAgainstBowlingType $jsonObject")
                performanceAgainstBowlingTypeModel = gson.fromJson(
                    jsonObject.toString(),
                    PerformanceAgainstBowlingTypeModel::class.java
                )

                requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType).text =
                    performanceAgainstBowlingTypeModel?.graphConfig?.name
                // Selecting the title lets a TextView set up for marquee scroll a long name.
                requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType).isSelected =
                    true

                // A null model, a null list and an empty list all hide the card, so the title set
                // above is never seen in those cases.
                if (performanceAgainstBowlingTypeModel?.performanceAgainstBowlingTypeData.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).visibility =
                        View.VISIBLE
                    // Nested scrolling is off so the list scrolls with the outer page instead of
                    // on its own.
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).isNestedScrollingEnabled =
                        false
                    // The adapter is kept in a field so other code can reach the rows shown last;
                    // each response replaces it.
                    performanceAgainstBowlingTypeAdapterKt =
                        PerformanceAgainstBowlingTypeAdapterKt(
                            R.layout.raw_performance_against_bowling_type,
                            performanceAgainstBowlingTypeModel?.performanceAgainstBowlingTypeData,
                            PerformanceAgainstBowlingTypeAdapterKt.BATTING_INSIGHTS_BOWLING_TYPE
                        )
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).adapter =
                        performanceAgainstBowlingTypeAdapterKt

                    // The card load is logged only when data was shown, not when the card was
                    // hidden.
                    logCardLoad(requireView().findViewById(R.id.tvPerformanceAgainstBowlingType))
                }
                // The help video icon depends only on the config, so it is set even when the card
                // itself is hidden.
                requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType).visibility =
                    if (!performanceAgainstBowlingTypeModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

                // The lock overlay gets the data layout, the lock view and the config; a null
                // config is passed through as is.
                showLockOverlay(
                    requireView().findViewById(R.id.layPerformanceAgainstBowlingTypeData),
                    requireView().findViewById(R.id.viewPerformanceAgainstBowlLock),
                    performanceAgainstBowlingTypeModel?.graphConfig
                )
            }
        })
    }

    /**
     * Uses the same filter set and order as loadPerformanceAgainstBowlingType; playerId must be
     * set first or the !! throws.
     */
    fun loadPerformanceAgainstSpinVsPace() {
        ApiCallManager.enqueue("getPerformanceAgainstSpinVsPace", NorviRex.apiClient.getPerformanceAgainstSpinVsPace(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            playerId!!,
            fromDateFilter,
            endDate,
            ballType, matchInning, overs, filterInningsType, ballType2,
            bowlerFilter, filterMatchType, bowlingStyle
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, bannerResponse: BaseResponse?) {
                // Same detach guard as above: nothing is touched once the fragment is no longer
                // added.
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
                        View.GONE
                    return
                }

                gson = Gson()

                // Same unchecked cast as above; a missing or non-object payload throws here.
                val jsonObject = bannerResponse?.data as JsonObject
                Logger.d("getPerformanceAgainstSpinVsPace $jsonObject")
                performanceAgainstSpinPaceModel = gson.fromJson(
                    jsonObject.toString(),
                    BattingPerformanceAgainstModel::class.java
                )

                requireView().findViewById<TextView>(R.id.tvPerformanceAgainst).text =
                    performanceAgainstSpinPaceModel?.graphConfig?.name

                // The card is hidden when graphData is null or empty; unlike the bowling type
                // card, the title is not marked selected and the adapter is not kept.
                if (performanceAgainstSpinPaceModel?.graphData.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).visibility =
                        View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).adapter =
                        BattingPerformanceAgainstAdapterKt(
                            R.layout.raw_batting_performance_againts,
                            performanceAgainstSpinPaceModel?.graphData
                        )

                    logCardLoad(requireView().findViewById(R.id.tvPerformanceAgainst))
                }
                requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainst).visibility =
                    if (!performanceAgainstSpinPaceModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

                showLockOverlay(
                    requireView().findViewById(R.id.layPerformanceAgainstData),
                    requireView().findViewById(R.id.viewPerformanceAgainstLock),
                    performanceAgainstSpinPaceModel?.graphConfig
                )
            }
        })
    }

}
