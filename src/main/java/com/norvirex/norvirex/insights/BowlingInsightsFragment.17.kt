package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer, Tooltip.Callback, View.OnClickListener {
    var anchorImageView: SquaredImageView? = null

    var typeface: Typeface? = null

    var inningFilter = 0

    var animateCharts = true

    var matchInning: String? = null
    var overs: String? = null

    var filterMatchType: String? = null
    var ballType: String? = null
    var dateFilter: String? = null
    var filterTournament: String? = null
    var filterInnings: String? = null
    var filterBattingHand: String? = null
    var filterBowlingStyle: String? = null
    var pitchTypeIds: String? = null

    var bowlingPositionModel: BowlingInsightsModel? = null
    var wicketsInInningsModel: BowlingInsightsModel? = null
    var cardNames: ArrayList<String>? = ArrayList()
    var playerId: Int? = 0
    var faceOffSelected: Boolean? = false

    internal lateinit var gson: Gson
    internal lateinit var shareView: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupBowlingCharts()
        setupWicketsInningsChart()
        setupRunsTypeChart()
        stylePieChart(chartTypesOfWickets)
        stylePieChart(chartExtras)
        setupBarChart(chartPositionWiseWickets)
        setupBarChart(chartStatsYearByYearGraph)
        initListeners()
    }

    fun stylePieChart(chart: PieChart?) {
        chart!!.description.isEnabled = false

        chart.setDrawHoleEnabled(false)

        chart.rotationAngle = 0f

        // enable rotation of the chart by touch
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true

        chart.setUsePercentValues(true)
        val l: Legend = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textColor = requireContext().resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(false)
        // The built-in legend is turned off; setCustomLegend reads its colours and labels to build
        // a table legend instead.
        l.isEnabled = false

        // entry label styling
        chart.setEntryLabelColor(requireContext().resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        // Rotation is enabled above and then disabled here, so the final setting is no touch
        // rotation.
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)

        // Tag 1 marks the chart as not yet revealed, and with animation on it starts invisible
        // until it scrolls fully into view.
        chart.tag = 1
        if (animateCharts) {
            chart.visibility = View.INVISIBLE
        }
        setNoChartMassage(chart)
    }

    fun setupRunsTypeChart() {
        chartTypeOfRuns.setDrawGridBackground(false)
        chartTypeOfRuns.description.isEnabled = false
        chartTypeOfRuns.setDrawBorders(false)
        chartTypeOfRuns.setTouchEnabled(true)
        chartTypeOfRuns.setDragEnabled(true)
        chartTypeOfRuns.setScaleEnabled(false)

        val xAxis = chartTypeOfRuns.xAxis

        styleXAxis(xAxis)
        xAxis.typeface = typeface

        xAxis.valueFormatter = RunsTypeAxisValueFormatter()

        val leftAxis = chartTypeOfRuns.axisLeft
        styleLeftAxis(leftAxis)

        val rightAxis = chartTypeOfRuns.axisRight
        rightAxis.isEnabled = false
        chartTypeOfRuns.legend.isEnabled = false

        chartTypeOfRuns.setExtraBottomOffset(5f)

        chartTypeOfRuns.tag = 1
        if (animateCharts) {
            chartTypeOfRuns.visibility = View.INVISIBLE
        }
        setNoChartMassage(chartTypeOfRuns)
    }

    fun logCardAction(tv: TextView, action: String?) {
        // Analytics failures are caught and printed so a logging error never breaks the card
        // interaction.
        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "player_insights_bowling_card_action",
                "cardname",
                tv.text.toString(),
                "actiontype",
                action
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun logCardLoad(tv: TextView) {
        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "player_insights_bowling_card_load",
                "cardname",
                tv.text.toString(),
                "playerid",
                playerId.toString()
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @OnClick(R.id.tvSaveFaceOff)
    fun saveFaceOff() {
        // The flag tells shareOrSaveView to save the face-off view rather than share it.
        faceOffSelected = true
        shareOrSaveView()
    }

    fun setBarDataSet(
        entries: ArrayList<BarEntry>,
        valueXAxisdata: ArrayList<String>,
        color: Int,
        barChart: BarChart,
        ivArrow: SquaredImageView
    ) {
        // An empty entry list keeps whatever data the chart already had, because nothing is
        // assigned or invalidated.
        if (entries.size > 0) {
            val set1: BarDataSet = BarDataSet(entries, "")
            set1.setDrawIcons(false)
            set1.setColors(color)

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            barChart.data = data
            // Pinning both the maximum and minimum visible range to 6.5 fixes the window at about
            // six and a half bars, so longer data sets must be dragged to scroll.
            barChart.setVisibleXRangeMaximum(6.5f)
            barChart.setVisibleXRangeMinimum(6.5f)
            barChart.xAxis.valueFormatter = CustomStringValueFormatter(valueXAxisdata)
            // The right axis gets the same label formatter as the x axis, so both map an index to
            // the string at that position in valueXAxisdata.
            barChart.axisRight.valueFormatter = CustomStringValueFormatter(valueXAxisdata)
            barChart.invalidate()
            if (animateCharts) {
                barChart.animateXY(2000, 2000)
            }
        }
        // The arrow depends only on the entry count, so it is updated even when entries is empty
        // and the chart data is left unchanged; more than 8 entries shows it.
        ivArrow.visibility = if (entries.size > 8) View.VISIBLE else View.GONE

    }

    fun setCustomLegend(tableLayout: TableLayout?, pieChart: PieChart) {
        tableLayout!!.removeAllViews()
        val legend = pieChart.legend
        tableLayout.visibility = View.VISIBLE
        val colors: IntArray = legend.colors
        // The loop stops one short of the legend's colour count, so the last legend entry never
        // gets a table row; a legend with zero colours adds no rows.
        for (i in 0 until legend.colors.size - 1) {
            val tableRow =
                layoutInflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow
            tableLayout.addView(tableRow)
            val chartColor = tableRow.getChildAt(0) as LinearLayout
            val chartTextView = tableRow.getChildAt(1) as TextView

            chartColor.setBackgroundColor(colors[i])
            chartTextView.text = legend.labels[i]
            chartTextView.isSelected = true
        }
    }

    fun setData(
        playerId: Int?,
        teamId: String?,
        tournamentId: String?,
        ballType: String?,
        matchInning: String?,
        overs: String?,
        year: String?,
        isPro: Boolean,
        groundId: String?,
        opponentTeamId: String?,
        otherFilter: String?,
        pitchTypes: String?
    ) {
        this.playerId = playerId
        filterMatchType = teamId
        filterTournament = tournamentId
        this.ballType = ballType
        this.matchInning = matchInning
        this.overs = overs
        dateFilter = year
        // The isPro flag doubles as the animation switch read by the chart setup and bar data
        // code.
        animateCharts = isPro
        filterInnings = groundId
        filterBattingHand = opponentTeamId
        filterBowlingStyle = otherFilter
        pitchTypeIds = pitchTypes

        // Clearing the states list is delayed by 400 ms so it runs on the main looper after the
        // resets below and after pending layout work.
        Handler().postDelayed({ clearStatesList(this@BowlingInsightsFragment) }, 400)

        // Tag 1 marks each section as not yet shown; showWhenFullyVisible reveals it and resets
        // the tag to 0 once it scrolls fully into view.
        tvBowlingPosition.tag = 1
        layBowlingPositionData.visibility = View.INVISIBLE

        tvTypesOfWickets.tag = 1
        lnrTypesOfWickets.visibility = View.INVISIBLE
        cardTypesOfWickets.visibility = View.VISIBLE


        tvShotAnalysis.tag = 1
        lnrPerformanceByMatchInning.tag = 1
        lnrPerformanceByMatchInning.visibility = View.INVISIBLE

        lnrPositionWiseWickets.tag = 1
        lnrPositionWiseWickets.visibility = View.INVISIBLE

        lnrWicketsInInnings.tag = 1
        lnrWicketsInInnings.visibility = View.INVISIBLE
        cardPerformanceByMatchInning.visibility = View.VISIBLE

        lnrTypeOfRuns.tag = 1
        lnrTypeOfRuns.visibility = View.INVISIBLE

        rawWagonWheel.tag = 1
        rawWagonWheel.visibility = View.INVISIBLE

        lnrExtras.tag = 1
        lnrExtras.visibility = View.INVISIBLE

        lnrStatsYearByYear.tag = 1
        lnrStatsYearByYear.visibility = View.INVISIBLE
        cardStatsYearByYear.visibility = View.VISIBLE

        lnrStats.tag = 1
        lnrStats.visibility = View.INVISIBLE
        cardStats.visibility = View.VISIBLE


        // Charts are hidden and re-tagged only when isPro turned animation on, so they can animate
        // when they become visible; otherwise they keep their current visibility.
        if (animateCharts) {
            chartOverCount.tag = 1
            chartTotalRuns.tag = 1
            chartTotalWickets.tag = 1
            chartOverCount.visibility = View.INVISIBLE
            chartTotalRuns.visibility = View.INVISIBLE
            chartTotalWickets.visibility = View.INVISIBLE

            chartTypesOfWickets.tag = 1
            chartTypesOfWickets.visibility = View.INVISIBLE

            chartPositionWiseWickets.tag = 1
            chartPositionWiseWickets.visibility = View.INVISIBLE

            chartWicketsInInnings.tag = 1
            chartWicketsInInnings.visibility = View.INVISIBLE

            chartTypeOfRuns.tag = 1
            chartTypeOfRuns.visibility = View.INVISIBLE

            chartExtras.tag = 1
            chartExtras.visibility = View.INVISIBLE
        }
        inningFilter = 0
    }

    fun setNoChartMassage(chart: Chart<*>) {
        val paint: Paint = chart.getPaint(Chart.PAINT_INFO)
        // The info paint styles the chart's no-data message text.
        paint.textSize = dipToPixels(16f)
        paint.color = requireContext().resources.getColor(R.color.color_72797f)
        paint.typeface = typeface
    }

    @OnClick(R.id.tvShareFaceOff)
    fun shareFaceOff() {
        // False selects sharing in shareOrSaveView.
        faceOffSelected = false
        shareOrSaveView()
    }

    fun showInfo(title: String, msg: String) {
        val listener: DialogInterface.OnClickListener =
            DialogInterface.OnClickListener { dialog, which -> dismissOnPositive(dialog, which) }
        Utils.showAlert(activity, title, msg, "OK", "", listener, true)
    }

    fun showToolTip(view: View, msg: String?, autoHideDelay: Long) {
        // Only a SquaredImageView is kept as the anchor, and it is stored even when msg is null
        // and no tooltip is shown.
        if (view is SquaredImageView) {
            anchorImageView = view
        }
        if (msg == null) {
            return
        }
        Tooltip.make(
            requireActivity(),
            Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(
                    Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME,
                    autoHideDelay
                )
                .fitToScreen(true)
                .text(msg)
                .withOverlay(false)
                .withCallback(this@BowlingInsightsFragment)
                .withArrow(true)
                .typeface(typeface)
                .build()
        ).show()
    }

    fun hasPositiveEntries(runsAll: ArrayList<BarEntry>?): Boolean {
        // Walks from the last entry back and returns on the first y above zero; a null list
        // throws, and an empty list or one with only zero or negative values gives false.
        for (i in runsAll!!.indices.reversed()) {
            if (runsAll[i].y > 0)
                return true
        }
        return false
    }

    // Shows a view still tagged 1 once it lies fully inside its visible area, and clears the tag
    fun showWhenFullyVisible(viewFullVisible: View?): Boolean {
        viewFullVisible?.let {
            val scrollBounds = Rect()
            if (viewFullVisible.getLocalVisibleRect(scrollBounds) && viewFullVisible.tag != null) {
                // Assumes any non-null tag is an Int, as every tag set in this class is 0 or 1; a
                // tag of another type would throw here.
                val tagText = viewFullVisible.tag as Int
                // The full-height check means a partly scrolled view stays hidden and keeps tag 1
                // until it is completely on screen, so it is shown and reported only once.
                if (tagText == 1 && scrollBounds.height() >= viewFullVisible.height) {
                    viewFullVisible.tag = 0
                    viewFullVisible.visibility = View.VISIBLE
                    return true
                }
            }

        }
        return false
    }

    fun applySpinnerFilters() {
        // Reloads only when the bowling position data is already visible, leaving hidden sections
        // to load when they scroll into view.
        if (layBowlingPositionData.visibility == View.VISIBLE)
            loadBowlingPositionData(
                if (spinnerBowlingPositionMatchType.selectedItemPosition < 0) matchInning else (activity as PlayerInsighsActivity).matchInningFilters[spinnerBowlingPositionMatchType.selectedItemPosition]?.id,
                if (spinnerBowlingPositionOvers.selectedItemPosition < 0) overs else if (spinnerBowlingPositionOvers.selectedItemPosition == 0) null else (activity as PlayerInsighsActivity).oversFilters[spinnerBowlingPositionOvers.selectedItemPosition - 1]?.id

            )
    }

}
