package com.norvirex.norvirex.insights

import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.Player
import kotlinx.android.synthetic.main.fragment_batting_comparison.*

class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {
    private var player: Player? = null

    private lateinit var bowlerFilter: String

    private var typesOfRunsDataPlayerA: MutableList<BatsmanTypeOfRunsGraph>? = null
    private var typesOfRunsDataPlayerB: MutableList<BatsmanTypeOfRunsGraph>? = null

    private var selectedTypeOfRunsPlayerA: BatsmanTypeOfRunsGraph? = null
    private var selectedTypeOfRunsPlayerB: BatsmanTypeOfRunsGraph? = null

    // Builds an "All Bowlers" summary row for each player, puts it first in that player's list and
    // draws both players on one chart. Calling it again on the same lists adds a second summary,
    // and its sums include the first, so run it once per fresh load of the lists.
    fun setTypeOfRunsData() {
        bowlerFilter = "All Bowlers"
        // The marker shows values for a tapped point; it is given the chart so it can place itself
        // inside the chart bounds.
        chartTypesOfRuns.setDrawMarkers(true)
        val mv = WormMarkerView(context)
        mv.chartView = chartTypesOfRuns

        chartTypesOfRuns.marker = mv

        // Prepend an "All Bowlers" entry that sums the figures against every bowler
        selectedTypeOfRunsPlayerA = null
        if (!typesOfRunsDataPlayerA.isNullOrEmpty()) {
            selectedTypeOfRunsPlayerA = BatsmanTypeOfRunsGraph("-1", "All Bowlers", "All", 0, 0, 0, 0, 0, 0, 0, 0)

            for (i in 0 until typesOfRunsDataPlayerA!!.size) {
                selectedTypeOfRunsPlayerA!!.dotBalls += typesOfRunsDataPlayerA!![i].dotBalls
                selectedTypeOfRunsPlayerA!!.total1s += typesOfRunsDataPlayerA!![i].total1s
                selectedTypeOfRunsPlayerA!!.total2s += typesOfRunsDataPlayerA!![i].total2s
                selectedTypeOfRunsPlayerA!!.total3s += typesOfRunsDataPlayerA!![i].total3s
                selectedTypeOfRunsPlayerA!!.total4s += typesOfRunsDataPlayerA!![i].total4s
                selectedTypeOfRunsPlayerA!!.total6s += typesOfRunsDataPlayerA!![i].total6s
                selectedTypeOfRunsPlayerA!!.totalRuns += typesOfRunsDataPlayerA!![i].totalRuns
                selectedTypeOfRunsPlayerA!!.totalBalls += typesOfRunsDataPlayerA!![i].totalBalls
            }

            // Dot balls as a share of balls faced; boundaries and runs as a share of total runs
            selectedTypeOfRunsPlayerA!!.dotBallsPer = if (selectedTypeOfRunsPlayerA!!.dotBalls != 0)
                // Dot balls are divided by balls faced, not runs. For example, 12 dots in 40 balls
                // gives 30%.
                selectedTypeOfRunsPlayerA!!.dotBalls.toFloat() / selectedTypeOfRunsPlayerA!!.totalBalls * 100f
            else
                0f
            selectedTypeOfRunsPlayerA!!.total1sPer = if (selectedTypeOfRunsPlayerA!!.total1s != 0)
                // Singles are not multiplied because each one is worth one run. With 30 singles
                // out of 80 runs the share is 37.5%.
                selectedTypeOfRunsPlayerA!!.total1s.toFloat() / selectedTypeOfRunsPlayerA!!.totalRuns * 100f
            else
                0f
            // Twos, threes, fours and sixes are weighted by their run value, so each is a share of
            // runs, not of scoring shots. For example, 10 fours out of 80 total runs gives 40 *
            // 100 / 80 = 50%.
            selectedTypeOfRunsPlayerA!!.total2sPer = if (selectedTypeOfRunsPlayerA!!.total2s != 0)
                selectedTypeOfRunsPlayerA!!.total2s.toFloat() * 2 / selectedTypeOfRunsPlayerA!!.totalRuns * 100f
            else
                0f
            selectedTypeOfRunsPlayerA!!.total3sPer = if (selectedTypeOfRunsPlayerA!!.total3s != 0)
                selectedTypeOfRunsPlayerA!!.total3s.toFloat() * 3 / selectedTypeOfRunsPlayerA!!.totalRuns * 100f
            else
                0f
            selectedTypeOfRunsPlayerA!!.total4sPer = if (selectedTypeOfRunsPlayerA!!.total4s != 0)
                selectedTypeOfRunsPlayerA!!.total4s.toFloat() * 4 / selectedTypeOfRunsPlayerA!!.totalRuns * 100f
            else
                0f
            selectedTypeOfRunsPlayerA!!.total6sPer = if (selectedTypeOfRunsPlayerA!!.total6s != 0)
                selectedTypeOfRunsPlayerA!!.total6s.toFloat() * 6 / selectedTypeOfRunsPlayerA!!.totalRuns * 100f
            else
                0f
            // The summary sits at index 0, so the filter's first entry and the first chart
            // selection are the combined figures. The loop above runs before this insert, so the
            // summary is not counted in itself.
            typesOfRunsDataPlayerA!!.add(0, selectedTypeOfRunsPlayerA!!)
        }

        selectedTypeOfRunsPlayerB = null
        if (!typesOfRunsDataPlayerB.isNullOrEmpty()) {
            selectedTypeOfRunsPlayerB = BatsmanTypeOfRunsGraph("-1", "All Bowlers", "All", 0, 0, 0, 0, 0, 0, 0, 0)

            for (i in 0 until typesOfRunsDataPlayerB!!.size) {
                selectedTypeOfRunsPlayerB!!.dotBalls += typesOfRunsDataPlayerB!![i].dotBalls
                selectedTypeOfRunsPlayerB!!.total1s += typesOfRunsDataPlayerB!![i].total1s
                selectedTypeOfRunsPlayerB!!.total2s += typesOfRunsDataPlayerB!![i].total2s
                selectedTypeOfRunsPlayerB!!.total3s += typesOfRunsDataPlayerB!![i].total3s
                selectedTypeOfRunsPlayerB!!.total4s += typesOfRunsDataPlayerB!![i].total4s
                selectedTypeOfRunsPlayerB!!.total6s += typesOfRunsDataPlayerB!![i].total6s
                selectedTypeOfRunsPlayerB!!.totalRuns += typesOfRunsDataPlayerB!![i].totalRuns
                selectedTypeOfRunsPlayerB!!.totalBalls += typesOfRunsDataPlayerB!![i].totalBalls
            }

            // Same summary and percentage rules as for player A. Either player may have no data,
            // and the other is still summarised and shown.
            selectedTypeOfRunsPlayerB!!.dotBallsPer =
                if (selectedTypeOfRunsPlayerB!!.dotBalls != 0)
                    selectedTypeOfRunsPlayerB!!.dotBalls.toFloat() / selectedTypeOfRunsPlayerB!!.totalBalls * 100f
                else
                    0f
            selectedTypeOfRunsPlayerB!!.total1sPer =
                if (selectedTypeOfRunsPlayerB!!.total1s != 0)
                    selectedTypeOfRunsPlayerB!!.total1s.toFloat() / selectedTypeOfRunsPlayerB!!.totalRuns * 100f
                else
                    0f
            selectedTypeOfRunsPlayerB!!.total2sPer =
                if (selectedTypeOfRunsPlayerB!!.total2s != 0)
                    selectedTypeOfRunsPlayerB!!.total2s.toFloat() * 2 / selectedTypeOfRunsPlayerB!!.totalRuns * 100f
                else
                    0f
            selectedTypeOfRunsPlayerB!!.total3sPer =
                if (selectedTypeOfRunsPlayerB!!.total3s != 0)
                    selectedTypeOfRunsPlayerB!!.total3s.toFloat() * 3 / selectedTypeOfRunsPlayerB!!.totalRuns * 100f
                else
                    0f
            selectedTypeOfRunsPlayerB!!.total4sPer =
                if (selectedTypeOfRunsPlayerB!!.total4s != 0)
                    selectedTypeOfRunsPlayerB!!.total4s.toFloat() * 4 / selectedTypeOfRunsPlayerB!!.totalRuns * 100f
                else
                    0f
            selectedTypeOfRunsPlayerB!!.total6sPer =
                if (selectedTypeOfRunsPlayerB!!.total6s != 0)
                    selectedTypeOfRunsPlayerB!!.total6s.toFloat() * 6 / selectedTypeOfRunsPlayerB!!.totalRuns * 100f
                else
                    0f
            typesOfRunsDataPlayerB!!.add(0, selectedTypeOfRunsPlayerB!!)
        }

        // The filter icon is shown when either player has bowler rows. INVISIBLE keeps its space
        // in the layout while hiding it.
        if (!typesOfRunsDataPlayerA.isNullOrEmpty()) {
            ivFilterTypeOfRuns.visibility = View.VISIBLE
        } else if (!typesOfRunsDataPlayerB.isNullOrEmpty()) {
            ivFilterTypeOfRuns.visibility = View.VISIBLE
        } else {
            ivFilterTypeOfRuns.visibility = View.INVISIBLE
        }

        // A null selection is passed for a player with no data, so the chart setup must accept
        // null for either side.
        setupTypesOfRunsChart(selectedTypeOfRunsPlayerA, selectedTypeOfRunsPlayerB, true, true)
        chartTypesOfRuns.xAxis.valueFormatter = RunsTypeAxisValueFormatter()
    }
}
