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
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.LargeValueFormatter

class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter,
    NestedScrollView.OnScrollChangeListener, Tooltip.Callback {

    var typeface: Typeface? = null
    var quickInsightsStatementModel: QuickInsightsStatementModel? = null
    var selectedPosition: Int? = null

    // Fills the run comparison card with a grouped bar chart of dots, 1s, 2s, 3s, 4s and 6s per team
    fun populateRunComparison() {
        try {
            // Any exception thrown below is swallowed by the catch, so the card stays visible with
            // whatever the chart held at that point, possibly the cleared, empty chart.
            requireView().findViewById<CardView>(R.id.cardRunComparision).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layRunComparision).visibility = View.VISIBLE
            val chartRunComparision = requireView().findViewById<BarChart>(R.id.chartRunComparision)
            // Clearing the data and touch tracking first stops bars or a highlight from the
            // previous filter staying on screen after a refill.
            chartRunComparision.clear()
            chartRunComparision.invalidate()
            chartRunComparision.resetTracking()

            val valuesTeamA = ArrayList<BarEntry>()
            val valuesTeamB = ArrayList<BarEntry>()
            // Label order must match the x values 0 to 5 used for each BarEntry: index 0 is dots
            // and index 5 is sixes.
            val values = ArrayList<String>()

            values.add("Dots")
            values.add("1s")
            values.add("2s")
            values.add("3s")
            values.add("4s")
            values.add("6s")

            // Selection 0 uses graph entries 0 and 1, any other selection uses entries 2 and 3
            when (selectedPosition) {
                0 -> {
                    // Entries 0 and 1 are matched to sides by teamAId, so team A always takes
                    // color index 0 whatever order the two entries arrive in. Fewer than two
                    // entries throws an IndexOutOfBoundsException, which the catch absorbs.
                    if (runComparisionModel.matchInfo.teamAId == runComparisionModel.graphData[0].teamId) {
                        valuesTeamA.add(BarEntry(0f, runComparisionModel.graphData[0].get0s().toFloat()))
                        valuesTeamA.add(BarEntry(1f, runComparisionModel.graphData[0].get1s().toFloat()))
                        valuesTeamA.add(BarEntry(2f, runComparisionModel.graphData[0].get2s().toFloat()))
                        valuesTeamA.add(BarEntry(3f, runComparisionModel.graphData[0].get3s().toFloat()))
                        valuesTeamA.add(BarEntry(4f, runComparisionModel.graphData[0].get4s().toFloat()))
                        valuesTeamA.add(BarEntry(5f, runComparisionModel.graphData[0].get6s().toFloat()))

                        valuesTeamB.add(BarEntry(0f, runComparisionModel.graphData[1].get0s().toFloat()))
                        valuesTeamB.add(BarEntry(1f, runComparisionModel.graphData[1].get1s().toFloat()))
                        valuesTeamB.add(BarEntry(2f, runComparisionModel.graphData[1].get2s().toFloat()))
                        valuesTeamB.add(BarEntry(3f, runComparisionModel.graphData[1].get3s().toFloat()))
                        valuesTeamB.add(BarEntry(4f, runComparisionModel.graphData[1].get4s().toFloat()))
                        valuesTeamB.add(BarEntry(5f, runComparisionModel.graphData[1].get6s().toFloat()))
                    } else {
                        valuesTeamA.add(BarEntry(0f, runComparisionModel.graphData[1].get0s().toFloat()))
                        valuesTeamA.add(BarEntry(1f, runComparisionModel.graphData[1].get1s().toFloat()))
                        valuesTeamA.add(BarEntry(2f, runComparisionModel.graphData[1].get2s().toFloat()))
                        valuesTeamA.add(BarEntry(3f, runComparisionModel.graphData[1].get3s().toFloat()))
                        valuesTeamA.add(BarEntry(4f, runComparisionModel.graphData[1].get4s().toFloat()))
                        valuesTeamA.add(BarEntry(5f, runComparisionModel.graphData[1].get6s().toFloat()))

                        valuesTeamB.add(BarEntry(0f, runComparisionModel.graphData[0].get0s().toFloat()))
                        valuesTeamB.add(BarEntry(1f, runComparisionModel.graphData[0].get1s().toFloat()))
                        valuesTeamB.add(BarEntry(2f, runComparisionModel.graphData[0].get2s().toFloat()))
                        valuesTeamB.add(BarEntry(3f, runComparisionModel.graphData[0].get3s().toFloat()))
                        valuesTeamB.add(BarEntry(4f, runComparisionModel.graphData[0].get4s().toFloat()))
                        valuesTeamB.add(BarEntry(5f, runComparisionModel.graphData[0].get6s().toFloat()))
                    }
                }
                else -> {
                    // Entries 2 and 3 are each optional. If only one is present, only one side
                    // gets bars.
                    if (runComparisionModel.graphData.size > 2) {
                        // Entry 2 is placed by comparing with teamAId, and anything that does not
                        // match goes to team B.
                        if (runComparisionModel.matchInfo.teamAId == runComparisionModel.graphData[2].teamId) {
                            valuesTeamA.add(BarEntry(0f, runComparisionModel.graphData[2].get0s().toFloat()))
                            valuesTeamA.add(BarEntry(1f, runComparisionModel.graphData[2].get1s().toFloat()))
                            valuesTeamA.add(BarEntry(2f, runComparisionModel.graphData[2].get2s().toFloat()))
                            valuesTeamA.add(BarEntry(3f, runComparisionModel.graphData[2].get3s().toFloat()))
                            valuesTeamA.add(BarEntry(4f, runComparisionModel.graphData[2].get4s().toFloat()))
                            valuesTeamA.add(BarEntry(5f, runComparisionModel.graphData[2].get6s().toFloat()))
                        } else {
                            valuesTeamB.add(BarEntry(0f, runComparisionModel.graphData[2].get0s().toFloat()))
                            valuesTeamB.add(BarEntry(1f, runComparisionModel.graphData[2].get1s().toFloat()))
                            valuesTeamB.add(BarEntry(2f, runComparisionModel.graphData[2].get2s().toFloat()))
                            valuesTeamB.add(BarEntry(3f, runComparisionModel.graphData[2].get3s().toFloat()))
                            valuesTeamB.add(BarEntry(4f, runComparisionModel.graphData[2].get4s().toFloat()))
                            valuesTeamB.add(BarEntry(5f, runComparisionModel.graphData[2].get6s().toFloat()))
                        }
                    }
                    if (runComparisionModel.graphData.size > 3) {
                        // Entry 3 is placed by comparing with teamBId, and anything that does not
                        // match goes to team A.
                        if (runComparisionModel.matchInfo.teamBId == runComparisionModel.graphData[3].teamId) {
                            valuesTeamB.add(BarEntry(0f, runComparisionModel.graphData[3].get0s().toFloat()))
                            valuesTeamB.add(BarEntry(1f, runComparisionModel.graphData[3].get1s().toFloat()))
                            valuesTeamB.add(BarEntry(2f, runComparisionModel.graphData[3].get2s().toFloat()))
                            valuesTeamB.add(BarEntry(3f, runComparisionModel.graphData[3].get3s().toFloat()))
                            valuesTeamB.add(BarEntry(4f, runComparisionModel.graphData[3].get4s().toFloat()))
                            valuesTeamB.add(BarEntry(5f, runComparisionModel.graphData[3].get6s().toFloat()))
                        } else {
                            valuesTeamA.add(BarEntry(0f, runComparisionModel.graphData[3].get0s().toFloat()))
                            valuesTeamA.add(BarEntry(1f, runComparisionModel.graphData[3].get1s().toFloat()))
                            valuesTeamA.add(BarEntry(2f, runComparisionModel.graphData[3].get2s().toFloat()))
                            valuesTeamA.add(BarEntry(3f, runComparisionModel.graphData[3].get3s().toFloat()))
                            valuesTeamA.add(BarEntry(4f, runComparisionModel.graphData[3].get4s().toFloat()))
                            valuesTeamA.add(BarEntry(5f, runComparisionModel.graphData[3].get6s().toFloat()))
                        }
                    }
                }
            }


            chartRunComparision.xAxis.valueFormatter =
                CustomStringValueFormatter(values)
            val data = BarData()

            // An empty side adds no data set and leaves its legend text and swatch unchanged.
            if (valuesTeamA.size > 0) {
                requireView().findViewById<TextView>(R.id.tvRunComparisonA).text = runComparisionModel.matchInfo.teamAName
                // A null color list falls back to the fixed hex. A list with fewer than two colors
                // throws for team B and ends the whole method through the catch.
                requireView().findViewById<SquaredImageView>(R.id.ivRunComparisonA).setBackgroundColor(
                    Color.parseColor(
                        runComparisionModel.graphConfig.color?.get(
                            0
                        ) ?: "#AD2112"
                    )
                )
                val set1 = BarDataSet(valuesTeamA, runComparisionModel.matchInfo.teamAName)
                // The data.setDrawValues(true) call further down applies to every set already
                // added, so it re-enables value labels on this set.
                set1.setDrawValues(false)
                set1.color =
                    Color.parseColor(
                        runComparisionModel.graphConfig.color?.get(
                            0
                        ) ?: "#AD2112"
                    )
                set1.setDrawIcons(true)
                data.addDataSet(set1)
            }

            if (valuesTeamB.size > 0) {
                requireView().findViewById<TextView>(R.id.tvRunComparisonB).text = runComparisionModel.matchInfo.teamBName
                requireView().findViewById<SquaredImageView>(R.id.ivRunComparisonB).setBackgroundColor(
                    Color.parseColor(
                        runComparisionModel.graphConfig.color?.get(
                            1
                        ) ?: "#AD2112"
                    )
                )
                val set2 = BarDataSet(valuesTeamB, runComparisionModel.matchInfo.teamBName)
                set2.setDrawValues(false)
                set2.color =
                    Color.parseColor(
                        runComparisionModel.graphConfig.color?.get(
                            1
                        ) ?: "#AD2112"
                    )

                set2.setDrawIcons(true)
                data.addDataSet(set2)
            }

            data.setValueFormatter(LargeValueFormatter())
            data.setValueTypeface(typeface)
            data.setValueTextColor(Color.WHITE)
            // This must run after both sets are added, because it only reaches sets that are
            // already in the data.
            data.setDrawValues(true)
            data.setValueTextSize(12f)

            chartRunComparision.data = data
            // specify the width each bar should have
            chartRunComparision.barData.barWidth = 0.4f

            // restrict the x-axis range
            chartRunComparision.xAxis.axisMinimum = -chartRunComparision.barData.barWidth / 2f

            // These spacings make each group exactly one x unit wide: 2 × (0.4 + 0.03) + 0.14 =
            // 1.0. That keeps group i under label i. Changing barWidth, groupSpace or barSpace
            // without keeping this sum at 1.0 shifts the bars off their labels.
            val groupSpace = 0.14f
            val barSpace = 0.03f
            // With six entries the axis runs from -0.2 to 5.8 (6 − 0.2), so it exactly covers six
            // one-unit groups starting at -0.2.
            chartRunComparision.xAxis.axisMaximum = (if (valuesTeamA.size > valuesTeamB.size) valuesTeamA.size else valuesTeamB.size) - chartRunComparision.barData.barWidth / 2f

            // make this BarData object grouped
            chartRunComparision.groupBars(-chartRunComparision.barData.barWidth / 2f, groupSpace, barSpace)
            chartRunComparision.invalidate()

            // The cast fails if the host activity is a different type, and that failure is caught.
            // Only pro users get the animation.
            if ((activity as PastMatchInsightActivityKT).isUserPro()) chartRunComparision.animateXY(1500, 1500)
        } catch (e: Exception) {
        }
    }

    }
