/*
 * Shows a player's bowling insights as a scrolling column of cards, and each card is filled by its
 * own named API call using the filters that setData stores. setData tags each card's trigger view
 * with 1 and hides it. The scroll listener from initListeners then runs animateVisibleCharts, and
 * showWhenFullyVisible reveals a tagged view the first time it is fully on screen and starts that
 * card's load. Each load checks isAdded, parses the response with Gson into the card's model field
 * and fills the views, then blurs the card behind a lock overlay when charts don't animate.
 * Spinners re-slice a stored model or re-fetch, and share clicks pass through the storage
 * permission check to getShareBitmap and a share sheet.
 */
package com.norvirex.norvirex.insights

import android.animation.AnimatorSet
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import java.util.ArrayList
import java.util.HashMap

import android.Manifest
import android.graphics.Rect
import androidx.core.view.isVisible
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import android.graphics.Color
import com.norvirex.android.view.WagonWheelImageView
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import androidx.core.content.ContextCompat
import com.norvirex.android.view.RadioButton
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.github.mikephil.charting.data.PieEntry
import java.util.Locale
import android.text.Html
import android.widget.TableLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.norvirex.android.util.ColorUtils
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.ShotType
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import java.util.Collections
import androidx.core.view.isInvisible
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import android.graphics.Paint
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerTypeOfWicketGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.TypesOfRunsGraphData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.norvirex.norvirex.model.WicketsInMatchGraphData
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import android.widget.AdapterView
import kotlinx.android.synthetic.main.fragment_bowling_insights.*
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.google.gson.JsonObject
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.ShareBottomSheetFragment
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.norvirex.norvirex.login.PerformanceByMatchInningAdapterTopKt
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DividerItemDecoration
import com.norvirex.android.util.GridSpacingItemDecoration
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.chart.BowlingPositionAxisValueFormatter
import com.norvirex.norvirex.chart.WicketsAxisValueFormatter
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import android.content.DialogInterface
import android.widget.TableRow
import butterknife.OnClick
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import android.text.SpannableString
import com.norvirex.norvirex.user.ActivityChooseProPlan
/**
 * InsightsFilter and AnalysisFilterPlayer are implemented with empty onApplyFilter bodies at the
 * end of the class. Tooltip.Callback swaps the help icon's colour while a tooltip is showing, and
 * View.OnClickListener receives the unlock rows of every lock overlay through onClick.
 */
class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer, Tooltip.Callback, View.OnClickListener {
    /**
     * Statement or stat rows held for the overall stats card; clearStatesList empties this list
     * before it starts a fresh current form load.
     */
    private var bowlings: MutableList<TitleValueModel>? = null

    private var lastMatches: List<LastMatch>? = null

    /**
     * Font loaded from assets in setupViews. Axis styling, pie legends, tooltips and the no-data
     * text all read it, so setupViews has to run before those setups; onViewCreated keeps that
     * order.
     */
    private var typeface: Typeface? = null

    var barEntries: ArrayList<BarEntry>? = null

    /**
     * Innings filter for the wagon wheel. 0 keeps every innings, and a positive value keeps only
     * the items whose inning equals it. setData resets it to 0 on every new filter set.
     */
    var inningFilter = 0
    /**
     * Caption for the share sheet. Each share handler copies it from its card's graph config, and
     * updateDeepLink then appends the player link, so the value always belongs to the most recent
     * share.
     */
    var shareText: String? = null
    /**
     * Card name sent with the share sheet arguments and logged with the share event in
     * shareBowlingCard.
     */
    var shareName: String? = null
    /**
     * Help icon whose tooltip is currently showing. onTooltipShown tints it green, and
     * onTooltipHidden sets it back to the gray icon and then drops the reference.
     */
    var anchorImageView: SquaredImageView? = null

    /**
     * Time of the last wagon wheel request, taken from SystemClock.elapsedRealtime.
     * loadWagonWheelData compares against it and drops any call that comes within 1.5 s, so a
     * burst of scroll or spinner events leads to only one request.
     */
    private var lastScrollTime = 0L
    /**
     * Kept so that onDestroyView can unregister the scroll listener that initListeners adds; it is
     * null again after the view is destroyed.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var battingYearAdapter: BattingYearByYearStatsAdapterKt? = null

    companion object {
        /**
         * Asks the parent not to intercept the touch stream from the first event onward, and
         * releases the parent again on ACTION_UP. A dragged child view is therefore not taken over
         * by the outer vertical scroll. Returning false leaves the event to the view's own touch
         * handling.
         */
        private fun handleTouchTheft(v: View, event: MotionEvent): Boolean {
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            return false
        }

        /**
         * Installs the handler above as the view's touch listener, which replaces any touch
         * listener the view had before.
         */
        fun disableTouchTheft(view: View) {
            view.setOnTouchListener { v, event -> handleTouchTheft(v, event) }
        }

