package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BattingInsightsModel
import kotlinx.android.synthetic.main.fragment_batting_insights.*

class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {

    var playingStyleModel: BattingInsightsModel? = null
    var wagonWheelModel: BattingInsightsModel? = null
    var typesOfRunsModel: BattingInsightsModel? = null
    var battingPositionModel: BattingInsightsModel? = null
    var overAllInsights: BattingInsightsModel? = null

    // graph share
    var graphName: String? = null
    var ballType: String? = null
    var overs: String? = ""
    var matchInning: String? = ""
    var shareText: String? =
        ""
    var cardExpanded: Boolean? = false
    var fromDateFilter: String? = ""
    var animateCharts = false
    var lastMatchesAdapter: LastMatchesAdapter? = null

    var playerId: Int? = 0

    fun playBattingPositionHelpVideo(view: View) {
        // No video screen is opened, and nothing is logged, when the help video id is null or
        // empty.
        if (!Utils.isEmptyString(battingPositionModel?.graphConfig?.helpVideo)) {
            val intent =
                Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra(
                "extra_video_id",
                battingPositionModel?.graphConfig?.helpVideo
            )
            // Playback always starts from the beginning.
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(tvBattingPosition, "video")
        }
    }

    /**
     * Loads insight cards that are visible within the scrollable viewport.
     * Each card is loaded based on its visibility using [shouldLoadCard].
     */
    fun loadVisibleCards() {
        val hitRect = Rect()
        nestedScrollView?.getHitRect(hitRect)
        // Each check consumes that view's pending tag, so a card's loader runs only the first time
        // the card is fully visible.
        if (shouldLoadCard(tvPlayingStyle)) {
            loadPlayingStyleData()
        }
        // The chart has its own tag, separate from its title's, so the animation fires once, and
        // only when animateCharts is set.
        if (shouldLoadCard(chartPlayingStyle) && animateCharts) {
            chartPlayingStyle.animateXY(2000, 2000)
        }
        if (shouldLoadCard(tvShotAnalysis)) {
            loadBattingShots()
        }
        if (shouldLoadCard(rawWagonWheel)) {
            loadWagonWheelData(ballType,matchInning,overs)
        }
        if (shouldLoadCard(tvWagonInfo)) {
            showVideoHelpTooltip()
        }
        if (shouldLoadCard(tvTypesOfRuns)) {
            loadTypesOfRuns()
        }
        if (shouldLoadCard(chartTypesOfRuns) && animateCharts) {
            chartTypesOfRuns.animateXY(2000, 2000)
        }
        if (shouldLoadCard(tvBattingPosition)) {
            loadBattingPosition(matchInning,overs)
        }
        if (shouldLoadCard(chartTotalRuns) && animateCharts) {
            chartTotalRuns.animateXY(2000, 2000)
        }
        if (shouldLoadCard(chartTotalMatches) && animateCharts) {
            chartTotalMatches.animateXY(2000, 2000)
        }
        if (shouldLoadCard(chartStrikeRate) && animateCharts) {
            chartStrikeRate.animateXY(2000, 2000)
        }
        if (shouldLoadCard(lnrPerformanceByMatchInning)) {
            fetchPerformanceByMatchInning(matchInning,overs)
        }
        if (shouldLoadCard(lnrPerformanceAgainstBowlingType)) {
            loadPerformanceAgainstBowlingType()
        }
        if (shouldLoadCard(lnrPerformanceAgainst)) {
            loadPerformanceAgainstSpinVsPace()
        }
        if (shouldLoadCard(tvOutType)) {
            loadOutTypeInsights()
        }
        if (shouldLoadCard(chartOutType) && animateCharts) {
            chartOutType.animateXY(2000, 2000)
        }
        if (shouldLoadCard(lnrTopFivePartnerShip)) {
            loadTopFivePartnerships(fromDateFilter)
        }
        if (shouldLoadCard(lnrStatsYearByYear)) {
            loadYearByYearStats()
        }
        if (shouldLoadCard(lnrStats)) {
            loadOverAllStats()
        }
    }

