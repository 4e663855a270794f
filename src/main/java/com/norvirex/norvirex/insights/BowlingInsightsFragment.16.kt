package com.norvirex.norvirex.insights

import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.GridSpacingItemDecoration
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.chart.BowlingPositionAxisValueFormatter
import com.norvirex.norvirex.chart.WicketsAxisValueFormatter
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer,
    Tooltip.Callback, View.OnClickListener {

    var typeface: Typeface? = null
    var anchorImageView: SquaredImageView? = null
    var bowlingPositionModel: BowlingInsightsModel? = null
    var positionWiseWicketsModel: BowlingInsightsModel? = null

    /**
     * chart colors
     */
    fun getChartColors(): IntArray {
        // The order of the colors matters, because callers pick them by index.
        return intArrayOf(
            ContextCompat.getColor(requireActivity(), R.color.white),
            ContextCompat.getColor(requireActivity(), R.color.color_13),
            ContextCompat.getColor(requireActivity(), R.color.color_3),
            ContextCompat.getColor(requireActivity(), R.color.insights_3),
            ContextCompat.getColor(requireActivity(), R.color.color_6),
            ContextCompat.getColor(requireActivity(), R.color.color_11)
        )
    }

    /**
     * The entries are, in order: label, a value string, a background color and a text color. "Out"
     * goes first and uses "7" as its value.
     */
    fun getWagonWheelLegends(): List<WagonWheelLegendsModel>? {
        val legendsModelList: MutableList<WagonWheelLegendsModel> = ArrayList()
        legendsModelList.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        legendsModelList.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        legendsModelList.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        legendsModelList.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        legendsModelList.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        legendsModelList.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return legendsModelList
    }

    var animateCharts = true

    fun setupViews() {
        // Animation is only on for a signed-in user whose isPro equals 1. Guests and other users
        // get static charts, because the setup methods hide a chart only when this flag is true.
        animateCharts = !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1
        requireView().findViewById<TextView>(R.id.tvPositionWiseWickets).isSelected = true
        requireView().findViewById<RecyclerView>(R.id.rvStates).layoutManager =
            GridLayoutManager(activity, 3)
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.dp_12)
        requireView().findViewById<RecyclerView>(R.id.rvStates).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                spacingInPixels,
                true,
                0
            )
        )
        val linearLayoutManger = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).layoutManager = linearLayoutManger
        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The insight data container starts out GONE and stays hidden until something makes it
        // visible.
        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE

        val dividerItemDecoration =
            DividerItemDecoration(
                requireView().findViewById<RecyclerView>(R.id.rvLastMatches).context,
                linearLayoutManger.orientation
            )
        val divider = ContextCompat.getDrawable(requireActivity(), R.drawable.divider)
        // The !! throws if R.drawable.divider cannot be resolved. The decoration is built here but
        // never added to rvLastMatches.
        dividerItemDecoration.setDrawable(divider!!)

        // Nested scrolling is turned off on both lists, so their scrolling is left to the outer
        // scrolling container.
        requireView().findViewById<RecyclerView>(R.id.rvStates).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).isNestedScrollingEnabled = false

        // Loads the font from assets, using the file name kept in a string resource. The x-axis of
        // chartWicketsInInnings reads this field, so setupViews must run before
        // setupWicketsInningsChart.
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))
    }

    /**
     * setup bar chart
     */
    fun setupBarChart(chart: BarChart?) {
        // The !! throws at once if the chart is null, even though the parameter type allows null.
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)

        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)

        // Tapping highlights the whole bar, and markers are drawn for that highlight. Pinch, scale
        // and double-tap zoom are all turned off, so the chart keeps a fixed size.
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)
        val leftAxis = chart.axisLeft
        styleLeftAxis(leftAxis)

        chart.axisRight.isEnabled = false
        chart.legend.isEnabled = false

        chart.setExtraBottomOffset(5f)
        // The tag 1 is set the same way on every chart these setup methods configure.
        chart.tag = 1
        // While animation is on, the chart starts out INVISIBLE. Something else has to make it
        // visible again, or it stays hidden even after data arrives.
        if (animateCharts) {
            chart.visibility = View.INVISIBLE
        }

        setNoChartMassage(chart)
    }

    /**
     * setup bar chart for positions graph
     */
    fun setupBowlingCharts() {
        requireView().findViewById<BarChart>(R.id.chartOverCount).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.chartOverCount).description.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartOverCount).setDrawBorders(false)
        requireView().findViewById<BarChart>(R.id.chartOverCount).setTouchEnabled(true)
        requireView().findViewById<BarChart>(R.id.chartOverCount).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.chartOverCount).setScaleEnabled(false)

        val xAxis = requireView().findViewById<BarChart>(R.id.chartOverCount).xAxis
        styleXAxis(xAxis)
        val leftAxis = requireView().findViewById<BarChart>(R.id.chartOverCount).axisLeft
        styleLeftAxis(leftAxis)
        // one formatter shared by all three charts
        val positionFormatter = BowlingPositionAxisValueFormatter()
        xAxis.valueFormatter = positionFormatter
        requireView().findViewById<BarChart>(R.id.chartOverCount).axisRight.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartOverCount).legend.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartOverCount).setExtraBottomOffset(5f)
        requireView().findViewById<BarChart>(R.id.chartOverCount).tag = 1
        if (animateCharts) {
            requireView().findViewById<BarChart>(R.id.chartOverCount).visibility = View.INVISIBLE
        }

        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).description.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setDrawBorders(false)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setTouchEnabled(true)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setScaleEnabled(false)

        requireView().findViewById<BarChart>(R.id.chartTotalRuns).xAxis.apply {
            styleXAxis(this@apply)
            valueFormatter = positionFormatter
        }
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).axisLeft.apply {
            styleLeftAxis(this)
        }

        requireView().findViewById<BarChart>(R.id.chartTotalRuns).axisRight.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).legend.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setExtraBottomOffset(5f)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).tag = 1
        if (animateCharts) {
            requireView().findViewById<BarChart>(R.id.chartTotalRuns).visibility = View.INVISIBLE
        }

        requireView().findViewById<BarChart>(R.id.chartTotalWickets).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).description.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).setDrawBorders(false)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).setTouchEnabled(true)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).setScaleEnabled(false)
        val xAxisWicket = requireView().findViewById<BarChart>(R.id.chartTotalWickets).xAxis
        styleXAxis(xAxisWicket)
        xAxisWicket.valueFormatter = positionFormatter
        val leftAxisWicket = requireView().findViewById<BarChart>(R.id.chartTotalWickets).axisLeft
        styleLeftAxis(leftAxisWicket)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).axisRight.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).legend.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).setExtraBottomOffset(5f)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).tag = 1
        if (animateCharts) {
            requireView().findViewById<BarChart>(R.id.chartTotalWickets).visibility = View.INVISIBLE
        }

        setNoChartMassage(requireView().findViewById<BarChart>(R.id.chartOverCount))
        setNoChartMassage(requireView().findViewById<BarChart>(R.id.chartTotalRuns))
        setNoChartMassage(requireView().findViewById<BarChart>(R.id.chartTotalWickets))

        // Selecting a bar in any of the three position charts highlights the same x and data set
        // index in the other two. The false argument keeps those highlights from firing their own
        // listeners, so the charts do not bounce selections back and forth.
        requireView().findViewById<BarChart>(R.id.chartTotalRuns)
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    requireView().findViewById<BarChart>(R.id.chartTotalWickets)
                        .highlightValue(h.x, h.dataSetIndex, false)
                    requireView().findViewById<BarChart>(R.id.chartOverCount)
                        .highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() = Unit
            })

        requireView().findViewById<BarChart>(R.id.chartOverCount)
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    requireView().findViewById<BarChart>(R.id.chartTotalRuns)
                        .highlightValue(h.x, h.dataSetIndex, false)
                    requireView().findViewById<BarChart>(R.id.chartTotalWickets)
                        .highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() = Unit
            })

        requireView().findViewById<BarChart>(R.id.chartTotalWickets)
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    requireView().findViewById<BarChart>(R.id.chartTotalRuns)
                        .highlightValue(h.x, h.dataSetIndex, false)
                    requireView().findViewById<BarChart>(R.id.chartOverCount)
                        .highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() = Unit
            })
    }

    /**
     * setup bar chart for wickets in innings graph
     */
    fun setupWicketsInningsChart() {
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).description.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).setDrawBorders(false)
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).setTouchEnabled(true)
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).setScaleEnabled(false)

        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).xAxis.apply {
            styleXAxis(this)
            valueFormatter = WicketsAxisValueFormatter()
            // The typeface is qualified with the fragment name so it refers to the fragment's
            // field. A bare name inside apply would refer to the axis's own typeface property, and
            // the line would assign it to itself.
            typeface = this@BowlingInsightsFragment.typeface
        }
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).axisLeft.apply {
            styleLeftAxis(this)
        }

        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).axisRight.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).legend.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).setExtraBottomOffset(5f)
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).tag = 1
        if (animateCharts) {
            requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).visibility = View.INVISIBLE
        }
        setNoChartMassage(requireView().findViewById<BarChart>(R.id.chartWicketsInInnings))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // This id comes from the com.norvirex.andhra R class, not from the R class imported
            // at the top.
            com.norvirex.andhra.R.id.lnrUnlockPro -> {
                showProNudge()
            }
        }
    }

    /**
     * This method is called when inflating layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bowling_insights, container, false)
    }

    /**
     * Handles the result of the storage permission request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // When the permission is granted, the charts are saved right away. When it is denied, the
        // share and info icons come back and an error bar is shown, so the user is not left
        // without them.
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // This checks the current permission state instead of reading grantResults. The result
            // is the same whichever entries are in that array, including when it is empty.
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveChartsToStorage()
            } else {
                setShareInfoIconsVisible(true)
                activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Every call in this list is cancelled by its tag when the fragment stops. A response that
        // arrives late is then never delivered to views that may already be gone. A new request
        // added to this screen needs its tag added here too.
        ApiCallManager.cancelCall("get_player_bowling_insights")

        ApiCallManager.cancelCall("getBallWiseBoundaryPercentage")
        ApiCallManager.cancelCall("getBallWiseOutPercentage")
        ApiCallManager.cancelCall("getPlayerStatsYearByYearBowling")
        ApiCallManager.cancelCall("getPerformanceAgainstBatsman")
        ApiCallManager.cancelCall("getPlayerPerformanceByMatchInningBowling")
        ApiCallManager.cancelCall("getBowlingCurrentForm")

        ApiCallManager.cancelCall("getBowlingPositionData")
        ApiCallManager.cancelCall("getBowlingTypesOfWicketsData")
        ApiCallManager.cancelCall("getBattingPositionWiseWicketsData")
        ApiCallManager.cancelCall("getBowlingWicketsInningsData")
        ApiCallManager.cancelCall("getBowlerTypesOfRunsGivenData")

        ApiCallManager.cancelCall("getBowlingWagonWheelData")
        ApiCallManager.cancelCall("getBowlingOverAllStats")
        ApiCallManager.cancelCall("getBowlingShotsInsightsData")
    }

    /**
     * Resets the help icon when the tooltip is hidden
     */
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        // Changes the anchor icon back to the gray help image and clears the reference. Without
        // that, a later tooltip could reset an icon it did not open, and the view would be kept
        // alive longer than needed.
        anchorImageView?.setImageResource(R.drawable.help_gray_18)
        anchorImageView = null
    }

    companion object {
        const val PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102
    }
}
