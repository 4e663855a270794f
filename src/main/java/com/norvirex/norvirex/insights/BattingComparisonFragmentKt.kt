package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import java.util.ArrayList

class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {

    private var gson: Gson? = null
    private var playerInsights: PlayerInsights? = null

    private var player: Player? = null
    private var battingComparison: BattingComparison? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var badgesAdapter: BadgesCompareAdapter? = null
    private var awardsAdapter: BadgesCompareAdapter? = null
    private var outTypeAdapter: OutTypeCompareAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var lastMatchesAdapterPlayerB: LastMatchesAdapter? = null
    private var playingPositionDataA: List<PlayingPositionGraph>? = null
    private var playingPositionDataB: List<PlayingPositionGraph>? = null
    private var typesOfRunsDataPlayerA: List<BatsmanTypeOfRunsGraph>? = null
    private var typesOfRunsDataPlayerB: List<BatsmanTypeOfRunsGraph>? = null
    private var selectedTypeOfRunsPlayerA: BatsmanTypeOfRunsGraph? = null
    private var selectedTypeOfRunsPlayerB: BatsmanTypeOfRunsGraph? = null
    private var ballWiseBoundaryMatchData: BallWiseBoundaryMatchModel? = null
    private var wagonWheelDataPlayerA: List<WagonWheelDataItem>? = null
    private var wagonWheelDataPlayerB: List<WagonWheelDataItem>? = null
    private var outBetweenGraphs: List<OutBetweenGraph>? = null
    private var typeface: Typeface? = null
    internal lateinit var shareView: View
    private var battingStats: ArrayList<OutBetweenGraph>? = null
    private var filterModels: ArrayList<FilterModel>? = null
    private var filterModels2: ArrayList<FilterModel>? = null
    private var battingPositionGraphsPlayerA: ArrayList<List<PlayingPositionGraph>>? = null
    private var battingPositionGraphsPlayerB: ArrayList<List<PlayingPositionGraph>>? = null

    /**
     * These start at 0 rather than null because the filter dialog dereferences them with a
     * non-null assertion.
     */
    private var selectedBattingPosition: Int? = 0
    private var selectedBowlingTypeIndex: Int? = 0
    private var isShareMode: Boolean = false
    private var helpText: String? = null
    private var graphTitle: String? = null
    private var opponentName: String? = null
    private var anchorView: SquaredImageView? = null
    private var isCardSelected: Boolean? = false
    private var inningNumber: Int = 0
    private var battingPositionFilterValue: String? = null
    private var tournamentId: String? = null
    private var ballType: String? = null
    private var matchInning: String? = null
    private var groundId: String? = null
    private var ballTypeFilter: String? = null
    private var battingStatsFilterValue: String? = null
    private var fromDate: String? = null
    private var opponentTeamId: String? = null
    private var ballType2: String? = null
    /**
     * The bowler filter starts as "All" rather than null, so it always holds a value.
     */
    private var bowlerFilter: String = "All"
    private var matchTypeId: Int? = 0
    /**
     * These keys are used as the filterType argument, so each must stay distinct for the dialog to
     * tell the filters apart.
     */
    private val FILTER_BATTING_POSITION = "filterBattingPosition"
    private val FILTER_TYPES_OF_RUNS = "filterTypesOfRuns"
    private val FILTER_WAGON_WHEEL = "filterWagonWheel"


    private fun shareTypeOfRunsCard() {
        // Selection is cleared and the action icons hidden before the card is prepared, so the
        // shared image shows the card without them.
        isCardSelected = false
        setActionIconsVisibility(false)
        // shareView is lateinit, so it must be assigned before prepareForShare and shareCardView
        // read it, and reading it before any share method has run throws.
        shareView = requireView().findViewById<CardView>(R.id.cardTypeOfRuns)
        // Title and help text are stored before prepareForShare, which runs next. Any missing
        // level of the types-of-runs config throws here.
        helpText = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
        prepareForShare()
        shareCardView()
    }

    private fun openTypeOfRunsFilterDialog() {
        // This must run first: filterModels is cast to a non-null list below, and that cast throws
        // if the list was never built.
        initTypesOfRunsFilter()
        val fragmentInsightsFilter = FilterDialogFragmentKt.newInstance()
        fragmentInsightsFilter.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putString("dialog_title", getString(R.string.type_of_runs))
        // The filterType tag tells the dialog which filter it is showing, here the types-of-runs
        // filter.
        args.putString("filterType", FILTER_TYPES_OF_RUNS)
        // The filter options travel as Parcelables, so FilterModel items have to stay Parcelable.
        args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        // selectedBowlingTypeIndex starts at 0, so the dialog opens on the first option until a
        // selection is stored.
        args.putInt("selectedFilter", selectedBowlingTypeIndex!!)
        fragmentInsightsFilter.arguments = args
        fragmentInsightsFilter.isCancelable = true
        fragmentInsightsFilter.show(childFragmentManager, "fragment_alert")
        logInsightAction(requireView().findViewById<TextView>(R.id.tvTypesOfRuns), "filter")
    }

