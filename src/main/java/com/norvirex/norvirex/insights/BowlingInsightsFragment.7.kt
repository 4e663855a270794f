package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerTypeOfWicketGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.TypesOfRunsGraphData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.norvirex.norvirex.model.WicketsInMatchGraphData
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer, Tooltip.Callback, View.OnClickListener {

    var inningFilter: Int = 0

    var typesOfWicketsModel: BowlingInsightsModel? = null
    var wicketsInInningsModel: BowlingInsightsModel? = null
    var typesOfRunsModel: BowlingInsightsModel? = null
    var wagonWheelModel: BowlingInsightsModel? = null

    var lastMatchesAdapter: LastMatchesAdapter? = null
    var cardNames: ArrayList<String>? = ArrayList()

    var battingHandFilter: String = "All"

    /**
     * Spinner position 1 picks left-handed data and 2 picks right-handed data. Any other position,
     * including 0, falls back to the combined set.
     */
    fun refreshTypeOfRunsGraph() {
        val innings = requireView().findViewById<SmartMaterialSpinner>(R.id.spinnerTypeOfRunsInnings).selectedItemPosition
        val typesOfRunsGraphData: TypesOfRunsGraphData? = typesOfRunsModel?.typesOfRunsGraphData
        var data: TypeOfRunsGraphModel? = null

        when (innings) {
            1 -> {
                data = typesOfRunsGraphData?.lhb
            }
            2 -> {
                data = typesOfRunsGraphData?.rhb
            }
            else -> {
                data = typesOfRunsGraphData?.all
            }
        }
        drawTypeOfRunsGraph(data)
    }

    fun drawTypeOfRunsGraph(typesOfRunsGraphData: TypeOfRunsGraphModel?) {
        // A fresh marker is attached on every redraw, replacing the previous one.
        requireView().findViewById<BarChart>(R.id.chartTypeOfRuns).setDrawMarkers(true)
        val marker = WormMarkerView(context)
        marker.chartView = requireView().findViewById<BarChart>(R.id.chartTypeOfRuns)
        requireView().findViewById<BarChart>(R.id.chartTypeOfRuns).marker = marker

        val runsAll = ArrayList<BarEntry>()
        if (typesOfRunsGraphData != null) {
            requireView().findViewById<TextView>(R.id.tvTypeOfRunsTotalRuns).text = typesOfRunsGraphData.totalRuns?.toString()
            // Each percentage is asserted non-null, so one missing value throws instead of leaving
            // a gap. The x positions run from 1 to 6 in this fixed order, and the label repeats
            // the value with a suffix.
            runsAll.add(BarEntry(1f, typesOfRunsGraphData.dotsPer?.toFloat()!!, "" + typesOfRunsGraphData.dotsPer + "% Dot Balls"))
            runsAll.add(BarEntry(2f, typesOfRunsGraphData.get1sPer()?.toFloat()!!, "" + typesOfRunsGraphData.get1sPer() + "% 1s"))
            runsAll.add(BarEntry(3f, typesOfRunsGraphData.get2sPer()?.toFloat()!!, "" + typesOfRunsGraphData.get2sPer() + "% 2s"))
            runsAll.add(BarEntry(4f, typesOfRunsGraphData.get3sPer()?.toFloat()!!, "" + typesOfRunsGraphData.get3sPer() + "% 3s"))
            runsAll.add(BarEntry(5f, typesOfRunsGraphData.get4sPer()?.toFloat()!!, "" + typesOfRunsGraphData.get4sPer() + "% 4s"))
            runsAll.add(BarEntry(6f, typesOfRunsGraphData.get6sPer()?.toFloat()!!, "" + typesOfRunsGraphData.get6sPer() + "% 6s"))
        }

        // The chart and its axis labels are shown only when at least one bar is positive.
        // Otherwise the chart is cleared, the Y label and note are set to GONE, and the X label is
        // set to INVISIBLE.
        if (hasPositiveEntries(runsAll)) {
            drawRunsChart(requireView().findViewById<BarChart>(R.id.chartTypeOfRuns), runsAll)
            requireView().findViewById<VerticalTextView>(R.id.tvTypeOfRunsYAxis).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTypeOfRunsXAxis).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.VISIBLE
        } else {
            requireView().findViewById<BarChart>(R.id.chartTypeOfRuns).clear()
            requireView().findViewById<VerticalTextView>(R.id.tvTypeOfRunsYAxis).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTypeOfRunsXAxis).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.GONE
        }
    }

    fun refreshTypesOfWicketsGraph() {
        val innings = requireView().findViewById<SmartMaterialSpinner>(R.id.spinnerTypesOfWicketsBattingHand).selectedItemPosition
        val typesOfWicketGraphData: PlayerTypeOfWicketGraph? = typesOfWicketsModel?.typesOfWicketGraphData
        var data: List<OutTypeGraph>? = null

        when (innings) {
            1 -> {
                data = typesOfWicketGraphData?.lhb
            }
            2 -> {
                data = typesOfWicketGraphData?.rhb
            }
            else -> {
                data = typesOfWicketGraphData?.all
            }
        }
        drawTypesOfWicketsGraph(data)
    }

    fun drawTypesOfWicketsGraph(graphData: List<OutTypeGraph>?) {
        val marker = WormMarkerView(context)
        marker.chartView = requireView().findViewById<PieChart>(R.id.chartTypesOfWickets)
        requireView().findViewById<PieChart>(R.id.chartTypesOfWickets).marker = marker
        val extraData = ArrayList<PieEntry>()

        if (graphData != null && graphData.isNotEmpty()) {
            var totalWickets = 0
            (0 until graphData.size).forEach {
                // The running total is truncated to Int after each addition. For example 1.5 + 1.5
                // gives 1 and then 2, not 3.
                totalWickets = (totalWickets + graphData[it].totalWickets).toInt()
                // Slices with zero wickets are left out of the pie, but they still add to the
                // total.
                if (graphData[it].totalWickets > 0f) {
                    extraData.add(PieEntry(graphData[it].totalWickets, graphData[it].dismisstypeType, "${graphData[it].dismisstypeType} : ${graphData[it].totalWickets}"))
                }
            }

            requireView().findViewById<LinearLayout>(R.id.lnrTypesOfWicketsNote).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTypesOfWicketsTotalWickets).text = " $totalWickets"

            showPieChart(requireView().findViewById<PieChart>(R.id.chartTypesOfWickets), extraData, requireView().findViewById<TableLayout>(R.id.chartTypesOfWicketsLegend))

        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrTypesOfWicketsNote).visibility = View.GONE
            if (extraData.isNotEmpty()) {
                extraData.clear()
            }
        }
    }

    /**
     * Spinner positions 1 to 4 pick those innings, and any other position shows all innings.
     */
    fun refreshWicketsInInningsGraph() {
        val innings = requireView().findViewById<SmartMaterialSpinner>(R.id.spinnerWicketsInInnings).selectedItemPosition
        val wicketsInInningsGraphData: WicketsInMatchGraphData? = wicketsInInningsModel?.wicketsInInningsGraphData
        var data: List<WicketMatchInfoGraph>? = null

        when (innings) {
            1 -> {
                data = wicketsInInningsGraphData?.one
            }
            2 -> {
                data = wicketsInInningsGraphData?.two
            }
            3 -> {
                data = wicketsInInningsGraphData?.three
            }
            4 -> {
                data = wicketsInInningsGraphData?.four
            }
            else -> {
                data = wicketsInInningsGraphData?.all
            }
        }
        showWicketsInInningsChart(data)
    }

    /**
     * Sets up a horizontal legend row with nested scrolling off. Tapping a legend item redraws the
     * wheel for that item's run value.
     */
    fun setupWagonWheelLegendList() {
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        val wagonLegendAdapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getWagonWheelLegends())
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = wagonLegendAdapter
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                if (adapter.data[position] is WagonWheelLegendsModel) {
                    val item = adapter.data[position] as WagonWheelLegendsModel
                    // If the legend value is missing or cannot be parsed as an Int, -1 is used,
                    // which redraws the unfiltered wheel.
                    drawWagonWheel(item.value?.toInt() ?: -1)
                }
            }
        })
    }

    /**
     * "1" maps to RHB and "2" maps to LHB, compared without regard to case. Anything else maps to
     * "All".
     */
    fun getBattingHandName(battingHand: String): String {
        val hand = if (battingHand.equals("1", true)) {
            "RHB"
        } else if (battingHand.equals("2", true)) {
            "LHB"
        } else {
            "All"
        }
        return hand
    }

    /**
     * Redraws the wagon wheel from wagonWheelModel, filtered by inningFilter and battingHandFilter
     * and then by runType. A negative runType draws every filtered shot and hides the note row. A
     * runType of 0, 1, 2, 4, 6 or 7 draws only the matching shots and shows their count.
     */
    fun drawWagonWheel(runType: Int) {
        if (!isAdded)
            return

        var wagonWheelData: MutableList<WagonWheelDataItem>? = ArrayList()
        var filterData: List<WagonWheelDataItem>? = null
        // With no innings or hand filter, the model's list is drawn as it is, cast to a mutable
        // list. In that case the later branches never add to it.
        if (inningFilter == 0 && battingHandFilter.equals("All", true)) {
            wagonWheelData = wagonWheelModel?.wagonWheelGraphData as MutableList<WagonWheelDataItem>?
        } else {
            filterData = wagonWheelModel?.wagonWheelGraphData
            // This throws if the model or its graph data is null while a filter is active.
            filterData!!.forEach { wagonWheelDataItem ->
                if (inningFilter == 0 && battingHandFilter.equals("All", true)) {
                    wagonWheelData?.add(wagonWheelDataItem)
                } else if (inningFilter > 0) {

                    if (battingHandFilter.equals("All", true)) {
                        if (wagonWheelDataItem.inning != null && wagonWheelDataItem.inning == inningFilter) {
                            wagonWheelData?.add(wagonWheelDataItem)
                        }
                    } else if (wagonWheelDataItem.inning != null && wagonWheelDataItem.inning == inningFilter && "${wagonWheelDataItem.battingHand}".equals(battingHandFilter, true)) {
                        wagonWheelData?.add(wagonWheelDataItem)
                    }

                } else {
                    if ("${wagonWheelDataItem.battingHand}".equals(battingHandFilter, true)) {
                        wagonWheelData?.add(wagonWheelDataItem)
                    }
                }

            }
        }

        // A shot whose wagonDegrees and wagonPercentage are both "0" is skipped, and so is one
        // where both are empty. Either field being null throws here, because of the non-null
        // assertions.
        if (runType >= 0) {
            val temp = ArrayList<WagonWheelDataItem>()
            wagonWheelData!!.forEach {
                if ((it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true))) {
                    // do nothing
                } else if (!Utils.isEmptyString(it.wagonDegrees) || !Utils.isEmptyString(it.wagonPercentage)) {
                    // Bucket 7 collects dismissals and is drawn without percentage-by-runs. Every
                    // other bucket turns that mode on.
                    if (runType == 7 && it.isOut == 1) {
                        temp.add(it)
                    } else if (runType == 0 && it.run == 0 && it.extraRun == 0) {
                        temp.add(it)
                    } else if (runType == 1 && it.run == 1) {
                        temp.add(it)
                    } else if (runType == 1 && it.extraRun == 1) {
                        temp.add(it)
                    } else if (runType == 4 && (it.run == 4 || it.extraRun == 4) && it.isBoundary == 1) {
                        temp.add(it)
                    } else if (runType == 6 && (it.run == 6 || it.extraRun == 6) && it.isBoundary == 1) {
                        temp.add(it)
                    } else if (runType == 2 && !(it.run!! <= 1 && it.extraRun!! <= 1) && it.isBoundary == 0) {
                        temp.add(it)
                    }
                }
            }
            if (runType == 7) {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(false)
            } else {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            }
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(temp)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            // Underlines the reset label by adding the underline flag to its existing paint flags,
            // so the other flags are kept.
            requireView().findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags = requireView().findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = "${getRunType(runType)} : ${temp.size}"
        } else {
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(wagonWheelData!!)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }
}
