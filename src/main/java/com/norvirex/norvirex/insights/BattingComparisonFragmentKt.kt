/*
 * Shows two players' batting side by side as a scrolling stack of cards, and most cards have an
 * info tooltip, a help video and a share action. setData stores the filters and both players,
 * rearms every chart as hidden, and starts the main comparison request. Its callback parses the
 * response into battingComparison and fills the cards one section at a time, while a second
 * request for performance against bowling types starts only when that section first scrolls fully
 * into view. Filter dialogs report a selected index back through onApplyFilter, and that index is
 * read from option lists rebuilt just before each dialog opens. Sharing hides the card icons,
 * draws the chosen card (or both wagon wheels) into a bitmap with a logo, header and footer, hands
 * it to a share sheet, and then shows the icons again.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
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

import android.Manifest
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import android.graphics.Rect
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import android.graphics.Color
import com.norvirex.norvirex.chart.WormMarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.data.BarEntry
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import androidx.core.content.ContextCompat
import com.norvirex.android.view.Button
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import com.norvirex.android.view.VerticalTextView
import com.github.mikephil.charting.data.LineDataSet
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.norvirex.android.util.showBottomErrorBar
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import kotlinx.android.synthetic.main.fragment_batting_comparison.*
import android.widget.ProgressBar
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.model.GraphConfig
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import java.util.Collections
import java.math.BigDecimal
/**
 * Acts as the filter dialog's receiver through InsightsFilter.onApplyFilter and as the tooltip
 * listener through Tooltip.Callback, which swaps the info icon's image while a tooltip is open.
 * Nearly every handler reads battingComparison with !!, so card actions only work after the first
 * successful response has been parsed. Views are looked up with requireView on each call, so no
 * method here may run before onViewCreated or after onDestroyView.
 */
class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {

    /**
     * Assigned a fresh Gson in each response callback before parsing, so it is null until the
     * first response arrives.
     */
    private var gson: Gson? = null
    /**
     * Player A as passed to setData; it is the same object as playerADetails, and its name labels
     * the first bar data set, the share header and the share text.
     */
    private var playerInsights: PlayerInsights? = null

    /**
     * Player B as passed to setData; its pkPlayerId is the second player id sent in the main
     * request and its name labels the second bar data set.
     */
    private var player: Player? = null
    /**
     * Parsed body of the main comparison response; it is replaced on every load and read by every
     * card, toggle and share handler.
     */
    private var battingComparison: BattingComparison? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var badgesAdapter: BadgesCompareAdapter? = null
    private var awardsAdapter: BadgesCompareAdapter? = null
    private var outTypeAdapter: OutTypeCompareAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var lastMatchesAdapterPlayerB: LastMatchesAdapter? = null
    /**
     * Batting-position rows currently drawn for player A; the batting-position filter swaps this
     * for the list at the selected index, and setupPlayingPositionCharts sorts it in place.
     */
    private var playingPositionDataA: List<PlayingPositionGraph>? = null
    private var playingPositionDataB: List<PlayingPositionGraph>? = null
    /**
     * Mutable copy of player A's types-of-runs rows; setTypeOfRunsData prepends an aggregated "All
     * Bowlers" row at index 0 after each load.
     */
    private var typesOfRunsDataPlayerA: MutableList<BatsmanTypeOfRunsGraph>? = null
    private var typesOfRunsDataPlayerB: MutableList<BatsmanTypeOfRunsGraph>? = null
    /**
     * The row currently drawn for player A in the types-of-runs chart; the player toggles redraw
     * from this value, and updateTypesOfRunsGraphs sets it to null when A has no row for the
     * chosen bowling type.
     */
    private var selectedTypeOfRunsPlayerA: BatsmanTypeOfRunsGraph? = null
    private var selectedTypeOfRunsPlayerB: BatsmanTypeOfRunsGraph? = null
    /**
     * Result of the bowling-type request; it stays null until that request answers, which is why
     * its info and share handlers read it with ?. and not !!.
     */
    private var ballWiseBoundaryMatchData: BallWiseBoundaryMatchModel? = null
    /**
     * Wagon-wheel shots for player A from the last load; the innings filter redraws from this
     * list, not from battingComparison.
     */
    private var wagonWheelDataPlayerA: List<WagonWheelDataItem>? = null
    private var wagonWheelDataPlayerB: List<WagonWheelDataItem>? = null
    private var outBetweenGraphs: List<OutBetweenGraph>? = null
    private var typeface: Typeface? = null
    /**
     * The view whose pixels are captured for sharing; every share action sets it right before the
     * capture, and reading it before any assignment throws, which the bitmap builders catch and
     * turn into a null image.
     */
    internal lateinit var shareView: View
    private var battingStats: ArrayList<OutBetweenGraph>? = null
    /**
     * Bowling-type options for the types-of-runs filter, rebuilt by buildBowlingTypeFilters before
     * the dialog opens, so the index the dialog returns points into this exact list.
     */
    private var filterModels: ArrayList<FilterModel>? = null
    /**
     * Innings options for the batting-position and wagon-wheel filters; index i here matches index
     * i of battingPositionGraphsPlayerA and battingPositionGraphsPlayerB.
     */
    private var filterModels2: ArrayList<FilterModel>? = null
    /**
     * Kept so onDestroyView can unregister the scroll listener added in setupListeners.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * Batting-position lists for player A, one per entry of filterModels2, with "All Innings" at
     * index 0.
     */
    private var battingPositionGraphsPlayerA: ArrayList<List<PlayingPositionGraph>>? = null
    private var battingPositionGraphsPlayerB: ArrayList<List<PlayingPositionGraph>>? = null

    /**
     * Index into filterModels2 and the two graph lists; 0 selects "All Innings", and any other
     * value also tints the filter icon orange.
     */
    private var selectedBattingPosition: Int? = 0
    /**
     * Index into filterModels chosen in the types-of-runs filter; it is reset to 0 by resetCharts.
     */
    private var selectedBowlingTypeIndex: Int? = 0
    /**
     * Set only by shareWagonWheel; shareCompareCard reads it to choose the two-wheel composite
     * over the single-card image, and createShareBitmap clears it.
     */
    private var isShareMode: Boolean = false
    /**
     * Text that goes with a shared image; each share action first loads it from the card's config
     * and then buildShareText extends it, so text from a previous share does not pile up.
     */
    private var helpText: String? = null
    /**
     * Card name passed to the share sheet as the content name and logged as the card name in the
     * share analytics event.
     */
    private var graphTitle: String? = null
    /**
     * Player B's name, used in the share text and in the header of the shared image.
     */
    private var opponentName: String? = null
    /**
     * The info icon whose tooltip is open; onTooltipShown tints it and onTooltipHidden restores it
     * and clears this field.
     */
    private var anchorView: SquaredImageView? = null
    private var isCardSelected: Boolean? = false
    /**
     * Innings chosen in the wagon-wheel filter; 0 draws all shots, and 1 to 4 keep only shots
     * whose inning field has that value.
     */
    private var inningNumber: Int = 0
    /**
     * Filled from setData's teamId argument and sent unchanged as a request parameter in both API
     * calls.
     */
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
     * Bowling type named in the types-of-runs notes; setTypeOfRunsData sets it to "All Bowlers"
     * and updateTypesOfRunsGraphs sets it to the matched row's name.
     */
    private var bowlerFilter: String = "All"
    /**
     * Set from player A's playerId in setData; it is sent as player A's id, logged as "playerid",
     * placed in the share link and compared with the signed-in user's id.
     */
    private var matchTypeId: Int? = 0
    /**
     * The dialog gets one of these three keys as "filterType" and returns it to onApplyFilter,
     * which matches it without regard to case to choose what to update.
     */
    private val FILTER_BATTING_POSITION = "filterBattingPosition"
    private val FILTER_TYPES_OF_RUNS = "filterTypesOfRuns"
    private val FILTER_WAGON_WHEEL = "filterWagonWheel"


