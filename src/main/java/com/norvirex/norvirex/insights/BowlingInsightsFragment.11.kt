package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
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
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer,
    Tooltip.Callback, View.OnClickListener {

    var typeface: Typeface? = null
    var wicketsInInningsModel: BowlingInsightsModel? = null
    var bowlingInsightsModel: BowlingInsightsModel? = null
    /**
     * Cast to Nothing? only types the null initializer; the property still holds a
     * BowlingInsightsModel.
     */
    var extrasModel: BowlingInsightsModel? = null as Nothing?
    var statsModel: BowlingInsightsModel? = null as Nothing?

    var playerId: Int? = 0

    /**
     * Requests bowling extras for the current player and filter values; playerId must be non-null,
     * otherwise the !! throws before the request is queued.
     */
    fun loadExtrasData() {
        ApiCallManager.enqueue(
            "getBowlingExtrasData",
            NorviRex.apiClient.getBowlingExtrasData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,playerId!!,filterMatchType,filterParamB,ballType,matchInning,overs,dateFilter,filterInnings,filterBattingHand,filterBowlingStyle,pitchTypeIds
            ),
            object : CallbackAdapter() {
            override fun onApiResponse(
                error: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                // The response can arrive after the fragment is detached; requireView() would then
                // throw, so the callback stops here.
                if (!isAdded) {
                    return
                }

                if (error == null) {
                    gson = Gson()
                    val jsonObject = baseResponse?.jsonObject
                    Logger.d("getBowlingExtrasData $jsonObject")
                    // The parsed model replaces any earlier one, so a reload after a filter change
                    // overwrites the previous extras data.
                    extrasModel = gson.fromJson(jsonObject.toString(), BowlingInsightsModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvExtras).text = extrasModel?.graphConfig?.name
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoExtras).visibility = if (extrasModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = if (extrasModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE

                    // A missing "all" series means there is nothing to chart: the pie and legend
                    // are cleared and the share icon is made INVISIBLE rather than GONE, so it
                    // keeps its space in the header.
                    if (extrasModel?.extrasGraphData?.all == null) {
                        requireView().findViewById<PieChart>(R.id.chartExtras).clear()
                        requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).removeAllViews()
                        requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.lnrExtras).visibility = View.VISIBLE
                        setSpinnerItems(requireView().findViewById(R.id.spinnerExtrasBattingHand),battingHandOptions,0)
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE

                        // The count passed is the statement list size, or 0 when the list is null.
                        setupStatementRecycler(
                            extrasModel?.statements,
                            requireView().findViewById(R.id.rvExtrasStatement),
                            requireView().findViewById(R.id.rawExtrasDivider),
                            extrasModel?.statements?.size ?: 0
                        )

                        // The chart animation only runs for pro users.
                        if (isUserPro()) {
                            requireView().findViewById<PieChart>(R.id.chartExtras).animateXY(2000, 2000)
                        }
                        logCardLoad(requireView().findViewById<TextView>(R.id.tvExtras))

                        // Apply the lock overlay to the extras card after a short delay
                        requireView().findViewById<LinearLayout>(R.id.layExtrasData).postDelayed({
                            // The delayed runnable runs 600 ms later, when the fragment may
                            // already be detached, so isAdded is checked again before
                            // requireView() is used.
                            if (isAdded) {
                                applyLockOverlay(
                                    requireView().findViewById(R.id.layExtrasData),
                                    requireView().findViewById(R.id.viewExtrasLock),
                                    extrasModel?.graphConfig
                                )
                            }
                        }, 600)
                    }
                } else {
                    Logger.d("getBowlingExtrasData err $error")
                    // On any API error the whole extras card is hidden, not just emptied.
                    requireView().findViewById<CardView>(R.id.cardExtras).visibility = View.GONE
                }
            }
        })


    }

    /**
     * Granularity 1 keeps x labels at whole-number steps; gridlines are off so only the bottom
     * axis line is drawn.
     */
    fun styleXAxis(xAxisPartnership: XAxis) {
        xAxisPartnership.granularity = 1f
        xAxisPartnership.typeface = typeface
        xAxisPartnership.textSize = 12f
        xAxisPartnership.position = XAxis.XAxisPosition.BOTTOM
        xAxisPartnership.textColor = requireContext().resources.getColor(R.color.color_72797f)
        xAxisPartnership.axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
        xAxisPartnership.setDrawAxisLine(true)
        xAxisPartnership.setDrawGridLines(false)
    }

    val barEntries2: ArrayList<ArrayList<BarEntry>> = ArrayList()

    /**
     * Requests overall bowling stats with the same player and filter values as loadExtrasData;
     * playerId must be non-null.
     */
    fun loadOverAllStats() {

        ApiCallManager.enqueue(
            "getBowlingOverAllStats",
            NorviRex.apiClient.getBowlingOverAllStats(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                    playerId!!,filterMatchType,filterParamB,ballType,matchInning,overs,dateFilter,filterInnings,filterBattingHand,filterBowlingStyle,pitchTypeIds
            ),
            object : CallbackAdapter() {
            override fun onApiResponse(
                error: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                if (!isAdded) {
                    return
                }

                if (error == null) {
                    gson = Gson()

                    // Unlike the extras call, this reads baseResponse.data and casts it; a null or
                    // non-object payload throws here instead of being logged.
                    val jsonObject = baseResponse?.data as JsonObject
                    Logger.d("getBowlingOverAllStats $jsonObject")
                    statsModel = gson.fromJson(jsonObject.toString(), BowlingInsightsModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvStats).text = statsModel?.graphConfig?.name
                    // Null and empty overall data both hide the stats card; a later successful
                    // load with data makes it visible again.
                    if (statsModel?.overAllGraphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.INVISIBLE

                    } else {
                        requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvStates).adapter =
                            InsightsAdapter(
                                activity,
                                R.layout.raw_player_insights,
                                statsModel?.overAllGraphData
                            )
                    }
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = if (statsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    // Here the lock overlay is applied immediately, unlike the extras card, which
                    // waits 600 ms.
                    requireView().findViewById<LinearLayout>(R.id.layStatsData).let {
                        applyLockOverlay(it, requireView().findViewById(R.id.viewStatsLock), statsModel?.graphConfig)
                    }
                    logCardLoad(requireView().findViewById<TextView>(R.id.tvStats))
                } else {
                    Logger.d("getBowlingOverAllStats err $error")
                    // On any API error the whole stats card is hidden.
                    requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                }

            }
        })
    }


    /**
     * The axis starts at 0 with 15% headroom above the top value; the label count of 8 is not
     * forced, so the chart may choose fewer labels to keep whole-number steps.
     */
    fun styleLeftAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.granularity = 1f
        leftAxis.gridColor = requireContext().resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = requireContext().resources.getColor(R.color.color_72797f)
        leftAxis.axisMinimum = 0f
        leftAxis.axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    /**
     * These filter values are sent unchanged with both requests; null values are passed through as
     * they are.
     */
    var filterMatchType: String? = null
    var filterParamB: String? = null
    var ballType: String? = null
    var matchInning: String? = null
    var overs: String? = null
    var dateFilter: String? = null
    var filterBowlingStyle: String? = null
    var pitchTypeIds: String? = null
    var filterInnings: String? = null

    var filterBattingHand: String? = null
    var battingHandOptions: MutableList<String>? = ArrayList()
}
