/*
 * Builds the insights screen for a tournament or a ground from one main request and several lazily
 * started secondary requests. Each result fills a card: pie charts, lists, grids, or a blurred
 * lock overlay for users who are not pro. The host first lets onViewCreated prepare the lists,
 * charts and listeners, then calls setData or setGroundInsightsData, which store the ids and start
 * loadGroundInsights. Scrolling runs animateChartsOnScroll, which reveals views tagged 1 and
 * starts the stats, score-on-ground, pace-vs-spin and team requests the first time each becomes
 * fully visible. A share runs in this order: set shareView, shareText and graphName, hide the
 * icons, append the deep link, check the storage permission, draw the bitmap, show the bottom
 * sheet, then restore the icons.
 */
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
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.model.HighlightsData
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.android.util.GridSpacingItemDecoration
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieEntry
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.model.ScoreOnGroundData
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import android.text.Html
import android.widget.TableLayout
import com.norvirex.android.util.ColorUtils
import com.norvirex.android.view.BlurDrawable
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.MatchInfo
import com.norvirex.norvirex.model.OutTypeGraph
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import android.widget.TableRow
import com.norvirex.android.util.showBottomErrorBar
import com.github.mikephil.charting.charts.Chart
class TournamentInsightsFragmentKt: Fragment(), Tooltip.Callback, InsightsFilter {
    /**
     * Key passed as "filterType" to the filter dialog. onApplyFilter compares the returned type
     * with it, ignoring case, and redraws the wicket chart only on a match.
     */
    private val filterType = "filterTypesOfWickets"
    /**
     * Set to true only by setGroundInsightsData and never reset here. It switches the score
     * endpoint, the analytics event names, the deep-link path, and whether the share image draws
     * filterText.
     */
    private var isGroundInsights = false
    private var teamAdapter: TeamAdapter? = null
    private var gson: Gson? = null
    /**
     * Both ids are written only by setData and setGroundInsightsData. applyFilter, loadTeams and
     * loadGroundInsights unwrap them with !!, so those calls throw if neither setter has run yet.
     */
    private var tournamentId: Int? = null
    private var groundId: Int? = null
    /**
     * Filter passed to the main request. applyFilter sends it again, and it is forwarded to the
     * player wagon-wheel and types-of-wickets screens.
     */
    private var filterType2: String? = null
    /**
     * setData fills this with the team ids; it is sent as the last argument of every request.
     * setGroundInsightsData does not write it, so it keeps whatever value an earlier setData left.
     */
    private var filterType3: String? = null
    private var groundName: String? = null
    private var typeface: Typeface? = null
    private var tournamentInsights: TournamentInsights? = null
    private var scoreOnGround: ScoreOnGround? = null
    private var scoreOnGroundAdapter: ScoreOnGroundAdapter? = null
    private var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null
    /**
     * True from the moment the pace-vs-spin request is enqueued until its callback runs. onStart
     * reads it to send a request that onStop cancelled again.
     */
    private var isPaceVsSpinLoading = false
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    /**
     * Info icon that anchors the most recent tooltip. The tooltip callbacks tint it green while
     * shown, switch it back to gray when hidden, then drop the reference.
     */
    private var squaredImage: SquaredImageView? = null
    /**
     * shareText, shareView and graphName are set by whichever share handler ran last.
     * shareTournamentInsights, shareInsights and getShareBitmap then read them in that order.
     */
    private var shareText: String? = null
    /**
     * lateinit: if getShareBitmap reads it before any share handler assigned it, the access throws
     * inside that method's try block, so it returns null and the icons are restored.
     */
    internal lateinit var shareView: View
    private var graphName: String? = null
    private var boundariesAdapter: FaceOffAdapter? = null
    private var lastMatchesAdapter: TournamentLastMatchesAdapter? = null
    private var spinVsPaceAdapter: TournamentSpinVsPaceAdapter? = null
    private var highlightsAdapter: HighlightsMultiPartAdapter? = null
    private var filterModels: ArrayList<FilterModel>? = null
    /**
     * Flat list built by flattenHighlights. Child clicks on rvHighlights index it by adapter
     * position, so it must hold the same items in the same order as highlightsAdapter.
     */
    private var highlightsPlayers: List<HighlightsPlayerData>? = null

    /**
     * Taken from the host activity's "title" extra in setupRecyclerViews. getShareBitmap draws it
     * in the filter band of a shared tournament card.
     */
    private var filterText: String = ""
    /**
     * Index of the wicket filter: 0 is all batters, 1 left-handed, 2 right-handed, matching both
     * the order in initFilterModels and the branches of loadTypesOfWicketsGraph.
     */
    private var selectedFilter: Int? = 0
    private var teams: ArrayList<Team>? = ArrayList()
    /**
     * Pro flag. It stays true until setupRecyclerViews sets it to true only for a logged-in user
     * whose isPro is 1. Share gates, view logging, chart hiding and applyLockOverlay all read it.
     */
    private var isEnabled = true
    /**
     * One listener shared by the unlock button inside every lock overlay; each tap opens the pro
     * plan screen.
     */
    private val clickListener = View.OnClickListener { openProPlanActivity() }

