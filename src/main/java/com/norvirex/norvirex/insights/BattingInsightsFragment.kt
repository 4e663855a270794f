/*
 * Shows a scrolling page of batting insight cards for one player, each filled from its own API
 * call made with the filter fields that setData stores. setData tags every card's marker view with
 * 1 and, after a short delay, loads the current form and calls loadVisibleCards; the scroll
 * listener from setUpListeners then calls loadVisibleCards again, and shouldLoadCard lets each
 * marker trigger its card's load once, when it is fully on screen. Each callback returns early if
 * the fragment is no longer added, parses the response with Gson into a model field, and fills
 * charts, tables and spinners; their listeners later redraw from those models or request new data.
 * Cards whose config is locked get a blurred overlay, and every lock path opens the pro-plan
 * screen. Sharing hides the header icons, frames the chosen view in getShareBitmap and hands it to
 * a share sheet after the storage-permission check, while saving writes the same framed image to a
 * PNG file.
 */
package com.norvirex.norvirex.insights

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.BattingPerformanceAgainstModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.TopFivePartnershipData
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson

import android.widget.LinearLayout
import android.Manifest
import android.widget.HorizontalScrollView
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.WagonWheelImageView
import android.graphics.Rect
import com.norvirex.norvirex.FirebaseHelper
import kotlinx.android.synthetic.main.fragment_batting_insights.*
import android.os.Handler
import android.text.Html
import androidx.core.view.isVisible
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.norvirex.user.ActivityChooseProPlan
import java.util.Locale
import android.graphics.Color
import android.widget.TableLayout
import androidx.core.content.ContextCompat
import com.norvirex.android.util.ColorUtils
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.RadioButton
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.model.ShotType
import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import android.util.TypedValue
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.orhanobut.logger.Logger
import android.graphics.Paint
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import android.widget.AdapterView
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.google.gson.JsonObject
import android.os.SystemClock
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.norvirex.norvirex.ShareBottomSheetFragment
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.showBottomErrorBar
import android.widget.TableRow
import com.norvirex.norvirex.login.PerformanceByMatchInningAdapterTopKt
import java.util.ArrayList
import java.util.HashMap
import android.annotation.SuppressLint
import android.content.DialogInterface
import com.github.mikephil.charting.charts.Chart
import androidx.recyclerview.widget.DividerItemDecoration
import com.norvirex.android.util.GridSpacingItemDecoration
import com.github.mikephil.charting.components.Legend
import java.math.BigDecimal
class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {
    /**
     * Each API callback assigns a new Gson here right before parsing, so the callbacks never read
     * it uninitialised; nothing else in the class reads it before a response arrives.
     */
    lateinit var gson: Gson
    /**
     * Current-form response, set by loadCurrentForm. Its graph config supplies the card title,
     * help text, help video and share text, and setIconsVisible reads it to decide whether the
     * current-form video icon may show.
     */
    var insightsModel: BattingInsightsModel? = null
    /**
     * Playing-style response from loadPlayingStyleData. It holds one graph list per innings
     * choice, which setPlayingStyleChart picks from using the innings spinner position.
     */
    var playingStyleModel: BattingInsightsModel? = null
    /**
     * Filled by loadBattingShots with the shot-analysis response; it keeps separate runs and outs
     * lists, and the radio group chooses which one setShotAnalysisData shows.
     */
    var battingPositionInsights: BattingInsightsModel? = null
    /**
     * Wagon-wheel response from loadWagonWheelData. drawWagonWheel filters its rows on every
     * redraw, and the bowling-type spinner maps its positions back to ids through these rows.
     */
    var wagonWheelModel: BattingInsightsModel? = null
    /**
     * Types-of-runs response. setupTypesOfRunsChart inserts a combined All Bowlers row at the
     * front of its graph list, so after setup that list holds one row more than the server sent.
     */
    var typesOfRunsModel: BattingInsightsModel? = null
    /**
     * Batting-position response, one list per innings choice; updateBattingPositionGraph chooses
     * among them by the innings spinner position.
     */
    var battingPositionModel: BattingInsightsModel? = null
    /**
     * Dismissal response; setOutTypeChart groups and filters its rows each time it redraws the
     * pie.
     */
    var outTypeModel: BattingInsightsModel? = null
    var overAllInsights: BattingInsightsModel? = null
    var performanceAgainstSpinPaceModel: BattingPerformanceAgainstModel? = null
    var performanceAgainstBowlingTypeModel: PerformanceAgainstBowlingTypeModel? = null
    var yearByYearStatsModel: YearByYearStatsModel? = null
    /**
     * Config of the performance-by-match-innings card only. fetchPerformanceByMatchInning parses
     * it on its own from the response, because that card keeps no model object.
     */
    var graphConfig: GraphConfig? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null
    var performanceByMatchInningData: ArrayList<HashMap<String, String>>? = ArrayList()
    var performanceByMatchInningDataHeaders: ArrayList<String>? = ArrayList()
    /**
     * -1 means every bowling type. The wagon-wheel bowling-type spinner sets it to -1 for its
     * first entry or to the chosen type's id, and drawWagonWheel keeps only rows whose
     * bowlingTypeId text equals it, ignoring case.
     */
    var bowlingTypeId: Int? = -1
    var bowlingStyle: String? = null
    var filterMatchType: String? = null
    /**
     * Every load call unwraps this with !!, so setData must store a non-null id before any card
     * loads; it also becomes part of the saved image's file name and of the shared link.
     */
    var playerId: Int? = 0
    var ballType: String? = null
    var bowlingStyle2: String? = null
    var ballType2: String? = null
    var overs: String? = null
    /**
     * 0 here and -1 in bowlingTypeFilter are the "no filter" values setOutTypeChart checks for.
     * setData resets both, and the out-type bowling-type spinner rewrites bowlingTypeFilter.
     */
    var inningFilter: Int? = 0
    var bowlingTypeFilter: Int? = -1
    var fromDateFilter: String? = null
    var endDate: String? = null
    /**
     * Holds one id or a comma-separated list. populateFilterSpinners preselects spinners only for
     * a single id, and populateInningsOptions offers the 3rd and 4th innings when it is empty or
     * contains "2".
     */
    var matchInning: String? = null
    /**
     * setData stores its year argument here, and every load call passes it in the slot after
     * overs.
     */
    var filterInningsType: String? = null
    /**
     * Each share handler sets shareText and graphName just before buildDeepLink and
     * shareWithStoragePermission; shareCard later puts them into the share sheet arguments and the
     * share event.
     */
    var shareText: String? = null
    var graphName: String? = null
    /**
     * The view getShareBitmap draws. Because it is lateinit, a share that runs before any handler
     * assigns it fails inside getShareBitmap's try block, which restores the icons and returns
     * null.
     */
    internal lateinit var shareView: View
    var cardExpanded: Boolean? = false
    var typeface: Typeface? = null
    /**
     * Debounce timestamps from SystemClock.elapsedRealtime: loadWagonWheelData uses lastLoadTime
     * and fetchPerformanceByMatchInning uses lastRequestTime, and each drops calls made within
     * 1500 ms of its last accepted one.
     */
    var lastLoadTime: Long = 0
    var lastRequestTime: Long = 0
    /**
     * The info icon whose tooltip is showing. showToolTip records it, onTooltipShown turns it
     * green, and onTooltipHidden turns it gray again and forgets it.
     */
    var helpIcon: SquaredImageView? = null
    /**
     * Innings labels shared by the playing-style and batting-position innings spinners.
     * setPlayingStyleChart and updateBattingPositionGraph read positions 0 to 4 as all, one, two,
     * three and four, so the label order built in populateInningsOptions has to follow that order.
     */
    var inningsList: MutableList<String>? = ArrayList()
    var battingYearByYearAdapter: BattingYearByYearStatsAdapterKt? = null
    var performanceAgainstBowlingAdapter: PerformanceAgainstBowlingTypeAdapterKt? = null
    /**
     * Kept so onDestroyView can remove the scroll listener that setUpListeners registers.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    val barEntries: ArrayList<ArrayList<BarEntry>> = ArrayList()
    var isFirstLoad = true
    /**
     * Innings filter for drawWagonWheel, where 0 stands for every innings; setData resets it to 0.
     */
    var currentPage = 0
    /**
     * Time of the last accepted loadBattingPosition call, compared against
     * BATTING_POSITION_DEBOUNCE_MS.
     */
    var lastBattingPositionRequestTime: Long = 0
    var partnershipAdapter: TopFivePartnershipAdapter? = null
    /**
     * Partnerships response; getMaxPartnershipRuns scans its list, and the share and info handlers
     * of the partnerships card read its config.
     */
    var topFivePartnershipData: TopFivePartnershipData? = null

    companion object {
        /**
         * Stops the parent chain from intercepting touches that start on this view until the
         * finger lifts, so a scrollable child inside the page keeps its gesture.
         */
        fun disableTouchTheft(view: View) {
            // disable touch theft
            view.setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Masking keeps only the action code; once the finger lifts, the parents may
                // intercept touches again.
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                return@setOnTouchListener false
            }
        }


        /**
         * The gridLayoutManager argument is not used; the span comes only from the item at the
         * given position, converted with toInt.
         */
        private fun getSpanSizeForItem(titleValueModelList: List<TitleValueModel>, gridLayoutManager: GridLayoutManager, position: Int): Int {
            return titleValueModelList[position].spanSize.toInt()
        }

        /**
         * Only the positive button dismisses the dialog; other buttons do nothing here.
         */
        private fun onDialogButtonClick(dialogInterface: DialogInterface, i: Int) {
            if (i == DialogInterface.BUTTON_POSITIVE) dialogInterface.dismiss()
        }

