package com.norvirex.norvirex.insights

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.chart.ExtrasAxisValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.BarEntry
import com.orhanobut.logger.Logger

/*
 * This file holds part 10 of 12 of the BowlingComparisonFragment class. It covers the
 * extras chart, the filter handling, the permission result, the tooltip callbacks, and
 * the legend, header, visibility and total-wickets helpers. The listed members below are
 * declared in other parts and are used here:
 *   fun shareCard()
 *   fun updatePositionGraphs()
 *   fun updateExtrasGraph()
 *   fun updateTypesOfWicketsGraph()
 *   fun updateTypesOfRunsGraph()
 *   fun setupClickListeners()
 *   fun setupBarChart(chart: BarChart)
 *   fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?)
 *   fun setupRecyclerViews()
 *   fun dipToPixels(dipValue: Float): Float
 *   fun resetComparisonViews()
 *   fun setupComparisonBarChart(barChart: BarChart, valuesPlayerA: ArrayList<BarEntry>, valuesPlayerB: ArrayList<BarEntry>, color: List<String>, axisMinimum: Float, visibleXMinimum: Float, visibleXMaximum: Float)
 *   fun loadBowlingComparison(playerId: Int, secondPlayerId: Int)
 *   fun drawWagonWheel(runType: Int, wagonWheelData: List<WagonWheelDataItem>, rawWagonWheel: View)
 */
class BowlingComparisonFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    private var playerBName: String? = null
    private lateinit var extrasFilterType: String
    private var infoIcon: SquaredImageView? = null
    private var playerId: Int? = null
    private lateinit var filterType: String
    private var typeOfWicketFilter: Int? = null
    private lateinit var filterTypeOfRuns: String
    private var typeOfRunsFilter: Int? = null
    private var wagonWheelDataPlayerA: List<WagonWheelDataItem>? = null
    private var wagonWheelDataPlayerB: List<WagonWheelDataItem>? = null
    private var matchFilter: String? = null
    private var seriesFilter: String? = null
    private var ballType: String? = null
    private var groundFilter: String? = null
    private var overs: String? = null
    private var labelPlayerB: String? = null
    private var dateToFilter: String? = null
    private var battingHand: String? = null
    private var bowlingStyle: String? = null
    private var pitchTypes: String? = null
    private var playerInsights: PlayerInsights? = null
    private var player: Player? = null
    private var bowlingComparison: BowlingComparison? = null
    private lateinit var filterBowlingPosition: String
    private var bowlingPositionFilter: Int? = null
    private var typeface: Typeface? = null
    private var extrasFilter: Int? = null
    private lateinit var extrasFilterName: String
    private var wagonWheelFilter: Int = 0

    private fun setupExtrasChart(
        extrasGraphPlayerA: ExtraGraphModel?,
        extrasGraphPlayerB: ExtraGraphModel?,
        isShowPlayerA: Boolean,
        isShowPlayerB: Boolean
    ) {
        val chartExtras = requireView().findViewById<BarChart>(R.id.chartExtras)
        chartExtras.setDrawMarkers(true)
        val mv = WormMarkerView(requireActivity())
        // Binding the marker to the chart lets it keep its popup within the bounds of the chart.
        mv.setChartView(chartExtras)  // For bounds control
        chartExtras.marker = mv

        val entries1 = ArrayList<BarEntry>()
        val entries2 = ArrayList<BarEntry>()

        // When a player is shown but has no extras data, the note still reads with zero overs, no
        // bars are added and the name keeps whatever underline it had. A hidden player loses the
        // underline and the note is left unchanged.
        if (isShowPlayerA) {
            if(extrasGraphPlayerA!=null) {
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerANote).text = getString(
                    R.string.extra_given_compare_note,
                    extrasGraphPlayerA.totalOvers.toString(),
                    extrasFilterName
                )
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                // Each player gets exactly two bars, wides at x = 1 and no balls at x = 2, which
                // the extras axis formatter labels. The count is truncated to a whole number, so
                // 3.7 wides draws as 3 and reads "3 wides".
                entries1.add(
                    BarEntry(
                        1f,
                        extrasGraphPlayerA.wide.toInt().toFloat(),
                        "${extrasGraphPlayerA.wide.toInt()} wides; 1 wide in ${extrasGraphPlayerA.widePer} Overs"
                    )
                )
                entries1.add(
                    BarEntry(
                        2f,
                        extrasGraphPlayerA.noball.toInt().toFloat(),
                        "${extrasGraphPlayerA.noball.toInt()} no balls; 1 no ball in ${extrasGraphPlayerA.noballPer} Overs"
                    )
                )
            }else{
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerANote).text =
                    getString(R.string.extra_given_compare_note, "0", extrasFilterName)
            }

        } else {
            requireView().findViewById<TextView>(R.id.tvExtrasPlayerAName).paintFlags = 0
        }

        if (isShowPlayerB) {
            if(extrasGraphPlayerB!=null) {
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerBNote).text = getString(
                    R.string.extra_given_compare_note,
                    extrasGraphPlayerB.totalOvers.toString(),
                    extrasFilterName
                )
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                entries2.add(
                    BarEntry(
                        1f,
                        extrasGraphPlayerB.wide.toInt().toFloat(),
                        "${extrasGraphPlayerB.wide.toInt()} wides; 1 wide in ${extrasGraphPlayerB.widePer} Overs"
                    )
                )
                entries2.add(
                    BarEntry(
                        2f,
                        extrasGraphPlayerB.noball.toInt().toFloat(),
                        "${extrasGraphPlayerB.noball.toInt()} no balls; 1 no ball in ${extrasGraphPlayerB.noballPer} Overs"
                    )
                )
            }else{
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerBNote).text =
                    getString(R.string.extra_given_compare_note, "0", extrasFilterName)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvExtrasPlayerBName).paintFlags = 0
        }

        // Format X-axis labels
        chartExtras.xAxis.valueFormatter = ExtrasAxisValueFormatter()
        chartExtras.xAxis.setCenterAxisLabels(true)
        // The axis minimum is 1f, the x position of the wides bar, and the visible range is passed
        // as 0f and 0f. A player who is hidden or has no data gets an empty entry list, so only
        // the other player's bars appear.
        setupComparisonBarChart(
            chartExtras,
            entries1,
            entries2,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
            1f,
            0f,
            0f
        )

    }

    override fun onApplyFilter(selectedFilter: Int?, type: String?) {

        // Branches are checked in order and only the first match runs, all compared without regard
        // to case. If two filter type strings are equal, the later branch can never be reached.
        when {
            type.equals(filterTypeOfRuns, true) -> {
                val ivFilterTypeOfRuns =
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
                checkIsFilterApplied(ivFilterTypeOfRuns, selectedFilter)
                typeOfRunsFilter = selectedFilter
                updateTypesOfRunsGraph()
            }

            type.equals(extrasFilterType, true) -> {
                val ivFilterExtras = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras)
                checkIsFilterApplied(ivFilterExtras, selectedFilter)
                extrasFilter = selectedFilter
                updateExtrasGraph()
            }

            type.equals(filterType, true) -> {
                val ivFilterTypeOfWicket =
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWicket)
                checkIsFilterApplied(ivFilterTypeOfWicket, selectedFilter)
                typeOfWicketFilter = selectedFilter
                updateTypesOfWicketsGraph()
            }

            type.equals(filterBowlingPosition, true) -> {
                val ivFilterBowlingPosition =
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                checkIsFilterApplied(ivFilterBowlingPosition, selectedFilter)
                bowlingPositionFilter = selectedFilter
                updatePositionGraphs()

            }

            // This type is a fixed literal, unlike the other four, which come from fields;
            // whatever raises the wagon wheel filter must send exactly this text.
            type.equals("filterWagonWheel", true) -> {
                val ivWagonWheelFilterBatting =
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
                checkIsFilterApplied(ivWagonWheelFilterBatting, selectedFilter)
                wagonWheelFilter = selectedFilter!!
                // The wagon wheel filter is dereferenced with !!, so a null selection for this
                // type throws; the other filter types accept null and pass it on to their update
                // functions.
                if (wagonWheelDataPlayerA != null && !(wagonWheelDataPlayerA?.isEmpty() ?: true)) {
                    // Both wheels are redrawn with run type -1 from the cached per-player data, so
                    // changing the filter needs no new request; a player whose list is null or
                    // empty keeps the wheel that was drawn before.
                    drawWagonWheel(
                        -1,
                        wagonWheelDataPlayerA!!,
                        requireView().findViewById<View>(R.id.rawWagonWheelPlayerA)
                    )
                }
                if (wagonWheelDataPlayerB != null && !(wagonWheelDataPlayerB?.isEmpty() ?: true)) {
                    drawWagonWheel(
                        -1,
                        wagonWheelDataPlayerB!!,
                        requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                    )
                }

            }


        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bowling_comparision, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Recycler views and click listeners are set up before the charts, and all six charts get
        // the same base setup before any data arrives.
        setupRecyclerViews()
        setupClickListeners()
        setupBarChart(requireView().findViewById(R.id.chartTypesOfRuns))
        setupBarChart(requireView().findViewById(R.id.chartWicketsInMatches))
        setupBarChart(requireView().findViewById(R.id.chartExtras))
        setupBarChart(requireView().findViewById(R.id.chartOverCount))
        setupBarChart(requireView().findViewById(R.id.chartTotalRuns))
        setupBarChart(requireView().findViewById(R.id.chartTotalWickets))
    }

    /**
     * Clearing infoIcon after resetting it means a later hide event cannot change an icon that
     * belongs to another tooltip.
     */
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        infoIcon?.setImageResource(R.drawable.help_gray_18)
        infoIcon = null
    }

    /**
     * This recolours only the icon that was stored before the tooltip opened. If none was stored,
     * nothing changes.
     */
    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        infoIcon?.setImageResource(R.drawable.ic_help_green_18)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 102 is handled here; results for any other code go no further than the
        // superclass call.
        if (requestCode == 102) {
            // The write storage permission is read again rather than taken from grantResults. If
            // it is denied, the icons are shown again before the error bar, which suggests they
            // are hidden while a card is being prepared.
            if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                shareCard()
            } else {
                setIconsVisible(true)
                activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * Both requests are cancelled by their tag when the fragment stops, so a reply cannot reach
     * the views after the user has left the screen.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("get_player_compare_bowling_insights")
        ApiCallManager.cancelCall("getPlayerBowlingComparisonPerformanceAgainstBatsman")
    }

    private fun styleLegend(legend: Legend) {
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = resources.getColor(R.color.color_72797f)
        legend.formSize = 9f
        // typeface may still be null here, and in that case the legend uses its default typeface.
        legend.typeface = typeface
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    private fun setPlayerHeaders(
        tvPlayerAName: TextView?,
        tvPlayerBName: TextView?,
        ivLegendPlayerA: SquaredImageView?,
        ivLegendPlayerB: SquaredImageView?,
        graphConfig: GraphConfig
    ) {
        // Both players and all four views must be non-null here, or the !! calls throw.
        tvPlayerAName!!.text = playerInsights!!.name
        tvPlayerBName!!.text = player!!.name
        val colors = graphConfig.color
        val colorCode = "#AD2112"
        // The colour list is expected to hold at least two entries. The fallback colour applies
        // only when the list itself is null, so a list that is too short throws, and so does a
        // string that cannot be parsed.
        ivLegendPlayerA!!.setBackgroundColor(Color.parseColor(colors?.get(0) ?: colorCode))
        ivLegendPlayerB!!.setBackgroundColor(Color.parseColor(colors?.get(1) ?: colorCode))
    }

    /**
     * Toggles every info, share and filter icon across the sections as one group. GONE is used
     * instead of INVISIBLE, so the layout closes up around icons that are hidden.
     */
    private fun setIconsVisible(isShow: Boolean) {
        with(requireView()) {
            findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility =
                if (isShow) View.VISIBLE else View.GONE //For Current Form-title heading
            findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility =
                if (isShow) View.VISIBLE else View.GONE

            findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).visibility =
                if (isShow) View.VISIBLE else View.GONE

            findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivFilterTypeOfWicket).visibility =
                if (isShow) View.VISIBLE else View.GONE

            findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility =
                if (isShow) View.VISIBLE else View.GONE

            findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareExtras).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivFilterExtras).visibility =
                if (isShow) View.VISIBLE else View.GONE

            findViewById<SquaredImageView>(R.id.ivInfoWicketsInMatches).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility =
                if (isShow) View.VISIBLE else View.GONE
        }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility =
            if (isShow) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility =
            if (isShow) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingComparision).visibility =
            if (isShow) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingComparision).visibility =
            if (isShow) View.VISIBLE else View.GONE

    }

    private fun setTotalWicketsText(
        tvTotalRun: TextView?,
        lastMatches: List<LastMatch>?,
        totalInnings: String?
    ) {
        // Sums the wickets of every listed match. An empty list gives 0, while a null list or a
        // null wickets value throws.
        var totalWicket = 0
        for (index in lastMatches!!.indices) {
            totalWicket += lastMatches[index].wickets!!.toInt()
        }
        // totalInnings goes into the string exactly as given, and may be null; it is not checked
        // against the number of matches.
        tvTotalRun!!.text =
            getString(R.string.current_form_total_wickets, totalWicket.toString(), totalInnings)
    }

    fun setData(
        playerA: PlayerInsights?, playerB: Player?,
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
    ) {
        // Stores the filter values first, then the two players, before the comparison is
        // requested, so that loadBowlingComparison and the code after it can read them. playerA,
        // playerB and the name of playerB must all be non-null.
        Logger.e("setData","call")
        this.matchFilter = teamId
        this.seriesFilter = tournamentId
        this.ballType = ballType
        this.groundFilter = matchInning
        this.overs = overs
        this.labelPlayerB = year
        this.battingHand = groundId
        this.bowlingStyle = opponentTeamId
        this.dateToFilter = otherFilter
        this.pitchTypes = pitchTypes

        this.playerInsights = playerA
        this.player = playerB
        this.playerId = playerA!!.playerId
        this.playerBName = playerB!!.name!!
        // The request starts before the names are set and before the comparison views are reset;
        // the views must already exist, because requireView throws when there is no view.
        loadBowlingComparison(playerId!!, playerB.pkPlayerId)

        requireView().findViewById<TextView>(R.id.tvStatsPlayerA).text = playerInsights?.name
        requireView().findViewById<TextView>(R.id.tvStatsPlayerB).text = player?.name

        requireView().findViewById<TextView>(R.id.tvComparisionPlayerA).text =
            playerInsights?.name
        requireView().findViewById<TextView>(R.id.tvComparisionPlayerB).text = player?.name

        requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarAName).text =
            playerInsights?.name
        requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarBName).text = player?.name

        // Called after the names are written, so the reset runs with the new players already in
        // place.
        resetComparisonViews()

    }

    /**
     * Styles only the paint used for the text a chart shows when it has no data. The size is 16
     * dp, changed to pixels so it looks the same across screen densities.
     */
    private fun setNoChartMassage(chart: Chart<*>) {
        val paint = chart.getPaint(Chart.PAINT_INFO)
        paint.textSize = dipToPixels(16f)
        paint.color = requireContext().resources.getColor(R.color.color_72797f)
        paint.typeface = typeface

    }

}
