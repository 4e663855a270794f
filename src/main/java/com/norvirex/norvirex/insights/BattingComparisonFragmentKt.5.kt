package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import java.util.ArrayList

class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {

    var battingComparison: BattingComparison? = null
    var player: Player? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null

    lateinit var bowlerFilter: String

    var inningNumber = 0
    var filterModels: ArrayList<FilterModel>? = null

    var typesOfRunsDataPlayerA: List<BatsmanTypeOfRunsGraph>? = null
    var typesOfRunsDataPlayerB: List<BatsmanTypeOfRunsGraph>? = null

    fun showTotalRuns(tvTotalRun: TextView?, lastMatches: List<LastMatch>?, totalInnings: String) {
        var runs = 0
        for (i in lastMatches!!.indices) {
            // Each run value is parsed as an integer, so a non-numeric value throws
            // NumberFormatException, and a null list fails at the forced unwrap.
            runs += lastMatches[i].runs.toInt()
        }
        // totalInnings is shown as given, so the innings count comes from the caller rather than
        // from the size of lastMatches.
        tvTotalRun!!.text = getString(R.string.current_form_total_runs, runs.toString(), totalInnings)
    }

    fun setupTypesOfRunsChart(typeOfRunsGraphTeamA: BatsmanTypeOfRunsGraph?, typeOfRunsGraphTeamB: BatsmanTypeOfRunsGraph?, isShowPlayerA: Boolean, isShowPlayerB: Boolean) {
        view!!.findViewById<BarChart>(R.id.chartTypesOfRuns)!!.setDrawMarkers(true)
        val markerView: WormMarkerView = WormMarkerView(activity!!)
        markerView.setChartView(view!!.findViewById<BarChart>(R.id.chartTypesOfRuns))
        view!!.findViewById<BarChart>(R.id.chartTypesOfRuns).marker = markerView
        val dataPlayerA = ArrayList<BarEntry>()
        val dataPlayerB = ArrayList<BarEntry>()
        if (isShowPlayerA) {

            if (typeOfRunsGraphTeamA != null) {
                view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerA).text = getString(R.string.types_of_runs_compare_note, typeOfRunsGraphTeamA.totalRuns.toString(), bowlerFilter)

                // The bar height and its label use the same rounded value, so the label text
                // always matches the drawn bar. For example, 33.4 gives a bar of 33 and the label
                // "33% Dot Balls".
                dataPlayerA.add(BarEntry(1f, typeOfRunsGraphTeamA.dotBallsPer!!.roundToWhole(), typeOfRunsGraphTeamA.dotBallsPer.roundToWhole().toInt().toString() + "% Dot Balls"))
                dataPlayerA.add(BarEntry(2f, typeOfRunsGraphTeamA.total1sPer.roundToWhole(), typeOfRunsGraphTeamA.total1sPer.roundToWhole().toInt().toString() + "% 1s"))
                dataPlayerA.add(BarEntry(3f, typeOfRunsGraphTeamA.total2sPer.roundToWhole(), typeOfRunsGraphTeamA.total2sPer.roundToWhole().toInt().toString() + "% 2s"))
                dataPlayerA.add(BarEntry(4f, typeOfRunsGraphTeamA.total3sPer.roundToWhole(), typeOfRunsGraphTeamA.total3sPer.roundToWhole().toInt().toString() + "% 3s"))
                dataPlayerA.add(BarEntry(5f, typeOfRunsGraphTeamA.total4sPer.roundToWhole(), typeOfRunsGraphTeamA.total4sPer.roundToWhole().toInt().toString() + "% 4s"))
                dataPlayerA.add(BarEntry(6f, typeOfRunsGraphTeamA.total6sPer.roundToWhole(), typeOfRunsGraphTeamA.total6sPer.roundToWhole().toInt().toString() + "% 6s"))

            } else {
                // With no data the note still shows, using zero runs, and dataPlayerA stays empty,
                // so only the other player's bars are drawn.
                view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerA).text = getString(R.string.types_of_runs_compare_note, "0", bowlerFilter)
            }

        } else {
            // Clearing all paint flags removes the underline that is set when this player is
            // shown.
            view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).setPaintFlags(0)
        }
        if (isShowPlayerB) {
            if (typeOfRunsGraphTeamB != null) {
                view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerB).text = getString(R.string.types_of_runs_compare_note, typeOfRunsGraphTeamB.totalRuns.toString(), bowlerFilter)

                dataPlayerB.add(BarEntry(1f, typeOfRunsGraphTeamB.dotBallsPer!!.roundToWhole(), typeOfRunsGraphTeamB.dotBallsPer.roundToWhole().toInt().toString() + "% Dot Balls"))
                dataPlayerB.add(BarEntry(2f, typeOfRunsGraphTeamB.total1sPer.roundToWhole(), typeOfRunsGraphTeamB.total1sPer.roundToWhole().toInt().toString() + "% 1s"))
                dataPlayerB.add(BarEntry(3f, typeOfRunsGraphTeamB.total2sPer.roundToWhole(), typeOfRunsGraphTeamB.total2sPer.roundToWhole().toInt().toString() + "% 2s"))
                dataPlayerB.add(BarEntry(4f, typeOfRunsGraphTeamB.total3sPer.roundToWhole(), typeOfRunsGraphTeamB.total3sPer.roundToWhole().toInt().toString() + "% 3s"))
                dataPlayerB.add(BarEntry(5f, typeOfRunsGraphTeamB.total4sPer.roundToWhole(), typeOfRunsGraphTeamB.total4sPer.roundToWhole().toInt().toString() + "% 4s"))
                dataPlayerB.add(BarEntry(6f, typeOfRunsGraphTeamB.total6sPer.roundToWhole(), typeOfRunsGraphTeamB.total6sPer.roundToWhole().toInt().toString() + "% 6s"))

            } else {
                view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerB).text = getString(R.string.types_of_runs_compare_note, "0", bowlerFilter)

            }
        } else {
            view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).setPaintFlags(0)
        }
        // The x values 1 to 6 above are the run categories, which this formatter turns into axis
        // labels; centred labels sit between the two players' bars.
        view!!.findViewById<BarChart>(R.id.chartTypesOfRuns).xAxis.valueFormatter = RunsTypeAxisValueFormatter()
        view!!.findViewById<BarChart>(R.id.chartTypesOfRuns).xAxis.setCenterAxisLabels(true)
        // This needs battingComparison with its typesOfRunsGraphData and graph config already
        // loaded; otherwise the forced unwraps throw.
        populateBarChart(view!!.findViewById<BarChart>(R.id.chartTypesOfRuns), view!!.findViewById<SquaredImageView>(R.id.ivArrowTypesOfRuns), dataPlayerA, dataPlayerB, battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.color, 1f)

    }

    fun buildBowlingTypeFilters() {
        if (filterModels == null) {
            filterModels = ArrayList()
        }
        // The list is reused and cleared, so repeated calls rebuild it rather than add to it.
        filterModels?.clear()
        for (i in typesOfRunsDataPlayerA!!.indices) {
            // Entries missing either the id or the name are skipped so that no blank filter option
            // is offered.
            if (typesOfRunsDataPlayerA!![i].bowlingTypeName.isNotEmpty() && typesOfRunsDataPlayerA!![i].bowlingTypeId.isNotEmpty())
                filterModels!!.add(FilterModel(typesOfRunsDataPlayerA!![i].bowlingTypeId, typesOfRunsDataPlayerA!![i].bowlingTypeName, false))
        }
        for (j in typesOfRunsDataPlayerB!!.indices) {
            if (typesOfRunsDataPlayerB!![j].bowlingTypeName.isNotEmpty() && typesOfRunsDataPlayerB!![j].bowlingTypeId.isNotEmpty()) {
                val model = FilterModel(typesOfRunsDataPlayerB!![j].bowlingTypeId, typesOfRunsDataPlayerB!![j].bowlingTypeName, false)
                // The contains check relies on FilterModel equality, so a bowling type both
                // players faced appears once.
                if (!filterModels!!.contains(model))
                    filterModels!!.add(model)
            }
        }
        // Sorting uses FilterModel's own ordering, so the order of the list comes from that type
        // rather than from the player data.
        filterModels!!.sort()
    }

    fun setupWagonWheelLegend(rawWagonWheel: View, wagonWheelData: List<WagonWheelDataItem>) {
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        val adapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, buildWagonWheelLegends())
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = adapter
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The listener gets the adapter it was attached to, so the item comes from the
                // legend list built above.
                val data = adapter.data[position]
                if (data is WagonWheelLegendsModel)
                    // A legend item without a value is passed as -1, which drawWagonWheel treats
                    // as "show all shots".
                    drawWagonWheel(if (data.value != null) Integer.parseInt(data.value) else -1, wagonWheelData, rawWagonWheel)
            }
        })
    }

    fun drawWagonWheel(runType: Int, wagonWheelData: List<WagonWheelDataItem>?, rawWagonWheel: View) {

        var wagonWheelData = wagonWheelData
        val tempData = ArrayList<WagonWheelDataItem>()
        // Keep only the shots of the selected inning; 0 means all innings
        if (inningNumber != 0) {
            for (i in wagonWheelData!!.indices) {
                val WagonWheelDataItem = wagonWheelData[i]
                // This local shadows the field, which is why the comparisons below use
                // this.inningNumber for the selected inning and inningNumber for the shot's own
                // inning.
                val inningNumber = WagonWheelDataItem.inning
                // Only innings 1 to 4 can match; for any other nonzero inningNumber nothing is
                // added, so tempData stays empty and the wheel draws no shots.
                if (this.inningNumber == 1 && inningNumber != null && inningNumber == 1) {
                    tempData.add(WagonWheelDataItem)
                } else if (this.inningNumber == 2 && inningNumber != null && inningNumber == 2) {
                    tempData.add(WagonWheelDataItem)
                } else if (this.inningNumber == 3 && inningNumber != null && inningNumber == 3) {
                    tempData.add(WagonWheelDataItem)
                } else if (this.inningNumber == 4 && inningNumber != null && inningNumber == 4) {
                    tempData.add(WagonWheelDataItem)
                }
            }
            wagonWheelData = tempData
        }

        // runType: 7 = wickets, 0 = dot balls, 1 = singles, 2 = non-boundary runs above one, 4 = fours, 6 = sixes
        if (runType >= 0) {
            val tempData2 = ArrayList<WagonWheelDataItem>()
            for (i in wagonWheelData!!.indices) {
                val WagonWheelDataItem = wagonWheelData[i]
                // Shots at zero degrees and zero percentage carry no direction, so they are left
                // out of filtered views; the unfiltered branch below still passes them through.
                if (WagonWheelDataItem.wagonDegrees!!.equals("0", true) && WagonWheelDataItem.wagonPercentage!!.equals("0", true)) {
                    continue
                }
                if (Utils.isEmptyString(WagonWheelDataItem.wagonDegrees) && Utils.isEmptyString(WagonWheelDataItem.wagonPercentage)) {
                    continue
                }
                if (runType == 7 && WagonWheelDataItem.isOut == 1) {
                    tempData2.add(WagonWheelDataItem)
                } else if (runType == 0 && WagonWheelDataItem.run == 0 && WagonWheelDataItem.extraRun == 0) {
                    tempData2.add(WagonWheelDataItem)
                } else if (runType == 1 && (WagonWheelDataItem.run == 1 || WagonWheelDataItem.extraRun == 1)) {
                    tempData2.add(WagonWheelDataItem)
                } else if (runType == 4 && (WagonWheelDataItem.run == 4 || WagonWheelDataItem.extraRun == 4) && WagonWheelDataItem.isBoundary == 1) {
                    tempData2.add(WagonWheelDataItem)
                } else if (runType == 6 && (WagonWheelDataItem.run == 6 || WagonWheelDataItem.extraRun == 6) && WagonWheelDataItem.isBoundary == 1) {
                    tempData2.add(WagonWheelDataItem)
                } else if (runType == 2 && (WagonWheelDataItem.run!! > 1 || WagonWheelDataItem.extraRun!! > 1) && WagonWheelDataItem.isBoundary == 0) {
                    tempData2.add(WagonWheelDataItem)
                }
            }
            // Wickets are shown without run percentages, as the ground view is told not to size by
            // runs.
            if (runType == 7) {
                rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).showPercentageByRuns = false
            } else {
                rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).showPercentageByRuns = true
            }
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).drawDataAll = tempData2
            rawWagonWheel.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            rawWagonWheel.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags = rawWagonWheel.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Example: a filter of 4 with nine matching shots shows the getRunType label followed
            // by " : 9".
            rawWagonWheel.findViewById<TextView>(R.id.tvShotsCount).text = getRunType(runType) + " : " + tempData2.size
        } else {
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).showPercentageByRuns = true
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).drawDataAll = wagonWheelData!!
            rawWagonWheel.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            rawWagonWheel.findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

}
