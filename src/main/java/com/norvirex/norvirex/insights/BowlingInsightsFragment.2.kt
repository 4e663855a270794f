package com.norvirex.norvirex.insights

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer,
    Tooltip.Callback,
    View.OnClickListener {

    private var shareText: String? = null
    private var shareName: String? = null
    private var pitchTypeIds: String? = null
    private var playerId: Int? = 0
    private var overs: String? = null
    private var ballType: String? = null
    private var matchInning: String? = null
    private var faceOffSelected: Boolean? = false
    private var animateCharts: Boolean = true

    private var bowlingPositionModel: BowlingInsightsModel? = null
    private var typesOfWicketsModel: BowlingInsightsModel? = null
    private var extrasModel: BowlingInsightsModel? = null
    private var statsModel: BowlingInsightsModel? = null
    private var yearByYearModel: YearByYearStatsModel? = null
    private var typesOfRunsModel: BowlingInsightsModel? = null

    private fun onStatsVideoClick(v: View) {
        // The video screen is opened only when a help video id is present, so a card without one
        // silently ignores the tap and logs no action.
        if (!Utils.isEmptyString(statsModel?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", statsModel?.graphConfig?.helpVideo)
            // Playback always starts from the beginning of the video.
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(view!!.findViewById<TextView>(R.id.tvStats), "video")
        }
    }

    private fun onTypeOfRunsShareClick(v: View) {
        // While the lock overlay is visible the card is treated as pro-only, so the share flow is
        // skipped entirely and only the nudge is shown.
        if (view!!.findViewById<View>(R.id.viewTypeOfRunsLock).isVisible) {
            showProNudge()
            return
        }
        // Share state is rebuilt in a fixed order: clear the face-off flag, hide the share and
        // info icons, pick the card, set text and name, then refresh the deep link. startShare
        // reads these fields, so it must come last.
        faceOffSelected = false
        // The icons are hidden before the card is captured so that they do not appear in the
        // shared image.
        setShareInfoIconsVisible(false)
        setShareView(view!!.findViewById<CardView>(R.id.cardTypeOfRuns))
        shareText = typesOfRunsModel?.graphConfig?.shareText
        shareName = typesOfRunsModel?.graphConfig?.name
        updateDeepLink()

        startShare()
    }

    private fun onTypeOfRunsInfoClick(v: View) {
        // The trailing 0 is passed through to showToolTip unchanged, as in the other info
        // handlers.
        showToolTip(
            view!!.findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns), typesOfRunsModel?.graphConfig?.helpText, 0
        )
        logCardAction(view!!.findViewById<TextView>(R.id.tvTypeOfRuns), "info")
    }

    private fun onPermissionDialogClick(v: View) {
        when (v.id) {
            com.norvirex.andhra.R.id.btnAction -> {
                // The request code 102 has to match the code checked where permission results are
                // handled, or the share will not resume after the user grants access.
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102
                )
            }

            com.norvirex.andhra.R.id.btnCancel -> {
                // Cancelling the permission dialog restores the icons that were hidden for the
                // share capture; otherwise they would stay hidden.
                setShareInfoIconsVisible(true)
            }
        }
    }

    // Loads card data and animates charts for the views that are currently visible.
    private fun animateVisibleCharts() {
        // Charts and loaders may be triggered from scroll callbacks that can arrive after the
        // fragment is detached; bailing out here keeps the view!! lookups below from throwing.
        if (!isAdded) {
            return
        }
        val scrollBounds = Rect()
        view!!.findViewById<NestedScrollView>(R.id.nestedScrollView).getHitRect(scrollBounds)

        // The loaders are called every time their card is fully visible, so each one is expected
        // to tolerate repeated calls while the user keeps scrolling.
        if (showWhenFullyVisible(view!!.findViewById<TextView>(R.id.tvBowlingPosition))) {
            loadBowlingPositionData(matchInning, overs)
        }

        // Animation is gated by animateCharts in addition to visibility, so turning that flag off
        // leaves charts static even when they scroll fully into view.
        if (showWhenFullyVisible(view!!.findViewById<BarChart>(R.id.chartOverCount)) && animateCharts) {
            view!!.findViewById<BarChart>(R.id.chartOverCount).animateXY(2000, 2000)
        }
        if (showWhenFullyVisible(view!!.findViewById<BarChart>(R.id.chartTotalRuns)) && animateCharts) {
            view!!.findViewById<BarChart>(R.id.chartTotalRuns).animateXY(2000, 2000)
        }
        if (showWhenFullyVisible(view!!.findViewById<BarChart>(R.id.chartTotalWickets)) && animateCharts) {
            view!!.findViewById<BarChart>(R.id.chartTotalWickets).animateXY(2000, 2000)
        }
        if (showWhenFullyVisible(view!!.findViewById<TextView>(R.id.tvTypesOfWickets))) {
            loadTypesOfWicketsData()
        }
        if (showWhenFullyVisible(view!!.findViewById<PieChart>(R.id.chartTypesOfWickets)) && animateCharts) {
            view!!.findViewById<PieChart>(R.id.chartTypesOfWickets).animateXY(2000, 2000)
        }

        if (showWhenFullyVisible(view!!.findViewById<TextView>(R.id.tvShotAnalysis))) {
            loadShotAnalysisData()
        }

        if (showWhenFullyVisible(view!!.findViewById<LinearLayout>(R.id.lnrPerformanceByMatchInning))) {
            fetchPerformanceByMatchInning(pitchTypeIds, matchInning, overs)
        }
        if (showWhenFullyVisible(view!!.findViewById<LinearLayout>(R.id.lnrPositionWiseWickets))) {
            loadPositionWiseWickets()
        }
        if (showWhenFullyVisible(view!!.findViewById<BarChart>(R.id.chartPositionWiseWickets)) && animateCharts) {
            view!!.findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(2000, 2000)
        }
        if (showWhenFullyVisible(view!!.findViewById<LinearLayout>(R.id.lnrWicketsInInnings))) {
            loadWicketsInInnings()
        }
        if (showWhenFullyVisible(view!!.findViewById<BarChart>(R.id.chartWicketsInInnings)) && animateCharts) {
            view!!.findViewById<BarChart>(R.id.chartWicketsInInnings).animateXY(2000, 2000)
        }
        if (showWhenFullyVisible(view!!.findViewById<LinearLayout>(R.id.lnrTypeOfRuns))) {
            loadTypesOfRuns()
        }
        if (showWhenFullyVisible(view!!.findViewById<BarChart>(R.id.chartTypeOfRuns)) && animateCharts) {
            view!!.findViewById<BarChart>(R.id.chartTypeOfRuns).animateXY(2000, 2000)
        }
        if (showWhenFullyVisible(view!!.findViewById<View>(R.id.rawWagonWheel))) {
            loadWagonWheelData(ballType, matchInning, overs)
        }

        if (showWhenFullyVisible(view!!.findViewById<LinearLayout>(R.id.lnrExtras))) {
            loadExtrasData()
        }

        if (showWhenFullyVisible(view!!.findViewById<PieChart>(R.id.chartExtras)) && animateCharts) {
            view!!.findViewById<PieChart>(R.id.chartExtras).animateXY(2000, 2000)
        }

        if (showWhenFullyVisible(view!!.findViewById<LinearLayout>(R.id.lnrStatsYearByYear))) {
            fetchStatsYearByYear()
        }

        if (showWhenFullyVisible(view!!.findViewById<LinearLayout>(R.id.lnrStats))) {
            loadOverAllStats()
        }
    }

    /**
     * Opens the extras card's help video using the same guard and extras as the stats card.
     */
    private fun onExtrasVideoClick(v: View) {
        if (!Utils.isEmptyString(extrasModel?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", extrasModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(view!!.findViewById<TextView>(R.id.tvExtras), "video")
        }
    }

    /**
     * Opens the year-by-year card's help video; an empty id means no screen is opened and nothing
     * is logged.
     */
    private fun onYearByYearVideoClick(v: View) {
        if (!Utils.isEmptyString(yearByYearModel?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", yearByYearModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(view!!.findViewById<TextView>(R.id.tvStatsYearByYear), "video")
        }
    }

    /**
     * Both the title and the filter extras are read from the host activity, so this fragment has
     * to be attached to PlayerInsighsActivity or the cast throws.
     */
    private fun openBowlingViewAll(v: View) {
        val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
        intent.putExtra(
            "activity_title",
            (activity as PlayerInsighsActivity).playerInsights?.name
        )
        intent.putExtra("extra_type", CurrentFormType.BOWLING_INSIGHTS)
        // The extra key is spelled exactly as the receiving activity reads it, so it must not be
        // corrected on this side alone.
        intent.putExtra("Conntent Id", playerId)
        intent.putExtra(
            "extra_filter_value",
            (activity as PlayerInsighsActivity).filterValue
        )
        intent.putExtra("extra_filter_count", (activity as PlayerInsighsActivity).filterCount)
        startActivity(intent)
    }

    /**
     * The view argument is ignored and the current form is simply reloaded.
     */
    private fun onFilterButtonClick(v: View?) {
        loadCurrentForm()
    }

    private fun onTypesOfWicketsInfoClick(v: View) {
        showToolTip(view!!.findViewById<SquaredImageView>(R.id.ivInfoTypesOfWickets), typesOfWicketsModel?.graphConfig?.helpText, 0)
        logCardAction(view!!.findViewById<TextView>(R.id.tvTypesOfWickets), "info")
    }

    private fun onTypesOfWicketsVideoClick(v: View) {
        if (!Utils.isEmptyString(typesOfWicketsModel?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", typesOfWicketsModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(view!!.findViewById<TextView>(R.id.tvTypesOfWickets), "video")
        }
    }

    /**
     * Shares the types-of-wickets card and follows the same lock check and state order as the
     * other share handlers.
     */
    private fun onTypesOfWicketsShareClick(v: View) {
        if (view!!.findViewById<View>(R.id.viewTypesOfWicketsLock).isVisible) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        setShareView(view!!.findViewById<CardView>(R.id.cardTypesOfWickets))
        shareText = typesOfWicketsModel?.graphConfig?.shareText
        shareName = typesOfWicketsModel?.graphConfig?.name
        updateDeepLink()

        startShare()
    }

    /**
     * Shares the bowling-position card; a visible lock overlay shows the pro nudge instead of
     * sharing.
     */
    private fun onBowlingPositionShareClick(v: View) {
        if (view!!.findViewById<View>(R.id.viewBowlingPositionLock).isVisible) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        setShareView(view!!.findViewById<CardView>(R.id.cardBowlingPosition))
        shareText = bowlingPositionModel?.graphConfig?.shareText
        shareName = bowlingPositionModel?.graphConfig?.name
        updateDeepLink()

        startShare()
    }

    private fun onBowlingPositionInfoClick(v: View) {
        showToolTip(view!!.findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition), bowlingPositionModel?.graphConfig?.helpText, 0)
        logCardAction(view!!.findViewById<TextView>(R.id.tvBowlingPosition), "info")
    }

    /**
     * Passing -1 to drawWagonWheel clears any run-type selection and redraws the full wagon wheel.
     */
    private fun clearRunTypeFilter(v: View) {
        drawWagonWheel(-1)
    }

    /**
     * Applies the same reset as clearRunTypeFilter, but takes no view so it can be called without
     * a click.
     */
    private fun resetRunTypeLater() {
        drawWagonWheel(-1)
    }

    private fun onTypeOfRunsVideoClick(v: View) {
        if (!Utils.isEmptyString(typesOfRunsModel?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", typesOfRunsModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(view!!.findViewById<TextView>(R.id.tvTypeOfRuns), "video")
        }
    }
}