    private fun playTypesOfRunsHelpVideo() {
        // The player only opens when a help video id is present; otherwise the tap does nothing
        // and no action is logged.
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            // A seek of 0 plays the video from the beginning.
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)

            // The action is logged only after the video has actually been launched.
            logInsightAction(requireView().findViewById<TextView>(R.id.tvTypesOfRuns), "video")
        }
    }

    private fun shareBattingStatsCard() {
        // Same order as the other share methods: clear selection, hide the icons, choose the card,
        // set title and help text, then prepare and share.
        isCardSelected = false
        setActionIconsVisibility(false)
        shareView = requireView().findViewById<CardView>(R.id.cardBattingStats)
        helpText = battingComparison!!.statistics!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.statistics!!.graphConfig!!.name
        prepareForShare()
        shareCardView()
    }

    private fun playBattingStatsHelpVideo() {
        // As with the other help videos, an empty video id means no activity and no log entry.
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)

            logInsightAction(requireView().findViewById<TextView>(R.id.tvBattingStats), "video")
        }
    }

    private fun playOutBetweenRunsHelpVideo() {
        // Nothing happens if the statistics config has no help video.
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)

            logInsightAction(requireView().findViewById<TextView>(R.id.tvOutBetweenRuns), "video")
        }
    }

    private fun showOutBetweenRunsInfo() {
        // 0L is passed as the third tooltip argument, the same value used for every info tooltip
        // here.
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenRuns), battingComparison!!.outBetweenGraphData!!.graphConfig!!.helpText, 0L)
        logInsightAction(requireView().findViewById<TextView>(R.id.tvOutBetweenRuns), "info")
    }

    private fun togglePlayerATypeOfRuns() {
        // Each player's visibility is read from the underline on that player's name, where
        // paintFlags of 0 means not underlined; player B is passed as visible, so this toggle only
        // concerns player A.
        setTypesOfRunsChart(selectedTypeOfRunsPlayerA, selectedTypeOfRunsPlayerB, requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags == 0, true)
    }

    private fun togglePlayerBTypeOfRuns() {
        // Mirror of the player A toggle: player A is passed as visible and player B's flag comes
        // from its name's underline state.
        setTypesOfRunsChart(selectedTypeOfRunsPlayerA, selectedTypeOfRunsPlayerB, true, requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags == 0)
    }

    private fun shareOutBetweenRunsCard() {
        // The out-between-runs card shares with its own config's help text and name, which are
        // stored before preparing the share.
        isCardSelected = false
        setActionIconsVisibility(false)
        shareView = requireView().findViewById<CardView>(R.id.cardOutBetweenRuns)
        helpText = battingComparison!!.outBetweenGraphData!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.outBetweenGraphData!!.graphConfig!!.name
        prepareForShare()
        shareCardView()
    }

    private fun showOutBetweenBallsInfo() {
        // The tooltip text comes from the out-between-balls config; any null level in that chain
        // throws.
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls), battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.helpText, 0L)
        logInsightAction(requireView().findViewById<TextView>(R.id.tvOutBetweenBalls), "info")
    }

    // An underlined player name means that player's bars are hidden
    private fun togglePlayerAOutBetweenRuns() {
        val tvOutBetweenRunsPlayerAName = requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerAName)
        // A paintFlags value of 0 means the name is not underlined, so this branch sets the
        // underline after redrawing.
        if (tvOutBetweenRunsPlayerAName.paintFlags == 0) {
            setOutBetweenChart(requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns), requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns), battingComparison!!.outBetweenGraphData!!.data, true, true, R.string.out_between_runs_marker)
            tvOutBetweenRunsPlayerAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        } else {
            setOutBetweenChart(requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns), requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns), battingComparison!!.outBetweenGraphData!!.data, false, true, R.string.out_between_runs_marker)
            tvOutBetweenRunsPlayerAName.paintFlags = 0
        }
    }

    private fun togglePlayerBOutBetweenRuns() {
        // The underline on player B's name is switched on each tap, and the chart is redrawn
        // before the flag changes.
        val tvOutBetweenRunsPlayerBName = requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerBName)
        if (tvOutBetweenRunsPlayerBName.paintFlags == 0) {
            setOutBetweenChart(requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns), requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns), battingComparison!!.outBetweenGraphData!!.data, true, true, R.string.out_between_runs_marker)
            tvOutBetweenRunsPlayerBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        } else {
            setOutBetweenChart(requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns), requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns), battingComparison!!.outBetweenGraphData!!.data, true, false, R.string.out_between_runs_marker)
            tvOutBetweenRunsPlayerBName.paintFlags = 0
        }
    }

    private fun runRawWagonWheel(message: List<WagonWheelDataItem>?, rawWagonWheel: View) {
        // -1 is passed as the index, as both wagon wheel entry points do, so they stay
        // interchangeable.
        showWagonWheelDialog(-1, message, rawWagonWheel)
    }

    /**
     * The clicked view is unused, and the dialog is anchored on rawWagonWheel instead.
     */
    private fun onRawWagonWheelClicked(message: List<WagonWheelDataItem>?, rawWagonWheel: View, view: View) {
        showWagonWheelDialog(-1, message, rawWagonWheel)
    }

}