    /**
     * Users who are not pro are sent to the pro plan screen instead. Otherwise the icons are
     * hidden before shareView is chosen, so the later bitmap capture does not include them, and
     * the permission check starts the actual share.
     */
    private fun sharePaceVsSpinCard(view: View) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }

        setShareIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin)

        shareText = performanceAgainstBowlingType?.graphConfig?.shareText
        graphName = performanceAgainstBowlingType?.graphConfig?.name
        shareTournamentInsights()
        requestStoragePermissionAndShare()

    }

    /**
     * Used by the retry button of the empty view. It repeats the main request with the stored ids
     * and filterType2, and the !! unwraps throw if no setter has stored ids yet.
     */
    private fun applyFilter() {
        loadGroundInsights(tournamentId!!, groundId!!, filterType2)
    }

    // Animates charts and loads sections once they scroll into view
    private fun animateChartsOnScroll() {
        val rect = Rect()
        val scrollView = requireView().findViewById<NestedScrollView?>(R.id.focusAwareView)
        scrollView?.getHitRect(rect)

        // revealIfVisible sets the tag to 0 on the first full view, so each chart animates and
        // logs its view once until its tag is set back to 1. Because revealIfVisible runs before
        // the isEnabled check, the tag is used up for non-pro users as well.
        val chartWinningCount = requireView().findViewById<PieChart>(R.id.chartWinningCount)
        if (revealIfVisible(chartWinningCount) && isEnabled) {
            chartWinningCount.animateXY(2000, 2000)
            logInsightsView(tournamentInsights?.winningCounts?.graphConfig?.name)
        }
        val chartTypeOfWickets = requireView().findViewById<PieChart>(R.id.chartTypeOfWickets)
        if (revealIfVisible(chartTypeOfWickets) && isEnabled) {
            chartTypeOfWickets.animateXY(2000, 2000)
            logInsightsView(tournamentInsights?.typesOfWickets?.graphConfig?.name)
        }
        val chartExtras = requireView().findViewById<PieChart>(R.id.chartExtras)
        if (revealIfVisible(chartExtras) && isEnabled) {
            chartExtras.animateXY(2000, 2000)
            logInsightsView(tournamentInsights?.extras?.graphConfig?.name)
        }

        // These sections load only when first fully on screen. resetCardVisibility sets their tags
        // back to 1 on every setData call, so the next scroll loads them again with the new ids
        // and team filter.
        if (revealIfVisible(requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsPaceVsSpin))) {
            loadTypeOfWicketsPaceVsSpin()
        }
        if (revealIfVisible(requireView().findViewById<LinearLayout>(R.id.lnrScoreOnGround))) {
            loadScoreOnGround()
        }
        if (revealIfVisible(requireView().findViewById<LinearLayout>(R.id.lnrStats))) {
            loadOverallStats()
        }
        // The team section's tag is set to 1 only in setupRecyclerViews, and loadTeams builds an
        // adapter only while teamAdapter is null, so the team grid is filled once per view.
        if (revealIfVisible(requireView().findViewById<LinearLayout>(R.id.lnrTeamAnalysis))) {
            loadTeams(null, null,  false)
        }


    }

    /**
     * Does nothing when the help video id is empty. The !! chain throws if the main insights
     * response, or its wicket config, is missing. A seek of 0 makes the player start from the
     * beginning.
     */
    private fun playTypeOfWicketsVideo(view: View?) {
        if (!Utils.isEmptyString(tournamentInsights!!.typesOfWickets!!.graphConfig!!.helpVideo)) {
            val intent = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", tournamentInsights!!.typesOfWickets!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logInsightsCardAction(tournamentInsights?.typesOfWickets?.graphConfig?.name, "video")

        }
    }
    private fun playScoreOnGroundVideo(view: View?) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logInsightsCardAction(tournamentInsights?.highlights?.graphConfig?.name, "video")

        }
    }

    /**
     * Passing 0 as the auto-hide duration, the tooltip is anchored under the highlights info icon.
     * showToolTip returns without showing anything when the help text is empty, but the "info"
     * action is logged either way.
     */
    private fun showHighlightsInfo(view: View?) {
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoHighlights), tournamentInsights!!.highlights!!.graphConfig!!.helpText, 0)
        logInsightsCardAction(tournamentInsights?.highlights?.graphConfig?.name, "info")

    }

    private fun shareHighlightsCard(view: View?) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }

        setShareIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardHighlights)

        shareText = tournamentInsights!!.highlights!!.graphConfig!!.shareText
        graphName = tournamentInsights!!.highlights!!.graphConfig!!.name
        shareTournamentInsights()
        requestStoragePermissionAndShare()

    }

    private fun showTypeOfWicketsInfo(view: View?) {
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWickets), tournamentInsights!!.typesOfWickets!!.graphConfig!!.helpText, 0)
        logInsightsCardAction(tournamentInsights?.typesOfWickets?.graphConfig?.name, "info")

    }

    /**
     * Runs from a postDelayed callback scheduled by setWinningCountChart. The isAdded check keeps
     * requireView from throwing if the fragment was detached during the delay.
     */
    private fun updateWinningCountLock() {
        if (isAdded) {
            applyLockOverlay(requireView().findViewById<LinearLayout>(R.id.lnrWinningCountData), requireView().findViewById<View>(R.id.viewWinningCountLock), tournamentInsights?.winningCounts?.graphConfig)
        }
    }

    /**
     * Same share sequence as the other cards. Here the card and its share text and name come from
     * the main response's wicket config, which the !! unwraps require.
     */
    private fun shareTypeOfWicketsCard(view: View?) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }

        setShareIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardTypeOfWickets)

        shareText = tournamentInsights!!.typesOfWickets!!.graphConfig!!.shareText
        graphName = tournamentInsights!!.typesOfWickets!!.graphConfig!!.name
        shareTournamentInsights()
        requestStoragePermissionAndShare()

    }

    private fun playTypeOfWicketsPaceVsSpinVideo(view: View) {
            if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
            logInsightsCardAction(tournamentInsights?.winningCounts?.graphConfig?.name, "video")

        }
    }

    /**
     * The ?: "" guard keeps this from failing when the pace-vs-spin section has not loaded yet. In
     * that case showToolTip shows nothing, but it still records the icon as squaredImage.
     */
    private fun showPaceVsSpinInfo(view: View) {
            showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicketsPaceVsSpin),
                    performanceAgainstBowlingType?.graphConfig?.helpText ?: "", 0)
        logInsightsCardAction(performanceAgainstBowlingType?.graphConfig?.name, "info")

    }

    fun openScoreOnGroundVideo(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent =
                Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra(
                "extra_video_id",
                tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
            )
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logInsightsCardAction(tournamentInsights?.typesOfWickets?.graphConfig?.name, "video")
        }
    }

    /**
     * Reads the help text from the separately loaded scoreOnGround model, not from
     * tournamentInsights, so before that section loads the null text makes showToolTip return
     * early.
     */
    fun showScoreOnGroundInfo(view: View) {
        val ivInfoScoreOnGround = requireView().findViewById<SquaredImageView>(R.id.ivInfoScoreOnGround)
        showToolTip(ivInfoScoreOnGround, scoreOnGround?.graphConfig?.helpText, 0)
        logInsightsCardAction(scoreOnGround?.graphConfig?.name, "info")
    }

    /**
     * Button handler of the permission explanation dialog; its ids come from another R class. The
     * action button asks for the storage permission with code 102, which
     * onRequestPermissionsResult matches. Cancel restores the icons the share flow had hidden.
     */
    private fun handleShareDialogClick(view: View) {
        when (view.id) {
            com.norvirex.andhra.R.id.btnAction -> {
                requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), 102)
            }
            com.norvirex.andhra.R.id.btnCancel -> setShareIconsVisible(true)
        }
    }

    /**
     * Users who are not pro are sent to the upgrade screen. The dialog receives the three filter
     * models, the current index and this fragment's filter key, and the user's choice returns
     * through onApplyFilter.
     */
    fun showTypeOfWicketFilter(view: View) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }
        // Adds the three filter models only if the list is empty, so opening the dialog again does
        // not add them twice.
        initFilterModels()

        val dialogFragment = FilterDialogFragmentKt.newInstance()
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.type_of_wicket))
        bundle.putString("filterType", filterType)
        bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        // selectedFilter is declared nullable, but every assignment in this fragment gives it a
        // value, so the !! unwrap holds here.
        bundle.putInt("selectedFilter", selectedFilter!!)
        bundle.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
        dialogFragment.arguments = bundle
        dialogFragment.isCancelable = true
        dialogFragment.show(childFragmentManager, "fragment_alert")
        logInsightsCardAction(tournamentInsights?.typesOfWickets?.graphConfig?.name, "filter")
    }

    fun showLastMatchesInfo(view: View) {
        val ivInfoTypeOfWicket = requireView().findViewById<SquaredImageView>(R.id.ivInfoLastMatches)
        showToolTip(ivInfoTypeOfWicket, tournamentInsights!!.lastMatches!!.graphConfig!!.helpText, 0)
        logInsightsCardAction(tournamentInsights?.lastMatches?.graphConfig?.name, "info")
    }

    /**
     * Follows the same share sequence, using the last-matches card and its config. The !! chain
     * throws if the main response had no last-matches config.
     */
    fun shareLastMatches(view: View) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }
        setShareIconsVisible(false)

        val cardLastMatches = requireView().findViewById<CardView>(R.id.cardLastMatches)
        shareView = cardLastMatches
        shareText = tournamentInsights!!.lastMatches!!.graphConfig!!.shareText
        graphName = tournamentInsights!!.lastMatches!!.graphConfig!!.name
        shareTournamentInsights()
        requestStoragePermissionAndShare()
    }

    fun openLastMatchesVideo(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent =
                Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra(
                "extra_video_id",
                tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
            )
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logInsightsCardAction(tournamentInsights?.lastMatches?.graphConfig?.name, "video")
        }
    }

    fun showSpinVsPaceInfo(view: View) {
        val ivInfoTypeOfWicket = requireView().findViewById<SquaredImageView>(R.id.ivInfoSpinVsPace)
        showToolTip(ivInfoTypeOfWicket, tournamentInsights!!.spinVsPace!!.graphConfig!!.helpText, 0)
        logInsightsCardAction(tournamentInsights?.spinVsPace?.graphConfig?.name, "info")
    }

    /**
     * Shares the spin-vs-pace card after hiding the icons. The share text and name come from the
     * main response.
     */
    fun shareSpinVsPace(view: View) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }
        setShareIconsVisible(false)

        val cardSpinVsPace = requireView().findViewById<CardView>(R.id.cardSpinVsPace)
        shareView = cardSpinVsPace
        shareText = tournamentInsights!!.spinVsPace!!.graphConfig!!.shareText
        graphName = tournamentInsights!!.spinVsPace!!.graphConfig!!.name

        shareTournamentInsights()
        requestStoragePermissionAndShare()
    }

    fun openSpinVsPaceVideo(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent =
                Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra(
                "extra_video_id",
                tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
            )
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logInsightsCardAction(tournamentInsights?.spinVsPace?.graphConfig?.name, "video")
        }
    }

    fun showExtrasInfo(view: View) {
        val ivInfoTypeOfWicket = requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras)
        showToolTip(ivInfoTypeOfWicket, tournamentInsights!!.extras!!.graphConfig!!.helpText, 0)
        logInsightsCardAction(tournamentInsights?.extras?.graphConfig?.name, "info")
    }

    /**
     * Shares the extras pie card. The local variable name is reused from the spin-vs-pace handler,
     * but the view captured is cardExtras.
     */
    fun shareExtras(view: View) {
        if (!isEnabled) {
            openProPlanActivity()
            return
        }

        setShareIconsVisible(false)

        val cardSpinVsPace = requireView().findViewById<CardView>(R.id.cardExtras)
        shareView = cardSpinVsPace
        shareText = tournamentInsights!!.extras!!.graphConfig!!.shareText
        graphName = tournamentInsights!!.extras!!.graphConfig!!.name

        shareTournamentInsights()
        requestStoragePermissionAndShare()
    }

    fun openExtrasVideo(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent =
                Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra(
                "extra_video_id",
                tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
            )
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logInsightsCardAction(tournamentInsights?.extras?.graphConfig?.name, "video")
        }
    }

    /* =========================================
     * SCORE ON GROUND
     * ========================================= */
    fun onScoreOnGroundClick(view: View){
        if (isEnabled) {
            setShareIconsVisible(false)
            shareView = requireView().findViewById<CardView>(R.id.cardScoreOnGround)
            shareText = tournamentInsights!!.scoreOnGround!!.graphConfig!!.shareText
            graphName = tournamentInsights!!.scoreOnGround!!.graphConfig!!.name
            shareTournamentInsights()
            requestStoragePermissionAndShare()
        } else {
            openProPlanActivity()
        }
    }

    /**
     * Wired to the stats info icon. It shows help text from the lazily loaded stats model, falling
     * back to empty, which makes showToolTip return without a tooltip.
     */
    fun onInfoExtrasClick(view: View) {
        val infoText = ballWiseBoundary?.graphConfig?.helpText ?: ""
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoStats),  infoText, 0L)
        logInsightsCardAction(ballWiseBoundary?.graphConfig?.name ,"info")
    }

    /* ===============================
     * STATS
     * =============================== */
    fun onStatsClick(view: View) {
        if (isEnabled) {
            setShareIconsVisible(false)
            shareView = requireView().findViewById<CardView>(R.id.cardStats)
            shareText = ballWiseBoundary?.graphConfig?.shareText
            graphName = ballWiseBoundary?.graphConfig?.name
            shareTournamentInsights()
            requestStoragePermissionAndShare()
        } else {
            openProPlanActivity()
        }
    }

    /* ===============================
     * HELP VIDEO
     * =============================== */
    fun onScoreOnGroundHelpVideoClick(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java).apply {
                putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
                putExtra("video_seek_seconds", 0)
            }
            startActivity(intent)
            logInsightsCardAction(ballWiseBoundary?.graphConfig?.name ,"video")
        }
    }

    /* ===============================
     * TEAM ANALYSIS CLICK
     * =============================== */
    fun onTeamAnalysisClick(view: View) {
        setShareIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardTeamAnalysis)
        shareText = ""
        graphName = ""
        shareTournamentInsights()
        requestStoragePermissionAndShare()
    }

    /* ===============================
    * TEAM ANALYSIS VIDEO
    * =============================== */
    fun onTeamAnalysisVideoClick(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java).apply {
                putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
                putExtra("video_seek_seconds", 0)
            }
            startActivity(intent)

            // Team analysis has no graph config, so the card name for analytics comes from the
            // title TextView on screen.
            logInsightsCardAction(requireView().findViewById<TextView>(R.id.tvTeamAnalysis).text.toString() ,"video")
        }
    }

    /* ===============================
     * SCORE ON GROUND VIDEO
     * =============================== */
    fun onScoreOnGroundVideoClick(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java).apply {
                putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
                putExtra("video_seek_seconds", 0)
            }
            startActivity(intent)
            logInsightsCardAction(scoreOnGround?.graphConfig?.name ,"video")
        }
    }

    /* ===============================
    * TOTAL BOUNDARIES - INFO
    * =============================== */
    fun onTotalBoundariesInfoClick(view: View) {
        val infoText = tournamentInsights!!.totalBoundaries!!.graphConfig!!.helpText
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries), infoText, 0L)
        logInsightsCardAction(tournamentInsights?.totalBoundaries?.graphConfig?.name ,"info")
    }

    /* ===============================
     * TOTAL BOUNDARIES - SHARE
     * =============================== */
    fun onTotalBoundariesClick(view: View) {
        if (isEnabled) {
            setShareIconsVisible(false)
            shareView = requireView().findViewById<CardView>(R.id.cardTotalBoundaries)
            shareText = tournamentInsights!!.totalBoundaries!!.graphConfig!!.shareText
            graphName = tournamentInsights!!.totalBoundaries!!.graphConfig!!.name
            shareTournamentInsights()
            requestStoragePermissionAndShare()
        } else {
            openProPlanActivity()
        }
    }

    /* ===============================
     * TOTAL BOUNDARIES - VIDEO
     * =============================== */
    fun onTotalBoundariesVideoClick(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java).apply {
                putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
                putExtra("video_seek_seconds", 0)
            }
            startActivity(intent)
            logInsightsCardAction(tournamentInsights?.totalBoundaries?.graphConfig?.name ,"video")
        }
    }

    fun onWinningCountInfoClick(view: View) {
        val infoText = tournamentInsights!!.winningCounts!!.graphConfig!!.helpText

        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoWinningCount),  infoText, 0L)

        logInsightsCardAction(tournamentInsights?.winningCounts?.graphConfig?.name ,"info")
    }

    /* ===============================
     * WINNING COUNT - SHARE
     * =============================== */
    fun onWinningCountClick(view: View) {
        if (isEnabled) {
            setShareIconsVisible(false)
            shareView = requireView().findViewById<CardView>(R.id.cardWinningCount)
            shareText = tournamentInsights!!.winningCounts!!.graphConfig!!.shareText
            graphName = tournamentInsights!!.winningCounts!!.graphConfig!!.name
            shareTournamentInsights()
            requestStoragePermissionAndShare()
        } else {
            openProPlanActivity()
        }
    }

    /* ===============================
     * HELPERS
     * =============================== */
    // Maps a highlight title to the matching player highlight type, batting when nothing matches.
    fun resolveHighlightType(title: String?): Int {
        return when {
            title!!.equals(HighlightsData.newInstance().TYPE_BATTING, true) ->
                HighlightsPlayerData.newInstance().TYPE_BATTING
            title.equals(HighlightsData.newInstance().TYPE_BOWLING, true) ->
                HighlightsPlayerData.newInstance().TYPE_BOWLING
            title.equals(HighlightsData.newInstance().TYPE_DUO, true) ->
                HighlightsPlayerData.newInstance().TYPE_DUO
            title.equals(HighlightsData.newInstance().TYPE_FASTEST_FIFTY, true) ->
                HighlightsPlayerData.newInstance().TYPE_FASTEST_FIFTY
            title.equals(HighlightsData.newInstance().TYPE_FASTEST_CENTURY, true) ->
                HighlightsPlayerData.newInstance().TYPE_FASTEST_CENTURY
            title.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_GIVEN, true) ->
                HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_GIVEN
            title.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_SCORED, true) ->
                HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_SCORED
            title.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, true) ->
                HighlightsPlayerData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED
            title.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_FIFTY, true) ->
                HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_FIFTY
            title.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_CENTURY, true) ->
                HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_CENTURY
            else -> HighlightsPlayerData.newInstance().TYPE_BATTING
        }
    }

    /**
     * Requests the overall ball-wise boundary stats, sending -1 when there is no tournament id. On
     * success it fills a grid of stat tiles in rvStats. An error, or empty data, hides the whole
     * stats card instead.
     */
    fun loadOverallStats() {
        val call = NorviRex.apiClient.getTournamentOverallStat(
            Utils.udid(activity),
            NorviRex.getApp().getAccessToken(),
            tournamentId ?: -1,
            groundId.toString(),
            filterType3
        )
        ApiCallManager.enqueue("getTournamentOverallStat", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached, and every branch below
                // calls requireView, which would then throw.
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE

                    return
                }

                // Gson is created again on each response and stored in the shared field, which the
                // other loaders also overwrite.
                gson = Gson()

                val result = response?.data as JsonObject
                Logger.d("getTournamentOverallStat $result")

                ballWiseBoundary = gson?.fromJson(result.toString(), BallWiseBoundaryModel::class.java)
                requireView().findViewById<TextView>(R.id.tvStats).text = ballWiseBoundary?.graphConfig?.name
                // The title is set before this check, so it is already in place if the card is
                // later shown again through resetCardVisibility.
                if (ballWiseBoundary?.graphData.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                } else {
                    requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvStats).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvStats).isNestedScrollingEnabled = false

                    val retentionAdapter = InsightsAdapter(
                        activity, R.layout.raw_player_insights,
                        ballWiseBoundary?.graphData
                    )
                    requireView().findViewById<RecyclerView>(R.id.rvStats).adapter = retentionAdapter

                    logInsightsView(ballWiseBoundary?.graphConfig?.name)
                    // Blurs the tiles behind the stats lock overlay only for users who are not pro
                    // and only when the stats config is not marked unlocked.
                    applyLockOverlay(requireView().findViewById<LinearLayout>(R.id.lnrStatsData), requireView().findViewById(R.id.viewStatsLock), ballWiseBoundary?.graphConfig)
                }
            }
        })
    }

    /**
     * Picks the ground endpoint for ground insights and the tournament endpoint otherwise. Both
     * are enqueued under the same tag, so onStop cancels whichever one is in flight.
     */
    fun loadScoreOnGround() {
        val call = if (isGroundInsights) {
            NorviRex.apiClient.getGroundScore(
                Utils.udid(activity),
                NorviRex.getApp().getAccessToken(),
                groundId.toString(),
                filterType3
            )
        } else {
            NorviRex.apiClient.getTournamentScores(
                Utils.udid(activity),
                NorviRex.getApp().getAccessToken(),
                tournamentId ?: -1,
                groundId.toString(),
                filterType3
            )
        }

        ApiCallManager.enqueue("getTournamentScores", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardScoreOnGround).visibility = View.GONE

                    return
                }

                gson = Gson()

                val result = response?.data as JsonObject
                Logger.d("getTournamentScores $result")

                // An error or an empty data list hides the score card. Otherwise the adapter,
                // title, visibility, view log and lock overlay are set in that order.
                scoreOnGround = gson?.fromJson(result.toString(), ScoreOnGround::class.java)
                if (scoreOnGround?.data.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardScoreOnGround).visibility = View.GONE
                } else {
                    Logger.d("getTournamentScores set data ---")
                    // Grid entries are appended to the regular entries in one list
                    if (scoreOnGround?.scoreOnGroundGrids!!.isNotEmpty()) {
                        scoreOnGround?.data = scoreOnGround?.data!! + scoreOnGround!!.scoreOnGroundGrids!!
                    }
                    // The list is copied with toMutableList. Child clicks later cast
                    // adapter.data[position] to ScoreOnGroundData to read the match id, so list
                    // entries must be castable to that type.
                    scoreOnGroundAdapter = ScoreOnGroundAdapter(scoreOnGround?.data!!.toMutableList())
                    requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround).adapter = scoreOnGroundAdapter
                    requireView().findViewById<TextView>(R.id.tvScoreOnGround).text = scoreOnGround!!.graphConfig!!.name
                    requireView().findViewById<CardView>(R.id.cardScoreOnGround).visibility = View.VISIBLE
                    logInsightsView(scoreOnGround?.graphConfig?.name)
                    applyLockOverlay(requireView().findViewById<LinearLayout>(R.id.lnrScoreOnGroundData), requireView().findViewById(R.id.viewScoreOnGroundLock), scoreOnGround?.graphConfig)
                }
            }
        })

    }

    /**
     * Fetches tournament teams for the team analysis grid and parses the JSON array by hand into
     * Team objects. The progress bar is hidden on any response, including an error. Once
     * teamAdapter exists, later responses are parsed but not shown.
     */
    fun loadTeams(
        page: Long?,
        datetime: Long?,
        isRefresh: Boolean,
    ) {
        val call =
            NorviRex.apiClient.getTournamentTeams(Utils.udid(activity), NorviRex.getApp().accessToken, tournamentId!!, page, datetime, 120)
        ApiCallManager.enqueue("getTournamentTeams", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                if (null != error) {
                    return
                }

                Logger.d("getTournamentTeams JSON $result")
                try {
                    // result!! and JSON access failures are caught by the handlers below and only
                    // printed, leaving the grid empty.
                    val jArray = result!!.jsonArray
                    val arrayList: MutableList<Team?> = java.util.ArrayList<Team?>()
                    if (jArray != null) {
                        for (i in 0 until jArray.length()) {
                            val jsonObject = jArray.getJSONObject(i)
                            val t: Team = Team(jsonObject)
                            arrayList.add(t)
                        }
                    }

                    if (null == teamAdapter) {
                        // teams is replaced with a new list before the adapter wraps it. The
                        // rvTeamAnalysis click handler reads teams by position, so this list must
                        // match the adapter's order.
                        teams = java.util.ArrayList()
                        teams!!.clear()
                        teams!!.addAll(arrayList.filterNotNull())

                        teamAdapter = TeamAdapter(R.layout.raw_team_data_grid_dark_bg, teams, activity, false)
                        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).adapter = teamAdapter
                        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).isNestedScrollingEnabled = false

                        logInsightsView(requireView().findViewById<TextView>(R.id.tvTeamAnalysis).text.toString())
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Marks the load as in flight before enqueueing, so an onStop that cancels it lets onStart
     * send it again.
     */
    fun loadTypeOfWicketsPaceVsSpin() {
        isPaceVsSpinLoading = true
        ApiCallManager.enqueue("getPerformanceAgainstBowlingType", NorviRex.apiClient.getTournamentTypesOfWicketSpinPace(Utils.udid(activity), NorviRex.getApp().accessToken, tournamentId ?: -1, groundId.toString(), filterType3),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        // Cleared first, before the isAdded check, so any response that reaches
                        // this callback counts as finished even when the fragment is gone.
                        isPaceVsSpinLoading = false
                        if (!isAdded) return
                        if (err != null) {
                            Logger.d("err $err")
                            requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin).visibility = View.GONE

                        } else {
                            gson = Gson()
                            val loginResponse = (response?.data as JsonObject)
                            Logger.d("getTypeOfWicketsPaceVsSpin $loginResponse")
                            performanceAgainstBowlingType = gson?.fromJson(loginResponse.toString(), PerformanceAgainstBowlingTypeModel::class.java)
                            requireView().findViewById<TextView>(R.id.tvTypeOfWicketsPaceVsSpin).text = performanceAgainstBowlingType?.graphConfig?.name

                            // Shows the card only when the bowling-type rows are non-empty. The
                            // rows go into a mutable copy for an adapter set to its tournament
                            // pace-vs-spin mode.
                            if (performanceAgainstBowlingType?.performanceAgainstBowlingTypeData.isNullOrEmpty()) {
                                requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin).visibility = View.GONE
                            } else {
                                requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).isNestedScrollingEnabled = false
                                requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).adapter = PerformanceAgainstBowlingTypeAdapterKt(R.layout.raw_performance_against_bowling_type, performanceAgainstBowlingType?.performanceAgainstBowlingTypeData?.toMutableList(), PerformanceAgainstBowlingTypeAdapterKt.TOURNAMENT_INSIGHT_PACE_VS_SPIN)
                                logInsightsView(performanceAgainstBowlingType?.graphConfig?.name)
                                applyLockOverlay(requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsPaceVsSpinData),
                                        requireView().findViewById(R.id.viewTypeOfWicketsPaceVsSpinLock), performanceAgainstBowlingType?.graphConfig)
                            }
                        }
                    }
                })
    }

    /**
     * Called first from onViewCreated because it sets isEnabled and typeface, which setupPieChart
     * and the click and load code read. Pro means a user who is not a guest and whose isPro is 1.
     */
    fun setupRecyclerViews() {
        isEnabled = !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1
        if (requireActivity().intent.hasExtra("title")) {
            // getStringExtra returns null when the extra is absent; toString would then store the
            // literal text "null".
            val intent = activity?.intent ?: null
            filterText = intent?.getStringExtra("title").toString()
        }

        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))
        // Spacing is one dimension resource shared by the 2-column boundaries grid and the
        // 3-column stats grid, with edges included, through GridSpacingItemDecoration.
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_12)

        requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).addItemDecoration(GridSpacingItemDecoration(2, spacing, true, 0))
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvHighlights).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvHighlights).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvSpinVsPace).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvSpinVsPace).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvStats).layoutManager = GridLayoutManager(requireActivity(), 3)
        requireView().findViewById<RecyclerView>(R.id.rvStats).addItemDecoration(GridSpacingItemDecoration(3, spacing, true, 0))
        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).layoutManager = WrapContentStaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).isNestedScrollingEnabled = false
        // Tag 1 with INVISIBLE arms the team section for revealIfVisible; the first full view of
        // it starts loadTeams.
        requireView().findViewById<LinearLayout>(R.id.lnrTeamAnalysis).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrTeamAnalysis).visibility = View.INVISIBLE
    }

    /**
     * The built-in legend is turned off, and setCustomLegend later draws a TableLayout legend from
     * the chart's legend colors and labels. Only for pro users is the chart made INVISIBLE until
     * revealed, so non-pro charts stay drawn under the blur overlay.
     */
    fun setupPieChart(chart: PieChart?) {
        chart!!.description.isEnabled = false
        chart.setDrawHoleEnabled(false)
        chart.rotationAngle = 0F
        chart.isHighlightPerTapEnabled = true
        val legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.textColor = requireContext().resources.getColor(R.color.white)
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        legend.isEnabled = false

        chart.setEntryLabelColor(requireContext().resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        // Tag 1 lets revealIfVisible make the chart visible and animate it the first time it is
        // fully on screen.
        chart.tag = 1
        if (isEnabled) {
            chart.visibility = View.INVISIBLE
        }
        setNoChartMassage(chart)
    }

    // Shows a view tagged 1 once it is fully visible on screen and marks it as shown.
    fun revealIfVisible(view: View?): Boolean {
        if (view != null) {
            val globalRect = Rect()
            val isShown: Boolean = view.getLocalVisibleRect(globalRect)
            if (isShown && view.tag != null && view.tag as Int == 1) {
                if (globalRect.height() >= view.height) {
                    view.tag = 0
                    view.visibility = View.VISIBLE
                    return true
                }
            }

        }
        return false
    }

    /**
     * The extras tell the pro plan screen that this screen is the source and that it may skip a
     * screen.
     */
    fun openProPlanActivity() {
        val intent = Intent(activity, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "TOURNAMENT_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }

    /**
     * A guest gets a login warning. A pro user on a valid device opens team insights with the id
     * as a string. A pro user on a device that is not valid gets the devices dialog. Everyone else
     * goes to the go-pro screen with the team id and a slide animation.
     */
    fun openTeamInsights(teamId: Int) {
        if (NorviRex.getApp().isGuestUser) {
            showBottomWarningBar(activity, getString(R.string.please_login_msg))
        } else {
            val user = NorviRex.getApp().currentUser
            if (user.isPro == 1) {
                if (user.isValidDevice == 1) {
                    val intent = Intent(activity, TeamInsighsActivity::class.java)
                    intent.putExtra("teamId", teamId.toString())
                    startActivity(intent)
                } else {
                    val fragmentManager = childFragmentManager
                    DevicesFragment.newInstance().apply {
                        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                        isCancelable = true
                        show(fragmentManager, "fragment_alert")
                    }
                }
            } else {
                val intent = Intent(activity, GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", "TOURNAMENT_PRO")
                intent.putExtra("isProFromType", "team")
                intent.putExtra("isProFromTypeId", teamId)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(activity, true)
            }
        }
    }

    /**
     * Arms the pace-vs-spin, score and stats sections for lazy reload with tag 1 and INVISIBLE. It
     * also shows their cards again, because an earlier empty or failed response may have set them
     * to GONE. rvStats stays GONE until loadOverallStats succeeds.
     */
    fun resetCardVisibility() {
        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsPaceVsSpin).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsPaceVsSpin).visibility = View.INVISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrScoreOnGround).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrScoreOnGround).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardScoreOnGround).visibility = View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrStats).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrStats).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvStats).visibility = View.GONE
    }

    /**
     * Adds up the extra runs and makes one slice per type, with the full text as the slice data
     * for the marker. Example: Wide 5 and No ball 3 give a total of 8, slices "Wide : 5" and "No
     * ball : 3", shown as percentages. A null type or null run count throws at !!.
     */
    fun setExtrasData(extraData: List<ExtraGraphModel>) {
        var totalRuns = 0
        val runData: ArrayList<PieEntry> = ArrayList()
        for (i in extraData.indices) {
            totalRuns += extraData[i].extraRuns!!
            runData.add(PieEntry(extraData[i].extraRuns!!.toFloat(), extraData[i].type!!, "${extraData[i].type!!} : ${extraData[i].extraRuns!!}"))
        }
        requireView().findViewById<TextView>(R.id.tvExtrasTotalRuns).text = totalRuns.toString()
        requireView().findViewById<LinearLayout>(R.id.lnrExtrasNote).visibility = View.VISIBLE
        requireView().findViewById<PieChart>(R.id.chartExtras).setUsePercentValues(true)

        populatePieChart(requireView().findViewById(R.id.chartExtras),
                runData, requireView().findViewById(R.id.chartExtrasLegend))
        requireView().findViewById<PieChart>(R.id.chartExtras).setDrawMarkers(true)
        // A marker is attached so that tapping a slice shows that entry's text.
        val marker = WormMarkerView(requireActivity())
        marker.setChartView(requireView().findViewById(R.id.chartExtras))
        requireView().findViewById<PieChart>(R.id.chartExtras).marker = marker
        applyLockOverlay(requireView().findViewById<LinearLayout>(R.id.lnrExtrasData),
                requireView().findViewById(R.id.viewExtrasLock), tournamentInsights?.extras?.graphConfig)
    }

    private lateinit var tournamentName: String

    /**
     * Runs once from onViewCreated. Calling it again would add a second scroll listener and second
     * item-touch listeners on top of the first ones.
     */
    private fun setupClickListeners() {
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            applyFilter()
        }

        // Every scroll change triggers the reveal checks, which is how the lazy sections and the
        // chart animations start.
        requireView().findViewById<NestedScrollView>(R.id.focusAwareView).viewTreeObserver.addOnScrollChangedListener {
            animateChartsOnScroll()
        }

        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {

                    com.norvirex.andhra.R.id.tvOvers -> {
                        // Child taps on the overs label show a fixed tooltip that hides itself
                        // after 2000 ms.
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }

            // Row taps ask for confirmation first. The match id is read from lastMatchesAdapter at
            // the tapped position only after the user confirms with the action button.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                Utils.showAlertNew(activity, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "", true, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), View.OnClickListener {
                    if (it.id == com.norvirex.andhra.R.id.btnAction) {
                        val intent = Intent(activity, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        intent.putExtra("match_id", lastMatchesAdapter?.data?.get(position)?.matchId)

                        startActivity(intent)
                    }
                }, false)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens team insights only when the team at this position has an id; a missing
                // item or id does nothing.
                teams?.get(position)?.pk_teamID?.let { openTeamInsights(it) }

            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Only the scorecard label opens the scoreboard, without a confirmation dialog. If
                // the adapter is null, the intent is sent without a match id.
                if (view!!.id == R.id.tvMatchScoreCard) {
                    val intent = Intent(requireActivity(), ScoreBoardActivity::class.java)
                    intent.putExtra("showHeroes", true)
                    intent.putExtra("fromMatch", true)
                    if (scoreOnGroundAdapter != null) {
                        val matchItem = scoreOnGroundAdapter!!.data[position] as ScoreOnGroundData
                        intent.putExtra("match_id", matchItem.matchId)
                    }

                    startActivity(intent)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvHighlights).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when {
                    // The image and the label both open the same player screen. The group type
                    // name from flattenHighlights goes along as the card type.
                    view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel -> {
                        onPlayerWagonWheelClick(highlightsPlayers!![position], highlightsPlayers!![position].itemTypeName)
                    }
                    view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets -> {
                        onPlayerTypesOfWicketsClick(highlightsPlayers!![position], highlightsPlayers!![position].itemTypeName)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A missing adapter, a missing item or a missing match id becomes -1, and only
                // positive ids bring up the scoreboard confirmation.
                val matchId = highlightsAdapter?.data?.get(position)?.matchId ?: -1
                if (matchId > 0) {
                    Utils.showAlertNew(activity, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "", true, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), View.OnClickListener {
                        if (it.id == com.norvirex.andhra.R.id.btnAction) {
                            val intent = Intent(activity, ScoreBoardActivity::class.java)
                            intent.putExtra("showHeroes", true)
                            intent.putExtra("fromMatch", true)
                            intent.putExtra("match_id", highlightsAdapter?.data?.get(position)?.matchId)

                            startActivity(intent)
                        }
                    }, false)
                }
            }
        })

        // Each card's info, share and video icons are wired to their handlers here. All of them
        // read tournamentInsights or section models when tapped, not when wired.
        requireView().findViewById<SquaredImageView>(R.id.ivInfoScoreOnGround).setOnClickListener {
            onScoreOnGroundHelpClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareScoreOnGround).setOnClickListener {
            onScoreOnGroundClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoScoreOnGround).setOnClickListener {
            onScoreOnGroundVideoClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries).setOnClickListener {
            onTotalBoundariesInfoClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTotalBoundaries).setOnClickListener {
            onTotalBoundariesClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTotalBoundaries).setOnClickListener {
            onTotalBoundariesVideoClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoWinningCount).setOnClickListener {
            onWinningCountInfoClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareWinningCount).setOnClickListener {
            onWinningCountClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoWinningCount).setOnClickListener {
            playWinningCountVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoHighlights).setOnClickListener {
            showHighlightsInfo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareHighlights).setOnClickListener {
            shareHighlightsCard(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoHighlights).setOnClickListener {
            playScoreOnGroundVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWickets).setOnClickListener {
            showTypeOfWicketsInfo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWickets).setOnClickListener {
            shareTypeOfWicketsCard(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfWickets).setOnClickListener {
            playTypeOfWicketsVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicketsPaceVsSpin).setOnClickListener {
            showPaceVsSpinInfo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicketsPaceVsSpin).setOnClickListener {
            sharePaceVsSpinCard(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfWicketsPaceVsSpin).setOnClickListener {
            openScoreOnGroundVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).setOnClickListener {
            showTypeOfWicketFilter(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoLastMatches).setOnClickListener {
            showLastMatchesInfo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareLastMatches).setOnClickListener {
            shareLastMatches(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoLastMatches).setOnClickListener {
            openLastMatchesVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoSpinVsPace).setOnClickListener {
            showSpinVsPaceInfo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareSpinVsPace).setOnClickListener {
            shareSpinVsPace(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoSpinVsPace).setOnClickListener {
            openSpinVsPaceVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).setOnClickListener {
            showExtrasInfo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).setOnClickListener {
            shareExtras(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoExtras).setOnClickListener {
            openExtrasVideo(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoStats).setOnClickListener {
            onInfoExtrasClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareStats).setOnClickListener {
            onStatsClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoStats).setOnClickListener {
            onScoreOnGroundHelpVideoClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTeamAnalysis).setOnClickListener {
            onTeamAnalysisClick(it)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamAnalysis).setOnClickListener {
            onTeamAnalysisVideoClick(it)
        }

        // Each lock overlay contains an unlock layout found by an id from another R class, and
        // each one gets the shared pro-plan listener.
        requireView().findViewById<View>(R.id.viewScoreOnGroundLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewWinningCountLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewTotalBoundariesLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewTypeOfWicketsLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewTypeOfWicketsPaceVsSpinLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewHighlightsLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewLastMatchesLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewSpinVsPaceLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewExtrasLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.viewStatsLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(clickListener)
    }

    /**
     * Logs one view event per card, only for pro users. The event name depends on ground versus
     * tournament mode, and the parameter key is spelled "carName". Errors from the analytics
     * helper are printed and ignored.
     */
    private fun logInsightsView(cardName: String?) {
        if (isEnabled) {
            try {
                if (isGroundInsights) {
                    FirebaseHelper.getInstance(activity).logEvent("ground_insights", "carName", cardName, "groundId", groundId.toString())
                } else {
                    FirebaseHelper.getInstance(activity).logEvent("tournament_insights", "carName", cardName, "tournamentId", tournamentId.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Appends a formatted deep link to shareText and then replaces every space in the formatted
     * string with a hyphen, so a ground name such as "Green Park" becomes "Green-Park". The
     * tournament name part is empty while tournamentName is not initialized. Every handler assigns
     * shareText first, so links do not pile up across shares.
     */
    private fun shareTournamentInsights() {

        if (isGroundInsights) shareText += " " + getString(R.string.deep_link_common, "https://app.example/ground-insight/$groundId/$groundName").replace(" ", "-")
        else shareText += " " + getString(R.string.deep_link_common, "https://app.example/tournament-insight/$tournamentId/${if (::tournamentName.isInitialized) tournamentName else ""}").replace(" ", "-")

        logInsightsCardAction(graphName, "share")
    }

    /**
     * Logs a card action such as "info", "video", "share" or "filter", whether or not the user is
     * pro; exceptions are printed and ignored.
     */
    private fun logInsightsCardAction(cardName: String?, action: String) {
        try {
            if (isGroundInsights) {
                FirebaseHelper.getInstance(activity).logEvent("ground_insights_card_action", "carName", cardName, "groundId", groundId.toString(), "actionType", action)
            } else {
                FirebaseHelper.getInstance(activity).logEvent("tournament_insights_card_action", "carName", cardName, "tournamentId", tournamentId.toString(), "actionType", action)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the YouTube help video, starting at the given second.
     */
    private fun openVideo(seekSeconds: Int, videoId: String) {
        val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
        intent.putExtra("extra_video_id", videoId)
        intent.putExtra("video_seek_seconds", seekSeconds)
        startActivity(intent)
    }

    private fun playWinningCountVideo(view: View) {
        openVideo(617, "Ie03K6uX4po")
        if (isGroundInsights) logInsightsCardAction(getString(R.string.video), "winning_count_video")
        else logInsightsCardAction(getString(R.string.video), "winning_count_video")
    }

    /**
     * Thin wrapper that lets the info icon's listener reach showScoreOnGroundInfo.
     */
    private fun onScoreOnGroundHelpClick(view: View) {
        showScoreOnGroundInfo(view)
    }

    /**
     * The anchor is recorded as squaredImage before the empty check, so the tooltip callbacks can
     * tint it. With empty text no tooltip appears, and the icon is not tinted because the shown
     * callback never fires. The tooltip sits below the anchor, fits the screen, closes on any
     * touch and reports back to this fragment.
     */
    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        if (view is SquaredImageView)
            squaredImage = view
        if (msg.isNullOrEmpty())
            return
        Tooltip.make(
                requireActivity(),
                Tooltip.Builder(101)
                        .withStyleId(R.style.ToolTipLayout)
                        .anchor(view, Tooltip.Gravity.BOTTOM)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                        .fitToScreen(true)
                        .text(msg)
                        .withOverlay(false)
                        .withCallback(this)
                        .withArrow(true)
                        .typeface(typeface)
                        .build()
        ).show()
    }

    var infoText: String? = null

    // Blurs the graph behind the overlay and shows the lock message unless the graph is unlocked
    fun applyLockOverlay(bgView: View, overlayView: View, graphConfig: GraphConfig?) {
        if ((isEnabled) || (graphConfig != null && graphConfig.isLocked == 0)) {
            return
        }
        val blurDrawable = BlurDrawable(bgView, 30)
        overlayView.background = blurDrawable
        Utils.animateVisible(overlayView)
        // Each text view is shown only when its HTML text is non-empty, and the text is still set
        // through Html.fromHtml so markup in the config is rendered.
        overlayView.findViewById<TextView>(R.id.tvLockMessage).visibility = if (graphConfig?.lockText.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        overlayView.findViewById<Button>(R.id.tvLockAction).visibility = if (graphConfig?.lockButtonText.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        overlayView.findViewById<TextView>(R.id.tvLockMessage).text = Html.fromHtml(graphConfig?.lockText.orEmpty())
        overlayView.findViewById<Button>(R.id.tvLockAction).text = Html.fromHtml(graphConfig?.lockButtonText.orEmpty())
    }

    /**
     * Replaces any earlier data on the chart. Percent values are formatted with no decimals, and
     * DecimalFormat rounds half to even, so slices of 62.5 and 37.5 show as 62 and 38. An empty
     * entry list leaves the chart cleared and removes and hides the legend. A null chart or null
     * list throws at !!.
     */
    fun populatePieChart(pie: PieChart?, extraData: ArrayList<PieEntry>?, pieLegend: TableLayout?) {
        if (!pie!!.isEmpty) {
            pie.clear()
        }
        if (extraData!!.size > 0) {
            val dataSet = PieDataSet(extraData, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            val pIcons = MPPointF(0f, 40f)
            dataSet.iconsOffset = pIcons
            dataSet.selectionShift = 2f
            // Slice colors come from the shared chart palette, so legend swatches match the pie.
            val colors: IntArray = ColorUtils.getChartColor(activity)
            dataSet.setColors(*colors)
            val data: PieData = PieData(dataSet).apply {
                setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
                setValueTextSize(12f)
                setValueTextColor(resources.getColor(R.color.dark_gray))
                setValueTypeface(typeface)
            }
            pie.setData(data)
            // undo all highlights
            pie.highlightValues(null)
            pie.invalidate()
            // Drawn after setData, since the custom legend reads colors and labels from the
            // chart's legend.
            setCustomLegend(pieLegend, pie)
        } else {
            pieLegend?.removeAllViews()
            pieLegend?.visibility = View.GONE
        }
    }

    /**
     * Toggles the info and share icons of the listed cards, plus the wicket filter icon, so a
     * captured card image shows none of them. It reads the view with !!, so calling it after the
     * view is destroyed throws.
     */
    fun setShareIconsVisible(isShow: Boolean) {
        view!!.findViewById<SquaredImageView>(R.id.ivInfoScoreOnGround).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareScoreOnGround).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareTotalBoundaries).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoWinningCount).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareWinningCount).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoHighlights).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareHighlights).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoTypeOfWickets).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareTypeOfWickets).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoLastMatches).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareLastMatches).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoSpinVsPace).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareSpinVsPace).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicketsPaceVsSpin).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareTypeOfWicketsPaceVsSpin).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoStats).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareStats).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Shows a 2-column grid of statements, where each item's span comes from its own spanSize
     * through spanSizeOf. A null or empty list hides both the divider view and the list. The
     * recycler and the divider are unwrapped with !!.
     */
    fun setupStatementList(itemData: List<TitleValueModel>?, rvStatements: RecyclerView?, rawStatement: View?, lastInningCount: Int) {
        rvStatements!!.layoutManager = GridLayoutManager(activity, 2)
        rvStatements.isNestedScrollingEnabled = false
        if (itemData.isNullOrEmpty()) {
            rawStatement!!.visibility = View.GONE
            rvStatements.visibility = View.GONE
        } else {
            val adapter = StatementAdapter(requireActivity(), itemData)
            adapter.lastInningCount = lastInningCount
            adapter.setSpanSizeLookup { manager, position -> spanSizeOf(itemData, manager, position) }
            rvStatements.adapter = adapter
            rawStatement!!.visibility = View.VISIBLE
            rvStatements.visibility = View.VISIBLE
        }
    }

    // Loads the ground-wise insights of the tournament and shows or hides each insight card.
    fun loadGroundInsights(
        tournamentId: Int?,
        groundId: Int?,
        filterType: String?
    ) {


        // The dialog is hidden on every path of the callback: not attached, error, and success.
        val progressDialog = Utils.showProgress(activity, true)
        // The tournament and ground ids here are the parameters, unwrapped with !!, not the
        // fields. The team filter comes from the field filterType3.
        ApiCallManager.enqueue(
            "get-tournament-ground-insights-data", NorviRex.apiClient.getTournamentInsightsData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                tournamentId!!,
                groundId!!,
                filterType,
                filterType3
            ),
            object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, tempResponse: BaseResponse?) {

                // The response can arrive after the fragment is detached; requireView() and
                // requireActivity() below would throw, so the callback hides the progress dialog
                // and stops here without touching the UI.
                if (!isAdded) {
                    Utils.hideProgress(progressDialog)
                    return
                }

                if (err != null) {
                    Utils.hideProgress(progressDialog)
                    Logger.d("err $err")
                    // An error shows the empty view with the server message and a retry button
                    // that runs applyFilter.
                    emptyViewVisibility(true, err.message)
                    return
                }

                gson = Gson()
                val response = tempResponse!!.data as JsonObject
                Logger.d("get-tournament-ground-insights-data $response")
                // Every card below follows the same rule: with non-empty data it is shown, titled
                // and given an adapter or chart, and otherwise it is hidden or its chart and
                // legend are cleared.
                tournamentInsights = gson!!.fromJson(response.toString(), TournamentInsights::class.java)

                if (tournamentInsights!!.totalBoundaries != null && tournamentInsights!!.totalBoundaries!!.data!!.size > 0) {
                    requireView().findViewById<CardView>(R.id.cardTotalBoundaries).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvTotalBoundaries).text = tournamentInsights!!.totalBoundaries!!.graphConfig!!.name
                    boundariesAdapter = FaceOffAdapter(requireActivity(), R.layout.raw_player_states, tournamentInsights!!.totalBoundaries!!.data!!)
                    requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).adapter = boundariesAdapter
                    logInsightsView(tournamentInsights?.totalBoundaries?.graphConfig?.name)
                    applyLockOverlay(
                        requireView().findViewById(R.id.lnrTotalBoundariesData),
                        requireView().findViewById(R.id.viewTotalBoundariesLock),
                        tournamentInsights?.totalBoundaries?.graphConfig
                    )
                } else {
                    requireView().findViewById<CardView>(R.id.cardTotalBoundaries).visibility = View.GONE
                }

                // Highlights are flattened into one row list before the adapter is built. The same
                // list is kept in highlightsPlayers for child clicks.
                if (tournamentInsights!!.highlights != null && tournamentInsights!!.highlights!!.highlightsData!!.isNotEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardHighlights).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvHighlights).text = tournamentInsights!!.highlights!!.graphConfig!!.name
                    highlightsPlayers = flattenHighlights(tournamentInsights!!.highlights!!.highlightsData!!)
                    highlightsAdapter = HighlightsMultiPartAdapter(
                        highlightsPlayers!!,
                        tournamentInsights!!.highlights!!.graphConfig!!
                    )
                    requireView().findViewById<RecyclerView>(R.id.rvHighlights).adapter = highlightsAdapter
                    logInsightsView(tournamentInsights?.highlights?.graphConfig?.name)
                    applyLockOverlay(
                        requireView().findViewById(R.id.lnrHighlightsData),
                        requireView().findViewById(R.id.viewHighlightsLock),
                        tournamentInsights?.highlights?.graphConfig
                    )
                } else {
                    requireView().findViewById<CardView>(R.id.cardHighlights).visibility = View.GONE
                }

                // The first draw uses the all-batters data, which matches selectedFilter being
                // reset to 0 in setData. When there is no data, the share and filter icons become
                // INVISIBLE, so they keep their space in the header.
                if (tournamentInsights!!.typesOfWickets != null && tournamentInsights!!.typesOfWickets!!.data!= null && tournamentInsights!!.typesOfWickets!!.data!!.all.isNotEmpty()) {
                    setTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.all)
                    requireView().findViewById<TextView>(R.id.tvTypeOfWickets).text = tournamentInsights!!.typesOfWickets!!.graphConfig!!.name
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWickets).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsNote).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<PieChart>(R.id.chartTypeOfWickets).clear()
                    requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketsLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketsLegend).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWickets).visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsNote).visibility = View.GONE
                }

                // Only a null count object skips the chart here. setWinningCountChart itself
                // clears the chart when both won counts are zero or missing.
                if (tournamentInsights!!.winningCounts != null && tournamentInsights!!.winningCounts!!.data!= null) {
                    setWinningCountChart(tournamentInsights!!.winningCounts!!.data)
                    requireView().findViewById<TextView>(R.id.tvWinningCount).text = tournamentInsights!!.winningCounts!!.graphConfig!!.name
                    requireView().findViewById<SquaredImageView>(R.id.ivShareWinningCount).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<PieChart>(R.id.chartWinningCount).clear()
                    requireView().findViewById<TableLayout>(R.id.chartWinningCountLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartWinningCountLegend).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareWinningCount).visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrWinningCountNote).visibility = View.GONE
                }

                // Last matches and spin versus pace set up their adapters and lock overlays
                // without logging a view event.
                if (tournamentInsights!!.lastMatches != null && tournamentInsights!!.lastMatches!!.data!!.isNotEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardLastMatches).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvLastMatches).text = tournamentInsights!!.lastMatches!!.graphConfig!!.name
                    lastMatchesAdapter = TournamentLastMatchesAdapter(R.layout.raw_tournament_last_matches, tournamentInsights!!.lastMatches!!.data!!)
                    requireView().findViewById<RecyclerView>(R.id.rvLastMatches).adapter = lastMatchesAdapter
                    applyLockOverlay(
                        requireView().findViewById(R.id.lnrLastMatchesData),
                        requireView().findViewById(R.id.viewLastMatchesLock),
                        tournamentInsights?.lastMatches?.graphConfig
                    )
                } else {
                    requireView().findViewById<CardView>(R.id.cardLastMatches).visibility = View.GONE
                }
                if (tournamentInsights!!.spinVsPace != null && tournamentInsights!!.spinVsPace!!.data!!.isNotEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardSpinVsPace).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvSpinVsPace).text = tournamentInsights!!.spinVsPace!!.graphConfig!!.name
                    spinVsPaceAdapter = TournamentSpinVsPaceAdapter(R.layout.raw_tournament_spin_vs_pace, tournamentInsights!!.spinVsPace!!.data!!)
                    requireView().findViewById<RecyclerView>(R.id.rvSpinVsPace).adapter = spinVsPaceAdapter
                    applyLockOverlay(
                        requireView().findViewById(R.id.lnrSpinVsPaceData),
                        requireView().findViewById(R.id.viewSpinVsPaceLock),
                        tournamentInsights?.spinVsPace?.graphConfig
                    )
                } else {
                    requireView().findViewById<CardView>(R.id.cardSpinVsPace).visibility = View.GONE
                }

                if (tournamentInsights!!.extras != null && tournamentInsights!!.extras!!.data!!.isNotEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardExtras).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvExtras).text = tournamentInsights!!.extras!!.graphConfig!!.name
                    setExtrasData(tournamentInsights!!.extras!!.data!!)
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                    // The extras filter icon is hidden whether or not extras data exists.
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.GONE
                } else {
                    requireView().findViewById<PieChart>(R.id.chartExtras).clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasNote).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvExtrasTotalRuns).text = ""
                }

                // Statement lists for extras and boundaries come from the optional bowling
                // statements. A missing list hides its divider and recycler through
                // setupStatementList.
                setupStatementList(tournamentInsights!!.bowlingInsightsStatements?.extras,
                    requireView().findViewById<RecyclerView>(R.id.rvExtrasStatement),
                    requireView().findViewById(R.id.rawExtrasDivider),0)
                setupStatementList(tournamentInsights!!.bowlingInsightsStatements?.boundaries,
                    requireView().findViewById<RecyclerView>(R.id.rvBoundariesStatement),
                    requireView().findViewById(R.id.rawBoundariesDivider),0)

                // The data container is shown only after every card has been set, and
                // emptyViewVisibility then hides the empty view and shows the container again.
                requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
                Utils.hideProgress(progressDialog)
                emptyViewVisibility(false, "")
            }
        })
    }

    /**
     * Adds the three options only when the list is empty, so repeated calls keep three entries.
     * The order gives indexes 0, 1 and 2 that loadTypesOfWicketsGraph maps to all, lhb and rhb,
     * and the first option starts selected.
     */
    fun initFilterModels() {
        if (filterModels == null) filterModels = ArrayList()
        if (filterModels?.size == 0) {
            filterModels?.add(FilterModel("All Batter", true))
            filterModels?.add(FilterModel("Left Handed Batter", false))
            filterModels?.add(FilterModel("Right Handed Batter", false))
        }
    }

    /**
     * Every row adds to the total, but only rows with more wickets than zero become slices.
     * Example: Bowled 4, Caught 6, Run out 0 give a total of 10 and two slices, "Bowled : 4" and
     * "Caught : 6", shown as 40 and 60 percent. With an empty list the note is hidden, but the
     * chart keeps its previous data.
     */
    fun setTypeOfWicketsChart(graphData: MutableList<OutTypeGraph>) {
        val marker: MarkerView = WormMarkerView(activity)
        marker.setChartView(requireView().findViewById(R.id.chartTypeOfWickets))
        requireView().findViewById<PieChart>(R.id.chartTypeOfWickets).marker = marker
        requireView().findViewById<PieChart>(R.id.chartTypeOfWickets).setUsePercentValues(true)
        val extraData = ArrayList<PieEntry>()
        if (graphData.isNotEmpty()) {
            var total = 0
            for (i in graphData.indices) {
                total += graphData[i].totalWickets
                if (graphData[i].totalWickets > 0) extraData.add(
                    PieEntry(
                        graphData[i].totalWickets.toFloat(),
                        graphData[i].dismisstypeType,
                        graphData[i].dismisstypeType + " : " + graphData[i].totalWickets
                    )
                )
            }
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsNote).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvTypeOfWicketsTotalWickets).text =
                " $total"
            populatePieChart(
                requireView().findViewById(R.id.chartTypeOfWickets),
                extraData,
                requireView().findViewById(R.id.chartTypeOfWicketsLegend)
            )
            val lnrTypeOfWicketsData =
                requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsData)
            val viewTypeOfWicketsLock =
                requireView().findViewById<View>(R.id.viewTypeOfWicketsLock)
            applyLockOverlay(
                lnrTypeOfWicketsData,
                viewTypeOfWicketsLock,
                tournamentInsights?.typesOfWickets?.graphConfig
            )

        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsNote).visibility = View.GONE
            if (!extraData.isNullOrEmpty()) {
                extraData.clear()
            }
        }
    }

    /**
     * Builds up to two slices, for wins batting first and bowling first, and skips zero or null
     * counts. Values use DefaultValueFormatter(0) without percent mode, so 7 and 5 show as 7 and
     * 5. The total label shows totalMatches as sent, not the sum of the slices. A null matchInfo
     * throws.
     */
    fun setWinningCountChart(matchInfo: MatchInfo?) {

        val marker: MarkerView = WormMarkerView(context)
        marker.setChartView(requireView().findViewById(R.id.chartWinningCount))
        requireView().findViewById<PieChart>(R.id.chartWinningCount).marker = marker
        val extraData = ArrayList<PieEntry>()

        if (matchInfo!!.wonCountBatFirst != null && (matchInfo.wonCountBatFirst?.toInt()!! > 0)) {
            extraData.add(
                PieEntry(
                    matchInfo.wonCountBatFirst!!.toFloat(),
                    "Matches won batting 1st",
                    "Matches won batting 1st : " + matchInfo.wonCountBatFirst?.toInt()!!
                )
            )
        }
        if (matchInfo.wonCountBowlFirst != null && (matchInfo.wonCountBowlFirst?.toInt()!! > 0)) {
            extraData.add(
                PieEntry(
                    matchInfo.wonCountBowlFirst!!.toFloat(),
                    "Matches won bowling 1st",
                    "Matches won bowling 1st : " + matchInfo.wonCountBowlFirst?.toInt()!!
                )
            )
        }

        if (extraData.size > 0) {
            val dataSet = PieDataSet(extraData, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            dataSet.setColors(*ColorUtils.getChartColor(activity))
            val data: PieData = PieData(dataSet)
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(requireContext().resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            requireView().findViewById<PieChart>(R.id.chartWinningCount).data = data
            requireView().findViewById<PieChart>(R.id.chartWinningCount).highlightValues(null)
            requireView().findViewById<PieChart>(R.id.chartWinningCount).invalidate()
            setCustomLegend(
                requireView().findViewById<TableLayout>(R.id.chartWinningCountLegend),
                requireView().findViewById<PieChart>(R.id.chartWinningCount)
            )
            requireView().findViewById<LinearLayout>(R.id.lnrWinningCountNote).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvWinningCountTotalMatches).text =
                " ${matchInfo.totalMatches}"

            // The lock overlay is applied 700 ms later on the data layout's message queue rather
            // than at once. updateWinningCountLock checks isAdded again when it runs.
            requireView().findViewById<LinearLayout>(R.id.lnrWinningCountData).postDelayed({
                updateWinningCountLock()
            }, 700)
        } else {
            // clear() is called only when the chart has data, and the note, total and legend are
            // reset, so no earlier counts stay on screen.
            if (!requireView().findViewById<PieChart>(R.id.chartWinningCount).isEmpty)
                requireView().findViewById<PieChart>(R.id.chartWinningCount).clear()

            requireView().findViewById<LinearLayout>(R.id.lnrWinningCountNote).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvWinningCountTotalMatches).text =
                " "
            requireView().findViewById<TableLayout>(R.id.chartWinningCountLegend).removeAllViews()
            requireView().findViewById<TableLayout>(R.id.chartWinningCountLegend).visibility =
                View.GONE
        }
    }

    /**
     * Draws the share bitmap, which can be null after a failure, and opens the share sheet with
     * the image type, share text and card name. The icons are restored right after show returns,
     * and also on any exception.
     */
    fun shareInsights() {
        try {
            val shareBottomSheetFragment =
                ShareBottomSheetFragment.newInstance(getShareBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Tournament Insights")
            bundle.putString("extra_share_content_name", graphName)

            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(
                requireActivity().supportFragmentManager, shareBottomSheetFragment.tag
            )
            setShareIconsVisible(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    /**
     * Below API 23 storage permission is granted at install, so it shares straight away. Otherwise
     * it shares when the permission is granted, or shows an explanation dialog whose buttons go to
     * handleShareDialogClick.
     */
    fun requestStoragePermissionAndShare() {

        if (Build.VERSION.SDK_INT < 23) {
            shareInsights()
        } else {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                shareInsights()
            } else {

                Utils.showNewPermission(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener { v ->
                        handleShareDialogClick(v)
                    }, false
                )

            }
        }
    }

    /**
     * White means the all-batters filter (0). Any other value, including null, tints the icon
     * orange to show that a filter is active.
     */
    fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {
        if (selectedFilter == 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(
                    requireActivity(), R.color.white
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(
                    requireActivity(), R.color.orange
                ), PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Converts density-independent pixels to pixels with the current display metrics; for example,
     * 16 dp at density 2.0 gives 32 px.
     */
    fun dipToPixels(dipValue: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.displayMetrics
        )
    }

    /**
     * true shows the blank-state image, the message as title and a retry button, and hides the
     * detail text and the data container. false reverses only the empty view and the container.
     */
    fun emptyViewVisibility(state: Boolean, msg: String?) {
        if (!state) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage)
                .setImageResource(R.drawable.player_stats_blank_state)
            requireView().findViewById<TextView>(R.id.tvTitle).text = msg
            requireView().findViewById<Button>(R.id.btnAction).text = getText(R.string.try_again)
            requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        }
    }

    /**
     * Loads the typeface from assets on every call. Center alignment makes the x passed to
     * drawText the horizontal center of the text.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val myTypeface: Typeface =
            Typeface.createFromAsset(requireActivity().assets, typefaceName)

        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = myTypeface
        paint.textSize = fontSize
        return paint
    }

    /**
     * Stacks the logo, a 120 px filter band, the captured card and an 80 px link band into one
     * bitmap. Example with a 100 px logo and a 500 px card: height 800, logo at y 10, band at 125,
     * card at 230, link at 755. The filter text is drawn only for tournament insights. Any
     * exception, such as a zero-size view, restores the icons and returns null.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            val shareWoBitmap: Bitmap = Bitmap.createBitmap(
                shareView.width, shareView.height, Bitmap.Config.ARGB_8888
            )
            val shareWoBitmapCanvas = Canvas(shareWoBitmap)
            val norviRexBitmap = BitmapFactory.decodeResource(
                resources, R.drawable.norvirex_logo_white
            )

            shareView.draw(shareWoBitmapCanvas)

            val websiteLinkBitmap = Bitmap.createBitmap(
                shareWoBitmapCanvas.width, 80, Bitmap.Config.ARGB_8888
            )
            val canvasContent = Canvas(websiteLinkBitmap)
            // The website link is drawn centered in its own 80 px band, with its baseline at y 30
            // and 40 px text.
            var crint = getPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            canvasContent.drawText(
                getString(R.string.website_link),
                (canvasContent.width / 2).toFloat(),
                30f,
                crint
            )

            val filterBitmap = Bitmap.createBitmap(
                shareWoBitmapCanvas.width, 120, Bitmap.Config.ARGB_8888
            )
            val canvasFilterBitmap = Canvas(filterBitmap)
            canvasFilterBitmap.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))
            // The filter text uses the text size of the last-matches title, so the header matches
            // the size of the on-screen card titles.
            val defaultTextSize = requireView().findViewById<TextView>(R.id.tvLastMatches).textSize
            crint = getPaint(R.color.white, defaultTextSize, getString(R.string.font_sourcesans_pro_semibold))
            if (!isGroundInsights) canvasFilterBitmap.drawText(
                filterText,
                (canvasContent.width / 2).toFloat(),
                70f,
                crint
            )

            if (!isGroundInsights) canvasFilterBitmap.drawText(
                filterText, (canvasContent.width / 2).toFloat(), 70f, crint
            )

            val combinedBitmap = Bitmap.createBitmap(
                shareWoBitmap.width,
                shareWoBitmap.height + filterBitmap.height + norviRexBitmap.height + websiteLinkBitmap.height,
                Bitmap.Config.ARGB_8888
            )

            val bmOverlay = Canvas(combinedBitmap)
            bmOverlay.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

            // Stack logo, filter title, captured view and website link from top to bottom
            bmOverlay.drawBitmap(
                norviRexBitmap,
                (shareWoBitmap.width / 2 - (norviRexBitmap.width / 2)).toFloat(),
                10f,
                null
            )

            bmOverlay.drawBitmap(
                filterBitmap, 0f, (norviRexBitmap.height + 25).toFloat(), null
            )

            bmOverlay.drawBitmap(
                shareWoBitmap,
                0f,
                (filterBitmap.height + norviRexBitmap.height + 10).toFloat(),
                null
            )

            bmOverlay.drawBitmap(
                websiteLinkBitmap,
                0f,
                (filterBitmap.height + norviRexBitmap.height + shareWoBitmap.height + 25).toFloat(),
                null
            )

            return combinedBitmap
        } catch (ex: Exception) {
            ex.printStackTrace()
            setShareIconsVisible(true)
        }
        return null
    }

    /**
     * Callback of the filter dialog. It tints the filter icon, stores the index, and redraws the
     * wicket chart from the data already loaded, with no new request. The chart code unwraps the
     * wicket data with !!.
     */
    override fun onApplyFilter(integer: Int?, type: String?) {
        if (type.equals(filterType, ignoreCase = true)) {
            val selectedFilter = integer
            val squaredImageView: SquaredImageView =
                requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets)
            checkIsFilterApplied(squaredImageView, selectedFilter)
            this.selectedFilter = selectedFilter
            loadTypesOfWicketsGraph()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout. All view setup waits for onViewCreated, where requireView is
        // usable.
        return inflater.inflate(R.layout.fragment_tournament_insigts, container, false)
    }

    val FILTER_TYPE_OF_WICKETS: String = "FILTER_TYPE_OF_WICKETS"

    var isUserPro: Boolean = false

    /**
     * Opens the player's types-of-wickets screen. Missing player, match and inning ids become -1,
     * and missing overs become "-1". The tournament id, ground id, filterType2 and the group type
     * name are passed on unchanged.
     */
    fun onPlayerTypesOfWicketsClick(highlightsPlayerData: HighlightsPlayerData, adapterType: String) {
        val intent = Intent(activity, PlayerTypesOfWicketsActivityKt::class.java)
        intent.putExtra("is_tournament_match", true)
        intent.putExtra("playerId", highlightsPlayerData.playerId ?: -1)
        intent.putExtra("playerName", highlightsPlayerData.name)
        intent.putExtra("match_id", highlightsPlayerData.matchId ?: -1)
        intent.putExtra("match_inning", highlightsPlayerData.inning ?: -1)
        intent.putExtra("match_overs", highlightsPlayerData.overs ?: "-1")
        intent.putExtra("tournament_id", tournamentId)
        intent.putExtra("extra_ground_id", groundId)
        intent.putExtra("filterType", filterType2)
        intent.putExtra("cardType", adapterType)
        startActivity(intent)
    }

    /**
     * For team-most-runs cards the team name is sent as "playerName"; all other cards send the
     * player name.
     */
    fun onPlayerWagonWheelClick(highlightsPlayerData: HighlightsPlayerData, adapterType: String) {
        val intent = Intent(activity, PlayerWagonWheelActivityKt::class.java)
        intent.putExtra("is_tournament_match", true)
        intent.putExtra("playerId", highlightsPlayerData.playerId ?: -1)
        if (adapterType.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, true)) {
            intent.putExtra("playerName", highlightsPlayerData.teamName)
        } else {
            intent.putExtra("playerName", highlightsPlayerData.name)
        }
        intent.putExtra("match_id", highlightsPlayerData.matchId ?: -1)
        intent.putExtra("match_inning", highlightsPlayerData.inning ?: -1)
        intent.putExtra("match_overs", highlightsPlayerData.overs ?: "-1")
        intent.putExtra("tournament_id", tournamentId)
        intent.putExtra("extra_ground_id", groundId)
        intent.putExtra("filterType", filterType2)
        intent.putExtra("cardType", adapterType)
        startActivity(intent)
    }

    /**
     * Checks the permission again instead of reading grantResults. When it is granted, the share
     * continues. When it is denied, the icons are restored and an error bar is shown, but only
     * while an activity is attached.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                setShareIconsVisible(true)
                if (activity != null) {
                    activity!!.showBottomErrorBar(getString(R.string.permission_not_granted))
                }
            }
        }
    }

    /**
     * Cancels all five tagged requests. Only pace versus spin has a flag that makes onStart send
     * it again, so the other sections stay as they were until they are loaded again.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("get-tournament-ground-insights-data")
        ApiCallManager.cancelCall("getPerformanceAgainstBowlingType")
        ApiCallManager.cancelCall("getTournamentOverallStat")
        ApiCallManager.cancelCall("getTournamentTeams")
        ApiCallManager.cancelCall("getTournamentScores")
    }

    override fun onStart() {
        super.onStart()
        // A pace vs spin load cancelled in onStop is sent again when the fragment returns.
        if (isPaceVsSpinLoading) loadTypeOfWicketsPaceVsSpin()
    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {
    }

    /**
     * Switches the anchor icon back to gray and drops the reference, so a later callback does not
     * tint an icon from an old tooltip.
     */
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        if (squaredImage != null) {
            squaredImage!!.setImageResource(R.drawable.help_gray_18)
            squaredImage = null
        }
    }

    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        if (squaredImage != null)
            squaredImage!!.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onTooltipClose(tooltip: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * setupRecyclerViews must run before setupPieChart, because the chart setup reads typeface and
     * isEnabled. The listeners come last, after the lists and charts exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupPieChart(requireView().findViewById(R.id.chartWinningCount))
        setupPieChart(requireView().findViewById(R.id.chartTypeOfWickets))
        setupPieChart(requireView().findViewById(R.id.chartExtras))
        setupClickListeners()
    }

    /**
     * Shows the table, removes earlier rows, and inflates rows from the chart's legend colors and
     * labels. Each row holds a color swatch as child 0 and a 12 sp label as child 1.
     */
    private fun setCustomLegend(tableLayout: TableLayout?, pieChart: PieChart) {
        tableLayout!!.visibility = View.VISIBLE
        tableLayout.removeAllViews()

        val legend = pieChart.legend
        val legendColors = legend.colors

        for (i in 0 until legend.colors.size - 1) {
            val tableRow: TableRow = layoutInflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow
            val layoutColorLegend: LinearLayout = tableRow.getChildAt(0) as LinearLayout
            val labelLegend = tableRow.getChildAt(1) as TextView
            labelLegend.textSize = 12.0F
            layoutColorLegend.setBackgroundColor(legendColors[i])
            labelLegend.text = legend.labels[i]
            tableLayout.addView(tableRow, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Entry point for a tournament view. It stores the ids, passes teamIds as the team filter,
     * starts the main request, shows team analysis, re-arms the lazy sections and resets the
     * wicket filter to all. With tournamentId -1 and a blank filter, it logs the ground event
     * instead of the tournament event.
     */
    fun setData(tournamentId: Int?, groundId: Int?, teamIds: String?, filterType: String?) {
        Logger.e("setData", "call")
        this.groundId = groundId
        this.tournamentId = tournamentId
        filterType3 = teamIds
        filterType2 = filterType
        // The main request starts before the visibility reset, but its callback runs only later,
        // so the cards it sets are not undone here.
        loadGroundInsights(tournamentId!!, groundId!!, filterType)
        requireView().findViewById<CardView>(R.id.cardTeamAnalysis).visibility = View.VISIBLE
        resetCardVisibility()
        selectedFilter = 0
        val imageView = requireView().findViewById(R.id.ivFilterTypeOfWickets) as SquaredImageView
        checkIsFilterApplied(imageView, selectedFilter)
        if (tournamentId == -1 && filterType.isNullOrBlank()) {
            try {
                FirebaseHelper.getInstance(activity).logEvent("pro_ground_insights_activity", "groundId", groundId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                FirebaseHelper.getInstance(activity).logEvent("pro_tournament_insights_activity", "tabName", "Ground - $filterType", "tournamentId", tournamentId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Entry point for a ground view. It marks the fragment as ground insights for good, hides team
     * analysis, starts the main request and resets the filter. Unlike setData, it does not touch
     * filterType3.
     */
    fun setGroundInsightsData(tournamentId: Int?, groundId: Int?, filterType: String?, groundName: String?) {
        Logger.e("setData", "call")
        this.groundId = groundId
        this.tournamentId = tournamentId
        this.filterType2 = filterType
        this.groundName = groundName
        this.isGroundInsights = true
        loadGroundInsights(tournamentId!!, groundId!!, filterType)
        requireView().findViewById<CardView>(R.id.cardTeamAnalysis).visibility = View.GONE
        resetCardVisibility()
        selectedFilter = 0
        val imageView = requireView().findViewById(R.id.ivFilterTypeOfWickets) as SquaredImageView
        checkIsFilterApplied(imageView, selectedFilter)
        try {
            FirebaseHelper.getInstance(activity).logEvent("pro_ground_insights_activity", "groundId", groundId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Styles the "no data" message paint of the chart: text size 16 dp converted to pixels, a gray
     * resource color, and the shared typeface.
     */
    fun setNoChartMassage(chart: Chart<*>) {
        val p = chart.getPaint(Chart.PAINT_INFO)
        // Set size, color and typeface of the no chart data message
        p.textSize = dipToPixels(16.0F)
        p.color = requireContext().resources.getColor(R.color.color_72797f)
        p.typeface = typeface
    }

    /**
     * Chooses the batting-hand bucket for the stored filter index, and unknown indexes fall back
     * to all. The !! chain throws if the main response had no wicket data.
     */
    private fun loadTypesOfWicketsGraph() {
        when (selectedFilter) {
            0 -> setTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.all)
            1 -> setTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.lhb)
            2 -> setTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.rhb)
            else -> setTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.all)
        }
    }

    /**
     * Flattens the groups into rows, changing the existing row objects in place. Example: in a
     * group of three players, the first row gets the group title, the last gets the group's extra
     * note, and the middle row gets empty strings for both. Every row gets the group's type id and
     * type name. A group with null data or null type throws.
     */
    private fun flattenHighlights(highlightsData: List<HighlightsData>): List<HighlightsPlayerData> {
        val highlightsPlayerDataList = ArrayList<HighlightsPlayerData>()
        for (indexOfGroupItems in highlightsData.indices) {
            for (indexOfGroupItem in highlightsData[indexOfGroupItems].data!!.indices) {
                val data = highlightsData[indexOfGroupItems].data!![indexOfGroupItem]
                data.title = if (indexOfGroupItem == 0) highlightsData[indexOfGroupItems].title else ""
                data.itemTypeId = resolveHighlightType(highlightsData[indexOfGroupItems].type)
                data.itemTypeName = highlightsData[indexOfGroupItems].type!!
                data.extraNote = if (indexOfGroupItem == highlightsData[indexOfGroupItems].data!!.size - 1) {
                    highlightsData[indexOfGroupItems].extraNote
                } else {
                    ""
                }
                highlightsPlayerDataList.add(data)
            }
        }
        return highlightsPlayerDataList
    }

    companion object {
        @JvmStatic
        fun spanSizeOf(models: List<TitleValueModel>, gridLayoutManager: GridLayoutManager, pos: Int): Int {
            return models[pos].spanSize.toInt()
        }
    }
}
