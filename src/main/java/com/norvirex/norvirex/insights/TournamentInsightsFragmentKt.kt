package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.matches.TeamAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.ScoreOnGround
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentInsights
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import java.util.ArrayList

// Tournament insights screen: state fields, its click listener, and the handlers that open
// help videos, info tooltips, share cards and lock overlays.
class TournamentInsightsFragmentKt: Fragment(), Tooltip.Callback, InsightsFilter {
    private val filterType = "filterTypesOfWickets"
    private var isGroundInsights = false
    private var teamAdapter: TeamAdapter? = null
    private var gson: Gson? = null
    private var tournamentId: Int? = null
    private var groundId: Int? = null
    private var filterType2: String? = null
    private var filterType3: String? = null
    private var groundName: String? = null
    private var typeface: Typeface? = null
    private var tournamentInsights: TournamentInsights? = null
    private var scoreOnGround: ScoreOnGround? = null
    private var scoreOnGroundAdapter: ScoreOnGroundAdapter? = null
    private var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var squaredImage: SquaredImageView? = null
    private var shareText: String? = null
    /**
     * This is set only by the share handlers. Reading it before one of them runs throws.
     */
    internal lateinit var shareView: View
    private var graphName: String? = null
    private var boundariesAdapter: FaceOffAdapter? = null
    private var lastMatchesAdapter: TournamentLastMatchesAdapter? = null
    private var spinVsPaceAdapter: TournamentSpinVsPaceAdapter? = null
    private var highlightsAdapter: HighlightsMultiPartAdapter? = null
    private var filterModels: ArrayList<FilterModel>? = null
    private var highlightsPlayers: List<HighlightsPlayerData>? = null

    private var filterText: String = ""
    /**
     * The selection starts at index 0.
     */
    private var selectedFilter: Int? = 0
    private var teams: ArrayList<Team>? = ArrayList()
    private var isEnabled = true
    /**
     * Every view wired to this listener opens the pro plan screen, whatever was tapped.
     */
    private val clickListener = View.OnClickListener { openProPlanActivity() }

    private fun sharePaceVsSpinCard(view: View) {
        // When the screen is locked, a share tap opens the pro plan screen and stops here, so
        // nothing is captured or logged.
        if (!isEnabled) {
            openProPlanActivity()
            return
        }

        // The share icons are hidden before the card is picked and shared. Restoring them is left
        // to the share flow.
        setShareIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin)

        // Safe calls here mean a missing bowling-type model gives a null share text and name, and
        // sharing still goes ahead.
        shareText = performanceAgainstBowlingType?.graphConfig?.shareText
        graphName = performanceAgainstBowlingType?.graphConfig?.name
        sendShareAnalytics()

