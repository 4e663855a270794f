package com.norvirex.norvirex.insights

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.orhanobut.logger.Logger

class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {

    private lateinit var FILTER_BATTING_POSITION: String
    private var battingPositionFilterValue: String? = null

    private lateinit var FILTER_TYPES_OF_RUNS: String
    private lateinit var FILTER_WAGON_WHEEL: String

    private var tournamentId: String? = null
    private var ballType: String? = null
    private var matchInning: String? = null
    private var overs: String? = null
    private var year: String? = null
    private var groundId: String? = null
    private var opponentTeamId: String? = null
    private var ballType2: String? = null
    private var battingStatsFilterValue: String? = null

    private var playerInsights: PlayerInsights ?= null
    private var player: Player ?= null

    private var typeface: Typeface?= null
    internal lateinit var shareView: View
    private var opponentName: String?=null
    private var anchorView: SquaredImageView?=null

    private var matchTypeId: Int ?= null

    private var wagonWheelDataPlayerA: List<WagonWheelDataItem>? = null
    private var wagonWheelDataPlayerB: List<WagonWheelDataItem>? = null

    private var selectedBattingPosition: Int? = 0
    private var selectedBowlingTypeIndex: Int? = 0
    private var inningNumber = 0

    fun setupRecyclerViews() {
        // The data section stays hidden until the comparison has loaded.
        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE

        // Font
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))

        var rvStats = requireView().findViewById<RecyclerView>(R.id.rvBattingStats)
        rvStats.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        // Nested scrolling is off on these lists so they scroll with the outer scroll view.
        requireView().findViewById<RecyclerView>(R.id.rvBattingStats).isNestedScrollingEnabled = false

        rvStats = requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches)
        rvStats.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

        rvStats = requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches)
        rvStats.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).isNestedScrollingEnabled = false


        rvStats = requireView().findViewById<RecyclerView>(R.id.rvAwards)
        // Awards are laid out three per row.
        rvStats.layoutManager = GridLayoutManager(requireActivity(), 3)
        requireView().findViewById<RecyclerView>(R.id.rvAwards).isNestedScrollingEnabled = false

        rvStats = requireView().findViewById<RecyclerView>(R.id.rvBadges)
        rvStats.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBadges).isNestedScrollingEnabled = false

        rvStats = requireView().findViewById<RecyclerView>(R.id.rvOutTypes)
        rvStats.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvOutTypes).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.recyclePlayerABatsmenVsBowling).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclePlayerBBatsmenVsBowling).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

    }

    fun setupPlayingStyleChart(chart: LineChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setTouchEnabled(true)
        chart.setDragEnabled(true)
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)
        chart.setDoubleTapToZoomEnabled(false)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)

        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)

        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false

        val legend = chart.legend
        legend.isEnabled = false
        chart.setExtraBottomOffset(5f)
        styleLegend(legend)

        // Tag 1 and INVISIBLE keep the chart hidden until revealViewIfVisible finds it fully on
        // screen.
        chart.tag =1
        chart.visibility=View.INVISIBLE

        setNoChartMassage(chart)
    }

    fun logCardAction(tvName: com.norvirex.android.view.TextView, action: String?) {
        try {
            // Logging failures are swallowed so analytics can't break the screen.
            FirebaseHelper.getInstance(activity)
                .logEvent(
                    "player_insights_compare_card_action", "type", "batting", "cardname",
                    tvName.text.toString(), "actiontype", action
                )
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun logCardLoad(tvName: com.norvirex.android.view.TextView) {
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent(
                    "player_insights_compare_card_load", "type", "batting", "cardname",
                    tvName.text.toString(), "playerid", "" + matchTypeId
                )
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    override fun onApplyFilter(value: Int?, type: String?) {
        // Type names compare ignoring case. The FILTER_ names are lateinit, so a filter applied
        // before they are assigned throws.
        if (FILTER_BATTING_POSITION.equals(type, true)) {
            checkIsFilterApplied(requireView().findViewById(R.id.ivFilterBattingPosition), value)
            selectedBattingPosition = value
            updateBattingPositionViews()
        } else if (FILTER_TYPES_OF_RUNS.equals(type, true)) {
            checkIsFilterApplied(requireView().findViewById(R.id.ivFilterTypeOfRuns), value)
            selectedBowlingTypeIndex = value
            updateTypesOfRunsGraphs()
        } else if (FILTER_WAGON_WHEEL.equals(type, true)) {
            checkIsFilterApplied(requireView().findViewById(R.id.ivFilterWagonWheel), value)
            // Throws if a wagon-wheel filter arrives with a null value.
            inningNumber = value!!

            // Both wheels are redrawn with the new inning filter; an empty or absent list is
            // skipped so no empty wheel is drawn.
            wagonWheelDataPlayerA?.let {
                if (it.isNotEmpty()) {
                    drawWagonWheel(-1, it, requireView().findViewById(R.id.rawWagonWheelPlayerA))
                }
            }
            wagonWheelDataPlayerB?.let {
                if (it.isNotEmpty()) {
                    drawWagonWheel(-1, it, requireView().findViewById(R.id.rawWagonWheelPlayerB))
                }
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 102
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_batting_comparison, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // The share only proceeds once write-storage permission is held; otherwise the stats
            // icons are shown again and an error bar appears.
            if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                shareCompareCard()
            } else {
                setStatsIconsVisible(true)
                activity?.let {
                    showBottomErrorBar(it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pending comparison requests are cancelled when the fragment stops so their results don't
        // reach a view that may be gone.
        ApiCallManager.cancelCall("get_player_compare_batting_insights")
        ApiCallManager.cancelCall("getPlayerBattingComparisonPerformanceAgainstBowlingType")
    }

    override fun onTooltipHidden(tooltipView: Tooltip.TooltipView?) {
        // The help icon goes back to gray and the anchor is cleared, so a later hide without a new
        // anchor does nothing.
        anchorView?.let {
            it.setImageResource(R.drawable.help_gray_18)
            anchorView = null
        }
    }

    override fun onTooltipShown(tooltipView: Tooltip.TooltipView?) {
        anchorView?.let {
            it.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerViews()

        // Setup charts
        setupPlayingStyleChart(requireView().findViewById(R.id.chartPlayingStyle))
        setupBarChart(requireView().findViewById(R.id.chartTotalMatches))
        setupBarChart(requireView().findViewById(R.id.chartStrikeRate))
        setupBarChart(requireView().findViewById(R.id.chartTotalRuns))
        setupBarChart(requireView().findViewById(R.id.chartTypesOfRuns))
        setupBarChart(requireView().findViewById(R.id.chartOutBetweenRuns))
        setupBarChart(requireView().findViewById(R.id.chartOutBetweenBalls))

        setupListeners()
    }

    fun resetCharts() {
        // Reset every card to tag 1 so each is revealed again once scrolled into view after new
        // data loads.
        requireView().findViewById<RecyclerView>(R.id.rvOutTypes).tag = 1
        //Playing Style
        requireView().findViewById<LineChart>(R.id.chartPlayingStyle).visibility =
            View.INVISIBLE
        requireView().findViewById<LineChart>(R.id.chartPlayingStyle).tag = 1
        //Total Matches
        requireView().findViewById<BarChart>(R.id.chartTotalMatches).visibility =
            View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTotalMatches).tag = 1
        //StrikeRate
        requireView().findViewById<BarChart>(R.id.chartStrikeRate).visibility =
            View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartStrikeRate).tag = 1
        //Total Runs
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).visibility =
            View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).tag = 1
        //Types of runs
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).visibility =
            View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).tag = 1

        //Out between runs
        requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns).visibility =
            View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns).tag = 1

        //Batsmen vs Bowling Type
        requireView().findViewById<LinearLayout>(R.id.lnrBatsmenVsBowling).visibility =
            View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardBatsmenVsBowling).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrBatsmenVsBowling).tag = 1
        requireView().findViewById<RecyclerView>(R.id.recyclePlayerABatsmenVsBowling).visibility =
            View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclePlayerBBatsmenVsBowling).visibility =
            View.GONE

        // Filters return to their defaults for a new comparison, and the filter icons are
        // refreshed to match.
        selectedBattingPosition = 0
        selectedBowlingTypeIndex = 0
        inningNumber = 0

        checkIsFilterApplied(requireView().findViewById(R.id.ivFilterBattingPosition), selectedBattingPosition)
        checkIsFilterApplied(requireView().findViewById(R.id.ivFilterTypeOfRuns), selectedBowlingTypeIndex)
        checkIsFilterApplied(requireView().findViewById(R.id.ivFilterWagonWheel), inningNumber)
    }

    // Shows a view still tagged as hidden (tag 1) once it is fully on screen
    fun revealViewIfVisible(chart: View?): Boolean{
        chart?.let {
            val scrollBounds = Rect()
            // A view with no tag is never revealed, and a non-Int tag would throw on the cast.
            if (it.getLocalVisibleRect(scrollBounds) && it.tag != null) {
                // Tag 1 marks a chart that has not been revealed yet; tag 0 after reveal stops it
                // from being animated again. The whole height must be in view, not just part of
                // it.
                if (it.tag as Int == 1 && scrollBounds.height() >= it.height) {
                    it.tag = 0
                    it.visibility = View.VISIBLE
                    return true
                }
            }
        }

        return false
    }

    fun populateBarChart(
        mPChart: BarChart?,
        ivrightArrow: SquaredImageView?,
        yVals1: ArrayList<BarEntry>,
        yVals2: ArrayList<BarEntry>,
        color: List<String>?,
        xAxisMinimum: Float
    ) {

        mPChart!!.clear()
        mPChart.xAxis.setCenterAxisLabels(true)

        // With both series empty the chart is left cleared, and the arrow and axis range are not
        // touched.
        if (yVals1.size > 0 || yVals2.size > 0) {

            // Both players must be set before this is called; the double-bang on playerInsights
            // and player throws otherwise. setData assigns both.
            val set1 = BarDataSet(yVals1, playerInsights!!.name)
            val set2 = BarDataSet(yVals2, player!!.name)
            set1.setDrawIcons(true)
            set2.setDrawIcons(true)

            set1.setDrawValues(false)
            set2.setDrawValues(false)

            val data = BarData()
            data.barWidth = 0.40f

            // Only the first two colours are read; a non-empty list with a single entry throws
            // when reading the second.
            if (color?.isNotEmpty() == true) {
                set1.color = Color.parseColor(color[0])
                set2.color = Color.parseColor(color[1])
            }
            data.addDataSet(set1)
            data.addDataSet(set2)

            mPChart.data = data
            mPChart.barData.barWidth = 0.40f
            mPChart.xAxis.axisMinimum = xAxisMinimum

            if (data.dataSets.size > 1) {
                // Axis maximum leaves room for every group: group width from groupBars spacing
                // (0.14 group, 0.03 bar) times the longer series. With bar width 0.40, one group
                // is 2*(0.40+0.03)+0.14 = 1.0, so 8 entries from xAxisMinimum 0 give a maximum of
                // 8.
                mPChart.xAxis.axisMaximum = (mPChart.barData.getGroupWidth(0.14f, 0.03f) * (if (yVals1.size > yVals2.size) yVals1.size else yVals2.size)) + xAxisMinimum
                // Grouping must use the same xAxisMinimum and spacing as the maximum above, or the
                // last group is clipped.
                mPChart.groupBars(xAxisMinimum, 0.14f, 0.03f)
            }

            //Show 6 bars
            mPChart.setVisibleXRangeMaximum(6.5f)
            mPChart.setVisibleXRangeMinimum(6.0f)
            mPChart.invalidate()
            mPChart.animateXY(1500, 1500)

            // The arrow hints at more bars beyond the visible range, which holds about six groups,
            // so it is hidden when neither series exceeds six entries.
            ivrightArrow!!.visibility = if(yVals1.size <= 6 && yVals2.size <= 6){
                View.GONE
            } else{
                View.VISIBLE
            }
        }
    }

    /**
     * This method is used to set Batting Compare data
     * */
    fun setData(
        playerInsight: PlayerInsights?,
        player: Player?,
        teamId: String?,
        tournamentId: String?,
        ballType: String?,
        matchInning: String?,
        overs: String?,
        year: String?,
        groundId: String?,
        opponentTeamId: String?,
        otherFilter: String?,
        pitchTypes: String?
    ){
        Logger.e("setData", "call")

        // The team id is stored as battingPositionFilterValue and pitchTypes as ballType2; the
        // field names differ from the parameters.
        this.battingPositionFilterValue = teamId
        this.tournamentId = tournamentId
        this.ballType = ballType
        this.matchInning = matchInning
        this.overs = overs
        this.year = year
        this.groundId = groundId
        this.opponentTeamId = opponentTeamId
        this.battingStatsFilterValue = otherFilter
        this.ballType2 = pitchTypes
        this.playerInsights = playerInsight
        this.player = player
        // The first player's id is kept in matchTypeId, which is later logged as "playerid" in
        // logCardLoad.
        matchTypeId = playerInsight!!.playerId

        opponentName = player!!.name!!
        // Charts are reset before the load starts so stale charts stay hidden until new data is
        // in.
        resetCharts()

        loadBattingComparison(matchTypeId!!, player.pkPlayerId)
        //Header details
        requireView().findViewById<TextView>(R.id.tvStatsPlayerA).text = playerInsight.name
        requireView().findViewById<TextView>(R.id.tvStatsPlayerB).text = player.name
        requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarAName).text = playerInsight.name
        requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarBName).text = player.name

    }

    fun setNoChartMassage(chart: Chart<*>){
        // Styles the text the chart draws when it has no data. It relies on typeface being set in
        // setupRecyclerViews first, which onViewCreated runs before the charts.
        val paint = chart.getPaint(Chart.PAINT_INFO)
        paint.textSize = dipToPixels(16f)
        paint.color = requireContext().resources.getColor(R.color.color_72797f)
        paint.typeface = typeface
    }


}