    fun onStatsShareClick(view: View) {
        // While the lock overlay is visible, sharing is replaced by the plan nudge, and no share
        // state is touched.
        if (viewStatsLock.visibility == View.VISIBLE) {
            openProPlanNudge()
        } else {
            cardExpanded = false
            // Icons are hidden before the view is set for sharing, so the shared image leaves them
            // out.
            setIconsVisible(false)
            setShareView(cardStats)

            // The share text and graph name must be set before buildDeepLink and the share call,
            // which run right after.
            shareText = overAllInsights?.graphConfig?.shareText

            graphName = overAllInsights?.graphConfig?.name
            buildDeepLink()
            shareWithStoragePermission()
        }
    }

    fun playStatsHelpVideo(view: View) {
        if (!Utils.isEmptyString(overAllInsights?.graphConfig?.helpVideo)) {
            val intent =
                Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra(
                "extra_video_id",
                overAllInsights?.graphConfig?.helpVideo
            )
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(tvStats, "video")
        }
    }

    fun onTypesOfRunsShareClick(view: View) {
        if (viewTypesOfRunLock.visibility == View.VISIBLE) {
            openProPlanNudge()
        } else {
            cardExpanded = false
            setIconsVisible(false)
            setShareView(cardTypesOfRuns)
            shareText = typesOfRunsModel?.graphConfig?.shareText

            graphName = typesOfRunsModel?.graphConfig?.name
            buildDeepLink()
            shareWithStoragePermission()
        }
    }

    fun onTypesOfRunsInfoClick(view: View) {
        showToolTip(
            view = ivInfoTypesOfRuns,
            msg = typesOfRunsModel?.graphConfig?.helpText,
            autoHideDuration = 0L
        )
        logCardAction(tvTypesOfRuns, "info")
    }

    fun playTypesOfRunsHelpVideo(view: View) {
        if (!Utils.isEmptyString(typesOfRunsModel?.graphConfig?.helpVideo)) {
            val intent =
                Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra(
                "extra_video_id",
                typesOfRunsModel?.graphConfig?.helpVideo
            )
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(tvTypesOfRuns, "video")
        }
    }

    fun onWagonWheelShareClick(view: View) {
        if (viewWagonWheelLock.visibility == View.VISIBLE) {
            openProPlanNudge()
        } else {
            cardExpanded = false
            setIconsVisible(false)
            // Only the ground view is shared, not the whole card.
            setShareView(ivGround)
            shareText = wagonWheelModel?.graphConfig?.shareText

            // Unlike the other cards, the graph name comes from the on-screen title text rather
            // than from graphConfig.
            graphName = tvWagonWheel.text.toString()
            buildDeepLink()
            shareWithStoragePermission()
        }
    }

    fun setupPlayingStyleChart() {
        chartPlayingStyle.setDrawGridBackground(false)
        chartPlayingStyle.description.isEnabled = false
        chartPlayingStyle.setDrawBorders(false)
        chartPlayingStyle.setTouchEnabled(true)
        chartPlayingStyle.isDragEnabled = true
        chartPlayingStyle.setScaleEnabled(false)
        chartPlayingStyle.setPinchZoom(false)
        chartPlayingStyle.isDoubleTapToZoomEnabled = false

        chartPlayingStyle!!.apply {
            configureXAxis(xAxis)
            configureLeftAxis(axisLeft)
            axisRight.isEnabled = false
            legend.isEnabled = false
            extraBottomOffset = 5f
        }

        // Tag 1 marks the chart as waiting, so its entrance animation runs the first time
        // shouldLoadCard sees it fully on screen.
        chartPlayingStyle.tag = 1
        if (animateCharts)
        {
            // With animation on, the chart stays hidden until shouldLoadCard reveals it, so it
            // never shows at rest before animating in.
            chartPlayingStyle.visibility = View.INVISIBLE
        }

        setNoChartMassage(chartPlayingStyle)
    }

