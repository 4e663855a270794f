package com.norvirex.norvirex.insights

import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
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
import com.norvirex.norvirex.login.PerformanceByMatchInningAdapterTopKt
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import java.util.ArrayList
import java.util.HashMap

class BattingInsightsFragment : Fragment(), View.OnClickListener, Tooltip.Callback {
    var playerId: Int? = null

    var filterInningsType: String? = null
    var filterMatchType: String? = null
    var bowlingStyle: String? = null
    var bowlerFilter: String? = null
    var ballType: String? = null
    var ballType2: String? = null
    var fromDateFilter: String? = null
    var endDate: String? = null
    var graphConfig: GraphConfig? = null

    // Performance by match innings
    var performanceByMatchInndingData: ArrayList<HashMap<String, String>>? =
        ArrayList()
    var performanceByMatchInndingDataHeaders: ArrayList<String>? = ArrayList()

    var lastLoadTime: Long = 0
    var lastRequestTime: Long = 0

    fun fetchPerformanceByMatchInning(matchInning: String?, overs: String?) {
        // Drops any call made within 1500 ms of the last one that got through, so quick repeated
        // filter changes send only one request; the skipped call's arguments are lost, not queued.
        if (SystemClock.elapsedRealtime() - lastRequestTime < 1500) {
            return
        }
        lastRequestTime = SystemClock.elapsedRealtime()

        ApiCallManager.enqueue(
            "getPlayerPerformanceByMatchInningBatting",
            NorviRex.apiClient.getPlayerPerformanceByMatchInningBatting(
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
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The reply can arrive after the fragment is detached, and requireView() would
                    // throw then, so the result is discarded.
                    if (!isAdded) {
                        return
                    }

                    if (err != null) {
                        Logger.d("err $err")
                        // On error the table and swipe hint are hidden and the empty view is
                        // shown; the card title and lock overlay stay as they were.
                        requireView().findViewById<HorizontalScrollView>(R.id.hsvPerformanceByMatchInning).visibility = View.GONE
                        requireView().findViewById<LottieAnimationView>(R.id.animationViewPerformanceByMatchInning).visibility = View.GONE
                        requireView().findViewById<View>(R.id.emptyViewPerformanceByMatchInning).visibility = View.VISIBLE
                    } else {
                        gson = Gson()
                        val jsonObject = response?.jsonObject
                        Logger.d("getPlayerPerformanceByMatchInningBatting $jsonObject")
                        graphConfig = gson.fromJson<GraphConfig>(
                            jsonObject?.optJSONObject("graph_config").toString(),
                            GraphConfig::class.java
                        )
                        requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning).text = graphConfig?.name
                        val statementArray = jsonObject?.optJSONArray("statements")
                        var modelHistory: ArrayList<TitleValueModel>? = null
                        val type1 = object : TypeToken<ArrayList<TitleValueModel>>() {}.type
                        modelHistory = gson.fromJson(statementArray.toString(), type1)
                        setStatementData(
                            modelHistory,
                            requireView().findViewById(R.id.rvPerformanceByMatchInningStatement),
                            requireView().findViewById(R.id.rawPerformanceByMatchInningDivider),
                            modelHistory?.size ?: 0
                        )

                        val graphData = jsonObject?.optJSONObject("graph_data")
                        val type = object : TypeToken<ArrayList<String?>?>() {}.type
                        // Both lists are cleared before refilling so that rows from an earlier
                        // filter do not stay behind the new ones.
                        performanceByMatchInndingDataHeaders?.clear()
                        performanceByMatchInndingData?.clear()
                        // The headers field is replaced here, so it is null when the response has
                        // no "headers" array; the empty check below covers that case.
                        performanceByMatchInndingDataHeaders = gson.fromJson<ArrayList<String>>(
                            graphData?.optJSONArray("headers").toString(),
                            type
                        )

                        if (performanceByMatchInndingDataHeaders.isNullOrEmpty()) {
                            requireView().findViewById<HorizontalScrollView>(R.id.hsvPerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<LottieAnimationView>(R.id.animationViewPerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<View>(R.id.emptyViewPerformanceByMatchInning).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.lnrPerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<HorizontalScrollView>(R.id.hsvPerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<LottieAnimationView>(R.id.animationViewPerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.emptyViewPerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceByMatchInning).isNestedScrollingEnabled = false

                            // Maps each header to itself so that the first row of the table, built
                            // with the same key lookup as data rows, prints the column names.
                            val headers1 = HashMap<String, String>()
                            for (h in performanceByMatchInndingDataHeaders!!) {
                                headers1[h] = h
                            }

                            val statArray =
                                graphData?.optJSONArray("stat_data")
                            if (statArray != null && statArray.length() > 0) {
                                // The header row goes in at index 0, so the data list always holds
                                // one more entry than "stat_data" has rows.
                                performanceByMatchInndingData?.add(headers1)
                                for (i in 0 until statArray.length()) {
                                    val obj = statArray.optJSONObject(i)
                                    // Each cell is read with optString, so numbers arrive as text;
                                    // keys missing from a row are left out of its map rather than
                                    // filled.
                                    val keys = obj.keys()
                                    val hashMap = HashMap<String, String>()
                                    while (keys.hasNext()) {
                                        val key = keys.next()
                                        val v = obj.optString(key)
                                        hashMap[key] = v
                                    }
                                    performanceByMatchInndingData?.add(hashMap)
                                }

                                val performanceByMatchInningAdapterTop = PerformanceByMatchInningAdapterTopKt(
                                    R.layout.raw_player_stats_data,
                                    performanceByMatchInndingDataHeaders, performanceByMatchInndingData
                                )
                                requireView().findViewById<RecyclerView>(R.id.rvPerformanceByMatchInning).adapter = performanceByMatchInningAdapterTop
                            } else {
                                // Headers without any stat rows hide the whole card, not just the
                                // table.
                                requireView().findViewById<CardView>(R.id.cardPerformanceByMatchInning).visibility = View.GONE
                            }
                            logCardLoad(requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning))
                            // Any failure while loading the swipe hint animation is ignored so
                            // that the table still shows; playAnimation below runs in either case.
                            try {
                                Utils.setLottieAnimation(
                                    activity, requireView().findViewById(
                                        R.id.animationViewPerformanceByMatchInning
                                    ), "https://media.example/android_resources/swipe_hand_right_to_left.json"
                                )
                            } catch (e: Exception) {
                            }
                            requireView().findViewById<LottieAnimationView>(R.id.animationViewPerformanceByMatchInning)
                                .playAnimation()
                        }
                        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceByMatchInning).visibility =
                            if (graphConfig?.helpVideo != null && !graphConfig?.helpVideo!!.isBlank()) View.VISIBLE else View.GONE

                        // Runs on every successful response, including an empty one, so the lock
                        // state follows the latest graph_config.
                        showLockOverlay(
                            requireView().findViewById(R.id.layStatsPerformanceByMatchInningData),
                            requireView().findViewById(
                                R.id.viewPerformanceByMatchInningLock
                            ),
                            graphConfig
                        )
                    }
                }
            }
        )
    }

    /**
     * Draws one single-color series without a label or value text; an empty list clears the chart
     * so no bars from an earlier filter are left.
     */
    fun setBarDataSet(
        entries: ArrayList<BarEntry>,
        color: Int,
        barChart: BarChart,
        minXRange: Float
    ) {
        if (entries.size > 0) {
            val barDataSet: BarDataSet
            barDataSet = BarDataSet(entries, "")
            barDataSet.setDrawIcons(false)

            barDataSet.setColors(color)

            val dataSets = ArrayList<IBarDataSet?>()
            dataSets.add(barDataSet)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            barChart.data = data
            // At most 10.5 units of x are visible at once, so a longer series scrolls; minXRange
            // sets how far the user can zoom in.
            barChart.setVisibleXRangeMaximum(10.5f)
            barChart.setVisibleXRangeMinimum(minXRange)
            barChart.invalidate()
        } else {
            barChart.clear()
        }
    }

    fun setCustomLegend(tableLayout: TableLayout?, pieChart: PieChart) {
        val legend = pieChart.legend

        // Get the colors from the legend
        val colors = legend.colors

        // Remove all views from the table layout
        tableLayout!!.removeAllViews()
        tableLayout.visibility = View.VISIBLE

        val inflater = layoutInflater
        // Stops one entry short of the legend's color count, so the last legend entry never gets a
        // row; a legend with no colors gives no rows.
        for (i in 0 until legend.colors.size - 1) {
            val tableRow = inflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow
            tableLayout.addView(tableRow)
            val linearLayout = tableRow.getChildAt(0) as LinearLayout
            val textView = tableRow.getChildAt(1) as TextView
            // Each row uses the legend's color and label at the same index, so the two arrays must
            // stay in step.
            linearLayout.setBackgroundColor(colors[i])
            textView.text = legend.labels[i]
            textView.isSelected = true
        }
    }

    var insightsModel: BattingInsightsModel? = null
    var battingPositionModel: BattingInsightsModel? = null
    internal var gson: Gson = Gson()
}
