package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.chart.WicketsAxisValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import kotlinx.android.synthetic.main.fragment_bowling_comparison.*
import java.util.Collections

class BowlingComparisonFragment : Fragment(), InsightsFilter, Tooltip.Callback {
    var filterData: ArrayList<FilterModel>? = null
    var bowlingStyle: String? = null
    var bowlingComparison: BowlingComparison? = null
    var statisticsAdapter: StatisticsAdapter? = null

    var typeOfRunsGraphPlayerA: TypeOfRunsGraphModel? = null
    var typeOfRunsGraphPlayerB: TypeOfRunsGraphModel? = null
    var extrasGraphPlayerA: ExtraGraphModel? = null
    var extrasGraphPlayerB: ExtraGraphModel? = null
    var helpText: String? = null
    var graphName: String? = null

    var isShareMode: Boolean? = false

    fun updateWicketsChart(isPlayerAVisible: Boolean, isPlayerBVisible: Boolean) {
        val mv: MarkerView = WormMarkerView(context)
        mv.setChartView(chartWicketsInMatches)
        chartWicketsInMatches.setMarker(mv)
        val dataEntry = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data

        val yValueA = ArrayList<BarEntry>()
        val yValueB = ArrayList<BarEntry>()
        var maxValue = 0f
        var diff = 6f

        // Sorts the shared graph data in place, so the order also changes for any other reader of
        // bowlingComparison; the elements' own natural ordering decides the bar order.
        Collections.sort(dataEntry)

        // Label underline is the only record of a series' visibility: a visible player gets
        // UNDERLINE_TEXT_FLAG, a hidden one gets 0, and the toggle handlers read it back. With
        // empty data the loop never runs and the labels keep their previous flags.
        for (i in dataEntry!!.indices) {
            if (isPlayerAVisible) {
                tvWicketsInMatchesPlayerAName!!.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                // Each bar is x = wicket count, y = innings count; e.g. wickets 3 and
                // matchesPlayerA 5 give BarEntry(3f, 5f) labelled "3 Wickets in\n5 Innings". A
                // null count throws.
                yValueA.add(BarEntry(dataEntry[i].wickets!!.toFloat(),
                    dataEntry[i].matchesPlayerA!!.toFloat(),
                    "${dataEntry[i].wickets!!.toInt()} Wickets in\n${dataEntry[i].matchesPlayerA} Innings"))
            }else{
                tvWicketsInMatchesPlayerAName!!.paintFlags = 0
            }

            if (isPlayerBVisible) {
                tvWicketsInMatchesPlayerBName!!.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                yValueB.add(BarEntry(dataEntry[i].wickets!!.toFloat(),
                    dataEntry[i].matchesPlayerB!!.toFloat(),
                    "${dataEntry[i].wickets!!.toInt()} Wickets in\n${dataEntry[i].matchesPlayerB} Innings"))
            }else{
                tvWicketsInMatchesPlayerBName!!.paintFlags = 0
            }
            // maxValue is reassigned on every pass but always takes the first entry's wickets;
            // after the sort that is the first element in the list's natural order, and an empty
            // list leaves it at 0.
            maxValue = dataEntry[0].wickets!!.toFloat()
        }

        // The bar colour comes from the extras graph config, not the wickets graph, so
        // extrasGraphData must be loaded before this chart is drawn. diff is passed twice, once
        // for each spacing argument.
        setupComparisonBarChart(chartWicketsInMatches, yValueA, yValueB, bowlingComparison!!.extrasGraphData!!.graphConfig!!.color!!, maxValue, diff, diff)

        // Centred labels keep each wicket count under its pair of A/B bars.
        chartWicketsInMatches.xAxis.setCenterAxisLabels( true)
        chartWicketsInMatches.xAxis.valueFormatter = WicketsAxisValueFormatter()

    }

    private fun playStatsHelpVideo(view: View) {
        // Only the statistics card's help video is used here; nothing is opened when it is empty.
        if (!Utils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
            i.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            i.putExtra("video_seek_seconds", 0)
            startActivity(i)

            logCardAction(tvWicketsInMatches, "video")
        }
    }

    // A player's series is hidden while the paint flags of its label are cleared
    private fun toggleWicketsPlayerA(view: View) {
        // A cleared flag means player A is currently hidden, so passing it as the visibility shows
        // A again; a visible A becomes hidden. Player B is forced visible by every toggle of A.
        val isHidden = tvWicketsInMatchesPlayerAName.paintFlags == 0
        updateWicketsChart( isHidden, true)
    }

    private fun toggleWicketsPlayerB(view: View) {
        // Mirrors the A toggle: B flips and A is forced visible.
        val isHidden = tvWicketsInMatchesPlayerBName.paintFlags == 0
        updateWicketsChart( true, isHidden)
    }

