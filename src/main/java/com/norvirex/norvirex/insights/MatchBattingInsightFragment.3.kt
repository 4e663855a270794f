package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.CustomNonZeroValueFormatter
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter, NestedScrollView.OnScrollChangeListener, Tooltip.Callback {
    var typeface: Typeface? = null
    var matchId: Int = 0
    var quickInsightsStatementModel: QuickInsightsStatementModel? = null
    var highestRunOverAdapter: HighestRunOverAdaperKt? = null
    var selectedPosition: Int? = null
    var boundaryComparisonFilter: Int? = null

    // Builds the stacked 4s/6s bar chart comparing both teams per over slot
    fun showBoundaryComparison() {
        try {
            requireView().findViewById<CardView>(R.id.cardBoundaryComparision).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBoundaryComparision).visibility = View.VISIBLE
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setDrawMarkers(true)
            val mv = WormMarkerView(context)
            // The marker needs the chart reference to keep its popup inside the chart bounds.
            mv.setChartView(requireView().findViewById<BarChart>(R.id.chartBoundaryComparision)) // For bounds control
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).marker = mv
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).isHighlightPerTapEnabled = true
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).isHighlightPerDragEnabled = true
            // Old data and highlights are cleared before rebuilding, so switching the filter does
            // not stack new bars on top of the previous chart.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).clear()
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).invalidate()
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).resetTracking()
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setTouchEnabled(true)
            val bar1 = java.util.ArrayList<BarEntry>()
            val bar2 = java.util.ArrayList<BarEntry>()
            val overSLot = java.util.ArrayList<String>()
            var i = 0
            // When the filter is set, only innings 3 and 4 are charted; a null filter also takes
            // this branch. Entries go to the team A or team B set by teamId, not by innings order,
            // so each colour stays with the same team.
            if (boundaryComparisonFilter != 0) {
                // Only innings 3 supplies the x-axis labels, so innings 4 entries depend on having
                // the same slot order to line up under them.
                var entryIndex = 0f
                for (j in 0 until boundaryComparisonModel.graphData.size) {
                    if (boundaryComparisonModel.graphData[j].inning == 3) {
                        overSLot.add(boundaryComparisonModel.graphData[j].overSlot)
                        if (boundaryComparisonModel.graphData[j].teamId == boundaryComparisonModel.matchInfo.teamAId) {
                            // The stacked values are [4s, 6s], matching stackLabels, but the
                            // marker string is given 6s first and then 4s to fill its format
                            // arguments.
                            bar1.add(BarEntry(entryIndex, floatArrayOf(boundaryComparisonModel.graphData[j].`4s`.toFloat(), boundaryComparisonModel.graphData[j].`6s`.toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[j].`6s`.toString(), boundaryComparisonModel.graphData[j].`4s`.toString())))
                        } else {

                            bar2.add(BarEntry(entryIndex, floatArrayOf(boundaryComparisonModel.graphData[j].`4s`.toFloat(), boundaryComparisonModel.graphData[j].`6s`.toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[j].`6s`.toString(), boundaryComparisonModel.graphData[j].`4s`.toString())))
                        }
                        entryIndex += 1
                    } else if (boundaryComparisonModel.graphData[j].inning == 4) {
                        if (boundaryComparisonModel.graphData[j].teamId == boundaryComparisonModel.matchInfo.teamBId) {
                            // Innings 4 keeps its own counter i, so its bars are indexed from 0
                            // whatever innings 3 produced.
                            bar2.add(BarEntry(i.toFloat(), floatArrayOf(boundaryComparisonModel.graphData[j].`4s`.toFloat(), boundaryComparisonModel.graphData[j].`6s`.toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[j].`6s`.toString(), boundaryComparisonModel.graphData[j].`4s`.toString())))
                        } else {

                            bar1.add(BarEntry(i.toFloat(), floatArrayOf(boundaryComparisonModel.graphData[j].`4s`.toFloat(), boundaryComparisonModel.graphData[j].`6s`.toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[j].`6s`.toString(), boundaryComparisonModel.graphData[j].`4s`.toString())))
                        }
                        i++
                    }
                }
            } else {
                var entryIndex = 0f
                for (j in 0 until boundaryComparisonModel.graphData.size) {
                    // With filter 0 the chart uses innings 1 for team A and innings 2 for team B,
                    // and only innings 1 names the over slots.
                    if (boundaryComparisonModel.graphData[j].inning == 1) {
                        overSLot.add(boundaryComparisonModel.graphData[j].overSlot)
                        bar1.add(BarEntry(entryIndex, floatArrayOf(boundaryComparisonModel.graphData[j].`4s`.toFloat(), boundaryComparisonModel.graphData[j].`6s`.toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[j].`6s`.toString(), boundaryComparisonModel.graphData[j].`4s`.toString())))
                        entryIndex += 1
                    }

                    // This is a separate if, not else-if. A row matches at most one innings, so
                    // both checks stay independent.
                    if (boundaryComparisonModel.graphData[j].inning == 2) {
                        bar2.add(BarEntry(i.toFloat(), floatArrayOf(boundaryComparisonModel.graphData[j].`4s`.toFloat(), boundaryComparisonModel.graphData[j].`6s`.toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[j].`6s`.toString(), boundaryComparisonModel.graphData[j].`4s`.toString())))
                        i++
                    }
                }
            }
            val xAxis: AxisBase = requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).xAxis
            xAxis.valueFormatter = CustomStringValueFormatter(overSLot)
            val dataSets: java.util.ArrayList<IBarDataSet> = java.util.ArrayList()
            // A team with no entries gets no data set, and its legend text and swatch keep their
            // earlier values.
            if (bar1.size > 0) {
                requireView().findViewById<TextView>(R.id.tvBoundaryComparisionA).text = boundaryComparisonModel.matchInfo.teamAName
                // Team A uses palette index 0 for the legend swatch and the 6s stack, and index 1
                // for 4s. Team B uses 2 and 3 the same way. If color is null, every slot falls
                // back to the same red.
                requireView().findViewById<SquaredImageView>(R.id.ivBoundaryComparisionA).setBackgroundColor(Color.parseColor(boundaryComparisonModel.graphConfig.color?.get(0) ?: "#AD2112"))
                val chartColor: java.util.ArrayList<Int> = java.util.ArrayList()
                // The colour order follows the stack order, 4s first and then 6s.
                chartColor.add(Color.parseColor(boundaryComparisonModel.graphConfig.color?.get(1) ?: "#AD2112"))
                chartColor.add(Color.parseColor(boundaryComparisonModel.graphConfig.color?.get(0) ?: "#AD2112"))
                val barDataSet1 = BarDataSet(bar1, boundaryComparisonModel.matchInfo.teamAName)
                barDataSet1.setDrawValues(false)
                barDataSet1.colors = chartColor
                barDataSet1.setDrawIcons(false)
                barDataSet1.valueTypeface = typeface
                barDataSet1.valueTextColor = Color.WHITE
                barDataSet1.valueTextSize = 11f
                barDataSet1.stackLabels = arrayOf("4s", "6s")
                dataSets.add(barDataSet1)
            }
            if (bar2.size > 0) {
                requireView().findViewById<TextView>(R.id.tvBoundaryComparisionB).text = boundaryComparisonModel.matchInfo.teamBName
                requireView().findViewById<SquaredImageView>(R.id.ivBoundaryComparisionB).setBackgroundColor(Color.parseColor(boundaryComparisonModel.graphConfig.color?.get(2) ?: "#AD2112"))
                val chartColor: java.util.ArrayList<Int> = java.util.ArrayList()
                chartColor.add(Color.parseColor(boundaryComparisonModel.graphConfig.color?.get(3) ?: "#AD2112"))
                chartColor.add(Color.parseColor(boundaryComparisonModel.graphConfig.color?.get(2) ?: "#AD2112"))
                val barDataSet1 = BarDataSet(bar2, boundaryComparisonModel.matchInfo.teamBName)
                barDataSet1.setDrawValues(false)
                barDataSet1.colors = chartColor
                barDataSet1.setDrawIcons(false)
                barDataSet1.valueTypeface = typeface
                barDataSet1.valueTextColor = Color.WHITE
                barDataSet1.valueTextSize = 11f
                barDataSet1.stackLabels = arrayOf("4s", "6s")
                dataSets.add(barDataSet1)
            }
            val data = BarData(dataSets)
            // Values are drawn inside each stack, so the non-zero formatter is used to leave zero
            // segments unlabelled.
            data.setValueFormatter(CustomNonZeroValueFormatter())
            data.setValueTypeface(typeface)
            data.setValueTextColor(Color.WHITE)
            data.setDrawValues(true)
            data.setValueTextSize(12f)

            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setDrawValueAboveBar(false)
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).data = data
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).legend.xEntrySpace = 6f
            // Bar width has to be set before the axis bounds and groupBars below, because both
            // read data.barWidth.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).barData.barWidth = 0.4f
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).xAxis.axisMinimum = -data.barWidth / 2
            // The axis ends at the longer team's entry count, so an innings with more over slots
            // is not cut off. With 5 slots and barWidth 0.4 the range is -0.2 to 4.8.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).xAxis.axisMaximum = (if (bar1.size > bar2.size) bar1.size else bar2.size) - data.barWidth / 2
            // groupBars starts the first group at -barWidth/2 so it lines up with axisMinimum.
            // With two sets each group is 2*(0.4+0.03)+0.14 = 1.0 wide, one x unit per slot, which
            // keeps each pair over its slot label.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).groupBars(-data.barWidth / 2, 0.14f, 0.03f)
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).invalidate()
            // The animation runs only for pro users. The cast assumes the host activity is
            // PastMatchInsightActivityKT; any other host throws, and the catch below absorbs it.
            if ((activity as PastMatchInsightActivityKT).isUserPro) {
                requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).animateXY(1500, 1500)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logBattingInsightAction(cardName: String, action: String) {
        try {
            // The event parameter key is "carName" exactly as written, and matchId is sent as a
            // string.
            FirebaseHelper.getInstance(activity).logEvent("past_match_batting_insights_action", "carName", cardName, "matchId", matchId.toString(), "actionType", action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logBattingInsightView(cardName: String) {
        try {
            FirebaseHelper.getInstance(activity).logEvent("past_match_batting_insights", "carName", cardName, "matchId", matchId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
