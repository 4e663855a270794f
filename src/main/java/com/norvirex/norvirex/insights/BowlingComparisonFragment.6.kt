package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import java.util.Collections

class BowlingComparisonFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    var playerInsights: PlayerInsights? = null
    var player: Player? = null
    var bowlingComparison: BowlingComparison? = null

    var extrasGraphPlayerB: ExtraGraphModel? = null

    
    fun setupComparisonBarChart(barChart: BarChart?, valuesPlayerA: ArrayList<BarEntry>, valuesPlayerB: ArrayList<BarEntry>, color: List<String>?, axisMinimum: Float, visibleXMinimum: Float, visibleXMaximum: Float) {

        // Clearing first means a chart drawn before does not keep old bars when the new entries
        // are empty.
        barChart!!.clear()
        barChart.xAxis.setCenterAxisLabels(true)

        // If both lists are empty, the chart stays in its cleared state and no data, axis or range
        // is set.
        if (valuesPlayerA.size > 0 || valuesPlayerB.size > 0 ) {
            val barDataSetPlayerA: BarDataSet = BarDataSet(valuesPlayerA, playerInsights!!.name)
            val barDataSetPlayerB: BarDataSet = BarDataSet(valuesPlayerB, player!!.name)
            barDataSetPlayerA.setDrawIcons(true)
            barDataSetPlayerB.setDrawIcons(true)
            barDataSetPlayerA.setDrawValues(false)
            barDataSetPlayerB.setDrawValues(false)

            val barData = BarData()
            barData.barWidth = 0.4f

            // A non-empty list is expected to hold one colour string for each player, with player
            // A first.
            if (color != null && color.isNotEmpty()) {
                barDataSetPlayerA.color = Color.parseColor(color[0])
                barDataSetPlayerB.color = Color.parseColor(color[1])
            }
            barData.addDataSet(barDataSetPlayerA)
            barData.addDataSet(barDataSetPlayerB)
            barChart.data = barData
            // The width is set again on the chart's data after it is attached, before the group
            // width is computed from it.
            barChart.barData.barWidth = 0.4f
            barChart.xAxis.axisMinimum = axisMinimum
            if (barData.dataSets.size > 1) {
                // With two data sets, a bar width of 0.4, a bar space of 0.03 and a group space of
                // 0.14, the group width is (0.4 + 0.03) * 2 + 0.14 = 1.0, so each over takes one x
                // unit. For example, 8 overs with axisMinimum 1 gives an axisMaximum of 9.
                barChart.xAxis.axisMaximum = axisMinimum + barChart.barData.getGroupWidth(0.14f, 0.03f) * if (valuesPlayerA.size > valuesPlayerB.size) valuesPlayerA.size else valuesPlayerB.size
                // groupBars moves the bars into groups starting at axisMinimum, so the over
                // numbers used as x values are replaced by group positions. It must run after the
                // data is set on the chart.
                barChart.groupBars(axisMinimum, 0.14f, 0.03f)
            }


            // A zero or negative limit leaves that visible range unset.
            if (visibleXMaximum > 0) {
                barChart.setVisibleXRangeMaximum(visibleXMaximum)
                }
            if (visibleXMinimum > 0) {
                barChart.setVisibleXRangeMinimum(visibleXMinimum)
            }
            barChart.invalidate()
            barChart.animateXY(1500, 1500)
        }
    }
    var bowlingPositionsPlayerA: List<PlayingPositionGraph>? = null
    var bowlingPositionsPlayerB: List<PlayingPositionGraph>? = null
    var statisticsAdapter: StatisticsAdapter? = null
    fun updateBowlingCharts(isShowPlayerA: Boolean, isShowPlayerB: Boolean) {
        // Each marker is bound to its own chart so that touching a bar shows the label text stored
        // in its entry.
        val mv1 = WormMarkerView(context)
        mv1.chartView = requireView().findViewById(R.id.chartTotalRuns)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).marker = mv1

        val mv12 = WormMarkerView(context)
        mv12.chartView = requireView().findViewById(R.id.chartOverCount)
        requireView().findViewById<BarChart>(R.id.chartOverCount).marker = mv12


        val mv123 = WormMarkerView(context)
        mv123.chartView = requireView().findViewById(R.id.chartTotalWickets)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).marker = mv123

        // Both lists are sorted in place by over so the padding below can fill gaps in ascending
        // order; this reorders the shared lists held by the fragment.
        Collections.sort(bowlingPositionsPlayerA!!, Comparator { o1, o2 -> o1.over.compareTo(o2.over) })
        Collections.sort(bowlingPositionsPlayerB!!, Comparator { o1, o2 -> o1.over.compareTo(o2.over) })
        val entriesPlayerA = ArrayList<BarEntry>()
        val entriesPlayerB = ArrayList<BarEntry>()

        val entriesWicketsPlayerA = ArrayList<BarEntry>()
        val entriesWicketsPlayerB = ArrayList<BarEntry>()

        val entriesOversCountPlayerA = ArrayList<BarEntry>()
        val entriesOversCountPlayerB = ArrayList<BarEntry>()
        // When a player is hidden, that player's lists stay empty and the data set is added with
        // no bars, so the other player's bars keep their place in each group.
        if (isShowPlayerA) {
            requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in bowlingPositionsPlayerA!!.indices) {
                // Pad the overs without data with empty entries
                if (entriesPlayerA.size < (bowlingPositionsPlayerA!![i].over - 1).toInt()) {
                    while (entriesPlayerA.size != (bowlingPositionsPlayerA!![i].over - 1).toInt()) {
                        var obj = BarEntry((entriesPlayerA.size + 1).toFloat(), 0f, "Runs : 0,  Eco. : 0")
                        entriesPlayerA.add(obj)
                        obj = BarEntry((entriesPlayerA.size + 1).toFloat(), 0f, "Wickets : 0")
                        entriesWicketsPlayerA.add(obj)
                        obj = BarEntry((entriesPlayerA.size + 1).toFloat(), 0f, "Over Count : 0")
                        entriesOversCountPlayerA.add(obj)
                    }
                }
                val obj = BarEntry(bowlingPositionsPlayerA!![i].over.toFloat(), bowlingPositionsPlayerA!![i].runs!!.toFloat(), "Runs : " + bowlingPositionsPlayerA!![i].runs!! + ",  Eco. : " + bowlingPositionsPlayerA!![i].economy!!)
                entriesPlayerA.add(obj)

                val objWicket = BarEntry(bowlingPositionsPlayerA!![i].over.toFloat(), bowlingPositionsPlayerA!![i].totalWickets!!.toFloat(), "Wickets : " + bowlingPositionsPlayerA!![i].totalWickets!!)
                entriesWicketsPlayerA.add(objWicket)

                val objOver = BarEntry(bowlingPositionsPlayerA!![i].over.toFloat(), bowlingPositionsPlayerA!![i].totover.toFloat(), "Over Count : " + bowlingPositionsPlayerA!![i].totover)
                entriesOversCountPlayerA.add(objOver)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerAName).paintFlags = 0
        }

        if (isShowPlayerB) {
            requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in bowlingPositionsPlayerB!!.indices) {
                // Pad the overs without data with empty entries
                if (entriesPlayerB.size < (bowlingPositionsPlayerB!![i].over - 1).toInt()) {
                    // Padding keeps player B's bars in step with player A's, one entry per over,
                    // so the grouped bars line up over by over.
                    while (entriesPlayerB.size != (bowlingPositionsPlayerB!![i].over - 1).toInt()) {
                        var obj = BarEntry((entriesPlayerA.size + 1).toFloat(), 0f, "Runs : 0,  Eco. : 0")
                        entriesPlayerB.add(obj)

                        obj = BarEntry((entriesPlayerA.size + 1).toFloat(), 0f, "Wickets : 0")
                        entriesWicketsPlayerB.add(obj)

                        obj = BarEntry((entriesPlayerA.size + 1).toFloat(), 0f, "Over Count : 0")
                        entriesOversCountPlayerB.add(obj)
                    }
                }
                val obj = BarEntry(bowlingPositionsPlayerB!![i].over.toFloat(), bowlingPositionsPlayerB!![i].runs!!.toFloat(), "Runs : " + bowlingPositionsPlayerB!![i].runs!! + ",  Eco. : " + bowlingPositionsPlayerB!![i].economy!!)
                entriesPlayerB.add(obj)

                val objWicket = BarEntry(bowlingPositionsPlayerB!![i].over.toFloat(), bowlingPositionsPlayerB!![i].totalWickets!!.toFloat(), "Wickets : " + bowlingPositionsPlayerB!![i].totalWickets!!)
                entriesWicketsPlayerB.add(objWicket)

                val objOver = BarEntry(bowlingPositionsPlayerB!![i].over.toFloat(), bowlingPositionsPlayerB!![i].totover.toFloat(), "Over Count : " + bowlingPositionsPlayerB!![i].totover)
                entriesOversCountPlayerB.add(objOver)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerBName).paintFlags = 0
        }

        // axisMinimum 1 matches over 1. A visible range of 6 to 6.5 shows about six overs at a
        // time, and the rest are reached by scrolling.
        setupComparisonBarChart(requireView().findViewById(R.id.chartTotalRuns), entriesPlayerA, entriesPlayerB, bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1f, 6f, 6.5f)
        setupComparisonBarChart(requireView().findViewById(R.id.chartTotalWickets), entriesWicketsPlayerA, entriesWicketsPlayerB, bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1f, 6f, 6.5f)
        setupComparisonBarChart(requireView().findViewById(R.id.chartOverCount), entriesOversCountPlayerA, entriesOversCountPlayerB, bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1f, 6f, 6.5f)

        // The scroll arrow is shown only when a player has more than the six overs that fit in the
        // visible range.
        requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns).visibility = if (entriesPlayerA.size > 6 || entriesPlayerB.size > 6) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalWickets).visibility = if (entriesWicketsPlayerA.size > 6 || entriesWicketsPlayerB.size > 6) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivArrowOverCount).visibility = if (entriesOversCountPlayerA.size > 6 || entriesOversCountPlayerB.size > 6) View.VISIBLE else View.GONE

    }


}
