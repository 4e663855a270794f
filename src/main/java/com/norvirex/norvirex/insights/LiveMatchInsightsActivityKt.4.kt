package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.MatchGraphData
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsFilter, Tooltip.Callback {

    var bowlerAnalysisFragment1 :MatchBowlerAnalysisFragmentKt?=null
    lateinit var pagerAdapter: CommonPagerAdapter
    var bowlerAnalysisFragment2 :MatchBowlerAnalysisFragmentKt?=null
    fun updateOverComparisionChart(isShowPlayerA: Boolean, isShowPlayerB: Boolean,) {
        val valueTeamA = ArrayList<MatchGraphData>()
        val valueTeamB = ArrayList<MatchGraphData>()

        // Rows are split by the inning in progress. In any inning other than 2 or 4 neither list
        // gets a row, so no series is drawn and the chart ends up cleared.
        for (i in 0 until overWiseRunComparision.graphData.size) {
            when (liveMatchDetail.currentInning) {
                // In inning 2, team A's line is the team-A rows of inning 1. Team B's line is
                // every inning-2 row, whatever its teamId.
                2 -> if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.graphData[i].teamId && overWiseRunComparision.graphData[i].inning == 1 ) {
                    valueTeamA.add(overWiseRunComparision.graphData[i])
                } else if (overWiseRunComparision.graphData[i].inning == 2 ) {
                    valueTeamB.add(overWiseRunComparision.graphData[i])
                }
                // In inning 4, rows from innings 3 and 4 go to whichever team's id they carry.
                // Rows from innings 1 and 2 are left out.
                4 -> if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.graphData[i].teamId && overWiseRunComparision.graphData[i].inning == 3 ) {
                    valueTeamA.add(overWiseRunComparision.graphData[i])
                } else if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.graphData[i].teamId && overWiseRunComparision.graphData[i].inning == 4) {
                    valueTeamA.add(overWiseRunComparision.graphData[i])
                } else if (overWiseRunComparision.matchInfo!!.teamBId == overWiseRunComparision.graphData[i].teamId && overWiseRunComparision.graphData[i].inning == 3) {
                    valueTeamB.add(overWiseRunComparision.graphData[i])
                } else if (overWiseRunComparision.matchInfo!!.teamBId == overWiseRunComparision.graphData[i].teamId && overWiseRunComparision.graphData[i].inning == 4) {
                    valueTeamB.add(overWiseRunComparision.graphData[i])
                }
            }
        }

        // The chart is cleared and a new marker attached on every call, so repeated toggles
        // rebuild the chart from scratch.
        chartOverComparision.clear()
        val markerView: MarkerView = WormMarkerView(this)
        markerView.chartView = chartOverComparision
        chartOverComparision.marker = markerView

        val dataSets = ArrayList<ILineDataSet>()
        val valuesTeamA = ArrayList<Entry>()
        val valuesTeamB = ArrayList<Entry>()

        //team A
        if (isShowPlayerA) {
            // An underline marks the team as shown. It is cleared in the else branch so tapping
            // the name acts as a toggle indicator.
            tvOverComparisionTeamAName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
            for (i in 0 until valueTeamA.size) {
                var str = overWiseRunComparision.matchInfo!!.teamAName + " : " + valueTeamA[i].totalScore.toString()  +  "(" + valueTeamA[i].over.toString() + ")"
                // The tooltip pairs the two teams by list index, not by over number. It shows team
                // B's score at the same position only while team B has that many rows. Example:
                // with A at 10 rows and B at 6, points 7 to 10 show team A alone.
                if (i < valueTeamB.size) {
                    str =str + "\n" + overWiseRunComparision.matchInfo!!.teamBName + " : " + valueTeamB[i].totalScore.toString()  +  "(" + valueTeamB[i].over.toString() + ")"
                }
                valuesTeamA.add(
                    Entry(
                        valueTeamA[i].over.toFloat(),
                        valueTeamA[i].totalScore.toFloat(),
                        resources.getDrawable(R.drawable.chart_dots),
                        str
                    )
                )
            }

            // A series is added only if it has points. This keeps LineData from getting an empty
            // set when a team has no rows for this inning.
            if (valuesTeamA.size > 0) {
                val dataSet = createLineDataSet(
                    valuesTeamA,
                    overWiseRunComparision.matchInfo!!.teamAName,
                    Color.parseColor(overWiseRunComparision.graphConfig!!.color?.get(0)?: "#AD2112")
                )
                dataSets.add(dataSet)
            }
        } else {
            tvOverComparisionTeamAName.setPaintFlags(0)
        }

        //team B
        if (isShowPlayerB) {
            tvOverComparisionTeamBName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
            for (i in 0 until valueTeamB.size) {
                // The string starts empty so team B's part gets a newline only when a team A line
                // was written first. Past the end of team A's rows the tooltip holds team B alone.
                var str = ""
                if (i < valueTeamA.size) {
                    str = overWiseRunComparision.matchInfo!!.teamAName + " : " + valueTeamA[i].totalScore.toString()  +  "(" + valueTeamA[i].over.toString() + ")"
                }
                str+= "${if (Utils.isEmptyString(str)) "" else "\n"}" + overWiseRunComparision.matchInfo!!.teamBName + " : " + valueTeamB[i].totalScore.toString()  +  "(" + valueTeamB[i].over.toString() + ")"
                valuesTeamB.add(
                    Entry(
                        valueTeamB[i].over.toFloat(),
                        valueTeamB[i].totalScore.toFloat(),
                        resources.getDrawable(R.drawable.chart_dots),
                        str
                    )
                )
            }

            if (valuesTeamB.size > 0) {
                val dataSet = createLineDataSet(
                    valuesTeamB,
                    overWiseRunComparision.matchInfo!!.teamBName,
                    Color.parseColor(overWiseRunComparision.graphConfig!!.color?.get(1) ?: "#AD2112")
                )
                dataSets.add(dataSet)
            }
        } else {
            tvOverComparisionTeamBName.setPaintFlags(0)
        }

        // With neither team selected, or no rows, the chart is cleared so stale lines from an
        // earlier toggle do not remain.
        if (dataSets.size > 0) {
            // create a data object with the data sets
        val data = LineData(dataSets)

        // set data
        chartOverComparision.data = data
        chartOverComparision.invalidate()
        // Highlighting is turned on after data is set, since it applies to the LineData just
        // assigned. Without it, tapping would not show the marker.
        chartOverComparision.data.isHighlightEnabled = true
        chartOverComparision.animateXY(500, 0)
        } else {
            chartOverComparision.clear()
        }
    }

    fun showOverComparision() {
        // The chart is drawn with both teams shown at first. Later calls with other flags act as
        // the per-team toggles.
        updateOverComparisionChart(true, true)


        //show sub heading in graph
        tvOverComparisionXAxis.visibility = View.VISIBLE
        tvOverComparisionYAxis.visibility = View.VISIBLE
        ivShareOverComparision.visibility = View.VISIBLE
        tvOverComparision.text = overWiseRunComparision.graphConfig!!.name
        tvOverComparisionXAxis.text = overWiseRunComparision.graphConfig!!.xAxisText
        tvOverComparisionYAxis.text = overWiseRunComparision.graphConfig!!.yAxisText

        // set team legend squares
        setupOverComparisionLegend(
            tvOverComparisionTeamAName,
            tvOverComparisionTeamBName,
            ivOverComparisionLegendTeamA,
            ivOverComparisionLegendTeamB,
            overWiseRunComparision.graphConfig!!
        )
        // The statements list is only made visible and bound when there are statements. Otherwise
        // it keeps whatever visibility it already had.
        if (overWiseRunComparision.statement.size > 0) {
            recycleStatementOverComparision.visibility = View.VISIBLE
            recycleStatementOverComparision.setNestedScrollingEnabled(false)
            recycleStatementOverComparision.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            val adapter = StatmentAdaperKt(
                this,
                R.layout.raw_insights_statements,
                overWiseRunComparision.statement
            )
            recycleStatementOverComparision.adapter = adapter
        }

    }


    fun initBattingAnalysisLayouts() {
        fetchMatchDetail()

        layBattingOrder.visibility = View.INVISIBLE
        layFightingTotal.visibility = View.INVISIBLE
        layBowlingOrder.visibility = View.INVISIBLE
        layBatsmanAnalysis.visibility = View.INVISIBLE
        layBowlerAnalysis.visibility = View.INVISIBLE

        // Each card starts hidden and tagged 1. onNestedScrollChanged can then use the tag to tell
        // cards it has not revealed yet.
        layBattingOrder.tag = 1
        layFightingTotal.tag = 1
        layBowlingOrder.tag = 1
        layBatsmanAnalysis.tag = 1
        layBowlerAnalysis.tag = 1

        // A new scroll listener is added on each call, so calling this more than once adds
        // duplicate listeners.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener {
            onNestedScrollChanged(this)
        }
    }

    // shows or hides the filter, info and share icons of the batting order and fighting total cards
    fun setBattingOrderIconsVisibility(isShow: Boolean) {
        ivFilterFightingTotal.visibility = if (isShow) View.VISIBLE else View.GONE
        ivInfoBattingOrder.visibility = if (isShow) View.VISIBLE else View.GONE
        ivShareBattingOrder.visibility = if (isShow) View.VISIBLE else View.GONE
        ivInfoFightingTotal.visibility = if (isShow) View.VISIBLE else View.GONE
        ivShareFightingTotal.visibility = if (!isShow) View.GONE else View.VISIBLE
    }

}
