package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class CompareTeamFragment : Fragment(), InsightsFilter ,Tooltip.Callback{
    private lateinit var batterFilter: String
    private var typeface: Typeface? = null
    internal var gson: Gson? = null
    var teamA: Team? = null
    var teamB: Team? = null
    private val bowlerLimit = 0
    private var bowlingComparisonFragment: BowlingComparisonFragment? = null

    private var isSample = false

    internal var teamTypesOfRunsScored: BowlingCompareTypesOfRuns? = null
    var typesOfRunsScoredAllTeamA: TypeOfRunsGraphModel? = null
    var typesOfRunsScoredAllTeamB: TypeOfRunsGraphModel? = null


    fun loadTypesOfRunsScored() {
        ApiCallManager.enqueue("getTeamTypesOfRunsScoredComparison", NorviRex.apiClient.getTeamTypesOfRunsScoredComparison(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamA!!.pk_teamID,teamB!!.pk_teamID),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response may arrive after the fragment is detached; requireView below
                    // would throw then.
                    if (!isAdded) {
                        return
                    }
                    // On any API error the whole card is hidden instead of showing an empty chart.
                    if (err != null) {
                        Logger.d("getTeamTypesOfRunsScoredComparison err $err")
                        val cardView = requireView().findViewById<CardView>(R.id.cardTypesOfRunsScored)
                        cardView.visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    Logger.d("getTeamTypesOfRunsScoredComparison ${response!!.data}")

                    val json = response.data as JsonObject
                    teamTypesOfRunsScored = gson!!.fromJson(response.data.toString(), BowlingCompareTypesOfRuns::class.java)
                    // The container is shown before the null check, so the statements below can be
                    // filled even when the chart card is hidden.
                    requireView().findViewById<LinearLayout>(R.id.lnrTypesOfRunsScored).visibility = View.VISIBLE
                    typesOfRunsScoredAllTeamA = teamTypesOfRunsScored!!.teamA!!.all
                    typesOfRunsScoredAllTeamB = teamTypesOfRunsScored!!.teamB!!.all


                    // The card is hidden only when both teams lack data; one present team is
                    // enough to draw the chart.
                    if (typesOfRunsScoredAllTeamA == null && typesOfRunsScoredAllTeamB == null) {
                        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored).clear()
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsScored).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsScored).visibility = View.INVISIBLE
                        requireView().findViewById<CardView>(R.id.cardTypesOfRunsScored).visibility = View.GONE
                    } else {
                        // Resets the batter filter to its default on each fresh load.
                        batterFilter = "All Batter"
                        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored).visibility = View.VISIBLE

                        bindTypesOfRunsChart(requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored),requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredTeamAName),requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredTeamBName),
                            typesOfRunsScoredAllTeamA,typesOfRunsScoredAllTeamB,true,true,
                            teamTypesOfRunsScored!!.graphConfig)
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsScored).text = teamTypesOfRunsScored!!.graphConfig!!.name
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredXaxis).text = teamTypesOfRunsScored!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsScoredYAxis).text = teamTypesOfRunsScored!!.graphConfig!!.yAxisText

                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsScored).visibility = View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsScored).visibility = View.VISIBLE

                        bindTeamNamesAndLegend(requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredTeamAName),requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredTeamBName),requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsScoredLegendTeamA),requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsScoredLegendTeamB),teamTypesOfRunsScored!!.graphConfig!!)


                        requireView().findViewById<CardView>(R.id.cardTypesOfRunsScored).visibility = View.VISIBLE
                        logCardViewed(teamTypesOfRunsScored?.graphConfig?.name)
                    }

                    // Statements are set up whether or not the chart was shown.
                    setupStatements( teamTypesOfRunsScored!!.statementsTeamA, requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsScoredTeamAStatement), requireView().findViewById<View>(R.id.rawTypesOfRunsScoredTeamADivider), 0)
                    // Both calls pass the team A divider view.
                    setupStatements( teamTypesOfRunsScored!!.statementsTeamB, requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsScoredTeamBStatement), requireView().findViewById<View>(R.id.rawTypesOfRunsScoredTeamADivider), 0)

                }
            })
    }


    fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false

        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)

        val leftAxis = chart.axisLeft
        styleLeftAxis(leftAxis)

        // disable right y-axis
        chart.axisRight.isEnabled = false

        // disable horizontal legend
        chart.legend.isEnabled = false

        // Extra bottom space keeps x-axis labels from being clipped.
        chart.extraBottomOffset = 5f

        // Tag 1 marks the chart as not yet seen by isChartVisibleOnce; the chart starts invisible
        // until it scrolls into view.
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        setNoChartMassage(chart)
    }

    /**
     * initialize data
     */
    fun initialize() {
        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        // isSample is changed only when the extra is present and true; otherwise it keeps its
        // default of false.
        if (requireActivity().intent.hasExtra("isSample") && requireActivity().intent.extras!!.getBoolean("isSample", false)) isSample = requireActivity().intent.extras!!.getBoolean("isSample", false)

        gson = Gson()
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))
    }

    fun setupPieChart(chart: PieChart?) {
        chart!!.description.isEnabled = false
        chart.setDrawHoleEnabled(false)
        chart.rotationAngle = 0f

        // enable rotation of the chart by touch
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true

        chart.setUsePercentValues(true)

        val legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        legend.setTextColor(resources.getColor(R.color.white))
        legend.typeface = typeface
        legend.textSize = 14f
        legend.isEnabled = false

        chart.setEntryLabelColor(resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)

        // Same unseen marker as the bar chart, read by isChartVisibleOnce.
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        setNoChartMassage(chart)
    }

    fun isChartVisibleOnce(scrollChart: View?): Boolean {
        if (scrollChart != null) {
            val scrollBounds = Rect()
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).getHitRect(scrollBounds)

            // The chart counts as seen only when fully inside the scroll view's visible area and
            // its tag is still 1. Setting the tag to 0 makes this return true once per chart, so
            // an entry animation or log runs a single time.
            if (scrollChart.getLocalVisibleRect(scrollBounds) && scrollChart.tag != null && scrollChart.tag as Int == 1 && scrollBounds.height() >= scrollChart.height) {
                scrollChart.tag = 0
                return true
            }
        }
        return false
    }

    fun populateRunsChart(chart: BarChart?, tvTeamAName: TextView, tvTeamBName: TextView, ivRightArrow: SquaredImageView, averageRunsModel: AverageRunsModel, isShowPlayerA: Boolean, isShowPlayerB: Boolean, resourceId: Int) {
        val wormMarker = WormMarkerView(context)
        wormMarker.setChartView(chart)
        chart!!.marker = wormMarker

        val runsOverData = averageRunsModel.graphData

        val yVals1: ArrayList<BarEntry> = ArrayList()
        val yVals2: ArrayList<BarEntry> = ArrayList()

        val xAxisLabel: ArrayList<String> = ArrayList()

        for (i in runsOverData!!.indices) {
            xAxisLabel.add(runsOverData[i].slot)
            if (isShowPlayerA) {
                // Underline marks a team whose bars are shown. The flag is set on every pass, so
                // the last state holds after the loop.
                tvTeamAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                yVals1.add(
                    BarEntry(
                        xAxisLabel.size.toFloat(),
                        runsOverData[i].teamARuns.toFloat(),
                        getString(resourceId, runsOverData[i].slot,runsOverData[i].teamARuns,runsOverData[i].teamAWickets)
                    )
                )
            } else {
                // Clearing all paint flags shows team A as hidden on the chart.
                tvTeamAName.paintFlags = 0
            }
            if (isShowPlayerB) {
                tvTeamBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG // underline text
                yVals2.add(
                    BarEntry(
                        xAxisLabel.size.toFloat(),
                        runsOverData[i].teamBRuns.toFloat(),
                        getString(resourceId, runsOverData[i].slot,runsOverData[i].teamBRuns,runsOverData[i].teamBWickets)
                    )
                )
            } else {
                tvTeamBName.paintFlags = 0
            }
        }

        // Axis starts at 0 with a visible window of exactly 6 slots, so longer data scrolls
        // horizontally; drawBarData shows the arrow hint in that case.
        drawBarData(chart, ivRightArrow, yVals1, yVals2, averageRunsModel.graphConfig!!.color,0f,6f,6f)
        // Centred labels sit under the middle of each bar group instead of at its left edge.
        chart.xAxis.setCenterAxisLabels(true)

        chart.xAxis.valueFormatter = CustomStringValueFormatter(xAxisLabel)
        chart.axisRight.valueFormatter = CustomStringValueFormatter(xAxisLabel)
    }


    fun drawBarData(barChart: BarChart?, ivRightArrow: SquaredImageView?, valuesTeamA: ArrayList<BarEntry>, valuesTeamB: ArrayList<BarEntry>, color: List<String>?,axisMinimum: Float,visibleXMinimum: Float,visibleXMaximum: Float) {
        // Clearing first drops the previous data sets, so a filter change never leaves old bars
        // behind.
        barChart!!.clear()

        barChart.xAxis.setCenterAxisLabels(true)
        // With both lists empty the chart stays cleared and the arrow keeps its earlier
        // visibility.
        if (valuesTeamA.size > 0 || valuesTeamB.size > 0) {
            val set1: BarDataSet
            val set2: BarDataSet

            set1 = BarDataSet(valuesTeamA, teamA!!.name)
            set2 = BarDataSet(valuesTeamB, teamB!!.name)

            set1.setDrawIcons(true)
            set2.setDrawIcons(true)
            set1.setDrawValues(false)
            set2.setDrawValues(false)


            val data = BarData()
            data.setBarWidth(0.4f)

            if (color != null && color.isNotEmpty()) {
                set1.color = Color.parseColor(color[0])
                // Two colours are read whenever the list is non-empty, index 0 for team A and
                // index 1 for team B.
                set2.color = Color.parseColor(color[1])
            }

            data.addDataSet(set1)
            data.addDataSet(set2)

            barChart.data = data
            barChart.barData.barWidth = 0.4f
            barChart.xAxis.axisMinimum = axisMinimum
            if (data.dataSets.size > 1) {
                // Bars are grouped side by side: each x slot holds both teams, so group width is 2
                // × (0.4 bar + 0.03 bar space) + 0.14 group space = 1.0. With 8 slots and
                // axisMinimum 0 the axis ends at 8.0, sized by the longer of the two lists.
                barChart.xAxis.axisMaximum =  barChart.getBarData().getGroupWidth(0.14f, 0.03f) * (if (valuesTeamA.size > valuesTeamB.size) valuesTeamA.size else valuesTeamB.size) + axisMinimum
                // groupBars must follow setting the data and bar width, since it moves entries of
                // both sets around axisMinimum. It only runs when both data sets are present, as
                // grouping needs at least two.
                barChart.groupBars(axisMinimum, 0.14f, 0.03f)
            }
            // A value of 0 means no limit on the visible range.
            if (visibleXMaximum > 0f) {
                barChart.setVisibleXRangeMaximum(visibleXMaximum)
            }
            if (visibleXMinimum > 0f) {
                barChart.setVisibleXRangeMinimum(visibleXMinimum)
            }
            barChart.invalidate()
            // Scrolls back to the first slot after new data, so a previous scroll offset does not
            // carry over.
            barChart.moveViewToX(0f)
            barChart.animateXY(1500, 1500)

            // The arrow hints at hidden slots beyond the 6 shown at once.
            ivRightArrow!!.visibility = (if (valuesTeamA.size > 6 || valuesTeamB.size > 6) View.VISIBLE else View.GONE)
        }

    }


}