        /**
         * The performance card keeps its config in the fragment-wide graphConfig field, which
         * fetchPerformanceByMatchInning fills, rather than in a BowlingInsightsModel. A missing
         * help text becomes an empty tooltip message, and the "info" action is logged under the
         * card title.
         */
        private fun onPerformanceInfoClick(fragment: BowlingInsightsFragment, view: android.view.View) {
            val ivInfoPerformanceByMatchInning = fragment.requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning)
            val tMessage = fragment.graphConfig?.helpText ?: ""
            fragment.showToolTip(ivInfoPerformanceByMatchInning, tMessage, 0)
            val tvPerformanceByMatchInning = fragment.requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning)
            fragment.logCardAction(tvPerformanceByMatchInning, "info")
        }

        /**
         * Opens the video player only when the config carries a help video id, and starts playback
         * at second 0. The "video" action is then logged under the title text.
         */
        private fun onPerformanceVideoClick(fragment: BowlingInsightsFragment, view: android.view.View) {
            if (!Utils.isEmptyString(fragment.graphConfig?.helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", fragment.graphConfig?.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
                val tvPerformanceByMatchInning = fragment.requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning)
                fragment.logCardAction(tvPerformanceByMatchInning, "video")
            }
        }

        /**
         * Posts the scroll 800 ms later on a Handler bound to the calling thread's looper.
         * scrollToView calls this from view.post, so the scroll runs on the main thread.
         */
        private fun scheduleScrollToView(fragment: BowlingInsightsFragment, view: View, duration: Long) {
            val handler = Handler()
            handler.postDelayed(Runnable { scrollViewTo(fragment, view, duration) }, 800)
        }

        /**
         * A visible lock view means the card is locked, so the pro nudge opens instead of the
         * share. Otherwise the share state is set up in the order every share handler follows:
         * save mode off, icons hidden so the captured image leaves them out, share view, caption
         * and name, deep link, and finally the permission check that leads to the share sheet.
         */
        private fun onPerformanceShareClick(fragment: BowlingInsightsFragment, view: android.view.View) {
            if (fragment.requireView().findViewById<View>(R.id.viewPerformanceByMatchInningLock).visibility == View.VISIBLE) {
                fragment.showProNudge()
                return
            }
            fragment.faceOffSelected = false
            fragment.setShareInfoIconsVisible(false)
            fragment.shareView = fragment.requireView().findViewById<CardView>(R.id.cardPerformanceByMatchInning)
            fragment.shareText = fragment.graphConfig?.shareText
            fragment.shareName = fragment.graphConfig?.name
            fragment.updateDeepLink()
            fragment.checkPermissionAndShare()
        }

        /**
         * Animates the nested scroll view's scrollY to the target's top over the given duration.
         * view.top is measured within the target's own parent.
         */
        private fun scrollViewTo(fragment: BowlingInsightsFragment, view: View, duration: Long) {
            val animatorY = ViewPropertyObjectAnimator.animate(fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)).scrollY(view.top).get()

            val animatorSet = AnimatorSet()
            animatorSet.play(animatorY)
            animatorSet.duration = duration
            animatorSet.start()
        }

        /**
         * Switches the year-by-year card between table and chart. When the table is showing, the
         * table and its swipe hint are hidden, the chart is shown and the switch icon becomes a
         * list icon, so the next tap goes back to the table with the insights icon.
         */
        private fun toggleStatsYearByYearView(fragment: BowlingInsightsFragment, view: android.view.View) {
            if (fragment.requireView().findViewById<HorizontalScrollView>(R.id.hsvStatsYearByYear).visibility == View.VISIBLE) {
                fragment.requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYearGraph).visibility = View.VISIBLE
                fragment.requireView().findViewById<HorizontalScrollView>(R.id.hsvStatsYearByYear).visibility = View.GONE
                fragment.requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear).visibility = View.GONE
                fragment.requireView().findViewById<AppCompatImageView>(R.id.ivSwitchViewStatsYearByYear).setImageResource(R.drawable.ic_list_view)
            } else {
                fragment.requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYearGraph).visibility = View.GONE
                fragment.requireView().findViewById<HorizontalScrollView>(R.id.hsvStatsYearByYear).visibility = View.VISIBLE
                fragment.requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear).visibility = View.VISIBLE
                fragment.requireView().findViewById<AppCompatImageView>(R.id.ivSwitchViewStatsYearByYear).setImageResource(R.drawable.ic_insights_gray)
            }
        }

        /**
         * Shows the shot analysis help text as a tooltip under its info icon and logs an "info"
         * action under the card title.
         */
        private fun onShotAnalysisInfoClick(fragment: BowlingInsightsFragment, view: android.view.View) {
            val ivInfoShotAnalysis = fragment.requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis)
            fragment.showToolTip(ivInfoShotAnalysis, fragment.shotAnalysisModel?.graphConfig?.helpText, 0)
            val tvShotAnalysis = fragment.requireView().findViewById<TextView>(R.id.tvShotAnalysis)
            fragment.logCardAction(tvShotAnalysis, "info")
        }

        private fun onShotAnalysisVideoClick(fragment: BowlingInsightsFragment, view: android.view.View) {
            if (!Utils.isEmptyString(fragment.shotAnalysisModel?.graphConfig?.helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", fragment.shotAnalysisModel?.graphConfig?.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
                val tvShotAnalysis = fragment.requireView().findViewById<TextView>(R.id.tvShotAnalysis)
                fragment.logCardAction(tvShotAnalysis, "video")
            }
        }

        /**
         * Empties the overall stats grid and clears its recycled view pool, so that no old item
         * views are reused, then drops the adapter and the bowlings list. It finishes by starting
         * a fresh current form load. setData schedules this 400 ms after it stores new filters.
         */
        private fun clearStatesList(fragment: BowlingInsightsFragment) {
            fragment.statesAdapter?.apply {
                setNewData(java.util.ArrayList())
                notifyDataSetChanged()
                fragment.requireView().findViewById<RecyclerView>(R.id.rvStates).recycledViewPool.clear()
            }
            fragment.statesAdapter = null
            fragment.bowlings?.clear()
            fragment.loadCurrentForm()
        }

        /**
         * Same share flow as the performance card, with the shot analysis card as the image and
         * shotAnalysisModel's config for the caption and name.
         */
        private fun onShotAnalysisShareClick(fragment: BowlingInsightsFragment, view: android.view.View) {
            if (fragment.requireView().findViewById<View>(R.id.viewShotAnalysisLock).visibility == View.VISIBLE) {
                fragment.showProNudge()
                return
            }
            fragment.faceOffSelected = false
            fragment.setShareInfoIconsVisible(false)
            fragment.shareView = fragment.requireView().findViewById<CardView>(R.id.cardShotAnalysis)
            fragment.shareText = fragment.shotAnalysisModel?.graphConfig?.shareText
            fragment.shareName = fragment.shotAnalysisModel?.graphConfig?.name
            fragment.updateDeepLink()
            fragment.checkPermissionAndShare()
        }

        /**
         * Shows the current form help text from currentFormModel's config and logs an "info"
         * action under that card's title.
         */
        private fun onCurrentFormInfoClick(fragment: BowlingInsightsFragment, view: android.view.View) {
            val ivInfoCurrentForm = fragment.requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm)
            fragment.showToolTip(ivInfoCurrentForm, fragment.currentFormModel?.graphConfig?.helpText, 0)
            val tvCurrentForm = fragment.requireView().findViewById<TextView>(R.id.tvCurrentForm)
            fragment.logCardAction(tvCurrentForm, "info")
        }

        /**
         * Reads the checked id from the group rather than using the id that was passed in. The
         * outs button shows shotOutsGraphData, the runs button shows shotRunsGraphData, and any
         * other id changes nothing.
         */
        private fun onShotAnalysisRadioChanged(fragment: BowlingInsightsFragment, group: RadioGroup, i: Int) {
            when (group.checkedRadioButtonId) {
                R.id.radioShotAnalysisOuts -> {
                    fragment.showShotAnalysis(fragment.shotAnalysisModel?.shotOutsGraphData)
                }
                R.id.radioShotAnalysisRuns -> {
                    fragment.showShotAnalysis(fragment.shotAnalysisModel?.shotRunsGraphData)
                }
            }
        }

        /**
         * Opens the current form help video only when one is configured, then logs a "video"
         * action under the card title.
         */
        private fun onCurrentFormVideoClick(fragment: BowlingInsightsFragment, view: android.view.View) {
            if (!Utils.isEmptyString(fragment.currentFormModel?.graphConfig?.helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", fragment.currentFormModel?.graphConfig?.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
                val tvCurrentForm = fragment.requireView().findViewById<TextView>(R.id.tvCurrentForm)
                fragment.logCardAction(tvCurrentForm, "video")
            }
        }

        /**
         * Same video flow, keyed by bowlingPositionModel's config and logged under the bowling
         * position title.
         */
        private fun onBowlingPositionVideoClick(fragment: BowlingInsightsFragment, view: android.view.View) {
            if (!Utils.isEmptyString(fragment.bowlingPositionModel?.graphConfig?.helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", fragment.bowlingPositionModel?.graphConfig?.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
                val tvBowlingPosition = fragment.requireView().findViewById<TextView>(R.id.tvBowlingPosition)
                fragment.logCardAction(tvBowlingPosition, "video")
            }
        }

        /**
         * Same video flow for the position-wise wickets card, using positionWiseWicketsModel's
         * config.
         */
        private fun onPositionWicketsVideoClick(fragment: BowlingInsightsFragment, view: android.view.View) {
            if (!Utils.isEmptyString(fragment.positionWiseWicketsModel?.graphConfig?.helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", fragment.positionWiseWicketsModel?.graphConfig?.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
                val tvPositionWiseWickets = fragment.requireView().findViewById<TextView>(R.id.tvPositionWiseWickets)
                fragment.logCardAction(tvPositionWiseWickets, "video")
            }
        }

        /**
         * Same video flow for the wickets-in-innings card, using wicketsInInningsModel's config.
         */
        private fun onWicketsInInningsVideoClick(fragment: BowlingInsightsFragment, view: android.view.View) {
            if (!Utils.isEmptyString(fragment.wicketsInInningsModel?.graphConfig?.helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", fragment.wicketsInInningsModel?.graphConfig?.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
                val tvWicketsInInnings = fragment.requireView().findViewById<TextView>(R.id.tvWicketsInInnings)
                fragment.logCardAction(tvWicketsInInnings, "video")
            }
        }


        /**
         * Request code passed by onPermissionDialogClick and matched in
         * onRequestPermissionsResult; both places must use this same value for the result to be
         * handled.
         */
        const val PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102

        @JvmStatic
        fun getSpanSizeForItem(data: List<TitleValueModel>, manager: GridLayoutManager, position: Int): Int {
            return data[position].spanSize.toInt()
        }

        @JvmStatic
        fun dismissOnPositive(
            dialog: DialogInterface,
            which: Int
        ) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Ball type filter held as an id string. A comma in it means several ids, and
     * populateFilterSpinners can't show that as one spinner item, so it leaves the spinner's
     * selection alone.
     */
    private var ballType: String? = null
    /**
     * Match innings filter held as an id string. Besides being sent with every load, it decides in
     * populateInningsFilters whether the 3rd and 4th innings options appear.
     */
    private var matchInning: String? = null
    private var overs: String? = null
    /**
     * Each card keeps its last parsed response in its own field. The spinner handlers re-slice
     * these fields without making a new request, and the info, video and share handlers read
     * graphConfig from them.
     */
    private var currentFormModel: BowlingInsightsModel? = null
    private var bowlingPositionModel: BowlingInsightsModel? = null
    private var typesOfWicketsModel: BowlingInsightsModel? = null
    private var shotAnalysisModel: BowlingInsightsModel? = null
    /**
     * Replaced with a new Gson in every response callback just before parsing, so it is always set
     * by the time it is used.
     */
    lateinit var gson: Gson
    private var positionWiseWicketsModel: BowlingInsightsModel? = null
    private var wicketsInInningsModel: BowlingInsightsModel? = null
    private var typesOfRunsModel: BowlingInsightsModel? = null
    private var wagonWheelModel: BowlingInsightsModel? = null
    private var extrasModel: BowlingInsightsModel? = null
    private var statsModel: BowlingInsightsModel? = null
    /**
     * Adapter of the overall stats grid; clearStatesList empties it and sets it to null, and
     * loadOverAllStats puts a fresh InsightsAdapter straight onto rvStates.
     */
    var statesAdapter: InsightsAdapter? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null
    /**
     * Parsed year-by-year response; both the table adapter and the chart's x labels read its
     * graphData.
     */
    var yearByYearModel: YearByYearStatsModel? = null
    /**
     * Config of the performance-by-match-inning card, parsed separately from graph_config. It also
     * decides whether the performance video icon shows in setShareInfoIconsVisible.
     */
    var graphConfig: GraphConfig? = null
    /**
     * Set by a share handler before checkPermissionAndShare runs. getShareBitmap draws it, and if
     * no handler has set it yet, the access failure is caught there and null is returned.
     */
    internal lateinit var shareView: View
    /**
     * Time of the last bowling position request, from SystemClock.elapsedRealtime;
     * fetchBowlingPosition drops any request that comes within 1.5 s of it.
     */
    private var lastTapTime = 0L
    var pitchTypeIds: String? = null
    var filterBowlingStyle: String? = null
    /**
     * Sent with !! in every request, so setData must provide a non-null id before any card loads.
     */
    var playerId: Int? = 0
    private var filterBy: String? = null
    var filterParamB: String? = null
    var filterInnings: String? = null
    private var filterMatches: String? = null
    private var filterYear: String? = null
    /**
     * Wagon wheel batting hand filter, one of "All", "LHB" or "RHB" from getBattingHandName.
     * drawWagonWheel compares it case-insensitively with each item's battingHand.
     */
    private var battingHandFilter: String = "All"
    /**
     * One bar series per metric of the year-by-year chart, in the same order as the metric
     * spinner's items; the spinner listener indexes it by position.
     */
    private val barEntries2 = ArrayList<ArrayList<BarEntry>>()
    /**
     * Filter rows list; nothing in this fragment reads or fills it.
     */
    var filterRows: ArrayList<HashMap<String, String>>? = ArrayList()
    var cardNames: ArrayList<String>? = ArrayList()
    /**
     * Innings spinner items built by populateInningsFilters. Positions 0 to 4 map to the all, one,
     * two, three and four slices in the update and refresh methods.
     */
    var filterOptions: MutableList<String>? = ArrayList()
    /**
     * Batting hand spinner items. Positions 1 and 2 map to the lhb and rhb slices of the extras,
     * types of runs and types of wickets data, and position 0 maps to all.
     */
    var battingHandOptions: MutableList<String>? = ArrayList()
    /**
     * true makes saveChartsToStorage write a PNG file; false or null makes it open the share sheet
     * instead. saveFaceOff sets it to true, while shareFaceOff and every card share handler set it
     * to false.
     */
    var faceOffSelected: Boolean? = false
    /**
     * True for pro users, set by setupViews and overwritten by setData's isPro. It turns chart
     * animations on, hides charts until they are scrolled into view, and makes applyLockOverlay
     * return without locking the card.
     */
    var animateCharts = true


    /**
     * Opens the overall stats help video when one is configured and logs a "video" action under
     * the stats title.
     */
    private fun onStatsVideoClick(v: View) {
        if (!Utils.isEmptyString(statsModel?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", statsModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(view!!.findViewById<TextView>(R.id.tvStats), "video")
        }
    }

    /**
     * Share flow for the types-of-runs card. A visible lock sends the user to the pro nudge;
     * otherwise the icons are hidden and the card and its config text are captured for the share.
     */
    private fun onTypeOfRunsShareClick(v: View) {
        if (view!!.findViewById<View>(R.id.viewTypeOfRunsLock).isVisible) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardTypeOfRuns)
        shareText = typesOfRunsModel?.graphConfig?.shareText
        shareName = typesOfRunsModel?.graphConfig?.name
        updateDeepLink()

        checkPermissionAndShare()
    }

    /**
     * Shows the types-of-runs help text under its info icon with no auto-hide delay, then logs an
     * "info" action.
     */
    private fun onTypeOfRunsInfoClick(v: View) {
        showToolTip(
            view!!.findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns), typesOfRunsModel?.graphConfig?.helpText, 0
        )
        logCardAction(view!!.findViewById<TextView>(R.id.tvTypeOfRuns), "info")
    }

    /**
     * Buttons of the storage permission dialog. The action button requests WRITE_EXTERNAL_STORAGE
     * with the code that onRequestPermissionsResult matches. Cancel only restores the icons that
     * the share handler hid.
     */
    private fun onPermissionDialogClick(v: View) {
        when (v.id) {
            com.norvirex.andhra.R.id.btnAction -> {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
                )
            }

            com.norvirex.andhra.R.id.btnCancel -> {
                setShareInfoIconsVisible(true)
            }
        }
    }

    // Loads card data and animates charts for the views that are currently visible.
    private fun animateVisibleCharts() {
        // Scroll events can still arrive while the fragment is detached; requireView-style lookups
        // would then fail, so the method returns early.
        if (!isAdded) {
            return
        }
        val scrollBounds = Rect()
        view!!.findViewById<NestedScrollView>(R.id.nestedScrollView).getHitRect(scrollBounds)

        // Each card's trigger view was tagged 1 in setData, so showWhenFullyVisible returns true
        // only once per filter change and each fetch below runs once. fetchBowlingPosition
        // additionally drops repeats that come within 1.5 s.
        if (showWhenFullyVisible(view!!.findViewById<TextView>(R.id.tvBowlingPosition))) {
            fetchBowlingPosition(matchInning, overs)
        }

        // Chart checks follow their card's fetch check. A chart still tagged 1 is revealed on its
        // first full view, and it animates over 2 s on both axes only when animateCharts is set.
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

        // Shot analysis loads once its title is fully in view; its list, unlike the charts, has no
        // animation.
        if (showWhenFullyVisible(view!!.findViewById<TextView>(R.id.tvShotAnalysis))) {
            fetchBowlingShotsInsights()
        }

        // The performance table loads with the fragment-level pitch, match innings and overs
        // filters; the card's own spinners go through loadPerformanceByMatchInning instead.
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
        // The wagon wheel loads with the fragment-level ball type, match inning and overs.
        // loadWagonWheel is the path that uses the card's own spinners.
        if (showWhenFullyVisible(view!!.findViewById<View>(R.id.rawWagonWheel))) {
            loadWagonWheelData(ballType, matchInning, overs)
        }

        if (showWhenFullyVisible(view!!.findViewById<LinearLayout>(R.id.lnrExtras))) {
            loadExtrasData()
        }

        if (showWhenFullyVisible(view!!.findViewById<PieChart>(R.id.chartExtras)) && animateCharts) {
            view!!.findViewById<PieChart>(R.id.chartExtras).animateXY(2000, 2000)
        }

        // Year-by-year stats and overall stats are last in the column, and each loads once its
        // section is fully visible.
        if (showWhenFullyVisible(view!!.findViewById<LinearLayout>(R.id.lnrStatsYearByYear))) {
            fetchStatsYearByYear()
        }

        if (showWhenFullyVisible(view!!.findViewById<LinearLayout>(R.id.lnrStats))) {
            loadOverAllStats()
        }
    }

    /**
     * Opens the extras help video when one is configured and logs a "video" action under the
     * extras title.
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
     * Opens the year-by-year help video when one is configured and logs a "video" action under
     * that card's title.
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
     * Gives the view-all screen the player name, the bowling insights type, the player id and the
     * activity's filter value and count. The id travels under the key string "Conntent Id", which
     * the receiving activity has to read under that same key.
     */
    private fun openBowlingViewAll(v: View) {
        val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
        intent.putExtra(
            "activity_title",
            (activity as PlayerInsighsActivity).playerInsights?.name
        )
        intent.putExtra("extra_type", CurrentFormType.BOWLING_INSIGHTS)
        intent.putExtra("Conntent Id", playerId)
        intent.putExtra(
            "extra_filter_value",
            (activity as PlayerInsighsActivity).filterValue
        )
        intent.putExtra("extra_filter_count", (activity as PlayerInsighsActivity).filterCount)
        startActivity(intent)
    }

    /**
     * The filter button only reloads the current form card with the filters already stored; it
     * doesn't read any spinner.
     */
    private fun onFilterButtonClick(v: View?) {
        loadCurrentForm()
    }

    /**
     * Shows the types-of-wickets help text under its info icon and logs an "info" action.
     */
    private fun onTypesOfWicketsInfoClick(v: View) {
        showToolTip(view!!.findViewById<SquaredImageView>(R.id.ivInfoTypesOfWickets), typesOfWicketsModel?.graphConfig?.helpText, 0)
        logCardAction(view!!.findViewById<TextView>(R.id.tvTypesOfWickets), "info")
    }

    /**
     * Opens the types-of-wickets help video when one is configured and logs a "video" action.
     */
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
     * Share flow for the types-of-wickets card, gated by that card's lock view.
     */
    private fun onTypesOfWicketsShareClick(v: View) {
        if (view!!.findViewById<View>(R.id.viewTypesOfWicketsLock).isVisible) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardTypesOfWickets)
        shareText = typesOfWicketsModel?.graphConfig?.shareText
        shareName = typesOfWicketsModel?.graphConfig?.name
        updateDeepLink()

        checkPermissionAndShare()
    }

    /**
     * Share flow for the bowling position card, gated by its lock view; the image is the whole
     * card, including all three charts.
     */
    private fun onBowlingPositionShareClick(v: View) {
        if (view!!.findViewById<View>(R.id.viewBowlingPositionLock).isVisible) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardBowlingPosition)
        shareText = bowlingPositionModel?.graphConfig?.shareText
        shareName = bowlingPositionModel?.graphConfig?.name
        updateDeepLink()

        checkPermissionAndShare()
    }

    /**
     * Shows the bowling position help text under its info icon and logs an "info" action.
     */
    private fun onBowlingPositionInfoClick(v: View) {
        showToolTip(view!!.findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition), bowlingPositionModel?.graphConfig?.helpText, 0)
        logCardAction(view!!.findViewById<TextView>(R.id.tvBowlingPosition), "info")
    }

    /**
     * -1 means no run type, so the wheel is redrawn with every item that the innings and batting
     * hand filters allow, and the run type note is hidden.
     */
    private fun clearRunTypeFilter(v: View) {
        drawWagonWheel(-1)
    }

    /**
     * Runs 500 ms after bindWagonWheel's first draw and redraws the wheel with no run type filter.
     */
    private fun resetRunTypeLater() {
        drawWagonWheel(-1)
    }

    /**
     * Opens the types-of-runs help video when one is configured and logs a "video" action.
     */
    private fun onTypeOfRunsVideoClick(v: View) {
        if (!Utils.isEmptyString(typesOfRunsModel?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", typesOfRunsModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(view!!.findViewById<TextView>(R.id.tvTypeOfRuns), "video")
        }
    }

    fun onExtrasShareClick(v: View?) {
        // A visible lock overlay means the card can't be shared yet
        if (view!!.findViewById<View>(R.id.viewExtrasLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardExtras)
        shareText = extrasModel?.graphConfig?.shareText
        shareName = extrasModel?.graphConfig?.name
        updateDeepLink()
        checkPermissionAndShare()
    }

    /**
     * Shows the extras help text under its info icon and logs an "info" action.
     */
    fun onExtrasInfoClick(v: View?) {
        showToolTip(
            view!!.findViewById<SquaredImageView>(R.id.ivInfoExtras),
            extrasModel?.graphConfig?.helpText,
            0L
        )
        logCardAction(view!!.findViewById<TextView>(R.id.tvExtras), "info")
    }

    /**
     * Share flow for the wickets-in-innings card, gated by its lock view.
     */
    fun onWicketsInInningsShareClick(v: View?) {
        if (view!!.findViewById<View>(R.id.viewWicketsInInningsLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardWicketsInInnings)
        shareText = wicketsInInningsModel?.graphConfig?.shareText
        shareName = wicketsInInningsModel?.graphConfig?.name
        updateDeepLink()
        checkPermissionAndShare()
    }

    /**
     * Shows the wickets-in-innings help text and logs an "info" action.
     */
    fun onWicketsInInningsInfoClick(v: View?) {
        showToolTip(
            view!!.findViewById<SquaredImageView>(R.id.ivInfoWicketsInInnings),
            wicketsInInningsModel?.graphConfig?.helpText,
            0L
        )
        logCardAction(view!!.findViewById<TextView>(R.id.tvWicketsInInnings), "info")
    }

    /**
     * Share flow for the position-wise wickets card, gated by its lock view.
     */
    fun onPositionWiseWicketsShareClick(v: View?) {
        if (view!!.findViewById<View>(R.id.viewPositionWiseWicketLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardPositionWiseWickets)
        shareText = positionWiseWicketsModel?.graphConfig?.shareText
        shareName = positionWiseWicketsModel?.graphConfig?.name
        updateDeepLink()
        checkPermissionAndShare()
    }

    /**
     * Shows the position-wise wickets help text and logs an "info" action.
     */
    fun onPositionWiseWicketsInfoClick(v: View?) {
        showToolTip(
            view!!.findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets),
            positionWiseWicketsModel?.graphConfig?.helpText,
            0L
        )
        logCardAction(view!!.findViewById<TextView>(R.id.tvPositionWiseWickets), "info")
    }

    /**
     * Share flow for the overall stats card, gated by its lock view.
     */
    fun onStatsShareClick(v: View?) {
        if (view!!.findViewById<View>(R.id.viewStatsLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardStats)
        shareText = statsModel?.graphConfig?.shareText
        shareName = statsModel?.graphConfig?.name
        updateDeepLink()
        checkPermissionAndShare()
    }

    /**
     * Either radio button redraws the bowling position charts from the already loaded model; no
     * request is made.
     */
    fun onBowlingPositionChanged(group: RadioGroup?, checkedId: Int) {
        updateBowlingPositionGraph()
    }

    /**
     * Shares only the ground image rather than the whole card. shareName isn't set here, so it
     * keeps the value from the previous share.
     */
    fun onWagonWheelShareClick(v: View?) {
        if (view!!.findViewById<View>(R.id.viewWagonWheelLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<WagonWheelImageView>(R.id.ivGround)
        shareText = wagonWheelModel?.graphConfig?.shareText
        updateDeepLink()
        checkPermissionAndShare()
    }

    /**
     * Shows the wagon wheel help text and logs an "info" action.
     */
    fun onWagonWheelInfoClick(v: View?) {
        showToolTip(
            view!!.findViewById<SquaredImageView>(R.id.ivInfoWagonWheel),
            wagonWheelModel?.graphConfig?.helpText,
            0L
        )
        logCardAction(view!!.findViewById<TextView>(R.id.tvWagonWheel), "info")
    }

    /**
     * Share flow for the current form card, gated by its lock view.
     */
    fun onCurrentFormShareClick(v: View?) {
        if (view!!.findViewById<View>(R.id.viewCurrentFormLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardCurrentForm)
        shareText = currentFormModel?.graphConfig?.shareText
        shareName = currentFormModel?.graphConfig?.name
        updateDeepLink()
        checkPermissionAndShare()
    }

    /**
     * Opens the wagon wheel help video when one is configured and logs a "video" action.
     */
    fun onWagonWheelVideoClick(v: View?) {
        if (!Utils.isEmptyString(wagonWheelModel?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", wagonWheelModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(view!!.findViewById<TextView>(R.id.tvWagonWheel), "video")
        }
    }

    /**
     * Share flow for the year-by-year card, gated by its lock view.
     */
    fun onStatsYearByYearShareClick(v: View?) {
        if (view!!.findViewById<View>(R.id.viewStatsYearByYearLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardStatsYearByYear)
        shareText = yearByYearModel?.graphConfig?.shareText
        shareName = yearByYearModel?.graphConfig?.name
        updateDeepLink()
        checkPermissionAndShare()
    }

    /**
     * Shows the year-by-year help text, or an empty message when there is none, and logs an "info"
     * action.
     */
    fun onStatsYearByYearInfoClick(v: View?) {
        showToolTip(
            view!!.findViewById<SquaredImageView>(R.id.ivInfoStatsYearByYear),
            yearByYearModel?.graphConfig?.helpText ?: "",
            0L
        )
        logCardAction(view!!.findViewById<TextView>(R.id.tvStatsYearByYear), "info")
    }

    /**
     * Collapses the activity's app bar with an animation, then, after the target view's next
     * layout pass, schedules the scroll.
     */
    fun scrollToView(view: View, duration: Long) {
        (activity as PlayerInsighsActivity).appBarLayout.setExpanded(false, true)
        view.post {
            scheduleScrollToView(this, view, duration)
        }
    }

    /**
     * Clears the chart first, so an empty list leaves it blank with its no-data text. Otherwise it
     * builds one data set with values hidden, where the six colours from getChartColors cycle one
     * per bar, and it animates over 1.5 s when animateCharts is set.
     */
    fun drawRunsChart(barChart: BarChart?, runsAll: ArrayList<BarEntry>) {
        barChart!!.clear()
        if (runsAll.size > 0) {
            val battingDatSet =
                BarDataSet(runsAll, "")
            battingDatSet.setDrawIcons(false)
            battingDatSet.setColors(*getChartColors())

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(battingDatSet)

            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            barChart.data = data
            barChart.invalidate()
            if (animateCharts)
                barChart.animateXY(1500, 1500)
        }
    }

    /**
     * Builds three parallel series from the same list, so bar i in every chart is the same slot or
     * over. x is the list index and the label is the slot text when slot-wise is checked, or the
     * over number otherwise. Example: overs 1 and 2 with 5 and 9 runs give run bars at (0, 5) and
     * (1, 9) labelled "1" and "2". The cross-chart highlighting in setupBowlingCharts relies on
     * these shared x values.
     */
    fun showOverGraphs(playerOverRunsGraphs: List<PlayerOverRunsGraph>) {
        val wormMarkerViewOverCount = WormMarkerView(context)
        wormMarkerViewOverCount.chartView = requireView().findViewById(R.id.chartOverCount)
        requireView().findViewById<BarChart>(R.id.chartOverCount).marker = wormMarkerViewOverCount
        val wormMarkerViewTotalRuns = WormMarkerView(context)
        wormMarkerViewTotalRuns.chartView = requireView().findViewById(R.id.chartTotalRuns)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).marker = wormMarkerViewTotalRuns
        val wormMarkerViewTotalWickets = WormMarkerView(context)
        wormMarkerViewTotalWickets.chartView = requireView().findViewById(R.id.chartTotalWickets)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).marker = wormMarkerViewTotalWickets
        val valueTotalRuns: ArrayList<BarEntry> = ArrayList()
        val valueTotalWickets: ArrayList<BarEntry> = ArrayList()
        val overData: ArrayList<BarEntry> = ArrayList()
        val valueXAxis = ArrayList<String>()
        // valueXAxis.size - 1 is the index of the label just added, so x runs 0, 1, 2 in list
        // order and each bar lines up with its label.
        for (index in 0 until playerOverRunsGraphs.size) {

            if (requireView().findViewById<RadioButton>(R.id.radioBowlingPositionSlotWise).isChecked) {
                valueXAxis.add(playerOverRunsGraphs[index].slot)
            } else {
                valueXAxis.add(playerOverRunsGraphs[index].over.toString())
            }

            // The third BarEntry argument is the marker text shown on tap, with runs and economy
            // for this slot or over.
            valueTotalRuns.add(
                BarEntry(
                    valueXAxis.size.toFloat() - 1, playerOverRunsGraphs[index].runs!!.toFloat(),
                    "Runs : " + playerOverRunsGraphs[index].runs!! + ", Eco. : " + playerOverRunsGraphs[index].economy!!
                )
            )
            valueTotalWickets.add(
                BarEntry(
                    valueXAxis.size.toFloat() - 1, playerOverRunsGraphs[index].totalWickets!!.toFloat(),
                    "Wickets : " + playerOverRunsGraphs[index].totalWickets!!
                )
            )

            overData.add(
                BarEntry(
                    valueXAxis.size.toFloat() - 1, playerOverRunsGraphs[index].totover.toFloat(),
                    "Over Count : " + playerOverRunsGraphs[index].totover
                )
            )
        }

        // Colours color_1, color_2 and color_3 tell the three charts apart. All three get the same
        // labels, and each chart's arrow hint depends on its own entry count.
        setBarDataSet(
            overData,
            valueXAxis,
            ContextCompat.getColor(requireActivity(), R.color.color_1),
            requireView().findViewById(R.id.chartOverCount),
            requireView().findViewById(R.id.ivArrowOverCount)
        )
        setBarDataSet(
            valueTotalRuns,
            valueXAxis,
            ContextCompat.getColor(requireActivity(), R.color.color_2),
            requireView().findViewById(R.id.chartTotalRuns),
            requireView().findViewById(R.id.ivArrowTotalRuns)
        )
        setBarDataSet(
            valueTotalWickets,
            valueXAxis,
            ContextCompat.getColor(requireActivity(), R.color.color_3),
            requireView().findViewById(R.id.chartTotalWickets),
            requireView().findViewById(R.id.ivArrowTotalWickets)
        )
        // Animates all three charts together so that they grow in step.
        if (animateCharts) {
            requireView().findViewById<BarChart>(R.id.chartOverCount).animateXY(2000, 2000)
            requireView().findViewById<BarChart>(R.id.chartTotalRuns).animateXY(2000, 2000)
            requireView().findViewById<BarChart>(R.id.chartTotalWickets).animateXY(2000, 2000)
        }
    }

    /**
     * Makes slices only for wides and no balls whose count is above 0. If both are 0 the list is
     * empty, and showPieChart then hides and empties the legend. Example: 6 wides and 2 no balls
     * give two slices, shown as 75% and 25% because the chart uses percent values.
     */
    fun showExtrasGraph(extraData: ExtraGraphModel?) {
        extraData?.let {

            // The marker shows each slice's stored text, such as "Wides : 6", when the slice is
            // tapped.
            val wormMarkerViewExtras = WormMarkerView(context)
            wormMarkerViewExtras.chartView = requireView().findViewById(R.id.chartExtras)
            requireView().findViewById<PieChart>(R.id.chartExtras).setDrawMarkers(true)
            requireView().findViewById<PieChart>(R.id.chartExtras).marker = wormMarkerViewExtras

            val entriesMore: MutableList<PieEntry> = ArrayList()

            if (extraData.wide.toInt() > 0) {
                entriesMore.add(
                    PieEntry(
                        extraData.wide!!.toFloat(),
                        "Wide ",
                        "Wides : " + extraData.wide!!.toInt()
                    )
                )
            }

            if (extraData.noball.toInt() > 0) {
                entriesMore.add(
                    PieEntry(
                        extraData.noball!!.toFloat(),
                        "No Ball ",
                        "No Balls : " + extraData.noball!!.toInt()
                    )
                )
            }

            // entriesMore was created as an ArrayList, so this cast always holds.
            showPieChart(
                requireView().findViewById(R.id.chartExtras),
                entriesMore as ArrayList<PieEntry>,
                requireView().findViewById(R.id.chartExtrasLegend)
            )
        }
    }

    /**
     * Fills the per-card filter spinners from the activity's filter lists and preselects the
     * fragment-level filter. Lists that start with an "All" item need the matching index plus 1. A
     * comma-separated filter has no single item, so its index is -1 and setSpinnerItems leaves the
     * current selection alone.
     */
    fun populateFilterSpinners() {

        //ball type filter
        val balTypeFilterData: MutableList<String>? =
            (activity as PlayerInsighsActivity).ballTypeFilters?.map {
                // Names are lower-cased and then given a capital first letter, so a name such as
                // "ABC BALL" shows as "Abc ball".
                it.name.lowercase(Locale.ROOT).replaceFirstChar { f -> f.uppercase(Locale.ROOT) }
            }?.toMutableList()

        balTypeFilterData?.add(0, getString(R.string.all_ball_types))

        var ballTypeIndex: Int = 0
        // Example: with filters [A, B, C] and ballType equal to B's id, indexOfFirst gives 1, and
        // the spinner index becomes 2 because "All ball types" sits at position 0. An id that
        // isn't found gives -1 + 1 = 0, which is the "All" item.
        if (ballType.isNullOrBlank()) {
            ballTypeIndex = 0
        } else if (ballType?.split(",")?.size!! > 1) {
            ballTypeIndex = -1
        } else {
            ballTypeIndex =
                (activity as PlayerInsighsActivity).ballTypeFilters?.indexOfFirst { it.id == ballType }?.plus(1) ?: 0
        }
        setSpinnerItems(requireView().findViewById(R.id.spinnerWagonBallType), balTypeFilterData, ballTypeIndex)
        //end

        //match filter
        val matchDataIndex: Int?
        if (matchInning.isNullOrBlank()) {
            matchDataIndex = -1
        } else if (matchInning?.split(",")?.size!! > 1) {
            matchDataIndex = -1
        } else {
            matchDataIndex =
                (activity as PlayerInsighsActivity).matchInningFilters?.indexOfFirst { it.id == matchInning }?.plus(0) ?: 0
        }
        val matchData: List<String>? =
            (activity as PlayerInsighsActivity).matchInningFilters?.map {
                it.name
            }?.toMutableList()

        setSpinnerItems(requireView().findViewById(R.id.spinnerBowlingPositionMatchType), matchData, matchDataIndex)
        setSpinnerItems(requireView().findViewById(R.id.spinnerPerformanceByMatchInningMatchType), matchData, matchDataIndex)
        setSpinnerItems(requireView().findViewById(R.id.spinnerWagonMatchType), matchData, matchDataIndex)
        //end


        //over filter
        var overIndex: Int? = 0
        // Overs and pitch type follow the ball type rules: blank selects the leading "All" item,
        // several ids give -1, and one id gives its position plus 1.
        if (overs.isNullOrBlank()) {
            overIndex = 0
        } else if (overs?.split(",")?.size!! > 1) {
            overIndex = -1
        } else {
            overIndex =
                (activity as PlayerInsighsActivity).overFilters?.indexOfFirst { it.id == overs }?.plus(1) ?: 0
        }
        val overData: MutableList<String>? =
            (activity as PlayerInsighsActivity).overFilters?.map {
                it.name
            }?.toMutableList()

        // The "All overs" item at 0 is why the spinner handlers send null for position 0 and
        // subtract 1 from the other positions.
        overData?.add(0, getString(R.string.all_over))
        setSpinnerItems(requireView().findViewById(R.id.spinnerBowlingPositionOvers), overData, overIndex)
        setSpinnerItems(requireView().findViewById(R.id.spinnerPerformanceByMatchInningOvers), overData, overIndex)
        setSpinnerItems(requireView().findViewById(R.id.spinnerWagonOvers), overData, overIndex)
        //end


        //pitch type filter
        var pitchTypeIndex: Int? = 0
        if (pitchTypeIds.isNullOrBlank()) {
            pitchTypeIndex = 0
        } else if (pitchTypeIds?.split(",")?.size!! > 1) {
            pitchTypeIndex = -1
        } else {
            pitchTypeIndex =
                (activity as PlayerInsighsActivity).pitchTypeFilters?.indexOfFirst { it.id == pitchTypeIds }?.plus(1)
                    ?: 0
        }

        val pitchData: MutableList<String>? =
            (activity as PlayerInsighsActivity).pitchTypeFilters?.map {
                it.name.lowercase(Locale.ROOT).replaceFirstChar { f -> f.uppercase(Locale.ROOT) }
            }?.toMutableList()

        pitchData?.add(0, getString(R.string.all_pitches))
        // Only the performance card has a pitch type spinner.
        setSpinnerItems(requireView().findViewById(R.id.spinnerPerformanceByMatchInningPitchType), pitchData, pitchTypeIndex)
        //end
    }

    /**
     * Label text field; nothing in this fragment sets or reads it.
     */
    var label: String? = null

    fun applyLockOverlay(bgView: View, overlayView: View, graphConfig: GraphConfig?) {
        // Cards stay unlocked while the fragment isn't added or while charts animate; setupViews
        // and setData tie charts animating to pro status.
        if (!isAdded || animateCharts) return
        // Only an unlocked config skips the blurred lock overlay
        if (graphConfig != null && graphConfig.isLocked == 0) return
        // Blurs whatever sits behind the overlay with radius 30 and fades the overlay in. The
        // message and the button hide when the config has no text for them, so a null config shows
        // only the blur.
        overlayView.background = BlurDrawable(bgView, 30)
        Utils.animateVisible(overlayView)
        overlayView.findViewById<TextView>(R.id.tvLockMessage).visibility =
            if (graphConfig?.lockText.isNullOrEmpty()) View.GONE else View.VISIBLE
        overlayView.findViewById<Button>(R.id.tvLockAction).visibility =
            if (graphConfig?.lockButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Both texts are read as HTML, so the config can carry markup such as bold or line breaks.
        overlayView.findViewById<TextView>(R.id.tvLockMessage).text = Html.fromHtml(graphConfig?.lockText ?: "")
        overlayView.findViewById<Button>(R.id.tvLockAction).text = Html.fromHtml(graphConfig?.lockButtonText ?: "")
    }

    /**
     * Each bar's x is a wicket count and its y the number of innings with that count. Example: 3
     * wickets in 4 innings draws a bar of height 4 at x = 3, whose marker reads "3 Wickets in" and
     * "4 Innings" on two lines.
     */
    fun showWicketsInInningsChart(wicketMatchInfoGraphs: List<WicketMatchInfoGraph>?) {
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).setDrawMarkers(true)
        val mv = WormMarkerView(context)
        mv.setChartView(requireView().findViewById<BarChart>(R.id.chartWicketsInInnings))
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).marker = mv
        if (wicketMatchInfoGraphs.isNullOrEmpty()) return
        val entries = ArrayList<BarEntry>()
        // Sorted with the model's own ordering before the bars are built.
        Collections.sort(wicketMatchInfoGraphs)
        for (i in 0 until wicketMatchInfoGraphs.size) {
            entries.add(
                    BarEntry(
                            wicketMatchInfoGraphs[i].wickets!!.toFloat(), wicketMatchInfoGraphs[i].matches!!.toFloat(), (wicketMatchInfoGraphs[i].wickets!!.toString() + " Wickets in\n" + wicketMatchInfoGraphs[i].matches.toString() + " Innings")
                    )
            )
        }
        if (entries.isNotEmpty()) {
            val set1 = BarDataSet(entries, "")
            set1.setDrawIcons(false)
            // ColorUtils supplies the colours here, so this chart's palette can differ from
            // getChartColors.
            set1.setColors(*ColorUtils.getChartColor(activity))

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).data = data
            requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).invalidate()

            if (animateCharts)
                requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).animateXY(1500, 1500)
        }
    }

    /**
     * Pie values show as whole percents through the "###,###,##0" pattern, because stylePieChart
     * turns percent values on. An empty list empties and hides the legend table and leaves the
     * chart cleared.
     */
    fun showPieChart(pieChart: PieChart?, extraData: ArrayList<PieEntry>?, tableLayout: TableLayout?) {
        if (!pieChart!!.isEmpty) {
            pieChart.clear()
        }
        if (extraData!!.size > 0) {
            val dataSet = PieDataSet(extraData, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2.0f

            dataSet.setColors(*ColorUtils.getChartColor(activity))

            val data = PieData(dataSet)
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(requireContext().resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            pieChart.data = data
            // Passing null drops any highlighted slice left over from the previous data.
            pieChart.highlightValues(null)
            pieChart.invalidate()

            if (animateCharts)
                pieChart.animateXY(1500, 1500)

            // Runs after the data is set, because the chart's legend, which the custom table
            // copies, is computed from the current data.
            setCustomLegend(tableLayout, pieChart)
        } else {
            tableLayout!!.removeAllViews()
            tableLayout.visibility = View.GONE
        }
    }

    /**
     * x is the batting position and y the share of wickets at that position in percent.
     * totalWickets sums outCount for the note. Example: 4 outs at position 1 and 6 at position 2
     * show " 10" as the total.
     */
    fun showPositionWiseWicketsChart(positionWiseWicketsGraphs: List<PlayingPositionGraph>?) {
        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setDrawMarkers(true)
        val mv = WormMarkerView(context)
        mv.setChartView(requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets))
        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).marker = mv
        val entries = ArrayList<BarEntry>()
        // No data hides the note and clears the chart only when it holds data, so its no-data text
        // then shows.
        if (positionWiseWicketsGraphs.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.GONE
            if (!requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).isEmpty)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).clear()
            return
        }

        var totalWickets = 0
        Collections.sort(positionWiseWicketsGraphs)
        for (i in 0 until positionWiseWicketsGraphs.size) {
            totalWickets += positionWiseWicketsGraphs[i].outCount!!
            entries.add(
                    BarEntry(
                            positionWiseWicketsGraphs[i].position.toFloat(), positionWiseWicketsGraphs[i].outCountPer!!.toFloat(), (positionWiseWicketsGraphs[i].outCountPer!!.toString() + "%")
                    )
            )
        }
        requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsCount).text = " $totalWickets"
        if (entries.isNotEmpty()) {
            val set1 = BarDataSet(entries, "")
            set1.setDrawIcons(false)
            set1.setColors(*ColorUtils.getChartColor(activity))

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).data = data
            // Fixing the visible x range at 10.5 keeps the bar width steady and makes wider data
            // scroll; the arrow hint appears once there are more than 10 entries.
            requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setVisibleXRangeMaximum(10.5f)
            requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setVisibleXRangeMinimum(10.5f)
            requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).invalidate()

            if (animateCharts)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(1500, 1500)


            requireView().findViewById<SquaredImageView>(R.id.ivArrowPositionWiseWickets).visibility =
                if (entries.size > 10) View.VISIBLE else View.GONE
        }

    }

    /**
     * Hides or restores the info, share and video icons of every card, so that a captured share
     * image doesn't include them. Share handlers hide them first, and the share, save, failure and
     * cancel paths restore them.
     */
    fun setShareInfoIconsVisible(isShow: Boolean) {
        requireView().findViewById<SquaredImageView>(R.id.ivInfoStatsYearByYear).visibility =
            if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareStatsYearByYear).visibility =
            if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning).visibility =
            if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceByMatchInning).visibility =
            if (isShow) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoStatsYearByYear).visibility =
            if (isShow) View.VISIBLE else View.GONE
        // The performance video icon also needs a help video in graphConfig before it shows.
        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceByMatchInning).visibility =
            if (isShow && !graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        if (isShow) {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility =
                View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfWickets).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfWickets).visibility =
                View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoWicketsInInnings).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInInnings).visibility =
                View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoBowlingPosition).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypesOfWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareShotAnalysis).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoShotAnalysis).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoExtras).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWicketsInInnings).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoPositionWiseWickets).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfWickets).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoWicketsInInnings).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInInnings).visibility =
                View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoBowlingPosition).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypesOfWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareShotAnalysis).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoShotAnalysis).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoExtras).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWicketsInInnings).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoPositionWiseWickets).visibility =
                View.GONE
        }
    }

    /**
     * Builds a new two-column grid adapter on every call. The third argument is true unless the
     * player's batting hand equals the lhb string, and the adapter shows runs or wickets according
     * to which radio button is checked.
     */
    fun showShotAnalysis(shotRunsGraphData: List<ShotType>?) {
        if (shotRunsGraphData.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvShotAnalysis).visibility = View.GONE
            requireView().findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvShotAnalysis).apply {
                layoutManager = GridLayoutManager(activity, 2)
                adapter =
                    ShotAnalysisInsightsAdapterKt(
                        R.layout.raw_shot_type_insights, shotRunsGraphData.toMutableList(),
                        !(activity as PlayerInsighsActivity).playerInsights.battingHand.equals(getString(R.string.lhb))
                    ).apply {
                        isDisplayRuns = requireView().findViewById<RadioButton>(R.id.radioShotAnalysisRuns).isChecked
                        isDisplayWickets =
                            requireView().findViewById<RadioButton>(R.id.radioShotAnalysisOuts).isChecked
                    }
            }

            requireView().findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvShotAnalysis).visibility = View.VISIBLE
        }
    }

    var bowlingStatementModel: BowlingInsightsModel? = null

    var battingHandGraphModel: BowlingInsightsModel? = null

    /**
     * Scrolls to a card named either by a deep link or by intent extras. For a link path such as
     * my-performance/bowling/wagon-wheel, path segment 2 is the card name. Otherwise the extras
     * must name the "bowling" tab and a card. animateCard ignores names it doesn't know.
     */
    fun handleIntentCardSelection() {
        if (!isAdded) return
        var cardName: String? = null
        if (activity?.intent != null) {
            val data = activity?.intent?.data

            if (data.toString().contains("my-performance/bowling")) {
                if ((data?.pathSegments?.size ?: 0) > 2) {
                    cardName = data?.pathSegments?.get(2)
                    animateCard(cardName)
                }
            } else {
                if (activity?.intent!!.hasExtra("extra_selected_card_name")) {
                    val selectedTab = activity?.intent?.extras?.getString(
                        "extra_selected_tab_name",
                        ""
                    )
                    if (selectedTab.equals("bowling")) {
                        cardName = activity?.intent?.extras?.getString(
                            "extra_selected_card_name",
                            ""
                        )
                        animateCard(cardName)
                    }
                }
            }
        }
    }

    /**
     * A null list becomes an empty one, and index -1 keeps the spinner's current selection.
     * setSelection with animate set to true may fire the spinner's item-selected listener, which
     * redraws or reloads its card.
     */
    fun setSpinnerItems(
        spinner: SmartMaterialSpinner<*>,
        items: List<String>?,
        selectionIndex: Int
    ) {
        @Suppress("UNCHECKED_CAST")
        (spinner as SmartMaterialSpinner<String>).setItem(items ?: listOf<String>())
        if (selectionIndex != -1) {
            spinner.setSelection(selectionIndex, true)
        }
    }

    /**
     * Empty state of the bowling position card. The data layout stays visible so the cleared
     * charts show their no-data text, while the axis labels, share and info icons and arrow hints
     * are hidden.
     */
    fun resetBowlingPositionViews() {
        requireView().findViewById<LinearLayout>(R.id.layBowlingPositionData).isVisible = true
        requireView().findViewById<BarChart>(R.id.chartOverCount)?.clear()
        requireView().findViewById<BarChart>(R.id.chartTotalRuns)?.clear()
        requireView().findViewById<BarChart>(R.id.chartTotalWickets)?.clear()
        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).isVisible = false
        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).isVisible = false
        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).isVisible = false
        requireView().findViewById<TextView>(R.id.tvBowlingPositionXAxis).isInvisible = true
        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).isInvisible = true
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).isVisible = false
        requireView().findViewById<SquaredImageView>(R.id.ivArrowOverCount).isInvisible = true
        requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns).isInvisible = true
        requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalWickets).isInvisible = true
    }

    /**
     * Statement tiles sit in a two-column grid whose span sizes come from getSpanSizeForItem, and
     * nested scrolling is off so the outer scroll view does the scrolling. A null or empty list
     * hides both the list and its divider. lastInningCount is handed to the adapter; callers pass
     * the statement count, 0, or, for current form, the number of matches.
     */
    fun setupStatementRecycler(
        itemData: List<TitleValueModel>?,
        rvStatements: RecyclerView?,
        rawStatement: View?,
        lastInningCount: Int
    ) {
        rvStatements!!.layoutManager = GridLayoutManager(activity, 2)
        rvStatements.isNestedScrollingEnabled = false

        if (itemData.isNullOrEmpty()) {
            rawStatement!!.isVisible = false
            rvStatements.isVisible = false
            return
        }

        val adapter = StatementAdapter(requireActivity(), itemData)
        adapter.lastInningCount = lastInningCount
        adapter.setSpanSizeLookup { manager, position ->
            getSpanSizeForItem(itemData, manager, position)
        }
        rvStatements.adapter = adapter

        rawStatement!!.isVisible = true
        rvStatements.isVisible = true
    }

    /**
     * The "All" radio button picks the over-wise data and the other picks the slot-wise data. The
     * innings spinner then picks all or innings one to four, and any other position falls back to
     * all. Empty data resets the card to its empty state.
     */
    fun updateBowlingPositionGraph() {
        val showAll = requireView().findViewById<RadioButton>(R.id.radioBowlingPositionAll).isChecked
        val data = if (showAll) {
            bowlingPositionModel?.bowlingPositionOverWiseGraphData
        } else {
            bowlingPositionModel?.bowlingPositionSlotWiseGraphData
        }
        val spinnerIndex = requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerBowlingPositionInnings).selectedItemPosition
        val displayData = when (spinnerIndex) {
            0 -> data?.all
            1 -> data?.one
            2 -> data?.two
            3 -> data?.three
            4 -> data?.four
            else -> data?.all
        }

        if (displayData.isNullOrEmpty()) {
            resetBowlingPositionViews()
        } else {
            showOverGraphs(displayData)
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).isVisible = true
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).isVisible = true
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).isVisible = true
            requireView().findViewById<TextView>(R.id.tvBowlingPositionXAxis).isVisible = true
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).isVisible = true
        }
    }

    /**
     * Positions follow battingHandOptions: 1 is the lhb slice, 2 is the rhb slice and any other
     * position is all batters.
     */
    fun updateExtrasGraph() {
        val selected = requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerExtrasBattingHand).selectedItemPosition
        val data = when (selected) {
            1 -> extrasModel?.extrasGraphData?.lhb
            2 -> extrasModel?.extrasGraphData?.rhb
            else -> extrasModel?.extrasGraphData?.all
        }
        showExtrasGraph(data)
    }

    /**
     * Turns graph_data into one bar series per metric in listData, using each row's value for that
     * metric's key. "-" is replaced by "0" and "*" and "," are removed before parsing. Example:
     * "1,024" becomes 1024 and "57*" becomes 57. The marker text keeps the raw string.
     */
    fun setStatsYearByYearDataToChart(response: JSONObject) {

        val chart = requireView().findViewById<BarChart>(R.id.chartStatsYearByYearGraph)
        chart.setDrawMarkers(true)
        val marker = WormMarkerView(context)
        marker.setChartView(requireView().findViewById<BarChart>(R.id.chartStatsYearByYearGraph))
        requireView().findViewById<BarChart>(R.id.chartStatsYearByYearGraph).marker = marker
        // Cleared first so the series from earlier filters don't stay ahead of the new ones in the
        // list.
        barEntries2.clear()

        val array = response.optJSONArray("graph_data")
        val listData = arrayListOf<TitleValueModel>()

        val recentSearchType = object : TypeToken<ArrayList<TitleValueModel>>() {}.type

        listData.apply {
            add(TitleValueModel("Wickets", "wickets"))
            add(TitleValueModel("Runs", "runs"))
            add(TitleValueModel("5 Wickets", "5_wickets"))
            add(TitleValueModel("3 Wickets", "3_wickets"))
            add(TitleValueModel("Economy", "economy"))
            add(TitleValueModel("4s", "4s"))
            add(TitleValueModel("6s", "6s"))
            add(TitleValueModel("Average", "average"))
        }

        if (array != null && array.length() > 0) {
            // The last entry of the graph data is left out of the chart
            array.remove(array.length() - 1)

            // The loops run metric by metric, so barEntries2 ends with one list per metric in
            // listData order, and each list has one bar per remaining year row at x 0, 1, 2 and so
            // on.
            listData.forEach { data ->
                val tempArray = arrayListOf<BarEntry>()
                for (i in 0 until array.length()) {

                    val jsonObject = array.getJSONObject(i)
                    tempArray.add(
                        BarEntry(
                            tempArray.size.toFloat(),
                            jsonObject.optString(data.value).replace("-", "0").replace("*", "").replace(",", "").toFloat(),
                            "${data.title} : ${jsonObject.optString(data.value)}"
                        )
                    )
                }
                barEntries2.add(tempArray)
            }

            // Metric titles go into the spinner in listData order, so position i in the spinner
            // listener picks barEntries2[i].
            setSpinnerItems(requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerStatsYearByYearGraph), listData.map { it.title }.toMutableList(), 0)

            // The x labels are the years of yearByYearModel.graphData, in that list's order, with
            // a missing year shown as an empty string.
            requireView().findViewById<BarChart>(R.id.chartStatsYearByYearGraph).xAxis.valueFormatter =
                CustomStringValueFormatter(ArrayList(yearByYearModel?.graphData?.size?.let { size ->
                    yearByYearModel?.graphData?.take(size)?.map { it.year ?: "" }
                } ?: emptyList()))
        }
    }

    /**
     * Position 0 or any unknown position shows all innings; 1 to 4 show that innings' slice.
     */
    fun updatePositionWiseWicketsGraph() {
        val spinnerIndex = requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerPositionWiseWicketsInnings).selectedItemPosition
        val graphData = when (spinnerIndex) {
            1 -> positionWiseWicketsModel?.positionWiseWicketGraphData?.one
            2 -> positionWiseWicketsModel?.positionWiseWicketGraphData?.two
            3 -> positionWiseWicketsModel?.positionWiseWicketGraphData?.three
            4 -> positionWiseWicketsModel?.positionWiseWicketGraphData?.four
            else -> positionWiseWicketsModel?.positionWiseWicketGraphData?.all
        }
        showPositionWiseWicketsChart(graphData)
    }

    fun populateInningsFilters() {
        // Rebuilt on each call so that the 3rd and 4th innings options follow the current
        // matchInning; the batting hand options below are built only once. Example: matchInning
        // "1" gives three innings options, and "1,2" or blank gives five.
        filterOptions?.clear()

        if (filterOptions.isNullOrEmpty()) {
            filterOptions?.add("All Innings")
            filterOptions?.add("1st Innings")
            filterOptions?.add("2nd Innings")
            // 3rd and 4th innings are offered when no match innings is set or it includes "2"
            if (Utils.isEmptyString(matchInning) || matchInning!!.contains("2")) {
                filterOptions?.add("3rd Innings")
                filterOptions?.add("4th Innings")
            }
        }

        if (battingHandOptions.isNullOrEmpty()) {
            battingHandOptions = mutableListOf()
            battingHandOptions?.add("All Batters")
            battingHandOptions?.add("Left Handed Batter")
            battingHandOptions?.add("Right Handed Batter")
        }
    }

    /**
     * The spinner was filled with battingHandOptions in loadTypesOfRuns, so position 1 picks the
     * lhb data, 2 the rhb data and any other position all batters.
     */
    fun refreshTypeOfRunsGraph() {
        val innings = requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerTypeOfRunsInnings).selectedItemPosition
        val typesOfRunsGraphData: TypesOfRunsGraphData? = typesOfRunsModel?.typesOfRunsGraphData
        var data: TypeOfRunsGraphModel? = null

        when (innings) {
            1 -> {
                data = typesOfRunsGraphData?.lhb
            }
            2 -> {
                data = typesOfRunsGraphData?.rhb
            }
            else -> {
                data = typesOfRunsGraphData?.all
            }
        }
        drawTypeOfRunsGraph(data)
    }

    /**
     * Bars at x 1 to 6 hold the percentages of dot balls, 1s, 2s, 3s, 4s and 6s, and the six
     * colours from getChartColors go one per bar. If no bar is above 0, the chart is cleared and
     * its axis labels and note are hidden.
     */
    fun drawTypeOfRunsGraph(typesOfRunsGraphData: TypeOfRunsGraphModel?) {
        requireView().findViewById<BarChart>(R.id.chartTypeOfRuns).setDrawMarkers(true)
        val marker = WormMarkerView(context)
        marker.chartView = requireView().findViewById<BarChart>(R.id.chartTypeOfRuns)
        requireView().findViewById<BarChart>(R.id.chartTypeOfRuns).marker = marker

        val runsAll = ArrayList<BarEntry>()
        if (typesOfRunsGraphData != null) {
            requireView().findViewById<TextView>(R.id.tvTypeOfRunsTotalRuns).text = typesOfRunsGraphData.totalRuns?.toString()
            runsAll.add(BarEntry(1f, typesOfRunsGraphData.dotsPer?.toFloat()!!, "" + typesOfRunsGraphData.dotsPer + "% Dot Balls"))
            runsAll.add(BarEntry(2f, typesOfRunsGraphData.get1sPer()?.toFloat()!!, "" + typesOfRunsGraphData.get1sPer() + "% 1s"))
            runsAll.add(BarEntry(3f, typesOfRunsGraphData.get2sPer()?.toFloat()!!, "" + typesOfRunsGraphData.get2sPer() + "% 2s"))
            runsAll.add(BarEntry(4f, typesOfRunsGraphData.get3sPer()?.toFloat()!!, "" + typesOfRunsGraphData.get3sPer() + "% 3s"))
            runsAll.add(BarEntry(5f, typesOfRunsGraphData.get4sPer()?.toFloat()!!, "" + typesOfRunsGraphData.get4sPer() + "% 4s"))
            runsAll.add(BarEntry(6f, typesOfRunsGraphData.get6sPer()?.toFloat()!!, "" + typesOfRunsGraphData.get6sPer() + "% 6s"))
        }

        if (hasPositiveEntries(runsAll)) {
            drawRunsChart(requireView().findViewById<BarChart>(R.id.chartTypeOfRuns), runsAll)
            requireView().findViewById<VerticalTextView>(R.id.tvTypeOfRunsYAxis).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTypeOfRunsXAxis).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.VISIBLE
        } else {
            requireView().findViewById<BarChart>(R.id.chartTypeOfRuns).clear()
            requireView().findViewById<VerticalTextView>(R.id.tvTypeOfRunsYAxis).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTypeOfRunsXAxis).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.GONE
        }
    }

    fun refreshTypesOfWicketsGraph() {
        // Positions follow battingHandOptions: 1 is left-handed, 2 is right-handed and anything
        // else is all batters.
        val innings = requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerTypesOfWicketsBattingHand).selectedItemPosition
        val typesOfWicketGraphData: PlayerTypeOfWicketGraph? = typesOfWicketsModel?.typesOfWicketGraphData
        var data: List<OutTypeGraph>? = null

        when (innings) {
            1 -> {
                data = typesOfWicketGraphData?.lhb
            }
            2 -> {
                data = typesOfWicketGraphData?.rhb
            }
            else -> {
                data = typesOfWicketGraphData?.all
            }
        }
        drawTypesOfWicketsGraph(data)
    }

    /**
     * Sums every dismissal type into the total, but makes a slice only for types above 0. Example:
     * bowled 3, caught 5 and lbw 0 give a total of " 8" and two slices of 37.5% and 62.5%, shown
     * rounded by the pie's formatter.
     */
    fun drawTypesOfWicketsGraph(graphData: List<OutTypeGraph>?) {
        val marker = WormMarkerView(context)
        marker.chartView = requireView().findViewById<PieChart>(R.id.chartTypesOfWickets)
        requireView().findViewById<PieChart>(R.id.chartTypesOfWickets).marker = marker
        val extraData = ArrayList<PieEntry>()

        if (graphData != null && graphData.isNotEmpty()) {
            var totalWickets = 0
            (0 until graphData.size).forEach {
                totalWickets = (totalWickets + graphData[it].totalWickets).toInt()
                if (graphData[it].totalWickets > 0f) {
                    extraData.add(PieEntry(graphData[it].totalWickets.toFloat(), graphData[it].dismisstypeType, "${graphData[it].dismisstypeType} : ${graphData[it].totalWickets}"))
                }
            }

            requireView().findViewById<LinearLayout>(R.id.lnrTypesOfWicketsNote).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTypesOfWicketsTotalWickets).text = " $totalWickets"

            showPieChart(requireView().findViewById<PieChart>(R.id.chartTypesOfWickets), extraData, requireView().findViewById<TableLayout>(R.id.chartTypesOfWicketsLegend))

        } else {
            // With no data only the note is hidden; the chart and legend keep what they had.
            requireView().findViewById<LinearLayout>(R.id.lnrTypesOfWicketsNote).visibility = View.GONE
            if (extraData.isNotEmpty()) {
                extraData.clear()
            }
        }
    }

    /**
     * Innings spinner positions 1 to 4 pick that innings; 0 or any other position picks all.
     */
    fun refreshWicketsInInningsGraph() {
        val innings = requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWicketsInInnings).selectedItemPosition
        val wicketsInInningsGraphData: WicketsInMatchGraphData? = wicketsInInningsModel?.wicketsInInningsGraphData
        var data: List<WicketMatchInfoGraph>? = null

        when (innings) {
            1 -> {
                data = wicketsInInningsGraphData?.one
            }
            2 -> {
                data = wicketsInInningsGraphData?.two
            }
            3 -> {
                data = wicketsInInningsGraphData?.three
            }
            4 -> {
                data = wicketsInInningsGraphData?.four
            }
            else -> {
                data = wicketsInInningsGraphData?.all
            }
        }
        showWicketsInInningsChart(data)
    }

    /**
     * Builds a horizontal legend, and tapping an item redraws the wheel with that legend's value
     * as the run type. The values from getWagonWheelLegends parse to 7, 0, 1, 2, 4 and 6, and a
     * null value gives -1, which means no run type filter.
     */
    fun setupWagonWheelLegendList() {
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        val wagonLegendAdapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getWagonWheelLegends())
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = wagonLegendAdapter
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                if (adapter.data[position] is WagonWheelLegendsModel) {
                    val item = adapter.data[position] as WagonWheelLegendsModel
                    drawWagonWheel(item.value?.toInt() ?: -1)
                }
            }
        })
    }

    /**
     * "1" maps to LHB and "2" maps to RHB, compared without regard to case. Anything else maps to
     * "All".
     */
    fun getBattingHandName(battingHand: String): String {
        // Callers pass the wagon wheel batting hand spinner position as text, so positions 1 and 2
        // line up with "Left Handed Batter" and "Right Handed Batter", and 0 with all.
        val hand = if (battingHand.equals("1", true)) {
            "LHB"
        } else if (battingHand.equals("2", true)) {
            "RHB"
        } else {
            "All"
        }
        return hand
    }

    /**
     * First selects items by innings and batting hand, then optionally by run type, and hands the
     * result to the ground view. With no filters the model's list is used as it is. Otherwise an
     * item must match the inning when inningFilter is above 0, and its battingHand when the hand
     * filter isn't "All".
     */
    fun drawWagonWheel(runType: Int) {
        if (!isAdded)
            return

        var wagonWheelData: MutableList<WagonWheelDataItem>? = ArrayList()
        var filterData: List<WagonWheelDataItem>? = null
        if (inningFilter == 0 && battingHandFilter.equals("All", true)) {
            wagonWheelData = wagonWheelModel?.wagonWheelGraphData as MutableList<WagonWheelDataItem>?
        } else {
            filterData = wagonWheelModel?.wagonWheelGraphData
            filterData!!.forEach { wagonWheelDataItem ->
                if (inningFilter == 0 && battingHandFilter.equals("All", true)) {
                    wagonWheelData?.add(wagonWheelDataItem)
                } else if (inningFilter > 0) {

                    if (battingHandFilter.equals("All", true)) {
                        if (wagonWheelDataItem.inning != null && wagonWheelDataItem.inning == inningFilter) {
                            wagonWheelData?.add(wagonWheelDataItem)
                        }
                    } else if (wagonWheelDataItem.inning != null && wagonWheelDataItem.inning == inningFilter && "${wagonWheelDataItem.battingHand}".equals(battingHandFilter, true)) {
                        wagonWheelData?.add(wagonWheelDataItem)
                    }

                } else {
                    if ("${wagonWheelDataItem.battingHand}".equals(battingHandFilter, true)) {
                        wagonWheelData?.add(wagonWheelDataItem)
                    }
                }

            }
        }

        // Run type filter. Items at 0 degrees and 0 percent are skipped, and an item needs a
        // degree or a percentage to be drawn. 7 keeps outs, 0 keeps dot balls with no extras, 1
        // keeps singles by run or extra, 4 and 6 keep boundaries, and 2 keeps any non-boundary
        // ball where the run or the extra exceeds 1. Example: an all-run 4 (run 4, isBoundary 0)
        // counts under 2, not 4.
        if (runType >= 0) {
            val temp = ArrayList<WagonWheelDataItem>()
            wagonWheelData!!.forEach {
                if ((it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true))) {
                    // do nothing
                } else if (!Utils.isEmptyString(it.wagonDegrees) || !Utils.isEmptyString(it.wagonPercentage)) {
                    if (runType == 7 && it.isOut == 1) {
                        temp.add(it)
                    } else if (runType == 0 && it.run == 0 && it.extraRun == 0) {
                        temp.add(it)
                    } else if (runType == 1 && it.run == 1) {
                        temp.add(it)
                    } else if (runType == 1 && it.extraRun == 1) {
                        temp.add(it)
                    } else if (runType == 4 && (it.run == 4 || it.extraRun == 4) && it.isBoundary == 1) {
                        temp.add(it)
                    } else if (runType == 6 && (it.run == 6 || it.extraRun == 6) && it.isBoundary == 1) {
                        temp.add(it)
                    } else if (runType == 2 && !(it.run!! <= 1 && it.extraRun!! <= 1) && it.isBoundary == 0) {
                        temp.add(it)
                    }
                }
            }
            // Outs are drawn without the per-run percentage shown for the other run types.
            if (runType == 7) {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(false)
            } else {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            }
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(temp)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            // The reset link is underlined by adding the underline flag to the existing paint
            // flags.
            requireView().findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags = requireView().findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The note shows the run type label and the number of balls kept; for example, twelve
            // boundaries under the fours filter show the fours label followed by " : 12".
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = "${getRunType(runType)} : ${temp.size}"
        } else {
            // With no run type, every filtered item is drawn and the note is hidden.
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(wagonWheelData!!)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    /**
     * Sent as the first filter of every request; setData fills it from teamId.
     */
    var filterMatchType: String? = null

    /**
     * Date filter; setData fills it from year.
     */
    var dateFilter: String? = null

    /**
     * Filter sent to every request; setData fills it from opponentTeamId.
     */
    var filterBattingHand: String? = null

    /**
     * Loads the position-wise wickets card. On error the whole card is hidden. On success the
     * title and help icons follow the config, and data in the all-innings slice fills the axes,
     * spinner, statements and a delayed lock overlay.
     */
    fun loadPositionWiseWickets() {
        ApiCallManager.enqueue(
            "getBattingPositionWiseWicketsData",
            NorviRex.apiClient.getBattingPositionWiseWicketsData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                filterMatchType,
                filterParamB,
                ballType,
                matchInning,
                overs,
                dateFilter,
                filterInnings,
                filterBattingHand,
                filterBowlingStyle,
                pitchTypeIds
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded) return

                    if (errorResponse != null) {
                        Logger.d("getBattingPositionWiseWicketsData err $errorResponse")
                        // On any API error the whole position-wise wickets card is hidden rather
                        // than showing a partial chart.
                        requireView().findViewById<CardView>(R.id.cardPositionWiseWickets).visibility = View.GONE
                    } else {
                        gson = Gson()

                        val mainObj = baseResponse?.jsonObject
                        Logger.d("getBattingPositionWiseWicketsData $mainObj")
                        // The whole response object is parsed, so graphConfig and
                        // positionWiseWicketGraphData come from one payload.
                        positionWiseWicketsModel = gson.fromJson<BowlingInsightsModel>(
                            mainObj.toString(),
                            BowlingInsightsModel::class.java
                        )

                        // Set graph config
                        val txtTitle = requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvPositionWiseWickets)
                        txtTitle.text = positionWiseWicketsModel?.graphConfig?.name
                        val ivVideo = requireView().findViewById<SquaredImageView>(R.id.ivVideoPositionWiseWickets)
                        ivVideo.visibility =
                            if (positionWiseWicketsModel?.graphConfig?.helpVideo != null && !positionWiseWicketsModel?.graphConfig?.helpVideo!!.isBlank()) View.VISIBLE
                            else View.GONE
                        val ivInfo = requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets)
                        ivInfo.visibility =
                            if (positionWiseWicketsModel?.graphConfig?.helpText != null && !positionWiseWicketsModel?.graphConfig?.helpText!!.isBlank()) View.VISIBLE
                            else View.GONE

                        // No all-innings data clears the chart and hides the share icon, the note
                        // and both axis labels, so only the title and help icons remain.
                        if (positionWiseWicketsModel?.positionWiseWicketGraphData?.all.isNullOrEmpty()) {
                            requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).clear()
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility = View.INVISIBLE
                            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.GONE
                            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvPositionWiseWicketsXAxis).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWickets).visibility = View.VISIBLE
                            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvPositionWiseWicketsXAxis).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).visibility = View.VISIBLE
                            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvPositionWiseWicketsXAxis).text =
                                positionWiseWicketsModel?.graphConfig?.xAxisText

                            requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).text =
                                positionWiseWicketsModel?.graphConfig?.yAxisText

                            // The chart itself is drawn by updatePositionWiseWicketsGraph from
                            // this spinner's selection listener.
                            setSpinnerItems(
                                requireView().findViewById(R.id.spinnerPositionWiseWicketsInnings), filterOptions, 0
                            )
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility = View.VISIBLE

                            setupStatementRecycler(
                                positionWiseWicketsModel?.statements,
                                requireView().findViewById(R.id.rvPositionWiseWicketsStatement),
                                requireView().findViewById(R.id.rawPositionWiseWicketsDivider),
                                positionWiseWicketsModel?.statements?.size ?: 0
                            )

                            // Only pro users get this extra animation when the card loads.
                            if (isUserPro) {
                                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(2000, 2000)
                            }
                            logCardLoad(requireView().findViewById(R.id.tvPositionWiseWickets))

                            // The lock overlay waits 600 ms and checks isAdded again, because the
                            // fragment may have been detached in the meantime.
                            requireView().findViewById<LinearLayout>(R.id.layPositionWiseWicketData)
                                .postDelayed({
                                    if (isAdded) {
                                        applyLockOverlay(
                                            requireView().findViewById(R.id.layPositionWiseWicketData),
                                            requireView().findViewById(R.id.viewPositionWiseWicketLock),
                                            positionWiseWicketsModel?.graphConfig
                                        )
                                    }
                                }, 600)
                        }
                    }
                }
            }
        )
    }

    /**
     * Decides between drawing the wheel and showing its empty state. The wheel is drawn only when
     * at least one item has a usable position: not both degrees and percentage "0", and at least
     * one of them present. Example: a list whose items are all "0"/"0" gives the empty state,
     * while the share icon stays visible.
     */
    fun bindWagonWheel() {
        val hasAny = !wagonWheelModel?.wagonWheelGraphData.isNullOrEmpty()
        if (hasAny) {
            // The batting hand spinner starts at "All Batters"; its listener turns later choices
            // into battingHandFilter and redraws.
            setSpinnerItems(requireView().findViewById(R.id.spinnerWagonBattingHand), battingHandOptions, 0)

            // Drawable when some item is not "0"/"0" and has a degree or a percentage
            val hasDraw = wagonWheelModel?.wagonWheelGraphData!!.any {
                !(it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true)) &&
                    (!Utils.isEmptyString(it.wagonDegrees) || !Utils.isEmptyString(it.wagonPercentage))
            }
            if (hasDraw) {
                if (isAdded) {
                    requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                    requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE
                    setupWagonWheelLegendList()
                    drawWagonWheel(-1)
                    // A second unfiltered draw 500 ms later. The reset link is wired here and also
                    // clears any run type filter.
                    Handler().postDelayed({ resetRunTypeLater() }, 500)
                    requireView().findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener { view -> clearRunTypeFilter(view) }
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
                requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
                requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            }
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
            requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }
        // The overlay is applied for every outcome; for pro users applyLockOverlay returns at
        // once.
        applyLockOverlay(
            requireView().findViewById(R.id.layWagonWheelData),
            requireView().findViewById(R.id.viewWagonWheelLock),
            wagonWheelModel?.graphConfig
        )
    }

    // Wires clicks, radio groups and spinner selections of every insights card to their handlers
    fun initListeners() {
        // btnAction reloads only the current form card.
        btnAction.setOnClickListener { onFilterButtonClick(it) }

        rvLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvEconomy -> {
                        // Tapping the economy figure of a match row shows a fixed tooltip that
                        // hides after 2 s.
                        showToolTip(view, "Test Match", 2000L)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A row tap opens the scorecard sheet for that match, taken from
                // lastMatchesAdapter's data at the tapped position.
                val bottomSheet = InsightsViewScoreCardBottomSheetFragmentKt.newInstance(lastMatchesAdapter?.data?.get(position))
                bottomSheet.show(childFragmentManager, bottomSheet.tag)
            }
        })
        tvCurrentFormViewAll.setOnClickListener { openBowlingViewAll(it) }
        // One scroll listener drives the lazy loading of every card; it is stored so that
        // onDestroyView can remove it.
        val listener = ViewTreeObserver.OnScrollChangedListener { animateVisibleCharts() }
        scrollChangedListener = listener
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(listener)
        ivShareCurrentForm.setOnClickListener { onCurrentFormShareClick(it) }
        ivInfoCurrentForm.setOnClickListener { onCurrentFormInfoClick(this, it) }
        ivVideoCurrentForm.setOnClickListener { onCurrentFormVideoClick(this, it) }
        ivVideoBowlingPosition.setOnClickListener { onBowlingPositionVideoClick(this, it) }
        ivVideoPositionWiseWickets.setOnClickListener { onPositionWicketsVideoClick(this, it) }
        ivVideoWicketsInInnings.setOnClickListener { onWicketsInInningsVideoClick(this, it) }
        ivVideoTypeOfRuns.setOnClickListener { onTypeOfRunsVideoClick(it) }
        ivVideoExtras.setOnClickListener { onExtrasVideoClick(it) }
        ivVideoStatsYearByYear.setOnClickListener { onYearByYearVideoClick(it) }
        ivVideoStat.setOnClickListener { onStatsVideoClick(it) }
        ivShareBowlingPosition.setOnClickListener { onBowlingPositionShareClick(it) }
        ivInfoBowlingPosition.setOnClickListener { onBowlingPositionInfoClick(it) }
        ivShareTypesOfWickets.setOnClickListener { onTypesOfWicketsShareClick(it) }
        ivInfoTypesOfWickets.setOnClickListener { onTypesOfWicketsInfoClick(it) }
        ivVideoTypesOfWickets.setOnClickListener { onTypesOfWicketsVideoClick(it) }
        ivShareTypeOfRuns.setOnClickListener { onTypeOfRunsShareClick(it) }
        ivInfoTypeOfRuns.setOnClickListener { onTypeOfRunsInfoClick(it) }
        ivShareExtras.setOnClickListener { onExtrasShareClick(it) }
        ivInfoExtras.setOnClickListener { onExtrasInfoClick(it) }
        ivShareWicketsInInnings.setOnClickListener { onWicketsInInningsShareClick(it) }
        ivInfoWicketsInInnings.setOnClickListener { onWicketsInInningsInfoClick(it) }
        ivSharePositionWiseWickets.setOnClickListener { onPositionWiseWicketsShareClick(it) }
        ivInfoPositionWiseWickets.setOnClickListener { onPositionWiseWicketsInfoClick(it) }
        ivShareStat.setOnClickListener { onStatsShareClick(it) }
        radioGroupBowlingPosition.setOnCheckedChangeListener { group, checkedId -> onBowlingPositionChanged(group, checkedId) }
        ivShareWagonWheel.setOnClickListener { onWagonWheelShareClick(it) }
        ivInfoWagonWheel.setOnClickListener { onWagonWheelInfoClick(it) }
        ivVideoWagonWheel.setOnClickListener { onWagonWheelVideoClick(it) }
        ivShareStatsYearByYear.setOnClickListener { onStatsYearByYearShareClick(it) }
        ivInfoStatsYearByYear.setOnClickListener { onStatsYearByYearInfoClick(it) }
        // Every lock overlay's unlock row goes to onClick, which opens the pro nudge.
        viewWagonWheelLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewTypeOfRunsLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewCurrentFormLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewBowlingPositionLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewTypesOfWicketsLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewShotAnalysisLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewPositionWiseWicketLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewWicketsInInningsLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewExtrasLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewStatsYearByYearLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewStatsLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewPerformanceByMatchInningLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        ivInfoPerformanceByMatchInning.setOnClickListener { onPerformanceInfoClick(this, it) }
        ivVideoPerformanceByMatchInning.setOnClickListener { onPerformanceVideoClick(this, it) }
        ivSharePerformanceByMatchInning.setOnClickListener { onPerformanceShareClick(this, it) }
        // Changing the innings spinner only redraws the bowling position charts from the stored
        // model.
        spinnerBowlingPositionInnings.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                updateBowlingPositionGraph()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerBowlingPositionMatchType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The overs spinner is reset to its first item before the filters are applied;
                // that reset can fire the overs listener, which applies the filters again.
                spinnerBowlingPositionOvers.setSelection(0)
                applySpinnerFilters()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // The overs spinner reloads the bowling position card through applySpinnerFilters, which
        // does nothing while the card's data layout is hidden.
        spinnerBowlingPositionOvers.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                applySpinnerFilters()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinnerTypesOfWicketsBattingHand.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                refreshTypesOfWicketsGraph()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Each performance spinner reloads the table through loadPerformanceByMatchInning, which
        // reads all three spinners together.
        spinnerPerformanceByMatchInningPitchType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                loadPerformanceByMatchInning()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerPerformanceByMatchInningMatchType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Same order as the bowling position spinners: reset overs to the first item, which
                // may trigger a second load, then load.
                spinnerPerformanceByMatchInningOvers.setSelection(0)
                loadPerformanceByMatchInning()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinnerPerformanceByMatchInningOvers.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                loadPerformanceByMatchInning()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerPositionWiseWicketsInnings.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                updatePositionWiseWicketsGraph()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerWicketsInInnings.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                refreshWicketsInInningsGraph()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerTypeOfRunsInnings.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                refreshTypeOfRunsGraph()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerWagonBattingHand.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The spinner position is turned into text for getBattingHandName, and then the
                // wheel is redrawn without a run type.
                battingHandFilter = getBattingHandName(spinnerWagonBattingHand.selectedItemPosition.toString())
                drawWagonWheel(-1)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Ball type, match type and overs changes fetch new wagon wheel data through
        // loadWagonWheel, which is subject to the 1.5 s guard in loadWagonWheelData.
        spinnerWagonBallType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                loadWagonWheel()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerWagonMatchType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Resets overs to the first item and then reloads; the reset can cause a second
                // load through the overs listener.
                spinnerWagonOvers.setSelection(0)
                loadWagonWheel()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinnerWagonOvers.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                loadWagonWheel()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Switching the batting hand redraws the extras pie from the stored model without a
        // request.
        spinnerExtrasBattingHand.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                updateExtrasGraph()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinnerStatsYearByYearGraph.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The y-axis label shows the selected spinner text, so the spinner items and
                // barEntries2 must be in the same order.
                tvStatsYearByYearGraphYAxis.text = spinnerStatsYearByYearGraph.selectedItem.toString()
                // position indexes barEntries2 directly, one series per spinner item.
                setBarDataSet(barEntries2[position], ContextCompat.getColor(requireActivity(), R.color.color_1), chartStatsYearByYearGraph, 6f)
                chartStatsYearByYearGraph.visibility = View.VISIBLE

                if (isUserPro) {
                    chartStatsYearByYearGraph.animateXY(1000, 1000)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Switches between the year-by-year table and chart.
        ivSwitchViewStatsYearByYear.setOnClickListener { toggleStatsYearByYearView(this, it) }

        ivInfoShotAnalysis.setOnClickListener { onShotAnalysisInfoClick(this, it) }
        ivVideoShotAnalysis.setOnClickListener { onShotAnalysisVideoClick(this, it) }
        ivShareShotAnalysis.setOnClickListener { onShotAnalysisShareClick(this, it) }
        // Flipping runs and outs redraws the shot grid from the stored model.
        radioGroupShotAnalysis.setOnCheckedChangeListener { group, checkedId -> onShotAnalysisRadioChanged(this, group, checkedId) }

    }

    /**
     * Sent as the second filter only by loadTypesOfRuns and loadCurrentForm; the other loads send
     * filterParamB, secondFilterParam or secondFilter in that position.
     */
    var filterTournament: String? = null

    var battingStyleComparisonModel: BowlingInsightsModel? = null

    val barEntrySets = ArrayList<ArrayList<BarEntry>>()

    /**
     * Same load pattern as the other cards. On error the card is hidden. On success the title and
     * help icons follow the config, and when the all-batters slice exists, the axes, spinner,
     * statements and a delayed lock overlay are set. The chart is drawn by refreshTypeOfRunsGraph
     * from the spinner's listener.
     */
    fun loadTypesOfRuns() {
        ApiCallManager.enqueue("getBowlerTypesOfRunsGivenData",
            NorviRex.apiClient.getBowlerTypesOfRunsGivenData(
                Utils.udid(activity), NorviRex.getApp().accessToken, playerId!!,
                filterMatchType, filterTournament, ballType, matchInning,
                overs, dateFilter, filterInnings, filterBattingHand, filterBowlingStyle, pitchTypeIds
            ), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("getBowlerTypesOfRunsGivenData err $error")
                        // On error the whole types-of-runs card is hidden.
                        requireView().findViewById<CardView>(R.id.cardTypeOfRuns).visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    val mainObject = response?.jsonObject
                    Logger.d("getBowlerTypesOfRunsGivenData $mainObject")

                    typesOfRunsModel = gson.fromJson(mainObject.toString(), BowlingInsightsModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvTypeOfRuns).text = typesOfRunsModel?.graphConfig?.name
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility =
                        if (typesOfRunsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility=
                        if (typesOfRunsModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE

                    typesOfRunsModel?.typesOfRunsGraphData?.all?.let {
                        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRuns).visibility = View.VISIBLE

                        requireView().findViewById<TextView>(R.id.tvTypeOfRunsXAxis).visibility = View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvTypeOfRunsYAxis).visibility = View.VISIBLE

                        requireView().findViewById<TextView>(R.id.tvTypeOfRunsXAxis).text = typesOfRunsModel?.graphConfig?.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvTypeOfRunsYAxis).text = typesOfRunsModel?.graphConfig?.yAxisText

                        setSpinnerItems(requireView().findViewById(R.id.spinnerTypeOfRunsInnings), battingHandOptions, 0)
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
                        setupStatementRecycler(
                            typesOfRunsModel?.statements, requireView().findViewById(R.id.rvTypeOfRunsStatement),
                            requireView().findViewById(R.id.rawTypeOfRunsDivider),
                            lastInningCount = typesOfRunsModel?.statements?.size ?: 0
                        )

                        if(isUserPro) requireView().findViewById<BarChart>(R.id.chartTypeOfRuns).animateXY(2000, 2000)
                        logCardLoad(requireView().findViewById(R.id.tvTypeOfRuns))
                        val cardData = requireView().findViewById<LinearLayout>(R.id.layTypeOfRunsData)
                        cardData.postDelayed({
                            if (isAdded) applyLockOverlay(cardData, requireView().findViewById(R.id.viewTypeOfRunsLock), typesOfRunsModel?.graphConfig)
                        }, 600)
                    } ?: run {
                        requireView().findViewById<BarChart>(R.id.chartTypeOfRuns).clear()
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.INVISIBLE
                        requireView().findViewById<TextView>(R.id.tvTypeOfRunsXAxis).visibility = View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvTypeOfRunsYAxis).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Loads the first card and then, whether or not the call failed, fills the filter spinners,
     * handles a deep-linked card and builds the innings options. The insight container that
     * setupViews hid becomes visible here in both cases.
     */
    fun loadCurrentForm() {
        ApiCallManager.enqueue("getBowlingCurrentForm",
            NorviRex.apiClient.getBowlingCurrentForm(
                Utils.udid(activity), NorviRex.getApp().accessToken, playerId!!,
                filterMatchType, filterTournament, ballType, matchInning,
                overs, dateFilter, filterInnings, filterBattingHand, filterBowlingStyle, pitchTypeIds
            ), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("getBowlingCurrentForm err $error")
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
                        populateFilterSpinners()
                        handleIntentCardSelection()
                        populateInningsFilters()
                        return
                    }
                    gson = Gson()
                    val mainObject = response?.jsonObject
                    Logger.d("getBowlingCurrentForm $mainObject")

                    currentFormModel = gson.fromJson(mainObject.toString(), BowlingInsightsModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvCurrentForm).text = currentFormModel?.graphConfig?.name
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility =
                        if (currentFormModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility =
                        if (currentFormModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE

                    if (currentFormModel?.currentFormGraphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).visibility = View.VISIBLE
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE

                        // The adapter's third argument is true for this screen; the rows come
                        // straight from currentFormGraphData.
                        lastMatchesAdapter = LastMatchesAdapter(R.layout.raw_last_matches, currentFormModel?.currentFormGraphData, true)
                        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).adapter = lastMatchesAdapter

                        logCardLoad(requireView().findViewById(R.id.tvCurrentForm))
                        // The innings count text uses the number of matches returned; for example,
                        // 7 rows give the string with "7".
                        requireView().findViewById<TextView>(R.id.tvCurrentFormInnings).text = getString(R.string.last_inning_count, currentFormModel?.currentFormGraphData?.size.toString() + "")

                        // Fewer than 5 matches hides the view-all link.
                        if ((currentFormModel?.currentFormGraphData?.size ?: 0) < 5)
                            requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.GONE
                        else
                            requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.VISIBLE

                        setupStatementRecycler(currentFormModel?.statements, requireView().findViewById(R.id.rvCurrentFormStatement),
                            requireView().findViewById(R.id.rawCurrentFormDivider),
                            lastInningCount = currentFormModel?.currentFormGraphData?.size ?: 0
                        )
                        // The lock overlay is applied at once here, while the other cards wait 600
                        // or 800 ms.
                        applyLockOverlay(requireView().findViewById(R.id.layCurrentFormData), requireView().findViewById(R.id.viewCurrentFormLock), currentFormModel?.graphConfig)
                    }
                    // Runs after the card's views are set so that a deep-linked scroll in
                    // handleIntentCardSelection measures the filled layout.
                    populateFilterSpinners()
                    handleIntentCardSelection()
                    populateInningsFilters()
                }
            })
    }

    var bowlingInsightsModel: BowlingInsightsModel? = null

    /**
     * Loads the extras card. On error the card is hidden; otherwise the title and help icons
     * follow the config, and data in the all-batters slice fills the spinner, statements and a
     * delayed lock overlay.
     */
    fun loadExtrasData() {
        ApiCallManager.enqueue(
            "getBowlingExtrasData",
            NorviRex.apiClient.getBowlingExtrasData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,playerId!!,filterMatchType,filterParamB,ballType,matchInning,overs,dateFilter,filterInnings,filterBattingHand,filterBowlingStyle,pitchTypeIds
            ),
            object : CallbackAdapter() {
            override fun onApiResponse(
                error: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                if (!isAdded) {
                    return
                }

                if (error == null) {
                    gson = Gson()
                    val jsonObject = baseResponse?.jsonObject
                    Logger.d("getBowlingExtrasData $jsonObject")
                    extrasModel = gson.fromJson(jsonObject.toString(), BowlingInsightsModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvExtras).text = extrasModel?.graphConfig?.name
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoExtras).visibility = if (extrasModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = if (extrasModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE

                    // A null all-batters slice empties the pie and its legend; otherwise setting
                    // the spinner to 0 leads to updateExtrasGraph through the spinner's listener.
                    if (extrasModel?.extrasGraphData?.all == null) {
                        requireView().findViewById<PieChart>(R.id.chartExtras).clear()
                        requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).removeAllViews()
                        requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.lnrExtras).visibility = View.VISIBLE
                        setSpinnerItems(requireView().findViewById(R.id.spinnerExtrasBattingHand),battingHandOptions,0)
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE

                        setupStatementRecycler(
                            extrasModel?.statements,
                            requireView().findViewById(R.id.rvExtrasStatement),
                            requireView().findViewById(R.id.rawExtrasDivider),
                            extrasModel?.statements?.size ?: 0
                        )

                        if (isUserPro) {
                            requireView().findViewById<PieChart>(R.id.chartExtras).animateXY(2000, 2000)
                        }
                        logCardLoad(requireView().findViewById<TextView>(R.id.tvExtras))

                        // Apply the lock overlay to the extras card after a short delay
                        requireView().findViewById<LinearLayout>(R.id.layExtrasData).postDelayed({
                            if (isAdded) {
                                applyLockOverlay(
                                    requireView().findViewById(R.id.layExtrasData),
                                    requireView().findViewById(R.id.viewExtrasLock),
                                    extrasModel?.graphConfig
                                )
                            }
                        }, 600)
                    }
                } else {
                    Logger.d("getBowlingExtrasData err $error")
                    requireView().findViewById<CardView>(R.id.cardExtras).visibility = View.GONE
                }
            }
        })


    }

    /**
     * Granularity 1 keeps one label per whole x value. Labels sit below the chart with an axis
     * line but no grid lines.
     */
    fun styleXAxis(xAxisPartnership: XAxis) {
        xAxisPartnership.granularity = 1f
        xAxisPartnership.typeface = typeface
        xAxisPartnership.textSize = 12f
        xAxisPartnership.position = XAxis.XAxisPosition.BOTTOM
        xAxisPartnership.textColor = requireContext().resources.getColor(R.color.color_72797f)
        xAxisPartnership.axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
        xAxisPartnership.setDrawAxisLine(true)
        xAxisPartnership.setDrawGridLines(false)
    }

    /**
     * Unlike the other loads, this one reads the response's data field as a Gson JsonObject. Empty
     * overall data hides the card, and the lock overlay and load log run either way.
     */
    fun loadOverAllStats() {

        ApiCallManager.enqueue(
            "getBowlingOverAllStats",
            NorviRex.apiClient.getBowlingOverAllStats(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                    playerId!!,filterMatchType,filterParamB,ballType,matchInning,overs,dateFilter,filterInnings,filterBattingHand,filterBowlingStyle,pitchTypeIds
            ),
            object : CallbackAdapter() {
            override fun onApiResponse(
                error: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                if (!isAdded) {
                    return
                }

                if (error == null) {
                    gson = Gson()

                    val jsonObject = baseResponse?.data as JsonObject
                    Logger.d("getBowlingOverAllStats $jsonObject")
                    statsModel = gson.fromJson(jsonObject.toString(), BowlingInsightsModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvStats).text = statsModel?.graphConfig?.name
                    if (statsModel?.overAllGraphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.INVISIBLE

                    } else {
                        requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
                        // The grid has three columns, set in setupViews.
                        requireView().findViewById<RecyclerView>(R.id.rvStates).adapter =
                            InsightsAdapter(
                                activity,
                                R.layout.raw_player_insights,
                                statsModel?.overAllGraphData
                            )
                    }
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = if (statsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.layStatsData).let {
                        applyLockOverlay(it, requireView().findViewById(R.id.viewStatsLock), statsModel?.graphConfig)
                    }
                    logCardLoad(requireView().findViewById<TextView>(R.id.tvStats))
                } else {
                    Logger.d("getBowlingOverAllStats err $error")
                    requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                }

            }
        })
    }

    /**
     * Up to 8 labels, not forced to exactly 8, starting at 0 with 15% headroom above the highest
     * bar. Granularity 1 keeps the steps whole, and horizontal grid lines are drawn in dark gray.
     */
    fun styleLeftAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.granularity = 1f
        leftAxis.gridColor = requireContext().resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = requireContext().resources.getColor(R.color.color_72797f)
        leftAxis.axisMinimum = 0f
        leftAxis.axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    fun fetchBowlingPosition(matchInning: String?, overs: String?) {
        // Ignore repeated requests made within 1.5 seconds
        val now = SystemClock.elapsedRealtime()
        if (now - lastTapTime < 1500) return
        // The time is taken after the check, so a burst of scroll events makes only one request.
        lastTapTime = SystemClock.elapsedRealtime()
        ApiCallManager.enqueue("getBowlingPositionData", NorviRex.apiClient.getBowlingPositionData(Utils.udid(activity), NorviRex.getApp()
                .accessToken, playerId!!, filterMatchType, filterParamB, ballType, matchInning, overs, dateFilter, this.filterInnings, filterBattingHand, filterBowlingStyle, pitchTypeIds), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) return

                if (errorResponse != null) {
                    Logger.d("getBowlingPositionData err $errorResponse")
                    // An error resets the card to its empty state instead of hiding it.
                    resetBowlingPositionViews()
                } else {
                    gson = Gson()
                    val jsonObject = baseResponse?.jsonObject
                    Logger.d("getBattingPositionData $jsonObject")
                    bowlingPositionModel = gson.fromJson(jsonObject.toString(), BowlingInsightsModel::class.java)

                    val layBowlingPositionData = requireView().findViewById<LinearLayout>(R.id.layBowlingPositionData)
                    layBowlingPositionData.visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tvBowlingPosition).text = bowlingPositionModel?.graphConfig?.name

                    val checkEmptyHelpVideo = bowlingPositionModel?.graphConfig?.helpVideo
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoBowlingPosition).visibility =
                            if (checkEmptyHelpVideo.isNullOrBlank()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }

                    val checkEmptyHelpText = bowlingPositionModel?.graphConfig?.helpText
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility =
                            if (checkEmptyHelpText.isNullOrBlank()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }

                    val spinnerBowlingPositionInnings = requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerBowlingPositionInnings)
                    // Setting the innings spinner to position 0 lets updateBowlingPositionGraph
                    // draw the charts from the spinner's listener.
                    setSpinnerItems(spinnerBowlingPositionInnings, filterOptions, 0)

                    val itemData = bowlingPositionModel?.statements

                    val rvBowlingPositionStatement =
                        requireView().findViewById<RecyclerView>(R.id.rvBowlingPositionStatement)
                    val rawBowlingPositionDivider =
                        requireView().findViewById<View>(R.id.rawBowlingPositionDivider)
                    val lastInningCount = itemData?.size ?: 0

                    setupStatementRecycler(
                        itemData,
                        rvBowlingPositionStatement,
                        rawBowlingPositionDivider,
                        lastInningCount
                    )

                    // The bowling position lock overlay waits 800 ms and checks isAdded again
                    // before it blurs the card.
                    layBowlingPositionData.postDelayed({
                        if (isAdded) {
                            applyLockOverlay(
                                layBowlingPositionData,
                                requireView().findViewById(R.id.viewBowlingPositionLock),
                                bowlingPositionModel?.graphConfig
                            )
                        }
                    }, 800)

                    logCardLoad(requireView().findViewById(R.id.tvBowlingPosition))
                }
            }
        })
    }

    /**
     * Captures the card image first, then passes the share text and name to the share sheet as
     * arguments. The icons are restored right after the sheet is shown, since the image has
     * already been captured. Any failure is only printed and the icons are restored.
     */
    fun shareBowlingCard() {
        try {
            val shareFragment = ShareBottomSheetFragment.newInstance(
                getShareBitmap()
            )

            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Bowling Insights")
            bundle.putString("extra_share_content_name", shareName)
            shareFragment.arguments = bundle

            shareFragment.show(requireActivity().supportFragmentManager, shareFragment.tag)
            setShareInfoIconsVisible(true)

            // Logging the share has its own try, so an analytics failure doesn't stop the sheet
            // that has already been shown.
            try {
                FirebaseHelper.getInstance(activity)
                    .logEvent(
                        "player_insights_bowling_card_action",
                        "cardname",
                        shareName,
                        "actiontype",
                        "share"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setShareInfoIconsVisible(true)
        }
    }

    /**
     * 0 tints the icon white; any other value, null included, tints it orange.
     */
    fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {
        if (selectedFilter != null && selectedFilter == 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.white),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.orange),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Loads shot analysis. On error the data and icons are hidden and the empty view is shown. On
     * success the list follows the checked radio button, and then the load is either logged for
     * pro users or locked for others.
     */
    fun fetchBowlingShotsInsights() {
        ApiCallManager.enqueue(
            "getBowlingShotsInsightsData",
            NorviRex.apiClient.getBowlingShotsInsightsData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                filterMatchType, filterParamB, ballType, matchInning, overs, dateFilter,
                filterInnings,
                filterBattingHand,
                filterBowlingStyle,
                pitchTypeIds
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded) return

                    if (errorResponse != null) {
                        Logger.d("getBowlingShotsInsightsData err $errorResponse")

                        requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData).visibility =
                            View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareShotAnalysis).visibility =
                            View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.emptyViewShotAnalysis).visibility =
                            View.VISIBLE
                    } else {
                        gson = Gson()
                        val jsonObject = baseResponse?.jsonObject
                        Logger.d("getBowlingShotsInsightsData $jsonObject")

                        shotAnalysisModel =
                            gson.fromJson(jsonObject.toString(), BowlingInsightsModel::class.java)

                        requireView().findViewById<TextView>(R.id.tvShotAnalysis).text =
                            shotAnalysisModel?.graphConfig?.name

                        val checkEmptyHelpVideo = shotAnalysisModel?.graphConfig?.helpVideo
                        requireView().findViewById<SquaredImageView>(R.id.ivVideoShotAnalysis).visibility = if (checkEmptyHelpVideo.isNullOrBlank()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                        val checkEmptyHelpText = shotAnalysisModel?.graphConfig?.helpText
                        requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis).visibility = if (checkEmptyHelpText.isNullOrBlank()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                        val shotAnalysisItemData = shotAnalysisModel?.shotRunsGraphData
                        // The runs list decides emptiness; when it has items, the outs list may
                        // still be shown if the outs radio is checked.
                        if (shotAnalysisItemData.isNullOrEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData).visibility =
                                View.GONE
                            requireView().findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData).visibility =
                                View.VISIBLE

                            requireView().findViewById<SquaredImageView>(R.id.ivShareShotAnalysis).visibility =
                                View.VISIBLE
                            // The list is chosen by the checked radio button, so a reload keeps
                            // the user's runs or outs choice.
                            if (requireView().findViewById<com.norvirex.android.view.RadioButton>(R.id.radioShotAnalysisRuns).isChecked) {
                                showShotAnalysis(shotAnalysisModel?.shotRunsGraphData)
                            } else {
                                showShotAnalysis(shotAnalysisModel?.shotOutsGraphData)
                            }
                        }

                        // Pro users get the load logged; others get the lock overlay at once, with
                        // no delay.
                        if (isUserPro) {
                            logCardLoad(requireView().findViewById(R.id.tvShotAnalysis))
                        } else {
                            applyLockOverlay(
                                requireView().findViewById(R.id.lnrShotAnalysisData),
                                requireView().findViewById(R.id.viewShotAnalysisLock),
                                shotAnalysisModel?.graphConfig
                            )
                        }
                    }
                }
            })
    }

    /**
     * Saves (faceOffSelected) or shares the current share view. The storage permission is needed
     * for both, so without it the permission dialog is shown and the result resumes in
     * onRequestPermissionsResult.
     */
    fun shareOrSaveView() {
        // Below Android 6.0 permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveChartsToStorage()
        } else {
            Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), { view -> onPermissionDialogClick(view) }, false)
        }
    }

    /**
     * Runs once storage access is granted. With faceOffSelected the share image is written as a PNG
     * to the app's pictures folder ("bowling-insight"); otherwise the share sheet is opened.
     */
    fun saveChartsToStorage() {
        if (faceOffSelected != true) {
            shareBowlingCard()
            return
        }
        val bitmap = getShareBitmap()
        // The icons come back as soon as the image exists, even if the save then fails.
        setShareInfoIconsVisible(true)
        if (bitmap == null) {
            activity?.showBottomErrorBar(getString(R.string.something_wrong))
            return
        }
        try {
            // App-specific external pictures folder, created on the first save. The file name is
            // bowling_insight_ followed by the current time in milliseconds and .png.
            val folder = java.io.File(requireActivity().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "bowling-insight")
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = java.io.File(folder, "bowling_insight_${System.currentTimeMillis()}.png")
            // use closes the stream even when compress throws; the catch below then reports the
            // failure.
            java.io.FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            android.widget.Toast.makeText(requireActivity(), getString(R.string.insights_image_saved, file.absolutePath), android.widget.Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.showBottomErrorBar(getString(R.string.something_wrong))
        }
    }

    /**
     * Share-only path. It goes straight to the share sheet when storage access is present, and
     * otherwise shows the permission dialog, whose grant ends in saveChartsToStorage, which opens
     * the share sheet because the share handlers set faceOffSelected to false.
     */
    fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareBowlingCard()
        } else if (ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareBowlingCard()
        } else {
            Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), { view -> onPermissionDialogClick(view) }, false)
        }
    }

    /**
     * Converts dp to pixels with the screen density; for example, 16 dp at a density of 2.0 gives
     * 32 px.
     */
    fun dipToPixels(dipValue: Float): Float {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dipValue,
            metrics
        )
    }

    /**
     * Other insights model; nothing in this fragment reads or fills it.
     */
    var otherInsightsModel: BowlingInsightsModel? = null

    val barEntryGroups = ArrayList<ArrayList<BarEntry>>()

    /**
     * Loads the types-of-wickets card. On error the card is hidden; empty data clears the pie,
     * legend and note. Otherwise the spinner, statements, load log and a delayed lock overlay are
     * set.
     */
    fun loadTypesOfWicketsData() {
        ApiCallManager.enqueue("getBowlingTypesOfWicketsData", NorviRex.apiClient.getBowlingTypesOfWicketsData(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            playerId!!, filterMatchType, filterParamB, ballType, matchInning, overs, dateFilter,filterInnings,filterBattingHand,filterBowlingStyle,pitchTypeIds), object : CallbackAdapter() {
            override fun onApiResponse(
                err: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                if(!isAdded)
                    return
                if (err != null) {
                    Logger.d("getBowlingTypesOfWicketsData err " +err)
                    requireView().findViewById<CardView>(R.id.cardTypesOfWickets).visibility = View.GONE
                    return
                }
                gson = Gson()
                val data = baseResponse?.jsonObject
                Logger.d("getBowlingTypesOfWicketsData $data")
                typesOfWicketsModel = gson.fromJson(data.toString(), BowlingInsightsModel::class.java)

                requireView().findViewById<TextView>(R.id.tvTypesOfWickets).text = typesOfWicketsModel?.graphConfig?.name
                requireView().findViewById<SquaredImageView>(R.id.ivVideoTypesOfWickets).visibility = if (typesOfWicketsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfWickets).visibility = if (typesOfWicketsModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE

                val allData = typesOfWicketsModel?.typesOfWicketGraphData?.all
                // Empty data clears the pie, legend, share icon and note, and returns before the
                // statements and the lock overlay.
                if (allData.isNullOrEmpty()) {
                    requireView().findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.chartTypesOfWickets).clear()

                    requireView().findViewById<TableLayout>(R.id.chartTypesOfWicketsLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartTypesOfWicketsLegend).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfWickets).visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrTypesOfWicketsNote).visibility = View.GONE
                    return
                }else
                {
                    requireView().findViewById<LinearLayout>(R.id.lnrTypesOfWickets).visibility = View.VISIBLE
                    setSpinnerItems(requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerTypesOfWicketsBattingHand),
                        battingHandOptions, 0)
                }
                requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfWickets).visibility = View.VISIBLE
                // lastInningCount is 0 here, unlike the other cards, which pass their statement
                // count.
                setupStatementRecycler(
                    typesOfWicketsModel?.statements,
                    requireView().findViewById(R.id.rvTypesOfWicketsStatement),
                    requireView().findViewById(R.id.rawTypesOfWicketsDivider), 0
                )

                if (isUserPro) {
                    requireView().findViewById<PieChart>(R.id.chartTypesOfWickets).animateXY(2000, 2000)
                }
                logCardLoad(requireView().findViewById<TextView>(R.id.tvTypesOfWickets))

                requireView().findViewById<LinearLayout>(R.id.layTypesOfWicketsData).postDelayed({
                    if (!isAdded) return@postDelayed
                    applyLockOverlay(
                        requireView().findViewById(R.id.layTypesOfWicketsData),
                        requireView().findViewById(R.id.viewTypesOfWicketsLock),
                        typesOfWicketsModel?.graphConfig
                    )
                }, 600)
            }
        })
    }

    fun loadWagonWheelData(ballType: String?,matchInning:String?,overs:String?) {

        // prevent double tap / fast repeated calls
        if (SystemClock.elapsedRealtime() - lastScrollTime < 1500) {
            return
        }
        // The time is taken after the check, so a burst of spinner or scroll events makes only one
        // wagon wheel request.
        lastScrollTime = SystemClock.elapsedRealtime()
        ApiCallManager.enqueue("getBowlingWagonWheelData", NorviRex.apiClient.getBowlingWagonWheelData(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            playerId!!,filterMatchType, filterParamB, ballType, matchInning, overs, dateFilter,filterInnings,filterBattingHand,filterBowlingStyle,pitchTypeIds), object : CallbackAdapter() {
            override fun onApiResponse(
                err: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                if(!isAdded)
                    return
                // On error the wheel, legend, note, statements and divider are all emptied, and
                // the share icon is hidden.
                if (err != null) {
                    Logger.d("getBowlingWagonWheelData err " + err)
                    requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
                    requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
                    requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
                    requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
                    requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.INVISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvWagonWheelStatement).visibility = View.GONE
                    requireView().findViewById<View>(R.id.rawWagonWheelDivider).visibility = View.GONE
                    return
                }
                gson = Gson()
                val data = baseResponse?.jsonObject
                Logger.d("getBowlingWagonWheelData $data")
                wagonWheelModel = gson.fromJson(data.toString(), BowlingInsightsModel::class.java)
                requireView().findViewById<TextView>(R.id.tvWagonWheel).text = wagonWheelModel?.graphConfig?.name
                requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = if (wagonWheelModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel).visibility = if (wagonWheelModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE

                // The section is revealed before bindWagonWheel, so it shows whichever state
                // bindWagonWheel picks.
                requireView().findViewById<View>(R.id.rawWagonWheel).visibility = View.VISIBLE
                bindWagonWheel()

                setupStatementRecycler(
                    wagonWheelModel?.statements,
                    requireView().findViewById(R.id.rvWagonWheelStatement),
                    requireView().findViewById(R.id.rawWagonWheelDivider),
                    wagonWheelModel?.statements?.size ?: 0
                )

                // Pro users get the load logged; others get the lock overlay applied again after
                // bindWagonWheel's own call.
                if (isUserPro) {
                    logCardLoad(requireView().findViewById<TextView>(R.id.tvWagonWheel))
                }else{
                    applyLockOverlay(
                        requireView().findViewById(R.id.layWagonWheelData),
                        requireView().findViewById(R.id.viewWagonWheelLock),
                        wagonWheelModel?.graphConfig
                    )
                }
            }
        } )
    }

    /**
     * Sent as the second filter by loadWicketsInInnings only.
     */
    var secondFilterParam: String? = null

    /**
     * Loads the wickets-in-innings card. On error the card is hidden. On success the title and
     * help icons follow the config, and all-innings data fills the axes, spinner, statements and a
     * delayed lock overlay; the chart comes from the spinner's listener.
     */
    fun loadWicketsInInnings() {
        ApiCallManager.enqueue(
            "getBowlingWicketsInningsData",
            NorviRex.apiClient.getBowlingWicketsInningsData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                filterMatchType,
                secondFilterParam,
                ballType,
                matchInning,
                overs,
                dateFilter,
                filterInnings,
                filterBattingHand,
                filterBowlingStyle,
                pitchTypeIds
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (error != null) {
                        Logger.d("getBowlingWicketsInningsData err $error")
                        requireView().findViewById<CardView>(R.id.cardWicketsInInnings).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()
                    val data: JSONObject? = response?.jsonObject
                    Logger.d("getBowlingWicketsInningsData $data")
                    wicketsInInningsModel = gson.fromJson(
                        data.toString(),
                        BowlingInsightsModel::class.java
                    )

                    requireView().findViewById<TextView>(R.id.tvWicketsInInnings).text =
                        wicketsInInningsModel?.graphConfig?.name

                    val helpVideo = wicketsInInningsModel?.graphConfig?.helpVideo
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoWicketsInInnings).visibility =
                        if (helpVideo.isNullOrBlank()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                    val helpText = wicketsInInningsModel?.graphConfig?.helpText
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoWicketsInInnings).visibility =
                        if (helpText.isNullOrBlank()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }



                    val wicketsInInnings = wicketsInInningsModel?.wicketsInInningsGraphData?.all

                    // No all-innings data clears the chart and hides the share icon and both axis
                    // labels.
                    if (wicketsInInnings.isNullOrEmpty()) {
                        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).clear()
                        requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInInnings).visibility =
                            View.INVISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInInningsXAxis).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tvWicketsInInningsYAxis).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.lnrWicketsInInnings).visibility =
                            View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInInningsXAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvWicketsInInningsYAxis).visibility =
                            View.VISIBLE

                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInInningsXAxis).text =
                            wicketsInInningsModel?.graphConfig?.xAxisText
                        requireView().findViewById<TextView>(R.id.tvWicketsInInningsYAxis).text =
                            wicketsInInningsModel?.graphConfig?.yAxisText

                        setSpinnerItems(
                            requireView().findViewById(R.id.spinnerWicketsInInnings),
                            filterOptions,
                            0
                        )
                        requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInInnings).visibility =
                            View.VISIBLE

                        setupStatementRecycler(
                            wicketsInInningsModel?.statements,
                            requireView().findViewById<RecyclerView>(R.id.rvWicketsInInningsStatement),
                            requireView().findViewById(R.id.rawWicketsInInningsDivider),
                            wicketsInInningsModel?.statements?.size ?: 0
                        )

                        if (isUserPro) {
                            requireView().findViewById<BarChart>(R.id.chartWicketsInInnings)
                                .animateXY(2000, 2000)
                        }

                        logCardLoad(requireView().findViewById<TextView>(R.id.tvWicketsInInnings))

                        requireView().findViewById<LinearLayout>(R.id.layWicketsInInningsData)
                            .postDelayed({
                                if (isAdded) {
                                    applyLockOverlay(
                                        requireView().findViewById<LinearLayout>(R.id.layWicketsInInningsData),
                                        requireView().findViewById(R.id.viewWicketsInInningsLock),
                                        wicketsInInningsModel?.graphConfig
                                    )
                                }
                            }, 600)
                    }
                }
            }
        )
    }

    /**
     * The paint is centre-aligned, so the x passed to drawText is the middle of the text. The font
     * is loaded from assets on every call.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val normalTypeface = Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = normalTypeface
        paint.textSize = fontSize
        return paint
    }

    /**
     * Labels for the run types used by the wagon wheel: 0 dots, 1 singles, 2 twos, 4 fours, 6
     * sixes and 7 outs. Any other value gives an empty string.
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

    // Stacks the logo, the player name, the shared view and the website link into one image
    fun getShareBitmap(): Bitmap? {
        try {
            // A bitmap the size of the share view, onto which the view draws itself as it
            // currently appears.
            val icon: Bitmap = Bitmap.createBitmap(
                shareView.width,
                shareView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(icon)
            val cricHroesLogo: Bitmap =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(canvas)

            // An 80 px tall strip with the website text centred at baseline 30, in 40 px white
            // text.
            val shareTextView: Bitmap =
                Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val shareCanvas = Canvas(shareTextView)
            shareCanvas.drawText(
                getString(R.string.website_link),
                (shareCanvas.width / 2).toFloat(),
                30f,
                getPaint(
                    R.color.white,
                    40f,
                    getString(R.string.font_sourcesans_pro_regular)
                )
            )

            val playerPaddingTop = 20
            // A 120 px dark band with the player's name centred at baseline 70, in the same text
            // size as the current form title.
            val playerName: Bitmap =
                Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val playerCanvas = Canvas(playerName)
            playerCanvas.let { canvas ->
                canvas.drawColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.dark_gray
                    )
                )
                val textSize = requireView().findViewById<TextView>(R.id.tvCurrentForm).textSize
                canvas.drawText(
                    (activity as PlayerInsighsActivity).playerInsights.name,
                    (shareCanvas.width / 2).toFloat(),
                    (50 + playerPaddingTop).toFloat(),
                    getPaint(
                        R.color.white,
                        textSize,
                        getString(R.string.font_sourcesans_pro_semibold)
                    )
                )

            }

            // Heights stack as view, link strip, logo and name band. Example: a 100 px logo and a
            // 600 px view give 600 + 80 + 100 + 120 = 900 px. The logo is centred horizontally, 10
            // px from the top.
            val combined: Bitmap = Bitmap.createBitmap(
                icon.width,
                icon.height + shareTextView.height + cricHroesLogo.height + playerName.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas1 = Canvas(combined)
            canvas1.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
            canvas1.drawBitmap(
                cricHroesLogo,
                (icon.width / 2 - cricHroesLogo.width / 2).toFloat(),
                10f,
                null
            )
            canvas1.drawBitmap(playerName, 0f, (cricHroesLogo.height + 25).toFloat(), null)
            canvas1.drawBitmap(
                icon,
                0f,
                ((playerName.height + cricHroesLogo.height) + 10).toFloat(),
                null
            )
            canvas1.drawBitmap(
                shareTextView,
                0f,
                (playerName.height + cricHroesLogo.height + icon.height + 25).toFloat(),
                null
            )
            return combined
        } catch (e: Exception) {
            e.printStackTrace()
            setShareInfoIconsVisible(true)
            return null
        }
    }

    /**
     * Sent as the second filter by the performance and year-by-year loads.
     */
    private var secondFilter: String? = null

    private var matchesPlayedTopModel: BowlingInsightsModel? = null

    /**
     * Column headers of the performance table, replaced on each load.
     */
    var performanceByMatchInndingDataHeaders: ArrayList<String>? = null

    /**
     * Rows of the performance table. The first row maps each header to itself and serves as the
     * header row.
     */
    val performanceByMatchInndingData: ArrayList<HashMap<String, String>>? = ArrayList()

    var battingYearByYearStatsAdapterKt: BattingYearByYearStatsAdapterKt? = null

    private var wicketsPerInningsModel: BowlingInsightsModel? = null

    /**
     * The config is parsed on its own from graph_config into graphConfig, which the performance
     * card's info, video and share handlers read. The table is a header row followed by one row
     * per stat_data object, with every value kept as a string.
     */
    fun fetchPerformanceByMatchInning(
        pitchTypeIds: String?,
        matchInning: String?,
        overs: String?,
    ) {
        ApiCallManager.enqueue("getPlayerPerformanceByMatchInningBowling",
            NorviRex.apiClient.getPlayerPerformanceByMatchInningBowling(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                filterMatchType, secondFilter, this.ballType, matchInning, overs, dateFilter, filterInnings, filterBattingHand, filterBowlingStyle, pitchTypeIds), object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, success: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        requireView().findViewById<HorizontalScrollView>(R.id.hsvPerformanceByMatchInning).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceByMatchInning).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning).visibility = View.GONE
                        requireView().findViewById<View>(R.id.emptyViewPerformanceByMatchInning).visibility = View.VISIBLE
                    } else {
                        gson = Gson()
                        val jsonObject = success?.jsonObject

                        Logger.d("getPlayerPerformanceByMatchInningBowling $jsonObject")
                        graphConfig = gson?.fromJson<GraphConfig>(
                            jsonObject?.optJSONObject("graph_config").toString(),
                            GraphConfig::class.java
                        )

                        requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning).text = graphConfig?.name

                        val graphData = jsonObject?.optJSONObject("graph_data")

                        val typeTokenPerformanceHeadersType = object : TypeToken<ArrayList<String>>() {}.type
                        // Both lists are cleared before parsing, so a reload never appends to the
                        // previous table.
                        performanceByMatchInndingDataHeaders?.clear()
                        performanceByMatchInndingData?.clear()
                        performanceByMatchInndingDataHeaders = gson?.fromJson<ArrayList<String>>(graphData?.optJSONArray("headers").toString(), typeTokenPerformanceHeadersType)

                        if (performanceByMatchInndingDataHeaders.isNullOrEmpty()) {
                            requireView().findViewById<HorizontalScrollView>(R.id.hsvPerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<View>(R.id.emptyViewPerformanceByMatchInning).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<HorizontalScrollView>(R.id.hsvPerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.emptyViewPerformanceByMatchInning).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceByMatchInning).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceByMatchInning).isNestedScrollingEnabled = false
                            // Example: headers ["Inning", "Wkts"] make the first row {"Inning":
                            // "Inning", "Wkts": "Wkts"}, followed by a row such as {"Inning":
                            // "1st", "Wkts": "3"} for each stat object.
                            run {
                                val header = HashMap<String, String>()
                                for (s in performanceByMatchInndingDataHeaders!!) {
                                    header[s] = s
                                }
                                val questions = graphData?.optJSONArray("stat_data")

                                if (questions != null && questions.length() > 0) {
                                    performanceByMatchInndingData?.add(header)
                                    for (i1 in 0 until questions.length()) {
                                        val questionData = questions.optJSONObject(i1)
                                        val it: Iterator<String> = questionData.keys()
                                        val map = HashMap<String, String>()
                                        while (it.hasNext()) {
                                            val key = it.next()
                                            val value = questionData.optString(key)
                                            map[key] = value
                                        }

                                        performanceByMatchInndingData?.add(map)
                                    }

                                    val animalSection = PerformanceByMatchInningAdapterTopKt(
                                        R.layout.raw_player_stats_data,
                                        performanceByMatchInndingDataHeaders,
                                        performanceByMatchInndingData
                                    )
                                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceByMatchInning).adapter = animalSection
                                } else {
                                    // Headers without any stat rows hide the whole card.
                                    requireView().findViewById<CardView>(R.id.cardPerformanceByMatchInning).visibility = View.GONE
                                }
                            }
                            logCardLoad(requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning))

                            // The swipe hint animation is loaded from a remote JSON file; a
                            // failure there is ignored so that the card still shows.
                            try {
                                Utils.setLottieAnimation(
                                    activity,
                                    requireView().findViewById<LottieAnimationView>(R.id.animationViewPerformanceByMatchInning),
                                    "https://media.cdn.example/android_resources/swipe_hand_right_to_left.json"
                                )
                            } catch (ex: Exception) {
                            }
                            requireView().findViewById<LottieAnimationView>(R.id.animationViewPerformanceByMatchInning).playAnimation()

                        }

                        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceByMatchInning).visibility =
                            if (graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                        // The lock overlay is applied in both the empty and the filled case, with
                        // no delay.
                        applyLockOverlay(
                            requireView().findViewById<LinearLayout>(R.id.lnrPerformanceByMatchInningData),
                            requireView().findViewById<View>(R.id.viewPerformanceByMatchInningLock),
                            graphConfig
                        )
                    }
                }
            })
    }

    /**
     * Loads year-by-year stats into both the table and the chart. An error or empty graphData
     * hides the card. Otherwise the table adapter, chart series, swipe hint, statements and a
     * delayed lock overlay are set.
     */
    fun fetchStatsYearByYear() {
        ApiCallManager.enqueue("getPlayerStatsYearByYearBowling",
            NorviRex.apiClient.getPlayerStatsYearByYearBowling(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                filterMatchType, secondFilter, this.ballType, matchInning, overs, dateFilter, filterInnings, filterBattingHand, filterBowlingStyle,pitchTypeIds), object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, success: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.GONE
                    } else {
                        gson = Gson()
                        val jsonObject = success?.jsonObject
                        Logger.d("getPlayerStatsYearByYearBowling $jsonObject")
                        yearByYearModel = gson.fromJson(jsonObject.toString(), YearByYearStatsModel::class.java)
                        requireView().findViewById<TextView>(R.id.tvStatsYearByYear).text = yearByYearModel?.graphConfig?.name

                        if (yearByYearModel?.graphData.isNullOrEmpty()) {
                            requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.GONE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).isNestedScrollingEnabled = false
                            battingYearByYearStatsAdapterKt = BattingYearByYearStatsAdapterKt(
                                R.layout.raw_bowling_year_by_year_stats,
                                yearByYearModel?.graphData,
                                BattingYearByYearStatsAdapterKt.BOWLING_INSIGHTS
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).adapter = battingYearByYearStatsAdapterKt
                            logCardLoad(requireView().findViewById<TextView>(R.id.tvStatsYearByYear))

                            if (jsonObject != null) {
                                // The chart is built from the raw JSON rather than the parsed
                                // model, so setStatsYearByYearDataToChart reads graph_data itself.
                                setStatsYearByYearDataToChart(jsonObject)
                            }

                            try {
                                Utils.setLottieAnimation(
                                    activity,
                                    requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear),
                                    "https://media.cdn.example/android_resources/swipe_hand_right_to_left.json"
                                )
                            } catch (ex: Exception) {
                            }
                            requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear).playAnimation()

                            setupStatementRecycler(
                                yearByYearModel?.statements,
                                requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYearStatement),
                                requireView().findViewById<View>(R.id.rawStatsYearByYearDivider),
                                yearByYearModel?.statements?.size ?: 0
                            )
                            // The year-by-year lock overlay waits 800 ms and checks isAdded again.
                            requireView().findViewById<LinearLayout>(R.id.layStatsYearByYearData).postDelayed({
                                if (isAdded) {
                                    applyLockOverlay(
                                        requireView().findViewById<LinearLayout>(R.id.layStatsYearByYearData),
                                        requireView().findViewById<View>(R.id.viewStatsYearByYearLock),
                                        yearByYearModel?.graphConfig
                                    )
                                }
                            }, 800)
                        }
                    }
                }
            })
    }

    /**
     * chart colors
     */
    fun getChartColors(): IntArray {
        // Six colours; a data set with more bars reuses them in order.
        return intArrayOf(
            ContextCompat.getColor(requireActivity(), R.color.white),
            ContextCompat.getColor(requireActivity(), R.color.color_13),
            ContextCompat.getColor(requireActivity(), R.color.color_3),
            ContextCompat.getColor(requireActivity(), R.color.insights_3),
            ContextCompat.getColor(requireActivity(), R.color.color_6),
            ContextCompat.getColor(requireActivity(), R.color.color_11)
        )
    }

    /**
     * Each legend has a label, the run type value passed to drawWagonWheel, a background colour
     * and a text colour. "7" stands for outs, matching getRunType.
     */
    fun getWagonWheelLegends(): List<WagonWheelLegendsModel>? {
        val legendsModelList: MutableList<WagonWheelLegendsModel> = ArrayList()
        legendsModelList.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        legendsModelList.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        legendsModelList.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        legendsModelList.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        legendsModelList.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        legendsModelList.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return legendsModelList
    }

    /**
     * Must run first in onViewCreated: it sets animateCharts, isUserPro and typeface, which the
     * chart setups read. Guest users and users whose isPro isn't 1 get no animations and locked
     * cards.
     */
    fun setupViews() {
        animateCharts = !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1
        // Pro cards are unlocked only for a signed-in user whose isPro equals 1.
        isUserPro = !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1
        requireView().findViewById<TextView>(R.id.tvPositionWiseWickets).isSelected = true
        requireView().findViewById<RecyclerView>(R.id.rvStates).layoutManager =
            GridLayoutManager(activity, 3)
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.dp_12)
        // GridSpacingItemDecoration gets 3 columns, dp_12 spacing and true for its third flag,
        // matching the three-column layout manager.
        requireView().findViewById<RecyclerView>(R.id.rvStates).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                spacingInPixels,
                true,
                0
            )
        )
        val linearLayoutManger = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).layoutManager = linearLayoutManger
        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Hidden until loadCurrentForm returns.
        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE

        val dividerItemDecoration =
            DividerItemDecoration(
                requireView().findViewById<RecyclerView>(R.id.rvLastMatches).context,
                linearLayoutManger.orientation
            )
        val divider = ContextCompat.getDrawable(requireActivity(), R.drawable.divider)
        dividerItemDecoration.setDrawable(divider!!)

        requireView().findViewById<RecyclerView>(R.id.rvStates).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).isNestedScrollingEnabled = false

        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))
    }

    /**
     * setup bar chart
     */
    fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)

        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)

        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)
        val leftAxis = chart.axisLeft
        styleLeftAxis(leftAxis)

        chart.axisRight.isEnabled = false
        chart.legend.isEnabled = false

        chart.setExtraBottomOffset(5f)
        chart.tag = 1
        if (animateCharts) {
            chart.visibility = View.INVISIBLE
        }

        setNoChartMassage(chart)
    }

    /**
     * setup bar chart for positions graph
     */
    fun setupBowlingCharts() {
        requireView().findViewById<BarChart>(R.id.chartOverCount).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.chartOverCount).description.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartOverCount).setDrawBorders(false)
        requireView().findViewById<BarChart>(R.id.chartOverCount).setTouchEnabled(true)
        requireView().findViewById<BarChart>(R.id.chartOverCount).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.chartOverCount).setScaleEnabled(false)

        val xAxis = requireView().findViewById<BarChart>(R.id.chartOverCount).xAxis
        styleXAxis(xAxis)
        val leftAxis = requireView().findViewById<BarChart>(R.id.chartOverCount).axisLeft
        styleLeftAxis(leftAxis)
        // one formatter shared by all three charts
        val positionFormatter = BowlingPositionAxisValueFormatter()
        xAxis.valueFormatter = positionFormatter
        requireView().findViewById<BarChart>(R.id.chartOverCount).axisRight.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartOverCount).legend.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartOverCount).setExtraBottomOffset(5f)
        requireView().findViewById<BarChart>(R.id.chartOverCount).tag = 1
        if (animateCharts) {
            requireView().findViewById<BarChart>(R.id.chartOverCount).visibility = View.INVISIBLE
        }

        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).description.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setDrawBorders(false)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setTouchEnabled(true)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setScaleEnabled(false)

        requireView().findViewById<BarChart>(R.id.chartTotalRuns).xAxis.apply {
            styleXAxis(this@apply)
            valueFormatter = positionFormatter
        }
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).axisLeft.apply {
            styleLeftAxis(this)
        }

        requireView().findViewById<BarChart>(R.id.chartTotalRuns).axisRight.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).legend.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setExtraBottomOffset(5f)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).tag = 1
        if (animateCharts) {
            requireView().findViewById<BarChart>(R.id.chartTotalRuns).visibility = View.INVISIBLE
        }

        requireView().findViewById<BarChart>(R.id.chartTotalWickets).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).description.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).setDrawBorders(false)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).setTouchEnabled(true)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).setScaleEnabled(false)
        val xAxisWicket = requireView().findViewById<BarChart>(R.id.chartTotalWickets).xAxis
        styleXAxis(xAxisWicket)
        xAxisWicket.valueFormatter = positionFormatter
        val leftAxisWicket = requireView().findViewById<BarChart>(R.id.chartTotalWickets).axisLeft
        styleLeftAxis(leftAxisWicket)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).axisRight.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).legend.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).setExtraBottomOffset(5f)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).tag = 1
        if (animateCharts) {
            requireView().findViewById<BarChart>(R.id.chartTotalWickets).visibility = View.INVISIBLE
        }

        setNoChartMassage(requireView().findViewById<BarChart>(R.id.chartOverCount))
        setNoChartMassage(requireView().findViewById<BarChart>(R.id.chartTotalRuns))
        setNoChartMassage(requireView().findViewById<BarChart>(R.id.chartTotalWickets))

        // Tapping a bar in one chart highlights the same x in the other two. callListener false
        // keeps the charts from calling each other's listeners in a loop.
        requireView().findViewById<BarChart>(R.id.chartTotalRuns)
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    requireView().findViewById<BarChart>(R.id.chartTotalWickets)
                        .highlightValue(h.x, h.dataSetIndex, false)
                    requireView().findViewById<BarChart>(R.id.chartOverCount)
                        .highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() = Unit
            })

        requireView().findViewById<BarChart>(R.id.chartOverCount)
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    requireView().findViewById<BarChart>(R.id.chartTotalRuns)
                        .highlightValue(h.x, h.dataSetIndex, false)
                    requireView().findViewById<BarChart>(R.id.chartTotalWickets)
                        .highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() = Unit
            })

        requireView().findViewById<BarChart>(R.id.chartTotalWickets)
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    requireView().findViewById<BarChart>(R.id.chartTotalRuns)
                        .highlightValue(h.x, h.dataSetIndex, false)
                    requireView().findViewById<BarChart>(R.id.chartOverCount)
                        .highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() = Unit
            })
    }

    /**
     * setup bar chart for wickets in innings graph
     */
    fun setupWicketsInningsChart() {
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).description.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).setDrawBorders(false)
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).setTouchEnabled(true)
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).setScaleEnabled(false)

        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).xAxis.apply {
            styleXAxis(this)
            valueFormatter = WicketsAxisValueFormatter()
            // this@BowlingInsightsFragment names the fragment's font, because inside apply a plain
            // typeface would be the axis's own property.
            typeface = this@BowlingInsightsFragment.typeface
        }
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).axisLeft.apply {
            styleLeftAxis(this)
        }

        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).axisRight.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).legend.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).setExtraBottomOffset(5f)
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).tag = 1
        if (animateCharts) {
            requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).visibility = View.INVISIBLE
        }
        setNoChartMassage(requireView().findViewById<BarChart>(R.id.chartWicketsInInnings))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // This id comes from the com.norvirex.andhra R class, not from the R class imported
            // at the top.
            com.norvirex.andhra.R.id.lnrUnlockPro -> {
                showProNudge()
            }
        }
    }

    /**
     * This method is called when inflating layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bowling_insights, container, false)
    }

    /**
     * Handles the result of the storage permission request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Reads the current permission state rather than grantResults. When granted, it goes
            // to saveChartsToStorage, which saves or shares according to faceOffSelected; when
            // denied, it restores the icons and shows an error.
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveChartsToStorage()
            } else {
                setShareInfoIconsVisible(true)
                activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * Cancels in-flight loads by the tag strings given to ApiCallManager.enqueue, so callbacks
     * don't fill views after the fragment stops; each callback also checks isAdded.
     */
    override fun onStop() {
        super.onStop()

        ApiCallManager.cancelCall("get_player_bowling_insights")

        ApiCallManager.cancelCall("getBallWiseBoundaryPercentage")
        ApiCallManager.cancelCall("getBallWiseOutPercentage")
        ApiCallManager.cancelCall("getPlayerStatsYearByYearBowling")
        ApiCallManager.cancelCall("getPerformanceAgainstBatsman")
        ApiCallManager.cancelCall("getPlayerPerformanceByMatchInningBowling")
        ApiCallManager.cancelCall("getBowlingCurrentForm")

        ApiCallManager.cancelCall("getBowlingPositionData")
        ApiCallManager.cancelCall("getBowlingTypesOfWicketsData")
        ApiCallManager.cancelCall("getBattingPositionWiseWicketsData")
        ApiCallManager.cancelCall("getBowlingWicketsInningsData")
        ApiCallManager.cancelCall("getBowlerTypesOfRunsGivenData")

        ApiCallManager.cancelCall("getBowlingWagonWheelData")
        ApiCallManager.cancelCall("getBowlingOverAllStats")
        ApiCallManager.cancelCall("getBowlingShotsInsightsData")
    }

    /**
     * Removes the scroll listener through the window's view tree observer and drops the reference
     * before the view goes away.
     */
    override fun onDestroyView() {
        scrollChangedListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it)
        }
        scrollChangedListener = null
        super.onDestroyView()
    }

    /**
     * Resets the help icon when the tooltip is hidden
     */
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        anchorImageView?.setImageResource(R.drawable.help_gray_18)
        anchorImageView = null
    }

    /**
     * Order matters: setupViews sets the font and pro flags that the chart setups read, and the
     * listeners come last, after every chart is configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupBowlingCharts()
        setupWicketsInningsChart()
        setupRunsTypeChart()
        stylePieChart(chartTypesOfWickets)
        stylePieChart(chartExtras)
        setupBarChart(chartPositionWiseWickets)
        setupBarChart(chartStatsYearByYearGraph)
        initListeners()
    }

    /**
     * Percent values are on and entry labels are off. The built-in legend is disabled because
     * setCustomLegend draws one into a TableLayout.
     */
    fun stylePieChart(chart: PieChart?) {
        chart!!.description.isEnabled = false

        chart.setDrawHoleEnabled(false)

        chart.rotationAngle = 0f

        // enable rotation of the chart by touch
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true

        chart.setUsePercentValues(true)
        val l: Legend = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textColor = requireContext().resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(false)
        l.isEnabled = false

        // entry label styling
        chart.setEntryLabelColor(requireContext().resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)

        // Tag 1 lets showWhenFullyVisible reveal and animate this pie once; it starts invisible
        // only when charts animate.
        chart.tag = 1
        if (animateCharts) {
            chart.visibility = View.INVISIBLE
        }
        setNoChartMassage(chart)
    }

    fun setupRunsTypeChart() {
        // Styles the types-of-runs chart with RunsTypeAxisValueFormatter for its x labels and
        // hides it until it is in view when charts animate.
        chartTypeOfRuns.setDrawGridBackground(false)
        chartTypeOfRuns.description.isEnabled = false
        chartTypeOfRuns.setDrawBorders(false)
        chartTypeOfRuns.setTouchEnabled(true)
        chartTypeOfRuns.setDragEnabled(true)
        chartTypeOfRuns.setScaleEnabled(false)

        val xAxis = chartTypeOfRuns.xAxis

        styleXAxis(xAxis)
        xAxis.typeface = typeface

        xAxis.valueFormatter = RunsTypeAxisValueFormatter()

        val leftAxis = chartTypeOfRuns.axisLeft
        styleLeftAxis(leftAxis)

        val rightAxis = chartTypeOfRuns.axisRight
        rightAxis.isEnabled = false
        chartTypeOfRuns.legend.isEnabled = false

        chartTypeOfRuns.setExtraBottomOffset(5f)

        chartTypeOfRuns.tag = 1
        if (animateCharts) {
            chartTypeOfRuns.visibility = View.INVISIBLE
        }
        setNoChartMassage(chartTypeOfRuns)
    }

    /**
     * The card name is the title text, so it follows whatever graphConfig name a load put there.
     * Analytics failures are only printed.
     */
    fun logCardAction(tv: TextView, action: String?) {
        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "player_insights_bowling_card_action",
                "cardname",
                tv.text.toString(),
                "actiontype",
                action
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs a card load with the title text and the player id as text; a null id is logged as
     * "null".
     */
    fun logCardLoad(tv: TextView) {
        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "player_insights_bowling_card_load",
                "cardname",
                tv.text.toString(),
                "playerid",
                playerId.toString()
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @OnClick(R.id.tvSaveFaceOff)
    fun saveFaceOff() {
        faceOffSelected = true
        shareOrSaveView()
    }

    fun setBarDataSet(
        entries: ArrayList<BarEntry>,
        valueXAxisdata: ArrayList<String>,
        color: Int,
        barChart: BarChart,
        ivArrow: SquaredImageView
    ) {
        if (entries.size > 0) {
            val set1: BarDataSet = BarDataSet(entries, "")
            set1.setDrawIcons(false)
            set1.setColors(color)

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            barChart.data = data
            barChart.setVisibleXRangeMaximum(6.5f)
            barChart.setVisibleXRangeMinimum(6.5f)
            barChart.xAxis.valueFormatter = CustomStringValueFormatter(valueXAxisdata)
            barChart.axisRight.valueFormatter = CustomStringValueFormatter(valueXAxisdata)
            barChart.invalidate()
            if (animateCharts) {
                barChart.animateXY(2000, 2000)
            }
        }
        ivArrow.visibility = if (entries.size > 8) View.VISIBLE else View.GONE

    }

    /**
     * Copies the pie legend's colours and labels into rows inflated from table_row_legend: child 0
     * gets the colour and child 1 the label, which is marked selected.
     */
    fun setCustomLegend(tableLayout: TableLayout?, pieChart: PieChart) {
        tableLayout!!.removeAllViews()
        val legend = pieChart.legend
        tableLayout.visibility = View.VISIBLE
        val colors: IntArray = legend.colors
        for (i in 0 until legend.colors.size - 1) {
            val tableRow =
                layoutInflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow
            tableLayout.addView(tableRow)
            val chartColor = tableRow.getChildAt(0) as LinearLayout
            val chartTextView = tableRow.getChildAt(1) as TextView

            chartColor.setBackgroundColor(colors[i])
            chartTextView.text = legend.labels[i]
            chartTextView.isSelected = true
        }
    }

    /**
     * Stores new filters and resets every card for a reload. groundId is kept in filterInnings and
     * opponentTeamId in filterBattingHand, which are the fields each request sends. Each card's
     * trigger view is tagged 1 and hidden, so the next scroll reloads a card once it is fully in
     * view. The current form reload runs 400 ms later through clearStatesList.
     */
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
        otherFilter: String?,
        pitchTypes: String?
    ) {
        this.playerId = playerId
        filterMatchType = teamId
        filterTournament = tournamentId
        this.ballType = ballType
        this.matchInning = matchInning
        this.overs = overs
        dateFilter = year
        animateCharts = isPro
        filterInnings = groundId
        filterBattingHand = opponentTeamId
        filterBowlingStyle = otherFilter
        pitchTypeIds = pitchTypes

        // Runs on a Handler of the calling thread's looper after 400 ms.
        Handler().postDelayed({ clearStatesList(this@BowlingInsightsFragment) }, 400)

        tvBowlingPosition.tag = 1
        layBowlingPositionData.visibility = View.INVISIBLE

        tvTypesOfWickets.tag = 1
        lnrTypesOfWickets.visibility = View.INVISIBLE
        // Cards that an earlier error hid are shown again so they can retry; the section inside
        // stays invisible until it scrolls into view.
        cardTypesOfWickets.visibility = View.VISIBLE


        tvShotAnalysis.tag = 1
        lnrPerformanceByMatchInning.tag = 1
        lnrPerformanceByMatchInning.visibility = View.INVISIBLE

        lnrPositionWiseWickets.tag = 1
        lnrPositionWiseWickets.visibility = View.INVISIBLE

        lnrWicketsInInnings.tag = 1
        lnrWicketsInInnings.visibility = View.INVISIBLE
        cardPerformanceByMatchInning.visibility = View.VISIBLE

        lnrTypeOfRuns.tag = 1
        lnrTypeOfRuns.visibility = View.INVISIBLE

        rawWagonWheel.tag = 1
        rawWagonWheel.visibility = View.INVISIBLE

        lnrExtras.tag = 1
        lnrExtras.visibility = View.INVISIBLE

        lnrStatsYearByYear.tag = 1
        lnrStatsYearByYear.visibility = View.INVISIBLE
        cardStatsYearByYear.visibility = View.VISIBLE

        lnrStats.tag = 1
        lnrStats.visibility = View.INVISIBLE
        cardStats.visibility = View.VISIBLE


        // When charts animate, they are also tagged 1 and hidden, so each one animates in on its
        // first full view.
        if (animateCharts) {
            chartOverCount.tag = 1
            chartTotalRuns.tag = 1
            chartTotalWickets.tag = 1
            chartOverCount.visibility = View.INVISIBLE
            chartTotalRuns.visibility = View.INVISIBLE
            chartTotalWickets.visibility = View.INVISIBLE

            chartTypesOfWickets.tag = 1
            chartTypesOfWickets.visibility = View.INVISIBLE

            chartPositionWiseWickets.tag = 1
            chartPositionWiseWickets.visibility = View.INVISIBLE

            chartWicketsInInnings.tag = 1
            chartWicketsInInnings.visibility = View.INVISIBLE

            chartTypeOfRuns.tag = 1
            chartTypeOfRuns.visibility = View.INVISIBLE

            chartExtras.tag = 1
            chartExtras.visibility = View.INVISIBLE
        }
        // The wagon wheel starts with all innings after every filter change.
        inningFilter = 0
    }

    /**
     * Styles the chart's info paint, which draws its no-data text: 16 dp, gray, in the fragment's
     * font.
     */
    fun setNoChartMassage(chart: Chart<*>) {
        val paint: Paint = chart.getPaint(Chart.PAINT_INFO)
        paint.textSize = dipToPixels(16f)
        paint.color = requireContext().resources.getColor(R.color.color_72797f)
        paint.typeface = typeface
    }

    @OnClick(R.id.tvShareFaceOff)
    fun shareFaceOff() {
        faceOffSelected = false
        shareOrSaveView()
    }

    /**
     * Shows an alert with a single OK button, which dismissOnPositive closes.
     */
    fun showInfo(title: String, msg: String) {
        val listener: DialogInterface.OnClickListener =
            DialogInterface.OnClickListener { dialog, which -> dismissOnPositive(dialog, which) }
        Utils.showAlert(activity, title, msg, "OK", "", listener, true)
    }

    /**
     * The anchor icon is recorded before the null check. A null message shows nothing. Tooltip 101
     * closes on any touch, consuming it, with the given auto-hide delay, and reports back to this
     * fragment to swap the icon.
     */
    fun showToolTip(view: View, msg: String?, autoHideDelay: Long) {
        if (view is SquaredImageView) {
            anchorImageView = view
        }
        if (msg == null) {
            return
        }
        Tooltip.make(
            requireActivity(),
            Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(
                    Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME,
                    autoHideDelay
                )
                .fitToScreen(true)
                .text(msg)
                .withOverlay(false)
                .withCallback(this@BowlingInsightsFragment)
                .withArrow(true)
                .typeface(typeface)
                .build()
        ).show()
    }

    /**
     * Returns at the first bar above 0, scanning from the end; an empty or all-zero list gives
     * false. Example: dots 40% with every other bar 0 gives true.
     */
    fun hasPositiveEntries(runsAll: ArrayList<BarEntry>?): Boolean {
        for (i in runsAll!!.indices.reversed()) {
            if (runsAll[i].y > 0)
                return true
        }
        return false
    }

    // Shows a view still tagged 1 once it lies fully inside its visible area, and clears the tag
    fun showWhenFullyVisible(viewFullVisible: View?): Boolean {
        viewFullVisible?.let {
            val scrollBounds = Rect()
            if (viewFullVisible.getLocalVisibleRect(scrollBounds) && viewFullVisible.tag != null) {
                val tagText = viewFullVisible.tag as Int
                // Fully visible means the visible part is at least as tall as the view. Example: a
                // 300 px card with only 250 px on screen doesn't count yet. Setting the tag to 0
                // makes later calls return false until setData tags it again.
                if (tagText == 1 && scrollBounds.height() >= viewFullVisible.height) {
                    viewFullVisible.tag = 0
                    viewFullVisible.visibility = View.VISIBLE
                    return true
                }
            }

        }
        return false
    }

    /**
     * Reloads only while the card's data is showing. Match type positions index matchInningFilters
     * directly. For overs, position 0 is "All overs" and sends null, and other positions are
     * shifted down by one. A negative position means nothing is selected, so the fragment-level
     * filter is used.
     */
    fun applySpinnerFilters() {
        if (layBowlingPositionData.visibility == View.VISIBLE)
            fetchBowlingPosition(
                if (spinnerBowlingPositionMatchType.selectedItemPosition < 0) matchInning else (activity as PlayerInsighsActivity).matchInningFilters[spinnerBowlingPositionMatchType.selectedItemPosition]?.id,
                if (spinnerBowlingPositionOvers.selectedItemPosition < 0) overs else if (spinnerBowlingPositionOvers.selectedItemPosition == 0) null else (activity as PlayerInsighsActivity).oversFilters[spinnerBowlingPositionOvers.selectedItemPosition - 1]?.id

            )
    }

    /**
     * Reads the three wagon wheel spinners and reloads only while the wheel section is showing.
     * Ball type and overs have an "All" item at position 0 that sends null, and their other
     * positions are shifted down by one. Example: ball type position 3 sends the id of
     * arrBallTypes[2]. Negative positions fall back to the fragment filters.
     */
    fun loadWagonWheel() {
        if (requireView().findViewById<View>(R.id.rawWagonWheel).visibility == View.VISIBLE) {
            val wagonBallType = if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType).selectedItemPosition < 0) {
                this.ballType
            } else if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType).selectedItemPosition != 0) {
                (activity as PlayerInsighsActivity).arrBallTypes[requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType).selectedItemPosition - 1]?.id
            } else {
                null
            }
            val matchInning =
                if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonMatchType).selectedItemPosition < 0) {
                    this.matchInning
                } else {
                    (activity as PlayerInsighsActivity).arrMatchTypes[requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonMatchType).selectedItemPosition]?.id
                }
            val wagonOver = if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers).selectedItemPosition < 0) {
                this.overs
            } else if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers).selectedItemPosition != 0) {
                (activity as PlayerInsighsActivity).arrOvers[requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers).selectedItemPosition - 1]?.id
            } else {
                null
            }
            loadWagonWheelData(wagonBallType, matchInning, wagonOver)
        }
    }

    /**
     * Reads the performance card's three spinners and reloads only while its section is showing.
     * Match type positions index arrMatchTypes directly. Overs and pitch type send null for their
     * "All" item at 0 and shift other positions down by one. Negative positions fall back to the
     * fragment filters.
     */
    fun loadPerformanceByMatchInning() {
        if (requireView().findViewById<LinearLayout>(R.id.lnrPerformanceByMatchInning).visibility == View.VISIBLE) {
            val matchInning =
                if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningMatchType).selectedItemPosition < 0) {
                    this.matchInning
                } else {
                    (activity as PlayerInsighsActivity).arrMatchTypes.get(requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningMatchType).selectedItemPosition)?.id
                }
            val overs = if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningOvers).selectedItemPosition < 0) {
                this.overs
            } else if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningOvers).selectedItemPosition != 0) {
                (activity as PlayerInsighsActivity).arrOvers.get(requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningOvers).selectedItemPosition - 1)?.id
            } else {
                null
            }
            val pitchType = if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningPitchType).selectedItemPosition < 0) {
                this.pitchTypeIds
            } else if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningPitchType).selectedItemPosition != 0) {
                (activity as PlayerInsighsActivity).arrPitchTypes.get(requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningPitchType).selectedItemPosition - 1)?.id
            } else {
                null
            }
            fetchPerformanceByMatchInning(pitchType, matchInning, overs)
        }
    }

    /**
     * Opens the pro plan screen tagged as a player insights nudge, with the skip-screen flag set.
     */
    fun showProNudge() {
        val intent = Intent(activity, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "PLAYER_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }

    /**
     * Maps a card slug to its card and a scroll duration in milliseconds; for example, "extras"
     * scrolls over 1.6 s. Unknown slugs do nothing.
     */
    fun animateCard(cardName: String?) {
        when (cardName) {
            "wagon-wheel" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardWagonWheel), 1500)
            }

            "bowling-position" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardBowlingPosition), 600)
            }

            "wickets-in-innings" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardWicketsInInnings), 1200)
            }

            "extras" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardExtras), 1600)
            }

            "types-of-runs" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardTypeOfRuns), 1300)
            }

            "types-of-wickets" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardTypesOfWickets), 800)
            }

            "stats" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardStats), 1800)
            }

            "stat-year-by-year" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardStatsYearByYear), 1700)
            }

            "current-form" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardCurrentForm), 500)
            }

            "position-wise-wickets" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardPositionWiseWickets), 1000)
            }

            "performance-by-match-innings" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardPerformanceByMatchInning), 1700)
            }
        }
    }

    /**
     * Set in setupViews. It gates the load animations and decides, for shot analysis and the wagon
     * wheel, whether a load is logged or the card is locked.
     */
    var isUserPro = false

    fun setBarDataSet(
        entries: ArrayList<BarEntry>,
        color: Int,
        barChart: BarChart,
        minXRange: Float = 10f
    ) {
        if (entries.size > 0) {
            val vl = BarDataSet(entries, "")
            vl.setDrawIcons(false)
            vl.setColors(color)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(vl)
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
     * Appends the player link to shareText. The path holds playerId and the player's name with
     * spaces turned into hyphens, followed by "#bowling"; for example, id 7 and name "Ab Cd" give
     * the segments 7 and Ab-Cd. Share handlers reset shareText from the config just before calling
     * this, so the link is added once per share.
     */
    fun updateDeepLink() {
        val name = (activity as PlayerInsighsActivity).playerInsights.name
        shareText =
            "${shareText.orEmpty()} ${
                getString(
                    R.string.deep_link_common,
                    "https://app.example/player-insight/" + playerId + "/" + name.replace(" ", "-")
                )
            }#bowling"
    }

    /**
     * Tints the anchored help icon green while its tooltip shows.
     */
    override fun onTooltipShown(tooltip: Tooltip.TooltipView?) {
        anchorImageView?.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onTooltipFailed(tooltip: Tooltip.TooltipView?) {
    }

    override fun onTooltipClose(tooltip: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {
    }

    /**
     * These filter callbacks do nothing here; the fragment gets its filters through setData.
     */
    override fun onApplyFilter(inningId: Int?, battingStyle: String?) {
    }

    override fun onApplyFilter(inningId: Int?, battingStyle: String?, bowlStyleSelected: String?, ballType: String?, matchInnings: SpannableString?) {
    }

    internal var overCountValues: ArrayList<BarEntry>? = null

    internal var isShareOrSave: Boolean? = false
}
