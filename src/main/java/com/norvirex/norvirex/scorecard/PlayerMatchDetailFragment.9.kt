package com.norvirex.norvirex.scorecard

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.checkIsBehindPayWallFeatures
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerHeadToHead
import com.norvirex.norvirex.model.PlayerWagonWheelData
import com.norvirex.norvirex.model.PlayingPositionGraphData
import com.norvirex.norvirex.model.PlayingStyleInningInsightsGraphData
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelArea
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.Gson

class PlayerMatchDetailFragment : Fragment(), View.OnClickListener, InsightsFilter,
    Tooltip.Callback {
    private var typeface: Typeface? = null
    internal var typesOfRunsGraphData: BowlingCompareTypesOfRuns? = null
    internal var playingPositionGraphData: PlayingPositionGraphData? = null
    internal var playingStyleGraphData: PlayingStyleInningInsightsGraphData? = null
    internal var manHattanData: PlayingPositionGraphData? = null
    internal var matchId = 0
    internal var playerId: Int = 0
    internal lateinit var gson: Gson
    internal var inning: Int = 0
    internal var statesPagerAdapter: CommonPagerAdapter? = null
    internal var playerWagonWheelData: PlayerWagonWheelData? = null
    internal var shareView: View? = null

    var isWagonWheelShare: Boolean = false
    val FILTER_WAGON_WHEEL: String = "FILTER_WAGON_WHEEL"
    val FILTER_TYPES_OF_RUNS: String = "FILTER_TYPES_OF_RUNS"
    internal var matchName: String = ""
    internal var tournamentName: String = ""
    internal var playerHeadToHeadList = arrayListOf<PlayerHeadToHead>()
    private var filterList = ArrayList<FilterModel>()
    var wagonWheelData: List<WagonWheelDataItem>? = null
    var wagonWheelArea: WagonWheelArea? = null
    var isFeatureAllowed: Boolean = false

    fun setupPlayingStyleChart() {
        // Returns early when the fragment is not attached, so requireView below cannot throw.
        // setupTypesOfRunsChart has no such guard.
        if (!isAdded)
            return
        with(requireView().findViewById<LineChart>(R.id.chartPlayingStyle)) {
            setDrawGridBackground(false)
            description.isEnabled = false
            setDrawBorders(false)
            setTouchEnabled(true)
            isDragEnabled = true
            // Scaling, pinch and double-tap zoom are off, but dragging stays on, so the chart can
            // only be panned.
            setScaleEnabled(false)
            setPinchZoom(false)
            isDoubleTapToZoomEnabled = false
            val xAxis = xAxis
            styleXAxis(xAxis)
            val leftAxis = axisLeft
            styleLeftAxis(leftAxis)
            axisRight.isEnabled = false
            legend.isEnabled = false
            extraBottomOffset = 5f
            // Both charts get tag 1 after setup.
            tag = 1
        }
        // Runs after the styling, so the no-data message applies to the configured chart.
        setNoChartMassage(requireView().findViewById<LineChart>(R.id.chartPlayingStyle))
    }

    fun setupTypesOfRunsChart() {
        with(requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)) {
            setDrawGridBackground(false)
            description.isEnabled = false
            setDrawBorders(false)
            setTouchEnabled(true)
            isDragEnabled = true
            setScaleEnabled(false)
            val xAxis = xAxis
            styleXAxis(xAxis)
            // The x axis here takes the fragment typeface and RunsTypeAxisValueFormatter on top of
            // the shared styleXAxis styling.
            xAxis.typeface = typeface
            xAxis.valueFormatter = RunsTypeAxisValueFormatter()
            val leftAxis = axisLeft
            styleLeftAxis(leftAxis)
            axisRight.isEnabled = false
            legend.isEnabled = false
            extraBottomOffset = 5f
            tag = 1
        }
        setNoChartMassage(requireView().findViewById<BarChart>(R.id.chartTypesOfRuns))
    }


    /**
     * Each call appends "All" and the player filters again, because filterList is never cleared
     * here. Calling it twice leaves duplicate entries. Requires playerWagonWheelData to be
     * non-null, or the !! on statistics throws.
     */
    fun setWagonWheelData() {
        // "All" uses id "-1" and is added first and preselected, so the server-supplied filters
        // always follow it.
        filterList.add(FilterModel("-1", "All", true))
        // A null player filter list leaves only the "All" entry.
        if (playerWagonWheelData?.wagonWheelPlayerFilter != null) {
            filterList.addAll(playerWagonWheelData?.wagonWheelPlayerFilter!!)
        }
        var playerMatchHeroesAdapter = StatesAdapter(
            requireActivity(),
            R.layout.raw_player_insights,
            playerWagonWheelData!!.statistics
        )
        playerMatchHeroesAdapter.isSetMargin = true
        requireView().findViewById<RecyclerView>(R.id.recycleTop).adapter = playerMatchHeroesAdapter

        updateWagonWheel(playerWagonWheelData)


        // Lock the wagon wheel data for non-pro users when scorecard insights are a premium feature
        if (activity?.checkIsBehindPayWallFeatures()!!) {
            if (NorviRex.getApp().getPremiumFeaturesSetting() != null) {
                if (NorviRex.getApp().premiumFeaturesSetting.scorecardInsights != null && NorviRex.getApp().premiumFeaturesSetting.scorecardInsights == 1) {
                    // Guests never get the overlay, and neither does any user whose isPro is
                    // nonzero.
                    if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 0) {
                        showOverlayIfNotPro(
                            requireView().findViewById<RelativeLayout>(R.id.layWagonWheelData),
                            requireView().findViewById<View>(R.id.viewWagonWheelLock)
                        )
                    }
                }
            }
        }
    }

    fun getBottomStats(): View {
        return requireView().findViewById<LinearLayout>(R.id.layBottomStats)
    }

    override fun onTooltipClose(tooltip: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {

    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {
    }

    /**
     * Returns the top statistics list, the same RecyclerView that setWagonWheelData fills.
     */
    fun getShareView(): View {
        return requireView().findViewById<RecyclerView>(R.id.recycleTop)
    }

    fun getWagonView(): View {
        return requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
    }

    companion object {
        // Grid span size of an item, taken from its TitleValueModel
        @JvmStatic
        fun getTitleValueSpanSize(list: List<TitleValueModel>, manager: GridLayoutManager, position: Int): Int {
            return list[position].spanSize
        }
    }
}
