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
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter, NestedScrollView.OnScrollChangeListener,Tooltip.Callback {
    var tfLight: Typeface? = null
    var quickInsightsStatementModel: QuickInsightsStatementModel? = null
    var highestRunOverAdapter: HighestRunOverAdaperKt? = null
    var selectedPosition: Int? = null
    var filterValueThree: Int? = null


    // Fills the over comparison bar chart with one series per team
    fun setupOverComparisonChart() {
        // Any exception while building the chart is swallowed, so a failure leaves the card
        // visible with whatever was drawn before it.
        try {
            view!!.findViewById<CardView>(R.id.cardOverComparision).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.layOverComparision).visibility = View.VISIBLE
            view!!.findViewById<BarChart>(R.id.chartOverComparision).setDrawMarkers(true)
            // The marker shows the run/wicket text stored with each BarEntry when a bar is tapped
            // or dragged over.
            val mv = WormMarkerView(context)
            mv.chartView = view!!.findViewById<BarChart>(R.id.chartOverComparision)
            view!!.findViewById<BarChart>(R.id.chartOverComparision).marker = mv

            view!!.findViewById<BarChart>(R.id.chartOverComparision).isHighlightPerTapEnabled = true
            view!!.findViewById<BarChart>(R.id.chartOverComparision).isHighlightPerDragEnabled = true
            // The old data and touch state are cleared before the chart is rebuilt, so a repeat
            // call does not keep stale bars or a stale highlight.
            view!!.findViewById<BarChart>(R.id.chartOverComparision).clear()
            view!!.findViewById<BarChart>(R.id.chartOverComparision).invalidate()
            view!!.findViewById<BarChart>(R.id.chartOverComparision).resetTracking()
            view!!.findViewById<BarChart>(R.id.chartOverComparision).setTouchEnabled(true)

            val yVals1 = ArrayList<BarEntry>()
            val yVals2 = ArrayList<BarEntry>()
            val xAxisValue = ArrayList<String>()
            val yAxisARunWicktetsValue = ArrayList<String>()
            val yAxisBRunWicktetsValue = ArrayList<String>()

            var teamsCurrentOver2 = 0.0f
            var teamsCurrentOver1 = 0.0f
            // When filterValueThree is 0, only innings 1 and 2 are charted, one series each; any
            // other value charts innings 3 and 4, split by teamId.
            if (filterValueThree == 0) {
                val size = overComparisonModel.graphData.size
                for (i in 0 until size) {
                    // Rows from other innings are skipped, so the counters only advance for bars
                    // that are actually added.
                    if (overComparisonModel.graphData[i].inning != null && overComparisonModel.graphData[i].inning == 1) {
                        // Labels come only from inning 1, so a longer inning 2 gets bars past the
                        // last label.
                        xAxisValue.add(overComparisonModel.graphData[i].overSlot)
                        // The wicket suffix is added only when at least one wicket fell, giving
                        // "12/2" or just "12".
                        val overWickets = if (overComparisonModel.graphData[i].totalWicket.toInt() > 0) {
                            "/" + overComparisonModel.graphData[i].totalWicket
                        } else {
                            ""
                        }
                        // This list is used by index as the value labels of series A, so it must
                        // get exactly one entry per entry added to yVals1.
                        yAxisARunWicktetsValue.add("${overComparisonModel.graphData[i].totalRun.toInt()}$overWickets")
                        yVals1.add(BarEntry(teamsCurrentOver1,
                            overComparisonModel.graphData[i].totalRun.toInt().toFloat(),
                            getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                        teamsCurrentOver1 += 1
                    } else if (overComparisonModel.graphData[i].inning != null && overComparisonModel.graphData[i].inning == 2) {
                        val overWickets = if (overComparisonModel.graphData[i].totalWicket.toInt() > 0) {
                            "/" + overComparisonModel.graphData[i].totalWicket
                        } else {
                            ""
                        }
                        yAxisBRunWicktetsValue.add("${overComparisonModel.graphData[i].totalRun.toInt()}$overWickets")
                        yVals2.add(BarEntry(teamsCurrentOver2,
                            overComparisonModel.graphData[i].totalRun.toInt().toFloat(),
                            getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                        teamsCurrentOver2 += 1
                    }
                }
            } else {
                overComparisonModel.graphData.size.let {
                    for (i in 0 until it) {
                        if (overComparisonModel.graphData[i].inning != null && overComparisonModel.graphData[i].inning == 3) {
                            xAxisValue.add(overComparisonModel.graphData[i].overSlot)
                            // In inning 3 a row goes to series A only when its teamId matches
                            // teamAId; any other team goes to series B.
                            if (overComparisonModel.graphData[i].teamId == overComparisonModel.matchInfo.teamAId) {
                                val overWickets = if (overComparisonModel.graphData[i].totalWicket.toInt() > 0) {
                                    "/" + overComparisonModel.graphData[i].totalWicket
                                } else {
                                    ""
                                }
                                yAxisARunWicktetsValue.add("${overComparisonModel.graphData[i].totalRun.toInt()}$overWickets")
                                yVals1.add(BarEntry(teamsCurrentOver1,
                                    overComparisonModel.graphData[i].totalRun.toInt().toFloat(),
                                    getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            } else {
                                val overWickets = if (overComparisonModel.graphData[i].totalWicket.toInt() > 0) {
                                    "/" + overComparisonModel.graphData[i].totalWicket
                                } else {
                                    ""
                                }
                                yAxisBRunWicktetsValue.add("${overComparisonModel.graphData[i].totalRun.toInt()}$overWickets")
                                // In inning 3 both teams' entries share teamsCurrentOver1, so each
                                // slot's x position follows xAxisValue, which is filled once per
                                // inning-3 row whichever team it belongs to.
                                yVals2.add(BarEntry(teamsCurrentOver1,
                                    overComparisonModel.graphData[i].totalRun.toInt().toFloat(),
                                    getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            }
                            // One increment per inning-3 row, after the team branch, so the x
                            // position and the label index move together.
                            teamsCurrentOver1 += 1
                        } else if (overComparisonModel.graphData[i].inning != null && overComparisonModel.graphData[i].inning == 4) {
                            // In inning 4 the check is against teamBId, so a row for any other
                            // team goes to series A.
                            if (overComparisonModel.graphData[i].teamId == overComparisonModel.matchInfo.teamBId) {
                                val overWickets = if (overComparisonModel.graphData[i].totalWicket.toInt() > 0) {
                                    "/" + overComparisonModel.graphData[i].totalWicket
                                } else {
                                    ""
                                }
                                yAxisBRunWicktetsValue.add("${overComparisonModel.graphData[i].totalRun.toInt()}$overWickets")
                                yVals2.add(BarEntry(teamsCurrentOver2,
                                    overComparisonModel.graphData[i].totalRun.toInt().toFloat(),
                                    getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            } else {
                                val overWickets = if (overComparisonModel.graphData[i].totalWicket.toInt() > 0) {
                                    "/" + overComparisonModel.graphData[i].totalWicket
                                } else {
                                    ""
                                }
                                yAxisARunWicktetsValue.add("${overComparisonModel.graphData[i].totalRun.toInt()}$overWickets")
                                // In inning 4 both teams' entries share teamsCurrentOver2, and no
                                // label is added, so inning-4 bars reuse the slot labels collected
                                // from inning 3.
                                yVals1.add(BarEntry(teamsCurrentOver2,
                                    overComparisonModel.graphData[i].totalRun.toInt().toFloat(),
                                    getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            }
                            // One increment per inning-4 row, whichever team it is.
                            teamsCurrentOver2 += 1

                        }
                    }
                }
            }

            val xAxis = view!!.findViewById<BarChart>(R.id.chartOverComparision).xAxis
            xAxis.valueFormatter = CustomStringValueFormatter(xAxisValue)


            val set2: BarDataSet
            val data = BarData()
            // Each series is added only when it has entries, so an innings with no rows gives a
            // chart with one series or none, and its legend text and colour swatch are left as
            // they were.
            if (yVals1.size > 0) {
                view!!.findViewById<TextView>(R.id.tvOverComparisionA).text = overComparisonModel.matchInfo.teamAName
                // If no colour list is configured, both teams fall back to the same red; the same
                // string is parsed again for the bar colour so swatch and bars match.
                view!!.findViewById<SquaredImageView>(R.id.ivOverComparisionA).setBackgroundColor(Color.parseColor(overComparisonModel.graphConfig.color?.get(0) ?: "#AD2112"))
                set2 = BarDataSet(yVals1, overComparisonModel.matchInfo.teamAName)
                set2.setDrawValues(false)
                set2.color = Color.parseColor(overComparisonModel.graphConfig.color?.get(0) ?: "#AD2112")
                set2.setValueFormatter(CustomStringValueFormatter(yAxisARunWicktetsValue))
                set2.setDrawIcons(false)
                set2.valueTypeface = tfLight
                set2.valueTextColor = Color.WHITE
                set2.valueTextSize = 11f
                data.addDataSet(set2)
            }

            if (yVals2.size > 0) {
                view!!.findViewById<TextView>(R.id.tvOverComparisionB).text = overComparisonModel.matchInfo.teamBName
                // Team B takes the second configured colour, so the list needs at least two
                // entries when both series are shown.
                view!!.findViewById<SquaredImageView>(R.id.ivOverComparisionB).setBackgroundColor(Color.parseColor(overComparisonModel.graphConfig.color?.get(1) ?: "#AD2112"))

                val set3: BarDataSet = BarDataSet(yVals2, overComparisonModel.matchInfo.teamBName)
                set3.setDrawValues(false)
                set3.color = Color.parseColor(overComparisonModel.graphConfig.color?.get(1) ?: "#AD2112")
                set3.setDrawIcons(false)
                set3.valueTypeface = tfLight
                set3.valueTextColor = Color.WHITE
                set3.valueTextSize = 11f
                set3.setValueFormatter(CustomStringValueFormatter(yAxisBRunWicktetsValue))
                data.addDataSet(set3)
            }

            data.setValueTypeface(tfLight)
            data.setValueTextColor(Color.WHITE)
            // Drawing values is switched on for the whole data object after each set turned it
            // off, so this later call decides whether values are drawn.
            data.setDrawValues(true)
            data.setValueTextSize(12f)

            view!!.findViewById<BarChart>(R.id.chartOverComparision).data = data

            // Bar width is set after the data is attached because groupBars below reads it back
            // from data.barWidth; changing 0.40 means changing groupSpace or barSpace so the group
            // still sums to 1.0.
            view!!.findViewById<BarChart>(R.id.chartOverComparision).barData.barWidth = 0.40f
            // Starting the axis half a bar left of zero keeps the first group's left edge from
            // being clipped.
            view!!.findViewById<BarChart>(R.id.chartOverComparision).xAxis.axisMinimum = -data.barWidth / 2f
            // The axis ends at the longer series' count minus half a bar, so with 6 team A overs
            // and 5 team B overs it runs from -0.2 to 5.8.
            view!!.findViewById<BarChart>(R.id.chartOverComparision).xAxis.axisMaximum =
                    ((if (yVals1.size > yVals2.size) yVals1.size else yVals2.size)).toFloat()  - data.barWidth / 2f

            val groupSpace = 0.14f
            val barSpace = 0.03f // x2 dataset
            // groupBars needs each group to span exactly one x unit so groups line up with the
            // over-slot labels: (0.40 bar + 0.03 space) × 2 datasets + 0.14 group space = 1.0.
            view!!.findViewById<BarChart>(R.id.chartOverComparision).groupBars(-data.barWidth / 2f, groupSpace, barSpace)
            view!!.findViewById<BarChart>(R.id.chartOverComparision).invalidate()
            // The chart animates only for pro users; other users see it drawn at once.
            if ((activity as PastMatchInsightActivityKT).isUserPro) {
                view!!.findViewById<BarChart>(R.id.chartOverComparision).animateXY(1500, 1500)
            }
        } catch (e: Exception) {

        }
    }
}