        /**
         * Same steps as the listener in disableTouchTheft, written as a plain function.
         */
        private fun consumeTouchTheft(view: View, event: MotionEvent): Boolean {
            view.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            return false
        }
    }

    /**
     * showToolTip records the icon even when helpText is null, but then shows nothing, because
     * this call passes no empty-string fallback.
     */
    fun onWagonWheelInfoClick(v: View) {
        // info tap
        showToolTip(
            requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel),
            wagonWheelModel?.graphConfig?.helpText,
            0
        )
        // The card title text becomes the card name of the logged action event.
        logCardAction(requireView().findViewById<TextView>(R.id.tvWagonWheel), "info")
    }

    /**
     * Without a help video id nothing opens and nothing is logged; the player screen receives the
     * id and a start offset of 0 seconds.
     */
    fun onWagonWheelVideoClick(v: View) {
        // video tap
        if (!Utils.isEmptyString(wagonWheelModel?.graphConfig?.helpVideo)) {
            startActivity(
                Intent(
                    activity,
                    VideoYouTubePlayerActivity::class.java
                ).putExtra(
                    "extra_video_id", wagonWheelModel?.graphConfig?.helpVideo
                ).putExtra("video_seek_seconds", 0)
            )
            logCardAction(requireView().findViewById<TextView>(R.id.tvWagonWheel), "video")
        }
    }

    fun onPerformanceAgainstShareClick(v: View) {
        // share tap
        if (requireView().findViewById<View>(R.id.viewPerformanceAgainstLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }
        // The expanded flag and setIconsVisible(false) are reset before the card is captured, so the shared
        // view is taken from the collapsed state.
        cardExpanded = false
        setIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardPerformanceAgainst)
        shareText = performanceAgainstSpinPaceModel?.graphConfig?.shareText
        graphName = performanceAgainstSpinPaceModel?.graphConfig?.name
        // buildDeepLink appends to shareText, so shareText has to be set first and buildDeepLink
        // called only once per share.
        buildDeepLink()
        shareWithStoragePermission()
    }

    /**
     * The empty-string fallback means a tooltip appears even when the config has no help text.
     */
    fun onPerformanceAgainstInfoClick(v: View) {
        // info tap
        val tooltip = performanceAgainstSpinPaceModel?.graphConfig?.helpText ?: ""
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainst), tooltip, 0)
        logCardAction(requireView().findViewById<TextView>(R.id.tvPerformanceAgainst), "info")
    }

    /**
     * Nothing here sets shareView, shareText or graphName, so the share uses whatever the previous
     * share action left in them.
     */
    fun onPerformanceAgainstCollapseClick(v: View) {
        cardExpanded = false
        shareWithStoragePermission()
    }

    /**
     * Same lock check and capture order as the other share handlers, using the bowling-type
     * model's share text and name.
     */
    fun onBowlingTypeShareClick(v: View) {
        // share Tap
        if (requireView().findViewById<View>(R.id.viewPerformanceAgainstBowlLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }
        cardExpanded = false
        setIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType)
        shareText = performanceAgainstBowlingTypeModel?.graphConfig?.shareText
        graphName = performanceAgainstBowlingTypeModel?.graphConfig?.name
        buildDeepLink()
        shareWithStoragePermission()
    }

    /**
     * This card's texts come from the standalone graphConfig field, which
     * fetchPerformanceByMatchInning parses separately from any model.
     */
    fun onMatchInningShareClick(v: View) {
        // share tap
        if (requireView().findViewById<View>(R.id.viewPerformanceByMatchInningLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }
        cardExpanded = false
        setIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardPerformanceByMatchInning)
        shareText = graphConfig?.shareText
        graphName = graphConfig?.name
        buildDeepLink()
        shareWithStoragePermission()
    }

    fun onBowlingTypeInfoClick(v: View) {
        // info tap
        val tooltip = performanceAgainstBowlingTypeModel?.graphConfig?.helpText ?: ""
        showToolTip(
            requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBowlingType),
            tooltip,
            0
        )
        logCardAction(requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType), "info")
    }

    /**
     * Falls back to an empty tooltip text when the match-innings config or its help text is
     * missing.
     */
    fun onMatchInningInfoClick(v: View) {
        // info tap
        showToolTip(
            requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning),
            graphConfig?.helpText
                ?: "", 0
        )
        logCardAction(requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning), "info")
    }

    fun onBowlingTypeVideoClick(v: View) {
        // video tap
        if (!Utils.isEmptyString(performanceAgainstBowlingTypeModel?.graphConfig?.helpVideo)) {
            startActivity(
                Intent(
                    activity,
                    VideoYouTubePlayerActivity::class.java
                ).putExtra(
                    "extra_video_id",
                    performanceAgainstBowlingTypeModel?.graphConfig?.helpVideo
                ).putExtra("video_seek_seconds", 0)
            )
            logCardAction(requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType), "video")
        }
    }

    fun onPerformanceAgainstVideoClick(v: View) {
        // video tap
        if (!Utils.isEmptyString(performanceAgainstSpinPaceModel?.graphConfig?.helpVideo)) {
            startActivity(
                Intent(
                    activity,
                    VideoYouTubePlayerActivity::class.java
                ).putExtra(
                    "extra_video_id", performanceAgainstSpinPaceModel?.graphConfig?.helpVideo
                ).putExtra("video_seek_seconds", 0)
            )
            logCardAction(requireView().findViewById<TextView>(R.id.tvPerformanceAgainst), "video")
        }
    }

    fun onYearByYearVideoClick(v: View) {
        // video tap
        if (!Utils.isEmptyString(yearByYearStatsModel?.graphConfig?.helpVideo)) {
            startActivity(
                Intent(
                    activity,
                    VideoYouTubePlayerActivity::class.java
                ).putExtra(
                    "extra_video_id", yearByYearStatsModel?.graphConfig?.helpVideo
                ).putExtra("video_seek_seconds", 0)
            )
            logCardAction(requireView().findViewById<TextView>(R.id.tvStatsYearByYear), "video")
        }
    }

    /**
     * Animates the page scroll so that view.top reaches the top of the viewport. view.top is
     * measured from the view's parent, so the target is exact only for cards placed directly in
     * the scroll content. The isAdded check matters because this runs from a delayed post in
     * animateCardIntoView.
     */
    fun scrollToView(view: View, duration: Long) {
        if (!isAdded)
            return
        val anim: ObjectAnimator = ViewPropertyObjectAnimator
            .animate(requireView().findViewById<NestedScrollView>(R.id.nestedScrollView))
            .scrollY(view.top)
            .get()
        // setDuration on the set applies the duration to its single scroll animator.
        val s = AnimatorSet()
        s.play(anim)
        s.duration = duration
        s.start()
    }

    fun onMatchInningVideoClick(v: View) {
        // video tap
        if (!Utils.isEmptyString(graphConfig?.helpVideo)) {
            startActivity(
                Intent(
                    activity,
                    VideoYouTubePlayerActivity::class.java
                ).putExtra("extra_video_id", graphConfig?.helpVideo).putExtra(
                    "video_seek_seconds",
                    0
                )
            )
            logCardAction(requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning), "video")
        }
    }

    /**
     * Both this and reloadGraphsIfAdded check isAdded; the result is a redraw of the wagon wheel,
     * with no run-type filter, from data already loaded.
     */
    fun refreshIfAdded() {
        if (isAdded)
            reloadGraphsIfAdded()
    }

    fun onYearByYearShareClick(v: View) {
        if (requireView().findViewById<View>(R.id.viewStatsYearByYearLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }
        cardExpanded = false
        setIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardStatsYearByYear)
        shareText = yearByYearStatsModel?.graphConfig?.shareText
        graphName = yearByYearStatsModel?.graphConfig?.name
        buildDeepLink()
        shareWithStoragePermission()
    }

    fun onYearByYearInfoClick(v: View) {
        // info tap
        val tooltip = yearByYearStatsModel?.graphConfig?.helpText ?: ""
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoStatsYearByYear), tooltip, 0)
        logCardAction(requireView().findViewById<TextView>(R.id.tvStatsYearByYear), "info")
    }

    /**
     * Sets cardExpanded to true, unlike the share handlers, and then shares with whatever
     * shareView and shareText the last share action left.
     */
    fun onYearByYearUnlockClick(v: View) {
        cardExpanded = true
        shareWithStoragePermission()
    }


  /**
   * This card's lock overlay is the view named viewTopFivePartnerShip, the same view
   * setUpListeners wires to the unlock row and loadTopFivePartnerships hands to showLockOverlay.
   */
  fun onTopFivePartnerShipClick(view: View) {
        if (requireView().findViewById<View>(R.id.viewTopFivePartnerShip).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }

        cardExpanded = false
        setIconsVisible(false)
        shareView = requireView().findViewById<CardView>(R.id.cardTopFivePartnerShip)
        shareText = topFivePartnershipData?.graphConfig?.shareText
        graphName = topFivePartnershipData?.graphConfig?.name
        buildDeepLink()
        shareWithStoragePermission()
    }

    fun onTopFivePartnerShipInfoClick(view: View) {
        showToolTip(
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTopFivePartnerShip),
            topFivePartnershipData?.graphConfig?.helpText ?: "",
            0L
        )
        logCardAction(requireView().findViewById<TextView>(R.id.tvTopFivePartnerShip), "info")
    }

    /**
     * The header's tag holds the sort state: a null tag is first set to 0, then 0 sorts by average
     * descending and stores 1, and 1 sorts ascending and stores 0, so the first tap puts the
     * highest average first.
     */
    fun onPerformanceAverageSortClick(view: View) {
        if (requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeAvgSortBy).tag==null) {
            requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeAvgSortBy).tag = 0
        }
        if(requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeAvgSortBy).tag==0){
            requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeAvgSortBy).tag = 1
            (performanceAgainstBowlingTypeModel?.performanceAgainstBowlingTypeData as? MutableList)?.sortWith { o1, o2 ->
                compareValues(
                    o2.getAverage()?.toDoubleOrNull(),
                    o1.getAverage()?.toDoubleOrNull()
                )
            }
        }
        else{
            requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeAvgSortBy).tag = 0
            (performanceAgainstBowlingTypeModel?.performanceAgainstBowlingTypeData as? MutableList)?.sortWith { o1, o2 ->
                compareValues(
                    o1.getAverage()?.toDoubleOrNull(),
                    o2.getAverage()?.toDoubleOrNull()
                )
            }
        }

        // Only a redraw is requested; no new list is handed to the adapter.
        performanceAgainstBowlingTypeAdapterKt?.notifyDataSetChanged()
    }

    fun onPerformanceStrikeRateSortClick(view: View) {
        if (requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeSrSortBy).tag==null) {
            requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeSrSortBy).tag = 0
        }
        // Same toggle as the average header, applied to strike rate. The two headers keep separate
        // tags, so each starts with a descending sort on its own first tap.
        if(requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeSrSortBy).tag==0){
            requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeSrSortBy).tag = 1
            (performanceAgainstBowlingTypeModel?.performanceAgainstBowlingTypeData as? MutableList)?.sortWith { o1, o2 ->
                compareValues(
                    o2.getStrikeRate()?.toDoubleOrNull(),
                    o1.getStrikeRate()?.toDoubleOrNull()
                )
            }
        }
        else{
            requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeSrSortBy).tag = 0
            (performanceAgainstBowlingTypeModel?.performanceAgainstBowlingTypeData as? MutableList)?.sortWith { o1, o2 ->
                compareValues(
                    o1.getStrikeRate()?.toDoubleOrNull(),
                    o2.getStrikeRate()?.toDoubleOrNull()
                )
            }
        }
        performanceAgainstBowlingTypeAdapterKt?.notifyDataSetChanged()
    }

    /**
     * The current-form card is a LinearLayout rather than a CardView, and it is captured as
     * shareView all the same.
     */
    fun onCurrentFormClick(view: View) {
        if (requireView().findViewById<View>(R.id.viewCurrentFormLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }

        cardExpanded = false
        setIconsVisible(false)
        shareView = requireView().findViewById<LinearLayout>(R.id.cardCurrentForm)
        shareText = insightsModel?.graphConfig?.shareText
        graphName = insightsModel?.graphConfig?.name
        buildDeepLink()
        shareWithStoragePermission()
    }

    // Only the rows before the last one are sorted; the last row stays at the end.
    fun onYearByYearAverageSortClick(view: View) {
        // The header tag toggles the order exactly as in the bowling-type table: first tap
        // descending, the next ascending.
        if (requireView().findViewById<TextView>(R.id.tvStatsYearByYearAvgSortBy).tag==null) {
            requireView().findViewById<TextView>(R.id.tvStatsYearByYearAvgSortBy).tag = 0
        }
        if(requireView().findViewById<TextView>(R.id.tvStatsYearByYearAvgSortBy).tag==0){
            requireView().findViewById<TextView>(R.id.tvStatsYearByYearAvgSortBy).tag = 1

            // take(size - 1) copies every row except the last; size is unwrapped with !!, and an
            // empty list would ask take for -1 rows, which throws. loadYearByYearStats hides the
            // card whenever graphData is null or empty.
            var list = yearByYearStatsModel?.graphData?.take(
                yearByYearStatsModel?.graphData?.size!! -1)

            list = list?.sortedWith { o1, o2 ->
                compareValues(
                    o2.average?.toDoubleOrNull(),
                    o1.average?.toDoubleOrNull()
                )
            }?.toMutableList()

            if(yearByYearStatsModel?.graphData!=null)
                // The last row of graphData is put back after the sorted rows, so with 5 rows,
                // rows 1 to 4 are ordered and row 5 stays fifth. A null last row is simply
                // dropped.
                yearByYearStatsModel?.graphData!![yearByYearStatsModel?.graphData!!.size-1]?.let { last -> list = list?.plus(last)?.toMutableList() }

            // graphData itself is never reordered; each tap sorts a fresh copy from its original
            // order and hands that copy to the adapter through setNewData.
            battingYearByYearStatsAdapterKt?.setNewData(list)
        }
        else{
            requireView().findViewById<TextView>(R.id.tvStatsYearByYearAvgSortBy).tag = 0
            var list = yearByYearStatsModel?.graphData?.take(
                yearByYearStatsModel?.graphData?.size!! -1)

            list = list?.sortedWith { o1, o2 ->
                compareValues(
                    o1.average?.toDoubleOrNull(),
                    o2.average?.toDoubleOrNull()
                )
            }?.toMutableList()

            if(yearByYearStatsModel?.graphData!=null)
                yearByYearStatsModel?.graphData!![yearByYearStatsModel?.graphData!!.size-1]?.let { last -> list = list?.plus(last)?.toMutableList() }

            battingYearByYearStatsAdapterKt?.setNewData(list)
        }
    }

    // Only the rows before the last one are sorted; the last row stays at the end.
    fun onYearByYearStrikeRateSortClick(view: View) {
        if (requireView().findViewById<TextView>(R.id.tvStatsYearByYearSrSortBy).tag==null) {
            requireView().findViewById<TextView>(R.id.tvStatsYearByYearSrSortBy).tag = 0
        }
        if(requireView().findViewById<TextView>(R.id.tvStatsYearByYearSrSortBy).tag==0){
            requireView().findViewById<TextView>(R.id.tvStatsYearByYearSrSortBy).tag = 1

            var list = yearByYearStatsModel?.graphData?.take(
                yearByYearStatsModel?.graphData?.size!! -1)

            list = list?.sortedWith { o1, o2 ->
                compareValues(
                    o2.sr?.toDoubleOrNull(),
                    o1.sr?.toDoubleOrNull()
                )
            }?.toMutableList()

            if(yearByYearStatsModel?.graphData!=null)
                yearByYearStatsModel?.graphData!![yearByYearStatsModel?.graphData!!.size-1]?.let { last -> list = list?.plus(last)?.toMutableList() }

            battingYearByYearStatsAdapterKt?.setNewData(list)
        }
        else{
            requireView().findViewById<TextView>(R.id.tvStatsYearByYearSrSortBy).tag = 0
            var list = yearByYearStatsModel?.graphData?.take(
                yearByYearStatsModel?.graphData?.size!! -1)

            list = list?.sortedWith { o1, o2 ->
                compareValues(
                    o1.sr?.toDoubleOrNull(),
                    o2.sr?.toDoubleOrNull()
                )
            }?.toMutableList()

            if(yearByYearStatsModel?.graphData!=null)
                yearByYearStatsModel?.graphData!![yearByYearStatsModel?.graphData!!.size-1]?.let { last -> list = list?.plus(last)?.toMutableList() }

            battingYearByYearStatsAdapterKt?.setNewData(list)
        }
    }

    /**
     * Lock buttons wired to this open the pro-plan screen without checking anything else.
     */
    fun onLockViewClick(view: View) {
        openProPlanNudge()

    }

    /**
     * Switches the year-by-year card between its table, shown with a swipe hint animation, and its
     * bar graph. A locked card opens the pro-plan screen instead of switching.
     */
    private fun toggleStatsYearByYearView(view: View) {
        val viewStatsYearByYearLock = requireView().findViewById<View>(R.id.viewStatsYearByYearLock)
        val isLocked = viewStatsYearByYearLock.visibility == View.VISIBLE

        if (isLocked) {
            openProPlanNudge()
        } else {
            val hsvStatsYearByYear = requireView().findViewById<HorizontalScrollView>(R.id.hsvStatsYearByYear)

            // A visible table means the graph is hidden, so this branch shows the graph and hides
            // the table and its hint, and the else branch does the reverse.
            if (hsvStatsYearByYear.visibility == View.VISIBLE) {
                val lnrStatsYearByYearGraph = requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYearGraph)
                val animationViewStatsYearByYear = requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear)
                val ivSwitchViewStatsYearByYear = requireView().findViewById<AppCompatImageView>(R.id.ivSwitchViewStatsYearByYear)

                lnrStatsYearByYearGraph.visibility = View.VISIBLE
                hsvStatsYearByYear.visibility = View.GONE
                animationViewStatsYearByYear.visibility = View.GONE
                ivSwitchViewStatsYearByYear.setImageResource(R.drawable.ic_list_view)
            } else {
                val lnrStatsYearByYearGraph = requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYearGraph)
                val animationViewStatsYearByYear = requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear)
                val ivSwitchViewStatsYearByYear = requireView().findViewById<AppCompatImageView>(R.id.ivSwitchViewStatsYearByYear)

                lnrStatsYearByYearGraph.visibility = View.GONE
                hsvStatsYearByYear.visibility = View.VISIBLE
                animationViewStatsYearByYear.visibility = View.VISIBLE
                ivSwitchViewStatsYearByYear.setImageResource(R.drawable.ic_insights_gray)
            }
        }
    }

    /**
     * The selection is read from the group rather than the i argument; the runs and outs lists
     * come from the same shots model, and any other checked id leaves the grid unchanged.
     */
    fun onShotAnalysisTypeChanged(group: RadioGroup, i: Int) {
        when (group.checkedRadioButtonId) {
            R.id.radioShotAnalysisRuns -> setShotAnalysisData(battingPositionInsights?.shotRunsGraphData)
            R.id.radioShotAnalysisOuts -> setShotAnalysisData(battingPositionInsights?.shotOutsGraphData)
            else -> {
            }
        }
    }

    fun onCurrentFormInfoClick(view: View) {
        showToolTip(requireView().findViewById(R.id.ivInfoCurrentForm), insightsModel?.graphConfig?.helpText, 0L)
        logCardAction(requireView().findViewById(R.id.tvCurrentForm), "info")
    }

    fun onCurrentFormVideoClick(view: View) {
        if (!Utils.isEmptyString(insightsModel?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", insightsModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(requireView().findViewById(R.id.tvCurrentForm), "video")
        }
    }

    fun onPlayingStyleShareClick(view: View) {

        if (requireView().findViewById<View>(R.id.viewPlayingStyleLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }


        cardExpanded = false
        setIconsVisible(false)
        val cardPlayingStyle = requireView().findViewById<CardView>(R.id.cardPlayingStyle)
        shareView = cardPlayingStyle
        shareText = playingStyleModel?.graphConfig?.shareText
        graphName = playingStyleModel?.graphConfig?.name

        buildDeepLink()



        shareWithStoragePermission()
    }

    fun onPlayingStyleInfoClick(view: View) {
        showToolTip(requireView().findViewById(R.id.ivInfoPlayingStyle), playingStyleModel?.graphConfig?.helpText, 0L)
        logCardAction(requireView().findViewById(R.id.tvPlayingStyle), "info")
    }

    /**
     * invalidate makes the ground view redraw with the new hand flag.
     */
    fun markRightBatsman() {
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).isRightBatsman = true
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).invalidate()
    }

    fun markLeftBatsman() {
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).isLeftBatsman = true
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).invalidate()
    }

    /**
     * Redraws from wagon-wheel data already loaded; no request is made.
     */
    fun reloadGraphsIfAdded() {
        if (isAdded) {
            drawWagonWheel(-1)
        }
    }

    /**
     * The hosting activity must be a PlayerInsighsActivity, since the player name and filters are
     * read through a cast that would otherwise throw.
     */
    fun onCurrentFormViewAllClick(view: View) {
        val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
        intent.putExtra("activity_title", (activity as PlayerInsighsActivity).playerInsights?.name)
        intent.putExtra("extra_type", CurrentFormType.BATTING_INSIGHTS)
        intent.putExtra("Conntent Id", playerId)
        intent.putExtra("extra_filter_value", (activity as PlayerInsighsActivity).filterValue)
        intent.putExtra("extra_filter_count", (activity as PlayerInsighsActivity).filterCount)
        startActivity(intent)
    }

    /**
     * Resets only the run-type choice: bowling-type and innings filters stay, and
     * drawWagonWheel(-1) hides the note row and empties the shot count.
     */
    fun onRefreshClick(view: View) {
        drawWagonWheel(-1)
    }

    fun onPlayingStyleVideoClick(view: View) {
        val helpVideo = playingStyleModel?.graphConfig?.helpVideo
        if (!Utils.isEmptyString(helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", playingStyleModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(requireView().findViewById(R.id.tvPlayingStyle), "video")
        }
    }

    /**
     * The shot-analysis card keeps its config in battingPositionInsights, the model
     * loadBattingShots fills.
     */
    fun onShotAnalysisInfoClick(view: View) {
        showToolTip(requireView().findViewById(R.id.ivInfoShotAnalysis), battingPositionInsights?.graphConfig?.helpText, 0L)
        logCardAction(requireView().findViewById(R.id.tvShotAnalysis), "info")
    }

    fun onShotAnalysisVideoClick(view: View) {
        if (!Utils.isEmptyString(battingPositionInsights?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", battingPositionInsights?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(requireView().findViewById(R.id.tvShotAnalysis), "video")
        }
    }

    fun onShotAnalysisShareClick(view: View) {



        if (requireView().findViewById<View>(R.id.viewShotAnalysisLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }

        cardExpanded = false
        setIconsVisible(false)
        val cardShotAnalysis = requireView().findViewById<CardView>(R.id.cardShotAnalysis)
        shareView = cardShotAnalysis
        shareText = battingPositionInsights?.graphConfig?.shareText
        graphName = battingPositionInsights?.graphConfig?.name
        buildDeepLink()

        shareWithStoragePermission()
    }

    /**
     * Buttons of the permission dialog shown by shareWithStoragePermission land here. The action
     * button starts the system request with code 102, which onRequestPermissionsResult checks;
     * cancel only brings the card icons back, because the share handler had hidden them.
     */
    fun onShareActionClick(view: View) {
        when (view.id) {
            R.id.btnAction -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            R.id.btnCancel -> setIconsVisible(true)
            else -> {
            }
        }
    }

    fun onOutTypeShareClick(view: View) {

        if (requireView().findViewById<View>(R.id.viewOutTypeLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }


        cardExpanded = false
        setIconsVisible(false)
        val cardOutType = requireView().findViewById<CardView>(R.id.cardOutType)
        shareView = cardOutType
        shareText = outTypeModel?.graphConfig?.shareText
        graphName = outTypeModel?.graphConfig?.name
        buildDeepLink()


        shareWithStoragePermission()
    }

    fun onOutTypeInfoClick(view: View) {
        showToolTip(requireView().findViewById(R.id.ivInfoOutType), outTypeModel?.graphConfig?.helpText, 0L)
        logCardAction(requireView().findViewById(R.id.tvOutType), "info")
    }

    fun onOutTypeVideoClick(view: View) {
        val helpVideo = outTypeModel?.graphConfig?.helpVideo
        if (!Utils.isEmptyString(helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", outTypeModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(requireView().findViewById(R.id.tvOutType), "video")
        }
    }

    fun onBattingPositionShareClick(view: View) {

        if (requireView().findViewById<View>(R.id.viewBattingPositionLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }

        cardExpanded = false
        setIconsVisible(false)
        val cardBattingPosition = requireView().findViewById<CardView>(R.id.cardBattingPosition)
        shareView = cardBattingPosition
        shareText = battingPositionModel?.graphConfig?.shareText
        graphName = battingPositionModel?.graphConfig?.name
        buildDeepLink()


        shareWithStoragePermission()

    }

    fun onBattingPositionInfoClick(view: View) {
        showToolTip(requireView().findViewById(R.id.ivInfoBattingPosition), battingPositionModel?.graphConfig?.helpText, 0L)
        logCardAction(requireView().findViewById(R.id.tvBattingPosition), "info")
    }

    /**
     * Set from setData's isPro argument. While true, charts start hidden and animate as they
     * scroll fully into view, and showLockOverlay does nothing.
     */
    var animateCharts = false

    fun playBattingPositionHelpVideo(view: View) {
        if (!Utils.isEmptyString(battingPositionModel?.graphConfig?.helpVideo)) {
            val intent =
                Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra(
                "extra_video_id",
                battingPositionModel?.graphConfig?.helpVideo
            )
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
        // Each check consumes its marker's tag, so each card loads once per setData; the title and
        // section views tagged in setData act as the markers for their cards.
        if (shouldLoadCard(tvPlayingStyle)) {
            loadPlayingStyleData()
        }
        // shouldLoadCard is evaluated first, so the chart's tag is cleared and the chart made
        // visible even when animateCharts is false; only the animation depends on the flag.
        if (shouldLoadCard(chartPlayingStyle) && animateCharts) {
            chartPlayingStyle.animateXY(2000, 2000)
        }
        if (shouldLoadCard(tvShotAnalysis)) {
            loadBattingShots()
        }
        if (shouldLoadCard(rawWagonWheel)) {
            // The wagon wheel loads with the page-level filter fields, not with the card's
            // spinners; requestWagonWheel is the path that reads the spinners.
            loadWagonWheelData(ballType,matchInning,overs)
        }
        // tvWagonInfo has its own tag, so the one-time video hint fires when that view is fully on
        // screen, independently of the wheel's own load.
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
            // Loads with the page-level match type and overs; loadBattingPosition drops the call
            // if another request went out within its debounce window.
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
            // The match-innings table has its own 1500 ms debounce inside
            // fetchPerformanceByMatchInning.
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
            // fromDateFilter is passed as loadTopFivePartnerships' teamId argument; the team
            // spinner later replaces it with the chosen team's id or null.
            loadTopFivePartnerships(fromDateFilter)
        }
        if (shouldLoadCard(lnrStatsYearByYear)) {
            loadYearByYearStats()
        }
        if (shouldLoadCard(lnrStats)) {
            loadOverAllStats()
        }
    }

    /**
     * This handler and the next few test lock overlays through the synthetic view properties
     * instead of findViewById, with the same lock-then-share order.
     */
    fun onStatsShareClick(view: View) {
        if (viewStatsLock.visibility == View.VISIBLE) {
            openProPlanNudge()
        } else {
            cardExpanded = false
            setIconsVisible(false)
            shareView = cardStats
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
            shareView = cardTypesOfRuns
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

    /**
     * Only the ground image is captured, not the whole card, and the share name comes from the
     * title text instead of the graph config.
     */
    fun onWagonWheelShareClick(view: View) {
        if (viewWagonWheelLock.visibility == View.VISIBLE) {
            openProPlanNudge()
        } else {
            cardExpanded = false
            setIconsVisible(false)
            shareView = ivGround
            shareText = wagonWheelModel?.graphConfig?.shareText

            graphName = tvWagonWheel.text.toString()
            buildDeepLink()
            shareWithStoragePermission()
        }
    }

    /**
     * Touch and drag stay on so markers can be tapped and the line dragged, while every zoom path
     * is turned off. The tag of 1 lets shouldLoadCard reveal the chart later.
     */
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

        chartPlayingStyle.tag = 1
        if (animateCharts)
        {
            chartPlayingStyle.visibility = View.INVISIBLE
        }

        // The no-data message this chart shows when empty gets the page's size, colour and
        // typeface.
        setNoChartMassage(chartPlayingStyle)
    }

    /**
     * Analytics failures are caught and printed, so logging never interrupts the tap handlers; the
     * card name is the title text that the load callbacks set from the graph config.
     */
    fun logCardAction(view: TextView, actionType: String) {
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

    /**
     * Called from the load callbacks when a card shows data; the player id is sent as text, which
     * reads "null" if unset.
     */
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

    /**
     * getLocalVisibleRect is true when any part of the view is on screen and fills hitRect with
     * that part. Requiring hitRect.height() >= view.height means the whole view must be visible: a
     * 400 px card with 250 px showing does not load yet. The tag must be an Int or absent.
     */
    fun shouldLoadCard(view: View?): Boolean {
        if (view != null) {
            val hitRect = Rect()
            // A card tagged 1 is still waiting to load; load it once it is fully on screen
            if (view.getLocalVisibleRect(hitRect) && view.tag != null && view.tag as Int == 1
                && hitRect.height() >= view.height
            ) {
                // Clearing the tag makes the check succeed only once, and the view is made visible
                // in the same step, which is how hidden charts and sections appear.
                view.tag = 0
                view.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }

    /**
     * Runs only while the batting-position section is visible; a spinner position below 0, meaning
     * nothing is selected, falls back to the page filter.
     */
    fun refreshBattingPosition() {
        if (lnrBattingPosition.visibility == View.VISIBLE) {
            val selectedMatchInning = if (spinnerBattingPositionMatchType.selectedItemPosition < 0) {
                matchInning
            } else {
                // Match-type positions index E directly, because populateFilterSpinners adds no
                // all entry to this spinner's list.
                val item = (activity as PlayerInsighsActivity).E[spinnerBattingPositionMatchType.selectedItemPosition]
                item?.id
            }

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
            // loadBattingPosition may still drop this call under its debounce.
            loadBattingPosition(selectedMatchInning,selectedOvers)
        }
    }

    /**
     * Same spinner mapping as refreshBattingPosition, applied to the match-innings table.
     */
    fun refreshPerformanceByMatchInning() {
        if (lnrPerformanceByMatchInning.visibility == View.VISIBLE) {
            val selectedMatchInning = if (spinnerPerformanceByMatchInningMatchType.selectedItemPosition < 0) {
                matchInning
            } else {
                val item = (activity as PlayerInsighsActivity).E[spinnerPerformanceByMatchInningMatchType.selectedItemPosition]
                item?.id
            }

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

    /* reload the wagon wheel for the selected ball type, match type and overs while it is shown */
    fun requestWagonWheel() {
        // view!! assumes the fragment's view exists; the spinner listeners that call this live on
        // that view.
        if (view!!.findViewById<View>(R.id.rawWagonWheel).visibility == View.VISIBLE) {
            // Ball type: position 0 is the added all-ball-types entry and maps to null, position n
            // reads ballTypesModel[n - 1], and no selection keeps the page filter.
            val selectedBallType = if (view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType).selectedItemPosition < 0) {
                ballType
            } else {
                if (view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType).selectedItemPosition == 0) {
                    null
                } else {
                    (activity as PlayerInsighsActivity).ballTypesModel.get(
                        view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType).selectedItemPosition - 1
                    )?.id
                }
            }

            // Match type has no all entry, so the position indexes playerMatchTypeModel directly.
            val selectedMatchType =
                if (view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonMatchType).selectedItemPosition < 0) {
                    matchInning
                } else {
                    (activity as PlayerInsighsActivity).playerMatchTypeModel.get(
                        view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonMatchType).selectedItemPosition
                    )?.id
                }

            // Overs use the same shifted mapping as ball type, with null for the all-overs entry.
            val selectedOvers = if (view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers).selectedItemPosition < 0) {
                overs
            } else {
                if (view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers).selectedItemPosition == 0) {
                    null
                } else {
                    (activity as PlayerInsighsActivity).oversModel.get(
                        view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers).selectedItemPosition - 1
                    )?.id
                }
            }
            // loadWagonWheelData drops the call if another was accepted within the last 1500 ms.
            loadWagonWheelData(selectedBallType, selectedMatchType, selectedOvers)
        }
    }

    /**
     * Every lock and unlock path in this fragment ends here, with the same fixed extras.
     */
    fun openProPlanNudge() {
        val intent = Intent(activity, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "PLAYER_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }

    /**
     * handleDeepLink passes names from a deep-link path segment or an intent extra; an unknown or
     * null name does nothing. Each card has its own scroll duration, which scrollToView uses.
     */
    fun scrollToCard(cardName: String?) {
        when (cardName) {
            "wagon-wheel" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardWagonWheel), 700)
            }
            "current-form" -> {
                animateCardIntoView(view!!.findViewById<LinearLayout>(R.id.cardCurrentForm), 500)
            }
            "playing-style" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardPlayingStyle), 600)
            }
            "out-type" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardOutType), 1600)
            }
            "top-five-partnership" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardTopFivePartnerShip), 1700)
            }
            "batting-position" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardBattingPosition), 1000)
            }
            "performance-against-bowling-type" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType), 1200)
            }
            "pace-vs-spin" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardPerformanceAgainst), 1400)
            }
            "performance-by-match-innings" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardPerformanceByMatchInning), 1900)
            }
            "types-of-runs" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardTypesOfRuns), 800)
            }
            "stats" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardStats), 2000)
            }
            "stat-year-by-year" -> {
                animateCardIntoView(view!!.findViewById<CardView>(R.id.cardStatsYearByYear), 1900)
            }
        }
    }

    /**
     * Collapses the activity's app bar with animation, then scrolls after 800 ms. Handler() binds
     * to the calling thread's looper, so this must run on the main thread; scrollToView checks
     * isAdded because the fragment may be gone by then.
     */
    fun animateCardIntoView(view: View, duration: Long) {
        (activity as PlayerInsighsActivity).appBarLayout.setExpanded(false, true)
        Handler().postDelayed({
            scrollToView(
                view,
                duration
            )
        }, 800)
    }

    /**
     * Fills the filter spinners from lists the hosting activity holds and preselects each from the
     * page filter. Position rules: a blank filter selects the added all entry at 0, a comma list
     * of several ids gives -1 so setupSpinner leaves the selection alone, and a single id selects
     * its index plus one.
     */
    fun populateFilterSpinners() {

        val ballTypes =
            (activity as PlayerInsighsActivity).ballTypesModel?.map { it.name.toLowerCase(Locale.ROOT).replaceFirstChar { first -> first.uppercase() } }?.toMutableList()
        // Example: ballType "7" found at index 2 of ballTypesModel gives position 3, because the
        // all-ball-types label goes in at 0. An id missing from the list gives indexOfFirst -1,
        // plus 1, which selects the all entry.
        val selectedBallTypePosition = if (ballType.isNullOrBlank() || ballType!!.split(",")
                .size > 1
        ) {
            if (ballType.isNullOrBlank()) {
                0
            } else {
                -1
            }
        } else {
            (activity as PlayerInsighsActivity).ballTypesModel?.indexOfFirst { it.id == ballType }
                ?.plus(1)
        }

        ballTypes?.add(0, getString(R.string.all_ball_types))
        setupSpinner(view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType), ballTypes, selectedBallTypePosition ?: 0)


        // Match types get no all entry, so a blank or multi-value filter gives -1 and leaves the
        // selection alone, while a single id selects its own index, or nothing if absent.
        val selectedMatchTypePosition = if (matchInning.isNullOrBlank() || matchInning!!.split(",")
                .size > 1
        ) {
            -1
        } else {
            (activity as PlayerInsighsActivity).playerMatchTypeModel?.indexOfFirst { it.id == matchInning }
        }
        val matchTypes =
            (activity as PlayerInsighsActivity).playerMatchTypeModel?.map { it.name }
                ?.toMutableList()
        // The same match-type list and position feed the wagon-wheel, batting-position and
        // match-innings spinners.
        setupSpinner(
            view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonMatchType),
            matchTypes,
            selectedMatchTypePosition ?: 0
        )
        setupSpinner(
            view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerBattingPositionMatchType),
            matchTypes,
            selectedMatchTypePosition ?: 0
        )
        setupSpinner(
            view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningMatchType),
            matchTypes,
            selectedMatchTypePosition ?: 0
        )

        val selectedOverTypePosition = if (overs.isNullOrBlank() || overs!!.split(",").size > 1) {
            if (overs.isNullOrBlank()) {
                0
            } else {
                -1
            }
        } else {
            (activity as PlayerInsighsActivity).oversModel?.indexOfFirst { it.id == overs }?.plus(1)
        }
        val selectedOvers =
            (activity as PlayerInsighsActivity).oversModel?.map { it.name }
                ?.toMutableList()

        // The all-overs label goes in at index 0 after the position was computed, which is why a
        // found index was shifted by one.
        selectedOvers?.add(0, getString(R.string.all_over))

        setupSpinner(view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers), selectedOvers, selectedOverTypePosition ?: 0)
        setupSpinner(
            view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerBattingPositionOvers),
            selectedOvers,
            selectedOverTypePosition ?: 0
        )
        setupSpinner(
            view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningOvers),
            selectedOvers,
            selectedOverTypePosition ?: 0
        )

        // The partnerships team spinner is preselected from fromDateFilter with the same blank,
        // multi-value and single-id rules.
        val selectedTeamTypePosition = if (fromDateFilter.isNullOrBlank() || fromDateFilter!!.split(",").size > 1) {
            if (fromDateFilter.isNullOrBlank()) {
                0
            } else {
                -1
            }
        } else {
            (activity as PlayerInsighsActivity).teams?.indexOfFirst { it.id == fromDateFilter }?.plus(1)
        }


        val team = (activity as PlayerInsighsActivity).teams?.map { it.name }
            ?.toMutableList()
        team?.add(0, getString(R.string.all_teams))

        setupSpinner(view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerTopFivePartnerShipTeams), team, selectedTeamTypePosition ?: 0)
    }

    /**
     * Does nothing while the fragment is detached or charts are animating, and also when the
     * config has isLocked equal to 0. A null config counts as locked, since null is not 0; its
     * message and button then stay hidden because their texts are empty.
     */
    fun showLockOverlay(bgView: View, overlayView: View, graphConfig: GraphConfig?) {
        if (!isAdded || animateCharts) {
            //If fragment is not added or chart animation start then do nothing
        } else {
            if (graphConfig?.isLocked == 0) {
            } else {
                // The overlay background is a BlurDrawable built on bgView, the content it covers,
                // and Utils.animateVisible then shows the overlay.
                overlayView.background = BlurDrawable(bgView, 30)
                Utils.animateVisible(overlayView)
                // Message and button appear only for non-empty texts, and both texts are parsed as
                // HTML before being shown.
                overlayView.findViewById<TextView>(R.id.tvLockMessage).isVisible = graphConfig?.lockText?.isNotEmpty() == true
                overlayView.findViewById<Button>(R.id.tvLockAction).isVisible = graphConfig?.lockButtonText?.isNotEmpty() == true
                overlayView.findViewById<TextView>(R.id.tvLockMessage).text =
                    Html.fromHtml(graphConfig?.lockText?.toString().orEmpty())
                overlayView.findViewById<Button>(R.id.tvLockAction).text =
                    Html.fromHtml(graphConfig?.lockButtonText?.toString().orEmpty())
            }
        }
    }

  /**
   * Builds the dismissal pie from outTypeModel, filtered by inningFilter and bowlingTypeFilter.
   * The first row is read without a size check, so the list must be non-empty; loadOutTypeInsights
   * calls this only in its non-empty branch.
   */
  fun setOutTypeChart() {
    val pieMarkerView1 = WormMarkerView(activity)
    pieMarkerView1.chartView = view!!.findViewById(R.id.chartOutType)
    view!!.findViewById<PieChart>(R.id.chartOutType).marker = pieMarkerView1

    val dismissList = outTypeModel?.outTypeGraphData
    val outType = ArrayList<OutTypeGraph>()

    // dismissals of the same type are grouped into one entry, counted according to the selected filters
    var totalData =
      OutTypeGraph(
        dismissList!![0].inning, dismissList[0].dismissId, dismissList[0].dismissType, 0,
        dismissList[0].bowlingTypeId,dismissList[0].bowlingTypeName
      )
    // Rows merge only while consecutive rows share a dismissId, so the data must arrive grouped by
    // dismissId; a dismissId split across two runs gives two slices. A group whose filtered count
    // stays 0 is dropped.
    for (index in dismissList.indices) {
      if (dismissList[index].dismissId != totalData.dismissId) {
        if (totalData.totalCount > 0) {
          outType.add(totalData)
        }
        totalData =
          OutTypeGraph(
            dismissList[index].inning, dismissList[index].dismissId, dismissList[index].dismissType, 0,
            dismissList[index].bowlingTypeId,dismissList[index].bowlingTypeName
          )
      }

      if (dismissList[index].dismissId == totalData.dismissId) {
        // Filter cases: inning 0 with bowling -1 counts every row; inning and bowling above 0 need
        // both to match; bowling above 0 alone needs the bowling type to match, compared as text
        // ignoring case; otherwise the inning must match or be 0. Example, bowling filter 2: rows
        // (A, type 2, 3), (A, type 5, 1), (B, type 2, 2) give A 3 and B 2.
        if (inningFilter == 0 && bowlingTypeFilter == -1) { // All
          totalData.totalCount=totalData.totalCount + dismissList[index].totalCount
        } else if (inningFilter!! > 0 && bowlingTypeFilter!! > 0) {
          if (dismissList[index].inning == inningFilter &&
            dismissList[index].bowlingTypeId.toString().equals("$bowlingTypeFilter",true)) {
            totalData.totalCount=totalData.totalCount + dismissList[index].totalCount
          }
        } else if (bowlingTypeFilter!! > 0) {
          if (dismissList[index].bowlingTypeId.toString().equals("$bowlingTypeFilter",true)) {
            totalData.totalCount=totalData.totalCount + dismissList[index].totalCount
          }
        } else if ((dismissList[index].inning == inningFilter) || inningFilter == 0) {
          totalData.totalCount=totalData.totalCount + dismissList[index].totalCount
        }
      }
    }
    // Flushes the last group, which the loop itself never adds.
    if (totalData.totalCount > 0) {
      outType.add(totalData)
      totalData = OutTypeGraph()
      totalData.totalCount = 0
    }

    // Each slice's value is its count, its label the dismissal type, and its data the marker text,
    // the count followed by " times " and the type.
    val pieEntries = ArrayList<PieEntry>()
    var totalCount = 0
    for (index in outType.indices) {
      totalCount += outType[index].totalCount
      pieEntries.add(
        PieEntry(
          outType[index].totalCount.toFloat(),
          outType[index].dismissType,
          "${outType[index].totalCount} times ${outType[index].dismissType}"
        )
      )
    }
    // The total shown is the sum of the filtered counts, so it always matches the slices on the
    // pie.
    view!!.findViewById<TextView>(R.id.tvOutTypeTotalOuts).text = " $totalCount"
    if (pieEntries.size > 0) {
      val dataSet = PieDataSet(pieEntries, "")
      dataSet.sliceSpace = 0f
      dataSet.setDrawIcons(false)
      dataSet.iconsOffset = MPPointF(0f, 40f)
      dataSet.selectionShift = 2f

      // add a lot of colors
      val colors = ColorUtils.getChartColor(activity)

      dataSet.setColors(*colors)

      val data = PieData(dataSet)
      // English symbols keep digit grouping fixed across locales, and the pattern shows no
      // decimals; because setupPieChart turns on percent values, a slice of 2 out of 3 outs shows
      // 67 with the formatter's percent sign.
      val symbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH)
      val decimalFormat = DecimalFormat("###,###,##0", symbols)
      data.setValueFormatter(PercentFormatter(decimalFormat))
      data.setValueTextSize(12f)
      data.setValueTextColor(requireContext().resources.getColor(R.color.dark_gray))
      data.setValueTypeface(typeface)

      view!!.findViewById<PieChart>(R.id.chartOutType).data = data

      // undo all highlights
      view!!.findViewById<PieChart>(R.id.chartOutType).highlightValues(null)
      view!!.findViewById<PieChart>(R.id.chartOutType).invalidate()
      // setCustomLegend reads the legend the chart built from this data, so it must come after the
      // data assignment.
      setCustomLegend(
        view!!.findViewById(R.id.chartOutTypeLegend),
        view!!.findViewById(R.id.chartOutType)
      )
      view!!.findViewById<LinearLayout>(R.id.lnrOutTypeNote).visibility = View.VISIBLE
    } else {
      // With no matching dismissals the pie is cleared and its legend rows removed, while the note
      // row stays visible.
      view!!.findViewById<LinearLayout>(R.id.lnrOutTypeNote).visibility = View.VISIBLE
      view!!.findViewById<TableLayout>(R.id.chartOutTypeLegend).removeAllViews()
      view!!.findViewById<PieChart>(R.id.chartOutType).clear()
    }
  }

  /**
   * Fills the runs, innings and strike-rate bar charts from one list, each bar at x equal to the
   * batting position; new markers are attached on every call. The highlight listeners in
   * setUpListeners keep the three charts in step.
   */
  fun setPlayingPositionCharts(positionList: MutableList<PlayingPositionGraph>?) {
    val chartMarkerView1 = WormMarkerView(context)
    chartMarkerView1.chartView = view!!.findViewById(R.id.chartTotalRuns)
    view!!.findViewById<BarChart>(R.id.chartTotalRuns).marker = chartMarkerView1

    val chartMarkerView2 = WormMarkerView(context)
    chartMarkerView2.chartView = view!!.findViewById(R.id.chartTotalMatches)
    view!!.findViewById<BarChart>(R.id.chartTotalMatches).marker = chartMarkerView2

    val chartMarkerView3 = WormMarkerView(context)
    chartMarkerView3.chartView = view!!.findViewById(R.id.chartStrikeRate)
    view!!.findViewById<BarChart>(R.id.chartStrikeRate).marker = chartMarkerView3

    if (positionList != null) {
      // sort() reorders the model's own list in place by the natural order of
      // PlayingPositionGraph, so the list inside battingPositionModel stays sorted afterwards.
      positionList.sort()
    }

    // bar chart

    val totalRunsList = ArrayList<BarEntry>()
    val totalMatches = ArrayList<BarEntry>()
    val strikeRateList = ArrayList<BarEntry>()

    // positionList is unwrapped with !!, as are runs, avg and totalMatch of each row;
    // updateBattingPositionGraph calls this only with a non-empty list.
    for (index in positionList!!.indices) {
      totalRunsList.add(
        BarEntry(
          positionList[index].position.toFloat(),
          positionList[index].runs!!.toFloat(),
          "Runs : ${positionList[index].runs!!},  Avg. : ${positionList[index].avg!!}"
        )
      )
      totalMatches.add(
        BarEntry(
          positionList[index].position.toFloat(),
          positionList[index].totalMatch!!.toFloat(),
          "Innings : ${positionList[index].totalMatch!!}"
        )
      )
      strikeRateList.add(
        BarEntry(
          positionList[index].position.toFloat(),
          positionList[index].sr.toFloat(),
          "Strike Rate : ${positionList[index].sr}"
        )
      )
    }
    val iBarDataSetTotalRuns =
      ContextCompat.getColor(requireActivity(), R.color.color_1)
    setBarDataSet(totalRunsList, iBarDataSetTotalRuns, view!!.findViewById(R.id.chartTotalRuns))

    val iBarDataSetTotalMatches =
      ContextCompat.getColor(requireActivity(), R.color.color_2)
    setBarDataSet(totalMatches, iBarDataSetTotalMatches, view!!.findViewById(R.id.chartTotalMatches))

    val iBarDataSetStrikeRate =
      ContextCompat.getColor(requireActivity(), R.color.color_3)
    setBarDataSet(strikeRateList, iBarDataSetStrikeRate, view!!.findViewById(R.id.chartStrikeRate))


    // With animateCharts the three charts animate together here, apart from the per-chart
    // animation in loadVisibleCards.
    if (animateCharts) {
      view!!.findViewById<BarChart>(R.id.chartTotalMatches).animateXY(2000, 2000)
      view!!.findViewById<BarChart>(R.id.chartTotalRuns).animateXY(2000, 2000)
      view!!.findViewById<BarChart>(R.id.chartStrikeRate).animateXY(2000, 2000)
    }
  }

  /**
   * Plots cruns against ball for the innings chosen in spinnerPlayingStyleInnings: positions 0 to
   * 4 map to all, one, two, three and four, anything else to all.
   */
  fun setPlayingStyleChart() {
    // set the marker to the chart
    val chartMarkerView = WormMarkerView(context)
    chartMarkerView.chartView = view!!.findViewById(R.id.chartPlayingStyle)
    view!!.findViewById<LineChart>(R.id.chartPlayingStyle).marker = chartMarkerView

    // line chart
    var list: MutableList<PlayingStyleGraph>?=null
    when(view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPlayingStyleInnings).selectedItemPosition){
      0 -> list=playingStyleModel?.playingStyleGraphData?.all
      1 -> list=playingStyleModel?.playingStyleGraphData?.one
      2 -> list=playingStyleModel?.playingStyleGraphData?.two
      3 -> list=playingStyleModel?.playingStyleGraphData?.three
      4 -> list=playingStyleModel?.playingStyleGraphData?.four
      else -> list=playingStyleModel?.playingStyleGraphData?.all
    }
    if (list != null && list.isNotEmpty()) {
      val lineChartDataValues = java.util.ArrayList<Entry>()
      for (i in list.indices) {
        val value = Entry(list[i].ball.toFloat(), list[i].cruns.toFloat(), "${list[i].cruns}(${list[i].ball})")
        value.icon = resources.getDrawable(R.drawable.chart_dots)

        // Each point is (ball, cruns) with the dot icon, and its marker text rounds both numbers,
        // so cruns 23 at ball 17 reads "23(17)".
        lineChartDataValues.add(
          Entry(
            list[i].ball.toFloat(),
            list[i].cruns.toFloat(),
            resources.getDrawable(R.drawable.chart_dots),
            "${Math.round(list[i].cruns.toFloat())}(${Math.round(
                list[i].ball.toFloat())})"
          )
        )
      }

      // When the chart already has a data set, its values are replaced and the chart notified,
      // keeping the set's styling; otherwise a new set is created in the fixed line colour.
      if (view!!.findViewById<LineChart>(R.id.chartPlayingStyle).data != null &&
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).data.dataSetCount > 0
      ) {
        val set =
          view!!.findViewById<LineChart>(R.id.chartPlayingStyle).data.getDataSetByIndex(0) as LineDataSet
        set.values = lineChartDataValues
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).data.notifyDataChanged()
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).notifyDataSetChanged()
      } else {
        // set data
        val lineDataSet = createLineDataSet(lineChartDataValues, "", Color.parseColor("#d68A0E"))

        val datasets = ArrayList<ILineDataSet>()
        datasets.add(lineDataSet)
        val data = LineData(datasets)
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).data = data
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).invalidate()
      }

      (
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).data as
          LineData
        )
        .isHighlightEnabled = true
      if (animateCharts) {
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).animateXY(3000, 3000)
      }
    } else {
      // No rows for the chosen innings clears the chart, leaving the no-data text styled by
      // setNoChartMassage.
      view!!.findViewById<LineChart>(R.id.chartPlayingStyle).clear()
    }
  }

    /**
     * Shows or hides the card header icons; share handlers hide them before capture, and the share
     * and save paths restore them afterwards.
     */
    fun setIconsVisible(isShow: Boolean) {
        view!!.findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainst).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainst).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBowlingType).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBowlingType).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainst).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivInfoTopFivePartnerShip).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivShareTopFivePartnerShip).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivSharePerformanceByMatchInning).isVisible =
            isShow


        // This second assignment overrides the one a few lines up, so the bowling-type video icon
        // shows only when isShow is true and the config has a help video.
        view!!.findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType)
            .isVisible =
            performanceAgainstBowlingTypeModel?.graphConfig?.helpVideo.isNullOrBlank().not()
                .and(isShow)

        if (isShow) {
            view!!.findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivShareCurrentForm).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivInfoOutType).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivShareOutType).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivShareBattingPosition).isVisible =
                true
            view!!.findViewById<SquaredImageView>(R.id.ivInfoTypesOfRuns).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivShareTypesOfRuns).isVisible = true


            view!!.findViewById<SquaredImageView>(R.id.ivShareStat).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivShareWagonWheel).isVisible = true

            // When showing, these video icons depend on their card's help video rather than on
            // isShow alone.
            view!!.findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).isVisible =
                insightsModel?.graphConfig?.helpVideo.isNullOrBlank().not()
            view!!.findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).isVisible =
                playingStyleModel?.graphConfig?.helpVideo.isNullOrBlank().not()
            view!!.findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).isVisible =
                wagonWheelModel?.graphConfig?.helpVideo.isNullOrBlank().not()
            view!!.findViewById<SquaredImageView>(R.id.ivVideoTypesOfRuns).isVisible =
                typesOfRunsModel?.graphConfig?.helpVideo.isNullOrBlank().not()
            view!!.findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).isVisible =
                battingPositionModel?.graphConfig?.helpVideo.isNullOrBlank().not()
            view!!.findViewById<SquaredImageView>(R.id.ivVideoOutType).isVisible =
                outTypeModel?.graphConfig?.helpVideo.isNullOrBlank().not()
            view!!.findViewById<SquaredImageView>(R.id.ivVideoStat).isVisible =
                overAllInsights?.graphConfig?.helpVideo.isNullOrBlank().not()
        } else {
            view!!.findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivShareCurrentForm).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivInfoOutType).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivShareOutType).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).isVisible =
                false
            view!!.findViewById<SquaredImageView>(R.id.ivShareBattingPosition).isVisible =
                false
            view!!.findViewById<SquaredImageView>(R.id.ivInfoTypesOfRuns).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivShareTypesOfRuns).isVisible = false


            view!!.findViewById<SquaredImageView>(R.id.ivShareStat).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivShareWagonWheel).isVisible = false

            view!!.findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivVideoOutType).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).isVisible =
                false
            view!!.findViewById<SquaredImageView>(R.id.ivVideoTypesOfRuns).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivVideoStat).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).isVisible = false
        }
    }

    /**
     * An empty or null list swaps the grid for the empty view. Otherwise a new two-column grid and
     * adapter are built on each call; the third adapter argument is false only when battingHand
     * equals the lhb string exactly, case included.
     */
    fun setShotAnalysisData(shotRunsGraphData: List<ShotType>?) {
        if (shotRunsGraphData.isNullOrEmpty()) {
            view!!.findViewById<RecyclerView>(R.id.rvShotAnalysis).visibility = View.GONE
            view!!.findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.VISIBLE
        } else {
            view!!.findViewById<RecyclerView>(R.id.rvShotAnalysis).apply {
                layoutManager = GridLayoutManager(activity, 2)

                val shotAnalysisAdapter = ShotAnalysisInsightsAdapterKt(
                    R.layout.raw_shot_type_insights,
                    shotRunsGraphData.toMutableList(),
                    !(((activity as PlayerInsighsActivity).playerInsights?.battingHand.equals(
                        getString(R.string.lhb)
                    )))
                )
                adapter = shotAnalysisAdapter
                // The display flags copy the radio buttons' current state onto the new adapter.
                shotAnalysisAdapter.isDisplayRuns = view!!.findViewById<RadioButton>(R.id.radioShotAnalysisRuns).isChecked
                shotAnalysisAdapter.isDisplayWickets = view!!.findViewById<RadioButton>(R.id.radioShotAnalysisOuts).isChecked
            }

            view!!.findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rvShotAnalysis).visibility = View.VISIBLE
        }
    }

    /**
     * An index of -1 keeps the current selection; any other index is selected with animation,
     * which can fire the spinner's selection listener.
     */
    fun setupSpinner(
        spinner: SmartMaterialSpinner<*>,
        list: List<String>?,
        defaultIndex: Int
    ) {
        spinner.item = list
        if (defaultIndex != -1)
            spinner.setSelection(defaultIndex, true)
    }

    /**
     * One entry list per year-by-year metric, in the same order as the metric spinner's items, so
     * a spinner position indexes it directly.
     */
    val barChartEntries = ArrayList<ArrayList<BarEntry>>()

    /**
     * Fills a two-column statements grid. Null or empty data hides the divider and the grid;
     * rawStatement and rvStatements are unwrapped with !! on that path, so callers must pass real
     * views.
     */
    fun setStatementData(
        itemData: List<TitleValueModel>?,
        rvStatements: RecyclerView?, rawStatement: View?,
        lastInningCount: Int
    ) {
        rvStatements?.layoutManager = GridLayoutManager(activity, 2)
        rvStatements?.isNestedScrollingEnabled = false
        if (itemData.isNullOrEmpty()) {
            rawStatement!!.visibility = View.GONE
            rvStatements!!.visibility = View.GONE
        } else {
            val statementAdapter =
                StatementAdapter(requireActivity(), itemData)
            // Cells take their span from each statement's spanSize, so a statement with span 2
            // fills a whole row of the grid.
            statementAdapter.lastInningCount = lastInningCount
            // Span sizes come from getSpanSizeForItem per item, so some cells may span both columns of
            // the 2-column grid.
            statementAdapter.setSpanSizeLookup { manager, position ->
                getSpanSizeForItem(
                    itemData,
                    manager,
                    position
                )
            }
            rvStatements!!.adapter = statementAdapter
            rawStatement!!.visibility = View.VISIBLE
            rvStatements.visibility = View.VISIBLE
        }
    }

    /**
     * Builds one bar series per metric from the raw response JSON, keeps them in barChartEntries,
     * and fills the metric spinner with their titles.
     */
    fun setStatsYearByYearDataToChart(jsonObject: JSONObject) {
        view!!.findViewById<BarChart>(R.id.chartStatsYearByYearGraph).apply {
            setDrawMarkers(true)

            val mv = WormMarkerView(this@BattingInsightsFragment.context)
            mv.chartView = this // For bounds control
            marker = mv
        }
        // Earlier series are dropped, so the spinner positions always refer to the current
        // response.
        barChartEntries.clear()
        val statList = jsonObject.optJSONArray("graph_data")
        val graphMenuItem2 = ArrayList<TitleValueModel>()
        val recentSearchType = object : TypeToken<ArrayList<TitleValueModel>>() {}.type
        graphMenuItem2.add(TitleValueModel("Runs", "runs"))
        graphMenuItem2.add(TitleValueModel("30s", "30s"))
        graphMenuItem2.add(TitleValueModel("50s", "50s"))
        graphMenuItem2.add(TitleValueModel("100s", "100s"))
        graphMenuItem2.add(TitleValueModel("4s", "4s"))
        graphMenuItem2.add(TitleValueModel("6s", "6s"))
        graphMenuItem2.add(TitleValueModel("Average", "average"))
        graphMenuItem2.add(TitleValueModel("Ducks", "ducks"))
        graphMenuItem2.add(TitleValueModel("Highest Runs", "highest_runs"))


        // remove edits the response JSON itself; yearByYearStatsModel was parsed from it before,
        // so the table keeps every row while the chart loses the last.
        if (statList != null && statList.length() > 0) {
            // The last row is left out of the chart
            statList.remove(statList.length() - 1)

            for (graphMenu in graphMenuItem2) {
                val entires = ArrayList<BarEntry>()
                var index = 0
                for (i in 0 until statList.length()) {
                    val jsonItemData = statList.getJSONObject(i)
                    // Cleanup before parsing: "-" becomes "0", "*" and "," are dropped, so "1,234"
                    // gives 1234, "87*" gives 87 and "-" gives 0. Any other non-numeric text makes
                    // toFloat throw.
                    val y =
                        jsonItemData.optString(graphMenu.value).replace("-", "0").replace("*", "")
                            .replace(",", "").toFloat()
                    val details = "${graphMenu.title} : ${jsonItemData.optString(graphMenu.value)}"
                    // Bars sit at x = 0, 1, 2 in row order, and the marker shows the metric title
                    // with the original unparsed text.
                    entires.add(BarEntry(index++.toFloat(), y, details))
                }
                barChartEntries.add(entires)
            }

            // Selecting position 0 draws the first metric through the spinner listener in
            // setUpListeners, which indexes barChartEntries by position.
            setupSpinner(
                view!!.findViewById(R.id.spinnerStatsYearByYearGraph),
                graphMenuItem2.map { it.title }.toMutableList(),
                0
            )

            val xAxis = view!!.findViewById<BarChart>(R.id.chartStatsYearByYearGraph).xAxis
            // Year labels come from the parsed model, which still has every row; label i matches
            // bar i because both follow row order.
            val listYear = yearByYearStatsModel?.graphData?.take((yearByYearStatsModel?.graphData?.size?:0))
            xAxis.valueFormatter = CustomStringValueFormatter(ArrayList(listYear?.map { it.year ?: "" } ?: emptyList()))
        }
    }

    /**
     * The list is cleared first, so the empty check always passes and the options are rebuilt from
     * matchInning on every call: "1" gives three entries, "1,2" gives five.
     */
    fun populateInningsOptions() {
        inningsList?.clear()
        if (inningsList.isNullOrEmpty()) {
            inningsList = ArrayList()
            inningsList?.add("All Innings")
            inningsList?.add("1st Innings")
            inningsList?.add("2nd Innings")
            // 3rd and 4th innings are offered unless the inning filter is set without "2"
            if (Utils.isEmptyString(matchInning) || matchInning!!.contains("2")) {
                inningsList?.add("3rd Innings")
                inningsList?.add("4th Innings")
            }
        }
    }

    /**
     * Fills the bowling-type spinner, adds a combined All Bowlers row at the front of the model's
     * list, and draws that row.
     */
    fun setupTypesOfRunsChart() {
        val chartTypesOfRuns = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
        chartTypesOfRuns.setDrawMarkers(true)
        val mv = WormMarkerView(context)
        mv.chartView = requireView().findViewById(R.id.chartTypesOfRuns)
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).marker = mv
        val typesOfRunsGraphs = typesOfRunsModel?.typesOfRunsGraphData
        val uniqueBowlingTypes = typesOfRunsGraphs?.filter { !it.bowlingTypeId.isNullOrBlank() }?.distinctBy { it.bowlingTypeId }
            ?.map { it.bowlingTypeName.toString() }?.toMutableList()
        // Spinner labels are the distinct non-blank bowling types in first-seen order, behind the
        // added all entry.
        uniqueBowlingTypes?.add(0, getString(R.string.all_bowling_type))
        val spinnerBowlingType = requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerTypesOfRunsBowlingType)
        setupSpinner(spinnerBowlingType, uniqueBowlingTypes, 0)
        // Combined entry that sums the runs of every bowling type
        val allBowlers = BatsmanTypeOfRunsGraph("-1", "All Bowlers", "All", 0, 0, 0, 0, 0, 0, 0, 0)
        // typesOfRunsGraphs is unwrapped with !!; loadTypesOfRuns calls this only after finding
        // the list non-empty.
        for (index in typesOfRunsGraphs!!.indices) {
            allBowlers.dotBalls += typesOfRunsGraphs[index].dotBalls
            allBowlers.total1s += typesOfRunsGraphs[index].total1s
            allBowlers.total2s += typesOfRunsGraphs[index].total2s
            allBowlers.total3s += typesOfRunsGraphs[index].total3s
            allBowlers.total4s += typesOfRunsGraphs[index].total4s
            allBowlers.total6s += typesOfRunsGraphs[index].total6s
            allBowlers.totalRuns += typesOfRunsGraphs[index].totalRuns
            allBowlers.totalBalls += typesOfRunsGraphs[index].totalBalls
        }

        // Dot balls are a share of balls, the others a share of runs weighted by run value: 10
        // fours out of 100 runs give 40, and 30 dots in 120 balls give 25. A zero count gives 0
        // without dividing.
        allBowlers!!.dotBallsPer = if (allBowlers!!.dotBalls?.toFloat() != 0f) ((allBowlers!!.dotBalls?.toFloat()!! / allBowlers!!.totalBalls) * 100) else 0f
        allBowlers!!.total1sPer = if (allBowlers!!.total1s?.toFloat() != 0f) ((allBowlers!!.total1s?.toFloat()!! / allBowlers!!.totalRuns) * 100) else 0f
        allBowlers!!.total2sPer = if (allBowlers!!.total2s?.toFloat() != 0f) (((allBowlers!!.total2s?.toFloat()!! * 2) / allBowlers!!.totalRuns) * 100) else 0f
        allBowlers!!.total3sPer = if (allBowlers!!.total3s?.toFloat() != 0f) (((allBowlers!!.total3s?.toFloat()!! * 3) / allBowlers!!.totalRuns) * 100) else 0f
        allBowlers!!.total4sPer = if (allBowlers!!.total4s?.toFloat() != 0f) (((allBowlers!!.total4s?.toFloat()!! * 4) / allBowlers!!.totalRuns) * 100) else 0f
        allBowlers!!.total6sPer = if (allBowlers!!.total6s?.toFloat() != 0f) (((allBowlers!!.total6s?.toFloat()!! * 6) / allBowlers!!.totalRuns) * 100) else 0f

        // Inserting this row at index 0 with id "-1" lines the data up with the spinner: its
        // listener filters non-blank ids and takes distinctBy, so position 0 picks this row and
        // position k the k-th bowling type.
        typesOfRunsGraphs.add(0, allBowlers)
        showTypesOfRunsChart(typesOfRunsGraphs[0])
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).visibility = View.VISIBLE
        // Axis labels for the six bar positions come from RunsTypeAxisValueFormatter.
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).xAxis.valueFormatter = RunsTypeAxisValueFormatter()
    }

    /**
     * Six bars at x 1 to 6 for dot balls, 1s, 2s, 3s, 4s and 6s, each value rounded half up. If a
     * percentage is null the exception is caught, and the bars added so far are still drawn.
     */
    fun showTypesOfRunsChart(typeOfRunsGraph: BatsmanTypeOfRunsGraph) {
        Logger.d("setTypesOfRunsDataToChart ${typeOfRunsGraph.dotBalls}")

        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
        val entries = ArrayList<BarEntry>()
        try {
            entries.add(BarEntry(1f, (typeOfRunsGraph.dotBallsPer!!.roundOff()), "${typeOfRunsGraph.dotBallsPer.roundOff().toInt()}% Dot Balls"))
            entries.add(BarEntry(2f, (typeOfRunsGraph.total1sPer.roundOff()), "${typeOfRunsGraph.total1sPer.roundOff().toInt()}% 1s"))
            entries.add(BarEntry(3f, (typeOfRunsGraph.total2sPer.roundOff()), "${typeOfRunsGraph.total2sPer.roundOff().toInt()}% 2s"))
            entries.add(BarEntry(4f, (typeOfRunsGraph.total3sPer.roundOff()), "${typeOfRunsGraph.total3sPer.roundOff().toInt()}% 3s"))
            entries.add(BarEntry(5f, (typeOfRunsGraph.total4sPer.roundOff()), "${typeOfRunsGraph.total4sPer.roundOff().toInt()}% 4s"))
            entries.add(BarEntry(6f, (typeOfRunsGraph.total6sPer.roundOff()), "${typeOfRunsGraph.total6sPer.roundOff().toInt()}% 6s"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val dataSet = BarDataSet(entries, "")
        dataSet.setDrawIcons(false)
        // getChartColors gives six colours, and the data set picks them by entry index, so each
        // bar keeps its own colour.
        dataSet.setColors(*getChartColors())

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(dataSet)

        val data = BarData(dataSets)
        data.setDrawValues(false)
        data.setValueTextColor(Color.WHITE)

        // Replaces whatever the chart showed before; the chart was also cleared at the start of
        // this method.
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).data = data
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).invalidate()
        if (animateCharts) {
            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).animateXY(1500, 1500)
        }
    }

    /**
     * Right-handed (rhb, ignoring case) and blank hands take the else branch with the standard
     * labels; lhb swaps the labels side for side; any other value leaves the labels and the hand
     * marker untouched.
     */
    fun setFieldingPositionLabels() {
        if (!(activity as PlayerInsighsActivity).playerInsights!!.battingHand.isNullOrBlank() && !(activity as PlayerInsighsActivity).playerInsights!!.battingHand.equals(getString(R.string.rhb), true)) {
            // Mirrored labels for a left-handed batsman; other unknown hands leave the labels as they are
            if ((activity as PlayerInsighsActivity).playerInsights!!.battingHand.isNullOrBlank() || (activity as PlayerInsighsActivity).playerInsights!!.battingHand.equals(getString(R.string.lhb), true)) {
                requireView().findViewById<TextView>(R.id.tvThirdMan).text = getString(R.string.fine_lag)
                requireView().findViewById<TextView>(R.id.tvFineLag).text = getString(R.string.third_man)

                requireView().findViewById<TextView>(R.id.tvPoint).text = getString(R.string.square_lag)
                requireView().findViewById<TextView>(R.id.tvSquareLeg).text = getString(R.string.point)

                requireView().findViewById<TextView>(R.id.tvCover).text = getString(R.string.mid_wicket)
                requireView().findViewById<TextView>(R.id.tvMidWicket).text = getString(R.string.cover)

                requireView().findViewById<TextView>(R.id.tvLongOff).text = getString(R.string.long_on)
                requireView().findViewById<TextView>(R.id.tvLongOn).text = getString(R.string.long_off)

                requireView().findViewById<TextView>(R.id.tvOff).text = getString(R.string.leg_side)
                requireView().findViewById<TextView>(R.id.tvLeg).text = getString(R.string.off)

                // The hand marker is set 500 ms later and only if the fragment is still added.
                Handler().postDelayed({
                    if (isAdded) markLeftBatsman()
                }, 500)
            }

        } else {

            requireView().findViewById<TextView>(R.id.tvThirdMan).text = getString(R.string.third_man)
            requireView().findViewById<TextView>(R.id.tvFineLag).text = getString(R.string.fine_lag)

            requireView().findViewById<TextView>(R.id.tvPoint).text = getString(R.string.point)
            requireView().findViewById<TextView>(R.id.tvSquareLeg).text = getString(R.string.square_lag)

            requireView().findViewById<TextView>(R.id.tvCover).text = getString(R.string.cover)
            requireView().findViewById<TextView>(R.id.tvMidWicket).text = getString(R.string.mid_wicket)

            requireView().findViewById<TextView>(R.id.tvLongOff).text = getString(R.string.long_off)
            requireView().findViewById<TextView>(R.id.tvLongOn).text = getString(R.string.long_on)

            requireView().findViewById<TextView>(R.id.tvOff).text = getString(R.string.off)
            requireView().findViewById<TextView>(R.id.tvLeg).text = getString(R.string.leg_side)

            Handler().postDelayed({
                if (isAdded) markRightBatsman()
            }, 500)

        }

    }

    /**
     * Called after the current-form response, so the page has content before any scroll. A link
     * containing my-performance/batting scrolls to its card; otherwise an extra names the card,
     * used only when the opening-tab extra is "batting".
     */
    fun handleDeepLink() {
        if (isAdded) {
            if (activity?.intent != null) {
                val data = activity?.intent?.data
                Logger.d("deep link --- $data")
                if (data.toString().contains("my-performance/batting")) {
                    // Example: path segments my-performance, batting, out-type give index 2,
                    // "out-type"; with two or fewer segments nothing scrolls.
                    if ((data?.pathSegments?.size ?: 0) > 2) {
                        // The card to show is the path segment that follows "my-performance/batting"
                        val cardName = data?.pathSegments?.get(2)
                        scrollToCard(cardName)
                    }
                } else {
                    // check for intent data to view particular recycler view item
                    if (activity!!.intent.hasExtra("extra_selected_card_name")) {
                        val openedFromTabName = activity?.intent?.extras?.getString("extra_selected_tab_name", "")
                        if (openedFromTabName.equals("batting")) {
                            scrollToCard(activity?.intent?.extras?.getString("extra_selected_card_name", ""))
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: 16 dp on a display with density 2.0 gives 32 px.
     */
    fun dipToPixels(dipValue: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.displayMetrics)

    /**
     * Puts the batting-position card into its empty state; the share icon becomes INVISIBLE so the
     * header keeps its space, while the info icon, statements and divider leave the layout.
     */
    fun resetBattingPositionViews() {
        requireView().findViewById<BarChart>(R.id.chartTotalRuns)?.clear()
        requireView().findViewById<BarChart>(R.id.chartTotalMatches)?.clear()
        requireView().findViewById<BarChart>(R.id.chartStrikeRate)?.clear()

        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.INVISIBLE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.INVISIBLE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id.rvBattingPositionStatement).visibility = View.GONE
        requireView().findViewById<View>(R.id.rawBattingPositionDivider).visibility = View.GONE
    }

    /**
     * Sets up a horizontal row of the six legends; tapping one redraws the wheel with that
     * legend's value as the run type, so the legend with value "7" shows only dismissals, and a
     * null value redraws everything.
     */
    fun initWagonLegends() {
        view!!.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE

        view!!.findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL, false
        )
        view!!.findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false

        val adapter = WagonWheelLegendsAdapter(
            R.layout.raw_wagon_legends,
            getWagonWheelLegends()
        )
        view!!.findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val legend = adapter.data[position]
                if (legend is WagonWheelLegendsModel) {
                    drawWagonWheel(legend.value?.toInt() ?: -1)
                }
            }
        })
    }

    /**
     * Picks the innings list from the innings spinner position, 0 to 4 with anything else treated
     * as all, and draws it, or empties the card when that list has no rows.
     */
    fun updateBattingPositionGraph() {
        val playingPositionGraphs = when (view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerBattingPositionInnings).selectedItemPosition) {
            0 -> battingPositionModel?.battingPositionGraphData?.all
            1 -> battingPositionModel?.battingPositionGraphData?.one
            2 -> battingPositionModel?.battingPositionGraphData?.two
            3 -> battingPositionModel?.battingPositionGraphData?.three
            4 -> battingPositionModel?.battingPositionGraphData?.four
            else -> battingPositionModel?.battingPositionGraphData?.all
        }

        if (playingPositionGraphs.isNullOrEmpty()) {
            resetBattingPositionViews()
        } else {
            setPlayingPositionCharts(playingPositionGraphs)

            view!!.findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
            view!!.findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
            view!!.findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.VISIBLE
            view!!.findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.VISIBLE
        }
    }

    /**
     * Fills the ground view from wagonWheelModel after filtering by innings (currentPage, 0 for
     * all) and bowling type (bowlingTypeId, -1 for all), then optionally by run type.
     * wagonWheelGraphData is unwrapped with !!, so the data must be loaded first.
     */
    fun drawWagonWheel(runType: Int) {
        if (!isAdded) return
        val tmpWagonWheelList = mutableListOf<WagonWheelDataItem>()
        // With both filters at their defaults the whole list is copied without a loop.
        if (currentPage == 0 && bowlingTypeId == -1) {
            tmpWagonWheelList.addAll(wagonWheelModel?.wagonWheelGraphData!!)
        } else {
            // In the loop, innings and bowling type above 0 must both match; a bowling type alone
            // matches as text ignoring case; otherwise a row passes when its innings equals
            // currentPage or currentPage is 0.
            for (i in wagonWheelModel?.wagonWheelGraphData!!.indices) {
                if (currentPage == 0 && bowlingTypeId == -1) {
                    tmpWagonWheelList.add(wagonWheelModel?.wagonWheelGraphData!![i])
                } else if (currentPage > 0 && (bowlingTypeId!!) > 0) {
                    if (wagonWheelModel?.wagonWheelGraphData!![i].inning == currentPage) {
                        if (wagonWheelModel?.wagonWheelGraphData!![i].bowlingTypeId.toString()
                                .equals((bowlingTypeId!!).toString(), true)
                        ) {
                            tmpWagonWheelList.add(wagonWheelModel?.wagonWheelGraphData!![i])
                        }
                    }
                } else if (bowlingTypeId!! > 0) {
                    if (wagonWheelModel?.wagonWheelGraphData!![i].bowlingTypeId.toString()
                            .equals((bowlingTypeId!!).toString(), true)
                    ) {
                        tmpWagonWheelList.add(wagonWheelModel?.wagonWheelGraphData!![i])
                    }
                } else if ((wagonWheelModel?.wagonWheelGraphData!![i].inning == currentPage || currentPage == 0)
                ) {
                    tmpWagonWheelList.add(wagonWheelModel?.wagonWheelGraphData!![i])
                }
            }
        }

        // A run type of 0 or more keeps only placeable shots of that kind and shows a note row
        // with their count; -1 draws every filtered row and hides the note.
        if (runType >= 0) {
            val tmpWagonWheelListWithRunType = arrayListOf<WagonWheelDataItem>()
            tmpWagonWheelList.forEach { wagonWheelData ->
                // Shots with both degrees and percentage "0" have no position on the ground
                if (!wagonWheelData.wagonDegrees!!.equals(
                        "0",
                        true
                    ) || !wagonWheelData.wagonPercentage!!.equals("0", true)
                ) {
                    if (!Utils.isEmptyString(wagonWheelData.wagonDegrees) || !Utils.isEmptyString(
                            wagonWheelData.wagonPercentage
                        )
                    )
                        // Categories: 7 is dismissals; 0 is no run and no extra; 1 is one run or
                        // one extra; 4 and 6 need that run or extra plus the boundary flag; 2 is
                        // more than one run or extra without a boundary. So a 4 run without the
                        // boundary flag counts under 2, not 4.
                        if (runType == 7 && wagonWheelData.isOut == 1) {
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                        } else if (runType == 0 && wagonWheelData.run == 0 && wagonWheelData.extraRun == 0) {
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                        } else if (runType == 1 && wagonWheelData.run == 1) {
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                        } else if (runType == 1 && wagonWheelData.extraRun == 1) {
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                        } else if (runType == 4 && ((wagonWheelData.run == 4) || (wagonWheelData.extraRun == 4)) && (wagonWheelData.isBoundary == 1)) {
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                        } else if (runType == 6 && ((wagonWheelData.run == 6) || (wagonWheelData.extraRun == 6)) && (wagonWheelData.isBoundary == 1)) {
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                        } else if (runType == 2 && (wagonWheelData.run!! > 1 || wagonWheelData.extraRun!! > 1) && wagonWheelData.isBoundary == 0)
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                }
            }

            // Only the dismissals view turns off percentage by runs on the ground view.
            if (runType == 7) {
                view!!.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(false)
            } else {
                view!!.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            }

            view!!.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(tmpWagonWheelListWithRunType)

            view!!.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            // The reset text is underlined by adding the underline flag to its existing paint
            // flags.
            view!!.findViewById<TextView>(R.id.tvWagonWheelReset).setPaintFlags(view!!.findViewById<TextView>(R.id.tvWagonWheelReset).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
            // The count line is the run-type label, " : " and the number of shots kept, for
            // example the sixes label followed by " : 3".
            view!!.findViewById<TextView>(R.id.tvShotsCount).text = getRunType(runType) + " : " + tmpWagonWheelListWithRunType.size
        } else {
            view!!.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            view!!.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(tmpWagonWheelList)
            view!!.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    /**
     * Wires every click, chart and spinner listener on the inflated view; onViewCreated calls it
     * once, after the charts are set up.
     */
    fun setUpListeners() {
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener { onLockViewClick(it) }

        // In the last-matches list, taps on two child views show a fixed tooltip for 2 seconds,
        // and a row tap opens the scorecard sheet for that match.
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view?.id == R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000)
                } else if (view?.id == com.norvirex.andhra.R.id.tvOvers) {
                    showToolTip(view, "Test Match", 2000)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val match: LastMatch? = lastMatchesAdapter?.data?.get(position)
                val sheet = InsightsViewScoreCardBottomSheetFragmentKt.newInstance(match)
                sheet.show(childFragmentManager, sheet.tag)
            }
        })

        // Tapping a partnership's expanded area asks for confirmation and then opens the full
        // scoreboard for that match; tapping the row toggles that area, expanding it when it is
        // GONE and collapsing it otherwise.
        requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view?.id == R.id.lnrExpandedView) {
                    Utils.showAlertNew(activity, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "", true, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), { v ->
                        if (v.id == com.norvirex.andhra.R.id.btnAction) {
                            val i = Intent(activity, ScoreBoardActivity::class.java)
                            i.putExtra("showHeroes", true)
                            i.putExtra("fromMatch", true)
                            i.putExtra("match_id", topFivePartnershipAdapter?.data?.get(position)?.matchId)
                            startActivity(i)
                        }
                    }, false)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (topFivePartnershipAdapter != null) {
                    if (topFivePartnershipAdapter?.getViewByPosition(
                            requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip),
                            position,
                            com.norvirex.norvirex.R.id.lnrExpandedView
                        )?.visibility == View.GONE
                    ) {
                        Utils.expand(
                            adapter.getViewByPosition(
                                requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip),
                                position,
                                com.norvirex.norvirex.R.id.lnrExpandedView
                            )
                        )
                    } else {
                        Utils.collapse(
                            adapter.getViewByPosition(
                                requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip),
                                position,
                                com.norvirex.norvirex.R.id.lnrExpandedView
                            )
                        )
                    }
                }
            }
        })

        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).setOnClickListener { onCurrentFormViewAllClick(it) }

        // Selecting a bar in any of the three batting-position charts highlights the same x in the
        // other two; the final false keeps those charts from calling their own listeners, so the
        // highlights do not bounce back and forth.
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                requireView().findViewById<BarChart>(R.id.chartStrikeRate).highlightValue(h.x, h.dataSetIndex, false)
                requireView().findViewById<BarChart>(R.id.chartTotalMatches).highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        requireView().findViewById<BarChart>(R.id.chartTotalMatches).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                requireView().findViewById<BarChart>(R.id.chartTotalRuns).highlightValue(h.x, h.dataSetIndex, false)
                requireView().findViewById<BarChart>(R.id.chartStrikeRate).highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        requireView().findViewById<BarChart>(R.id.chartStrikeRate).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                requireView().findViewById<BarChart>(R.id.chartTotalRuns).highlightValue(h.x, h.dataSetIndex, false)
                requireView().findViewById<BarChart>(R.id.chartTotalMatches).highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        // Every scroll change re-runs loadVisibleCards; after a card's tag is cleared, later runs
        // leave it alone.
        val scrollListener = ViewTreeObserver.OnScrollChangedListener {
            loadVisibleCards()
        }
        scrollChangedListener = scrollListener
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).viewTreeObserver.addOnScrollChangedListener(scrollListener)

        requireView().findViewById<Button>(R.id.btnShare).setOnClickListener { onButtonShareClick(it) }

        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener { onSaveButtonClick(it) }

        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).setOnClickListener { onCurrentFormClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).setOnClickListener { onCurrentFormInfoClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).setOnClickListener { onCurrentFormVideoClick(it) }

        requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).setOnClickListener { onPlayingStyleShareClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).setOnClickListener { onPlayingStyleInfoClick(it) }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).setOnClickListener { onPlayingStyleVideoClick(it) }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis).setOnClickListener { onShotAnalysisInfoClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoShotAnalysis).setOnClickListener { onShotAnalysisVideoClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivShareShotAnalysis).setOnClickListener { onShotAnalysisShareClick(it) }

        requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).setOnClickListener { onOutTypeShareClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType).setOnClickListener { onOutTypeInfoClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutType).setOnClickListener { onOutTypeVideoClick(it) }

        requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).setOnClickListener { onBattingPositionShareClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).setOnClickListener { onBattingPositionInfoClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).setOnClickListener { playBattingPositionHelpVideo(it) }

        requireView().findViewById<SquaredImageView>(R.id.ivShareStat).setOnClickListener { onStatsShareClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).setOnClickListener { playStatsHelpVideo(it) }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRuns).setOnClickListener { onTypesOfRunsShareClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfRuns).setOnClickListener { onTypesOfRunsInfoClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypesOfRuns).setOnClickListener { playTypesOfRunsHelpVideo(it) }

        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).setOnClickListener { onWagonWheelShareClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel).setOnClickListener { onWagonWheelInfoClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).setOnClickListener { onWagonWheelVideoClick(it) }

        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainst).setOnClickListener { onPerformanceAgainstShareClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainst).setOnClickListener { onPerformanceAgainstInfoClick(it) }

        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBowlingType).setOnClickListener {
            onBowlingTypeShareClick(
                it
            )
        }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceByMatchInning).setOnClickListener {
            onMatchInningShareClick(
                it
            )
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBowlingType).setOnClickListener {
            onBowlingTypeInfoClick(
                it
            )
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning).setOnClickListener {
            onMatchInningInfoClick(
                it
            )
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType).setOnClickListener {
            onBowlingTypeVideoClick(
                it
            )
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainst).setOnClickListener { onPerformanceAgainstVideoClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoStatsYearByYear).setOnClickListener { onYearByYearVideoClick(it) }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceByMatchInning).setOnClickListener {
            onMatchInningVideoClick(
                it
            )
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareStatsYearByYear).setOnClickListener { onYearByYearShareClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoStatsYearByYear).setOnClickListener { onYearByYearInfoClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTopFivePartnerShip).setOnClickListener { onTopFivePartnerShipClick(it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTopFivePartnerShip).setOnClickListener { onTopFivePartnerShipInfoClick(it) }

        // Each lock overlay's unlock row is routed to onClick, which opens the pro-plan screen.
        requireView().findViewById<View>(R.id.viewCurrentFormLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewPlayingStyleLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewShotAnalysisLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewWagonWheelLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewTypesOfRunLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewBattingPositionLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewPerformanceByMatchInningLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewPerformanceAgainstBowlLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewPerformanceAgainstLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewOutTypeLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewStatsYearByYearLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewStatsLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewTopFivePartnerShip).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)

        // Changing the innings redraws the line from the loaded model without a new request.
        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerPlayingStyleInnings).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                setPlayingStyleChart()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Reacts only when the wheel is drawable, that is when the empty view is gone. Position 0
        // means all bowling types (-1); position n takes the n-th distinct non-blank bowlingTypeId
        // in first-seen order, the order setupWagonWheel used for the labels. Example: ids 3, 3, 5
        // give labels all, type 3, type 5, and position 2 selects 5.
        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerWagonBowlingType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if (requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility == View.GONE) {
                    bowlingTypeId = if (position == 0) {
                        -1
                    } else {
                        wagonWheelModel?.wagonWheelGraphData?.filter {
                            it.bowlingTypeId.isNullOrBlank().not()
                        }?.distinctBy { it.bowlingTypeId }?.get(position - 1)?.bowlingTypeId?.toIntOrNull()
                    }
                    drawWagonWheel(-1)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // A ball-type change needs new data, so it goes back to the server through
        // requestWagonWheel instead of redrawing locally.
        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerWagonBallType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                requestWagonWheel()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerWagonMatchType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Changing the match type resets the overs spinner to its first entry and then
                // reloads the wagon wheel. If that reset changes the selection, the overs
                // listener runs and issues its own request.
                requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerWagonOvers).setSelection(0)
                requestWagonWheel()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerWagonOvers).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                requestWagonWheel()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // The innings choice redraws from battingPositionModel without a request.
        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerBattingPositionInnings).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                updateBattingPositionGraph()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerBattingPositionMatchType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The match type change resets the overs spinner to its first entry before the
                // section refreshes, so the refresh already uses all overs; the reset can still
                // trigger a second refresh through the overs listener.
                requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerBattingPositionOvers).setSelection(0)
                refreshBattingPosition()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerBattingPositionOvers).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                refreshBattingPosition()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Same position mapping as the wagon-wheel bowling spinner, over the out-type rows; the
        // pie is then redrawn locally.
        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerOutTypeBowlingType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                bowlingTypeFilter = if (position == 0) {
                    -1
                } else {
                    outTypeModel?.outTypeGraphData?.filter {
                        it.bowlingTypeId.isNullOrBlank().not()
                    }?.distinctBy { it.bowlingTypeId }?.get(position - 1)?.bowlingTypeId?.toIntOrNull()
                }
                setOutTypeChart()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Position k indexes the distinct non-blank bowling-type rows directly, which works
        // because setupTypesOfRunsChart put the All Bowlers row with id "-1" first.
        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerTypesOfRunsBowlingType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                typesOfRunsModel?.typesOfRunsGraphData?.let { data ->
                    data.filter {
                        it.bowlingTypeId.isNullOrBlank().not()
                    }.distinctBy { it.bowlingTypeId }[position]
                }?.let {
                    showTypesOfRunsChart(it)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Acts only while the partnerships section is visible; position 0 requests all teams with
        // null, and position n uses teamFilterList[n - 1].
        requireView().findViewById<SmartMaterialSpinner<String?>>(R.id.spinnerTopFivePartnerShipTeams).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if (requireView().findViewById<LinearLayout>(R.id.lnrTopFivePartnerShip).visibility == View.VISIBLE) {
                    loadTopFivePartnerships(if (position == 0) null else (activity as PlayerInsighsActivity).teamFilterList[position - 1]?.id)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerPerformanceByMatchInningMatchType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // This has the same order as the batting position spinners: reset the overs spinner
                // to its first entry, then refresh for the new match type.
                requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerPerformanceByMatchInningOvers).setSelection(0)
                refreshPerformanceByMatchInning()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerPerformanceByMatchInningOvers).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                refreshPerformanceByMatchInning()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerStatsYearByYearGraph).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The y-axis caption follows the chosen metric's title.
                requireView().findViewById<VerticalTextView>(R.id.tvStatsYearByYearGraphYAxis).text = requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerStatsYearByYearGraph).selectedItem.toString()
                // The spinner position indexes straight into barChartEntries, which holds one
                // series per spinner item, in the same order. The y-axis label is set from the
                // selected item before the chart is redrawn.
                val chartDataList = barChartEntries[position]
                // A minimum visible x range of 6 is passed instead of the default 10, and only pro
                // users get the grow-in animation.
                setBarDataSet(chartDataList, ContextCompat.getColor(requireActivity(), R.color.color_1), requireView().findViewById(R.id.chartStatsYearByYearGraph), 6f)
                requireView().findViewById<BarChart>(R.id.chartStatsYearByYearGraph).visibility = View.VISIBLE
                if (isUserPro) {
                    requireView().findViewById<BarChart>(R.id.chartStatsYearByYearGraph).animateXY(1000, 1000)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeAvgSortBy).setOnClickListener { onPerformanceAverageSortClick(it) }
        requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeSrSortBy).setOnClickListener { onPerformanceStrikeRateSortClick(it) }
        requireView().findViewById<TextView>(R.id.tvStatsYearByYearAvgSortBy).setOnClickListener { onYearByYearAverageSortClick(it) }
        requireView().findViewById<TextView>(R.id.tvStatsYearByYearSrSortBy).setOnClickListener { onYearByYearStrikeRateSortClick(it) }
        requireView().findViewById<AppCompatImageView>(R.id.ivSwitchViewStatsYearByYear).setOnClickListener { toggleStatsYearByYearView(it) }
        requireView().findViewById<RadioGroup>(R.id.radioGroupShotAnalysis).setOnCheckedChangeListener { group, checkedId -> onShotAnalysisTypeChanged(group, checkedId) }
    }

    /**
     * setData stores its opponentTeamId argument here, and every load call passes it after
     * ballType2.
     */
    private var bowlerFilter: String? = null

    /**
     * Loads the current-form card; its callback also finishes page setup, so filter spinners,
     * deep-link scrolling and innings options run whether the call failed or not.
     */
    fun loadCurrentForm() {
        ApiCallManager.enqueue(
            "getBattingCurrentForm", NorviRex.apiClient.getBattingCurrentForm(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                fromDateFilter, endDate, ballType, matchInning, overs, filterInningsType,
                ballType2, bowlerFilter, filterMatchType, bowlingStyle
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (err != null) {
                        Logger.d("err $err")
                        // A failed call hides only this card; lnrInsightData is still shown so the
                        // other cards appear.
                        requireView().findViewById<LinearLayout>(R.id.cardCurrentForm).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility =
                            View.VISIBLE
                        populateFilterSpinners()
                        handleDeepLink()
                        populateInningsOptions()
                        return
                    }
                    gson = Gson()

                    // A missing object turns into the text "null", which Gson parses to null,
                    // leaving insightsModel null and the card hidden below.
                    val json = response?.jsonObject
                    Logger.d("getBattingCurrentForm $json")
                    insightsModel = gson.fromJson(
                        json.toString(),
                        BattingInsightsModel::class.java
                    )
                    requireView().findViewById<TextView>(R.id.tvCurrentForm).text =
                        insightsModel?.graphConfig?.name
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility =
                        if (!insightsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility =
                        if (!insightsModel?.graphConfig?.helpText.isNullOrBlank()) View.VISIBLE else View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility =
                        View.VISIBLE

                    if (insightsModel?.currentFormGraphData.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.cardCurrentForm).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.cardCurrentForm).visibility =
                            View.VISIBLE
                        lastMatchesAdapter = LastMatchesAdapter(
                            R.layout.raw_last_matches,
                            insightsModel?.currentFormGraphData,
                            false
                        )
                        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).adapter =
                            lastMatchesAdapter
                        requireView().findViewById<TextView>(R.id.tvCurrentFormInnings).text =
                            getString(
                                R.string.last_inning_count,
                                "${insightsModel?.currentFormGraphData?.size}"
                            )

                        // View All appears only when five or more innings are listed.
                        if ((insightsModel?.currentFormGraphData?.size ?: 0) < 5) {
                            requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility =
                                View.VISIBLE
                        }

                        // A lastInningCount of 0 is passed here, while the other cards pass their
                        // statement count.
                        setStatementData(
                            insightsModel?.statements,
                            requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement),
                            requireView().findViewById(R.id.rawCurrentFormDivider),
                            0
                        )
                    }
                    populateFilterSpinners()
                    handleDeepLink()
                    populateInningsOptions()

                    // Pro users get a load event; other users go through the lock check, which
                    // shows the overlay only for a locked config.
                    if (isUserPro) {
                        logCardLoad(requireView().findViewById<TextView>(R.id.tvCurrentForm))
                    } else {
                        showLockOverlay(requireView().findViewById<LinearLayout>(R.id.layCurrentFormData), requireView().findViewById(R.id.viewCurrentFormLock), insightsModel?.graphConfig)
                    }
                }
            })
    }

    /**
     * Sets up the wheel from wagonWheelModel: bowling-type spinner, validity check, legends,
     * drawing and fielding labels, or the empty state. The lock check at the end is skipped while
     * charts animate.
     */
    fun setupWagonWheel() {
        var isValidWheel = false
        if (!wagonWheelModel?.wagonWheelGraphData.isNullOrEmpty()) {
            val unique = wagonWheelModel?.wagonWheelGraphData!!
                .filter { !it.bowlingTypeId.isNullOrBlank() }
                .distinctBy { it.bowlingTypeId }

            val types = unique.map { it.bowlingTypeName.toString() }.toMutableList()
            types.add(0, getString(R.string.all_bowling_type))
            requireView().findViewById<SmartMaterialSpinner<String?>>(R.id.spinnerWagonBowlingType)
                .apply {
                    setupSpinner(this, types, 0)
                }

            // The wheel is drawable once any item carries direction data that is not all zero
            for (pos in 0 until wagonWheelModel?.wagonWheelGraphData!!.size) {
                val wagon = wagonWheelModel?.wagonWheelGraphData!![pos]
                // A row whose degrees and percentage are both "0", or both empty, cannot be
                // placed; one placeable row is enough to draw the wheel.
                if (!(wagon.wagonDegrees!!.equals("0", true) && wagon.wagonPercentage!!.equals("0", true)) && (!Utils.isEmptyString(
                        wagon.wagonDegrees
                    ) || !Utils.isEmptyString(wagon.wagonPercentage))
                ) {
                    isValidWheel = true
                    break
                }
            }
            if (isValidWheel) {
                if (isAdded) {
                    requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility =
                        View.GONE
                    requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility =
                        View.VISIBLE
                    initWagonLegends()
                    drawWagonWheel(-1)
                    setFieldingPositionLabels()
                    // Posted after setFieldingPositionLabels posts its hand marker with the same
                    // 500 ms delay; messages due at the same time run in posting order, so this
                    // redraw sees the hand flag.
                    Handler().postDelayed({ reloadGraphsIfAdded() }, 500)
                    requireView().findViewById<TextView>(R.id.tvWagonWheelReset)
                        .setOnClickListener { onRefreshClick(it) }
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility =
                    View.VISIBLE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                    .setDrawDataAll(ArrayList())
                requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility =
                    View.GONE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
                requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility =
                    View.GONE
            }
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility =
                View.VISIBLE
        } else {
            // With no rows at all the share icon is hidden too; with rows that cannot be placed it
            // stays visible.
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                .setDrawDataAll(ArrayList())
            requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility =
                View.GONE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility =
                View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }

        if (!animateCharts) {
            showLockOverlay(requireView().findViewById<LinearLayout>(R.id.layWagonWheelData), requireView().findViewById(R.id.viewWagonWheelLock), wagonWheelModel?.graphConfig)
        }
    }

    /**
     * Loads the typeface from assets on each call and returns a centred paint in the given colour
     * resource and text size.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = fontSize
        return paint
    }

    /**
     * Labels for the run-type codes drawWagonWheel uses; any other code gives an empty label.
     */
    fun getRunType(run: Int): String {
        return when (run) {
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            7 -> getString(R.string.outs)
            else -> ""
        }
    }

    /**
     * Draws shareView into a bitmap and frames it: logo on top, a dark banner with the player's
     * name, the captured view, then a footer with the website text, all as wide as the view. Any
     * failure restores the icons and returns null.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            // A view with zero width or height makes createBitmap throw, which ends in the catch
            // below.
            val sourceBitmap = shareView.run {
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            }
            shareView.draw(Canvas(sourceBitmap))


            val bitmap =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // The footer strip is 80 px high, with its text baseline 30 px from its top.
            val scaledBitmap = Bitmap.createBitmap(sourceBitmap.width,80, Bitmap.Config.ARGB_8888)
            val canvas2 = Canvas(scaledBitmap)
            val typeface = getString(R.string.font_sourcesans_pro_regular)
            val paint = getPaint(R.color.white,40F, typeface)

            canvas2.drawText(
                getString(R.string.website_link),
                (canvas2.width / 2).toFloat(),
                30f,
                paint
            )

            val bitmap2 =
                Bitmap.createBitmap(sourceBitmap.width,120, Bitmap.Config.ARGB_8888)
            val canvas3 = Canvas(bitmap2)
            canvas3.drawColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.dark_gray
                )
            )

            // The name in the banner uses the same text size as the playing-style card title on
            // screen.
            val plyingStyleSixe =
                requireView().findViewById<TextView>(R.id.tvPlayingStyle).textSize

            val typeface2 = getString(R.string.font_sourcesans_pro_semibold)
            val paint2 = getPaint(R.color.white,plyingStyleSixe, typeface2)

            canvas3.drawText(
                (activity as PlayerInsighsActivity).playerInsights.name,
                (canvas2.width / 2).toFloat(),
                70f,
                paint2
            )

            // Example: a 100 px logo and an 800 px capture give 100 + 800 + 120 + 80 = 1100 px;
            // the banner is drawn at y 125, the capture at 230 and the footer at 1045.
            val finalHeight = bitmap.height + sourceBitmap.height + bitmap2.height + scaledBitmap.height

            val bitmap1 = Bitmap.createBitmap(sourceBitmap.width, finalHeight, Bitmap.Config.ARGB_8888)
            val canvas1 = Canvas(bitmap1)

            canvas1.drawColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.dark_bold_text
                )
            )

            canvas1.drawBitmap(
                bitmap,
                ((sourceBitmap.width / 2) - (bitmap.width / 2)).toFloat(),
                10f,
                null
            )

            canvas1.drawBitmap(
                bitmap2,
                0f,
                (bitmap.height + 25).toFloat(),
                null
            )

            val shareTopMargin = bitmap.height + bitmap2.height

            canvas1.drawBitmap(
                sourceBitmap,
                0f,
                (shareTopMargin + 10).toFloat(),
                null
            )


            canvas1.drawBitmap(
                scaledBitmap,
                0f,
                (sourceBitmap.height + shareTopMargin + 25).toFloat(),
                null
            )

            return bitmap1
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
        return null
    }

    /**
     * Loads dismissal data into the out-type card; with rows it fills the bowling-type spinner,
     * draws the pie and fills the statements.
     */
    fun loadOutTypeInsights() {
        ApiCallManager.enqueue("getBattingOutTypes",
            NorviRex.apiClient.getBattingOutTypes(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                fromDateFilter,
                endDate,
                ballType,
                matchInning,
                overs,
                filterInningsType,
                ballType2,
                bowlerFilter,
                filterMatchType,
                bowlingStyle
            ), object : CallbackAdapter() {
                override fun onApiResponse(
                    err: ErrorResponse?,
                    response: BaseResponse?
                ) {

                    if (!isAdded) return

                    if (err != null) {
                        Logger.d("getBattingOutTypes err $err")
                        requireView().findViewById<CardView>(R.id.cardOutType).visibility = View.GONE
                    } else {
                        gson = Gson()
                        val body = response?.jsonObject
                        Logger.d("getBattingOutTypes $body")
                        outTypeModel = gson.fromJson(
                            body.toString(),
                            BattingInsightsModel::class.java
                        )

                        requireView().findViewById<TextView>(R.id.tvOutType).text =
                            outTypeModel?.graphConfig?.name
                        // ✅ Video icon toggle karo
                        val videoIcon = requireView().findViewById<SquaredImageView>(R.id.ivVideoOutType)
                        val infoIcon = requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType)

                        videoIcon.visibility = if (outTypeModel?.graphConfig?.helpVideo.isNullOrBlank())
                            View.GONE else View.VISIBLE
                        infoIcon.visibility = if (outTypeModel?.graphConfig?.helpText.isNullOrBlank())
                            View.GONE else View.VISIBLE

                        // An empty result clears the pie and its legend and hides the share icon
                        // and note, but leaves the card itself visible.
                        if (outTypeModel?.outTypeGraphData.isNullOrEmpty()) {
                            requireView().findViewById<PieChart>(R.id.chartOutType).clear()
                            requireView().findViewById<TableLayout>(R.id.chartOutTypeLegend).removeAllViews()
                            requireView().findViewById<TableLayout>(R.id.chartOutTypeLegend).visibility =
                                View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility =
                                View.INVISIBLE
                            requireView().findViewById<LinearLayout>(R.id.lnrOutTypeNote).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.lnrOutType).visibility = View.VISIBLE
                            var l = outTypeModel?.outTypeGraphData?.filter { !it.bowlingTypeId.isNullOrBlank() }?.distinctBy {
                                    it.bowlingTypeId
                                }?.map {
                                it.bowlingTypeName.toString()
                            }?.toMutableList()
                            if (l != null) {
                                l.add(0, getString(R.string.all_bowling_type))
                            }
                            // Spinner labels are the all entry plus distinct non-blank bowling
                            // type names; the spinner listener maps positions back to ids in the
                            // same order.
                            setupSpinner(
                                requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerOutTypeBowlingType),
                                l, 0
                            )
                            setOutTypeChart()

                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility =
                                View.VISIBLE
                            setStatementData(
                                outTypeModel?.statements, requireView().
                                findViewById<RecyclerView>(R.id.rvOutTypeStatement),
                                requireView().findViewById(R.id.rawOutTypeDivider),
                                outTypeModel?.statements?.size?:0)
                            // Only pro users get the grow-in animation.
                            if (isUserPro) {
                                requireView().findViewById<PieChart>(R.id.chartOutType).animateXY(2000, 2000)
                            }

                            // When showing data
                            logCardLoad(requireView().findViewById<TextView>(R.id.tvOutType))

                            // ✅ Setup lock overlay
                            requireView().findViewById<LinearLayout>(R.id.layOutTypeData).postDelayed({
                                // The lock check runs 800 ms later and rechecks isAdded, since the
                                // fragment may have been removed in the meantime.
                                if (isAdded) {
                                    showLockOverlay(
                                        requireView().findViewById<LinearLayout>(R.id.layOutTypeData),
                                        requireView().findViewById<View>(R.id.viewOutTypeLock),
                                        outTypeModel?.graphConfig
                                    )
                                }
                            }, 800)
                        }
                    }
                }
            })
    }

        /**
         * Loads the overall stats grid. The response's data field is cast to a Gson JsonObject, so
         * any other type would throw in the callback. The lock check and load event run even when
         * the grid is empty.
         */
        fun loadOverAllStats() {

            ApiCallManager.enqueue("getBattingOverAllStats",
                NorviRex.apiClient.getBattingOverAllStats(
                    Utils.udid(activity),
                    NorviRex.getApp().accessToken,
                    playerId!!,
                    fromDateFilter,
                    endDate, ballType, matchInning, overs,
                    filterInningsType, ballType2, bowlerFilter, filterMatchType, bowlingStyle
                ), object : CallbackAdapter() {
                    override fun onApiResponse(
                        err: ErrorResponse?,
                        response: BaseResponse?
                    ) {

                        if (!isAdded) return


                        if (err != null) {
                            Logger.d("getBattingOverAllStats err $err")
                            requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                        } else {
                            gson = Gson()
                            val body = response?.data as JsonObject
                            Logger.d("getBattingOverAllStats $body")
                            overAllInsights = gson.fromJson(
                                body.toString(),
                                BattingInsightsModel::class.java
                            )

                            requireView().findViewById<TextView>(R.id.tvStats).text =
                                overAllInsights?.graphConfig?.name
                            if (overAllInsights?.overAllGraphData.isNullOrEmpty()) {
                                requireView().findViewById<CardView>(R.id.cardStats).visibility =
                                    View.GONE
                                requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility =
                                    View.INVISIBLE

                            } else {
                                requireView().findViewById<CardView>(R.id.cardStats).visibility =
                                    View.VISIBLE
                                val insightsAdapter = InsightsAdapter(
                                    activity,
                                    R.layout.raw_player_insights,
                                    overAllInsights?.overAllGraphData
                                )
                                requireView().findViewById<RecyclerView>(R.id.rvStates).adapter =
                                    insightsAdapter

                            }
                            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = if (overAllInsights?.graphConfig?.helpVideo.isNullOrBlank())
                                View.GONE else View.VISIBLE

                            showLockOverlay(
                                requireView().findViewById<LinearLayout>(R.id.layStatsData),
                                requireView().findViewById<View>(R.id.viewStatsLock),
                                overAllInsights?.graphConfig)

                            logCardLoad(requireView().findViewById<TextView>(R.id.tvStats))


                        }
                    }
                })

        }

    /**
     * Minimum gap in milliseconds of elapsedRealtime between accepted loadBattingPosition calls.
     */
    private val BATTING_POSITION_DEBOUNCE_MS = 1500L

    /**
     * Loads the playing-style card. The line is not drawn here: setupSpinner selects innings
     * position 0, and drawing is left to the innings spinner's listener, which calls
     * setPlayingStyleChart.
     */
    fun loadPlayingStyleData() {
        ApiCallManager.enqueue("getBattingPlayingStyleData", NorviRex.apiClient.getBattingPlayingStyleData(
            Utils.udid(activity), NorviRex.getApp().accessToken,
            playerId!!, fromDateFilter, endDate, ballType, matchInning, overs, filterInningsType,
            ballType2, bowlerFilter, filterMatchType, bowlingStyle
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardPlayingStyle).visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonObject = response?.jsonObject
                Logger.d("getBattingPlayingStyleData $jsonObject")
                playingStyleModel = gson.fromJson(jsonObject.toString(), BattingInsightsModel::class.java)

                requireView().findViewById<TextView>(R.id.tvPlayingStyle).text = playingStyleModel?.graphConfig?.name
                requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).visibility =
                    if (playingStyleModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).visibility =
                    if (playingStyleModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE

                // Only the all-innings list decides whether the card counts as having data.
                val hasData = !(playingStyleModel?.playingStyleGraphData?.all.isNullOrEmpty())

                if (!hasData) {
                    requireView().findViewById<LineChart?>(R.id.chartPlayingStyle)?.clear()
                    requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.INVISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvPlayingStyleStatement).visibility = View.GONE
                    requireView().findViewById<View>(R.id.rawPlayingStyleDivider).visibility = View.GONE
                } else {
                    setupSpinner(requireView().findViewById(R.id.spinnerPlayingStyleInnings), inningsList, 0)
                    requireView().findViewById<LinearLayout>(R.id.lnrPlayingStyle).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).text = playingStyleModel?.graphConfig?.xAxisText
                    requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).text = playingStyleModel?.graphConfig?.yAxisText
                    // This reads playingStyleModel, the same as the earlier video-icon visibility
                    // for this card.
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).visibility =
                        if (playingStyleModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    setStatementData(
                        playingStyleModel?.statements,
                        requireView().findViewById(R.id.rvPlayingStyleStatement),
                        requireView().findViewById(R.id.rawPlayingStyleDivider), playingStyleModel?.statements?.size ?: 0
                    )
                }

                if (isUserPro) {
                    logCardLoad(requireView().findViewById<TextView>(R.id.tvPlayingStyle))
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layPlayingStyleData)
                        .postDelayed({
                            // The lock check is delayed 500 ms and guarded by isAdded.
                            if (isAdded) {
                                showLockOverlay(
                                    requireView().findViewById<LinearLayout>(R.id.layPlayingStyleData),
                                    requireView().findViewById<View>(R.id.viewPlayingStyleLock),
                                    playingStyleModel?.graphConfig
                                )
                            }
                        }, 500L)
                }
            }
        })
    }

    /**
     * Granularity 1 keeps x labels at whole steps, so whole-number x values such as ball numbers
     * or positions are not labelled twice.
     */
    fun configureXAxis(xAxis: XAxis) {
        xAxis.apply {
            typeface = this@BattingInsightsFragment.typeface
            textSize = 12f
            granularity = 1f
            position = XAxis.XAxisPosition.BOTTOM
            textColor = requireContext().resources.getColor(R.color.color_72797f)
            axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
            setDrawAxisLine(true)
            setDrawGridLines(false)
        }
    }

    /**
     * Loads the batting position data.
     * Requests made within the debounce interval of the previous one are ignored.
     */
    fun loadBattingPosition(matchInning: String?, overs: String?) {
        // Example: with a call accepted at 10 000 ms, a call at 10 900 ms returns early and one at
        // 11 600 ms goes through. The timestamp moves only for accepted calls, and a dropped call
        // is not retried.
        val now = SystemClock.elapsedRealtime()
        if (now - lastBattingPositionRequestTime < BATTING_POSITION_DEBOUNCE_MS) {
            return
        }
        lastBattingPositionRequestTime = now

        ApiCallManager.enqueue("getBattingPositionData", NorviRex.apiClient.getBattingPositionData(
            Utils.udid(activity), NorviRex.getApp().accessToken,
            playerId!!, fromDateFilter, endDate, ballType, matchInning, overs,
            filterInningsType, ballType2, bowlerFilter, filterMatchType, bowlingStyle
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                if (err != null) {
                    Logger.d("getBattingPositionData err $err")
                    resetBattingPositionViews()
                    return
                }
                gson = Gson()
                val jsonObject = response?.jsonObject
                Logger.d("getBattingPositionData $jsonObject")
                battingPositionModel = gson.fromJson(jsonObject.toString(), BattingInsightsModel::class.java)

                requireView().findViewById<LinearLayout>(R.id.lnrBattingPosition).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvBattingPosition).text = battingPositionModel?.graphConfig?.name
                requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).visibility =
                    if (battingPositionModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility =
                    if (battingPositionModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE

                // Setting the innings spinner lets its listener draw the charts through
                // updateBattingPositionGraph; the response is not charted here directly.
                setupSpinner(requireView().findViewById(R.id.spinnerBattingPositionInnings), inningsList, 0)
                setStatementData(
                    battingPositionModel?.statements,
                    requireView().findViewById(R.id.rvBattingPositionStatement),
                    requireView().findViewById(R.id.rawBattingPositionDivider), battingPositionModel?.statements?.size ?: 0
                )

                // The lock check runs 800 ms later and rechecks isAdded, as in the out-type card.
                requireView().findViewById<LinearLayout>(R.id.layBattingPositionData)
                    .postDelayed({
                        if (isAdded) {
                            showLockOverlay(
                                requireView().findViewById<LinearLayout>(R.id.layBattingPositionData),
                                requireView().findViewById<View>(R.id.viewBattingPositionLock),
                                battingPositionModel?.graphConfig
                            )
                        }
                    }, 800L)

                logCardLoad(requireView().findViewById<TextView>(R.id.tvBattingPosition))
            }
        })
    }

    /**
     * The axis starts at 0 with 15 percent headroom above the highest value and about eight
     * labels, not forced to exactly eight.
     */
    fun configureLeftAxis(leftAxis: YAxis) {
        leftAxis.apply {
            typeface = this@BattingInsightsFragment.typeface
            setLabelCount(8, false)
            textSize = 12f
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            spaceTop = 15f
            gridColor = requireContext().resources.getColor(R.color.dark_gray)
            setDrawGridLines(true)
            textColor = requireContext().resources.getColor(R.color.color_72797f)
            axisMinimum = 0f
            granularity = 1f
            axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
            setDrawAxisLine(true)
        }
    }

    /**
     * Loads the shot grid; the radio group decides whether the runs or outs list is shown, both
     * kept in battingPositionInsights.
     */
    fun loadBattingShots() {

        val apiCall = NorviRex.apiClient.getBattingShotsData(
                Utils.udid(activity), NorviRex.getApp().accessToken, playerId!!,
                fromDateFilter, endDate, ballType, matchInning, overs, filterInningsType, ballType2, bowlerFilter, filterMatchType, bowlingStyle
        )
        ApiCallManager.enqueue("getBattingShotsData", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded) return

                // A failure hides the grid and its share and info icons and shows the empty view.
                if (err != null) {
                    Logger.d("getBattingShotsData err $err")
                    requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareShotAnalysis).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis).visibility = View.GONE
                    requireView().findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.VISIBLE
                    return
                }

                gson = Gson()
                val jsonObject = response?.jsonObject

                Logger.d("getBattingShotsData $jsonObject")
                battingPositionInsights = gson.fromJson(jsonObject.toString(), BattingInsightsModel::class.java)

                requireView().findViewById<TextView>(R.id.tvShotAnalysis).text = battingPositionInsights?.graphConfig?.name
                requireView().findViewById<SquaredImageView>(R.id.ivVideoShotAnalysis).visibility = if (!battingPositionInsights?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

                requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis).visibility = if (!battingPositionInsights?.graphConfig?.helpText.isNullOrBlank()) View.VISIBLE else View.GONE

                if (battingPositionInsights?.shotRunsGraphData.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData).visibility = View.GONE
                    requireView().findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.VISIBLE

                } else {
                    requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareShotAnalysis).visibility = View.VISIBLE

                    // Shows whichever list matches the radio button checked at the moment the
                    // response arrives.
                    if (requireView().findViewById<RadioButton>(R.id.radioShotAnalysisRuns).isChecked) {
                        setShotAnalysisData(battingPositionInsights?.shotRunsGraphData)
                    } else {
                        setShotAnalysisData(battingPositionInsights?.shotOutsGraphData)
                    }
                }

                if (isUserPro) {
                    logCardLoad(requireView().findViewById<TextView>(R.id.tvShotAnalysis))
                } else {
                    showLockOverlay(requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData), requireView().findViewById<View>(R.id.viewShotAnalysisLock), battingPositionInsights?.graphConfig)
                }
            }
        })
    }

    /**
     * Shares the whole batting insights page (the content of the scroll view) as one image, with
     * the player's name and the page link as text.
     */
    fun onButtonShareClick(view: View) {
        cardExpanded = false
        setIconsVisible(false)
        // getChildAt(0) is the scroll content, and drawing it renders the whole page, including
        // parts scrolled out of view.
        shareView = requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).getChildAt(0)
        // The player's name serves as both share text and content name before buildDeepLink adds
        // the link.
        shareText = (activity as PlayerInsighsActivity).playerInsights.name ?: ""
        graphName = shareText
        buildDeepLink()
        shareWithStoragePermission()
    }

    /**
     * Saves an image of the whole batting insights page as a PNG in the app's pictures folder
     * ("batting-insight") and tells the user where it went.
     */
    fun onSaveButtonClick(view: View) {
        setIconsVisible(false)
        shareView = requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).getChildAt(0)
        graphName = (activity as PlayerInsighsActivity).playerInsights.name
        // Icons come back right after the capture, before the file is written.
        val bitmap = getShareBitmap()
        setIconsVisible(true)
        if (bitmap == null) {
            activity?.let { showBottomErrorBar(it, getString(R.string.something_wrong)) }
            return
        }
        try {
            // The app-specific pictures directory needs no storage permission from API 19 on, and
            // this path does not go through shareWithStoragePermission.
            val folder = java.io.File(requireActivity().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "batting-insight")
            if (!folder.exists()) {
                folder.mkdirs()
            }
            // For player 42 the name is batting_insight_42_ followed by the current time in
            // milliseconds and .png. PNG ignores the quality value, and use closes the stream even
            // when compress throws.
            val file = java.io.File(folder, "batting_insight_${playerId}_${System.currentTimeMillis()}.png")
            java.io.FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            android.widget.Toast.makeText(requireActivity(), getString(R.string.insights_image_saved, file.absolutePath), android.widget.Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.let { showBottomErrorBar(it, getString(R.string.something_wrong)) }
        }
    }

    /**
     * Captures the current shareView and opens the share sheet with the text, name and image type
     * in its arguments; getShareBitmap may return null, and that null is passed on as it is.
     */
    fun shareCard() {
        try {
            val shareBottomSheetFragment: ShareBottomSheetFragment = ShareBottomSheetFragment.newInstance(getShareBitmap())
            val bundle1 = Bundle()
            bundle1.putString("extra_share_type", "image/*")
            bundle1.putString("dialog_title", "Share via")
            bundle1.putString("extra_share_text", shareText)
            bundle1.putBoolean("extra_is_share", true)
            bundle1.putString("extra_share_content_type", "Player Batting Insights")
            bundle1.putString("extra_share_content_name", graphName)
            shareBottomSheetFragment.arguments = bundle1
            shareBottomSheetFragment.show(requireActivity().supportFragmentManager, shareBottomSheetFragment.tag)
            // Icons come back once the sheet is shown; the nested try keeps an analytics failure
            // from reaching the outer catch.
            setIconsVisible(true)

            try {
                FirebaseHelper.getInstance(activity).logEvent("player_insights_batting_card_action", "cardname", graphName, "actiontype", "share")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    /**
     * Loads the types-of-runs card; with data, setupTypesOfRunsChart fills the bowling-type
     * spinner and draws the All Bowlers bars.
     */
    fun loadTypesOfRuns() {
        val apiCall = NorviRex.apiClient.getBattingTypesOfRunsData(
                Utils.udid(activity), NorviRex.getApp().accessToken, playerId!!,
                fromDateFilter, endDate, ballType, matchInning, overs, filterInningsType, ballType2, bowlerFilter, filterMatchType, bowlingStyle
        )
        ApiCallManager.enqueue("getBattingTypesOfRunsData", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded) return

                if (err != null) {
                    Logger.d("getBattingTypesOfRunsData err $err")
                    requireView().findViewById<CardView>(R.id.cardTypesOfRuns).visibility = View.GONE
                    return
                }

                gson = Gson()
                val jsonObject = response?.jsonObject

                Logger.d("getBattingTypesOfRunsData $jsonObject")
                typesOfRunsModel = gson.fromJson(jsonObject.toString(), BattingInsightsModel::class.java)

                requireView().findViewById<TextView>(R.id.tvTypesOfRuns).text = typesOfRunsModel?.graphConfig?.name
                requireView().findViewById<SquaredImageView>(R.id.ivVideoTypesOfRuns).visibility = if (!typesOfRunsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

                requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfRuns).visibility = if (!typesOfRunsModel?.graphConfig?.helpText.isNullOrBlank()) View.VISIBLE else View.GONE

                if (typesOfRunsModel?.typesOfRunsGraphData.isNullOrEmpty()) {
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)?.clear()
                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRuns).visibility = View.INVISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsStatement).visibility = View.GONE
                    requireView().findViewById<View>(R.id.rawTypesOfRunsDivider).visibility = View.GONE

                } else {
                    setupTypesOfRunsChart()

                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRuns).visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).text = typesOfRunsModel?.graphConfig?.xAxisText
                    requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text = typesOfRunsModel?.graphConfig?.yAxisText

                    setStatementData(typesOfRunsModel?.statements, requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsStatement), requireView().findViewById<View>(R.id.rawTypesOfRunsDivider), typesOfRunsModel?.statements?.size
                            ?: 0)
                }

                // Pro users get the animation and load event; other users go through the lock
                // check instead.
                if (isUserPro) {
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).animateXY(2000, 2000)
                    logCardLoad(requireView().findViewById<TextView>(R.id.tvTypesOfRuns))
                } else {
                    showLockOverlay(requireView().findViewById<LinearLayout>(R.id.layTypesOfRunData), requireView().findViewById<View>(R.id.viewTypesOfRunLock), typesOfRunsModel?.graphConfig)
                }
            }
        })
    }

    /**
     * Before Android 6.0 storage access is granted at install, so sharing goes straight on. From
     * 6.0 on, without the grant, an explanation dialog appears first, and the system request
     * starts only from its action button.
     */
    fun shareWithStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareCard()
            } else {
                Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), View.OnClickListener { view -> onShareActionClick(view) }, false)
            }
        } else {
            shareCard()
        }
    }

    /**
     * The parameters shadow the filter fields, so spinner-driven calls can pass their own values.
     * Calls within 1500 ms of the last accepted one return at once.
     */
    fun loadWagonWheelData(ballType: String?, matchInning: String?, overs: String?) {
        if (SystemClock.elapsedRealtime() - lastLoadTime < 1500) return
        lastLoadTime = SystemClock.elapsedRealtime()
        ApiCallManager.enqueue(
            "getBattingWagonWheelData",
            NorviRex.apiClient.getBattingWagonWheelData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                fromDateFilter,
                endDate,
                ballType,
                matchInning,
                overs,
                filterInningsType,
                ballType2, bowlerFilter,filterMatchType, bowlingStyle
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    if (!isAdded) {
                        // Fragment is not added, do nothing
                        return
                    }
                    // On failure the wheel is emptied, its legends, note and statements hidden,
                    // and the bowling-type spinner's selection cleared.
                    if (err != null) {
                        Logger.d("getBattingWagonWheelData err $err")
                        requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility =
                            View.VISIBLE
                        requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                            .setDrawDataAll(arrayListOf())
                        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility =
                            View.GONE
                        requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                            .clearWagonData()
                        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility =
                            View.INVISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvWagonWheelStatement).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.rawWagonWheelDivider)
                            .visibility = View.GONE
                        requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBowlingType)
                            .clearSelection()
                        return
                    }
                    gson = Gson()
                    val jsonObject = response?.jsonObject
                    Logger.d("getBattingWagonWheelData $jsonObject")
                    // Convert JsonObject to BattingInsightsModel
                    wagonWheelModel =
                        gson.fromJson(jsonObject.toString(), BattingInsightsModel::class.java)
                    requireView().findViewById<TextView>(R.id.tvWagonWheel).text =
                        (wagonWheelModel?.graphConfig?.name)
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility =
                        if (wagonWheelModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel).visibility =
                        if (wagonWheelModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE
                    requireView().findViewById<View>(R.id.rawWagonWheel).visibility = View.VISIBLE

                    // setupWagonWheel reads the model stored just above, so the assignment has to
                    // come first.
                    setupWagonWheel()
                    setStatementData(
                        wagonWheelModel?.statements,
                        requireView().findViewById(R.id.rvWagonWheelStatement),
                        requireView().findViewById(R.id.rawWagonWheelDivider),
                        wagonWheelModel?.statements?.size?:0
                    )

                    // Pro users get a load event; others go through the lock check, which
                    // setupWagonWheel may already have run.
                    if (isUserPro) {
                        logCardLoad(requireView().findViewById<TextView>(R.id.tvWagonWheel))
                    } else {
                        showLockOverlay(
                            requireView().findViewById<LinearLayout>(R.id.layWagonWheelData),
                            requireView().findViewById<View>(R.id.viewWagonWheelLock),
                            wagonWheelModel?.graphConfig
                        )
                    }
                }
            })
    }

    /**
     * A line data set without value labels, in the given colour, with black circles of radius 3
     * and a line width of 2.
     */
    fun createLineDataSet(
        valuesTeam: ArrayList<Entry>?,
        team: String?,
        color: Int
    ): LineDataSet {
        val lineDataSet = LineDataSet(valuesTeam, team)
        lineDataSet.setDrawValues(false)
        lineDataSet.setColor(color)
        lineDataSet.setCircleColor(Color.BLACK)
        lineDataSet.lineWidth = 2f
        lineDataSet.circleRadius = 3f
        lineDataSet.setDrawCircles(true)
        return lineDataSet
    }

    /**
     * Only the unlock rows of the lock overlays are routed here.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.norvirex.andhra.R.id.lnrUnlockPro -> {
                openProPlanNudge()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_batting_insights, container, false)

    }

    /**
     * Listeners added through a view before it attaches are merged into its window's observer on
     * attach, and every attached view, the decor view included, returns that observer, so removing
     * through the decor view reaches the listener registered in setUpListeners.
     */
    override fun onDestroyView() {
        scrollChangedListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it)
        }
        scrollChangedListener = null
        super.onDestroyView()
    }

    /**
     * Only request 102, started from onShareActionClick, is handled. The grant is rechecked with
     * checkSelfPermission instead of reading grantResults; a refusal restores the icons and shows
     * an error bar.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            val storageGranted = ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            if (storageGranted) {
                shareCard()
            } else {
                setIconsVisible(true)
                activity?.let {
                    showBottomErrorBar(
                        it,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels calls by the tags they were enqueued with; the callbacks also check isAdded on
        // their own.
        ApiCallManager.cancelCall("get_player_batting_insights")
        ApiCallManager.cancelCall("getBattingCurrentForm")
        ApiCallManager.cancelCall("getPerformanceAgainstSpinVsPace")
        ApiCallManager.cancelCall("getPerformanceAgainstBowlingType")
        ApiCallManager.cancelCall("getBallWiseBoundaryPercentage")
        ApiCallManager.cancelCall("getBallWiseOutPercentage")
        ApiCallManager.cancelCall("getPlayerStatsYearByYearBatting")
        ApiCallManager.cancelCall("getBallWiseDotBall")
        ApiCallManager.cancelCall("getPlayerTopFivePartnership")
        ApiCallManager.cancelCall("getPlayerPartnershipBreakupDetails")
        ApiCallManager.cancelCall("getPlayerPerformanceByMatchInningBatting")
        ApiCallManager.cancelCall("getBattingPlayingStyleData")
        ApiCallManager.cancelCall("getBattingWagonWheelData")
        ApiCallManager.cancelCall("getBattingPositionData")
        ApiCallManager.cancelCall("getBattingTypesOfRunsData")
        ApiCallManager.cancelCall("getBattingOutTypes")
        ApiCallManager.cancelCall("getBattingShotsData")
        ApiCallManager.cancelCall("getBattingOverAllStats")
    }

    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        // Turns the recorded help icon back to gray and forgets it.
        helpIcon?.setImageResource(R.drawable.help_gray_18)
        helpIcon = null
    }

    /**
     * initViews runs first because it sets isUserPro and typeface, which the chart setup reads;
     * listeners are attached last, once the charts are configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupPlayingStyleChart()
        // Batting
        setupPieChart(view.findViewById(R.id.chartOutType))
        setupBarChart(view.findViewById(R.id.chartTotalRuns))
        setupBarChart(view.findViewById(R.id.chartTotalMatches))
        setupBarChart(view.findViewById(R.id.chartStrikeRate))
        setupBarChart(view.findViewById(R.id.chartTypesOfRuns))
        setupBarChart(view.findViewById(R.id.chartStatsYearByYearGraph))

        setUpListeners()
    }

    /**
     * Highest single-player run count across all partnerships: pairs (30, 45) and (60, 10) give
     * 60. The list and each run value are unwrapped with !!, and an empty list gives 0.
     */
    fun getMaxPartnershipRuns(): Float {
        var max = 0f
        for (i in topFivePartnershipData?.topFivePartnerships!!.indices) {
            val runA = topFivePartnershipData?.topFivePartnerships!![i].playerARuns!!.toInt()
            val runB = topFivePartnershipData?.topFivePartnerships!![i].playerBRuns!!.toInt()
            if (topFivePartnershipData?.topFivePartnerships!![i].playerARuns!!
                    .toFloat() > max
            ) max =
                topFivePartnershipData?.topFivePartnerships!![i].playerARuns!!.toFloat()
            if (topFivePartnershipData?.topFivePartnerships!![i].playerBRuns!!
                    .toFloat() > max
            ) max =
                topFivePartnershipData?.topFivePartnerships!![i].playerBRuns!!.toFloat()
        }
        return max
    }

    /**
     * Shown at most once for these preferences: the flag is stored before the tooltip shows, so it
     * is not shown again even if showing fails.
     */
    fun showVideoHelpTooltip() {
        if(PreferenceUtil.getInstance(
                activity,
                AppConstants.APP_PREF
            ).getBoolean("key_insights_video_help", false)) return
        PreferenceUtil.getInstance(
            activity,
            AppConstants.APP_PREF
        ).putBoolean("key_insights_video_help", true)
        Utils.showToolTip(
            activity,
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel),
            getString(R.string.info_text_for_insight_video),
            null
        )
    }

    /**
     * Kept so the sort headers can ask it to redraw after they sort the model's list.
     */
    var performanceAgainstBowlingTypeAdapterKt: PerformanceAgainstBowlingTypeAdapterKt? = null

    /**
     * Loads the bowling-type table. The data list is cast to MutableList for the adapter, and the
     * sort handlers sort that same model list in place.
     */
    fun loadPerformanceAgainstBowlingType() {

        ApiCallManager.enqueue("getPerformanceAgainstBowlingType", NorviRex.apiClient.getPerformanceAgainstBowlingType(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            playerId!!,
            fromDateFilter,
            endDate,
            ballType,
            matchInning,
            overs,
            filterInningsType,
            ballType2,
            bowlerFilter,
            filterMatchType,
            bowlingStyle
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, bannerResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
                        View.GONE
                    return
                }

                gson = Gson()

                // data must be a Gson JsonObject, as in loadOverAllStats.
                val jsonObject = bannerResponse?.data as JsonObject
                Logger.d("getPerformanceAgainstBowlingType $jsonObject")
                performanceAgainstBowlingTypeModel = gson.fromJson(
                    jsonObject.toString(),
                    PerformanceAgainstBowlingTypeModel::class.java
                )

                requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType).text =
                    performanceAgainstBowlingTypeModel?.graphConfig?.name
                requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType).isSelected =
                    true

                // An empty result hides the whole card; the lock check below still runs.
                if (performanceAgainstBowlingTypeModel?.performanceAgainstBowlingTypeData.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).isNestedScrollingEnabled =
                        false
                    performanceAgainstBowlingTypeAdapterKt =
                        PerformanceAgainstBowlingTypeAdapterKt(
                            R.layout.raw_performance_against_bowling_type,
                            performanceAgainstBowlingTypeModel?.performanceAgainstBowlingTypeData as MutableList<com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeData>?,
                            PerformanceAgainstBowlingTypeAdapterKt.BATTING_INSIGHTS_BOWLING_TYPE
                        )
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).adapter =
                        performanceAgainstBowlingTypeAdapterKt

                    logCardLoad(requireView().findViewById(R.id.tvPerformanceAgainstBowlingType))
                }
                requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType).visibility =
                    if (!performanceAgainstBowlingTypeModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

                showLockOverlay(
                    requireView().findViewById(R.id.layPerformanceAgainstBowlingTypeData),
                    requireView().findViewById(R.id.viewPerformanceAgainstBowlLock),
                    performanceAgainstBowlingTypeModel?.graphConfig
                )
            }
        })
    }

    /**
     * Loads the performance-against table into a list adapter; with no rows the whole card is
     * hidden.
     */
    fun loadPerformanceAgainstSpinVsPace() {
        ApiCallManager.enqueue("getPerformanceAgainstSpinVsPace", NorviRex.apiClient.getPerformanceAgainstSpinVsPace(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            playerId!!,
            fromDateFilter,
            endDate,
            ballType, matchInning, overs, filterInningsType, ballType2,
            bowlerFilter, filterMatchType, bowlingStyle
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, bannerResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
                        View.GONE
                    return
                }

                gson = Gson()

                val jsonObject = bannerResponse?.data as JsonObject
                Logger.d("getPerformanceAgainstSpinVsPace $jsonObject")
                performanceAgainstSpinPaceModel = gson.fromJson(
                    jsonObject.toString(),
                    BattingPerformanceAgainstModel::class.java
                )

                requireView().findViewById<TextView>(R.id.tvPerformanceAgainst).text =
                    performanceAgainstSpinPaceModel?.graphConfig?.name

                if (performanceAgainstSpinPaceModel?.graphData.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).visibility =
                        View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).adapter =
                        BattingPerformanceAgainstAdapterKt(
                            R.layout.raw_batting_performance_againts,
                            performanceAgainstSpinPaceModel?.graphData
                        )

                    logCardLoad(requireView().findViewById(R.id.tvPerformanceAgainst))
                }
                requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainst).visibility =
                    if (!performanceAgainstSpinPaceModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

                showLockOverlay(
                    requireView().findViewById(R.id.layPerformanceAgainstData),
                    requireView().findViewById(R.id.viewPerformanceAgainstLock),
                    performanceAgainstSpinPaceModel?.graphConfig
                )
            }
        })
    }

    // Performance by match innings
    var performanceByMatchInndingData: ArrayList<HashMap<String, String>>? =
        ArrayList()

    var performanceByMatchInndingDataHeaders: ArrayList<String>? = ArrayList()

    /**
     * Loads the match-innings table; config, statements, headers and stat rows are read straight
     * from the response JSON rather than from one model.
     */
    fun fetchPerformanceByMatchInning(matchInning: String?, overs: String?) {
        if (SystemClock.elapsedRealtime() - lastRequestTime < 1500) {
            return
        }
        lastRequestTime = SystemClock.elapsedRealtime()

        ApiCallManager.enqueue(
            "getPlayerPerformanceByMatchInningBatting",
            NorviRex.apiClient.getPlayerPerformanceByMatchInningBatting(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                fromDateFilter,
                endDate,
                ballType,
                matchInning,
                overs,
                filterInningsType,
                ballType2,
                bowlerFilter,
                filterMatchType,
                bowlingStyle
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }

                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<HorizontalScrollView>(R.id.hsvPerformanceByMatchInning).visibility = View.GONE
                        requireView().findViewById<LottieAnimationView>(R.id.animationViewPerformanceByMatchInning).visibility = View.GONE
                        requireView().findViewById<View>(R.id.emptyViewPerformanceByMatchInning).visibility = View.VISIBLE
                    } else {
                        gson = Gson()
                        val jsonObject = response?.jsonObject
                        Logger.d("getPlayerPerformanceByMatchInningBatting $jsonObject")
                        // optJSONObject gives null for a missing config, which turns into the text
                        // "null" and parses to a null graphConfig.
                        graphConfig = gson.fromJson<GraphConfig>(
                            jsonObject?.optJSONObject("graph_config").toString(),
                            GraphConfig::class.java
                        )
                        requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning).text = graphConfig?.name
                        val statementArray = jsonObject?.optJSONArray("statements")
                        var modelHistory: ArrayList<TitleValueModel>? = null
                        val type1 = object : TypeToken<ArrayList<TitleValueModel>>() {}.type
                        modelHistory = gson.fromJson(statementArray.toString(), type1)
                        setStatementData(
                            modelHistory,
                            requireView().findViewById(R.id.rvPerformanceByMatchInningStatement),
                            requireView().findViewById(R.id.rawPerformanceByMatchInningDivider),
                            modelHistory?.size ?: 0
                        )

                        val graphData = jsonObject?.optJSONObject("graph_data")
                        val type = object : TypeToken<ArrayList<String?>?>() {}.type
                        // The data list is cleared and refilled in place, while the header list is
                        // replaced by the newly parsed one.
                        performanceByMatchInndingDataHeaders?.clear()
                        performanceByMatchInndingData?.clear()
                        performanceByMatchInndingDataHeaders = gson.fromJson<ArrayList<String>>(
                            graphData?.optJSONArray("headers").toString(),
                            type
                        )

                        if (performanceByMatchInndingDataHeaders.isNullOrEmpty()) {
                            requireView().findViewById<HorizontalScrollView>(R.id.hsvPerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<LottieAnimationView>(R.id.animationViewPerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<View>(R.id.emptyViewPerformanceByMatchInning).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.lnrPerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<HorizontalScrollView>(R.id.hsvPerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<LottieAnimationView>(R.id.animationViewPerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.emptyViewPerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceByMatchInning).isNestedScrollingEnabled = false

                            // Example: headers Inn and Runs give the header row {Inn=Inn,
                            // Runs=Runs}.
                            val headers1 = HashMap<String, String>()
                            for (h in performanceByMatchInndingDataHeaders!!) {
                                headers1[h] = h
                            }

                            val statArray =
                                graphData?.optJSONArray("stat_data")
                            // Headers without stat rows hide the whole card, not only the table.
                            if (statArray != null && statArray.length() > 0) {
                                performanceByMatchInndingData?.add(headers1)
                                for (i in 0 until statArray.length()) {
                                    val obj = statArray.optJSONObject(i)
                                    val keys = obj.keys()
                                    val hashMap = HashMap<String, String>()
                                    // Each stat row keeps every key of its JSON object as text,
                                    // whatever its JSON type.
                                    while (keys.hasNext()) {
                                        val key = keys.next()
                                        val v = obj.optString(key)
                                        hashMap[key] = v
                                    }
                                    performanceByMatchInndingData?.add(hashMap)
                                }

                                val performanceByMatchInningAdapterTop = PerformanceByMatchInningAdapterTopKt(
                                    R.layout.raw_player_stats_data,
                                    performanceByMatchInndingDataHeaders, performanceByMatchInndingData
                                )
                                requireView().findViewById<RecyclerView>(R.id.rvPerformanceByMatchInning).adapter = performanceByMatchInningAdapterTop
                            } else {
                                requireView().findViewById<CardView>(R.id.cardPerformanceByMatchInning).visibility = View.GONE
                            }
                            logCardLoad(requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning))
                            try {
                                Utils.setLottieAnimation(
                                    activity, requireView().findViewById(
                                        R.id.animationViewPerformanceByMatchInning
                                    ), "https://media.example/android_resources/swipe_hand_right_to_left.json"
                                )
                            } catch (e: Exception) {
                            }
                            requireView().findViewById<LottieAnimationView>(R.id.animationViewPerformanceByMatchInning)
                                .playAnimation()
                        }
                        // The video icon needs a non-blank help video in this card's own
                        // graphConfig.
                        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceByMatchInning).visibility =
                            if (graphConfig?.helpVideo != null && !graphConfig?.helpVideo!!.isBlank()) View.VISIBLE else View.GONE

                        showLockOverlay(
                            requireView().findViewById(R.id.layStatsPerformanceByMatchInningData),
                            requireView().findViewById(
                                R.id.viewPerformanceByMatchInningLock
                            ),
                            graphConfig
                        )
                    }
                }
            }
        )
    }

    /**
     * At most 10.5 x units are visible at once, so longer series scroll sideways; minXRange sets
     * the smallest visible range. Empty entries clear the chart, leaving the no-data text.
     */
    fun setBarDataSet(
        entries: ArrayList<BarEntry>,
        color: Int,
        barChart: BarChart,
        minXRange: Float = 10f
    ) {
        if (entries.size > 0) {
            val barDataSet: BarDataSet
            barDataSet = BarDataSet(entries, "")
            barDataSet.setDrawIcons(false)

            barDataSet.setColors(color)

            val dataSets = ArrayList<IBarDataSet?>()
            dataSets.add(barDataSet)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            barChart.data = data
            barChart.setVisibleXRangeMaximum(10.5f)
            barChart.setVisibleXRangeMinimum(minXRange)
            barChart.invalidate()
        } else {
            barChart.clear()
        }
    }

    /**
     * Rebuilds the legend table from the legend the chart computed for the pie, one row per colour
     * with a swatch and a label; it must run after the pie's data is set.
     */
    fun setCustomLegend(tableLayout: TableLayout?, pieChart: PieChart) {
        val legend = pieChart.legend

        // Get the colors from the legend
        val colors = legend.colors

        // Remove all views from the table layout
        tableLayout!!.removeAllViews()
        tableLayout.visibility = View.VISIBLE

        val inflater = layoutInflater
        for (i in 0 until legend.colors.size - 1) {
            val tableRow = inflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow
            tableLayout.addView(tableRow)
            val linearLayout = tableRow.getChildAt(0) as LinearLayout
            val textView = tableRow.getChildAt(1) as TextView
            linearLayout.setBackgroundColor(colors[i])
            textView.text = legend.labels[i]
            textView.isSelected = true
        }
    }

    private var teamId: String? = null

    private var tournamentId: String? = null

    /**
     * Stores the page filters and restarts lazy loading. Several arguments land in fields with
     * other names: year in filterInningsType, isPro in animateCharts, groundId in ballType2,
     * opponentTeamId in bowlerFilter, otherFilterIds in filterMatchType and pitchTypes in
     * bowlingStyle. requireView is used, so the view must already exist.
     */
    @SuppressLint("SetTextI18n")
    fun setData(
        playerId: Int?,
        teamId: String?,
        tournamentId: String?,
        ballType: String?,
        matchInning: String?,
        overs: String?,
        year: String?,
        isPro: Boolean,
        groundId: String?,
        opponentTeamId: String?,
        otherFilterIds: String?,
        pitchTypes: String?
    ) {
        this.playerId = playerId
        this.teamId = teamId
        this.tournamentId = tournamentId
        this.ballType = ballType
        this.matchInning = matchInning
        this.overs = overs
        this.filterInningsType = year
        this.animateCharts = isPro
        this.ballType2 = groundId
        this.bowlerFilter = opponentTeamId
        this.filterMatchType = otherFilterIds
        this.bowlingStyle = pitchTypes

        // Tag 1 marks a card as not loaded, and loadVisibleCards loads it once shouldLoadCard
        // finds the marker fully visible. Sections are made INVISIBLE rather than GONE, so they
        // keep their height in the layout.
        requireView().findViewById<TextView>(R.id.tvPlayingStyle).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrPlayingStyle).visibility =
            View.INVISIBLE

        requireView().findViewById<CardView>(R.id.cardPlayingStyle).visibility =
            View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvShotAnalysis).tag =
            1

        requireView().findViewById<TextView>(R.id.tvWagonInfo).tag =
            1


        requireView().findViewById<View>(R.id.rawWagonWheel).tag =
            1

        requireView().findViewById<View>(R.id.rawWagonWheel).visibility =
            View.INVISIBLE

        requireView().findViewById<TextView>(R.id.tvTypesOfRuns).tag =
            1

        requireView().findViewById<CardView>(R.id.cardTypesOfRuns).visibility =
            View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvBattingPosition).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceByMatchInning).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceByMatchInning).visibility =
            View.INVISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBowlingType).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBowlingType).visibility =
            View.INVISIBLE

        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
            View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainst).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainst).visibility =
            View.INVISIBLE

        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
            View.VISIBLE


        requireView().findViewById<TextView>(R.id.tvOutType).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrBattingPosition).visibility =
            View.INVISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrOutType).visibility =
            View.INVISIBLE

        requireView().findViewById<CardView>(R.id.cardOutType).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrTopFivePartnerShip).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrTopFivePartnerShip).visibility =
            View.INVISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear).visibility =
            View.INVISIBLE

        requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility =
            View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrStats).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrStats).visibility =
            View.INVISIBLE

        requireView().findViewById<CardView>(R.id.cardStats).visibility =
            View.VISIBLE

        // When animating, the charts are also tagged and hidden, so each one appears and animates
        // as it comes fully into view.
        if (animateCharts) {
            requireView().findViewById<LineChart>(R.id.chartPlayingStyle).tag =
                1

            requireView().findViewById<LineChart>(R.id.chartPlayingStyle).visibility =
                View.INVISIBLE

            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).tag =
                1

            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).visibility =
                View.INVISIBLE

            requireView().findViewById<BarChart>(R.id.chartTotalRuns).tag =
                1

            requireView().findViewById<BarChart>(R.id.chartTotalRuns).visibility =
                View.INVISIBLE

            requireView().findViewById<BarChart>(R.id.chartTotalMatches).tag =
                1

            requireView().findViewById<BarChart>(R.id.chartTotalMatches).visibility =
                View.INVISIBLE


            requireView().findViewById<BarChart>(R.id.chartStrikeRate).tag =
                1

            requireView().findViewById<BarChart>(R.id.chartStrikeRate).visibility =
                View.INVISIBLE


            requireView().findViewById<PieChart>(R.id.chartOutType).tag =
                1

            requireView().findViewById<PieChart>(R.id.chartOutType).visibility =
                View.INVISIBLE
        }
        // The out-type and wagon-wheel local filters go back to all before the delayed load.
        inningFilter = 0
        bowlingTypeFilter = -1
        currentPage = 0
        // Current form and the cards already fully on screen load 400 ms later.
        Handler().postDelayed({
            loadCurrentForm()
            loadVisibleCards()
        }, 400)
    }

    /**
     * Styles the paint the chart uses for its no-data text: 16 dp, gray, and the page typeface.
     */
    fun setNoChartMassage(chart: Chart<*>) {
        val p: Paint = chart.getPaint(Chart.PAINT_INFO)

        p.textSize = dipToPixels(16f)
        p.color = requireContext().resources.getColor(R.color.color_72797f)
        p.typeface = typeface

    }

    /**
     * A plain alert with one OK button; the listener dismisses only on the positive button.
     */
    fun showInfo(title: String, msg: String) {
        val listener = DialogInterface.OnClickListener { dialog, which -> onDialogButtonClick(dialog, which) }
        Utils.showAlert(activity, title, msg, "OK", "", listener, true)

    }

    /**
     * The icon is recorded even when msg is null, and then nothing is shown. The tooltip anchors
     * below the view, fits the screen and reports back through this fragment's callbacks.
     */
    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        if (view is SquaredImageView)
            helpIcon = view

        if (msg == null)
            return


        val tooltip = Tooltip.make(requireActivity(), Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                .fitToScreen(true)
                .text(msg)
                .withOverlay(false)
                .withCallback(this)
                .withArrow(true)
                .typeface(typeface)
                .build())
        tooltip.show()

    }

    /**
     * Loads the year-by-year card: table adapter, bar series from the raw JSON, swipe hint and
     * statements. Unlike the other loads it passes teamId and tournamentId after the player id.
     */
    fun loadYearByYearStats() {
        ApiCallManager.enqueue("getPlayerStatsYearByYearBatting", NorviRex.apiClient.getPlayerStatsYearByYearBatting(Utils.udid(activity), NorviRex.getApp().accessToken, playerId!!, teamId, tournamentId, ballType, matchInning, overs, filterInningsType, ballType2, bowlerFilter, filterMatchType, bowlingStyle), object : CallbackAdapter() {
            // The one-argument helper calls the fragment's three-argument showLockOverlay and
            // rechecks isAdded, because it runs 500 ms after the response.
            private fun showLockOverlay(fragment: BattingInsightsFragment) {
                if (fragment.isAdded) {
                    val lnrLockData = requireView().findViewById<LinearLayout>(R.id.layStatsYearByYearData)
                    val viewLock = requireView().findViewById<View>(R.id.viewStatsYearByYearLock)
                    showLockOverlay(lnrLockData, viewLock, yearByYearStatsModel?.graphConfig)
                }
            }

            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.GONE
                    return

                }

                gson = Gson()
                val jsonObject = response?.jsonObject
                Logger.d("getPlayerStatsYearByYearBatting $jsonObject")

                yearByYearStatsModel = gson.fromJson(jsonObject.toString(), YearByYearStatsModel::class.java)
                requireView().findViewById<TextView>(R.id.tvStatsYearByYear).text = yearByYearStatsModel?.graphConfig?.name
                if (yearByYearStatsModel?.graphData.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.GONE
                } else {
                    requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).visibility = View.VISIBLE

                    requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).isNestedScrollingEnabled = false
                    battingYearByYearStatsAdapterKt = BattingYearByYearStatsAdapterKt(R.layout.raw_batting_year_by_year_stats, yearByYearStatsModel?.graphData, BattingYearByYearStatsAdapterKt.BATTING_INSIGHTS)
                    requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).adapter = battingYearByYearStatsAdapterKt
                    logCardLoad(requireView().findViewById(R.id.tvStatsYearByYear))

                    // setStatsYearByYearDataToChart edits this JSON, so the model has to be parsed
                    // from it first, as it is above.
                    if (jsonObject != null) {
                        setStatsYearByYearDataToChart(jsonObject)
                    }
                    try {
                        Utils.setLottieAnimation(activity, requireView().findViewById(R.id.animationViewStatsYearByYear), "https://media.scoreapp.example/android_resources/swipe_hand_right_to_left.json")
                    } catch (e: Exception) {
                    }

                    requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear).playAnimation()
                    setStatementData(yearByYearStatsModel?.statements, requireView().findViewById(R.id.rvStatsYearByYearStatement), requireView().findViewById(R.id.rawStatsYearByYearDivider), yearByYearStatsModel?.statements?.size
                            ?: 0)
                }

                requireView().findViewById<SquaredImageView>(R.id.ivVideoStatsYearByYear).visibility = if (yearByYearStatsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layStatsYearByYearData).postDelayed({ showLockOverlay(this@BattingInsightsFragment) }, 500)
            }

        })
    }

    internal var isShareOrSave: Boolean? = null

    internal var topFivePartnershipAdapter: TopFivePartnershipAdapter? = null

    var battingYearByYearStatsAdapterKt: BattingYearByYearStatsAdapterKt? = null

    /**
     * Set in initViews from the signed-in user; a guest is never pro.
     */
    var isUserPro: Boolean = false

    /**
     * Loads the top partnerships for teamId, null meaning all teams; the parameter shadows the
     * teamId field.
     */
    private fun loadTopFivePartnerships(teamId: String?) {
        ApiCallManager.enqueue("getPlayerTopFivePartnership",
                NorviRex.apiClient.getPlayerTopFivePartnership(
                        Utils.udid(activity),
                        NorviRex.getApp().accessToken,
                        playerId!!,
                        teamId,
                        endDate,
                        ballType,
                        matchInning,
                        overs,
                        filterInningsType,
                        ballType2,
                        bowlerFilter,
                        filterMatchType,
                        bowlingStyle),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        if (!isAdded) return
                        if (err != null) {
                            Logger.d("err $err")
                            rvTopFivePartnerShip.visibility = View.GONE
                            emptyViewTopFivePartnerShip.visibility = View.VISIBLE
                        } else {
                            gson = Gson()
                            val resObj = response?.data as JsonObject
                            Logger.d("getPlayerTopFivePartnership $resObj")
                            topFivePartnershipData = gson.fromJson<TopFivePartnershipData>(resObj.toString(), TopFivePartnershipData::class.java)

                            tvTopFivePartnerShip.text = topFivePartnershipData?.graphConfig?.name
                            // A null or empty list shows the empty view; the title, video icon and
                            // lock check are still updated.
                            if (topFivePartnershipData?.topFivePartnerships == null || topFivePartnershipData?.topFivePartnerships?.isEmpty()!!) {
                                rvTopFivePartnerShip.visibility = View.GONE
                                emptyViewTopFivePartnerShip.visibility = View.VISIBLE
                            } else {
                                rvTopFivePartnerShip.visibility = View.VISIBLE
                                emptyViewTopFivePartnerShip.visibility = View.GONE

                                topFivePartnershipAdapter = TopFivePartnershipAdapter(R.layout.raw_top_five_partnership, topFivePartnershipData?.topFivePartnerships)
                                // The largest single-player score is handed to the adapter as its
                                // maximum.
                                topFivePartnershipAdapter?.maximum = getMaxPartnershipRuns()
                                topFivePartnershipAdapter?.graphConfig = topFivePartnershipData?.graphConfig
                                rvTopFivePartnerShip.adapter = topFivePartnershipAdapter
                                logCardLoad(tvTopFivePartnerShip)
                            }

                            ivVideoTopFivePartnerShip.visibility = if (topFivePartnershipData?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                            showLockOverlay(layTopFivePartnerShip, viewTopFivePartnerShip, topFivePartnershipData?.graphConfig)
                        }
                    }
                })
    }

    /**
     * Six colours for the six types-of-runs bars, in bar order.
     */
    private fun getChartColors(): IntArray {
        return intArrayOf(ContextCompat.getColor(requireActivity(), R.color.white), ContextCompat.getColor(requireActivity(), R.color.color_13),
                ContextCompat.getColor(requireActivity(), R.color.color_3),
                ContextCompat.getColor(requireActivity(), R.color.insights_3),
                ContextCompat.getColor(requireActivity(), R.color.color_6),
                ContextCompat.getColor(requireActivity(), R.color.color_11))
    }

    /**
     * Each legend holds a label, the run-type code drawWagonWheel filters on, and two colours; the
     * codes match getRunType: 7 outs, 0 dots, then 1, 2, 4 and 6.
     */
    private fun getWagonWheelLegends(): List<WagonWheelLegendsModel> {
        val list = ArrayList<WagonWheelLegendsModel>()
        list.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        list.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return list
    }

    /**
     * Shared bar-chart setup: no zoom, taps highlight whole bars, and the right axis and built-in
     * legend are off. Tag 1 lets shouldLoadCard reveal the chart, and for pro users it starts
     * INVISIBLE until then.
     */
    private fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)

        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)

        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true

        // enable touch gestures
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        configureXAxis(xAxis)

        val leftAxis = chart.axisLeft
        configureLeftAxis(leftAxis)

        chart.axisRight.isEnabled = false
        chart.legend.isEnabled = false
        chart.setExtraBottomOffset(5f)
        chart.tag = 1

        if (isUserPro)
            chart.visibility = View.INVISIBLE

        setNoChartMassage(chart)
    }

    private fun initViews() {

        // isUserPro must be set here, before the chart setup in onViewCreated reads it.
        isUserPro = !NorviRex.getApp().isGuestUser && (NorviRex.getApp().currentUser.isPro == 1)

        // The stats grid has three columns, with spacing from the dp_12 dimension on all edges.
        rvStates.layoutManager = GridLayoutManager(requireActivity(), 3)
        val spanCount = 3 // 3 columns
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_12)
        val includeEdge = true
        rvStates!!.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, includeEdge, 0))

        lnrInsightData!!.visibility = View.GONE
        val dividerItemDecoration = DividerItemDecoration(requireActivity(),
                DividerItemDecoration.VERTICAL)
        val horizontalDivider = ContextCompat.getDrawable(requireActivity(), R.drawable.divider)
        dividerItemDecoration.setDrawable(horizontalDivider!!)
        // This typeface is shared by the axes, legends, tooltips, pie values and no-data texts set
        // up later.
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))
        rvStates.isNestedScrollingEnabled = false
        rvLastMatches.isNestedScrollingEnabled = false
    }

    /**
     * Percent values make slices show their share of the total. The built-in legend is switched
     * off, and setCustomLegend draws a table in its place.
     */
    private fun setupPieChart(pieChart: PieChart?) {
        pieChart!!.description.isEnabled = false
        pieChart.setDrawHoleEnabled(false)
        pieChart.rotationAngle = 0f
        pieChart.isHighlightPerTapEnabled = true

        pieChart.setUsePercentValues(true)

        val legend = pieChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.textColor = requireContext().resources.getColor(R.color.white)
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        legend.isEnabled = false

        pieChart.setEntryLabelColor(requireContext().resources.getColor(R.color.pie_text))
        pieChart.setEntryLabelTypeface(typeface)
        pieChart.setEntryLabelTextSize(12f)

        pieChart.isRotationEnabled = false
        pieChart.setDrawEntryLabels(false)
        // Tag 1 lets shouldLoadCard reveal the pie, and pro users see it only from that point.
        pieChart.tag = 1

        if (isUserPro) {
            pieChart.visibility = View.INVISIBLE
        }

        setNoChartMassage(pieChart)
    }

    // Rounds to the nearest whole number, halves rounded up
    private fun Float.roundOff(): Float {
        // Example: 12.5 gives 13 and 12.49 gives 12.
        return BigDecimal(this.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    /**
     * Appends the page link text and then "#batting" to shareText, so it must run once per share
     * and after shareText is set. Spaces in the player's name become hyphens in the link, so
     * "First Last" becomes "First-Last".
     */
    private fun buildDeepLink() {
        shareText = shareText.orEmpty() + " ${getString(R.string.deep_link_common, "https://insights.example/player-insight/$playerId/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-"))}"
        shareText += "#batting"
    }

    override fun onTooltipClose(tooltip: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {
    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {

    }

    /**
     * Turns the recorded help icon green while its tooltip is showing.
     */
    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        if (helpIcon != null) {
            helpIcon!!.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
}
