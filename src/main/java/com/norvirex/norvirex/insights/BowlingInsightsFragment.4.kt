package com.norvirex.norvirex.insights

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.RadioButton
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import java.util.Locale

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer, Tooltip.Callback, View.OnClickListener {

    var typesOfWicketsModel: BowlingInsightsModel? = null
    var wicketsInInningsModel: BowlingInsightsModel? = null
    var overs: String? = null
    var matchInning: String? = null
    var ballType: String? = null
    var pitchTypeIds: String? = null

    var cardNames: ArrayList<String>? = ArrayList()
    var animateCharts = true


    /**
     * Builds one shared x-axis label list and three bar series, over count, runs and wickets, one
     * entry per item of playerOverRunsGraphs.
     */
    fun showOverGraphs(playerOverRunsGraphs: List<PlayerOverRunsGraph>) {
        val wormMarkerViewOverCount = WormMarkerView(context)
        wormMarkerViewOverCount.chartView = requireView().findViewById(R.id.chartOverCount)
        requireView().findViewById<BarChart>(R.id.chartOverCount).marker = wormMarkerViewOverCount
        val wormMarkerViewTotalRuns = WormMarkerView(context)
        wormMarkerViewTotalRuns.chartView = requireView().findViewById(R.id.chartTotalRuns)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).marker = wormMarkerViewTotalRuns
        val wormMarkerViewTotalWickets = WormMarkerView(context)
        wormMarkerViewTotalWickets.chartView = requireView().findViewById(R.id.chartTotalWickets)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).marker = wormMarkerViewTotalWickets
        val valueTotalRuns: ArrayList<BarEntry> = ArrayList()
        val valueTotalWickets: ArrayList<BarEntry> = ArrayList()
        val overData: ArrayList<BarEntry> = ArrayList()
        val valueXAxis = ArrayList<String>()
        for (index in 0 until playerOverRunsGraphs.size) {

            // The radio button is read on every pass, so the labels follow whichever grouping is
            // checked at the time of the call: slot names or over numbers.
            if (requireView().findViewById<RadioButton>(R.id.radioBowlingPositionSlotWise).isChecked) {
                valueXAxis.add(playerOverRunsGraphs[index].slot)
            } else {
                valueXAxis.add(playerOverRunsGraphs[index].over.toString())
            }

            // The x value is the position just added to valueXAxis, so each bar lines up with its
            // label and all three charts share the same x positions.
            valueTotalRuns.add(
                BarEntry(
                    valueXAxis.size.toFloat() - 1, playerOverRunsGraphs[index].runs!!.toFloat(),
                    "Runs : " + playerOverRunsGraphs[index].runs!! + ", Eco. : " + playerOverRunsGraphs[index].economy!!
                )
            )
            valueTotalWickets.add(
                BarEntry(
                    valueXAxis.size.toFloat() - 1, playerOverRunsGraphs[index].totalWickets!!.toFloat(),
                    "Wickets : " + playerOverRunsGraphs[index].totalWickets!!
                )
            )

            overData.add(
                BarEntry(
                    valueXAxis.size.toFloat() - 1, playerOverRunsGraphs[index].totover.toFloat(),
                    "Over Count : " + playerOverRunsGraphs[index].totover
                )
            )
        }

        setBarDataSet(
            overData,
            valueXAxis,
            ContextCompat.getColor(requireActivity(), R.color.color_1),
            requireView().findViewById(R.id.chartOverCount),
            requireView().findViewById(R.id.ivArrowOverCount)
        )
        setBarDataSet(
            valueTotalRuns,
            valueXAxis,
            ContextCompat.getColor(requireActivity(), R.color.color_2),
            requireView().findViewById(R.id.chartTotalRuns),
            requireView().findViewById(R.id.ivArrowTotalRuns)
        )
        setBarDataSet(
            valueTotalWickets,
            valueXAxis,
            ContextCompat.getColor(requireActivity(), R.color.color_3),
            requireView().findViewById(R.id.chartTotalWickets),
            requireView().findViewById(R.id.ivArrowTotalWickets)
        )
        // All three charts are animated together only when animateCharts is set; otherwise the new
        // data shows at once.
        if (animateCharts) {
            requireView().findViewById<BarChart>(R.id.chartOverCount).animateXY(2000, 2000)
            requireView().findViewById<BarChart>(R.id.chartTotalRuns).animateXY(2000, 2000)
            requireView().findViewById<BarChart>(R.id.chartTotalWickets).animateXY(2000, 2000)
        }
    }

    /**
     * Does nothing when extraData is null.
     */
    fun showExtrasGraph(extraData: ExtraGraphModel?) {
        extraData?.let {

            val wormMarkerViewExtras = WormMarkerView(context)
            wormMarkerViewExtras.chartView = requireView().findViewById(R.id.chartExtras)
            requireView().findViewById<PieChart>(R.id.chartExtras).setDrawMarkers(true)
            requireView().findViewById<PieChart>(R.id.chartExtras).marker = wormMarkerViewExtras

            val entriesMore: MutableList<PieEntry> = ArrayList()

            // Zero counts are skipped so the pie has no empty slices; with both zero the chart
            // gets an empty list.
            if (extraData.wide.toInt() > 0) {
                entriesMore.add(
                    PieEntry(
                        extraData.wide!!.toFloat(),
                        "Wide ",
                        "Wides : " + extraData.wide!!.toInt()
                    )
                )
            }

            if (extraData.noball.toInt() > 0) {
                entriesMore.add(
                    PieEntry(
                        extraData.noball!!.toFloat(),
                        "No Ball ",
                        "No Balls : " + extraData.noball!!.toInt()
                    )
                )
            }

            showPieChart(
                requireView().findViewById(R.id.chartExtras),
                entriesMore as ArrayList<PieEntry>,
                requireView().findViewById(R.id.chartExtrasLegend)
            )
        }
    }

    /**
     * Fills each filter spinner from the host activity's filter lists and picks the row matching
     * the current value: 0 for blank, -1 for several ids. The host must be a PlayerInsighsActivity
     * or the cast throws.
     */
    fun populateFilterSpinners() {

        //ball type filter
        val balTypeFilterData: MutableList<String>? =
            (activity as PlayerInsighsActivity).ballTypeFilters?.map {
                // Names are lower-cased and then given a capital first letter, e.g. "LEATHER"
                // becomes "Leather"; Locale.ROOT keeps this the same on every device locale.
                it.name.lowercase(Locale.ROOT).replaceFirstChar { f -> f.uppercase(Locale.ROOT) }
            }?.toMutableList()

        // Position 0 is the "all ball types" row, which the index below depends on.
        balTypeFilterData?.add(0, getString(R.string.all_ball_types))

        var ballTypeIndex: Int = 0
        if (ballType.isNullOrBlank()) {
            ballTypeIndex = 0
        } else if (ballType?.split(",")?.size!! > 1) {
            ballTypeIndex = -1
        } else {
            // The "all" row is inserted at position 0, so a filter's list index is shifted by one;
            // if the id is not found, indexOfFirst gives -1 and the +1 lands on the "all" row.
            ballTypeIndex =
                (activity as PlayerInsighsActivity).ballTypeFilters?.indexOfFirst { it.id == ballType }?.plus(1) ?: 0
        }
        // This is called even when the activity has no ball type filters, in which case the list
        // is null.
        setSpinnerItems(requireView().findViewById(R.id.spinnerWagonBallType), balTypeFilterData, ballTypeIndex)
        //end

        //match filter
        val matchDataIndex: Int?
        if (matchInning.isNullOrBlank()) {
            matchDataIndex = -1
        } else if (matchInning?.split(",")?.size!! > 1) {
            matchDataIndex = -1
        } else {
            // The match list gets no "all" row, so the index is not shifted; an unmatched id stays
            // -1 and a blank value also gives -1.
            matchDataIndex =
                (activity as PlayerInsighsActivity).matchInningFilters?.indexOfFirst { it.id == matchInning }?.plus(0) ?: 0
        }
        val matchData: List<String>? =
            (activity as PlayerInsighsActivity).matchInningFilters?.map {
                it.name
            }?.toMutableList()

        // The same list and index are shared by three spinners, so they always start on the same
        // match filter.
        setSpinnerItems(requireView().findViewById(R.id.spinnerBowlingPositionMatchType), matchData, matchDataIndex)
        setSpinnerItems(requireView().findViewById(R.id.spinnerPerformanceByMatchInningMatchType), matchData, matchDataIndex)
        setSpinnerItems(requireView().findViewById(R.id.spinnerWagonMatchType), matchData, matchDataIndex)
        //end


        //over filter
        var overIndex: Int? = 0
        if (overs.isNullOrBlank()) {
            overIndex = 0
        } else if (overs?.split(",")?.size!! > 1) {
            overIndex = -1
        } else {
            // Same shift as for ball types, because "all overs" is inserted at position 0 below.
            overIndex =
                (activity as PlayerInsighsActivity).overFilters?.indexOfFirst { it.id == overs }?.plus(1) ?: 0
        }
        val overData: MutableList<String>? =
            (activity as PlayerInsighsActivity).overFilters?.map {
                it.name
            }?.toMutableList()

        overData?.add(0, getString(R.string.all_over))
        // The same over list and index are shared by three spinners.
        setSpinnerItems(requireView().findViewById(R.id.spinnerBowlingPositionOvers), overData, overIndex)
        setSpinnerItems(requireView().findViewById(R.id.spinnerPerformanceByMatchInningOvers), overData, overIndex)
        setSpinnerItems(requireView().findViewById(R.id.spinnerWagonOvers), overData, overIndex)
        //end


        //pitch type filter
        var pitchTypeIndex: Int? = 0
        if (pitchTypeIds.isNullOrBlank()) {
            pitchTypeIndex = 0
        } else if (pitchTypeIds?.split(",")?.size!! > 1) {
            pitchTypeIndex = -1
        } else {
            // Same shift as for ball types, because "all pitches" is inserted at position 0 below.
            pitchTypeIndex =
                (activity as PlayerInsighsActivity).pitchTypeFilters?.indexOfFirst { it.id == pitchTypeIds }?.plus(1)
                    ?: 0
        }

        val pitchData: MutableList<String>? =
            (activity as PlayerInsighsActivity).pitchTypeFilters?.map {
                it.name.lowercase(Locale.ROOT).replaceFirstChar { f -> f.uppercase(Locale.ROOT) }
            }?.toMutableList()

        pitchData?.add(0, getString(R.string.all_pitches))
        setSpinnerItems(requireView().findViewById(R.id.spinnerPerformanceByMatchInningPitchType), pitchData, pitchTypeIndex)
        //end
    }
}
