package com.norvirex.norvirex.scorecard

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.GridSpacingItemDecoration
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkIsBehindPayWallFeatures
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BattingPerformanceAgainstModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.PlayerWagonWheelData
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingPositionGraphData
import com.norvirex.norvirex.model.PlayingStyleInningInsightsGraphData
import com.norvirex.norvirex.model.StatesModel
import com.norvirex.norvirex.model.WagonWheelArea
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration

class PlayerMatchDetailFragment : Fragment(),
        View.OnClickListener,
        InsightsFilter,
        Tooltip.Callback {
    var wagonWheelArea: WagonWheelArea? = null
    var wagonWheelData: List<WagonWheelDataItem>? = null
    lateinit var matchName: String
    var typeface: Typeface? = null
    var mUserId: Int = 0
    var squaredImageView: SquaredImageView? = null
    var featureAllowed: Boolean = false

    var battingPerformanceAgainst: BattingPerformanceAgainstModel? = null
    var bowlingTypeModel: PerformanceAgainstBowlingTypeModel? = null
    var ballWiseBoundary: BallWiseBoundaryModel? = null
    var bowlingCompareRuns: BowlingCompareTypesOfRuns? = null
    var manHattanGraphData: PlayingPositionGraphData? = null
    var playingStyleData: PlayingStyleInningInsightsGraphData? = null
    var manHattanData: PlayingPositionGraphData? = null

    fun updateWagonWheel(playerWagonWheelData: PlayerWagonWheelData?) {
        // A null payload leaves the previous wagon wheel, legend and side summary as they were.
        if (playerWagonWheelData == null) return

        // The note is updated before state changes, so it cannot see the new area or data.
        updateWagonNote()

        // ----------------------------------
        // Update state
        // ----------------------------------
        this.wagonWheelArea = playerWagonWheelData.wagonWheelArea
        this.wagonWheelData = playerWagonWheelData.wagonWheelData

        // ----------------------------------
        // Get side summary
        // ----------------------------------
        val selectedSide = getSelectedSide(wagonWheelArea)

        // ----------------------------------
        // Update bottom recycler (side summary)
        // ----------------------------------
        val bottomAdapter = StatesAdapter(requireActivity(), R.layout.raw_player_insights, selectedSide?.area)
        bottomAdapter.isSetMargin = true
        requireView().findViewById<RecyclerView>(R.id.recycleBottom).adapter = bottomAdapter

        // ----------------------------------
        // Build legend data
        // ----------------------------------
        val runTypes = ArrayList<StatesModel>()

        // "All" is always the first legend item; the legend click handler relies on it being at
        // position 0.
        runTypes.add(StatesModel("All"))  // All Runs

        // Missing statistics give a legend with only "All".
        playerWagonWheelData.wagonWheelStatistics?.let {
            runTypes.addAll(it)
        }

        // ----------------------------------
        // Update legend recycler
        // ----------------------------------
        val legendAdapter = RunTypeAdapter(requireActivity(), R.layout.raw_wagon_legends, runTypes, true)
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).adapter = legendAdapter

        // ----------------------------------
        // Update Side Runs
        // ----------------------------------

        requireView().findViewById<TextView>(R.id.tvWWRun).text = getString(R.string.side_run, getSelectedSide(wagonWheelArea)?.runs.toString())

        updateWagonWheelVisibility()
    }


    fun bindWidgetEventHandler() {
        val checkIsBehindPayWallFeatures = activity?.checkIsBehindPayWallFeatures()

        // The feature is locked only when the paywall check passes, premium settings exist and
        // enable scorecard insights, and the user is a signed-in non-pro user; a missing settings
        // object unlocks it.
        val isProFeatureLocked =
                checkIsBehindPayWallFeatures!! &&
                        NorviRex.getApp().premiumFeaturesSetting != null &&
                        NorviRex.getApp().premiumFeaturesSetting.scorecardInsights == 1 &&
                        !NorviRex.getApp().isGuestUser &&
                        NorviRex.getApp().currentUser.isPro == 0

        val shouldShowLock = isProFeatureLocked
        // featureAllowed is the inverse of the lock and is set here before any chart data arrives,
        // so data handlers can read it.
        featureAllowed = if (shouldShowLock) {
            false // show lock
        } else {
            true  // unlocked
        }

        typeface = Typeface.createFromAsset(activity?.assets, getString(R.string.font_sourcesans_pro_regular))
        // The top grid uses three columns with 12dp spacing including the edges; the bottom grid
        // gets its own manager because a layout manager can belong to only one RecyclerView.
        var gridLayoutManager = GridLayoutManager(requireActivity(), 3)

        var itemDecoration = GridSpacingItemDecoration(3, resources.getDimensionPixelSize(R.dimen.dp_12), true, 0)

        requireView().findViewById<RecyclerView>(R.id.recycleTop).addItemDecoration(itemDecoration)

        requireView().findViewById<RecyclerView>(R.id.recycleTop).layoutManager = gridLayoutManager

        // Nested scrolling is turned off so these lists scroll with the enclosing NestedScrollView
        // instead of on their own.
        requireView().findViewById<RecyclerView>(R.id.recycleTop).isNestedScrollingEnabled = false

        gridLayoutManager = GridLayoutManager(requireActivity(), 3)

        val spacing = resources.getDimensionPixelSize(R.dimen.dp_12)
        // The bottom grid spaces items 12dp apart horizontally and vertically but adds no outer
        // padding.
        val spacingItemDecoration = SpacingItemDecoration(Spacing(spacing, spacing, Rect(0, 0, 0, 0)))

        requireView().findViewById<RecyclerView>(R.id.recycleBottom).addItemDecoration(spacingItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recycleBottom).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycleBottom).isNestedScrollingEnabled = false

        // ---------------- Legend RecyclerView ----------------
        val legendLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycleLegend).layoutManager = legendLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).isNestedScrollingEnabled = false

        // The insights button shows only for signed-in pro users when the app config enables
        // insights; a missing config hides it.
        if (NorviRex.getApp().yourAppConfig != null &&
                NorviRex.getApp().yourAppConfig.isHavingInsights == 1 && !NorviRex.getApp().isGuestUser &&
                NorviRex.getApp().currentUser.isPro == 1
        ) {
            requireView().findViewById<LinearLayout>(R.id.btnViewInsights).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.btnViewInsights).visibility = View.GONE
        }

        // This listener has an empty handler, so taps on head-to-head rows do nothing.
        requireView().findViewById<RecyclerView>(R.id.recycleHeadToHead).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Every scroll change re-checks which charts have come on screen so each can animate when
        // it becomes visible.
        requireView().findViewById<NestedScrollView>(R.id.focusAwareView)
                .viewTreeObserver.addOnScrollChangedListener {
                    animateVisibleCharts(this)
                }

        // ---------------- Legend RecyclerView Filter ----------------
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Position 0 is always the "All" entry that updateWagonWheel inserts ahead of the
                // statistics, so it maps to -1 (no run filter) without checking its title.
                when {
                    position == 0 -> {
                        drawWagonWheelByRuns(-1)
                    }
                    (adapter.data[position] as StatesModel).title.equals("dots", ignoreCase = true) -> {
                        drawWagonWheelByRuns(0)
                    }
                    (adapter.data[position] as StatesModel).title.equals("1's") -> {
                        drawWagonWheelByRuns(1)
                    }
                    (adapter.data[position] as StatesModel).title.equals("2's") -> {
                        drawWagonWheelByRuns(2)
                    }
                    (adapter.data[position] as StatesModel).title.equals("3's") -> {
                        drawWagonWheelByRuns(3)
                    }
                    (adapter.data[position] as StatesModel).title.equals("4's") -> {
                        drawWagonWheelByRuns(4)
                    }
                    (adapter.data[position] as StatesModel).title.equals("6's") -> {
                        drawWagonWheelByRuns(6)
                    }
                }
            }
        })

        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).setOnClickListener { view -> onFilterClick(this, view) }

        // The radio buttons reuse the all, off side and on side ids but route to the bowler,
        // batsmen and wickets toggle handlers.
        requireView().findViewById<RadioButton>(R.id.rbAll).setOnCheckedChangeListener { button, checked -> onBowlerToggleChanged(this, button, checked) }
        requireView().findViewById<RadioButton>(R.id.rbOffSide).setOnCheckedChangeListener { button, checked -> onBatsmenToggleChanged(this, button, checked) }
        requireView().findViewById<RadioButton>(R.id.rbOnSide).setOnCheckedChangeListener { button, checked -> onWicketsToggleChanged(this, button, checked) }

        requireView().findViewById<Button>(R.id.btnViewProfile).setOnClickListener { view -> onViewProfileClick(this, view) }
        requireView().findViewById<LinearLayout>(R.id.btnViewInsights).setOnClickListener { view -> onViewInsightsClick(this, view) }
        requireView().findViewById<LinearLayout>(R.id.lnrPlayerInfo).setOnClickListener { view -> onProfileImageClick(this, view) }
        requireView().findViewById<CircleImageView>(R.id.imgPlayer).setOnClickListener { view -> onProfileNameClick(this, view) }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).setOnClickListener { view -> onPlayingStyleInfoClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBowlingType).setOnClickListener { view -> onBowlingTypeInfoClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainst).setOnClickListener { view -> onBattingAgainstInfoClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoManHattan).setOnClickListener { view -> onManHattanInfoClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).setOnClickListener { view -> onPositionWicketsInfoClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).setOnClickListener { view -> onTypeOfRunsInfoClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBatsmen).setOnClickListener { view -> onBatsmenInfoClick(this, view) }

        requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).setOnClickListener { view -> onPlayingStyleCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).setOnClickListener { view -> onWagonWheelCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivShareHeadToHead).setOnClickListener { view -> onShareHeadToHeadClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBowlingType).setOnClickListener { view -> onBowlingTypeCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainst).setOnClickListener { view -> onBattingAgainstCardClick(this, view) }
        // The share buttons only set listeners here; each lambda passes this fragment so the
        // handler can reach its views and state.
        requireView().findViewById<SquaredImageView>(R.id.ivShareManHattan).setOnClickListener { view -> onManHattanCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).setOnClickListener { view -> onPositionWicketsCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).setOnClickListener { view -> onTypeOfRunsCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBatsmen).setOnClickListener { view -> onBatsmenCardClick(this, view) }


        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).setOnClickListener { view -> onTypeOfRunsFilterClick(this, view) }

        // Every lock overlay includes the same unlock layout, so the inner lnrUnlockPro is looked
        // up inside each overlay view; this fragment's onClick receives all nine taps and must
        // tell them apart by the clicked view.
        requireView().findViewById<View>(R.id.viewPlayingStyleLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewWagonWheelLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewHeadToHeadLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewPerformanceAgainstBowlLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewPerformanceAgainstLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewManHattanLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewPositionWiseWicketLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewTypeOfRunsLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewPerformanceAgainstBatsmenLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
    }

    fun setBarChartData(barChart: BarChart?, runsAll: ArrayList<BarEntry>) {
        barChart?.clear()
        // An empty list only clears the chart and leaves its visibility unchanged.
        if (runsAll.size > 0) {
            val barDataSet1 = BarDataSet(runsAll, "")
            barDataSet1.setDrawIcons(false)
            barDataSet1.setColors(*getChartColors())

            val dataSets: java.util.ArrayList<IBarDataSet> = java.util.ArrayList()
            dataSets.add(barDataSet1)

            val data = BarData(dataSets)
            data.setDrawValues(false)
            // Values are not drawn, so this text colour takes effect only if drawing values is
            // turned on later.
            data.setValueTextColor(Color.WHITE)

            barChart?.apply {
                setData(data)
                visibility = View.VISIBLE
                invalidate()
                // Both axes animate over 1500 ms each time data is set.
                animateXY(1500, 1500)
            }
        }
    }

    fun applyBlurOverlay(bgView: View, overlayView: View) {
        val checkIsBehindPayWallFeatures = activity?.checkIsBehindPayWallFeatures()

        // Determine the current feature flag
        val isProFeatureLocked = checkIsBehindPayWallFeatures!! &&
                NorviRex.getApp().premiumFeaturesSetting != null &&
                NorviRex.getApp().premiumFeaturesSetting.scorecardInsights == 1 &&
                !NorviRex.getApp().isGuestUser &&
                NorviRex.getApp().currentUser.isPro == 0

        val shouldShowLock = isProFeatureLocked
        // The blur and fade-in run only when locked; an unlocked feature leaves the overlay
        // untouched, so it must already be hidden in that case.
        if (shouldShowLock) {
            // The blur radius of 30 is applied over bgView, drawn as the overlay background.
            val blurDrawable = BlurDrawable(bgView, 30)
            overlayView.background = blurDrawable
            Utils.animateVisible(overlayView)
        }
    }

    fun showManHattanChart(positionWiseWicketsGraphs: List<PlayingPositionGraph>) {

        // Markers are turned on so tapping a bar shows the runs and wickets text stored as its
        // entry data.
        requireView().findViewById<BarChart>(R.id.chartManHattan).setDrawMarkers(true)
        val markerView = WormMarkerView(requireActivity())
        markerView.setChartView(requireView().findViewById<BarChart>(R.id.chartManHattan))
        requireView().findViewById<BarChart>(R.id.chartManHattan).marker = markerView

        val xAxisLabels = ArrayList<String>()
        val data = ArrayList<BarEntry>()


        if (positionWiseWicketsGraphs.isNotEmpty()) {
            for (graph in positionWiseWicketsGraphs) {

                // The x value of each bar is its index in xAxisLabels, not the over number, so the
                // formatter maps index back to the over label; for overs 1, 2 and 5 the bars sit
                // at 0, 1 and 2 labelled "1", "2", "5".
                xAxisLabels.add(graph.over.toInt().toString())

                data.add(
                        BarEntry(
                                (xAxisLabels.size - 1).toFloat(),
                                graph.runs.toFloat(),
                                getWicketIcon(graph),
                                "Runs : ${graph.runs} \nWickets : ${graph.totalWickets}"
                        )
                )
            }

            if (data.size > 0) {
                val barDataSet1 = BarDataSet(data, "")
                barDataSet1.setDrawIcons(true)
                // Every Manhattan bar uses one colour; wickets are shown by the per-bar icon
                // instead.
                barDataSet1.setColors(*intArrayOf(ContextCompat.getColor(requireActivity(), R.color.color_3)))

                val dataSets: java.util.ArrayList<IBarDataSet> = java.util.ArrayList()
                dataSets.add(barDataSet1)

                val barData = BarData(dataSets)
                barData.setDrawValues(false)
                barData.setValueTextColor(Color.WHITE)

                requireView().findViewById<BarChart>(R.id.chartManHattan).apply {
                    setData(barData)
                    // Fixing both the minimum and maximum visible range to 6.5 shows about six and
                    // a half bars at once, so longer innings scroll sideways and the half bar
                    // hints that more follow.
                    setVisibleXRangeMaximum(6.5f)
                    setVisibleXRangeMinimum(6.5f)
                    xAxis.valueFormatter = CustomStringValueFormatter(xAxisLabels)
                    axisRight.valueFormatter = CustomStringValueFormatter(xAxisLabels)
                    visibility = View.VISIBLE
                    invalidate()
                    animateXY(1500, 1500)
                }


                // The scroll arrow appears only above 10 overs, so with 7 to 10 bars the chart
                // still scrolls but shows no arrow.
                requireView().findViewById<SquaredImageView>(R.id.ivArrowManHattan).visibility = if (data.size > 10) View.VISIBLE else View.GONE
            }
        } else if (!requireView().findViewById<BarChart>(R.id.chartManHattan).isEmpty) {
            requireView().findViewById<BarChart>(R.id.chartManHattan).clear()
        }
    }
}