    private fun showBowlingStatsInfo(view: View) {
        showToolTip(ivInfoBowlingStats, bowlingComparison!!.statistics!!.graphConfig!!.helpText, 0L)
    }

    private fun showTypeOfRunsInfo(view: View) {
        showToolTip(ivInfoTypeOfRuns, bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText, 0L)
        logCardAction(tvTypeOfRuns, "info")
    }

    private fun shareTypeOfRunsCard(view: View) {
        // Share mode is reset and the icons hidden before the card view is captured, so the shared
        // image excludes them.
        isShareMode = false
        setIconsVisible(false)
        setShareView(cardTypeOfRuns)
        helpText = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }

    private fun playTypeOfRunsVideo(view: View) {
        // Reads the statistics graph config's video rather than the types-of-runs config, so both
        // cards open the same video.
        if (!Utils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
            i.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            i.putExtra("video_seek_seconds", 0)
            startActivity(i)

            logCardAction(tvTypeOfRuns, "video")
        }
    }

    private fun showTypeOfRunsFilter(view: View) {
        initFilterList()
        val df: FilterDialogFragmentKt = FilterDialogFragmentKt.newInstance()
        df.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.type_of_runs))
        bundle.putString("filterType", filterTypeOfRuns)
        // The dialog takes the filter list built just above, and the current selection;
        // typeOfRunsFilter must be set first or this throws.
        bundle.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        bundle.putInt("selectedFilter", typeOfRunsFilter!!)
        df.arguments = bundle
        df.isCancelable = true
        df.show(childFragmentManager, "fragment_alert")

        logCardAction(tvTypeOfRuns, "filter")
    }

    lateinit var filterTypeOfRuns: String
    var typeOfRunsFilter: Int? = null
    var extrasFilter: Int? = null
    lateinit var extrasFilterType: String

    // Function to update visibility of Player A and B for Types of Runs chart
    private fun toggleTypesOfRunsPlayerA(view: View) {
        // Player A flips its visibility while B is always redrawn as shown.
        val isHidden = tvTypesOfRunsPlayerAName.paintFlags == 0
        drawTypesOfRunsChart(typeOfRunsGraphPlayerA, typeOfRunsGraphPlayerB, isHidden,  true)
    }

    private fun toggleTypesOfRunsPlayerB(view: View) {
        val isHidden = tvTypesOfRunsPlayerBName.paintFlags == 0
        drawTypesOfRunsChart(typeOfRunsGraphPlayerA, typeOfRunsGraphPlayerB,  true,  isHidden)
    }

    private fun showExtrasInfo(view: View) {
        showToolTip(ivInfoExtras, bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText, 0L)

        logCardAction(tvExtras, "info")
    }

    private fun shareExtrasCard(view: View) {
        isShareMode = false
        setIconsVisible(false)
        setShareView(cardExtras)
        helpText = bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.extrasGraphData!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }

    private fun playExtrasVideo(view: View) {
        // Same statistics video as the other cards; only the logged card differs.
        if (!Utils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
            i.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            i.putExtra("video_seek_seconds", 0)
            startActivity(i)

            logCardAction(tvExtras, "video")
        }
    }

    private fun showExtrasFilter(view: View) {
        initFilterList()
        val df: FilterDialogFragmentKt = FilterDialogFragmentKt.newInstance()
        df.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.extras))
        bundle.putString("filterType", extrasFilterType)
        bundle.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        // extrasFilter and extrasFilterType must be initialised before the dialog opens, or this
        // throws.
        bundle.putInt("selectedFilter", extrasFilter!!)
        df.arguments = bundle
        df.isCancelable = true
        df.show(childFragmentManager, "fragment_alert")

        logCardAction(tvExtras, "filter")
    }

    // Function to update visibility of Player A for Extras chart
    private fun toggleExtrasPlayerA(view: View) {
        // Same underline rule as the wickets chart: player A flips and B is forced visible.
        val isHidden = tvExtrasPlayerAName.paintFlags == 0
        setupExtrasChart(extrasGraphPlayerA, extrasGraphPlayerB, isHidden,  true)
    }

    private fun shareBowlingStatsCard(view: View) {
        isShareMode = false
        setIconsVisible(false)
        setShareView(cardBowlingStats)
        helpText = bowlingComparison!!.statistics!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.statistics!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }

    fun showWagonWheelAll(list: List<WagonWheelDataItem>, rawWagonWheel: View) {
        // -1 is passed as the selection so the full list is drawn.
        drawWagonWheel(-1, list, rawWagonWheel)
    }

}