        requestStoragePermissionAndShare()

    }

    private fun applyFilter() {
        // Both ids must be set before a filter is applied, or the !! assertions throw.
        loadGroundInsights(tournamentId!!, groundId!!, filterType2)
    }

    // Animates charts and loads sections once they scroll into view
    private fun animateChartsOnScroll() {
        // The rect is filled with the scroll view's hit bounds. If the scroll view is missing, it
        // stays empty.
        val rect = Rect()
        val scrollView = requireView().findViewById<NestedScrollView?>(R.id.focusAwareView)
        scrollView?.getHitRect(rect)

        val chartWinningCount = requireView().findViewById<PieChart>(R.id.chartWinningCount)
        // The pie charts animate and log a view only while the screen is enabled. The sections
        // further down load whatever isEnabled is.
        if (revealIfVisible(chartWinningCount) && isEnabled) {
            // Both axes animate over 2000 ms.
            chartWinningCount.animateXY(2000, 2000)
            logCardView(tournamentInsights?.winningCounts?.graphConfig?.name)
        }
        val chartTypeOfWickets = requireView().findViewById<PieChart>(R.id.chartTypeOfWickets)
        if (revealIfVisible(chartTypeOfWickets) && isEnabled) {
            chartTypeOfWickets.animateXY(2000, 2000)
            logCardView(tournamentInsights?.typesOfWickets?.graphConfig?.name)
        }
        val chartExtras = requireView().findViewById<PieChart>(R.id.chartExtras)
        if (revealIfVisible(chartExtras) && isEnabled) {
            chartExtras.animateXY(2000, 2000)
            logCardView(tournamentInsights?.extras?.graphConfig?.name)
        }

        // These sections are loaded only once they are revealed inside the visible area, not when
        // the screen opens.
        if (revealIfVisible(requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsPaceVsSpin))) {
            loadTypeOfWicketsPaceVsSpin()
        }
        if (revealIfVisible(requireView().findViewById<LinearLayout>(R.id.lnrScoreOnGround))) {
            loadScoreOnGround()
        }
        if (revealIfVisible(requireView().findViewById<LinearLayout>(R.id.lnrStats))) {
            loadOverallStats()
        }
        if (revealIfVisible(requireView().findViewById<LinearLayout>(R.id.lnrTeamAnalysis))) {
            loadTeams(null, null,  false)
        }


    }

    private fun playTypeOfWicketsVideo(view: View?) {
        // The whole chain is asserted non-null, so this handler requires insights to be loaded
        // first.
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
            // Playback starts from the beginning of the video.
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(tournamentInsights?.typesOfWickets?.graphConfig?.name, "video")

        }
    }
    private fun playScoreOnGroundVideo(view: View?) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(tournamentInsights?.highlights?.graphConfig?.name, "video")

        }
    }

    private fun showHighlightsInfo(view: View?) {
        // The !! chain throws if highlights or their graph config are absent when the info icon is
        // tapped.
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoHighlights), tournamentInsights!!.highlights!!.graphConfig!!.helpText, 0)
        logCardAction(tournamentInsights?.highlights?.graphConfig?.name, "info")

    }

    private fun shareHighlightsCard(view: View?) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }

        setShareIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardHighlights)

        // Unlike the pace vs spin card, a missing config here throws instead of sharing null text.
        shareText = tournamentInsights!!.highlights!!.graphConfig!!.shareText
        graphName = tournamentInsights!!.highlights!!.graphConfig!!.name
        sendShareAnalytics()
        requestStoragePermissionAndShare()

    }

    private fun showTypeOfWicketsInfo(view: View?) {
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWickets), tournamentInsights!!.typesOfWickets!!.graphConfig!!.helpText, 0)
        logCardAction(tournamentInsights?.typesOfWickets?.graphConfig?.name, "info")

    }

    private fun updateWinningCountLock() {
        // The guard skips work while the fragment is not added. Without it, requireView could
        // throw.
        if (isAdded) {
            // The overlay state is decided from the winning-counts graph config, which may be
            // null.
            applyLockOverlay(requireView().findViewById<LinearLayout>(R.id.lnrWinningCountData), requireView().findViewById<View>(R.id.viewWinningCountLock), tournamentInsights?.winningCounts?.graphConfig)
        }
    }

    private fun shareTypeOfWicketsCard(view: View?) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }

        setShareIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardTypeOfWickets)

        shareText = tournamentInsights!!.typesOfWickets!!.graphConfig!!.shareText
        graphName = tournamentInsights!!.typesOfWickets!!.graphConfig!!.name
        sendShareAnalytics()
        requestStoragePermissionAndShare()

    }

    private fun playTypeOfWicketsPaceVsSpinVideo(view: View) {
            if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
            logCardAction(tournamentInsights?.winningCounts?.graphConfig?.name, "video")

        }
    }

    private fun showPaceVsSpinInfo(view: View) {
            showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicketsPaceVsSpin),
                    performanceAgainstBowlingType?.graphConfig?.helpText ?: "", 0)
        logCardAction(performanceAgainstBowlingType?.graphConfig?.name, "info")

    }
}
