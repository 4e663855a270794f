package com.norvirex.norvirex.insights

import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

class BowlingComparisonFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    var playerInsights: PlayerInsights?=null
    var bowlingComparison: BowlingComparison? = null
    var bowlingPositionsPlayerA: List<PlayingPositionGraph>? = null
    var bowlingPositionsPlayerB: List<PlayingPositionGraph>? = null
    var typeOfRunsGraphPlayerA: TypeOfRunsGraphModel? = null
    var typeOfRunsGraphPlayerB: TypeOfRunsGraphModel? = null
    var extrasGraphPlayerA: ExtraGraphModel? = null
    var extrasGraphPlayerB: ExtraGraphModel? = null

    var typeface: Typeface? = null
    var isCapturing = false
    var playerBName: String? = null

    var helpText: String? = null
    var graphName: String? = null

    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        // Granularity 1 keeps one label per whole x step, so category labels do not repeat when
        // zoomed.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = requireContext().resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        // The label count of 8 is not forced, and with granularity 1 and a minimum of 0 the axis
        // shows whole-number counts from zero upward.
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        // spaceTop adds 15 percent headroom above the tallest bar, so for example a top value of
        // 20 gives an axis reaching about 23.
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = requireContext().resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = requireContext().resources.getColor(R.color.color_72797f)
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    var playerASeries: ArrayList<List<PlayingPositionGraph>>? = null
    var playerBSeries: ArrayList<List<PlayingPositionGraph>>? = null
    var filterData: ArrayList<FilterModel>? = null
    var bowlingStyle: String? = null
    var playerId: Int? = null

    lateinit var extrasFilterName: String
    var bowlingPositionFilter: Int? = null
    var typeOfRunsFilter: Int? = null
    var typeOfWicketFilter: Int? = null
    var extrasFilter: Int? = null
    lateinit var filterLabelPlayerA: String


    fun shareCard() {
        try {
            // While capturing, the comparison bitmap is built fresh; otherwise the stored
            // shareBitmap is passed as it is.
            val shareDialog = ShareBottomSheetFragment.newInstance(if (isCapturing) getComparisonShareBitmap() else shareBitmap)
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", helpText)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Player Compare Insights")
            args.putString("extra_share_content_name", graphName)
            shareDialog.arguments = args
            shareDialog.show(requireActivity().supportFragmentManager, shareDialog.tag)
            try {
                // Analytics failures are caught on their own so a logging error never stops the
                // share dialog or skips restoring the icons.
                FirebaseHelper.getInstance(activity).logEvent("player_insights_compare_card_action", "type", "bowling", "cardname", graphName, "actiontype", "share")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // The icons are restored on success and on failure alike, so a share attempt never
            // leaves them hidden.
            setIconsVisible(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    fun shareCardWithPermission() {
        // Below API 23 storage permission is granted at install time, so sharing proceeds without
        // a runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareCard()
            return
        }
        // The permission is checked by its string name; when it is missing, the prompt's button
        // click goes to onShareDialogActionClick instead of sharing directly.
        if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            shareCard()
        } else {
            Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), View.OnClickListener {
                onShareDialogActionClick(this, it)
            }, false)
        }
    }

    fun updatePositionGraphs() {
        // The same filter index picks the series for both players, so playerASeries and
        // playerBSeries must be parallel lists of equal length and the filter must be in range or
        // indexing throws.
        bowlingPositionsPlayerA = playerASeries!![bowlingPositionFilter!!]
        bowlingPositionsPlayerB = playerBSeries!![bowlingPositionFilter!!]
        // Both players need data before the charts are drawn; if either is null the three charts
        // are cleared and their labels hidden, so a one-sided comparison is never shown.
        if (bowlingPositionsPlayerA != null && bowlingPositionsPlayerB!=null ) {
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).visibility = View.VISIBLE
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).visibility = View.VISIBLE
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBowlingPosition).visibility = View.VISIBLE
            updateBowlingCharts(true,true)
        }
        else {
            requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
            requireView().findViewById<BarChart>(R.id.chartOverCount).clear()
            requireView().findViewById<BarChart>(R.id.chartTotalWickets).clear()

            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).visibility = View.GONE
            // The position heading goes INVISIBLE rather than GONE, so it keeps its space in the
            // layout while the vertical axis labels collapse.
            requireView().findViewById<TextView>(R.id.tvBowlingPosition).visibility = View.INVISIBLE
        }
    }

    fun updateExtrasGraph() {
        // Any filter value outside 0 to 2, including null, falls back to the "all" data for both
        // players.
        when (extrasFilter) {
            0 -> {
                extrasGraphPlayerA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
                extrasGraphPlayerB = bowlingComparison!!.extrasGraphData!!.playerB!!.all
            }
            1 -> {
                extrasGraphPlayerA = bowlingComparison!!.extrasGraphData!!.playerA!!.lhb
                extrasGraphPlayerB = bowlingComparison!!.extrasGraphData!!.playerB!!.lhb
            }
            2 -> {
                extrasGraphPlayerA = bowlingComparison!!.extrasGraphData!!.playerA!!.rhb
                extrasGraphPlayerB = bowlingComparison!!.extrasGraphData!!.playerB!!.rhb
            }
            else -> {
                extrasGraphPlayerA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
                extrasGraphPlayerB = bowlingComparison!!.extrasGraphData!!.playerB!!.all
            }
        }
        // The filter value doubles as an index into filterData, so its order must match the cases
        // here: 0 all, 1 lhb, 2 rhb.
        extrasFilterName = filterData!![extrasFilter!!].name!!
        setupExtrasChart(extrasGraphPlayerA, extrasGraphPlayerB, true, true)
    }

    fun updateTypesOfWicketsGraph() {
        // The types-of-wickets data holds both players in one list per filter, unlike runs and
        // extras, which keep separate playerA and playerB objects.
        when (typeOfWicketFilter) {
            0 -> {
                showTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.all)
            }
            1 -> {
                showTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.lhb)
            }
            2 -> {
                showTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.rhb)
            }
            else -> {
                showTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.all)
            }
        }
    }

    fun updateTypesOfRunsGraph() {
        when (typeOfRunsFilter) {
            0 -> {
                typeOfRunsGraphPlayerA = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                typeOfRunsGraphPlayerB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
            }
            1 -> {
                typeOfRunsGraphPlayerA = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.lhb
                typeOfRunsGraphPlayerB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.lhb
            }
            2 -> {
                typeOfRunsGraphPlayerA = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.rhb
                typeOfRunsGraphPlayerB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.rhb
            }
            else -> {
                typeOfRunsGraphPlayerA = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                typeOfRunsGraphPlayerB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
            }
        }
        // The label is taken from filterData before drawing, so the chart is labelled with the
        // same filter entry whose data it shows.
        filterLabelPlayerA = filterData!![typeOfRunsFilter!!].name!!
        drawTypesOfRunsChart(typeOfRunsGraphPlayerA, typeOfRunsGraphPlayerB, true, true)
    }

    // Shows each player's wicket total and returns the highest single count of either player
    fun updateWicketTotals(typeOfWickets: List<OutTypeGraph>): Float {
        var totalWicketsA = 0
        var totalWicketsB = 0
        var maxYvaluePlayerA = 0f
        // An empty list leaves both totals at zero and returns 0f, so the caller's axis gets no
        // positive maximum from this data.
        typeOfWickets.indices.forEach { i ->
            totalWicketsA += typeOfWickets[i].totalCountPlayerA
            totalWicketsB += typeOfWickets[i].totalCountPlayerB
            if (typeOfWickets[i].totalCountPlayerA > maxYvaluePlayerA) maxYvaluePlayerA = typeOfWickets[i].totalCountPlayerA.toFloat()
            // Both players' counts feed the same maximum, so the returned value is the largest
            // single count across A and B together, for example A counts 3 and 5 and B counts 7
            // give 7.
            if (typeOfWickets[i].totalCountPlayerB > maxYvaluePlayerA) maxYvaluePlayerA = typeOfWickets[i].totalCountPlayerB.toFloat()
        }
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerATotal).text = "Total: $totalWicketsA"
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerBTotal).text = "Total: $totalWicketsB"
        return maxYvaluePlayerA
    }

    fun buildShareText() {
        // helpText is extended in place, so calling this twice repeats the names and link; it
        // expects helpText to hold only the card title beforehand.
        helpText = "$helpText - ${playerInsights!!.name} vs $playerBName"
        // Spaces in the player's name become hyphens for the link path, and "#compare" is added
        // after the formatted deep-link string.
        helpText = helpText + " " + getString(R.string.deep_link_common, "https://sportsapp.example/player-insight/${playerId}/${(activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")}") + "#compare"
    }

}
