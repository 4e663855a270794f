package com.norvirex.norvirex.insights

import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.PerformanceByMatchInningAdapterTopKt
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import java.util.ArrayList
import java.util.HashMap

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer,
    Tooltip.Callback, View.OnClickListener {

    companion object {
        // Stops parent views from intercepting touches until the gesture is released
        fun disableTouchTheft(view: View) {
            view.setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Masking removes the pointer index bits, so ACTION_UP is matched reliably. Only
                // ACTION_UP releases the block; a cancelled gesture leaves the parent disallowed
                // until the next touch on this view.
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
                false
            }
        }
    }

    private var playerId: Int? = 0
    private var filterMatchType: String? = null
    private var secondFilter: String? = null
    private var ballType: String? = null
    private var matchInning: String? = null
    private var overs: String? = null
    private var dateFilter: String? = null
    private var matchesPlayedTopModel: BowlingInsightsModel? = null
    var performanceByMatchInndingDataHeaders: ArrayList<String>? = null
    val performanceByMatchInndingData: ArrayList<HashMap<String, String>>? = ArrayList()
    var battingYearByYearStatsAdapterKt: BattingYearByYearStatsAdapterKt? = null
    internal lateinit var gson: Gson
    private var wicketsInInningsModel: BowlingInsightsModel? = null
    private var wicketsPerInningsModel: BowlingInsightsModel? = null
    private var yearByYearModel: YearByYearStatsModel? = null
    private val barEntries2 = ArrayList<ArrayList<BarEntry>>()
    private var graphConfig: GraphConfig? = null
    private var pitchTypeIds: String? = null
    private var filterBowlingStyle: String? = null
    private var filterInnings: String? = null
    private var filterBattingHand: String? = null


    /**
     * Loads the bowling performance-by-match-inning table. The pitch type, inning and overs
     * arguments shadow the fields of the same name. The other filters come from the fragment's
     * fields, and playerId must be non-null when this is called.
     */
    fun fetchPerformanceByMatchInning(
        pitchTypeIds: String?,
        matchInning: String?,
        overs: String?,
    ) {
        ApiCallManager.enqueue("getPlayerPerformanceByMatchInningBowling",
            NorviRex.apiClient.getPlayerPerformanceByMatchInningBowling(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                filterMatchType, secondFilter, this.ballType, matchInning, overs, dateFilter, filterInnings, filterBattingHand, filterBowlingStyle, pitchTypeIds), object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, success: BaseResponse?) {
                    // The request can finish after the fragment is detached; without this check
                    // requireView() would throw because there is no view.
                    if (!isAdded) {
                        return
                    }
                    // On error only the table area is swapped for the empty view. The title, video
                    // icon and lock overlay are left as they were.
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        requireView().findViewById<HorizontalScrollView>(R.id.hsvPerformanceByMatchInning).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceByMatchInning).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning).visibility = View.GONE
                        requireView().findViewById<View>(R.id.emptyViewPerformanceByMatchInning).visibility = View.VISIBLE
                    } else {
                        gson = Gson()
                        val jsonObject = success?.jsonObject

                        Logger.d("getPlayerPerformanceByMatchInningBowling $jsonObject")
                        // If "graph_config" is absent, optJSONObject returns null and toString()
                        // gives "null", which Gson parses to null. Then the title and help video
                        // are cleared and the lock overlay gets a null config.
                        graphConfig = gson?.fromJson<GraphConfig>(
                            jsonObject?.optJSONObject("graph_config").toString(),
                            GraphConfig::class.java
                        )

                        requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning).text = graphConfig?.name

                        val graphData = jsonObject?.optJSONObject("graph_data")

                        val typeTokenPerformanceHeadersType = object : TypeToken<ArrayList<String>>() {}.type
                        // Both lists are cleared before refilling, so a second fetch (for example
                        // after a filter change) does not append to the previous results. The
                        // headers list is then replaced by a new parsed list, so clearing it only
                        // affects the old list.
                        performanceByMatchInndingDataHeaders?.clear()
                        performanceByMatchInndingData?.clear()
                        performanceByMatchInndingDataHeaders = gson?.fromJson<ArrayList<String>>(graphData?.optJSONArray("headers").toString(), typeTokenPerformanceHeadersType)

                        // Empty or missing headers are treated the same as an error response: the
                        // table, share and info icons are hidden and the empty view is shown
                        // instead.
                        if (performanceByMatchInndingDataHeaders.isNullOrEmpty()) {
                            requireView().findViewById<HorizontalScrollView>(R.id.hsvPerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<View>(R.id.emptyViewPerformanceByMatchInning).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<HorizontalScrollView>(R.id.hsvPerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.emptyViewPerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceByMatchInning).isNestedScrollingEnabled = false
                            run {
                                val header = HashMap<String, String>()
                                for (s in performanceByMatchInndingDataHeaders!!) {
                                    header[s] = s
                                }
                                val questions = graphData?.optJSONArray("stat_data")

                                // Row zero of the data list is a header map where each header maps
                                // to itself, so the adapter can draw the header row like a data
                                // row. It is added only when there is at least one stat row. With
                                // headers but no rows, the whole card is hidden.
                                if (questions != null && questions.length() > 0) {
                                    performanceByMatchInndingData?.add(header)
                                    for (i1 in 0 until questions.length()) {
                                        val questionData = questions.optJSONObject(i1)
                                        // Each stat object becomes a map from key to string value.
                                        // Keys that are not in the headers are still copied; which
                                        // of them appear is up to the adapter.
                                        val it: Iterator<String> = questionData.keys()
                                        val map = HashMap<String, String>()
                                        while (it.hasNext()) {
                                            val key = it.next()
                                            val value = questionData.optString(key)
                                            map[key] = value
                                        }

                                        performanceByMatchInndingData?.add(map)
                                    }

                                    val animalSection = PerformanceByMatchInningAdapterTopKt(
                                        R.layout.raw_player_stats_data,
                                        performanceByMatchInndingDataHeaders,
                                        performanceByMatchInndingData
                                    )
                                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceByMatchInning).adapter = animalSection
                                } else {
                                    requireView().findViewById<CardView>(R.id.cardPerformanceByMatchInning).visibility = View.GONE
                                }
                            }
                            logCardLoad(requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning))

                            // If the swipe-hint animation fails to load, the exception is dropped
                            // so the table still shows. playAnimation is then called on whatever
                            // the view already holds.
                            try {
                                Utils.setLottieAnimation(
                                    activity,
                                    requireView().findViewById<LottieAnimationView>(R.id.animationViewPerformanceByMatchInning),
                                    "https://media.cdn.example/android_resources/swipe_hand_right_to_left.json"
                                )
                            } catch (ex: Exception) {
                            }
                            requireView().findViewById<LottieAnimationView>(R.id.animationViewPerformanceByMatchInning).playAnimation()

                        }

                        // The video icon is shown only when the config has a non-blank help video.
                        // This runs whether or not the table had data.
                        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceByMatchInning).visibility =
                            if (graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                        applyLockOverlay(
                            requireView().findViewById<LinearLayout>(R.id.lnrPerformanceByMatchInningData),
                            requireView().findViewById<View>(R.id.viewPerformanceByMatchInningLock),
                            graphConfig
                        )
                    }
                }
            })
    }

    /**
     * Loads the bowling year-by-year stats into a list, a chart and a list of statements, using
     * the fragment's current filter fields. playerId must be non-null.
     */
    fun fetchStatsYearByYear() {
        ApiCallManager.enqueue("getPlayerStatsYearByYearBowling",
            NorviRex.apiClient.getPlayerStatsYearByYearBowling(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                filterMatchType, secondFilter, this.ballType, matchInning, overs, dateFilter, filterInnings, filterBattingHand, filterBowlingStyle,pitchTypeIds), object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, success: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.GONE
                    } else {
                        gson = Gson()
                        val jsonObject = success?.jsonObject
                        Logger.d("getPlayerStatsYearByYearBowling $jsonObject")
                        // The whole response object is parsed as the model. A null response body
                        // gives the string "null", so the model is null and the card is hidden
                        // below.
                        yearByYearModel = gson.fromJson(jsonObject.toString(), YearByYearStatsModel::class.java)
                        requireView().findViewById<TextView>(R.id.tvStatsYearByYear).text = yearByYearModel?.graphConfig?.name

                        // No year rows hides the whole card, including the chart and statements.
                        // The same happens on an error response.
                        if (yearByYearModel?.graphData.isNullOrEmpty()) {
                            requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.GONE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).isNestedScrollingEnabled = false
                            // The batting adapter is reused here with the BOWLING_INSIGHTS mode
                            // and the bowling row layout.
                            battingYearByYearStatsAdapterKt = BattingYearByYearStatsAdapterKt(
                                R.layout.raw_bowling_year_by_year_stats,
                                yearByYearModel?.graphData,
                                BattingYearByYearStatsAdapterKt.BOWLING_INSIGHTS
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).adapter = battingYearByYearStatsAdapterKt
                            logCardLoad(requireView().findViewById<TextView>(R.id.tvStatsYearByYear))

                            // The chart is built from the raw JSON rather than the parsed model.
                            if (jsonObject != null) {
                                setStatsYearByYearDataToChart(jsonObject)
                            }

                            try {
                                Utils.setLottieAnimation(
                                    activity,
                                    requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear),
                                    "https://media.cdn.example/android_resources/swipe_hand_right_to_left.json"
                                )
                            } catch (ex: Exception) {
                            }
                            requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear).playAnimation()

                            setupStatementRecycler(
                                yearByYearModel?.statements,
                                requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYearStatement),
                                requireView().findViewById<View>(R.id.rawStatsYearByYearDivider),
                                yearByYearModel?.statements?.size ?: 0
                            )
                            // The lock overlay is applied 800 ms later, presumably after the rows
                            // have been laid out. The runnable re-checks isAdded because the
                            // fragment may be detached by then.
                            requireView().findViewById<LinearLayout>(R.id.layStatsYearByYearData).postDelayed({
                                if (isAdded) {
                                    applyLockOverlay(
                                        requireView().findViewById<LinearLayout>(R.id.layStatsYearByYearData),
                                        requireView().findViewById<View>(R.id.viewStatsYearByYearLock),
                                        yearByYearModel?.graphConfig
                                    )
                                }
                            }, 800)
                        }
                    }
                }
            })
    }

}
