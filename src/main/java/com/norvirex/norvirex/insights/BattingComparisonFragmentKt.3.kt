package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.Player
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart

class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {

    private var matchTypeId: Int? = null
    private var player: Player? = null

    /**
     * Adapter for out types comparison.
     */
    private var outTypeAdapter: OutTypeCompareAdapter? = null

    // Data holders
    private var battingComparison: BattingComparison? = null

    private var isCardSelected: Boolean? = false

    private var helpText: String? = null
    private var graphTitle: String? = null

    companion object {
        /**
         * Starts the help video only when the statistics config has a non-empty help video. When
         * it does not, nothing opens and nothing is logged. The !! chain throws a
         * NullPointerException if the comparison has not been loaded yet.
         */
        fun openPlayingStyleVideo(fragment: BattingComparisonFragmentKt, view: View) {
            if (!Utils.isEmptyString(fragment.battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    fragment.battingComparison!!.statistics!!.graphConfig!!.helpVideo
                )
                // Zero seek seconds makes the player start from the beginning.
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
                // The "video" action is logged only after the activity has started, so a skipped
                // launch leaves no log entry.
                fragment.logCardAction(fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.tvPlayingStyle), "video")
            }
        }

        /**
         * Shows the playing-style help text as a tooltip on the info icon, then logs an "info"
         * action against the card title. requireView throws if the fragment has no view yet.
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
         * Share flow for the playing-style card. The selection flag is cleared and the stats icons
         * are hidden before the card is handed to setShareView. helpText and graphTitle are
         * assigned before buildShareText and checkPermissionAndShare run, so those calls see this
         * card's values and not the last shared card's.
         */
        fun sharePlayingStyle(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.isCardSelected = false
            fragment.setStatsIconsVisible(false)
            fragment.setShareView(
                fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.cardplayingStyle)
            )
            fragment.helpText = fragment.battingComparison!!.playingStyleGraphData!!.graphConfig!!.helpText

            fragment.graphTitle = fragment.battingComparison!!.playingStyleGraphData!!.graphConfig!!.name

            fragment.buildShareText()

            fragment.checkPermissionAndShare()
        }

        /**
         * Redraws the playing-style chart with player A always passed true. Player B's flag comes
         * from the paint flags on its name label. For example, a label with no paint flags gives
         * paintFlags == 0, so B is passed true. Any flag set gives false.
         */
        fun togglePlayingStylePlayerB(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.drawPlayingStyleChart(
                true,
                fragment.requireView().findViewById<TextView>(
                    com.norvirex.norvirex.R.id.tvPlayingStylePlayerBName).paintFlags == 0
            )
        }

        /**
         * Mirror of the player B toggle. A's flag is read from its label's paint flags, and B is
         * always passed true.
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
            // Filled with the scroll view's hit rectangle in its parent's coordinates.
            val visibleRect = Rect()
            fragment.requireView().findViewById<NestedScrollView>(
                com.norvirex.norvirex.R.id.focusAwareView)!!
                .getHitRect(visibleRect)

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

            // The out-types list has no chart animation. Refreshing the adapter redraws its rows
            // when the list comes into view. A null adapter skips the refresh but the load is
            // still logged.
            if (fragment.revealViewIfVisible(
                    fragment.requireView().findViewById<RecyclerView>(
                        com.norvirex.norvirex.R.id.rvOutTypes))) {
                fragment.outTypeAdapter?.notifyDataSetChanged()
                fragment.logCardLoad(fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.tvOutType))
            }

            // The batsmen vs bowling section is populated only once its layout is reported
            // visible.
            if (fragment.revealViewIfVisible(
                    fragment.requireView().findViewById<LinearLayout>(
                        com.norvirex.norvirex.R.id.lnrBatsmenVsBowling))) {
                fragment.showBatsmenVsBowling()

            }
        }

        /**
         * Reloads the comparison for the current match type and selected player. Throws a
         * NullPointerException when either has not been set.
         */
        fun comparePlayersFromSelection(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.loadBattingComparison(fragment.matchTypeId!!, fragment.player!!.pkPlayerId)
        }

        /**
         * Same launch rule as the playing-style video: it reads the statistics config's help video
         * and logs against the out-type title.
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
         * Tooltip text comes from the last-matches config, and the action is logged against the
         * current-form title.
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
         * Same ordering as the playing-style share. The share view and texts are set first, then
         * the share text is built, then the permission check and share run.
         */
        fun shareCurrentForm(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.isCardSelected = false
            fragment.setStatsIconsVisible(false)
            fragment.setShareView(
                fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.cardCurrentForm)
            )
            fragment.helpText = fragment.battingComparison!!.lastMatches!!.graphConfig!!.helpText

            fragment.graphTitle = fragment.battingComparison!!.lastMatches!!.graphConfig!!.name

            fragment.buildShareText()

            fragment.checkPermissionAndShare()

        }

        /**
         * Launches when the statistics config has a non-empty help video. The action is logged
         * against the current-form title.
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
         * Tooltip text comes from the playing-position config.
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
         * Share flow for the batting-position card. helpText and graphTitle come from the
         * playing-position config and must be set before buildShareText.
         */
        fun shareBattingPosition(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.isCardSelected = false
            fragment.setStatsIconsVisible(false)
            fragment.setShareView(
                fragment.requireView().findViewById(
                    com.norvirex.norvirex.R.id.cardBattingPosition)
            )
            fragment.helpText =
                fragment.battingComparison!!.playingPositionGraphData!!.graphConfig!!.helpText

            fragment.graphTitle =
                fragment.battingComparison!!.playingPositionGraphData!!.graphConfig!!.name

            fragment.buildShareText()

            fragment.checkPermissionAndShare()
        }

        /**
         * Launches when the statistics config has a non-empty help video. The action is logged
         * against the batting-position title.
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
         * Tooltip text comes from the statistics config, and the action is logged against the
         * batting-stats title.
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
         * Redraws the position charts with A's flag taken from its name label's paint flags (0
         * gives true) and B always true.
         */
        fun toggleBattingPositionPlayerA(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.setupPlayingPositionCharts(
                fragment.requireView().findViewById<TextView>(
                    com.norvirex.norvirex.R.id.tvBattingPositionPlayerAName).paintFlags == 0,
                true
            )
        }

        /**
         * Redraws the position charts with A always true and B's flag taken from its name label's
         * paint flags.
         */
        fun toggleBattingPositionPlayerB(fragment: BattingComparisonFragmentKt, view: View) {
            fragment.setupPlayingPositionCharts(
                true,
                fragment.requireView().findViewById<TextView>(
                    com.norvirex.norvirex.R.id.tvBattingPositionPlayerBName).paintFlags == 0
            )
        }
    }
}