    fun logCardAction(view: TextView, actionType: String) {
        // Analytics failures are printed and swallowed, so logging never interrupts the user
        // action.
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent(
                    "player_insights_batting_card_action",
                    "cardname",
                    view.text.toString(),
                    "actiontype",
                    actionType
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logCardLoad(view: TextView) {
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent(
                    "player_insights_batting_card_load",
                    "cardname",
                    view.text.toString(),
                    "playerid",
                    playerId.toString()
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Returns true at most once per view. A view qualifies only while its tag is 1 and its local
    // visible rect is as tall as the view, so a partly scrolled-in card does not count yet. On
    // success the tag is reset to 0 and the view made visible, so later scroll passes skip it. A
    // null view, an untagged view or one tagged 0 returns false.
    fun shouldLoadCard(view: View?): Boolean {
        if (view != null) {
            val hitRect = Rect()
            // A card tagged 1 is still waiting to load; load it once it is fully on screen
            if (view.getLocalVisibleRect(hitRect) && view.tag != null && view.tag as Int == 1
                && hitRect.height() >= view.height
            ) {
                // Clearing the tag here makes each card's load or animation fire only once, even
                // though scroll events call this repeatedly.
                view.tag = 0
                // A chart hidden as INVISIBLE while waiting to animate is shown at the same moment
                // its animation starts.
                view.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }

    fun refreshBattingPosition() {
        // A hidden card is not reloaded; its filters are applied when it next becomes visible.
        if (lnrBattingPosition.visibility == View.VISIBLE) {
            // A negative position means nothing is selected, so the fragment-wide matchInning is
            // kept. Otherwise the spinner position indexes E directly, with no offset.
            val selectedMatchInning = if (spinnerBattingPositionMatchType.selectedItemPosition < 0) {
                matchInning
            } else {
                val item = (activity as PlayerInsighsActivity).E[spinnerBattingPositionMatchType.selectedItemPosition]
                item?.id
            }

            // A negative position means nothing is selected, so the fragment-wide overs filter is
            // used. Position 0 sends null so the default overs apply. Later positions are shifted
            // down by one when indexed into I, because the spinner has one extra leading entry.
            val selectedOvers = if (spinnerBattingPositionOvers.selectedItemPosition < 0) {
                overs
            } else if (spinnerBattingPositionOvers.selectedItemPosition == 0) {
                // don't set any overs redirect to default
                null
            }
            else
            {
                (activity as PlayerInsighsActivity).I[spinnerBattingPositionOvers.selectedItemPosition - 1]
                    ?.id
            }
            loadBattingPosition(selectedMatchInning,selectedOvers)
        }
    }

    fun refreshPerformanceByMatchInning() {
        if (lnrPerformanceByMatchInning.visibility == View.VISIBLE) {
            val selectedMatchInning = if (spinnerPerformanceByMatchInningMatchType.selectedItemPosition < 0) {
                matchInning
            } else {
                val item = (activity as PlayerInsighsActivity).E[spinnerPerformanceByMatchInningMatchType.selectedItemPosition]
                item?.id
            }

            // Same overs mapping as refreshBattingPosition: negative keeps overs, 0 sends null,
            // and n reads entry n-1 of I.
            val selectedOvers = if (spinnerPerformanceByMatchInningOvers.selectedItemPosition < 0) {
                overs
            } else if (spinnerPerformanceByMatchInningOvers.selectedItemPosition == 0) {
                // don't set any overs redirect to default
                null
            }
            else
            {
                (activity as PlayerInsighsActivity).I[spinnerPerformanceByMatchInningOvers.selectedItemPosition - 1]
                    ?.id
            }
            fetchPerformanceByMatchInning(selectedMatchInning,selectedOvers)
        }
    }

}