    /**
     * Every card share follows this order: clear the card selection, hide the card icons so they
     * are absent from the capture, pick the card to capture, load the help text and title from the
     * card's config, extend the text with buildShareText, then go through the permission check to
     * shareCompareCard, which shows the icons again.
     */
    private fun shareTypeOfRunsCard() {
        isCardSelected = false
        setStatsIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardTypeOfRuns)
        helpText = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
        buildShareText()
        checkPermissionAndShare()
    }

    /**
     * buildBowlingTypeFilters runs first so the list in the dialog is the same list that
     * updateTypesOfRunsGraphs indexes when onApplyFilter returns the selection.
     */
    private fun openTypeOfRunsFilterDialog() {
        buildBowlingTypeFilters()
        val fragmentInsightsFilter = FilterDialogFragmentKt.newInstance()
        fragmentInsightsFilter.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putString("dialog_title", getString(R.string.type_of_runs))
        args.putString("filterType", FILTER_TYPES_OF_RUNS)
        // putParcelableArrayList needs a list of Parcelable, so the cast relies on FilterModel
        // implementing Parcelable; the list is a live field, and rebuilding it while the dialog is
        // open would change what the returned index refers to.
        args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        // The current index is passed in so the dialog opens with the applied option marked; it is
        // 0 after resetCharts.
        args.putInt("selectedFilter", selectedBowlingTypeIndex!!)
        fragmentInsightsFilter.arguments = args
        fragmentInsightsFilter.isCancelable = true
        fragmentInsightsFilter.show(childFragmentManager, "fragment_alert")
        logCardAction(requireView().findViewById<TextView>(R.id.tvTypesOfRuns), "filter")
    }

    /**
     * Starts the video player only when the configured video id is non-empty, always from second
     * 0, and logs a "video" action with the card title's current text as the card name.
     */
    private fun playTypesOfRunsHelpVideo() {
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)

            logCardAction(requireView().findViewById<TextView>(R.id.tvTypesOfRuns), "video")
        }
    }

    /**
     * Shares the batting statistics card by the same sequence as shareTypeOfRunsCard.
     */
    private fun shareBattingStatsCard() {
        isCardSelected = false
        setStatsIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardBattingStats)
        helpText = battingComparison!!.statistics!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.statistics!!.graphConfig!!.name
        buildShareText()
        checkPermissionAndShare()
    }

    private fun playBattingStatsHelpVideo() {
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)

            logCardAction(requireView().findViewById<TextView>(R.id.tvBattingStats), "video")
        }
    }

    private fun playOutBetweenRunsHelpVideo() {
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)

            logCardAction(requireView().findViewById<TextView>(R.id.tvOutBetweenRuns), "video")
        }
    }

    /**
     * Shows the out-between-runs help text under its info icon with an auto-hide value of 0 and
     * logs an "info" action for the card.
     */
    private fun showOutBetweenRunsInfo() {
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenRuns), battingComparison!!.outBetweenGraphData!!.graphConfig!!.helpText, 0L)
        logCardAction(requireView().findViewById<TextView>(R.id.tvOutBetweenRuns), "info")
    }

    /**
     * Player A's bars are drawn when its name is not underlined, so a click flips A, but B is
     * always passed true, so B's bars come back even if B was hidden before.
     */
    private fun togglePlayerATypeOfRuns() {
        setupTypesOfRunsChart(selectedTypeOfRunsPlayerA, selectedTypeOfRunsPlayerB, requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags == 0, true)
    }

    /**
     * The mirror of togglePlayerATypeOfRuns: B flips and A is always passed true.
     */
    private fun togglePlayerBTypeOfRuns() {
        setupTypesOfRunsChart(selectedTypeOfRunsPlayerA, selectedTypeOfRunsPlayerB, true, requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags == 0)
    }

    /**
     * Shares the out-between-runs card by the same sequence as shareTypeOfRunsCard.
     */
    private fun shareOutBetweenRunsCard() {
        isCardSelected = false
        setStatsIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardOutBetweenRuns)
        helpText = battingComparison!!.outBetweenGraphData!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.outBetweenGraphData!!.graphConfig!!.name
        buildShareText()
        checkPermissionAndShare()
    }

    private fun showOutBetweenBallsInfo() {
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls), battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.helpText, 0L)
        logCardAction(requireView().findViewById<TextView>(R.id.tvOutBetweenBalls), "info")
    }

    // An underlined player name means that player's bars are hidden
    private fun togglePlayerAOutBetweenRuns() {
        // The code only ever writes UNDERLINE_TEXT_FLAG or 0 to these names, and
        // drawOutBetweenChart's callers set the underline on a player whose bars are drawn. A
        // plain name (flags 0) therefore means A is hidden, so this click draws A and underlines
        // the name; otherwise A is dropped and the flags cleared.
        val tvOutBetweenRunsPlayerAName = requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerAName)
        // B's current state is read from its own name, so toggling A leaves B's bars as they were,
        // unlike the types-of-runs and playing-style toggles.
        val isPlayerBShown = requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerBName).paintFlags != 0
        if (tvOutBetweenRunsPlayerAName.paintFlags == 0) {
            drawOutBetweenChart(requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns), requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns), battingComparison!!.outBetweenGraphData!!.data, true, isPlayerBShown, R.string.out_between_runs_marker)
            tvOutBetweenRunsPlayerAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        } else {
            drawOutBetweenChart(requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns), requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns), battingComparison!!.outBetweenGraphData!!.data, false, isPlayerBShown, R.string.out_between_runs_marker)
            tvOutBetweenRunsPlayerAName.paintFlags = 0
        }
    }

    /**
     * Mirror of togglePlayerAOutBetweenRuns for player B; A's state is kept by reading A's name.
     */
    private fun togglePlayerBOutBetweenRuns() {
        val tvOutBetweenRunsPlayerBName = requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerBName)
        val isPlayerAShown = requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerAName).paintFlags != 0
        if (tvOutBetweenRunsPlayerBName.paintFlags == 0) {
            drawOutBetweenChart(requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns), requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns), battingComparison!!.outBetweenGraphData!!.data, isPlayerAShown, true, R.string.out_between_runs_marker)
            tvOutBetweenRunsPlayerBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        } else {
            drawOutBetweenChart(requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns), requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns), battingComparison!!.outBetweenGraphData!!.data, isPlayerAShown, false, R.string.out_between_runs_marker)
            tvOutBetweenRunsPlayerBName.paintFlags = 0
        }
    }

    /**
     * Redraws a wheel with every shot type (-1); showWagonWheel calls it a second time after a 500
     * ms delay.
     */
    private fun runRawWagonWheel(message: List<WagonWheelDataItem>?, rawWagonWheel: View) {
        drawWagonWheel(-1, message, rawWagonWheel)
    }

    /**
     * Handler for a wheel's reset link; the clicked view is not used, and the wheel is redrawn
     * with all shot types, which also hides the count note.
     */
    private fun onRawWagonWheelClicked(message: List<WagonWheelDataItem>?, rawWagonWheel: View, view: View) {
        drawWagonWheel(-1, message, rawWagonWheel)
    }


    /**
     * Helpers here take the fragment as a parameter and can still read and write its private
     * fields, because a companion object shares the private scope of its enclosing class.
     */
    companion object {

        /**
         * Same value as REQUEST_CODE, so the permission request made with this code is the one
         * onRequestPermissionsResult matches.
         */
        const val PERMISSION_CHECK_FOR_SHARE = 102

        /**
         * Opens the help video for the playing-style card when the configured id is non-empty and
         * logs a "video" action for that card.
         */
        fun openPlayingStyleVideo(fragment: BattingComparisonFragmentKt, view: View) {
            if (!Utils.isEmptyString(fragment.battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    fragment.battingComparison!!.statistics!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
                fragment.logCardAction(fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.tvPlayingStyle), "video")
            }
        }

        /**
         * Shows the playing-style help text under its info icon and logs an "info" action with the
         * card title.
         */
        fun showPlayingStyleInfo(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.showToolTip(
                fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.ivInfoPlayingStyle),
                fragment.battingComparison!!.playingStyleGraphData!!.graphConfig!!.helpText,
                0
            )
            fragment.logCardAction(fragment.requireView().findViewById(
                com.norvirex.norvirex.R.id.tvPlayingStyle), "info")
        }

        /**
         * Shares the playing-style card by the same sequence as shareTypeOfRunsCard, reaching the
         * fragment's private fields through the parameter.
         */
        fun sharePlayingStyle(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.isCardSelected = false
            fragment.setStatsIconsVisible(false)
            fragment.shareView = fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.cardplayingStyle)
            fragment.helpText = fragment.battingComparison!!.playingStyleGraphData!!.graphConfig!!.helpText

            fragment.graphTitle = fragment.battingComparison!!.playingStyleGraphData!!.graphConfig!!.name

            fragment.buildShareText()

            fragment.checkPermissionAndShare()
        }

        /**
         * A is always passed true and B is drawn when its name is plain, so this click flips B and
         * always shows A again.
         */
        fun togglePlayingStylePlayerB(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.drawPlayingStyleChart(
                true,
                fragment.requireView().findViewById<TextView>(
                    com.norvirex.norvirex.R.id.tvPlayingStylePlayerBName).paintFlags == 0
            )
        }

        /**
         * B is always passed true and A flips by its underline state, so hiding A never leaves B
         * hidden.
         */
        fun togglePlayingStylePlayerA(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.drawPlayingStyleChart(
                fragment.requireView().findViewById<TextView>(
                    com.norvirex.norvirex.R.id.tvPlayingStylePlayerAName).paintFlags == 0,
                true
            )
        }

        // Animates each chart that is in view and logs the load of its card
        fun animateVisibleCharts(fragment: BattingComparisonFragmentKt) {
            // Filled with the scroll view's hit rectangle, though each chart's visibility is
            // judged by revealViewIfVisible from the chart's own visible rectangle.
            val visibleRect = Rect()
            fragment.requireView().findViewById<NestedScrollView>(
                com.norvirex.norvirex.R.id.focusAwareView)!!
                .getHitRect(visibleRect)

            // revealViewIfVisible returns true only once per arming, because it resets the tag to
            // 0, so each chart animates and logs its card load a single time after setupBarChart
            // or resetCharts, not on every scroll step.
            if (fragment.revealViewIfVisible(
                    fragment.requireView().findViewById<LineChart>(
                        com.norvirex.norvirex.R.id.chartPlayingStyle))) {
                fragment.requireView().findViewById<LineChart>(
                    com.norvirex.norvirex.R.id.chartPlayingStyle)!!.animateX(2000)
                fragment.logCardLoad(fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.tvPlayingStyle))
            }

            if (fragment.revealViewIfVisible(
                    fragment.requireView().findViewById<BarChart>(
                        com.norvirex.norvirex.R.id.chartOutBetweenRuns))) {
                fragment.requireView().findViewById<BarChart>(
                    com.norvirex.norvirex.R.id.chartOutBetweenRuns)!!.animateXY(2000, 2000)
                fragment.logCardLoad(fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.tvOutBetweenRuns))
            }

            if (fragment.revealViewIfVisible(
                    fragment.requireView().findViewById<BarChart>(
                        com.norvirex.norvirex.R.id.chartOutBetweenBalls))) {
                fragment.requireView().findViewById<BarChart>(
                    com.norvirex.norvirex.R.id.chartOutBetweenBalls)!!.animateXY(2000, 2000)
                fragment.logCardLoad(fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.tvOutBetweenBalls))
            }

            // The total-runs chart stands for the batting-position card in the load log; the
            // matches and strike-rate charts below animate on reveal but log nothing.
            if (fragment.revealViewIfVisible(
                    fragment.requireView().findViewById<BarChart>(
                        com.norvirex.norvirex.R.id.chartTotalRuns))) {
                fragment.requireView().findViewById<BarChart>(
                    com.norvirex.norvirex.R.id.chartTotalRuns)!!.animateXY(2000, 2000)
                fragment.logCardLoad(fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.tvBattingPosition))
            }

            if (fragment.revealViewIfVisible(
                    fragment.requireView().findViewById<BarChart>(
                        com.norvirex.norvirex.R.id.chartTotalMatches))) {
                fragment.requireView().findViewById<BarChart>(
                    com.norvirex.norvirex.R.id.chartTotalMatches)!!.animateXY(2000, 2000)
            }

            if (fragment.revealViewIfVisible(
                    fragment.requireView().findViewById<BarChart>(
                        com.norvirex.norvirex.R.id.chartStrikeRate))) {
                fragment.requireView().findViewById<BarChart>(
                    com.norvirex.norvirex.R.id.chartStrikeRate)!!.animateXY(2000, 2000)
            }

            if (fragment.revealViewIfVisible(
                    fragment.requireView().findViewById<BarChart>(
                        com.norvirex.norvirex.R.id.chartTypesOfRuns))) {
                fragment.requireView().findViewById<BarChart>(
                    com.norvirex.norvirex.R.id.chartTypesOfRuns)!!.animateXY(2000, 2000)
                fragment.logCardLoad(fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.tvTypesOfRuns))
            }

            if (fragment.revealViewIfVisible(
                    fragment.requireView().findViewById<RecyclerView>(
                        com.norvirex.norvirex.R.id.rvOutTypes))) {
                // The out-type card has no chart, so its first full appearance rebinds the
                // adapter's rows, and the ?. allows for the adapter not yet existing when the card
                // had no data.
                fragment.outTypeCompareAdapter?.notifyDataSetChanged()
                fragment.logCardLoad(fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.tvOutType))
            }

            if (fragment.revealViewIfVisible(
                    fragment.requireView().findViewById<LinearLayout>(
                        com.norvirex.norvirex.R.id.lnrBatsmenVsBowling))) {
                // The bowling-type request starts here, lazily, the first time that section is
                // fully on screen; the tag reset inside revealViewIfVisible keeps it to one
                // request per resetCharts.
                fragment.loadBattingComparison()

            }
        }

        /**
         * Bound to the empty view's button, which emptyViewVisibility labels "try again"; it
         * repeats the main request with the stored player A id and player B's id.
         */
        fun comparePlayersFromSelection(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.loadBattingComparison(fragment.matchTypeId!!, fragment.player!!.pkPlayerId)
        }

        /**
         * Bound to the out-type card's video icon, so its "video" action is logged against the
         * out-type title.
         */
        fun openStatisticsVideo(fragment: BattingComparisonFragmentKt, view: View) {
            if (!Utils.isEmptyString(fragment.battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    fragment.battingComparison!!.statistics!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
                fragment.logCardAction(fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.tvOutType), "video")
            }
        }

        /**
         * Shows the current-form help text under its info icon and logs an "info" action for the
         * current-form card.
         */
        fun showCurrentFormInfo(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.showToolTip(
                fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.ivInfoCurrentForm),
                fragment.battingComparison!!.lastMatches!!.graphConfig!!.helpText,
                0
            )
            fragment.logCardAction(fragment.requireView().findViewById(
                com.norvirex.norvirex.R.id.tvCurrentForm), "info")
        }

        /**
         * Shares the current-form card by the same sequence as shareTypeOfRunsCard.
         */
        fun shareCurrentForm(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.isCardSelected = false
            fragment.setStatsIconsVisible(false)
            fragment.shareView = fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.cardCurrentForm)
            fragment.helpText = fragment.battingComparison!!.lastMatches!!.graphConfig!!.helpText

            fragment.graphTitle = fragment.battingComparison!!.lastMatches!!.graphConfig!!.name

            fragment.buildShareText()

            fragment.checkPermissionAndShare()

        }

        /**
         * Opens the help video for the current-form card when the configured id is non-empty and
         * logs the action against that card.
         */
        fun openCurrentFormVideo(fragment: BattingComparisonFragmentKt, view: View) {
            if (!Utils.isEmptyString(fragment.battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    fragment.battingComparison!!.statistics!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
                fragment.logCardAction(fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.tvCurrentForm), "video")
            }
        }

        /**
         * Shows the batting-position help text under its info icon and logs an "info" action for
         * that card.
         */
        fun showBattingPositionInfo(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.showToolTip(
                fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.ivInfoBattingPosition),
                fragment.battingComparison!!.playingPositionGraphData!!.graphConfig!!.helpText,
                0
            )
            fragment.logCardAction(fragment.requireView().findViewById(
                com.norvirex.norvirex.R.id.tvBattingPosition), "info")
        }

        /**
         * Shares the batting-position card by the same sequence as shareTypeOfRunsCard.
         */
        fun shareBattingPosition(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.isCardSelected = false
            fragment.setStatsIconsVisible(false)
            fragment.shareView = fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.cardBattingPosition)
            fragment.helpText =
                fragment.battingComparison!!.playingPositionGraphData!!.graphConfig!!.helpText

            fragment.graphTitle =
                fragment.battingComparison!!.playingPositionGraphData!!.graphConfig!!.name

            fragment.buildShareText()

            fragment.checkPermissionAndShare()
        }

        /**
         * Opens the help video for the batting-position card when the configured id is non-empty
         * and logs the action against that card.
         */
        fun openBattingPositionVideo(fragment: BattingComparisonFragmentKt, view: View) {
            if (!Utils.isEmptyString(fragment.battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    fragment.battingComparison!!.statistics!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
                fragment.logCardAction(fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.tvBattingPosition), "video")
            }
        }

        /**
         * Shows the batting statistics help text under its info icon and logs an "info" action for
         * that card.
         */
        fun showBattingStatsInfo(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.showToolTip(
                fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.ivInfoBattingStats),
                fragment.battingComparison!!.statistics!!.graphConfig!!.helpText,
                0
            )
            fragment.logCardAction(fragment.requireView().findViewById(
                com.norvirex.norvirex.R.id.tvBattingStats), "info")
        }

        /**
         * A is drawn when its name is plain and B is always drawn; setupPlayingPositionCharts
         * redraws all three position charts and updates both underlines.
         */
        fun toggleBattingPositionPlayerA(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.setupPlayingPositionCharts(
                fragment.requireView().findViewById<TextView>(
                    com.norvirex.norvirex.R.id.tvBattingPositionPlayerAName).paintFlags == 0,
                true
            )
        }

        /**
         * Mirror of toggleBattingPositionPlayerA: B flips and A is always drawn.
         */
        fun toggleBattingPositionPlayerB(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.setupPlayingPositionCharts(
                true,
                fragment.requireView().findViewById<TextView>(
                    com.norvirex.norvirex.R.id.tvBattingPositionPlayerBName).paintFlags == 0
            )
        }

        /**
         * Request code that onRequestPermissionsResult checks; it has the same value as
         * PERMISSION_CHECK_FOR_SHARE.
         */
        const val REQUEST_CODE = 102
    }

    /**
     * Shares the out-between-balls card by the same sequence as shareTypeOfRunsCard.
     */
    private fun shareOutBetweenBalls(view: View) {
        isCardSelected = false
        setStatsIconsVisible(false)
        val cardOutBetween = requireView().findViewById<CardView>(R.id.cardOutBetweenBalls)
        shareView = cardOutBetween
        helpText = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.name
        buildShareText()
        checkPermissionAndShare()
    }

    /**
     * Opens the help video for the out-between-balls card when the configured id is non-empty and
     * logs the action against that card.
     */
    private fun playOutBetweenBallsVideo(view: View) {
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val `in` = Intent(activity, VideoYouTubePlayerActivity::class.java)
            `in`.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            `in`.putExtra("video_seek_seconds", 0)
            startActivity(`in`)

            logCardAction(requireView().findViewById(R.id.tvOutBetweenBalls), "video")
        }
    }

    /**
     * Click handler for the custom permission dialog from checkPermissionAndShare. The action
     * button asks the system for storage permission, and the answer arrives in
     * onRequestPermissionsResult; cancel leaves share mode and brings the card icons back, because
     * the share flow hid them before asking.
     */
    fun onPermissionDialogClick(view: View) {
        when (view.id) {
            com.norvirex.andhra.R.id.btnAction -> {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_CHECK_FOR_SHARE)
            }
            com.norvirex.andhra.R.id.btnCancel -> {
                isShareMode = false
                setStatsIconsVisible(true)
            }
        }
    }

    /**
     * Same underline rule as the out-between-runs toggles: a plain name means A is hidden, so this
     * click draws A and underlines the name, while B keeps the state read from its own name.
     */
    private fun toggleOutBetweenBallsPlayerA(view: View) {
        val isPlayerBShown = requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerBName).paintFlags != 0
        if (requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerAName).paintFlags == 0) {
            drawOutBetweenChart(requireView().findViewById(R.id.chartOutBetweenBalls), requireView().findViewById(R.id.ivArrowOutBetweenBalls), battingComparison!!.outBetweenBallsGraphData!!.data, true, isPlayerBShown, R.string.out_between_balls_marker)
            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        } else {
            drawOutBetweenChart(requireView().findViewById(R.id.chartOutBetweenBalls), requireView().findViewById(R.id.ivArrowOutBetweenBalls), battingComparison!!.outBetweenBallsGraphData!!.data, false, isPlayerBShown, R.string.out_between_balls_marker)
            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerAName).paintFlags = 0
        }
    }

    /**
     * Mirror of toggleOutBetweenBallsPlayerA for player B; A's state comes from A's name.
     */
    private fun toggleOutBetweenBallsPlayerB(view: View) {
        val isPlayerAShown = requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerAName).paintFlags != 0
        if (requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerBName).paintFlags == 0) {
            drawOutBetweenChart(requireView().findViewById(R.id.chartOutBetweenBalls), requireView().findViewById(R.id.ivArrowOutBetweenBalls), battingComparison!!.outBetweenBallsGraphData!!.data, isPlayerAShown, true, R.string.out_between_balls_marker)
            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        } else {
            drawOutBetweenChart(requireView().findViewById(R.id.chartOutBetweenBalls), requireView().findViewById(R.id.ivArrowOutBetweenBalls), battingComparison!!.outBetweenBallsGraphData!!.data, isPlayerAShown, false, R.string.out_between_balls_marker)
            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerBName).paintFlags = 0
        }
    }

    /**
     * Setting isShareMode sends shareCompareCard to createShareBitmap, which stacks player A's
     * wheel (captured from shareView) and player B's wheel under their name labels, rather than
     * using the single-card image.
     */
    private fun shareWagonWheel(view: View) {
        isCardSelected = false
        isShareMode = true
        setStatsIconsVisible(false)
        val shareCard = requireView().findViewById<View>(R.id.rawWagonWheelPlayerA).findViewById<WagonWheelImageView>(R.id.ivGround)
        shareView = shareCard
        // The help text is built from a format string with "A and B" as its argument, then
        // buildShareText appends the usual " - A vs B" suffix and the link text.
        helpText = getString(R.string.share_batting_wagon_wheel, playerInsights!!.name + " and " + opponentName)
        buildShareText()
        checkPermissionAndShare()
    }

    /**
     * Opens the help video for the wagon-wheel card when the configured id is non-empty and logs
     * the action against that card.
     */
    private fun playWagonWheelVideo(view: View) {
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val `in` = Intent(activity, VideoYouTubePlayerActivity::class.java)
            `in`.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            `in`.putExtra("video_seek_seconds", 0)
            startActivity(`in`)

            logCardAction(requireView().findViewById(R.id.tvWagonWheel), "video")
        }
    }

    /**
     * A guest always sees the help text about another player, with the host activity's player name
     * filled in twice; a signed-in user sees the text about themselves only when their user id
     * equals matchTypeId, which holds player A's id.
     */
    fun showWagonWheelInfo(view: View?) {
        if (NorviRex.getApp().isGuestUser) {
            showToolTip(requireView().findViewById(R.id.ivInfoWagonWheel), getString(R.string.help_playing_style_other, (activity as PlayerInsighsActivity?)!!.playerInsights.name, (activity as PlayerInsighsActivity?)!!.playerInsights.name), 0L)
        } else {
            val userId = NorviRex.getApp().currentUser.userId
            if (matchTypeId != null && userId == matchTypeId!!) {
                showToolTip(requireView().findViewById(R.id.ivInfoWagonWheel), getString(R.string.help_playing_style_self), 0L)
            } else {
                showToolTip(requireView().findViewById(R.id.ivInfoWagonWheel), getString(R.string.help_playing_style_other, (activity as PlayerInsighsActivity?)!!.playerInsights.name, (activity as PlayerInsighsActivity?)!!.playerInsights.name), 0L)
            }
        }

        logCardAction(requireView().findViewById(R.id.tvWagonWheel), "info")
    }

    /**
     * buildInningsFilters rebuilds filterModels2 and both batting-position graph lists before the
     * dialog opens; the chosen index comes back as the new inningNumber.
     */
    fun openWagonWheelFilter(view: View) {
        buildInningsFilters()
        val newFragment = FilterDialogFragmentKt.newInstance()
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putString("dialog_title", getString(R.string.title_wagon_wheel))
        args.putString("filterType", FILTER_WAGON_WHEEL)
        args.putParcelableArrayList("filter_data", filterModels2 as ArrayList<out Parcelable>)
        args.putInt("selectedFilter", inningNumber)
        newFragment.arguments = args
        newFragment.isCancelable = true
        newFragment.show(childFragmentManager, "fragment_alert")

        logCardAction(requireView().findViewById(R.id.tvWagonWheel), "filter")
    }

    /**
     * Falls back to an empty string before the bowling-type data arrives, and showToolTip returns
     * early on empty text, so clicking too soon shows no tooltip and only logs the click.
     */
    fun showBatsmenVsBowlingInfo(view: View) {
        showToolTip(requireView().findViewById(R.id.ivInfoBatsmenVsBowling), ballWiseBoundaryMatchData?.graphConfig?.helpText
                ?: "", 0L)
        logCardAction(requireView().findViewById(R.id.tvBatsmenVsBowlingTitle), "info")
    }

    /**
     * Shares the batsmen-versus-bowling card; help text and title may be null if the bowling-type
     * request has not answered yet.
     */
    fun shareBatsmenVsBowling(view: View) {
        isCardSelected = false
        setStatsIconsVisible(false)
        val cardBatsmenVsBowling = requireView().findViewById<CardView>(R.id.cardBatsmenVsBowling)
        shareView = cardBatsmenVsBowling
        helpText = ballWiseBoundaryMatchData?.graphConfig?.helpText
        graphTitle = ballWiseBoundaryMatchData?.graphConfig?.name
        buildShareText()
        checkPermissionAndShare()
    }

    /**
     * Shows the out-type help text under its info icon and logs an "info" action for that card.
     */
    private fun showOutTypeInfo(view: View) {
        showToolTip(requireView().findViewById(R.id.ivInfoOutType), battingComparison!!.outTypeGraphData!!.graphConfig!!.helpText, 0L)
        logCardAction(requireView().findViewById(R.id.tvOutType), "info")
    }

    /**
     * Opens the help video for the batsmen-versus-bowling card when the configured id is non-empty
     * and logs the action against that card.
     */
    fun playBatsmenVsBowlingVideo(view: View) {
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val `in` = Intent(activity, VideoYouTubePlayerActivity::class.java)
            `in`.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            `in`.putExtra("video_seek_seconds", 0)
            startActivity(`in`)
            logCardAction(requireView().findViewById(R.id.tvBatsmenVsBowlingTitle), "video")
        }
    }

    /**
     * Shares the out-type card by the same sequence as shareTypeOfRunsCard.
     */
    private fun shareOutType(view: View) {
        isCardSelected = false
        setStatsIconsVisible(false)
        val cardOutType = requireView().findViewById<CardView>(R.id.cardOutType)
        shareView = cardOutType
        helpText = battingComparison!!.outTypeGraphData!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.outTypeGraphData!!.graphConfig!!.name
        buildShareText()
        checkPermissionAndShare()
    }

    /**
     * Player A again (the same object as playerInsights); supplies the name in chart markers and
     * the batting hand in the wagon-wheel label.
     */
    var playerADetails: PlayerInsights? = null

    /**
     * Player B again (the same object as player); supplies the name in chart markers and the
     * batting hand in the wagon-wheel label.
     */
    var playerBDetails: Player? = null

    // Filter type passed to the batting position filter dialog; assigned when the fragment is constructed
    val battingPositionFilterType: String = FILTER_BATTING_POSITION

    /**
     * Style 1 is DialogFragment.STYLE_NO_TITLE, the same style the other filter dialogs pass by
     * name. Rebuilding the innings lists first keeps filterModels2 and both graph lists aligned
     * with the index the dialog returns.
     */
    private fun onBattingPositionFilterClick(view: View) {
        buildInningsFilters()
        val filterDialog = FilterDialogFragmentKt.newInstance()
        filterDialog.setStyle(1, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.playing_position))
        bundle.putString("filterType", battingPositionFilterType)
        bundle.putParcelableArrayList("filter_data", filterModels2 as ArrayList<out Parcelable>)
        bundle.putInt("selectedFilter", selectedBattingPosition!!)
        filterDialog.arguments = bundle
        filterDialog.isCancelable = true
        filterDialog.show(childFragmentManager, "fragment_alert")
        logCardAction(this.view!!.findViewById(R.id.tvBattingPosition), "filter")
    }

    /**
     * Shows the batting-badges help text under its info icon and logs an "info" action for that
     * card.
     */
    private fun onBattingBadgesInfoClick(view: View) {
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoBattingBadges), battingComparison!!.badgesData!!.graphConfig!!.helpText, 0L)
        logCardAction(this.view!!.findViewById(R.id.tvBattingBadges), "info")
    }

    /**
     * Shares the batting-badges card by the same sequence as shareTypeOfRunsCard.
     */
    private fun onBattingBadgesShareClick(view: View) {
        isCardSelected = false
        setStatsIconsVisible(false)
        shareView = this.view!!.findViewById<CardView>(R.id.cardBattingBadges)
        helpText = battingComparison!!.badgesData!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.badgesData!!.graphConfig!!.name
        buildShareText()
        checkPermissionAndShare()
    }

    /**
     * Opens the help video for the batting-badges card when the configured id is non-empty and
     * logs the action against that card.
     */
    private fun onBattingBadgesVideoClick(view: View) {
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(this.view!!.findViewById(R.id.tvBattingBadges), "video")
        }
    }

    /**
     * Shows the awards help text under its info icon and logs an "info" action for the awards
     * card.
     */
    private fun onAwardsInfoClick(view: View) {
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoAwards), battingComparison!!.awardsDetails!!.graphConfig!!.helpText, 0L)
        logCardAction(this.view!!.findViewById(R.id.tvAwards), "info")
    }

    /**
     * Shares the awards card by the same sequence as shareTypeOfRunsCard.
     */
    private fun onAwardsShareClick(view: View) {
        isCardSelected = false
        setStatsIconsVisible(false)
        shareView = this.view!!.findViewById<CardView>(R.id.cardAwards)
        helpText = battingComparison!!.awardsDetails!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.awardsDetails!!.graphConfig!!.name
        buildShareText()
        checkPermissionAndShare()
    }

    /**
     * Opens the help video for the awards card when the configured id is non-empty and logs the
     * action against that card.
     */
    private fun onAwardsVideoClick(view: View) {
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(this.view!!.findViewById(R.id.tvAwards), "video")
        }
    }

    /**
     * Shows the types-of-runs help text under its info icon and logs an "info" action for that
     * card.
     */
    private fun onTypesOfRunsInfoClick(view: View) {
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns), battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText, 0L)
        logCardAction(this.view!!.findViewById(R.id.tvTypesOfRuns), "info")
    }

    /**
     * Draws one line per shown player, with balls on x and cumulative runs (cruns) on y, and
     * attaches to every point a marker text listing both players at the same index. For example,
     * A[2] = (ball 18, cruns 24.6) and B[2] = (ball 20, cruns 30) give the text "A : 25(18)" then
     * "B : 30(20)" on the next line, since Math.round rounds halves up.
     */
    fun drawPlayingStyleChart(isShowPlayerA: Boolean, isShowPlayerB: Boolean) {
        val chartDataPlayerA = battingComparison!!.playingStyleGraphData!!.playerA
        val chartDataPlayerB = battingComparison!!.playingStyleGraphData!!.playerB
        val chartPlayingStyle = view!!.findViewById<LineChart>(R.id.chartPlayingStyle)

        // Clearing first removes the old data sets, so a hidden player's line does not linger from
        // the last draw.
        chartPlayingStyle.clear()
        val markerView = WormMarkerView(context)
        markerView.chartView = chartPlayingStyle
        chartPlayingStyle.marker = markerView
        val dataSets = ArrayList<ILineDataSet>()

        val r = ArrayList<Entry>()
        val w = ArrayList<Entry>()

        if (isShowPlayerA) {
            view!!.findViewById<TextView>(R.id.tvPlayingStylePlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG

            for (index in 0 until chartDataPlayerA!!.size) {
                var mark = playerADetails!!.name + " : " + Math.round(chartDataPlayerA[index].cruns) + "(" + Math.round(chartDataPlayerA[index].ball) + ")"
                // B's values are added to A's marker only while B has a point at the same index,
                // so a longer A line ends with A-only markers.
                if (index < chartDataPlayerB!!.size) {
                    mark += "\n" + playerBDetails!!.name + " : " + Math.round(chartDataPlayerB[index].cruns) + "(" + Math.round(chartDataPlayerB[index].ball) + ")"
                }
                r.add(Entry(chartDataPlayerA[index].ball,
                        chartDataPlayerA[index].cruns, resources.getDrawable(R.drawable.chart_dots), mark))
            }
            if (r.size > 0) {
                // The first configured colour is used for A, falling back to a fixed colour string
                // when the config has no colour list; the same fallback is used for B with index
                // 1.
                dataSets.add(createLineDataSet(r, playerADetails!!.name, Color.parseColor(battingComparison!!.playingStyleGraphData!!.graphConfig!!.color?.get(0) ?: "#AD2112")))
            }
        } else {
            view!!.findViewById<TextView>(R.id.tvPlayingStylePlayerAName).paintFlags = 0
        }

        if (isShowPlayerB) {
            view!!.findViewById<TextView>(R.id.tvPlayingStylePlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG

            for (index in 0 until chartDataPlayerB!!.size) {
                // For B's points A's values come first when A has a point at that index; the
                // newline is added only when that A part exists, so a B-only marker has no empty
                // first line.
                var mark = if (index < chartDataPlayerA!!.size) playerADetails!!.name + " : " + Math.round(chartDataPlayerA[index].cruns) + "(" + Math.round(chartDataPlayerA[index].ball) + ")" else ""
                mark += if (!Utils.isEmptyString(mark)) "\n" else ""
                mark += playerBDetails!!.name + " : " + Math.round(chartDataPlayerB[index].cruns) + "(" + Math.round(chartDataPlayerB[index].ball) + ")"

                w.add(Entry(chartDataPlayerB[index].ball,
                        chartDataPlayerB[index].cruns,
                        resources.getDrawable(R.drawable.chart_dots), mark))
            }

            if (w.size > 0) {
                dataSets.add(createLineDataSet(w, playerBDetails!!.name, Color.parseColor(battingComparison!!.playingStyleGraphData!!.graphConfig!!.color?.get(1) ?: "#AD2112")))
            }
        } else {
            view!!.findViewById<TextView>(R.id.tvPlayingStylePlayerBName).paintFlags = 0
        }

        // With no data set left (both players hidden or both lists empty) the chart is cleared and
        // shows its no-data text; otherwise highlighting is enabled so a tap shows the marker, and
        // the lines animate over two seconds on both axes.
        if (dataSets.size > 0) {
            val data = LineData(dataSets)
            chartPlayingStyle.data = data
            chartPlayingStyle.invalidate()
            (chartPlayingStyle.data as LineData).isHighlightEnabled = true
            chartPlayingStyle.animateXY(2000, 2000)
        } else {
            chartPlayingStyle.clear()
        }
    }

    /**
     * Hides or shows the info, share and filter icons of every card at once; share flows hide them
     * so the captured image has no buttons, and every exit path of a share shows them again.
     */
    fun setStatsIconsVisible(isShow: Boolean) {
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBattingStats).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBattingStats).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoOutType).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoOutBetweenRuns).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareOutBetweenRuns).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBattingBadges).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBattingBadges).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoAwards).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareAwards).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBatsmenVsBowling).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBatsmenVsBowling).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Adds up the runs of the listed matches, converting each with toInt, and formats the note
     * with the innings count the server sent; for example, runs 34, 12 and 0 give "46". A null
     * list throws before any text is set.
     */
    fun showTotalRuns(tvTotalRun: TextView?, lastMatches: List<LastMatch>?, totalInnings: String) {
        var runs = 0
        for (i in lastMatches!!.indices) {
            runs += lastMatches[i].runs.toInt()
        }
        tvTotalRun!!.text = getString(R.string.current_form_total_runs, runs.toString(), totalInnings)
    }

    /**
     * Builds six bars per shown player at x 1 to 6 (dot balls, 1s, 2s, 3s, 4s, 6s), with each
     * value rounded half up to a whole percent. For example, total1sPer 26.3 gives a bar of 26
     * with the marker text "26% 1s". A shown player with no row gets a "0" runs note and no bars.
     */
    fun setupTypesOfRunsChart(typeOfRunsGraphTeamA: BatsmanTypeOfRunsGraph?, typeOfRunsGraphTeamB: BatsmanTypeOfRunsGraph?, isShowPlayerA: Boolean, isShowPlayerB: Boolean) {
        view!!.findViewById<BarChart>(R.id.chartTypesOfRuns)!!.setDrawMarkers(true)
        val markerView: WormMarkerView = WormMarkerView(activity!!)
        markerView.setChartView(view!!.findViewById<BarChart>(R.id.chartTypesOfRuns))
        view!!.findViewById<BarChart>(R.id.chartTypesOfRuns).marker = markerView
        val dataPlayerA = ArrayList<BarEntry>()
        val dataPlayerB = ArrayList<BarEntry>()
        if (isShowPlayerA) {

            if (typeOfRunsGraphTeamA != null) {
                // The underline is set only when the player has a row, so a shown player with a
                // null row keeps whatever underline state it had.
                view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerA).text = getString(R.string.types_of_runs_compare_note, typeOfRunsGraphTeamA.totalRuns.toString(), bowlerFilter)

                dataPlayerA.add(BarEntry(1f, typeOfRunsGraphTeamA.dotBallsPer!!.roundToWhole(), typeOfRunsGraphTeamA.dotBallsPer.roundToWhole().toInt().toString() + "% Dot Balls"))
                dataPlayerA.add(BarEntry(2f, typeOfRunsGraphTeamA.total1sPer.roundToWhole(), typeOfRunsGraphTeamA.total1sPer.roundToWhole().toInt().toString() + "% 1s"))
                dataPlayerA.add(BarEntry(3f, typeOfRunsGraphTeamA.total2sPer.roundToWhole(), typeOfRunsGraphTeamA.total2sPer.roundToWhole().toInt().toString() + "% 2s"))
                dataPlayerA.add(BarEntry(4f, typeOfRunsGraphTeamA.total3sPer.roundToWhole(), typeOfRunsGraphTeamA.total3sPer.roundToWhole().toInt().toString() + "% 3s"))
                dataPlayerA.add(BarEntry(5f, typeOfRunsGraphTeamA.total4sPer.roundToWhole(), typeOfRunsGraphTeamA.total4sPer.roundToWhole().toInt().toString() + "% 4s"))
                dataPlayerA.add(BarEntry(6f, typeOfRunsGraphTeamA.total6sPer.roundToWhole(), typeOfRunsGraphTeamA.total6sPer.roundToWhole().toInt().toString() + "% 6s"))

            } else {
                view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerA).text = getString(R.string.types_of_runs_compare_note, "0", bowlerFilter)
            }

        } else {
            view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).setPaintFlags(0)
        }
        if (isShowPlayerB) {
            if (typeOfRunsGraphTeamB != null) {
                view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerB).text = getString(R.string.types_of_runs_compare_note, typeOfRunsGraphTeamB.totalRuns.toString(), bowlerFilter)

                dataPlayerB.add(BarEntry(1f, typeOfRunsGraphTeamB.dotBallsPer!!.roundToWhole(), typeOfRunsGraphTeamB.dotBallsPer.roundToWhole().toInt().toString() + "% Dot Balls"))
                dataPlayerB.add(BarEntry(2f, typeOfRunsGraphTeamB.total1sPer.roundToWhole(), typeOfRunsGraphTeamB.total1sPer.roundToWhole().toInt().toString() + "% 1s"))
                dataPlayerB.add(BarEntry(3f, typeOfRunsGraphTeamB.total2sPer.roundToWhole(), typeOfRunsGraphTeamB.total2sPer.roundToWhole().toInt().toString() + "% 2s"))
                dataPlayerB.add(BarEntry(4f, typeOfRunsGraphTeamB.total3sPer.roundToWhole(), typeOfRunsGraphTeamB.total3sPer.roundToWhole().toInt().toString() + "% 3s"))
                dataPlayerB.add(BarEntry(5f, typeOfRunsGraphTeamB.total4sPer.roundToWhole(), typeOfRunsGraphTeamB.total4sPer.roundToWhole().toInt().toString() + "% 4s"))
                dataPlayerB.add(BarEntry(6f, typeOfRunsGraphTeamB.total6sPer.roundToWhole(), typeOfRunsGraphTeamB.total6sPer.roundToWhole().toInt().toString() + "% 6s"))

            } else {
                view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerB).text = getString(R.string.types_of_runs_compare_note, "0", bowlerFilter)

            }
        } else {
            view!!.findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).setPaintFlags(0)
        }
        // The axis formatter supplies the run-type names, and centred labels sit under each pair
        // of grouped bars; the chart then starts at x 1 to match the bars.
        view!!.findViewById<BarChart>(R.id.chartTypesOfRuns).xAxis.valueFormatter = RunsTypeAxisValueFormatter()
        view!!.findViewById<BarChart>(R.id.chartTypesOfRuns).xAxis.setCenterAxisLabels(true)
        populateBarChart(view!!.findViewById<BarChart>(R.id.chartTypesOfRuns), view!!.findViewById<SquaredImageView>(R.id.ivArrowTypesOfRuns), dataPlayerA, dataPlayerB, battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.color, 1f)

    }

    /**
     * Collects one option per bowling type from both players, skipping rows whose id or name is
     * empty, then sorts them with FilterModel's own ordering. Clearing first keeps reopening the
     * dialog from doubling the list. The aggregated "All Bowlers" row prepended by
     * setTypeOfRunsData also passes this check and is listed like the others.
     */
    fun buildBowlingTypeFilters() {
        if (filterModels == null) {
            filterModels = ArrayList()
        }
        filterModels?.clear()
        for (i in typesOfRunsDataPlayerA.orEmpty().indices) {
            if (typesOfRunsDataPlayerA!![i].bowlingTypeName.isNotEmpty() && typesOfRunsDataPlayerA!![i].bowlingTypeId.isNotEmpty())
                filterModels!!.add(FilterModel(typesOfRunsDataPlayerA!![i].bowlingTypeId, typesOfRunsDataPlayerA!![i].bowlingTypeName, false))
        }
        for (j in typesOfRunsDataPlayerB.orEmpty().indices) {
            if (typesOfRunsDataPlayerB!![j].bowlingTypeName.isNotEmpty() && typesOfRunsDataPlayerB!![j].bowlingTypeId.isNotEmpty()) {
                val model = FilterModel(typesOfRunsDataPlayerB!![j].bowlingTypeId, typesOfRunsDataPlayerB!![j].bowlingTypeName, false)
                // B's option is skipped when an equal one was already added from A, as judged by
                // FilterModel's equals, so a bowling type both players faced appears once.
                if (!filterModels!!.contains(model))
                    filterModels!!.add(model)
            }
        }
        filterModels!!.sort()
    }

    /**
     * Fills the legend row under one wheel; tapping a legend item redraws only that wheel with the
     * tapped shot type.
     */
    fun setupWagonWheelLegend(rawWagonWheel: View, wagonWheelData: List<WagonWheelDataItem>) {
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        val adapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, buildWagonWheelLegends())
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = adapter
        val legendRecycler = rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend)
        (legendRecycler.getTag(R.id.recycleWagonLegend) as? RecyclerView.OnItemTouchListener)?.let { legendRecycler.removeOnItemTouchListener(it) }
        val legendListener = object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = adapter.data[position]
                if (data is WagonWheelLegendsModel)
                    // The legend value is the run type as text ("7", "0", "1", "2", "4" or "6"
                    // from buildWagonWheelLegends); a null value falls back to -1, which draws all
                    // shots.
                    drawWagonWheel(if (data.value != null) Integer.parseInt(data.value) else -1, wagonWheelData, rawWagonWheel)
            }
        }
        legendRecycler.setTag(R.id.recycleWagonLegend, legendListener)
        legendRecycler.addOnItemTouchListener(legendListener)
    }

    /**
     * Draws one wheel in two stages: first the innings filter from inningNumber, then, when
     * runType is 0 or more, a shot-type filter that also shows a note with the number of shots
     * kept. A negative runType draws every shot of the selected innings and hides the note.
     */
    fun drawWagonWheel(runType: Int, wagonWheelData: List<WagonWheelDataItem>?, rawWagonWheel: View) {

        var wagonWheelData = wagonWheelData
        val tempData = ArrayList<WagonWheelDataItem>()
        // Keep only the shots of the selected inning; 0 means all innings
        if (inningNumber != 0) {
            // Only inning values 1 to 4 are matched, so an inningNumber outside that range leaves
            // an empty list and the wheel draws no shots.
            for (i in wagonWheelData!!.indices) {
                val WagonWheelDataItem = wagonWheelData[i]
                val inningNumber = WagonWheelDataItem.inning
                if (this.inningNumber == 1 && inningNumber != null && inningNumber == 1) {
                    tempData.add(WagonWheelDataItem)
                } else if (this.inningNumber == 2 && inningNumber != null && inningNumber == 2) {
                    tempData.add(WagonWheelDataItem)
                } else if (this.inningNumber == 3 && inningNumber != null && inningNumber == 3) {
                    tempData.add(WagonWheelDataItem)
                } else if (this.inningNumber == 4 && inningNumber != null && inningNumber == 4) {
                    tempData.add(WagonWheelDataItem)
                }
            }
            wagonWheelData = tempData
        }

        // runType: 7 = wickets, 0 = dot balls, 1 = singles, 2 = non-boundary runs above one, 4 = fours, 6 = sixes
        if (runType >= 0) {
            // Shots with no placement are skipped before the type test: both degrees and
            // percentage "0", or both empty.
            val tempData2 = ArrayList<WagonWheelDataItem>()
            for (i in wagonWheelData!!.indices) {
                val WagonWheelDataItem = wagonWheelData[i]
                if (WagonWheelDataItem.wagonDegrees!!.equals("0", true) && WagonWheelDataItem.wagonPercentage!!.equals("0", true)) {
                    continue
                }
                if (Utils.isEmptyString(WagonWheelDataItem.wagonDegrees) && Utils.isEmptyString(WagonWheelDataItem.wagonPercentage)) {
                    continue
                }
                // Each shot joins at most one type. Outs need isOut 1; dots need zero runs and
                // zero extras; 1s match when either runs or extras is 1; 4s and 6s also need
                // isBoundary 1; type 2 takes any non-boundary shot with more than one run or
                // extra, so a run of 3 falls under it.
                if (runType == 7 && WagonWheelDataItem.isOut == 1) {
                    tempData2.add(WagonWheelDataItem)
                } else if (runType == 0 && WagonWheelDataItem.run == 0 && WagonWheelDataItem.extraRun == 0) {
                    tempData2.add(WagonWheelDataItem)
                } else if (runType == 1 && (WagonWheelDataItem.run == 1 || WagonWheelDataItem.extraRun == 1)) {
                    tempData2.add(WagonWheelDataItem)
                } else if (runType == 4 && (WagonWheelDataItem.run == 4 || WagonWheelDataItem.extraRun == 4) && WagonWheelDataItem.isBoundary == 1) {
                    tempData2.add(WagonWheelDataItem)
                } else if (runType == 6 && (WagonWheelDataItem.run == 6 || WagonWheelDataItem.extraRun == 6) && WagonWheelDataItem.isBoundary == 1) {
                    tempData2.add(WagonWheelDataItem)
                } else if (runType == 2 && (WagonWheelDataItem.run!! > 1 || WagonWheelDataItem.extraRun!! > 1) && WagonWheelDataItem.isBoundary == 0) {
                    tempData2.add(WagonWheelDataItem)
                }
            }
            // Outs are drawn with percentage-by-runs turned off, while every other type and the
            // full view turn it on.
            if (runType == 7) {
                rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(false)
            } else {
                rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            }
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(tempData2)
            rawWagonWheel.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            // OR-ing the underline keeps the link's other paint flags in place.
            rawWagonWheel.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags = rawWagonWheel.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // For example, runType 4 with three matching shots shows the fours label, " : " and 3.
            rawWagonWheel.findViewById<TextView>(R.id.tvShotsCount).text = getRunType(runType) + " : " + tempData2.size
        } else {
            // The unfiltered branch also clears the count text and hides the note with its reset
            // link.
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(wagonWheelData!!)
            rawWagonWheel.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            rawWagonWheel.findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    fun showWagonWheel(rawWagonWheel: View, wagonWheelData: List<WagonWheelDataItem>?, cardWagonWheel: CardView) {
        // Data counts only if some item has a non-zero, non-empty degree or percentage
        if (wagonWheelData != null && wagonWheelData.isNotEmpty() && wagonWheelData.any {
                // An item counts as placed unless degrees and percentage are both "0", and only if
                // at least one of them is non-empty; one placed item is enough to show the wheel.
                !(it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true))
                        && (!Utils.isEmptyString(it.wagonDegrees) || !Utils.isEmptyString(it.wagonPercentage))
            }) {
            // The isAdded check keeps a callback that arrives after the fragment left its activity
            // from touching views or resources.
            if (isAdded) {
                cardWagonWheel.visibility = View.VISIBLE
                rawWagonWheel.findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                setupWagonWheelLegend(rawWagonWheel, wagonWheelData)
                drawWagonWheel(-1, wagonWheelData, rawWagonWheel)
                // The handler posts to the current thread's looper, so the wheel is drawn a second
                // time with all shots half a second later on the main thread.
                Handler().postDelayed({
                    runRawWagonWheel(wagonWheelData, rawWagonWheel)
                }, 500)

                // The reset link redraws with all shot types, clearing any legend selection.
                rawWagonWheel.findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener { v ->
                    onRawWagonWheelClicked(wagonWheelData, rawWagonWheel, v)
                }
            }
        } else {
            // Without placed data the empty view shows, the ground gets an empty list and is
            // cleared, and the legend and note are hidden; the player's card itself is left
            // visible.
            rawWagonWheel.findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(arrayListOf())
            rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            rawWagonWheel.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }
    }

    /**
     * Granularity 1 gives at most one label per whole x value, which matches the one-unit group
     * width set by populateBarChart.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    /**
     * The axis starts at 0 with at most eight labels (the count is not forced) and 15 percent of
     * empty space above the tallest bar.
     */
    fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = context!!.resources.getColor(R.color.color_72797f)
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    //Create Image and share
    fun shareCompareCard() {
        // The outer try covers building the bitmap and showing the sheet; on any failure the icons
        // are shown again, so the card is never left without its buttons.
        try {
            // isShareMode picks the two-wheel composite from createShareBitmap; every other card
            // uses getShareBitmap. Either builder can return null after catching its own error,
            // and the null is still passed on.
            var shareDialogFragment = ShareBottomSheetFragment.newInstance(
                if (isShareMode) createShareBitmap() else getShareBitmap()
            )

            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", helpText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Compare Insights")
            bundle.putString("extra_share_content_name", graphTitle)
            shareDialogFragment.arguments = bundle
            // The sheet is shown on the activity's fragment manager rather than
            // childFragmentManager, so it lives in the activity's fragment stack.
            shareDialogFragment.show(activity!!.supportFragmentManager, shareDialogFragment.tag)

            // Firebase Analytics event
            try {
                // Logging has its own try, so an analytics failure does not stop the icons from
                // being restored below.
                val firebaseHelper = FirebaseHelper.getInstance(activity)
                firebaseHelper.logEvent("player_insights_compare_card_action", "type", "batting",
                        "cardname", graphTitle, "actiontype", "share")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            setStatsIconsVisible(true)

        } catch (e: Exception) {
            e.printStackTrace()
            setStatsIconsVisible(true)
        }
    }

    /**
     * Runtime permissions exist from API 23 (M) on, so older devices share straight away; on newer
     * ones a granted permission also shares at once. Otherwise a custom explanation dialog
     * appears, and its buttons go to onPermissionDialogClick, which either asks the system or
     * cancels the share.
     */
    fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareCompareCard()
        } else if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareCompareCard()
        } else {
            Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok),
                    getString(R.string.not_now), View.OnClickListener { v -> onPermissionDialogClick(v) }, false)
        }
    }

    /**
     * Extends the card's help text in three steps: append " - A vs B", then the formatted link
     * text, then "#compare". For example, help text "H" for players P and Q becomes "H - P vs Q",
     * then the link text is added after a space, and the whole string ends with "#compare".
     */
    fun buildShareText() {
        helpText = String.format("%s - %s vs %s", helpText, playerInsights!!.name, opponentName)
        helpText = String.format("%s %s", helpText, getString(R.string.deep_link_common, "https://sports.example/player-insight/$matchTypeId/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")))
        helpText = String.format("%s#compare", helpText)
    }

    /**
     * Tints the icon orange for any index other than 0, including null, and white for 0, which is
     * the "All" option of each filter.
     */
    fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {
        if (selectedFilter != 0) {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        } else {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
        }
    }

    fun setupListeners() {
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener { v ->
            comparePlayersFromSelection(this, v)
        }
        // Item taps in the last-matches lists do nothing; a child click on the economy field shows
        // a short tooltip that hides itself after 2000 ms.
        requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when {
                    view!!.id == R.id.tvEconomy -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when {
                    view!!.id == R.id.tvEconomy -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }
        })

        //Chart
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setOnChartValueSelectedListener(
            object : OnChartValueSelectedListener {
                // Selecting a bar in one batting-position chart highlights the same x and data set
                // in the other two. Passing false means those highlights do not call their own
                // listeners, which would otherwise bounce the selection back and forth between the
                // charts.
                override fun onValueSelected(e: Entry, h: Highlight) {
                    requireView().findViewById<BarChart>(R.id.chartStrikeRate).highlightValue(h.x, h.dataSetIndex, false)
                    requireView().findViewById<BarChart>(R.id.chartTotalMatches).highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() {

                }
            })

        requireView().findViewById<BarChart>(R.id.chartTotalMatches).setOnChartValueSelectedListener(
            object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    requireView().findViewById<BarChart>(R.id.chartTotalRuns).highlightValue(h.x, h.dataSetIndex, false)
                    requireView().findViewById<BarChart>(R.id.chartStrikeRate).highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() {

                }
            })

        requireView().findViewById<BarChart>(R.id.chartStrikeRate).setOnChartValueSelectedListener(
            object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    requireView().findViewById<BarChart>(R.id.chartTotalRuns).highlightValue(h.x, h.dataSetIndex, false)
                    requireView().findViewById<BarChart>(R.id.chartTotalMatches).highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() {

                }
            })

        // Runs on every scroll change, and revealViewIfVisible keeps each chart's reveal to once
        // per arming; the listener is stored so onDestroyView can remove it.
        val scrollListener = ViewTreeObserver.OnScrollChangedListener {
            animateVisibleCharts(this)
        }
        scrollChangedListener = scrollListener
        requireView().findViewById<NestedScrollView>(R.id.focusAwareView).viewTreeObserver.addOnScrollChangedListener(scrollListener)

        //Batting stats
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingStats).setOnClickListener { v ->
            showBattingStatsInfo(this, v)
        }

        // The share, video, toggle and filter icons below all route to the per-card handlers
        // above, so a new card needs its own entry here as well as in setStatsIconsVisible.
        requireView().findViewById<SquaredImageView>(R.id.ivShareBattingStats).setOnClickListener { v ->
            shareBattingStatsCard()
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingStats).setOnClickListener { v ->
            playBattingStatsHelpVideo()
        }

        //Out Type
        requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType).setOnClickListener { v ->
            showOutTypeInfo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).setOnClickListener { v ->
            shareOutType(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutType).setOnClickListener { v ->
            openStatisticsVideo(this, v)
        }

        //Playing Style
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).setOnClickListener { v ->
            showPlayingStyleInfo(this, v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).setOnClickListener { v ->
            sharePlayingStyle(this, v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).setOnClickListener { v ->
            openPlayingStyleVideo(this, v)
        }

        requireView().findViewById<TextView>(R.id.tvPlayingStylePlayerAName).setOnClickListener { v ->
            togglePlayingStylePlayerA(this, v)
        }

        requireView().findViewById<TextView>(R.id.tvPlayingStylePlayerBName).setOnClickListener { v ->
            togglePlayingStylePlayerB(this, v)
        }

        //Current Form
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).setOnClickListener { v ->
            showCurrentFormInfo(this, v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).setOnClickListener { v ->
            shareCurrentForm(this, v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).setOnClickListener { v ->
            openCurrentFormVideo(this, v)
        }

        //Batting Position
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).setOnClickListener { v ->
            showBattingPositionInfo(this, v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).setOnClickListener { v ->
            shareBattingPosition(this, v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).setOnClickListener { v ->
            openBattingPositionVideo(this, v)
        }

        requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerAName).setOnClickListener { v ->
            toggleBattingPositionPlayerA(this, v)
        }

        requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerBName).setOnClickListener { v ->
            toggleBattingPositionPlayerB(this, v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).setOnClickListener { v ->
            onBattingPositionFilterClick(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingBadges).setOnClickListener { v ->
            onBattingBadgesInfoClick(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareBattingBadges).setOnClickListener { v ->
            onBattingBadgesShareClick(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingBadges).setOnClickListener { v ->
            onBattingBadgesVideoClick(v)
        }

        //Awards
        requireView().findViewById<SquaredImageView>(R.id.ivInfoAwards).setOnClickListener { v ->
            onAwardsInfoClick(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareAwards).setOnClickListener { v ->
            onAwardsShareClick(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoAwards).setOnClickListener { v ->
            onAwardsVideoClick(v)
        }

        //Type of Runs
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).setOnClickListener { v ->
            onTypesOfRunsInfoClick(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).setOnClickListener { v ->
            shareTypeOfRunsCard()
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).setOnClickListener { v ->
            playTypesOfRunsHelpVideo()
        }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).setOnClickListener { v ->
            openTypeOfRunsFilterDialog()
        }

        requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).setOnClickListener { v ->
            togglePlayerATypeOfRuns()
        }

        requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).setOnClickListener { v ->
            togglePlayerBTypeOfRuns()
        }

        //Out Between Runs
        requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenRuns).setOnClickListener { v ->
            showOutBetweenRunsInfo()
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenRuns).setOnClickListener { v ->
            shareOutBetweenRunsCard()
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetweenRuns).setOnClickListener { v ->
            playOutBetweenRunsHelpVideo()
        }

        requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerAName).setOnClickListener { v ->
            togglePlayerAOutBetweenRuns()
        }

        requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerBName).setOnClickListener { v ->
            togglePlayerBOutBetweenRuns()
        }

        //Out Between Balls
        requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls).setOnClickListener { v ->
            showOutBetweenBallsInfo()
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).setOnClickListener { v ->
            shareOutBetweenBalls(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetweenBalls).setOnClickListener { v ->
            playOutBetweenBallsVideo(v)
        }

        requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerAName).setOnClickListener { v ->
            toggleOutBetweenBallsPlayerA(v)
        }

        requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerBName).setOnClickListener { v ->
            toggleOutBetweenBallsPlayerB(v)
        }

        //Wagon Wheel
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).setOnClickListener { v ->
            shareWagonWheel(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).setOnClickListener { v ->
            playWagonWheelVideo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel).setOnClickListener { v ->
            showWagonWheelInfo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).setOnClickListener { v ->
            openWagonWheelFilter(v)
        }

        //Batsmen vs Bowling
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBatsmenVsBowling).setOnClickListener { v ->
            showBatsmenVsBowlingInfo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareBatsmenVsBowling).setOnClickListener { v ->
            shareBatsmenVsBowling(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBatsmenVsBowling).setOnClickListener { v ->
            playBatsmenVsBowlingVideo(v)
        }
    }

    /**
     * Takes the batting-position lists at the selected filter index from the parallel lists built
     * by buildInningsFilters. When both players have a list the axis titles return and the charts
     * are redrawn with both players shown; otherwise the three charts are cleared and the titles
     * hidden.
     */
    fun updateBattingPositionViews() {
        playingPositionDataA = battingPositionGraphsPlayerA!![selectedBattingPosition!!]
        playingPositionDataB = battingPositionGraphsPlayerB!![selectedBattingPosition!!]

        val manyRecordFount = playingPositionDataA != null && playingPositionDataB != null

        if (manyRecordFount){
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBattingPosition).visibility = View.VISIBLE
            setupPlayingPositionCharts(true, true)
        }else{
            requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
            requireView().findViewById<BarChart>(R.id.chartTotalMatches).clear()
            requireView().findViewById<BarChart>(R.id.chartStrikeRate).clear()

            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvBattingPosition).visibility = View.INVISIBLE
        }
    }

    /**
     * Converts density-independent pixels to pixels with the display metrics; for example, 16 dp
     * on a display with density 2.0 gives 32 px.
     */
    fun dipToPixels(dipValue: Float): Float {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
    }

    /**
     * Clears both selections, then finds each player's first row whose bowling type id equals the
     * chosen option's id, ignoring case, and redraws both players. A player without that bowling
     * type keeps a null row, which shows a "0" note and no bars.
     */
    fun updateTypesOfRunsGraphs() {

        selectedTypeOfRunsPlayerA = null
        selectedTypeOfRunsPlayerB = null

        // Pick each player's type-of-runs entry for the selected bowling type
        typesOfRunsDataPlayerA?.let { data ->
            for (index in data.indices) {
                // The index comes from the dialog opened over filterModels, which was rebuilt just
                // before the dialog opened, so both refer to the same list.
                if (filterModels!![selectedBowlingTypeIndex!!].id.equals(
                        data[index].bowlingTypeId,
                        true
                    )
                ) {
                    selectedTypeOfRunsPlayerA = data[index]
                    // bowlerFilter ends up as B's matched name when B matched and A's otherwise;
                    // if neither matched it keeps the previous value.
                    bowlerFilter = data[index].bowlingTypeName
                    break
                }
            }
        }

        typesOfRunsDataPlayerB?.let { data ->
            for (index in data.indices) {
                if (filterModels!![selectedBowlingTypeIndex!!].id.equals(
                        data[index].bowlingTypeId,
                        true
                    )
                ) {
                    selectedTypeOfRunsPlayerB = data[index]
                    bowlerFilter = data[index].bowlingTypeName
                    break
                }
            }
        }

        setupTypesOfRunsChart(selectedTypeOfRunsPlayerA, selectedTypeOfRunsPlayerB, true, true)
    }

    /**
     * Toggles between the insight cards and the empty view; the empty view shows the blank-state
     * image, the message and a "try again" button wired to comparePlayersFromSelection.
     */
    fun emptyViewVisibility(show: Boolean, msg: String) {
        if (!show) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.player_stats_blank_state)
            requireView().findViewById<TextView>(R.id.tvTitle).text = msg
            requireView().findViewById<Button>(R.id.btnAction).text = getText(R.string.try_again)
            requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        }
    }

    /**
     * Styles a playing-style line: values hidden, 2 px line in the player's colour, and 3 px black
     * circles at each point.
     */
    fun createLineDataSet(valuesTeam: ArrayList<Entry>, label: String, color: Int): LineDataSet {
        val lineDataSet = LineDataSet(valuesTeam, label)
        lineDataSet.setDrawValues(false)
        lineDataSet.color = color
        lineDataSet.setCircleColor(Color.BLACK)
        lineDataSet.lineWidth = 2f
        lineDataSet.circleRadius = 3f
        lineDataSet.setDrawCircles(true)
        return lineDataSet
    }

    /**
     * Adds up each player's out counts across all out-type rows and returns the single largest
     * count seen for either player; for example, rows (A 3, B 5) and (A 7, B 2) give totals 10 and
     * 7 and return 7. The caller hands that value to the adapter as its maximum.
     */
    fun updateOutTypeTotals(): Float{
        val totalRecord = battingComparison!!.outTypeGraphData!!.data!!.size
        var maxValue = 0f
        var totalTeamACount = 0
        var totalTeamBCount = 0
        for (index in 0 until totalRecord) {
            totalTeamACount += battingComparison!!.outTypeGraphData!!.data!![index]?.totalCountPlayerA!!
            totalTeamBCount += battingComparison!!.outTypeGraphData!!.data!![index]?.totalCountPlayerB!!
            if (battingComparison!!.outTypeGraphData!!.data!![index]?.totalCountPlayerA!! > maxValue) {
                maxValue = battingComparison!!.outTypeGraphData!!.data!![index]?.totalCountPlayerA!!.toFloat()
            }
            if (battingComparison!!.outTypeGraphData!!.data!![index]?.totalCountPlayerB!! > maxValue) {
                maxValue = battingComparison!!.outTypeGraphData!!.data!![index]?.totalCountPlayerB!!.toFloat()
            }
        }
        requireView().findViewById<TextView>(R.id.tvOutTypePlayerATotal).text = "Total: $totalTeamACount"
        requireView().findViewById<TextView>(R.id.tvOutTypePlayerBTotal).text = "Total: $totalTeamBCount"
        return maxValue
    }

    /**
     * Builds a centred text paint, so a drawText x of width/2 places the text's middle at the
     * centre; the typeface is loaded from assets on each call.
     */
    fun getPaint(color:Int, fontSize:Float, typefaceName:String):Paint{
        val typeface = Typeface.createFromAsset(activity!!.assets,
            typefaceName)
        val mPaint = Paint()
        mPaint.color = ContextCompat.getColor(activity!!, color)
        mPaint.textAlign = Paint.Align.CENTER
        mPaint.typeface = typeface
        mPaint.textSize = fontSize
        return mPaint
    }

    /**
     * Maps the wagon-wheel run types to their labels; any other value returns an empty string.
     */
    fun getRunType(run: Int):String{
        var label = ""
        when (run) {
            0 -> {
                label = getString(R.string.zeores)
            }
            1 -> {
                label = getString(R.string.singles)
            }
            2 -> {
                label = getString(R.string._2s)
            }
            4 -> {
                label = getString(R.string.fours_label)
            }
            6 -> {
                label = getString(R.string.sixes)
            }
            7 -> {
                label = getString(R.string.outs)
            }
        }
        return label
    }

    /**
     * Draws shareView into a bitmap and stacks it on a background with the logo at the top, a dark
     * header reading "A vs B", and a footer with the website text. A view not yet laid out has
     * width or height 0, which makes createBitmap throw; the catch then shows the icons again and
     * returns null.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            val viewShare = shareView
            val viewShareBitmap = Bitmap.createBitmap(viewShare.width, viewShare.height, Bitmap.Config.ARGB_8888)
            val viewShareCanvas = Canvas(viewShareBitmap)
            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            viewShare.draw(viewShareCanvas)

            //Create website name bitmap
            val footerBitmap = Bitmap.createBitmap(viewShareCanvas.width, 80, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footerBitmap)
            val mPaint = getPaint(R.color.white,40f, getString(R.string.font_sourcesans_pro_regular))
            // The website text is centred horizontally, with its baseline 30 px down inside an 80
            // px transparent band.
            footerCanvas.drawText(getString(R.string.website_link), (footerCanvas.width / 2).toFloat(), 30f, mPaint)

            //Create header bitmap
            val headerBitmap = Bitmap.createBitmap(viewShareCanvas.width, 120, Bitmap.Config.ARGB_8888)
            // The header takes its text size from the batting-position title so it matches the
            // card titles, and its text baseline is 70 px down in a 120 px dark band.
            val headerCanvas = Canvas(headerBitmap)

            headerCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val titleText = requireView().findViewById<TextView>(R.id.tvBattingPosition).textSize
            val mPaintHeaderTitle = getPaint(R.color.white,titleText, getString(R.string.font_sourcesans_pro_semibold))
            headerCanvas.drawText("${playerInsights!!.name} vs $opponentName", (footerCanvas.width / 2).toFloat(), 70f, mPaintHeaderTitle)

            //Combine all into one bitmap
            val mergedImages = Bitmap.createBitmap(viewShareBitmap.width, viewShareBitmap.height+headerBitmap.height+logoBitmap.height+footerBitmap.height, Bitmap.Config.ARGB_8888)
            // The height adds up the four parts; for example, a 600 px card with a 100 px logo
            // gives 600 + 120 + 100 + 80 = 900 px, at the card's width.
            val mergeCanvas = Canvas(mergedImages)
            // The whole image is filled first, so the transparent footer band shows this colour
            // behind the website text.
            mergeCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            mergeCanvas.drawBitmap(logoBitmap, (viewShareBitmap.width / 2 - logoBitmap.width / 2).toFloat(), 10f, null)
            mergeCanvas.drawBitmap(headerBitmap, 0f, (logoBitmap.height + 25).toFloat(), null)
            mergeCanvas.drawBitmap(viewShareBitmap, 0f, (headerBitmap.height + logoBitmap.height + 10).toFloat(), null)
            mergeCanvas.drawBitmap(footerBitmap, 0f, (headerBitmap.height + logoBitmap.height + viewShareBitmap.height + 25).toFloat(), null)

            return mergedImages
        }catch (e: Exception){
            e.printStackTrace()
            setStatsIconsVisible(true)
        }
        return null
    }

    /**
     * Fetches each player's results against bowling types, using the same filters as the main
     * request. It is started from animateVisibleCharts when that section is first fully visible;
     * an error hides the whole card, and a player with no rows has their sub-card hidden.
     */
    fun loadBattingComparison() {
        val callObj = NorviRex.apiClient.getPlayerBattingComparisonPerformanceAgainstBowlingType(
            Utils.udid(activity), NorviRex.getApp().accessToken,
            matchTypeId ?: -1, player?.pkPlayerId ?: -1, battingPositionFilterValue, tournamentId,
            ballType, matchInning, groundId, ballTypeFilter, fromDate, opponentTeamId, battingStatsFilterValue, ballType2
        )
        val callbackAdapter = object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The view may be gone by the time the callback runs, so the callback stops here
                // rather than calling requireView.
                if (!isAdded) {
                    return
                }

                if (error != null) {
                    Logger.d("err $error")
                    requireView().findViewById<CardView>(R.id.cardBatsmenVsBowling).visibility = View.GONE
                    return
                }
                gson = Gson()
                // The response data is treated as a JSON object and mapped onto the model by Gson
                // through its string form.
                val responseObj = response?.data as JsonObject
                Logger.d("getBallWiseBoundaryPastMatchBowling $responseObj")
                ballWiseBoundaryMatchData =
                    gson?.fromJson(responseObj.toString(), BallWiseBoundaryMatchModel::class.java)

                requireView().findViewById<TextView>(R.id.tvBatsmenVsBowlingTitle).text =
                    ballWiseBoundaryMatchData?.graphConfig?.name
                // The section was set INVISIBLE by resetCharts; it is shown here once data has
                // arrived.
                requireView().findViewById<LinearLayout>(R.id.lnrBatsmenVsBowling).visibility = View.VISIBLE
                logCardLoad(requireView().findViewById<TextView>(R.id.tvBatsmenVsBowlingTitle))

                if (ballWiseBoundaryMatchData?.graphData?.playerAData.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardPlayerABatsmenVsBowling).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvBatsmenVsBowlingPlayerAName).text =
                        playerADetails?.name
                    requireView().findViewById<CardView>(R.id.cardPlayerABatsmenVsBowling).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclePlayerABatsmenVsBowling).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclePlayerABatsmenVsBowling)
                        .isNestedScrollingEnabled = false
                    // The mode constant picks the adapter's batting-comparison layout; the list is
                    // copied with toMutableList, so the adapter's list is separate from the
                    // model's.
                    val mAdapter = PerformanceAgainstBowlingTypeAdapterKt(
                        R.layout.raw_performance_against_bowling_type,
                        ballWiseBoundaryMatchData?.graphData?.playerAData?.toMutableList(),
                        PerformanceAgainstBowlingTypeAdapterKt.BATTING_COMPARE_BATSMEN_VS_BOWLER
                    )
                    requireView().findViewById<RecyclerView>(R.id.recyclePlayerABatsmenVsBowling).adapter = mAdapter
                }

                if (ballWiseBoundaryMatchData?.graphData?.playerBData.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardPlayerBBatsmenVsBowling).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvBatsmenVsBowlingPlayerBName).text =
                        playerBDetails?.name
                    requireView().findViewById<CardView>(R.id.cardPlayerBBatsmenVsBowling).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclePlayerBBatsmenVsBowling).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclePlayerBBatsmenVsBowling)
                        .isNestedScrollingEnabled = false
                    val mAdapter = PerformanceAgainstBowlingTypeAdapterKt(
                        R.layout.raw_performance_against_bowling_type,
                        ballWiseBoundaryMatchData?.graphData?.playerBData?.toMutableList(),
                        PerformanceAgainstBowlingTypeAdapterKt.BATTING_COMPARE_BATSMEN_VS_BOWLER
                    )
                    requireView().findViewById<RecyclerView>(R.id.recyclePlayerBBatsmenVsBowling).adapter = mAdapter
                }
            }
        }
        ApiCallManager.enqueue("getPlayerBattingComparisonPerformanceAgainstBowlingType", callObj, callbackAdapter)
    }

    /**
     * Legend entries in display order; each value is the runType that drawWagonWheel filters on,
     * and each entry also carries two colour strings.
     */
    fun buildWagonWheelLegends(): MutableList<WagonWheelLegendsModel> {
        val legendItemList = ArrayList<WagonWheelLegendsModel>()
        legendItemList.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        legendItemList.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        legendItemList.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        legendItemList.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        legendItemList.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        legendItemList.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return legendItemList
    }

    // Builds the share image: logo, player names, the comparison view, the wagon wheel and the website link
    fun createShareBitmap(): Bitmap? {
        // Share mode is cleared first, so the next share of any other card goes back to the
        // single-card image even if this capture throws.
        isShareMode = false
        return try {
            // shareView holds player A's wheel ground here, because shareWagonWheel set it just
            // before.
            val returnBm = Bitmap.createBitmap(
                shareView.width,
                shareView.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(returnBm)
            shareView.draw(canvas)
            // wagon wheel bitmap
            val wagonWheelPlayerABm = Bitmap.createBitmap(
                requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                    .findViewById<WagonWheelImageView>(R.id.ivGround).width,
                requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                    .findViewById<WagonWheelImageView>(R.id.ivGround).height, Bitmap.Config.ARGB_8888
            )
            // The second wheel is drawn from the rawWagonWheelPlayerB row, so the image shows both
            // players' wheels.
            val canvasWagonWheelPlayerA = Canvas(wagonWheelPlayerABm)
            requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                .findViewById<WagonWheelImageView>(R.id.ivGround).draw(canvasWagonWheelPlayerA)

            val norviRexLogoBitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo_white
            )

            // website bitmap
            val website_bm = Bitmap.createBitmap(
                returnBm.width, 80,
                Bitmap.Config.ARGB_8888
            )
            // The website band is the same 80 px transparent strip with centred text as in
            // getShareBitmap.
            val website_canvas = Canvas(website_bm)
            val website_paint =
                getPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            website_canvas.drawText(
                getString(R.string.website_link), (website_canvas.getWidth() / 2).toFloat(), 30f,
                website_paint
            )

            // playerA name bitmap
            val wagonWheelPlayerA_bm = Bitmap.createBitmap(
                returnBm.width, 120,
                Bitmap.Config.ARGB_8888
            )
            // Each name band is 120 px of the dark colour, with the wheel title's text (name plus
            // batting hand) centred on a baseline 70 px down.
            val wagonWheelPlayerA_canvas = Canvas(wagonWheelPlayerA_bm)
            wagonWheelPlayerA_canvas.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_gray
                )
            )
            val textSize = requireView().findViewById<TextView>(R.id.tvBattingPosition).textSize
            val wagonWheelPlayerA_paint =
                getPaint(R.color.white, textSize, getString(R.string.font_sourcesans_pro_semibold))
            wagonWheelPlayerA_canvas.drawText(
                requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerA).text.toString(),
                (website_canvas.getWidth() / 2).toFloat(), 70f,
                wagonWheelPlayerA_paint
            )

            // playerB name bitmap
            val wagonWheelPlayerB_bm = Bitmap.createBitmap(
                returnBm.width, 120,
                Bitmap.Config.ARGB_8888
            )
            // Player B's band reuses player A's paint, so both names share one size and font.
            val wagonWheelPlayerB_canvas = Canvas(wagonWheelPlayerB_bm)
            wagonWheelPlayerB_canvas.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_gray
                )
            )
            wagonWheelPlayerB_canvas.drawText(
                requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerB).text.toString(),
                (website_canvas.getWidth() / 2).toFloat(),
                70f,
                wagonWheelPlayerA_paint
            )

            val combined = Bitmap.createBitmap(
                returnBm.width, norviRexLogoBitmap.height + website_bm.height +
                        returnBm.height + wagonWheelPlayerB_bm.height + wagonWheelPlayerABm.height + wagonWheelPlayerA_bm.height + 25,
                Bitmap.Config.ARGB_8888
            )
            // From the top, the layers are the logo, A's name band, A's wheel, B's name band, B's
            // wheel and the website band, each placed at an offset built from the heights of the
            // layers above it plus a small gap.
            val canvasCombined = Canvas(combined)

            // Fill combined canvas with the background color
            canvasCombined.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            canvasCombined.drawBitmap(
                norviRexLogoBitmap,
                (returnBm.width / 2 - norviRexLogoBitmap.width / 2).toFloat(),
                10f, null
            )  //logo
            canvasCombined.drawBitmap(
                website_bm,
                0f,
                (60 + norviRexLogoBitmap.height + wagonWheelPlayerA_bm.height + returnBm.height + wagonWheelPlayerB_bm.height + wagonWheelPlayerABm.height).toFloat(),
                null
            ) // website Urls
            canvasCombined.drawBitmap(
                wagonWheelPlayerA_bm,
                0f,
                (25 + norviRexLogoBitmap.height).toFloat(),
                null
            ) //player A name
            canvasCombined.drawBitmap(
                returnBm,
                0f,
                (35 + norviRexLogoBitmap.height + wagonWheelPlayerA_bm.height).toFloat(),
                null
            ) //title bitmap
            canvasCombined.drawBitmap(
                wagonWheelPlayerB_bm,
                0f,
                (40 + norviRexLogoBitmap.height + wagonWheelPlayerA_bm.height + returnBm.height).toFloat(),
                null
            ) //player b name
            canvasCombined.drawBitmap(
                wagonWheelPlayerABm, 0f,
                (50 + norviRexLogoBitmap.height + wagonWheelPlayerA_bm.height + returnBm.height + wagonWheelPlayerB_bm.height).toFloat(),
                null
            ) // wagon wheel
            combined
        } catch (e: Exception) {
            e.printStackTrace()
            setStatsIconsVisible(true)
            null
        }
    }

    /**
     * Prepares a bar chart for fixed-scale display: no zoom, pinch or double-tap, one full-bar
     * highlight per tap with a marker, a single left axis and no legend.
     */
    fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.isScaleEnabled = false
        chart.isDoubleTapToZoomEnabled = false
        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)

        val leftAxis = chart.getAxisLeft()
        styleYAxis(leftAxis)

        chart.getAxisRight().setEnabled(false)
        chart.getLegend().setEnabled(false)
        chart.setExtraBottomOffset(5f)

        // Tag 1 and INVISIBLE arm the chart, so revealViewIfVisible shows and animates it the
        // first time it is fully on screen.
        chart.setTag(1)
        chart.setVisibility(View.INVISIBLE)
        setNoChartMassage(chart)
    }

    private var overs: String? = null

    private var year: String? = null

    fun setupRecyclerViews() {
        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE

        // Font
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))

        // Everything that holds data is hidden until a response arrives. The typeface set above is
        // read by the axis, legend, tooltip and no-data styling, so onViewCreated runs this before
        // the chart setup.
        var rvStats = requireView().findViewById<RecyclerView>(R.id.rvBattingStats)
        rvStats.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBattingStats).isNestedScrollingEnabled = false

        rvStats = requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches)
        rvStats.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

        rvStats = requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches)
        rvStats.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).isNestedScrollingEnabled = false


        rvStats = requireView().findViewById<RecyclerView>(R.id.rvAwards)
        // Awards lay out three per row, while badges scroll horizontally in one row.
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

    /**
     * Like setupBarChart, but dragging stays on so the worm line can be panned; scaling stays off.
     */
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

        chart.tag =1
        chart.visibility=View.INVISIBLE

        setNoChartMassage(chart)
    }

    /**
     * Logs a card action with the card title's current text as the card name; a logging failure is
     * printed and ignored.
     */
    fun logCardAction(tvName: com.norvirex.android.view.TextView, action: String?) {
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent(
                    "player_insights_compare_card_action", "type", "batting", "cardname",
                    tvName.text.toString(), "actiontype", action
                )
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Logs a card's first load; the "playerid" value is matchTypeId, which holds player A's id.
     */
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

    /**
     * Routes the dialog result by filter key. The batting-position index selects new position
     * lists, the bowling-type index selects new type-of-runs rows, and the innings index becomes
     * inningNumber and redraws both wheels.
     */
    override fun onApplyFilter(value: Int?, type: String?) {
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
            // A null index throws here for the wagon-wheel filter, while the other two filters
            // store a null index as given.
            inningNumber = value!!

            // Only wheels with data are redrawn, always with all shot types, so a legend selection
            // is dropped when the innings changes.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_batting_comparison, container, false)
    }

    /**
     * Removes the listener stored by setupListeners and clears the field so the destroyed view is
     * not referenced after this point.
     */
    override fun onDestroyView() {
        scrollChangedListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it)
        }
        scrollChangedListener = null
        super.onDestroyView()
    }

    /**
     * Rather than reading grantResults, it asks the system again whether the permission is now
     * granted. On refusal it ends share mode, shows the icons again and shows an error bar.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                shareCompareCard()
            } else {
                isShareMode = false
                setStatsIconsVisible(true)
                activity?.let {
                    showBottomErrorBar(it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    /**
     * The names must match the ones passed to ApiCallManager.enqueue; cancelling here keeps
     * responses for a stopped screen from arriving.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("get_player_compare_batting_insights")
        ApiCallManager.cancelCall("getPlayerBattingComparisonPerformanceAgainstBowlingType")
    }

    /**
     * Restores the info icon's gray image and forgets the anchor once its tooltip closes.
     */
    override fun onTooltipHidden(tooltipView: Tooltip.TooltipView?) {
        anchorView?.let {
            it.setImageResource(R.drawable.help_gray_18)
            anchorView = null
        }
    }

    /**
     * Shows the info icon in green while its tooltip is open.
     */
    override fun onTooltipShown(tooltipView: Tooltip.TooltipView?) {
        anchorView?.let {
            it.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    /**
     * Order matters: setupRecyclerViews loads the typeface the chart styling reads, the charts are
     * styled and armed, and only then are listeners attached to them.
     */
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

    /**
     * Rearms every chart and list for a new load: tag 1 plus INVISIBLE makes each reveal and
     * animate again on scroll, and the bowling-type section is hidden but its card made visible
     * again so a new request can fill it.
     */
    fun resetCharts() {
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

        //Out between balls
        requireView().findViewById<BarChart>(R.id.chartOutBetweenBalls).visibility =
            View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartOutBetweenBalls).tag = 1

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

        // All three filters go back to index 0 ("All"), and their icons are tinted white to match.
        selectedBattingPosition = 0
        selectedBowlingTypeIndex = 0
        inningNumber = 0

        checkIsFilterApplied(requireView().findViewById(R.id.ivFilterBattingPosition), selectedBattingPosition)
        checkIsFilterApplied(requireView().findViewById(R.id.ivFilterTypeOfRuns), selectedBowlingTypeIndex)
        checkIsFilterApplied(requireView().findViewById(R.id.ivFilterWagonWheel), inningNumber)
    }

    // Shows a view still tagged as hidden (tag 1) once it is fully on screen
    fun revealViewIfVisible(chart: View?): Boolean{
        // A view that was never armed has a null tag and is never revealed here;
        // getLocalVisibleRect returns false when no part of the view is on screen.
        chart?.let {
            val scrollBounds = Rect()
            if (it.getLocalVisibleRect(scrollBounds) && it.tag != null) {
                // Only a fully visible view is revealed: a 400 px chart with 250 px in view stays
                // hidden until the next scroll brings all 400 px into view.
                if (it.tag as Int == 1 && scrollBounds.height() >= it.height) {
                    it.tag = 0
                    it.visibility = View.VISIBLE
                    return true
                }
            }
        }

        return false
    }

    /**
     * Draws two grouped data sets, A and B, on one bar chart. Both are added even when one is
     * empty, and the chart is left cleared when both are empty.
     */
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

        if (yVals1.size > 0 || yVals2.size > 0) {

            val set1 = BarDataSet(yVals1, playerInsights!!.name)
            val set2 = BarDataSet(yVals2, player!!.name)
            set1.setDrawIcons(true)
            set2.setDrawIcons(true)

            set1.setDrawValues(false)
            set2.setDrawValues(false)

            val data = BarData()
            // A bar width of 0.40 with bar space 0.03 and group space 0.14 makes each group 2 ×
            // (0.40 + 0.03) + 0.14 = 1.00 x unit wide, so each category takes exactly one unit.
            data.barWidth = 0.40f

            if (color?.isNotEmpty() == true) {
                // The first configured colour goes to player A and the second to B; without a
                // colour list the library's default colours stay.
                set1.color = Color.parseColor(color[0])
                set2.color = Color.parseColor(color[1])
            }
            data.addDataSet(set1)
            data.addDataSet(set2)

            mPChart.data = data
            mPChart.barData.barWidth = 0.40f
            mPChart.xAxis.axisMinimum = xAxisMinimum

            if (data.dataSets.size > 1) {
                // The axis end is one unit per category after the start; for example, 7 categories
                // starting at 1 end at 8. groupBars then sets each bar's x by its list index, so
                // bars are placed by position in the list, not by the x they were created with.
                mPChart.xAxis.axisMaximum = (mPChart.barData.getGroupWidth(0.14f, 0.03f) * (if (yVals1.size > yVals2.size) yVals1.size else yVals2.size)) + xAxisMinimum
                mPChart.groupBars(xAxisMinimum, 0.14f, 0.03f)
            }

            //Show 6 bars
            mPChart.setVisibleXRangeMaximum(6.5f)
            // Between 6 and 6.5 units are in view at once, so about six groups show and the rest
            // scroll sideways.
            mPChart.setVisibleXRangeMinimum(6.0f)
            mPChart.invalidate()
            mPChart.animateXY(1500, 1500)

            // The arrow that hints at horizontal scrolling shows only when either player has more
            // than six bars.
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
        // Logs each call at error level with the tag "setData".
        Logger.e("setData", "call")

        // Every filter is stored for both requests; teamId goes to battingPositionFilterValue,
        // otherFilter to battingStatsFilterValue and pitchTypes to ballType2.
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
        this.playerADetails = playerInsight
        this.playerBDetails = player
        // Player A's id is kept in matchTypeId, which then serves as player A's id everywhere in
        // the fragment; a null player A or B throws here.
        matchTypeId = playerInsight!!.playerId

        opponentName = player!!.name!!
        // Charts are rearmed before the request, so the new data reveals and animates as the user
        // scrolls; the view must already exist, since resetCharts uses requireView.
        resetCharts()

        loadBattingComparison(matchTypeId!!, player.pkPlayerId)
        //Header details
        requireView().findViewById<TextView>(R.id.tvStatsPlayerA).text = playerInsight.name
        requireView().findViewById<TextView>(R.id.tvStatsPlayerB).text = player.name
        requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarAName).text = playerInsight.name
        requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarBName).text = player.name

    }

    /**
     * Styles the library's "no data" info text to 16 dp in the axis text colour and the loaded
     * typeface.
     */
    fun setNoChartMassage(chart: Chart<*>){
        val paint = chart.getPaint(Chart.PAINT_INFO)
        paint.textSize = dipToPixels(16f)
        paint.color = requireContext().resources.getColor(R.color.color_72797f)
        paint.typeface = typeface
    }

    /**
     * Builds the "All Bowlers" view of the types-of-runs card by adding every row of each player
     * into one aggregate row, putting it at index 0 of that player's list, and drawing both
     * aggregates. The view is reached here through synthetic view properties rather than
     * requireView.
     */
    fun setTypeOfRunsData() {
        bowlerFilter = "All Bowlers"
        chartTypesOfRuns.setDrawMarkers(true)
        val mv = WormMarkerView(context)
        mv.chartView = chartTypesOfRuns

        chartTypesOfRuns.marker = mv

        // Prepend an "All Bowlers" entry that sums the figures against every bowler
        selectedTypeOfRunsPlayerA = null
        // Both the null and empty cases skip the aggregate, so a player with no rows stays null
        // and the chart shows a "0" note for them.
        if (!typesOfRunsDataPlayerA.isNullOrEmpty()) {
            selectedTypeOfRunsPlayerA = BatsmanTypeOfRunsGraph("-1", "All Bowlers", "All", 0, 0, 0, 0, 0, 0, 0, 0)

            // The new row starts with zero counts, and each count is added up over every bowling
            // type; for example, 20 dot balls of 50 balls in one row and 10 of 30 in another give
            // 30 of 80.
            for (i in 0 until typesOfRunsDataPlayerA!!.size) {
                selectedTypeOfRunsPlayerA!!.dotBalls += typesOfRunsDataPlayerA!![i].dotBalls
                selectedTypeOfRunsPlayerA!!.total1s += typesOfRunsDataPlayerA!![i].total1s
                selectedTypeOfRunsPlayerA!!.total2s += typesOfRunsDataPlayerA!![i].total2s
                selectedTypeOfRunsPlayerA!!.total3s += typesOfRunsDataPlayerA!![i].total3s
                selectedTypeOfRunsPlayerA!!.total4s += typesOfRunsDataPlayerA!![i].total4s
                selectedTypeOfRunsPlayerA!!.total6s += typesOfRunsDataPlayerA!![i].total6s
                selectedTypeOfRunsPlayerA!!.totalRuns += typesOfRunsDataPlayerA!![i].totalRuns
                selectedTypeOfRunsPlayerA!!.totalBalls += typesOfRunsDataPlayerA!![i].totalBalls
            }

            // Dot balls as a share of balls faced; boundaries and runs as a share of total runs
            selectedTypeOfRunsPlayerA!!.dotBallsPer = if (selectedTypeOfRunsPlayerA!!.dotBalls != 0)
                // Dot balls are a share of balls faced; for example, 30 dots in 80 balls give
                // 37.5. A zero count gives 0f before dividing, which also avoids 0/0 when there
                // were no balls.
                selectedTypeOfRunsPlayerA!!.dotBalls.toFloat() / selectedTypeOfRunsPlayerA!!.totalBalls * 100f
            else
                0f
            // Run shares are measured against total runs; for example, 10 singles, 5 twos, 3 fours
            // and 1 six make 38 runs, so 1s give 10/38 × 100 ≈ 26.3, 2s give 10/38 ≈ 26.3, 4s give
            // 12/38 ≈ 31.6 and 6s give 6/38 ≈ 15.8.
            selectedTypeOfRunsPlayerA!!.total1sPer = if (selectedTypeOfRunsPlayerA!!.total1s != 0)
                selectedTypeOfRunsPlayerA!!.total1s.toFloat() / selectedTypeOfRunsPlayerA!!.totalRuns * 100f
            else
                0f
            selectedTypeOfRunsPlayerA!!.total2sPer = if (selectedTypeOfRunsPlayerA!!.total2s != 0)
                // Each count is multiplied by its run value, so the share means runs scored from
                // that shot type, not the number of shots.
                selectedTypeOfRunsPlayerA!!.total2s.toFloat() * 2 / selectedTypeOfRunsPlayerA!!.totalRuns * 100f
            else
                0f
            selectedTypeOfRunsPlayerA!!.total3sPer = if (selectedTypeOfRunsPlayerA!!.total3s != 0)
                selectedTypeOfRunsPlayerA!!.total3s.toFloat() * 3 / selectedTypeOfRunsPlayerA!!.totalRuns * 100f
            else
                0f
            selectedTypeOfRunsPlayerA!!.total4sPer = if (selectedTypeOfRunsPlayerA!!.total4s != 0)
                selectedTypeOfRunsPlayerA!!.total4s.toFloat() * 4 / selectedTypeOfRunsPlayerA!!.totalRuns * 100f
            else
                0f
            selectedTypeOfRunsPlayerA!!.total6sPer = if (selectedTypeOfRunsPlayerA!!.total6s != 0)
                selectedTypeOfRunsPlayerA!!.total6s.toFloat() * 6 / selectedTypeOfRunsPlayerA!!.totalRuns * 100f
            else
                0f
            // The list is a copy made with toMutableList in the response handler, so the aggregate
            // is added once per load and the parsed model is left unchanged.
            typesOfRunsDataPlayerA!!.add(0, selectedTypeOfRunsPlayerA!!)
        }

        selectedTypeOfRunsPlayerB = null
        if (!typesOfRunsDataPlayerB.isNullOrEmpty()) {
            selectedTypeOfRunsPlayerB = BatsmanTypeOfRunsGraph("-1", "All Bowlers", "All", 0, 0, 0, 0, 0, 0, 0, 0)

            for (i in 0 until typesOfRunsDataPlayerB!!.size) {
                selectedTypeOfRunsPlayerB!!.dotBalls += typesOfRunsDataPlayerB!![i].dotBalls
                selectedTypeOfRunsPlayerB!!.total1s += typesOfRunsDataPlayerB!![i].total1s
                selectedTypeOfRunsPlayerB!!.total2s += typesOfRunsDataPlayerB!![i].total2s
                selectedTypeOfRunsPlayerB!!.total3s += typesOfRunsDataPlayerB!![i].total3s
                selectedTypeOfRunsPlayerB!!.total4s += typesOfRunsDataPlayerB!![i].total4s
                selectedTypeOfRunsPlayerB!!.total6s += typesOfRunsDataPlayerB!![i].total6s
                selectedTypeOfRunsPlayerB!!.totalRuns += typesOfRunsDataPlayerB!![i].totalRuns
                selectedTypeOfRunsPlayerB!!.totalBalls += typesOfRunsDataPlayerB!![i].totalBalls
            }

            // Player B gets the same aggregate and the same guarded percentages as player A above.
            selectedTypeOfRunsPlayerB!!.dotBallsPer =
                if (selectedTypeOfRunsPlayerB!!.dotBalls != 0)
                    selectedTypeOfRunsPlayerB!!.dotBalls.toFloat() / selectedTypeOfRunsPlayerB!!.totalBalls * 100f
                else
                    0f
            selectedTypeOfRunsPlayerB!!.total1sPer =
                if (selectedTypeOfRunsPlayerB!!.total1s != 0)
                    selectedTypeOfRunsPlayerB!!.total1s.toFloat() / selectedTypeOfRunsPlayerB!!.totalRuns * 100f
                else
                    0f
            selectedTypeOfRunsPlayerB!!.total2sPer =
                if (selectedTypeOfRunsPlayerB!!.total2s != 0)
                    selectedTypeOfRunsPlayerB!!.total2s.toFloat() * 2 / selectedTypeOfRunsPlayerB!!.totalRuns * 100f
                else
                    0f
            selectedTypeOfRunsPlayerB!!.total3sPer =
                if (selectedTypeOfRunsPlayerB!!.total3s != 0)
                    selectedTypeOfRunsPlayerB!!.total3s.toFloat() * 3 / selectedTypeOfRunsPlayerB!!.totalRuns * 100f
                else
                    0f
            selectedTypeOfRunsPlayerB!!.total4sPer =
                if (selectedTypeOfRunsPlayerB!!.total4s != 0)
                    selectedTypeOfRunsPlayerB!!.total4s.toFloat() * 4 / selectedTypeOfRunsPlayerB!!.totalRuns * 100f
                else
                    0f
            selectedTypeOfRunsPlayerB!!.total6sPer =
                if (selectedTypeOfRunsPlayerB!!.total6s != 0)
                    selectedTypeOfRunsPlayerB!!.total6s.toFloat() * 6 / selectedTypeOfRunsPlayerB!!.totalRuns * 100f
                else
                    0f
            typesOfRunsDataPlayerB!!.add(0, selectedTypeOfRunsPlayerB!!)
        }

        // The filter icon stays available when either player has rows and becomes invisible,
        // keeping its space, when neither does.
        if (!typesOfRunsDataPlayerA.isNullOrEmpty()) {
            ivFilterTypeOfRuns.visibility = View.VISIBLE
        } else if (!typesOfRunsDataPlayerB.isNullOrEmpty()) {
            ivFilterTypeOfRuns.visibility = View.VISIBLE
        } else {
            ivFilterTypeOfRuns.visibility = View.INVISIBLE
        }

        // Both aggregates are drawn with both players shown, then the axis formatter is set again
        // on the same chart.
        setupTypesOfRunsChart(selectedTypeOfRunsPlayerA, selectedTypeOfRunsPlayerB, true, true)
        chartTypesOfRuns.xAxis.valueFormatter = RunsTypeAxisValueFormatter()
    }

    /**
     * The anchor is recorded before the text check so the tooltip callbacks can tint it, and empty
     * or null text returns with nothing shown. The tooltip sits below the view, closes on any
     * touch and uses the auto-hide time given.
     */
    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        if (view is SquaredImageView) {
            anchorView = view
        }

        if (msg.isNullOrEmpty()) {
            return
        }
        val tooltip = Tooltip.make(
            activity!!, Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM).closePolicy(
                    Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME,
                    autoHideDuration
                )
                .fitToScreen(true).text(msg!!)
                .withOverlay(false)
                .withCallback(this)
                .withArrow(true)
                .typeface(typeface)
                .build()
        )

        tooltip.show()
    }

    // An innings filter is added only when at least one of the two players has data for it
    fun buildInningsFilters() {
        // The graph lists are created only together with filterModels2, so a non-null filterModels2
        // implies the other two already exist.
        if (filterModels2 == null) {
            // All three lists are created together the first time any filter dialog needs them.
            filterModels2 = ArrayList()
                battingPositionGraphsPlayerA = ArrayList()
                battingPositionGraphsPlayerB=ArrayList()
        }
        // The three lists are parallel: index i of filterModels2 selects graph i for player A and
        // for player B, so every add must be mirrored in all three.
        if (filterModels2 != null && battingPositionGraphsPlayerA != null && battingPositionGraphsPlayerB != null) {
            // Clearing all three together keeps them the same length across rebuilds.
            filterModels2!!.clear()
            battingPositionGraphsPlayerA!!.clear()
            battingPositionGraphsPlayerB!!.clear()
            // "All Innings" is always index 0 and comes marked as selected; the other innings are
            // added only when either player has data, so with data only for the 2nd innings the
            // list is [All Innings, 2nd Innings].
            filterModels2!!.add(FilterModel("All Innings", true))
                battingPositionGraphsPlayerA!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.all)
            battingPositionGraphsPlayerB!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.all)
            if (!battingComparison!!.playingPositionGraphData!!.playerA!!.one.isEmpty() || !battingComparison!!.playingPositionGraphData!!.playerB!!.one.isEmpty()) {
                filterModels2!!.add(FilterModel("1st Innings", false))
                battingPositionGraphsPlayerA!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.one)
                battingPositionGraphsPlayerB!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.one)
            }

            if (!battingComparison!!.playingPositionGraphData!!.playerA!!.two.isEmpty()|| !battingComparison!!.playingPositionGraphData!!.playerB!!.two.isEmpty()) {
                filterModels2!!.add(FilterModel("2nd Innings", false))
                battingPositionGraphsPlayerA!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.two)
                battingPositionGraphsPlayerB!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.two)
            }

            if (!battingComparison!!.playingPositionGraphData!!.playerA!!.three.isEmpty() || !battingComparison!!.playingPositionGraphData!!.playerB!!.three.isEmpty()) {
                filterModels2!!.add(FilterModel("3rd Innings", false))
                battingPositionGraphsPlayerA!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.three)
                battingPositionGraphsPlayerB!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.three)
            }

            if (!battingComparison!!.playingPositionGraphData!!.playerA!!.four.isEmpty()|| !battingComparison!!.playingPositionGraphData!!.playerB!!.four.isEmpty()) {
                filterModels2!!.add(FilterModel("4th Innings", false))
                battingPositionGraphsPlayerA!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.four)
                battingPositionGraphsPlayerB!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.four)
            }
        }
    }

    /**
     * Adds up the runs of each batting-position row and formats the note with the filter name; for
     * example, rows with 40 and 15 runs under "1st Innings" show 55 for that filter. A null list
     * throws.
     */
    fun showTotalRuns2(tvTotalRun: com.norvirex.android.view.TextView?, playingPositionData: List<PlayingPositionGraph>?, filterType: String?) {
        var sumRuns = 0
        for (i in playingPositionData!!.indices) {
            sumRuns += playingPositionData[i].runs!!.toInt()
        }
        tvTotalRun!!.text = getString(R.string.batting_position_compare_note, sumRuns.toString(), filterType)
    }

    // Loads the batting comparison of both players and fills the statistics, playing style, current form,
    // position, badge, award, out type, out between, run type and wagon wheel cards.
    private fun loadBattingComparison(playerAId: Int, playerBId: Int) {
        // The dialog is hidden as soon as the callback runs.
        val progressDialog = Utils.showProgress(activity, true)

        // Player A's and B's ids go first, followed by the same filters as the bowling-type
        // request.
        val apiCall = NorviRex.apiClient.getPlayerBattingComparison(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            playerAId,
            playerBId,
            battingPositionFilterValue,
            tournamentId,
            ballType,
            matchInning,
            groundId,
            ballTypeFilter,
            fromDate,
            opponentTeamId,
            battingStatsFilterValue,
            ballType2
        )
        // This name is what onStop cancels by, so it must stay the same in both places.
        ApiCallManager.enqueue("get_player_compare_batting_insights", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, serverResponse: BaseResponse?) {
                // The progress dialog is hidden first, so it does not stay showing when the
                // fragment is detached or a card section below throws.
                Utils.hideProgress(progressDialog)

                if (!isAdded) return

                // The inline progress bar is hidden whatever the outcome, before the error or data
                // branch.
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                // On error the empty view shows the error's message with the retry button.
                if (error != null) {
                    Utils.hideProgress(progressDialog)
                    Logger.d("err $error")
                    emptyViewVisibility(true, error.message)
                } else {

                    gson = Gson()
                    // The data is taken as a JSON object and mapped onto BattingComparison through
                    // its string form; each section below then sets its own card visibility.
                    serverResponse!!.data.let {
                        val expectEventArray = it as JsonObject
                        Logger.d("get_player_compare_batting_insights $expectEventArray")

                        battingComparison = gson!!.fromJson(expectEventArray.toString(), BattingComparison::class.java)

                        //Statistics
                        if (battingComparison!!.statistics!!.playerA != null && battingComparison!!.statistics!!.playerB != null) {
                            // The statistics card needs both players' data; if either is missing
                            // the card is hidden.
                            statisticsAdapter = StatisticsAdapter(R.layout.raw_statistics, battingComparison!!.statistics!!.playerA, battingComparison!!.statistics!!.playerB, isOverall = false)
                            requireView().findViewById<RecyclerView>(R.id.rvBattingStats).adapter = statisticsAdapter
                            requireView().findViewById<TextView>(R.id.tvBattingStats).text = battingComparison!!.statistics!!.graphConfig!!.name
                            requireView().findViewById<CardView>(R.id.cardBattingStats).visibility = View.VISIBLE

                            logCardLoad(requireView().findViewById<TextView>(R.id.tvBattingStats))
                        } else {
                            requireView().findViewById<CardView>(R.id.cardBattingStats).visibility = View.GONE
                        }

                        //Playing Style
                        if (battingComparison!!.playingStyleGraphData!!.playerA != null && battingComparison!!.playingStyleGraphData!!.playerB != null) {
                            // Both lines start visible with underlined names, and the legend
                            // swatches get the names and colours from the card's config.
                            drawPlayingStyleChart(true, true)
                            requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvPlayingStyle).text = battingComparison!!.playingStyleGraphData!!.graphConfig!!.name
                            requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).text = battingComparison!!.playingStyleGraphData!!.graphConfig!!.xAxisText
                            requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).text = battingComparison!!.playingStyleGraphData!!.graphConfig!!.yAxisText

                            //legend color setup
                            setupPlayerLegend(requireView().findViewById(R.id.tvPlayingStylePlayerAName), requireView().findViewById(R.id.tvPlayingStylePlayerBName), requireView().findViewById(R.id.ivPlayingStyleLegendPlayerA), requireView().findViewById(R.id.ivPlayingStyleLegendPlayerB), battingComparison!!.playingStyleGraphData!!.graphConfig!!)
                        } else {
                            requireView().findViewById<LineChart>(R.id.chartPlayingStyle).clear()
                            requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.INVISIBLE
                        }

                        //last matches
                        if (battingComparison!!.lastMatches!!.playerA != null && battingComparison!!.lastMatches!!.playerA!!.isNotEmpty()) {
                            // Each player's last-matches list has its own card, hidden when that
                            // player has no matches; dates are turned off in both adapters.
                            lastMatchesAdapter = LastMatchesAdapter(R.layout.raw_last_matches, battingComparison!!.lastMatches!!.playerA, false)
                            lastMatchesAdapter!!.isDateRequired = false
                            requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).adapter = lastMatchesAdapter

                            requireView().findViewById<TextView>(R.id.tvCurrentForm).text = battingComparison!!.lastMatches!!.graphConfig!!.name
                            requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm).visibility = View.VISIBLE
                            showTotalRuns(requireView().findViewById<TextView>(R.id.tvCurrentFormATotalRun), battingComparison!!.lastMatches!!.playerA,battingComparison!!.lastMatches!!.playerAInningsCount)
                        } else {
                            requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm).visibility = View.GONE
                        }

                        if (battingComparison!!.lastMatches!!.playerB != null && battingComparison!!.lastMatches!!.playerB!!.isNotEmpty()) {
                            lastMatchesAdapterPlayerB = LastMatchesAdapter(R.layout.raw_last_matches, battingComparison!!.lastMatches!!.playerB, false)
                            lastMatchesAdapterPlayerB!!.isDateRequired = false

                            requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).adapter = lastMatchesAdapterPlayerB
                            requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm).visibility = View.VISIBLE
                            showTotalRuns(requireView().findViewById<TextView>(R.id.tvCurrentFormBTotalRun), battingComparison!!.lastMatches!!.playerB,battingComparison!!.lastMatches!!.playerBInningsCount)

                        } else {
                            requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm).visibility = View.GONE
                        }

                        // The outer current-form card shows when at least one player has recent
                        // matches.
                        if ((battingComparison!!.lastMatches!!.playerA != null && battingComparison!!.lastMatches!!.playerA!!.isNotEmpty()) || (battingComparison!!.lastMatches!!.playerB != null && battingComparison!!.lastMatches!!.playerB!!.isNotEmpty())) {
                            requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                        }

                        //Position
                        if (battingComparison!!.playingPositionGraphData!!.playerA!!.all != null && battingComparison!!.playingPositionGraphData!!.playerB!!.all != null) {
                            // Both players' "all innings" lists must exist before the position
                            // charts are drawn, because setupPlayingPositionCharts sorts both
                            // without a null check.
                            playingPositionDataA = battingComparison!!.playingPositionGraphData!!.playerA!!.all
                            playingPositionDataB = battingComparison!!.playingPositionGraphData!!.playerB!!.all
                            setupPlayingPositionCharts(true, true)
                            requireView().findViewById<TextView>(R.id.tvBattingPosition).text = battingComparison!!.playingPositionGraphData!!.graphConfig!!.name
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).text =
                                battingComparison!!.playingPositionGraphData!!.graphConfig!!.yAxisTextTwo
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).text =
                                battingComparison!!.playingPositionGraphData!!.graphConfig!!.yAxisTextThree
                            // The three vertical axis titles take their text from yAxisTextTwo for
                            // runs, yAxisTextThree for matches and yAxisTextOne for strike rate.
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).text =
                                battingComparison!!.playingPositionGraphData!!.graphConfig!!.yAxisTextOne

                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvBattingPosition).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.VISIBLE

                            setupPlayerLegend(requireView().findViewById(R.id.tvBattingPositionPlayerAName), requireView().findViewById(R.id.tvBattingPositionPlayerBName), requireView().findViewById(R.id.ivBattingPositionLegendPlayerA), requireView().findViewById(R.id.ivBattingPositionLegendPlayerB), battingComparison!!.playingPositionGraphData!!.graphConfig!!)
                        } else {
                            requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
                            requireView().findViewById<BarChart>(R.id.chartTotalMatches).clear()
                            requireView().findViewById<BarChart>(R.id.chartStrikeRate).clear()

                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvBattingPosition).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.INVISIBLE
                        }

                        //Badges
                        if (battingComparison!!.badgesData!!.data != null && battingComparison!!.badgesData!!.data!!.isNotEmpty()) {
                            // Badges set a fixed card width in their horizontal row, while awards
                            // below do not, since they sit in a three-column grid.
                            badgesAdapter = BadgesCompareAdapter(R.layout.raw_compare_badge, battingComparison!!.badgesData!!.data!!, activity!!, isSetCardWidth = true)
                            badgesAdapter!!.graphConfig = battingComparison!!.badgesData!!.graphConfig
                            requireView().findViewById<RecyclerView>(R.id.rvBadges).adapter = badgesAdapter
                            requireView().findViewById<TextView>(R.id.tvBattingBadges).text = battingComparison!!.badgesData!!.graphConfig!!.name
                            requireView().findViewById<CardView>(R.id.cardBattingBadges).visibility = View.VISIBLE

                            setupPlayerLegend(requireView().findViewById(R.id.tvBadgesPlayerAName), requireView().findViewById(R.id.tvBadgesPlayerBName), requireView().findViewById(R.id.ivBadgesLegendPlayerA), requireView().findViewById(R.id.ivBadgesLegendPlayerB), battingComparison!!.badgesData!!.graphConfig!!)
                        } else {
                            requireView().findViewById<CardView>(R.id.cardBattingBadges).visibility = View.GONE
                        }

                        //Awards
                        if (battingComparison!!.awardsDetails!!.data != null && battingComparison!!.awardsDetails!!.data!!.isNotEmpty()) {
                            awardsAdapter = BadgesCompareAdapter(R.layout.raw_compare_badge, battingComparison!!.awardsDetails!!.data!!, activity!!, isSetCardWidth = false)
                            awardsAdapter!!.graphConfig = battingComparison!!.awardsDetails!!.graphConfig
                            requireView().findViewById<RecyclerView>(R.id.rvAwards).adapter = awardsAdapter
                            requireView().findViewById<TextView>(R.id.tvAwards).text = battingComparison!!.awardsDetails!!.graphConfig!!.name
                            requireView().findViewById<CardView>(R.id.cardAwards).visibility = View.VISIBLE

                            setupPlayerLegend(requireView().findViewById(R.id.tvAwardsPlayerAName), requireView().findViewById(R.id.tvAwardsPlayerBName), requireView().findViewById(R.id.ivAwardsLegendPlayerA), requireView().findViewById(R.id.ivAwardsLegendPlayerB), battingComparison!!.awardsDetails!!.graphConfig!!)
                        } else {
                            requireView().findViewById<CardView>(R.id.cardAwards).visibility = View.GONE
                        }

                        //OutType
                        if (battingComparison!!.outTypeGraphData!!.data != null && battingComparison!!.outTypeGraphData!!.data!!.isNotEmpty()) {
                            outTypeCompareAdapter = OutTypeCompareAdapter(R.layout.raw_out_type_compare, battingComparison!!.outTypeGraphData!!.data!!, isBadge = false)
                            outTypeCompareAdapter!!.graphConfig = battingComparison!!.outTypeGraphData!!.graphConfig
                            // The maximum is computed, and the totals written, before the adapter
                            // is attached, so rows are bound with the maximum already in place.
                            outTypeCompareAdapter!!.maximum = updateOutTypeTotals()
                            requireView().findViewById<RecyclerView>(R.id.rvOutTypes).adapter = outTypeCompareAdapter
                            requireView().findViewById<TextView>(R.id.tvOutType).text = battingComparison!!.outTypeGraphData!!.graphConfig!!.name
                            requireView().findViewById<CardView>(R.id.cardOutType).visibility = View.VISIBLE

                            setupPlayerLegend(requireView().findViewById(R.id.tvOutTypePlayerAName), requireView().findViewById(R.id.tvOutTypePlayerBName), requireView().findViewById(R.id.ivOutTypeLegendPlayerA), requireView().findViewById(R.id.ivOutTypeLegendPlayerB), battingComparison!!.outTypeGraphData!!.graphConfig!!)
                        } else {
                            requireView().findViewById<CardView>(R.id.cardOutType).visibility = View.GONE
                        }

                        //Out between Runs
                        if (battingComparison!!.outBetweenGraphData!!.data != null) {
                            // Both players start shown, and the names are underlined below to
                            // match that state, which the out-between toggles read.
                            drawOutBetweenChart(requireView().findViewById(R.id.chartOutBetweenRuns), requireView().findViewById(R.id.ivArrowOutBetweenRuns), battingComparison!!.outBetweenGraphData!!.data, true, true, resourceId = R.string.out_between_runs_marker)

                            requireView().findViewById<TextView>(R.id.tvOutBetweenRuns).text = battingComparison!!.outBetweenGraphData!!.graphConfig!!.name
                            requireView().findViewById<TextView>(R.id.tvOutBetweenRunsXaxis).text = battingComparison!!.outBetweenGraphData!!.graphConfig!!.xAxisText
                            requireView().findViewById<VerticalTextView>(R.id.tvOutBetweenRunsYAxis).text = battingComparison!!.outBetweenGraphData!!.graphConfig!!.yAxisText
                            requireView().findViewById<TextView>(R.id.tvOutBetweenRunsXaxis).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvOutBetweenRunsYAxis).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenRuns).visibility = View.VISIBLE


                            setupPlayerLegend(requireView().findViewById(R.id.tvOutBetweenRunsPlayerAName), requireView().findViewById(R.id.tvOutBetweenRunsPlayerBName), requireView().findViewById(R.id.ivOutBetweenRunsLegendPlayerA), requireView().findViewById(R.id.ivOutBetweenRunsLegendPlayerB), battingComparison!!.outBetweenGraphData!!.graphConfig!!)


                            requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                            requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        } else {
                            requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns).clear()
                            requireView().findViewById<TextView>(R.id.tvOutBetweenRunsXaxis).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvOutBetweenRunsYAxis).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenRuns).visibility = View.INVISIBLE
                        }

                        //Out between Balls
                        if (battingComparison!!.outBetweenBallsGraphData!!.data != null) {
                            // The out-between-balls chart is drawn the same way, with its own
                            // marker string naming balls.
                            drawOutBetweenChart(requireView().findViewById(R.id.chartOutBetweenBalls), requireView().findViewById(R.id.ivArrowOutBetweenBalls), battingComparison!!.outBetweenBallsGraphData!!.data, true, true, resourceId = R.string.out_between_balls_marker)

                            requireView().findViewById<TextView>(R.id.tvOutBetweenBalls).text = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.name
                            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsXaxis).text = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.xAxisText
                            requireView().findViewById<VerticalTextView>(R.id.tvOutBetweenBallsYAxis).text = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.yAxisText
                            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsXaxis).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvOutBetweenBallsYAxis).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.VISIBLE

                            setupPlayerLegend(requireView().findViewById(R.id.tvOutBetweenBallsPlayerAName), requireView().findViewById(R.id.tvOutBetweenBallsPlayerBName), requireView().findViewById(R.id.ivOutBetweenBallsLegendPlayerA), requireView().findViewById(R.id.ivOutBetweenBallsLegendPlayerB), battingComparison!!.outBetweenGraphData!!.graphConfig!!)


                            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        } else {
                            requireView().findViewById<BarChart>(R.id.chartOutBetweenBalls).clear()
                            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsXaxis).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvOutBetweenBallsYAxis).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.INVISIBLE
                        }

                        //types of runs
                        typesOfRunsDataPlayerA = battingComparison!!.typesOfRunsGraphData!!.playerA?.toMutableList()
                        // toMutableList returns new lists, so setTypeOfRunsData can add its
                        // aggregate row without changing battingComparison.
                        typesOfRunsDataPlayerB = battingComparison!!.typesOfRunsGraphData!!.playerB?.toMutableList()
                        // One player with rows is enough to build the card; a player with no rows
                        // just gets a "0" note.
                        if (typesOfRunsDataPlayerA != null || typesOfRunsDataPlayerB != null) {
                            setTypeOfRunsData()

                            requireView().findViewById<TextView>(R.id.tvTypesOfRuns).text = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
                            requireView().findViewById<TextView>(R.id.tvTypesOfRunsXaxis).text = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.xAxisText
                            requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.yAxisText
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE

                            setupPlayerLegend(requireView().findViewById(R.id.tvTypesOfRunsPlayerAName), requireView().findViewById(R.id.tvTypesOfRunsPlayerBName), requireView().findViewById(R.id.ivTypesOfRunsLegendPlayerA), requireView().findViewById(R.id.ivTypesOfRunsLegendPlayerB), battingComparison!!.typesOfRunsGraphData!!.graphConfig!!)
                        } else {
                            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.INVISIBLE
                        }


                        //wagon wheel
                        wagonWheelDataPlayerA = battingComparison!!.compareWagonWheelData!!.playerA
                        // The outer wheel card shows when either player has shots, and
                        // showWagonWheel then decides each player's own wheel.
                        wagonWheelDataPlayerB = battingComparison!!.compareWagonWheelData!!.playerB

                        if ((wagonWheelDataPlayerA != null && wagonWheelDataPlayerA!!.isNotEmpty()) || (wagonWheelDataPlayerB != null && wagonWheelDataPlayerB!!.isNotEmpty())) {
                            requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.GONE
                        }

                        showWagonWheel(requireView().findViewById(R.id.rawWagonWheelPlayerA), wagonWheelDataPlayerA, requireView().findViewById(R.id.cardWagonWheelPlayerA))
                        showWagonWheel(requireView().findViewById(R.id.rawWagonWheelPlayerB), wagonWheelDataPlayerB, requireView().findViewById(R.id.cardWagonWheelPlayerB))

                        // The batting hand is added in brackets only when it is non-empty; this
                        // text is also what createShareBitmap draws above each wheel.
                        requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerA).text = playerADetails!!.name + if (Utils.isEmptyString(playerADetails!!.battingHand)) "" else " (${playerADetails!!.battingHand})"
                        requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerB).text = playerBDetails!!.name + if (Utils.isEmptyString(playerBDetails!!.battingHand)) "" else " (${playerBDetails!!.battingHand})"

                        // The empty view is hidden only after every card is filled, so a
                        // throw in any section above leaves it as it was.
                        Utils.hideProgress(progressDialog)
                        emptyViewVisibility(false, "")
                    }
                }
            }
        })
    }

    /**
     * Configured for the playing-style chart, although that chart disables its legend just before
     * calling this.
     */
    fun styleLegend(legend: Legend) {
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = context!!.resources.getColor(R.color.color_72797f)
        legend.formSize = 9f
        legend.typeface = typeface
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    /**
     * Builds one grouped bar per slot, with the slot names as x labels. Each bar carries a marker
     * text formatted from resourceId with the player's percentage, a "%" sign and the slot name;
     * the bar height is the same percentage.
     */
    fun drawOutBetweenChart(
        chart: BarChart?,
        ivRightArrow: SquaredImageView?,
        data: List<OutBetweenGraph>?,
        isShowPlayerA: Boolean,
        isShowPlayerB: Boolean,
        resourceId: Int
    ) {
        val mv: MarkerView = WormMarkerView(context)
        mv.chartView = chart
        chart!!.marker = mv

        val playerAList: ArrayList<BarEntry> = arrayListOf()
        val playerBList: ArrayList<BarEntry> = arrayListOf()
        var percentage = ""
        val slot = arrayListOf<String>()

        // The slot list grows with every row whichever player is shown, so the x labels stay
        // complete when a player is hidden.
        for (i in 0 until data!!.size) {
            slot.add(data[i].slot)

            if (isShowPlayerA) {
                // For a slot named "ducks" (case ignored) the word "runs" is removed from the
                // marker text, ignoring case.
                percentage = if (data[i].slot.equals("ducks", true)) {
                    getString(
                        resourceId,
                        data[i].getPercentagePlayerA(),
                        "%",
                        data[i].slot
                    ).replace("runs", "", true)
                } else {
                    getString(
                        resourceId,
                        data[i].getPercentagePlayerA(),
                        "%",
                        data[i].slot
                    )
                }
                // Outs on the very first ball are labelled as diamond ducks
                if (data[i].slot.equals("0", true)) {
                    percentage = percentage.replace("0 balls", "Diamond Ducks!")
                }
                // The x given is the slot's 1-based position, though groupBars in populateBarChart
                // places bars by list index.
                playerAList.add(
                    BarEntry(
                        slot.size.toFloat(),
                        data[i].getPercentagePlayerA().toFloat(), percentage
                    )
                )
            }
            if (isShowPlayerB) {
                percentage = if (data[i].slot.equals("ducks", true)) {
                    getString(
                        resourceId,
                        data[i].getPercentagePlayerB(),
                        "%",
                        data[i].slot
                    ).replace("runs", "", true)
                } else {
                    getString(
                        resourceId,
                        data[i].getPercentagePlayerB(),
                        "%",
                        data[i].slot
                    )
                }
                if (data[i].slot.equals("0", true)) {
                    percentage = percentage.replace("0 balls", "Diamond Ducks!")
                }

                playerBList.add(
                    BarEntry(
                        slot.size.toFloat(),
                        data[i].getPercentagePlayerB().toFloat(), percentage
                    )
                )
            }
        }
        val graphConfig: GraphConfig? =
            battingComparison!!.outBetweenGraphData!!.graphConfig
        // The axis starts at 0 here, while the position and run-type charts start at 1.
        populateBarChart(
            chart,
            ivRightArrow,
            playerAList,
            playerBList,
            graphConfig!!.color,
            0f
        )
        chart.xAxis.setCenterAxisLabels(true)

        // The string formatter turns each x into its slot name, and the right axis gets the same
        // formatter.
        chart.xAxis.valueFormatter =
            CustomStringValueFormatter(slot)

        chart.axisRight.valueFormatter =
            CustomStringValueFormatter(slot)
    }

    /**
     * Puts both players' names on the legend labels and fills the two swatches with the config's
     * first and second colours; a null colour list falls back to one fixed colour string for both.
     */
    fun setupPlayerLegend(
        tvPlayerAName_: TextView?,
        tvPlayerBName_: TextView?,
        ivLegendPlayerA: SquaredImageView?,
        ivLegendPlayerB: SquaredImageView?,
        graphConfig: GraphConfig
    ) {
        tvPlayerAName_!!.text = playerInsights!!.getName()
        tvPlayerBName_!!.text = player!!.getName()
        ivLegendPlayerA!!.setBackgroundColor(
            Color.parseColor(
                graphConfig.color?.get(
                    0
                ) ?: "#AD2112"
            )
        )
        ivLegendPlayerB!!.setBackgroundColor(
            Color.parseColor(
                graphConfig.color?.get(
                    1
                ) ?: "#AD2112"
            )
        )
    }

    /**
     * Redraws the three batting-position charts (runs, innings and strike rate) for the shown
     * players, then writes each player's run note for the selected filter. Each chart gets a new
     * marker view, because markers are tied to one chart.
     */
    fun setupPlayingPositionCharts(isShowPlayerA: Boolean, isShowPlayerB: Boolean) {
        val mvTotalRuns: MarkerView = WormMarkerView(context)
        mvTotalRuns.chartView = requireView().findViewById<BarChart>(R.id.chartTotalRuns)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns)!!.marker = mvTotalRuns

        val mvTotalMatches: MarkerView = WormMarkerView(context)
        mvTotalMatches.chartView = requireView().findViewById<BarChart>(R.id.chartTotalMatches)
        requireView().findViewById<BarChart>(R.id.chartTotalMatches)!!.marker =
            mvTotalMatches

        val mvStrikeRate: MarkerView = WormMarkerView(context)
        mvStrikeRate.chartView = requireView().findViewById<BarChart>(R.id.chartStrikeRate)
        requireView().findViewById<BarChart>(R.id.chartStrikeRate)!!.marker = mvStrikeRate

        // Sorting uses the position model's own ordering, and the gap filling below relies on
        // positions ascending.
        Collections.sort(playingPositionDataA!!)
        Collections.sort(playingPositionDataB!!)
        val playerATotalList: ArrayList<BarEntry> = arrayListOf()
        val playerATotalMatchList: ArrayList<BarEntry> = arrayListOf()
        val playerATotalStrikeRateList: ArrayList<BarEntry> = arrayListOf()

        val playerBTotalList: ArrayList<BarEntry> = arrayListOf()
        val playerBTotalMatchList: ArrayList<BarEntry> = arrayListOf()
        val playerBTotalStrikeRateList: ArrayList<BarEntry> = arrayListOf()

        if (isShowPlayerA) {
            requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerAName)
                .paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in playingPositionDataA!!.indices) {
                // Fill the positions before this one with empty bars
                while (playerATotalList.size != (playingPositionDataA!![i].getPosition() - 1).toInt()) {
                    // Positions with no data get zero bars so groupBars, which places by index,
                    // keeps each bar at its real position; for example, rows for positions 1 and 4
                    // give runs bars at x 1, 2, 3 and 4, with 2 and 3 empty. The loop ends only
                    // when the list size reaches position − 1, so positions must be distinct whole
                    // numbers of 1 or more.
                    playerATotalList.add(
                        BarEntry(
                            (playerATotalList.size + 1).toFloat(),
                            0f,
                            "Runs : 0 (0%),  Avg. : 0"
                        )
                    )

                    playerATotalMatchList.add(
                        BarEntry(
                            (playerATotalList.size + 1).toFloat(),
                            0f,
                            "Innings : 0"
                        )
                    )

                    playerATotalStrikeRateList.add(
                        BarEntry(
                            (playerATotalList.size + 1).toFloat(),
                            0f,
                            "Strike Rate : 0"
                        )
                    )
                }

                // Each real row adds a runs bar with runs, run share and average in its marker, an
                // innings bar and a strike-rate bar, all at the row's position.
                playerATotalList.add(
                    BarEntry(
                        playingPositionDataA!![i].getPosition().toFloat(),
                        playingPositionDataA!![i].getRuns()?.toFloat() ?: 0f,
                        "Runs : ${playingPositionDataA!![i].getRuns()!!} (${playingPositionDataA!![i].getRunsPer()!!}%),  Avg. : ${playingPositionDataA!![i].getAvg()!!}"
                    )
                )

                playerATotalMatchList.add(
                    BarEntry(
                        playingPositionDataA!![i].getPosition().toFloat(),
                        playingPositionDataA!![i].getTotalMatch()?.toFloat() ?: 0f,
                        "Innings : ${playingPositionDataA!![i].getTotalMatch()!!.toInt()}"
                    )
                )

                playerATotalStrikeRateList.add(
                    BarEntry(
                        playingPositionDataA!![i].getPosition().toFloat(),
                        playingPositionDataA!![i].getSR().toFloat(),
                        "Strike Rate : ${playingPositionDataA!![i].getSR()}"
                    )
                )
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerAName)
                .paintFlags = 0
        }
        if (isShowPlayerB) {
            requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerBName)
                .paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in playingPositionDataB!!.indices) {
                // Player B is padded the same way, but B's empty runs marker leaves out the
                // percentage shown in A's.
                while (playerBTotalList.size != (playingPositionDataB!![i].getPosition() - 1).toInt()) {
                    playerBTotalList.add(
                        BarEntry(
                            (playerBTotalList.size + 1).toFloat(),
                            0f,
                            "Runs : 0,  Avg. : 0"
                        )
                    )
                    playerBTotalMatchList.add(
                        BarEntry(
                            (playerBTotalList.size + 1).toFloat(),
                            0f,
                            "Innings : 0"
                        )
                    )
                    playerBTotalStrikeRateList.add(
                        BarEntry(
                            (playerBTotalList.size + 1).toFloat(),
                            0f,
                            "Strike Rate : 0"
                        )
                    )
                }

                playerBTotalList.add(
                    BarEntry(
                        playingPositionDataB!![i].getPosition().toFloat(),
                        playingPositionDataB!![i].getRuns()?.toFloat() ?: 0f,
                        "Runs : ${playingPositionDataB!![i].getRuns()!!} (${playingPositionDataB!![i].getRunsPer()!!}%),  Avg. : ${playingPositionDataB!![i].getAvg()!!}"
                    )
                )
                playerBTotalMatchList.add(
                    BarEntry(
                        playingPositionDataB!![i].getPosition().toFloat(),
                        playingPositionDataB!![i].getTotalMatch()?.toFloat() ?: 0f,
                        "Innings : ${playingPositionDataB!![i].getTotalMatch()!!.toInt()}"
                    )
                )
                playerBTotalStrikeRateList.add(
                    BarEntry(
                        playingPositionDataB!![i].getPosition().toFloat(),
                        playingPositionDataB!![i].getSR().toFloat(),
                        "Strike Rate : ${playingPositionDataB!![i].getSR()}"
                    )
                )
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerBName)
                .paintFlags = 0
        }

        // All three charts use the position card's colours and start at x 1, so position n sits
        // under label n.
        populateBarChart(
            requireView().findViewById<BarChart>(R.id.chartTotalRuns),
            requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns),
            playerATotalList,
            playerBTotalList,
            battingComparison!!.playingPositionGraphData!!.graphConfig!!.color,
            1f
        )

        populateBarChart(
            requireView().findViewById<BarChart>(R.id.chartTotalMatches),
            requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalMatches),
            playerATotalMatchList,
            playerBTotalMatchList,
            battingComparison!!.playingPositionGraphData!!.graphConfig!!.color,
            1f
        )

        populateBarChart(
            requireView().findViewById<BarChart>(R.id.chartStrikeRate),
            requireView().findViewById<SquaredImageView>(R.id.ivArrowStrikeRate),
            playerATotalStrikeRateList,
            playerBTotalStrikeRateList,
            battingComparison!!.playingPositionGraphData!!.graphConfig!!.color,
            1f
        )

        // A non-zero index names the selected innings from filterModels2 in both notes; index 0
        // writes "All Innings".
        if (selectedBattingPosition != 0) {
            showTotalRuns2(
                requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerANote),
                playingPositionDataA,
                filterModels2!![selectedBattingPosition!!].getName()
            )
            showTotalRuns2(
                requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerBNote),
                playingPositionDataB,
                filterModels2!![selectedBattingPosition!!].getName()
            )
        } else {
            showTotalRuns2(requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerANote), playingPositionDataA, "All Innings")
            showTotalRuns2(requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerBNote), playingPositionDataB, "All Innings")
        }
    }

    /**
     * Kept so animateVisibleCharts can rebind the out-type rows when that list first scrolls fully
     * into view.
     */
    internal var outTypeCompareAdapter: OutTypeCompareAdapter? = null

    internal var playingPositionDataPlayerA: List<PlayingPositionGraph>? = null

    internal var playingPositionDataPlayerB: List<PlayingPositionGraph>? = null

    var typesOfRunsAllPlayerA: BatsmanTypeOfRunsGraph? = null

    var typesOfRunsAllPlayerB: BatsmanTypeOfRunsGraph? = null

    internal var isShareOrSave: Boolean? = null

    var isWagonWheelShare = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onTooltipClose(tooltip: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {}

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {}

    // Rounds to a whole number, halves away from zero
    fun roundToWhole(value: Float): Float {
        // Rounds half up through BigDecimal: 26.5 becomes 27, 26.4 becomes 26, and −2.5 becomes
        // −3, since halves round away from zero.
        return (BigDecimal(value.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP)
            .toFloat())
    }

    /**
     * The private extension and the member function would both compile to a JVM method
     * roundToWhole taking a float, so this name keeps the two signatures apart.
     */
    @JvmName("roundFloatToWhole")
    private fun Float.roundToWhole(): Float = roundToWhole(this)
}
