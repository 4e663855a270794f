/*
 * Drives the live insights screen for one cricket match, identified by the "match_id" extra. The
 * screen is a stack of cards: match header and target score, quick insights, batting and bowling
 * order pagers, fighting totals, an over-wise run comparison chart, and batsman and bowler
 * analysis pagers. onCreate binds the views and requests the match detail. A scroll listener then
 * requests each lazily loaded section once its layout is fully visible, using an Int view tag of 1
 * as the trigger, and the show and set methods render the lateinit models into views and tab
 * pagers whose fragments get data on first selection. While resumed, a local broadcast receiver
 * routes MQTT messages to handleSocketMessage and loadMatchData, and sharing draws a card or
 * analysis page into a branded bitmap after a storage permission check.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView

import com.norvirex.andhra.R
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.Utils
import com.norvirex.android.view.EditText
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.Gson
import org.json.JSONObject

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.model.FightingTotalTeamGround
import com.github.mikephil.charting.components.Legend
import com.norvirex.norvirex.model.Summary
import android.graphics.Paint
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.MatchGraphData
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import kotlinx.android.synthetic.main.activity_live_match_insights.*
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import com.github.mikephil.charting.components.XAxis
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.github.mikephil.charting.components.YAxis
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import android.app.Activity
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.scorecard.FloatingViewService
import com.norvirex.norvirex.scorecard.MatchScoreNotificationService
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.LineDataSet
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.android.util.GridSpacingItemDecoration
import java.math.BigDecimal
import java.math.RoundingMode
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Build
/**
 * Acts as the click listener for every card icon and team label wired in initViews, as the
 * InsightsFilter that receives the fighting-total filter choice in onApplyFilter, and as the
 * Tooltip.Callback that tracks the tooltip on screen and tints its help icon. Most model fields
 * are lateinit. Only onClick, the batting-order show methods and setTargetScoreData check
 * isInitialized before reading them, so every other reader assumes its model was already assigned.
 */
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, com.norvirex.norvirex.InsightsFilter, Tooltip.Callback {
    /**
     * Read from the "match_id" extra in onCreate, and 0 when the extra is absent. Every API
     * request, analytics event and the MQTT initialisation pass this id.
     */
    private var matchId: Int = 0

    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var bestBatsmanAdapterTeamA: TopThreeBatsmanAdapter
    lateinit var bestBatsmanAdapterTeamB: TopThreeBatsmanAdapter
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var attackingPlayerAdapterTeamA: AttackingPlayerAdapter
    lateinit var attackingPlayerAdapterTeamB: AttackingPlayerAdapter
    lateinit var wicketTaickingBowlers: TopThreeBatsman
    lateinit var wicketTaikingBowlersAdapterTeamA: AttackingPlayerAdapter
    lateinit var wicketTaikingBowlersAdapterTeamB: AttackingPlayerAdapter
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var bestBowlerAdapterTeamA: TopThreeBatsmanAdapter
    lateinit var bestBowlerAdapterTeamB: TopThreeBatsmanAdapter

    /**
     * Replaced on every loadMatchData call and read by the header, the target-score card, both
     * analysis tab builders and the analysis fetches. Scrolling can start those fetches, so this
     * must be assigned first; reading a lateinit before assignment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var liveMatchDetail: UpcomingMatchDetail
    /**
     * Suggested and actual batting orders share one card and one pager. isActualOrder decides
     * which of the two loadMatchData parses and which one initFragment passes to the page
     * fragments.
     */
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    /**
     * Supplies the bowling-order card title, team labels, tab titles, tooltip text and share text.
     * setBowlingOrderData and setupSuggestedBattingTabs expect it to be assigned.
     */
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    /**
     * Index of the over filter last picked for the fighting-total card, kept so showFilterDialog
     * can preselect it. The same index addresses both filterData and
     * fightingTotal.filterData.overs.
     */
    private var selectedPosition2: Int = 0

    /**
     * Each analysis model carries one data set per team in graphDataBestBatsman: teamA for page 0
     * and teamB for page 1 of its pager. The bowler pages read the same property name.
     */
    lateinit var batsmanAnalysis: TopThreeBatsman
    internal lateinit var bowlerAnalysis: TopThreeBatsman
    lateinit var manageableBowlerAdapterTeamB: TopThreeBatsmanAdapter
    lateinit var manageableBowlerAdapterTeamA: TopThreeBatsmanAdapter
    lateinit var manageableBowler: TopThreeBatsman
    /**
     * Starts true and is set from the current user in initViews. While it is true, showLockOverlay
     * returns at once, so no card gets a lock overlay.
     */
    private var isProUser: Boolean = true
    /**
     * Holds the target-score card's config once it is assigned. Until then every
     * setTargetScoreData call requests it again, and the target-score info icon does nothing.
     */
    lateinit var targetScoreConfig: GraphConfig

    /**
     * Over filter options for the fighting-total card, built once by setFightingTotalFilters and
     * handed to the filter dialog as parcelables. Stays null until a fighting total has been
     * shown.
     */
    private var filterData: ArrayList<FilterModel>? = null
    /**
     * Bowling sections for page 1 (team B) and page 0 (team A) of the bowling-order pager. They
     * are assigned through teamBSuggestedBowlerData and teamASuggestedBowlerData and read by
     * setupBowlingOrderPage.
     */
    private var suggestedBowlingSections2: ArrayList<SuggestedBowlingSection>? = null
    private var suggestedBowlingSections: ArrayList<SuggestedBowlingSection>? = null

    /**
     * fightingTotal feeds the fighting-total cards and the filter list. overWiseRunComparision is
     * parsed from insights messages only during innings 2 and 4 and feeds the comparison chart,
     * legend and statements.
     */
    lateinit var fightingTotal: FightingTotal
    lateinit var overWiseRunComparision: OverWiseRunComparision

    /**
     * Recreated with new fragments each time showBatsmanAnalysis or showBowlerAnalysis runs.
     */
    private lateinit var batsmanAnalysisAdapter: CommonPagerAdapter
    private lateinit var bowlerAnalysisAdapter: CommonPagerAdapter
    private var batsmanAnalysisFragment1: MatchBatsmanAnalysisFragmentKt? = null
    /**
     * Set to the visible batsman fragment only when a batsman analysis is shared, and cleared when
     * a bowler analysis is shared. buildInsightsBitmap reads the batsman views while it is
     * non-null and the bowler views otherwise.
     */
    private var batsmanAnalysisFragment2: MatchBatsmanAnalysisFragmentKt? = null
    private var batsmanAnalysisFragment3: MatchBatsmanAnalysisFragmentKt? = null
    /**
     * Cache of the bowler-analysis fragments that already received data. setupBowlerAnalysisPage
     * feeds a page only while its field is still null, so each reference is fed at most once.
     */
    private var bowlerAnalysisFragment1: MatchBowlerAnalysisFragmentKt? = null
    private var bowlerAnalysisFragment2: MatchBowlerAnalysisFragmentKt? = null
    private var bowlerAnalysisFragment3: MatchBowlerAnalysisFragmentKt? = null

    /**
     * Exposed read-write through the teamKeys property.
     */
    private var insightNames: ArrayList<String>? = null
    lateinit var fightingTotalAdapterKt: FightingTotalAdapterKt


    /**
     * Last "type" read from a match-event message, starting at -1. Once it becomes 3,
     * handleSocketMessage returns at once for every later message, so the match-over alert appears
     * a single time.
     */
    private var selectedPosition: Int = -1
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so MQTT data
     * reaches the screen only while it is resumed.
     */
    private lateinit var mMessageReceiver: MessageBroadcastReceiver

    private var facebookPageId: String? = null
    /**
     * The card that buildShareViewBitmap draws. Each card-share branch in onClick assigns it
     * before calling onCardShare.
     */
    lateinit var shareView: View
    /**
     * Cache of the two batting-order page fragments already fed by initFragment. Both are set back
     * to null whenever a batting order is shown, so the pages are fed again with the new data.
     */
    private var frgTeamASuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    private var frgTeamBSuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    /**
     * Page-0 fragment of the bowling-order pager, kept once setupBowlingOrderPage has fed it team
     * A's sections.
     */
    private var frgTeamASuggestedBowling: SuggestesBattingOrderFragmentKt? = null
    /**
     * Built once, the first time either batting order is shown. Its tab titles come from
     * suggestedBattingOrder.
     */
    lateinit var statesPagerAdapter: CommonPagerAdapter
    /**
     * Recreated on each loadMatchData call and used to map that message's JSON objects onto the
     * model classes.
     */
    lateinit var gson: Gson
    /**
     * Regular font loaded from assets in initViews. It is applied to chart axes, the legend, the
     * no-data text and tooltips.
     */
    private var typeface: Typeface? = null
    /**
     * Text and card name handed to the share sheet. Each share branch in onClick sets them before
     * the permission check.
     */
    private var shareText: String? = null
    private var insightsKey: String? = ""
    /**
     * Info icon that anchors the latest tooltip. onTooltipShown turns it green, and
     * onTooltipHidden turns it gray and clears it.
     */
    private var helpIconView: SquaredImageView? = null
    private var isDataLoaded: Boolean = false

    private val becomeProClickListener = View.OnClickListener { openBottomSheetForBecomePro() }

    /**
     * Feeds one bowler-analysis page: position 0 gets team A's data with team A's id, position 1
     * gets team B's. showBowlerAnalysis calls it with 0, and the tab listener calls it with the
     * selected index. The cache field is assigned before the attachment check, so the fragment
     * must already have an activity on the first call to receive data.
     */
    private fun setupBowlerAnalysisPage(position: Int) {
        System.out.println(" position $position")

        // The type check guards the casts below. Any other position or fragment type does nothing.
        val fragment = bowlerAnalysisAdapter.getFragment(position)
        if (position == 0 && fragment is MatchBowlerAnalysisFragmentKt) {
            if (bowlerAnalysisFragment1 == null) {
                bowlerAnalysisFragment1 =
                    bowlerAnalysisAdapter.getFragment(position) as MatchBowlerAnalysisFragmentKt?
                if (bowlerAnalysisFragment1 != null) {
                    if (bowlerAnalysisFragment1!!.activity != null) {
                        // Needs bowlerAnalysis and liveMatchDetail assigned, and throws on a null
                        // team data set or team id because of the non-null assertions.
                        bowlerAnalysisFragment1!!.setData(bowlerAnalysis.graphDataBestBatsman!!.teamA!!, matchId, liveMatchDetail!!.teamAScore!!.id!!)
                    }
                }
            }
        } else if (position == 1 && fragment is MatchBowlerAnalysisFragmentKt) {
            if (bowlerAnalysisFragment2 == null) {
                bowlerAnalysisFragment2 =
                    bowlerAnalysisAdapter.getFragment(position) as MatchBowlerAnalysisFragmentKt?
                if (bowlerAnalysisFragment2 != null) {
                    if (bowlerAnalysisFragment2!!.activity != null) {
                        bowlerAnalysisFragment2!!.setData(bowlerAnalysis.graphDataBestBatsman!!.teamB!!, matchId, liveMatchDetail!!.teamBScore!!.id!!)
                    }
                }
            }
        }
    }

    internal lateinit var statesPagerAdapterBowler: CommonPagerAdapter
    private var actualBattingOrderFragment: SuggestesBattingOrderFragmentKt? = null

    /**
     * Feeds one bowling-order page with its team's sections, called from setBowlingOrderData for
     * position 0 and from the tab listener. Page 1 is cached in actualBattingOrderFragment, not
     * frgTeamBSuggestedBowling. A null section list is passed to the fragment as it is.
     */
    private fun setupBowlingOrderPage(position: Int) {
        System.out.println(" position $position")
        val fragment = statesPagerAdapterBowler.getFragment(position)
        if (position == 0 && fragment is SuggestesBattingOrderFragmentKt) {
            if (frgTeamASuggestedBowling == null) {
                frgTeamASuggestedBowling =
                    statesPagerAdapterBowler.getFragment(position) as SuggestesBattingOrderFragmentKt?
                if (frgTeamASuggestedBowling != null) {
                    if (frgTeamASuggestedBowling!!.activity != null) {
                        frgTeamASuggestedBowling!!.setDataBowlingData(suggestedBowlingSections)
                    }
                }
            }
        } else if (position == 1 && fragment is SuggestesBattingOrderFragmentKt) {
            if (actualBattingOrderFragment == null) {
                actualBattingOrderFragment =
                    statesPagerAdapterBowler.getFragment(position) as SuggestesBattingOrderFragmentKt?
                if (actualBattingOrderFragment != null) {
                    if (actualBattingOrderFragment!!.activity != null) {
                        actualBattingOrderFragment!!.setDataBowlingData(suggestedBowlingSections2)
                    }
                }
            }
        }
    }


    /**
     * This method used to configure a line chart
     */
    private fun setupLineChart(lineChart: LineChart?) {
        lineChart!!.setDrawGridBackground(false)
        lineChart.description.isEnabled = false
        lineChart.setDrawBorders(false)
        lineChart.setTouchEnabled(true)
        lineChart.isDragEnabled = true
        lineChart.setScaleEnabled(false)
        lineChart.setPinchZoom(false)
        lineChart.setDoubleTapToZoomEnabled(false)
        val xAxis = lineChart.xAxis
        setupXAxis(xAxis)
        val leftAxis = lineChart.axisLeft
        configureLeftAxis(leftAxis)
        lineChart.axisRight.isEnabled = false
        val l = lineChart.legend
        l.isEnabled = false
        lineChart.setExtraBottomOffset(5f)

        styleLegend(l)
        // Gives the chart the Int tag 1 that isViewFullyVisible expects of any view passed to it.
        lineChart.tag = 1
        setNoChartMassage(lineChart)
    }


    /**
     * Returns true once when the view, tagged 1, is fully visible and resets its tag to 0
     */
    private fun isViewFullyVisible(view: View?): Boolean {
        // getLocalVisibleRect returns false when no part of the view is on screen; otherwise the
        // clipped rect's height is compared with the full height. Example: a 400 px section with
        // 250 px showing returns false and keeps tag 1, so the check repeats on the next scroll.
        val scrollBounds = Rect()
        if (view!!.getLocalVisibleRect(scrollBounds)) {
            // The cast requires an Int tag on every view passed here; initBattingAnalysisLayouts
            // and the show methods set one.
            if (view.tag as Int == 1 && (scrollBounds.height() >= view.height)) {
                view.tag = 0
                return true // Full view is visible
            } else {
                return false // Full view is not visible
            }
        } else {
            return false // View is hidden
        }
    }

    /**
     * This method is used to handle Socket Message
     */
    private fun handleSocketMessage(msg: String?) {
        // After type 3 has been seen, every later event message is ignored.
        if (selectedPosition == 3) {
            return
        }

        val jsonObject = JSONObject(msg)
        // Any type other than 3 is only stored. getInt throws JSONException when "type" is absent.
        selectedPosition = jsonObject.getInt("type")

        if (selectedPosition == 3) {
            val clickListener = View.OnClickListener { v ->
                if (v.id == R.id.btnAction) {
                    val intent = Intent(this, PastMatchInsightActivityKT::class.java)
                    // The past-match screen receives the same match id and "LiveToPast" as the
                    // entry source.
                    intent.putExtra("match_id", matchId)
                    intent.putExtra("pro_from_tag", "LiveToPast")
                    startActivity(intent)
                    finish()
                }
            }
            Utils.showAlertNew(
                this,
                getString(com.norvirex.norvirex.R.string.match_is_over_now),
                getString(com.norvirex.norvirex.R.string.match_is_over_msg),
                "",
                false,
                4,
                getString(com.norvirex.norvirex.R.string.btn_ok),
                "",
                clickListener,
                false
            )
        }
    }

    /**
     * Helpers that take the activity as a parameter. They use its private members such as
     * isViewFullyVisible, matchId and REQUEST_EXTERNAL_STORAGE, which a companion object of the
     * class is allowed to do.
     */
    companion object {

        /**
         * Loads each section whose layout has become fully visible
         */
        fun checkSectionsVisibility(activity: LiveMatchInsightsActivityKt) {
            val scrollBounds = Rect()
            activity.findViewById<NestedScrollView>(com.norvirex.norvirex.R.id.nestedScrollView)!!.getHitRect(scrollBounds)

            val battingview = activity.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layBattingOrder)
            // Runs on every scroll change, and each check consumes the tag, so a request starts
            // once per arming. setBattingOrderData, showActualBattingOrder, showBatsmanAnalysis
            // and showBowlerAnalysis set the tag back to 1, so those sections are requested again
            // the next time a scroll finds them fully visible. setBowlingOrderData sets 0, so the
            // bowling order loads only once.
            if (activity.isViewFullyVisible(battingview)) {
                activity.fetchSuggestedBattingOrder()
            }

            val bowlingview = activity.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layBowlingOrder)
            if (activity.isViewFullyVisible(bowlingview)) {
                activity.fetchSuggestedBowlingOrder()
            }

            val batsmanView = activity.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layBatsmanAnalysis)
            if (activity.isViewFullyVisible(batsmanView)) {
                // The analysis requests read team ids from liveMatchDetail, so they assume the
                // match detail arrived before this section came fully into view.
                activity.fetchBatsmanAnalysis()
            }

            val bowlerView = activity.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layBowlerAnalysis)
            if (activity.isViewFullyVisible(bowlerView)) {
                activity.fetchBowlerAnalysis()
            }
        }


        /**
         * Connects MQTT for this match when no connection exists; otherwise it reuses the
         * connection and only subscribes to insights. onResume schedules it 2 seconds after
         * resuming.
         */
        fun initMqttOrSubscribe(activity: LiveMatchInsightsActivityKt) {
            if (!NorviRex.getApp().isMqttConnected) {
                NorviRex.getApp().initialiseMqtt(NorviRex.MqttType.MATCH, activity.matchId, false, 1)
            } else {
                NorviRex.getApp().subscribeInsights(1)
            }
        }


        /**
         * Calculate the target score required runs per balls
         */
        fun onTargetScoreEditorAction(
            activity: LiveMatchInsightsActivityKt,
            inningsScore: String,
            matchOver: String,
            overPlayed: String,
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // Handles the keyboard Done action on the target field, and only computes in the first
            // innings. The target must be a number above the current score. The required rate
            // comes from the run difference and the balls still left, rounded to two decimals.
            // Example: score 120 and target 180 give 60 runs; if the helper yields 120 and 72
            // balls, 48 remain and Utils.getRunRate(60, 48f) is shown rounded. Returns true for
            // Done so the action is consumed, and false for any other action.
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Utils.hideSoftKeyboard(activity)
                // currentInning is read live from the activity. inningsScore, matchOver and
                // overPlayed are the values captured when setTargetScoreData attached this
                // listener.
                val currentInning = activity.liveMatchDetail.currentInning
                if (currentInning != null && currentInning == 1) {
                    if (!Utils.isEmptyString(inningsScore) && !Utils.isEmptyString(
                            (activity.findViewById<EditText>(com.norvirex.norvirex.R.id.edtTargetScore)).getText().toString()
                        )
                        && Integer.parseInt(inningsScore) < Integer.parseInt((activity.findViewById<EditText>(com.norvirex.norvirex.R.id.edtTargetScore)).getText().toString())
                    ) {

                        val remainingBalls = Utils.getOverToBalls(matchOver) - Utils.getOverToBalls(overPlayed)

                        // When no balls remain (0 or fewer), the rate is cleared and the no-balls
                        // error bar is shown instead of computing a rate.
                        if (remainingBalls > 0) {
                            val runRate = Utils.getRunRate(
                                Integer.parseInt(
                                    activity.findViewById<EditText>(com.norvirex.norvirex.R.id.edtTargetScore).text.toString()
                                ) - Integer.parseInt(inningsScore), remainingBalls.toFloat()
                            )
                            // roundToTwoDecimals is a member extension of the activity, so it is
                            // only reachable inside with(activity).
                            activity.findViewById<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvTargetScoreRRR).text =
                                with(activity) { runRate.roundToTwoDecimals() }.toString()
                        } else {
                            activity.findViewById<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvTargetScoreRRR).text = ""
                            showBottomErrorBar(activity, activity.getString(com.norvirex.norvirex.R.string.error_no_balls_left) + "-- 1")
                        }
                    } else {
                        activity.findViewById<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvTargetScoreRRR).text = ""
                        showBottomErrorBar(activity, activity.getString(com.norvirex.norvirex.R.string.error_target_must_grater))
                    }
                }
                // Done is reported as handled in every inning, even when nothing was computed.
                handled = true
            }

            return handled
        }

        /**
         * Handles the storage permission dialog buttons
         */
        fun onPermissionDialogClick(activity: LiveMatchInsightsActivityKt, view: View) {
            // Button handler of the storage-permission dialog for analysis shares. The action
            // button asks the system for the permission, and the result arrives in
            // onRequestPermissionsResult; cancel restores the card icons.
            when (view.id) {
                R.id.btnAction -> {
                    activity.requestPermissions(
                        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        activity.REQUEST_EXTERNAL_STORAGE
                    )
                }
                R.id.btnCancel -> activity.setBattingOrderIconsVisibility(true)
            }
        }

        fun onPermissionDialogClickAlt(activity: LiveMatchInsightsActivityKt, view: View) {
            // Same handling for the card-share dialog. onRequestPermissionsResult tells the two
            // cases apart by isAnalysisShare, not by which handler ran.
            when (view.id) {
                R.id.btnAction -> {
                    activity.requestPermissions(
                        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        activity.REQUEST_EXTERNAL_STORAGE
                    )
                }
                R.id.btnCancel -> activity.setBattingOrderIconsVisibility(true)
            }
        }
    }

    /**
     * Toggled by the swap icon. True shows the actual batting order with the swap icon tinted
     * green; false shows the suggested order tinted gray.
     */
    var isActualOrder = false

    lateinit var batsmanAdapter: CommonPagerAdapter

    lateinit var bowlerAdapter: CommonPagerAdapter

    var frgBatsmanAnalysis: MatchBatsmanAnalysisFragmentKt? = null

    var frgBowlerAnalysis: MatchBowlerAnalysisFragmentKt? = null

    /**
     * Handles an insights MQTT message. The "match_score" object refreshes the header and the
     * target card. One of the two batting orders is parsed and shown, depending on isActualOrder.
     * The over comparison is then refreshed or hidden according to the innings.
     */
    fun loadMatchData(msg: String) {
        gson = Gson()
        val jMatchData = JSONObject(msg)
        val jMatchScore = jMatchData.optJSONObject("match_score")
        val jSuggestedBattingOrder = jMatchData.optJSONObject("suggested_batting_order")
        val jActualBattingOrder = jMatchData.optJSONObject("actual_batting_order")
        val jOverWiseRunComparision = jMatchData.optJSONObject("over_wiser_run_comparison")

        // The header is bound before the batting order and the innings check because both read the
        // newly assigned liveMatchDetail.
        liveMatchDetail = gson.fromJson(jMatchScore.toString(), UpcomingMatchDetail::class.java)
        bindMatchHeader()

        if (!isActualOrder) {
            suggestedBattingOrder =
                gson.fromJson(jSuggestedBattingOrder.toString(), SuggestedBattingOrder::class.java)
            setBattingOrderData()
        } else {
            actualSuggestedBattingOrder =
                gson.fromJson(jActualBattingOrder.toString(), SuggestedBattingOrder::class.java)
            showActualBattingOrder()
        }

        // The over comparison card is only shown during the second and fourth innings
        if (liveMatchDetail.currentInning != 2 && liveMatchDetail.currentInning != 4) {
            findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
        } else {
            findViewById<CardView>(R.id.cardOverComparision).visibility = View.VISIBLE
            // The chart, legend and statements are rebuilt from this message each time, so the
            // card follows the live data.
            overWiseRunComparision = gson.fromJson(
                jOverWiseRunComparision.toString(), OverWiseRunComparision::class.java
            )
            showOverComparision()
        }
    }

    /**
     * Type "0" is the fighting-total filter, the only type onApplyFilter acts on. filterData is
     * cast to a non-null list, so setFightingTotalFilters must have run first, which
     * showFightingTotal does.
     */
    fun showFilterDialog(type: String, selectedPos: Int) {
        // Hides any open tooltip so it does not stay above the dialog.
        dismissTooltip()

        val frg: FilterDialogFragmentKt = FilterDialogFragmentKt.newInstance()
        frg.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putString("dialog_title", getString(R.string.select_over_type))
        args.putString("filterType", type)
        args.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        args.putInt("selectedFilter", selectedPos)
        frg.arguments = args
        frg.isCancelable = true
        frg.show(supportFragmentManager, "fragment_alert")
    }

    fun showActualBattingOrder() {
        // Renders the actual batting order into the shared batting-order card. The green tint on
        // the swap icon marks this mode.
        findViewById<SquaredImageView>(R.id.ivSwapBattingOrder).setColorFilter(
            ContextCompat.getColor(
                this, R.color.green_color
            ), PorterDuff.Mode.SRC_IN
        )

        findViewById<LinearLayout>(R.id.layBattingOrder).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBattingOrder).tag = 1
        findViewById<TextView>(R.id.tvBattingOrder).text = actualSuggestedBattingOrder.graphConfig!!.name
        findViewById<TextView>(R.id.txtFielder1).text = actualSuggestedBattingOrder.matchInfo!!.teamAName
        findViewById<TextView>(R.id.txtFielder2).text = actualSuggestedBattingOrder.matchInfo!!.teamBName

        // setupStatesTabs reads its tab titles from suggestedBattingOrder, so the suggested order
        // must be assigned before the actual order is shown for the first time.
        if (!this::statesPagerAdapter.isInitialized) {
            setupStatesTabs()
        }
        // Clearing both caches makes initFragment feed the visible page now and the other page
        // when its tab is selected. The order passed is the one chosen by isActualOrder.
        frgTeamASuggestedBatting = null
        frgTeamBSuggestedBatting = null
        initFragment(findViewById<WrapContentViewPager>(R.id.viewPager).currentItem)
    }

    fun showBatsmanAnalysis() {
        // Each call builds a new adapter with new fragments, then feeds page 0 right away. Page 1
        // is fed when its tab is selected.
        findViewById<LinearLayout>(R.id.layBatsmanAnalysis).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBatsmanAnalysis).tag = 1
        findViewById<TextView>(R.id.tvBatsmanAnalysisTitle).text = batsmanAnalysis.graphConfig!!.name

        setupBatsmanAnalysisTabs()
        setupBatsmanAnalysisPage(0)
    }

    fun showBowlerAnalysis() {
        // Bowler counterpart of showBatsmanAnalysis, with the same order: rebuild the pager, then
        // feed page 0.
        findViewById<LinearLayout>(R.id.layBowlerAnalysis).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBowlerAnalysis).tag = 1
        findViewById<TextView>(R.id.tvBowlerAnalysisTitle).text = bowlerAnalysis.graphConfig!!.name

        setupBowlerAnalysisTabs()
        setupBowlerAnalysisPage(0)
    }

    fun showFightingTotal() {
        // Tag 0 keeps this section out of the scroll-driven loading. Three cards are shown in
        // order: ground, team A, team B.
        findViewById<LinearLayout>(R.id.layFightingTotal).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layFightingTotal).tag = 0
        findViewById<TextView>(R.id.tvFightingTotal).text = fightingTotal.graphConfig!!.name

        val fightingTotalTeamGround = ArrayList<FightingTotalTeamGround>()
        // apply sets the title on the model objects themselves, so the titles remain on
        // fightingTotal.graphData after this call.
        fightingTotalTeamGround.add(
            fightingTotal.graphData!!.ground!!.apply {
                this.title = getString(R.string.ground_title)

            }
        )

        fightingTotalTeamGround.add(
            fightingTotal.graphData!!.teamA!!.apply {
                this.title = fightingTotal.matchInfo!!.teamAName
            }
        )

        fightingTotalTeamGround.add(
            fightingTotal.graphData!!.teamB!!.apply {
                this.title = fightingTotal.matchInfo!!.teamBName
            }
        )

        fightingTotalAdapterKt = FightingTotalAdapterKt(
            R.layout.raw_fighting_total_card,
            fightingTotalTeamGround,
            this
        )
        findViewById<RecyclerView>(R.id.recycleFightingTotal).adapter = fightingTotalAdapterKt
        // Filters are built after the adapter and only once; later fighting-total replies keep the
        // first list.
        setFightingTotalFilters()
    }

    fun logCardAction(cardName: String?, action: String) {
        // Logs an action on a card. Any exception from logging is caught and printed, so the click
        // that triggered it still completes. The parameter key "carName" is written the same way
        // in logCardView.
        try {
            FirebaseHelper.getInstance(this)
                .logEvent(
                    "live_match_insights_action",
                    "carName", cardName,
                    "matchId", matchId.toString(),
                    "actionType", action
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logCardView(cardName: String?) {
        // View-event counterpart of logCardAction, with the same keys and error handling.
        try {
            FirebaseHelper.getInstance(this)
                .logEvent(
                    "live_match_insights",
                    "carName", cardName,
                    "matchId", matchId.toString()
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupComparisonLegend(
        tvPlayerAName: TextView?, tvPlayerBName: TextView?,
        ivLegendPlayerA: SquaredImageView?, ivLegendPlayerB: SquaredImageView?,
        graphConfig: GraphConfig
    ) {
        // Team names always come from overWiseRunComparision, which must be assigned. Colours come
        // from graphConfig.color at index 0 and 1, and a null list gives the literal fallback
        // colour.
        tvPlayerAName!!.text = overWiseRunComparision.matchInfo!!.teamAName
        tvPlayerBName!!.text = overWiseRunComparision.matchInfo!!.teamBName

        ivLegendPlayerA!!.setBackgroundColor(Color.parseColor(graphConfig.color?.get(0) ?: "#AD2112"))
        ivLegendPlayerB!!.setBackgroundColor(Color.parseColor(graphConfig.color?.get(1) ?: "#AD2112"))
    }

    fun styleLegend(legend: Legend) {
        // Styling for a chart legend. setupLineChart disables the legend, so these settings take
        // effect only if it is enabled again.
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = resources.getColor(R.color.color_72797f)
        legend.formSize = 9f
        legend.typeface = typeface
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    fun setupQuickInsights() {
        // The list comes from the "extra_quick_insights" intent extra. When it is absent or empty,
        // the whole quick-insights card is hidden. Nested scrolling is turned off so the outer
        // NestedScrollView handles scrolling.
        var quickInsightsStatement: ArrayList<String>? = ArrayList()
        if (intent.hasExtra("extra_quick_insights")) {
            quickInsightsStatement =
                intent.extras?.get("extra_quick_insights") as ArrayList<String>?
        }
        if (!quickInsightsStatement.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            val quickInsightsAdapter = QuickInsightsStatementAdapterKt(
                R.layout.raw_match_quick_insights,
                quickInsightsStatement
            )
            findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).adapter = quickInsightsAdapter
        } else {
            findViewById<CardView>(R.id.cardQuickInsights).visibility = View.GONE
        }
    }

    fun showLockOverlay(
        overlayView: View,
        bgView: View,
        graphConfig: GraphConfig?
    ) {
        // Lays a blurred lock overlay over a card for non-pro users when its config is locked. Pro
        // users and configs with isLocked 0 return at once, and a null config is treated as
        // locked. The message and button are hidden when their server text is empty, and their
        // text is parsed as HTML.
        if (isProUser) return
        if (graphConfig?.isLocked == 0) return

        overlayView.findViewById<TextView>(R.id.tvLockMessage).visibility =
            if (graphConfig?.lockText.isNullOrEmpty()) View.GONE else View.VISIBLE
        overlayView.findViewById<Button>(R.id.tvLockAction).visibility =
            if (graphConfig?.lockButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE

        overlayView.findViewById<TextView>(R.id.tvLockMessage).text =
            Html.fromHtml(graphConfig?.lockText.orEmpty())
        overlayView.findViewById<Button>(R.id.tvLockAction).text =
            Html.fromHtml(graphConfig?.lockButtonText.orEmpty())

        // The overlay background is a BlurDrawable built from the card view beneath, with 30 as
        // its second argument; the overlay is then animated in.
        overlayView.background = BlurDrawable(
            bgView,
            30
        )
        Utils.animateVisible(overlayView)
    }

    fun bindMatchHeader() {

        // Rebuilds the header from liveMatchDetail and collects the values for the target card.
        // One-innings matches check only each side's first innings. Multi-innings matches scan
        // every innings and gather no target values, so setTargetScoreData receives empty strings
        // except for the overs. An empty tournament name shows the individual-match label.
        findViewById<TextView>(R.id.tvTournamentName).text =
            if (Utils.isEmptyString(liveMatchDetail.tournamentName))
                getString(R.string.individual) else liveMatchDetail.tournamentName

        // City, start date and overs are appended in that order. Each segment is passed to
        // Utils.getSpanTextSingle with the " | " separator and a gray colour.
        findViewById<TextView>(R.id.tvCityDateOver).text = Utils.getSpanTextSingle(
            this@LiveMatchInsightsActivityKt, liveMatchDetail.cityName + "  |  ",
            " | ", ContextCompat.getColor(
                this@LiveMatchInsightsActivityKt,
                R.color.gray_text
            ), 1F
        )


        // The start date is reformatted from yyyy-MM-dd'T'HH:mm:ss to MMM dd, yyyy.
        findViewById<TextView>(R.id.tvCityDateOver).append(
            Utils.getSpanTextSingle(
                this@LiveMatchInsightsActivityKt,
                Utils.changeDateformate(
                    liveMatchDetail.startDatetime,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "MMM dd, yyyy"
                ) + "  |  ",
                " | ",
                ContextCompat.getColor(
                    this@LiveMatchInsightsActivityKt,
                    R.color.gray_text
                ),
                1F
            )
        )

        var overStr = ""
        // A positive overs value shows, for example, "20 Ov.", while zero or less shows the
        // two-innings label. A null value throws on the assertion.
        if (liveMatchDetail.overs!! > 0) {
            findViewById<TextView>(R.id.tvCityDateOver).append(
                liveMatchDetail.overs.toString() + " Ov."
            )
        } else {
            findViewById<TextView>(R.id.tvCityDateOver).append(getString(R.string.two_inning))
        }

        // overStr is the default for revisedOvers, and is empty when the match has no overs limit.
        overStr =
            if (liveMatchDetail.overs!! > 0) liveMatchDetail.overs.toString() else ""

        findViewById<TextView>(R.id.tvTeamAName).text = liveMatchDetail.teamAScore!!.name
        findViewById<TextView>(R.id.tvTeamBName).text = liveMatchDetail.teamBScore!!.name

        // Inputs for setTargetScoreData. They stay empty when no side's first innings is current.
        var score1 = ""
        var score2 = ""
        var reviseTarget = ""
        var rpo = ""
        var rrr = ""
        var revisedOvers = overStr
        // one innings per team
        if (liveMatchDetail.matchInning != null && liveMatchDetail.matchInning == 1) {
            // Both scores start white. The side whose first innings is current is then turned
            // green and gets its overs next to the score.
            findViewById<TextView>(R.id.tvTeamAScore).text = liveMatchDetail.teamAScore!!.summary
            findViewById<TextView>(R.id.tvTeamBScore).text = liveMatchDetail.teamBScore!!.summary
            findViewById<TextView>(R.id.tvTeamBScore).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )

            findViewById<TextView>(R.id.tvTeamAScore).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            // Team A is tested first. If neither side's first innings matches currentInning, the
            // else branch clears both overs labels.
            when {
                !liveMatchDetail.teamAScore!!.innings.isEmpty() &&
                        liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[0].inning -> {

                    findViewById<TextView>(R.id.tvTeamAOvers).text =
                        "(${liveMatchDetail.teamAScore!!.oversPlayed})"

                    findViewById<TextView>(R.id.tvTeamAScore).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.green_background_color
                        )
                    )

                    // score1 and score2 are the batting side's runs and overs. rpo is its current
                    // run rate, and rrr comes from the match detail.
                    score1 = liveMatchDetail.teamAScore!!.innings[0].totalRun.toString()
                    score2 = liveMatchDetail.teamAScore!!.innings[0].oversPlayed.toString()
                    // When the batting side's revisedTarget is positive, the target shown is team
                    // B's first-innings revisedTarget. Otherwise it is team B's total plus one, so
                    // 150 becomes "151". Team B must already have a first innings here.
                    reviseTarget =
                        if (liveMatchDetail.teamAScore!!.innings[0].revisedTarget!! > 0) {
                            liveMatchDetail.teamBScore!!.innings[0].revisedTarget.toString()

                        } else {
                            (liveMatchDetail.teamBScore!!.innings[0].totalRun!! + 1).toString()
                        }

                    // A non-zero revisedOvers replaces the scheduled overs on the target card, for
                    // example 15 instead of 20.
                    if (!Utils.isEmptyString(liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString())) {
                        if (liveMatchDetail.teamAScore!!.innings[0].revisedOvers != 0) {
                            revisedOvers = liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString()
                        }
                    }

                    val summury: Summary = liveMatchDetail.teamAScore!!.innings[0].summary!!
                    rpo = summury.rr.toString()
                    rrr = liveMatchDetail.rrr!!

                }

                !liveMatchDetail.teamBScore!!.innings.isEmpty() &&
                        liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[0].inning -> {

                    findViewById<TextView>(R.id.tvTeamBOvers).text =
                        "(${liveMatchDetail.teamBScore!!.oversPlayed})"
                    findViewById<TextView>(R.id.tvTeamBScore).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.green_background_color
                        )
                    )

                    score1 = liveMatchDetail.teamBScore!!.innings[0].totalRun.toString()
                    score2 = liveMatchDetail.teamBScore!!.innings[0].oversPlayed.toString()

                    // Mirror of the team A branch: the target comes from team A's first innings.
                    // It uses team A's revisedTarget when team B's is positive, and otherwise team
                    // A's total plus one.
                    reviseTarget =
                        if (liveMatchDetail.teamBScore!!.innings[0].revisedTarget!! > 0) {
                            liveMatchDetail.teamAScore!!.innings[0].revisedTarget.toString()
                        } else {

                            (liveMatchDetail.teamAScore!!.innings[0].totalRun!! + 1).toString()
                        }

                    if (!Utils.isEmptyString(liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString())) {
                        if (liveMatchDetail.teamBScore!!.innings[0].revisedOvers != 0) {
                            revisedOvers = liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString()
                        }
                    }

                    val summury: Summary = liveMatchDetail.teamBScore!!.innings[0].summary!!
                    rpo = summury.rr.toString()
                    rrr = liveMatchDetail.rrr!!
                }

                else -> {
                    findViewById<TextView>(R.id.tvTeamAOvers).text = ""
                    findViewById<TextView>(R.id.tvTeamBOvers).text = ""
                }

            }
            // multi-innings match
        } else {
            // In multi-innings matches both overs labels are cleared first. Then, for each side,
            // the first innings matching currentInning is highlighted, and break stops at that
            // match.
            findViewById<TextView>(R.id.tvTeamAScore).text = liveMatchDetail.teamAScore!!.summary
            findViewById<TextView>(R.id.tvTeamBScore).text = liveMatchDetail.teamBScore!!.summary

            findViewById<TextView>(R.id.tvTeamBScore).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )

            findViewById<TextView>(R.id.tvTeamAScore).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )


            findViewById<TextView>(R.id.tvTeamAOvers).text = ""
            findViewById<TextView>(R.id.tvTeamBOvers).text = ""

            for (i in 0 until liveMatchDetail.teamAScore!!.innings.size) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[i].inning) {
                    findViewById<TextView>(R.id.tvTeamAOvers).text =
                        "(${liveMatchDetail.teamAScore!!.innings[i].oversPlayed})"
                    findViewById<TextView>(R.id.tvTeamAScore).setTextColor(
                        ContextCompat.getColor(
                            this@LiveMatchInsightsActivityKt,
                            R.color.green_background_color
                        )
                    )
                    break
                }
            }

            for (i in 0 until liveMatchDetail.teamBScore!!.innings.size) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[i].inning) {
                    findViewById<TextView>(R.id.tvTeamBOvers).text =
                        "(${liveMatchDetail.teamBScore!!.innings[i].oversPlayed})"
                    findViewById<TextView>(R.id.tvTeamBScore).setTextColor(
                        ContextCompat.getColor(
                            this@LiveMatchInsightsActivityKt,
                            R.color.green_background_color
                        )
                    )
                    break
                }
            }

        }

        findViewById<TextView>(R.id.tvMatchSummury).text = liveMatchDetail.matchSummary

        // Runs on every header bind, so the target card follows each live update.
        setTargetScoreData(score1, score2, reviseTarget, rpo, rrr, revisedOvers)

    }

    lateinit var pagerAdapter: CommonPagerAdapter

    /**
     * Splits the comparison points into two lines by innings. In innings 2, team A's innings-1
     * points form line A and every innings-2 point forms line B. In innings 4, points from innings
     * 3 or 4 go to their own team's line. For any other innings both lists stay empty and the
     * chart is cleared. The two flags show or hide each team's line and underline its legend name.
     */
    fun updateOverComparisionChart(isShowPlayerA: Boolean, isShowPlayerB: Boolean,) {
        val valueTeamA = ArrayList<MatchGraphData>()
        val valueTeamB = ArrayList<MatchGraphData>()

        for (i in 0 until overWiseRunComparision.graphData.size) {
            when (liveMatchDetail.currentInning) {
                2 -> if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.graphData[i].teamId && overWiseRunComparision.graphData[i].inning == 1 ) {
                    valueTeamA.add(overWiseRunComparision.graphData[i])
                } else if (overWiseRunComparision.graphData[i].inning == 2 ) {
                    valueTeamB.add(overWiseRunComparision.graphData[i])
                }
                4 -> if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.graphData[i].teamId && overWiseRunComparision.graphData[i].inning == 3 ) {
                    valueTeamA.add(overWiseRunComparision.graphData[i])
                } else if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.graphData[i].teamId && overWiseRunComparision.graphData[i].inning == 4) {
                    valueTeamA.add(overWiseRunComparision.graphData[i])
                } else if (overWiseRunComparision.matchInfo!!.teamBId == overWiseRunComparision.graphData[i].teamId && overWiseRunComparision.graphData[i].inning == 3) {
                    valueTeamB.add(overWiseRunComparision.graphData[i])
                } else if (overWiseRunComparision.matchInfo!!.teamBId == overWiseRunComparision.graphData[i].teamId && overWiseRunComparision.graphData[i].inning == 4) {
                    valueTeamB.add(overWiseRunComparision.graphData[i])
                }
            }
        }

        chartOverComparision.clear()
        // A new WormMarkerView tied to this chart is attached on each rebuild.
        val markerView: MarkerView = WormMarkerView(this)
        markerView.chartView = chartOverComparision
        chartOverComparision.marker = markerView

        val dataSets = ArrayList<ILineDataSet>()
        val valuesTeamA = ArrayList<Entry>()
        val valuesTeamB = ArrayList<Entry>()

        //team A
        if (isShowPlayerA) {
            tvOverComparisionTeamAName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
            for (i in 0 until valueTeamA.size) {
                // Each entry carries a text pairing both teams at the same index, such as "A :
                // 45(6)\nB : 38(6)". Team B's part is added only when team B has a point at that
                // index.
                var str = overWiseRunComparision.matchInfo!!.teamAName + " : " + valueTeamA[i].totalScore.toString()  +  "(" + valueTeamA[i].over.toString() + ")"
                if (i < valueTeamB.size) {
                    str =str + "\n" + overWiseRunComparision.matchInfo!!.teamBName + " : " + valueTeamB[i].totalScore.toString()  +  "(" + valueTeamB[i].over.toString() + ")"
                }
                valuesTeamA.add(
                    Entry(
                        valueTeamA[i].over.toFloat(),
                        valueTeamA[i].totalScore.toFloat(),
                        resources.getDrawable(R.drawable.chart_dots),
                        str
                    )
                )
            }

            if (valuesTeamA.size > 0) {
                val dataSet = createLineDataSet(
                    valuesTeamA,
                    overWiseRunComparision.matchInfo!!.teamAName,
                    Color.parseColor(overWiseRunComparision.graphConfig!!.color?.get(0)?: "#AD2112")
                )
                dataSets.add(dataSet)
            }
        } else {
            tvOverComparisionTeamAName.setPaintFlags(0)
        }

        //team B
        if (isShowPlayerB) {
            tvOverComparisionTeamBName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
            for (i in 0 until valueTeamB.size) {
                var str = ""
                // Team B's points carry the same pairing. Team A comes first when it has a point
                // at that index, and there is no leading newline when it does not.
                if (i < valueTeamA.size) {
                    str = overWiseRunComparision.matchInfo!!.teamAName + " : " + valueTeamA[i].totalScore.toString()  +  "(" + valueTeamA[i].over.toString() + ")"
                }
                str+= "${if (Utils.isEmptyString(str)) "" else "\n"}" + overWiseRunComparision.matchInfo!!.teamBName + " : " + valueTeamB[i].totalScore.toString()  +  "(" + valueTeamB[i].over.toString() + ")"
                valuesTeamB.add(
                    Entry(
                        valueTeamB[i].over.toFloat(),
                        valueTeamB[i].totalScore.toFloat(),
                        resources.getDrawable(R.drawable.chart_dots),
                        str
                    )
                )
            }

            if (valuesTeamB.size > 0) {
                val dataSet = createLineDataSet(
                    valuesTeamB,
                    overWiseRunComparision.matchInfo!!.teamBName,
                    Color.parseColor(overWiseRunComparision.graphConfig!!.color?.get(1) ?: "#AD2112")
                )
                dataSets.add(dataSet)
            }
        } else {
            tvOverComparisionTeamBName.setPaintFlags(0)
        }

        // When neither line is enabled or no points matched, the chart is cleared. Otherwise the
        // lines are drawn and animated along the x axis over 500 ms.
        if (dataSets.size > 0) {
            // create a data object with the data sets
        val data = LineData(dataSets)

        // set data
        chartOverComparision.data = data
        chartOverComparision.invalidate()
        chartOverComparision.data.isHighlightEnabled = true
        chartOverComparision.animateXY(500, 0)
        } else {
            chartOverComparision.clear()
        }
    }

    fun showOverComparision() {
        // Draws both team lines, then fills the axis captions, title and legend from graphConfig.
        // The statement list is filled only when statements exist; an empty list leaves that view
        // as it was.
        updateOverComparisionChart(true, true)


        //show sub heading in graph
        tvOverComparisionXAxis.visibility = View.VISIBLE
        tvOverComparisionYAxis.visibility = View.VISIBLE
        ivShareOverComparision.visibility = View.VISIBLE
        tvOverComparision.text = overWiseRunComparision.graphConfig!!.name
        tvOverComparisionXAxis.text = overWiseRunComparision.graphConfig!!.xAxisText
        tvOverComparisionYAxis.text = overWiseRunComparision.graphConfig!!.yAxisText

        // set team legend squares
        setupComparisonLegend(
            tvOverComparisionTeamAName,
            tvOverComparisionTeamBName,
            ivOverComparisionLegendTeamA,
            ivOverComparisionLegendTeamB,
            overWiseRunComparision.graphConfig!!
        )
        if (overWiseRunComparision.statement.size > 0) {
            recycleStatementOverComparision.visibility = View.VISIBLE
            recycleStatementOverComparision.setNestedScrollingEnabled(false)
            recycleStatementOverComparision.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            val adapter = StatmentAdaperKt(
                this,
                R.layout.raw_insights_statements,
                overWiseRunComparision.statement.toMutableList()
            )
            recycleStatementOverComparision.adapter = adapter
        }

    }

    fun initBattingAnalysisLayouts() {
        // Requests the match detail first. It then hides the five lazily loaded sections while
        // keeping their space and arms each with tag 1. The scroll listener is added to the view
        // tree observer, so every scroll change runs checkSectionsVisibility.
        fetchMatchDetail()

        layBattingOrder.visibility = View.INVISIBLE
        layFightingTotal.visibility = View.INVISIBLE
        layBowlingOrder.visibility = View.INVISIBLE
        layBatsmanAnalysis.visibility = View.INVISIBLE
        layBowlerAnalysis.visibility = View.INVISIBLE

        layBattingOrder.tag = 1
        layFightingTotal.tag = 1
        layBowlingOrder.tag = 1
        layBatsmanAnalysis.tag = 1
        layBowlerAnalysis.tag = 1

        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener {
            checkSectionsVisibility(this)
        }
    }

    // shows or hides the filter, info and share icons of the batting order and fighting total cards
    fun setBattingOrderIconsVisibility(isShow: Boolean) {
        ivFilterFightingTotal.visibility = if (isShow) View.VISIBLE else View.GONE
        ivInfoBattingOrder.visibility = if (isShow) View.VISIBLE else View.GONE
        ivShareBattingOrder.visibility = if (isShow) View.VISIBLE else View.GONE
        ivInfoFightingTotal.visibility = if (isShow) View.VISIBLE else View.GONE
        ivShareFightingTotal.visibility = if (!isShow) View.GONE else View.VISIBLE
    }

    var frgBestBowlingOrder: MatchBowlerAnalysisFragmentKt? = null

    fun setBattingOrderData() {
        // Renders the suggested batting order. The gray swap-icon tint marks this mode, and the
        // visible page is fed right away through initFragment.
        findViewById<SquaredImageView>(R.id.ivSwapBattingOrder)!!
            .setColorFilter(ContextCompat.getColor(this, R.color.gray_divider), PorterDuff.Mode.SRC_IN)
        findViewById<LinearLayout>(R.id.layBattingOrder)!!.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBattingOrder)!!.tag = 1
        findViewById<TextView>(R.id.tvBattingOrder)!!.text = suggestedBattingOrder.graphConfig!!.name
        findViewById<TextView>(R.id.txtFielder1)!!.text = suggestedBattingOrder.matchInfo!!.teamAName
        findViewById<TextView>(R.id.txtFielder2)!!.text = suggestedBattingOrder.matchInfo!!.teamBName

        if (!this::statesPagerAdapter.isInitialized) {
            setupStatesTabs()
        }

        frgTeamASuggestedBatting = null
        frgTeamBSuggestedBatting = null

        initFragment(findViewById<WrapContentViewPager>(R.id.viewPager)!!.currentItem)
    }

    fun setBowlingOrderData() {
        // Shows the bowling-order card, rebuilds its pager through setupSuggestedBattingTabs and
        // feeds page 0 with team A's sections. Those sections must be set through
        // teamASuggestedBowlerData first for data to appear. Tag 0 keeps the scroll check from
        // requesting the section again.
        findViewById<LinearLayout>(R.id.layBowlingOrder)!!.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBowlingOrder)!!.tag = 0
        findViewById<TextView>(R.id.tvBowlingOrder)!!.text = suggestedBowlingOrder.graphConfig!!.name
        findViewById<TextView>(R.id.txtFielder1Bowling)!!.text = suggestedBowlingOrder.matchInfo!!.teamAName
        findViewById<TextView>(R.id.txtFielder2Bowling)!!.text = suggestedBowlingOrder.matchInfo!!.teamBName

        setupSuggestedBattingTabs()
        setupBowlingOrderPage(0)
    }

    fun checkIsFilterApplied(imageView: SquaredImageView) {
        // Tints the given icon orange. It is called after a filter has been picked and does not
        // check any filter state.
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.orange), PorterDuff.Mode.SRC_IN)
    }

    fun setTargetScoreData(
        score: String,
        overPlayed: String,
        target: String,
        crr: String,
        rrr: String,
        matchOvers: String
    ) {
        //hide it for the 2nd match inning

        if (liveMatchDetail.matchInning != null && liveMatchDetail.matchInning == 2) {
            // Fills the target-score card; in match innings 2 the card is hidden. While the
            // current inning is not 2, the target is an editable field. Its required rate is
            // recomputed on Done, on every text change and, in inning 1, straight away for text
            // already typed. In inning 2 the field shows the fixed target read-only next to the
            // given required rate.
            findViewById<CardView>(R.id.cardTargetScore)!!.visibility = View.GONE
        } else {
            // total_overs is formatted with matchOvers, which bindMatchHeader sets to the revised
            // overs when there are any.
            findViewById<TextView>(R.id.tvTargetScoreOvers)!!.text = getString(R.string.total_overs, matchOvers)
            findViewById<TextView>(R.id.tvTargetScoreRun)!!.text = score
            findViewById<TextView>(R.id.tvTargetScoreOverPlayed)!!.text = "($overPlayed)"
            findViewById<TextView>(R.id.tvTargetScoreCRR)!!.text = crr

            //RRR for an entered target is calculated only when the current inning is not the 2nd one
            if (liveMatchDetail.currentInning == null || liveMatchDetail.currentInning != 2) {
                findViewById<EditText>(R.id.edtTargetScore)!!.setEnabled(true)
                findViewById<TextView>(R.id.tvTargetScoreCRR)!!.text = crr
                findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = ""

                // setOnEditorActionListener replaces any earlier listener, so the Done handler
                // always sees the latest score and overs.
                findViewById<EditText>(R.id.edtTargetScore)!!.setOnEditorActionListener { view, actionId, event ->
                    onTargetScoreEditorAction(
                        this, score, matchOvers, overPlayed, view, actionId,
                        event
                    )
                }

                findViewById<EditText>(R.id.edtTargetScore)!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                    }

                    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                    }

                    override fun afterTextChanged(editable: Editable) {

                        if (liveMatchDetail.currentInning == null || liveMatchDetail.currentInning != 2) {

                            // A target that is empty or not above the score clears the rate. A
                            // valid one is spread over the remaining balls: a target of 180 and a
                            // score of 120 pass 60 runs to Utils.getRunRate.
                            if (!Utils.isEmptyString(score) && !Utils.isEmptyString(findViewById<EditText>(R.id.edtTargetScore)!!.text.toString()) && score.toInt() < findViewById<EditText>(R.id.edtTargetScore)!!.text.toString().toInt()) {
                                val remainingballs = Utils.getOverToBalls(matchOvers) - Utils.getOverToBalls(overPlayed)

                                // With no balls remaining, the rate is cleared and the no-balls
                                // error bar is shown.
                                if (remainingballs > 0) {
                                    val rrr = (findViewById<EditText>(R.id.edtTargetScore)!!.text.toString().toInt() - score.toInt()).let {
                                        Utils.getRunRate(it, remainingballs)
                                    }
                                    findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = rrr.roundToTwoDecimals().toString()
                                } else {
                                    findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = ""
                                    showBottomErrorBar(this@LiveMatchInsightsActivityKt, getString(R.string.error_no_balls_left) + "-- 2")
                                }

                            } else {
                                findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = ""
                            }
                        }
                    }
                })

                // Recomputes for text already in the field, so a live score update refreshes the
                // rate without new typing. No error bar is shown here when no balls remain.
                if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1) { //first inning ongoing
                    if (!Utils.isEmptyString(findViewById<EditText>(R.id.edtTargetScore)!!.text.toString()) && score.toInt() < findViewById<EditText>(R.id.edtTargetScore)!!.text.toString().toInt()) {
                        val remainingballs = Utils.getOverToBalls(matchOvers) - Utils.getOverToBalls(overPlayed)

                        if (remainingballs > 0) {
                            val rrr = (findViewById<EditText>(R.id.edtTargetScore)!!.text.toString().toInt() - score.toInt()).let {
                                Utils.getRunRate(it, remainingballs)
                            }
                            findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = rrr.roundToTwoDecimals().toString()
                        } else {
                            findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = ""
                        }
                    } else {
                        findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = ""
                    }
                }
            } else {

                // Read-only mode removes the background, minimum width and padding, so the target
                // reads as plain text.
                findViewById<EditText>(R.id.edtTargetScore)!!.setBackgroundResource(0)
                findViewById<EditText>(R.id.edtTargetScore)!!.setText(target)
                findViewById<EditText>(R.id.edtTargetScore)!!.setMinEms(0)
                findViewById<EditText>(R.id.edtTargetScore)!!.setPadding(0, 0, 0, 0)
                findViewById<EditText>(R.id.edtTargetScore)!!.isEnabled = false
                findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = rrr
                findViewById<TextView>(R.id.tvTargetScoreCRR)!!.text = crr
            }

            // Requested until the first reply assigns targetScoreConfig, so each header bind
            // before then starts another request.
            if (!::targetScoreConfig.isInitialized) {
                fetchTargetScore()
            }
        }
    }

    fun dipToPixels(dipValue: Float): Float {
        // Converts density-independent pixels to pixels for this display: 16 dp is 32 px at
        // density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.displayMetrics)
    }

    fun setFightingTotalFilters() {
        // The list is filled only while empty, which keeps indexes stable across later
        // fighting-total replies. Each over value becomes one option, and -1 becomes the
        // two-innings label. Example: overs [20, 50, -1] give "20", "50" and the two-innings label
        // at indexes 0 to 2.
        if (filterData == null) {
            filterData = ArrayList()
        }
        filterData?.let {
            if (it.size == 0) {
                for (i in fightingTotal.filterData!!.overs!!.indices) {
                    if (fightingTotal.filterData!!.overs!![i] == -1) {
                        filterData!!.add(FilterModel(getString(R.string.two_inning), false))
                    } else {
                        filterData!!.add(FilterModel(fightingTotal.filterData!!.overs!![i].toString(), false))
                    }
                }
            }
        }
    }

    fun setupXAxis(xAxis: XAxis) {
        // Granularity 1 keeps x labels on whole overs. The labels sit below the chart, with no
        // vertical grid lines.
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        // Builds a centred text paint from a colour resource, a size in pixels and an asset font
        // path; the font is loaded from assets on each call. Centred alignment makes the x passed
        // to drawText the middle of the text.
        val tf = Typeface.createFromAsset(assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tf
        paint.textSize = fontSize

        return paint
    }

    private var currentPosition = 0

    fun setupStatesTabs() {
        // Creates the batting-order pager with one fragment per team. The offscreen limit equals
        // the page count, so both fragments stay alive and getFragment can return them. The tab
        // listener feeds a page on selection. Custom tab views are set after setupWithViewPager
        // because that call recreates the tabs.
        statesPagerAdapter = CommonPagerAdapter(supportFragmentManager, 2)
        statesPagerAdapter.addFragment(SuggestesBattingOrderFragmentKt(), suggestedBattingOrder.matchInfo!!.teamAName!!)
        statesPagerAdapter.addFragment(SuggestesBattingOrderFragmentKt(), suggestedBattingOrder.matchInfo!!.teamBName!!)
        val viewPager = findViewById<WrapContentViewPager>(R.id.viewPager)
        val topTabLayout = findViewById<TabLayout>(R.id.topTabLayout)
        viewPager!!.offscreenPageLimit = statesPagerAdapter.count
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(topTabLayout))
        viewPager.adapter = statesPagerAdapter

        topTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        topTabLayout.tabMode = TabLayout.MODE_FIXED
        topTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_green_fill)
                    customView.findViewById<TextView>(R.id.tvTabText).apply {
                        setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.white))
                        setPadding(10, 10, 10, 10)
                    }
                }
                // initFragment only feeds a page whose cache is still null, so selecting a tab
                // again does not resend data.
                initFragment(tab.position)

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    customView.findViewById<TextView>(R.id.tvTabText).apply {
                        setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.black_text))

                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        topTabLayout.setupWithViewPager(viewPager)

        for (i in 0 until topTabLayout.tabCount) {
            val tab = topTabLayout.getTabAt(i)
            tab?.customView = statesPagerAdapter.getTabView(i, this)
        }
    }

    fun configureLeftAxis(leftAxis: YAxis) {
        // The y axis starts at 0 with whole-number steps, about 8 labels that are not forced, and
        // 15 percent headroom above the highest value.
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = resources.getColor(R.color.color_72797f)  // left y-axis
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true) // left y-axis
    }

    fun setupBatsmanAnalysisTabs() {
        // Same pager set-up as setupStatesTabs, for the batsman analysis. Tab titles are the team
        // names in liveMatchDetail, and pages are fed by setupBatsmanAnalysisPage.
        batsmanAnalysisAdapter = CommonPagerAdapter(supportFragmentManager, 2)
        batsmanAnalysisAdapter.addFragment(MatchBatsmanAnalysisFragmentKt(), liveMatchDetail!!.teamAScore!!.name!!)
        batsmanAnalysisAdapter.addFragment(MatchBatsmanAnalysisFragmentKt(), liveMatchDetail!!.teamBScore!!.name!!)
        val viewPagerBatsmanAnalysis = findViewById<WrapContentViewPager>(R.id.viewPagerBatsmanAnalysis)
        val batsmanAnalysisTabLayout = findViewById<TabLayout>(R.id.batsmanAnalysisTabLayout)
        viewPagerBatsmanAnalysis!!.offscreenPageLimit = batsmanAnalysisAdapter.count
        viewPagerBatsmanAnalysis.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(batsmanAnalysisTabLayout))
        viewPagerBatsmanAnalysis.adapter = batsmanAnalysisAdapter

        batsmanAnalysisTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        batsmanAnalysisTabLayout.visibility = View.VISIBLE

        batsmanAnalysisTabLayout.tabMode = TabLayout.MODE_FIXED
        batsmanAnalysisTabLayout.setupWithViewPager(viewPagerBatsmanAnalysis)
        batsmanAnalysisTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_green_fill)
                    customView.findViewById<TextView>(R.id.tvTabText).apply {
                        setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.white))
                        setPadding(10, 10, 10, 10)
                    }
                }

                setupBatsmanAnalysisPage(tab.position)

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    customView.findViewById<TextView>(R.id.tvTabText).apply {
                        setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.black_text))

                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })


        for (i in 0 until batsmanAnalysisTabLayout.tabCount) {
            val tab = batsmanAnalysisTabLayout.getTabAt(i)
            tab?.customView = batsmanAnalysisAdapter.getTabView(i, this)
        }
    }

    fun shareInsights() {
        try {
            val shareBottomSheet = ShareBottomSheetFragment.newInstance(buildShareViewBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Live Match Insights")
            bundle.putString("extra_share_content_name", insightsKey)

            shareBottomSheet.arguments = bundle
            shareBottomSheet.show(supportFragmentManager, shareBottomSheet.tag)
            setBattingOrderIconsVisibility(true)

        } catch (ex: Exception) {
            ex.printStackTrace()
            setBattingOrderIconsVisibility(true)
        }
    }

    fun initFragment(position: Int) {
        println(" position $position")
        // Feeds one batting-order page after each cache reset. Position 0 gets team A's data and
        // id, position 1 team B's, taken from the actual or the suggested order according to
        // isActualOrder, together with liveMatchDetail. A page without an activity yet is not fed.
        val currentFragment = statesPagerAdapter.getFragment(position)
        if (position == 0 && currentFragment is SuggestesBattingOrderFragmentKt) {
            if (frgTeamASuggestedBatting == null) {
                frgTeamASuggestedBatting = statesPagerAdapter.getFragment(position) as SuggestesBattingOrderFragmentKt?
                if (frgTeamASuggestedBatting != null && frgTeamASuggestedBatting!!.activity != null) {
                    if (isActualOrder) {
                        frgTeamASuggestedBatting!!.setData(actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamA, if (actualSuggestedBattingOrder.graphConfig != null) actualSuggestedBattingOrder.graphConfig!!.titles else null, actualSuggestedBattingOrder.matchInfo!!.teamAId!!, liveMatchDetail, isActualOrder)
                    } else {
                        frgTeamASuggestedBatting!!.setData(suggestedBattingOrder.graphDataSuggestedBatting!!.teamA, if (suggestedBattingOrder.graphConfig != null) suggestedBattingOrder.graphConfig!!.titles else null, suggestedBattingOrder.matchInfo!!.teamAId!!, liveMatchDetail, isActualOrder)
                    }
                }
            }
        } else if (position == 1 && currentFragment is SuggestesBattingOrderFragmentKt) {
            if (frgTeamBSuggestedBatting == null) {
                frgTeamBSuggestedBatting = statesPagerAdapter.getFragment(position) as SuggestesBattingOrderFragmentKt?
                if (frgTeamBSuggestedBatting != null && frgTeamBSuggestedBatting!!.activity != null) {
                    if (isActualOrder) {
                        frgTeamBSuggestedBatting!!.setData(actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamB, actualSuggestedBattingOrder.graphConfig!!.titles, actualSuggestedBattingOrder.matchInfo!!.teamBId!!, liveMatchDetail, isActualOrder)
                    } else {
                        frgTeamBSuggestedBatting!!.setData(suggestedBattingOrder.graphDataSuggestedBatting!!.teamB, suggestedBattingOrder.graphConfig!!.titles, suggestedBattingOrder.matchInfo!!.teamBId!!, liveMatchDetail, isActualOrder)
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {

        // Routes every wired icon and label. Share, filter and swap clicks on a locked card open
        // the pro plan screen instead, judged by the visibility of that card's lock view. Info
        // clicks act only once their model is assigned.
        when (view!!.id) {
            R.id.ivFilterFightingTotal -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewFightingTotalLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }

                // Opens the over filter with the last chosen index preselected; the choice comes
                // back through onApplyFilter.
                showFilterDialog("0", selectedPosition2)
                logCardAction(fightingTotal.graphConfig?.name, "filter")
            }
            R.id.ivInfoBattingOrder -> {
                if (::suggestedBattingOrder.isInitialized) {
                    showToolTip(findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoBattingOrder), suggestedBattingOrder.graphConfig!!.helpText, 0)
                    logCardAction(suggestedBattingOrder.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoBowlingOrder -> {
                if (::suggestedBowlingOrder.isInitialized) {
                    showToolTip(findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoBowlingOrder), suggestedBowlingOrder.graphConfig!!.helpText, 0)
                    logCardAction(suggestedBowlingOrder.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoTargetScore -> {
                if (::targetScoreConfig.isInitialized) {
                    showToolTip(findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTargetScore), targetScoreConfig.helpText, 0)
                    logCardAction(targetScoreConfig.name, "info")
                }
            }

            R.id.ivInfoOverComparision -> {
                if (::overWiseRunComparision.isInitialized) {
                    showToolTip(findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoOverComparision), overWiseRunComparision.graphConfig!!.helpText, 0)
                    logCardAction(overWiseRunComparision.graphConfig?.name, "info")
                }
            }

            R.id.ivInfoFightingTotal -> {
                if (::fightingTotal.isInitialized) {
                    showToolTip(findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoFightingTotal), fightingTotal.graphConfig!!.helpText, 0)
                    logCardAction(fightingTotal.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoBatsmanAnalysis -> {
                if (::batsmanAnalysis.isInitialized) {
                    showToolTip(findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoBatsmanAnalysis), batsmanAnalysis.graphConfig!!.helpText, 0)
                    logCardAction(batsmanAnalysis.graphConfig!!.name, "info")
                }
            }

            R.id.ivInfoBowlerAnalysis -> {
                if (::bowlerAnalysis.isInitialized) {
                    showToolTip(findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoBowlerAnalysis), bowlerAnalysis.graphConfig!!.helpText, 0)
                    logCardAction(bowlerAnalysis.graphConfig!!.name, "info")
                }
            }
            R.id.ivInfoQuickInsights -> {
                showToolTip(findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoQuickInsights), getString(com.norvirex.norvirex.R.string.live_match_quick_insights_help), 0)
            }
            R.id.ivVideoBatsmanAnalysis -> {
                if (!Utils.isEmptyString(batsmanAnalysis.graphConfig!!.helpVideo)) {
                    val intent = Intent(this, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra("extra_video_id", batsmanAnalysis.graphConfig!!.helpVideo)
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logCardAction(batsmanAnalysis?.graphConfig?.name, "video")
                }
            }

            R.id.ivVideoBowlerAnalysis -> {
                if (!Utils.isEmptyString(bowlerAnalysis.graphConfig!!.helpVideo)) {
                    val intent = Intent(this, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra("extra_video_id", bowlerAnalysis.graphConfig!!.helpVideo)
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logCardAction(bowlerAnalysis?.graphConfig?.name, "video")
                }
            }
            R.id.ivShareBattingOrder -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewBattingOrderLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }
                // Card shares set shareView, shareText and insightsKey. onCardShare then hides the
                // icons, checks the permission and logs the share.
                shareView = findViewById<CardView>(com.norvirex.norvirex.R.id.cardBattingOrder)

                // Share the order currently shown on the card
                if (isActualOrder) {
                    shareText = actualSuggestedBattingOrder.graphConfig!!.shareText
                    insightsKey = actualSuggestedBattingOrder.graphConfig!!.name
                } else {
                    shareText = suggestedBattingOrder.graphConfig!!.shareText
                    insightsKey = suggestedBattingOrder.graphConfig!!.name
                }
                onCardShare()
            }
            R.id.ivShareBowlingOrder -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewBowlingOrderLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }

                shareView = findViewById<CardView>(com.norvirex.norvirex.R.id.cardBowlingOrder)
                shareText = suggestedBowlingOrder.graphConfig!!.shareText
                insightsKey = suggestedBowlingOrder.graphConfig!!.name
                onCardShare()
            }
            R.id.ivShareTargetScore -> {
                shareView = findViewById<CardView>(com.norvirex.norvirex.R.id.cardTargetScore)
                shareText = targetScoreConfig.shareText
                insightsKey = targetScoreConfig.name
                onCardShare()
            }

            R.id.ivShareQuickInsights -> {
                shareView = findViewById<CardView>(com.norvirex.norvirex.R.id.cardQuickInsights)
                // Only shareText is set here; insightsKey keeps the value from the previous share.
                shareText ="Here are the quick insights"
                onCardShare()
            }

            R.id.ivShareOverComparision -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewOverComparisionLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }

                shareView = findViewById<CardView>(com.norvirex.norvirex.R.id.cardOverComparision)
                shareText = overWiseRunComparision.graphConfig!!.shareText
                insightsKey = overWiseRunComparision.graphConfig!!.name
                onCardShare()
            }
            R.id.ivShareFightingTotal -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewFightingTotalLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }

                shareView = findViewById<CardView>(com.norvirex.norvirex.R.id.cardFightingTotal)
                shareText = fightingTotal.graphConfig!!.shareText
                insightsKey = fightingTotal.graphConfig!!.name
                onCardShare()
            }
            R.id.ivShareBatsmanAnalysis -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewBatsmanAnalysisLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }
                // Analysis shares draw the visible analysis page instead of a card. Exactly one of
                // batsmanAnalysisFragment2 and bowlerAnalysisFragment is set, so
                // buildInsightsBitmap knows which one to read.
                shareText = batsmanAnalysis.graphConfig!!.shareText
                insightsKey = batsmanAnalysis.graphConfig!!.name
                bowlerAnalysisFragment = null
                batsmanAnalysisFragment2 = batsmanAnalysisAdapter.getFragment(findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBatsmanAnalysis).currentItem) as MatchBatsmanAnalysisFragmentKt?
                checkSharePermission()
                logCardAction(insightsKey, "share")
            }
            R.id.ivShareBowlerAnalysis -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewBowlerAnalysisLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }
                // Mirror of the batsman branch, using the bowler pager's current page.
                shareText = bowlerAnalysis.graphConfig!!.shareText
                insightsKey = bowlerAnalysis.graphConfig!!.name
                batsmanAnalysisFragment2 = null
                bowlerAnalysisFragment = bowlerAnalysisAdapter.getFragment(findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBowlerAnalysis).currentItem) as MatchBowlerAnalysisFragmentKt?
                checkSharePermission()
                logCardAction(insightsKey, "share")
            }
            R.id.ivSwapBattingOrder -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewBattingOrderLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }

                // The flag flips before the request, and the chosen order is then requested from
                // the server.
                isActualOrder = !isActualOrder

                if (isActualOrder) {
                    fetchActualBattingOrder()
                } else {
                    fetchSuggestedBattingOrder()
                }
            }
            R.id.txtFielder1Bowling -> {
                // The team labels switch pages directly; the tab layout follows through its
                // page-change listener.
                findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBowling)!!.currentItem = 0
            }
            R.id.txtFielder2Bowling -> {
                findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBowling)!!.currentItem = 1
            }
            R.id.txtFielder1 -> {
                findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPager)!!.currentItem = 0
            }
            R.id.txtFielder2 -> {
                findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPager)!!.currentItem = 1
            }
        }
    }

    /**
     * Bowler fragment picked for an analysis share. buildInsightsBitmap reads it when
     * batsmanAnalysisFragment2 is null.
     */
    private var bowlerAnalysisFragment: MatchBowlerAnalysisFragmentKt? = null

    private var stringList: ArrayList<String>? = null

    /**
     * Request code for the storage permission; onRequestPermissionsResult acts only on this code.
     */
    private val REQUEST_EXTERNAL_STORAGE = 102

    /**
     * Chooses the share path after a permission grant: true builds the analysis bitmap through
     * shareInsightsSheet, and false shares a card through shareInsights. checkSharePermission and
     * checkShareInsightsPermission set it before any dialog appears.
     */
    private var isAnalysisShare = false

    /**
     * Handler for the delayed MQTT start, bound to the looper of the thread that constructs the
     * activity. onPause removes its pending callbacks.
     */
    private val mqttHandler = Handler()

    /**
     * Entry source taken from the "pro_from_tag" extra and logged in onCreate.
     */
    private var source: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be set before any view lookup. initViews runs before
        // initBattingAnalysisLayouts, so listeners, the typeface and the pro status are in place
        // before the match detail request and the scroll listener start. Quick insights are bound
        // last, from the intent.
        super.onCreate(savedInstanceState)
        setContentView(com.norvirex.norvirex.R.layout.activity_live_match_insights)
        FirebaseHelper.getInstance(this)
        title = getString(com.norvirex.norvirex.R.string.title_match_insight, "(Live)")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        matchId = intent.getIntExtra("match_id", 0)
        mMessageReceiver = MessageBroadcastReceiver()
        // The card-style team headers are hidden, and the tab layouts are shown on a transparent
        // background.
        findViewById<CardView>(com.norvirex.norvirex.R.id.cardTop).visibility = View.GONE
        findViewById<TabLayout>(com.norvirex.norvirex.R.id.topTabLayout).visibility = View.VISIBLE
        findViewById<TabLayout>(com.norvirex.norvirex.R.id.topTabLayout)
            .setBackgroundColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.transparent))
        findViewById<CardView>(com.norvirex.norvirex.R.id.cardTopBowling).visibility = View.GONE
        findViewById<TabLayout>(com.norvirex.norvirex.R.id.topBowlingTabLayout).visibility = View.VISIBLE
        findViewById<TabLayout>(com.norvirex.norvirex.R.id.topBowlingTabLayout)
            .setBackgroundColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.transparent))
        initViews()
        initBattingAnalysisLayouts()
        if (intent.hasExtra("pro_from_tag")) {
            source = intent.extras!!.getString("pro_from_tag")
        }
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "pro_live_match_insights_activity", "matchId",
                matchId.toString(), "source", source
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setupQuickInsights()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the info item of the shared menu stays visible, and it opens showInsightsInfo.
        menuInflater.inflate(com.norvirex.norvirex.R.menu.menu_search, menu)
        val menuFilter = menu.findItem(com.norvirex.norvirex.R.id.action_filter)
        val menuSearch = menu.findItem(com.norvirex.norvirex.R.id.action_search)
        val menuHelp = menu.findItem(com.norvirex.norvirex.R.id.action_info)
        menuFilter.isVisible = false
        menuSearch.isVisible = false
        menuHelp.isVisible = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation reports RESULT_OK to the caller, then goes back.
                setResult(Activity.RESULT_OK)
                onBackPressed()
            }
            com.norvirex.norvirex.R.id.action_info -> 
            showInsightsInfo()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Cancels the pending MQTT start and stops receiving broadcasts. It then disconnects MQTT
        // unless the floating view or score notification service is running; in that case only the
        // insights subscription is dropped. Exceptions are caught and printed.
        try {
            super.onPause()
            mqttHandler.removeCallbacksAndMessages(null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
            if (!Utils.isServiceRunning(
                    this,
                    FloatingViewService::class.java
                ) && !Utils.isServiceRunning(this, MatchScoreNotificationService::class.java)
            ) {
                NorviRex.getApp().disconnectMqtt(false)
            } else {
                NorviRex.getApp().unSubscribeInsights()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Decides from the current permission state rather than from grantResults. When granted,
        // an analysis share builds the analysis bitmap and a card share builds the card bitmap.
        // When denied, the hidden icons come back and an error bar is shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_EXTERNAL_STORAGE -> if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // An analysis share has no shareView; a card share assigns it before asking.
                if (isAnalysisShare) {
                    shareInsightsSheet()
                } else if (shareView == null) {
                    CommonUtilsKt.showBottomErrorBar(
                        this,
                        getString(com.norvirex.norvirex.R.string.something_wrong)
                    )
                } else {
                    shareInsights()
                }
            } else {
                setBattingOrderIconsVisibility(true)
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    getString(com.norvirex.norvirex.R.string.permission_not_granted)
                )
            }
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            // Registers for the "intent_filter_mqtt_data" action, whose messages
            // MessageBroadcastReceiver routes by topic.
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(mMessageReceiver, IntentFilter("intent_filter_mqtt_data"))

            // The follow-up work runs 2000 ms after resume on a main-thread Handler. The
            // callback is removed in onPause, so it does not fire if the screen pauses within
            // those 2 seconds.
            mqttHandler.postDelayed({
                initMqttOrSubscribe(this)
            }, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openBottomSheetForBecomePro() {
        // Starts ActivityChooseProPlan tagged as a nudge from this screen, with the skip-screen
        // flag set. Every lock check in onClick ends here.
        var intent = Intent(this, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "LIVE_MATCH_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }

    fun fetchFightingTotal(over: String?) {
        // Requests fighting totals for the given over filter value, such as "20" or "-1" from
        // onApplyFilter. The progress dialog is handed to FightingTotalCallback together with this
        // activity.
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_fighting_total_insights",
            NorviRex.apiClient.getLiveFightingTotal(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                matchId,
                over
            ),
            FightingTotalCallback(dialog, this)
        )
    }

    private fun createLineDataSet(
        valuesTeam: ArrayList<Entry>,
        label: String?,
        color: Int
    ): LineDataSet {
        // One team line: values hidden, line width 2, and black circles of radius 3 at each point.
        val set1 = LineDataSet(valuesTeam, label)
        set1.setDrawValues(false)
        set1.color = color
        set1.setCircleColor(Color.BLACK)
        set1.lineWidth = 2f
        set1.circleRadius = 3f
        set1.setDrawCircles(true);
        return set1
    }

    private fun fetchMatchDetail() {
        // Requests the match header data. It is called once from initBattingAnalysisLayouts, and
        // later updates arrive through MQTT.
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_live_match_detail",
            NorviRex.apiClient.getLiveMatchDetail(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                matchId
            ),
            MatchDetailCallback(dialog, this)
        );
    }

    fun fetchOverWiseRunComparision() {
        // Requests the over-wise comparison for this match, with its own progress dialog.
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_over_wise_run_comparision",
            NorviRex.apiClient.getOverWiseRunComparision(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                matchId
            ),
            OverWiseRunComparisionCallback(dialog, this)
        );
    }

    private fun setNoChartMassage(chart: Chart<*>) {
        // Styles the chart's info paint, which draws the no-data text: 16 dp, gray, regular font.
        val paint = chart.getPaint(Chart.PAINT_INFO)
        paint.textSize = dipToPixels(16f)
        paint.color = resources.getColor(com.norvirex.norvirex.R.color.color_72797f)
        paint.typeface = typeface
    }

    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        // showToolTip sets helpIconView just before building this tooltip.
        shownTooltip = view
        helpIconView?.setImageResource(com.norvirex.norvirex.R.drawable.ic_help_green_18)
    }

    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        shownTooltip = null
        helpIconView?.setImageResource(com.norvirex.norvirex.R.drawable.help_gray_18)
        helpIconView = null
    }

    // The tooltip currently on screen, kept so it can be hidden before a dialog opens.
    private var shownTooltip: Tooltip.TooltipView? = null

    /**
     * Hides the tooltip that is currently shown, if any.
     */
    fun dismissTooltip() {
        shownTooltip?.hide()
        shownTooltip = null
    }

    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        // Shows a bottom-anchored tooltip with an arrow that closes on any touch, consuming it;
        // every caller passes 0 as autoHideDuration. The icon is recorded even when msg is empty,
        // in which case no tooltip is shown.
        if (view is SquaredImageView) {
            helpIconView = view
        }
        if (msg.isNullOrEmpty()) return

        val builder1 = Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                .fitToScreen(true)
                .text(msg)
                .withCallback(this)
                .withOverlay(false)
                .withArrow(true)
                .typeface(typeface)
                .build()
        val toolTip = Tooltip.make(this@LiveMatchInsightsActivityKt, builder1)
        toolTip.show()
    }

    fun buildInsightsBitmap(): Bitmap? {
        // Builds the shared image for an analysis. From the top: logo, title strip, player name
        // view, centred wagon view, then the SpaceVsSpin and bowling-option views when they have
        // height, and the website line. The final width is the name view's width. Any exception,
        // such as a null or zero-size name or wagon view, is caught: the icons are restored and
        // null is returned.
        return try {
            val name = if (batsmanAnalysisFragment2 != null) {
                batsmanAnalysisFragment2?.getPlayerNameView()
            } else {
                bowlerAnalysisFragment?.getPlayerNameView()
            }
            val wagonView = if (batsmanAnalysisFragment2 != null) {
                batsmanAnalysisFragment2?.getWagonView()
            } else {
                bowlerAnalysisFragment?.getWagonView()
            }
            val spaceVsSpinView = if (batsmanAnalysisFragment2 != null) {
                batsmanAnalysisFragment2?.getSpaceVsSpinView()
            } else {
                bowlerAnalysisFragment?.getSpaceVsSpinView()
            }
            val bowlingOptionView = if (batsmanAnalysisFragment2 != null) {
                batsmanAnalysisFragment2?.getBowlingOptionView()
            } else {
                bowlerAnalysisFragment?.getBowlingOptionView()
            }
            // The name view is drawn, as it currently appears on screen, into a bitmap of its own
            // size.
            val bitmap = Bitmap.createBitmap(name!!.width, name.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val norviRexIcon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            name.draw(canvas)

            val bitmap1 = Bitmap.createBitmap(wagonView!!.width, wagonView.height, Bitmap.Config.ARGB_8888)
            val canvas1 = Canvas(bitmap1)
            wagonView.draw(canvas1)

            // A section with zero height is left out and adds no height below it.
            val bitmap2 = if (spaceVsSpinView!!.height > 0) {
                val bitmap2 = Bitmap.createBitmap(spaceVsSpinView.width, spaceVsSpinView.height, Bitmap.Config.ARGB_8888)
                val canvas2 = Canvas(bitmap2)
                spaceVsSpinView.draw(canvas2)
                bitmap2
            } else {
                null
            }

            val bitmap3 = if (bowlingOptionView!!.height > 0) {
                val bitmap3 = Bitmap.createBitmap(bowlingOptionView.width, bowlingOptionView.height, Bitmap.Config.ARGB_8888)
                val canvas3 = Canvas(bitmap3)
                bowlingOptionView.draw(canvas3)
                bitmap3
            } else {
                null
            }

            // An 80 px strip holds the website text, centred with its baseline at y 30.
            val bmpAppWeb = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasAppWeb = Canvas(bmpAppWeb)
            val paint = getPaint(R.color.white, 40F, getString(R.string.font_sourcesans_pro_regular))

            canvasAppWeb.drawText(getString(R.string.website_link), (canvasAppWeb.width / 2).toFloat(), 30F, paint)

            // A 120 px dark-gray title strip whose title text size matches the batting-order
            // title.
            val smallNameBitmap = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val minCanvas = Canvas(smallNameBitmap)
            minCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))
            val paint2 = getPaint(R.color.white, findViewById<TextView>(R.id.tvBattingOrder).textSize, getString(R.string.font_sourcesans_pro_semibold))
            minCanvas.drawText(getString(R.string.menu_match_insight), (canvasAppWeb.width / 2).toFloat(), 70F, paint2)

            val spaceVsSpinHeight = bitmap2?.height ?: 0
            val bowlingOptionHeight = bitmap3?.height ?: 0
            // The total height is the sum of all parts. Example: logo 100, strip 120, name 200,
            // wagon 600, SpaceVsSpin 300, no bowling option and website 80 give 1400 px. The strip
            // is drawn at y 125, the name at 230 and the wagon at 430.
            val finalBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height + bitmap1.height + smallNameBitmap.height + spaceVsSpinHeight + bowlingOptionHeight + norviRexIcon.height + bmpAppWeb.height, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            finalCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            finalCanvas.drawBitmap(norviRexIcon, (bitmap.width / 2 - norviRexIcon.width / 2).toFloat(), 10f, null)
            finalCanvas.drawBitmap(smallNameBitmap, 0f, (norviRexIcon.height + 25).toFloat(), null)
            finalCanvas.drawBitmap(bitmap, 0f, (smallNameBitmap.height + norviRexIcon.height + 10).toFloat(), null)
            finalCanvas.drawBitmap(bitmap1, (bitmap.width / 2 - bitmap1.width / 2).toFloat(), (smallNameBitmap.height + norviRexIcon.height + bitmap.height + 10).toFloat(), null)

            if (bitmap2 != null) {
                finalCanvas.drawBitmap(bitmap2, 0f, (smallNameBitmap.height + norviRexIcon.height + bitmap.height + bitmap1.height + 10).toFloat(), null)
            }

            if (bitmap3 != null) {
                finalCanvas.drawBitmap(bitmap3, 0f, (smallNameBitmap.height + norviRexIcon.height + bitmap.height + bitmap1.height + spaceVsSpinHeight).toFloat(), null)
            }

            finalCanvas.drawBitmap(bmpAppWeb, 0F, (smallNameBitmap.height + norviRexIcon.height + bitmap.height + bitmap1.height + spaceVsSpinHeight + bowlingOptionHeight + 25).toFloat(), null)
            finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setBattingOrderIconsVisibility(true)
            null
        }
    }

    /** SuggestedBattingOrderCallback hides the progress dialog and fills the batting-order card from the reply. */
    fun fetchSuggestedBattingOrder() {
        // Called when the batting-order section scrolls fully into view, and when the swap icon
        // turns back to the suggested order.
        val doitDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get_live_suggested_batting_order_insights", NorviRex.apiClient.getLiveSuggestedBattingOrder(Utils.udid(this), NorviRex.getApp().accessToken, matchId), SuggestedBattingOrderCallback(doitDialog, this))
    }

    /** SuggestedBowlingOrderCallback hides the progress dialog and fills the bowling-order card from the reply. */
    fun fetchSuggestedBowlingOrder() {
        // Called when the bowling-order section first scrolls fully into view.
        val doitDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get_live_suggested_bowling_order_insights", NorviRex.apiClient.getLiveSuggestedBowlingOrder(Utils.udid(this), NorviRex.getApp().accessToken, matchId), SuggestedBowlingOrderCallback(doitDialog, this))
    }

    /** TargetScoreCallback hides the progress dialog and sets the target card's title from the reply. */
    fun fetchTargetScore() {
        // Called from setTargetScoreData until targetScoreConfig is assigned.
        val doitDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get_target_score", NorviRex.apiClient.getLiveTargetScore(Utils.udid(this), NorviRex.getApp().accessToken, matchId), TargetScoreCallback(doitDialog, this))
    }

    fun buildShareViewBitmap(): Bitmap? {
        // Builds a shared card image over the dark background: logo, title strip, the card as
        // drawn on screen, then the website line. Example with a 500 px card and a 100 px logo:
        // the strip lands at y 125, the card at 230 and the website line at 745, in an 800 px
        // image. Exceptions restore the icons and yield null.
        return try {
            val shareNameView = shareView
            val bitmap = Bitmap.createBitmap(shareNameView.width, shareNameView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val norviRexIcon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareNameView.draw(canvas)

            val bmpAppWeb = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasAppWeb = Canvas(bmpAppWeb)
            val paint = getPaint(R.color.white, 40F, getString(R.string.font_sourcesans_pro_regular))

            canvasAppWeb.drawText(getString(R.string.website_link), (canvasAppWeb.width / 2).toFloat(), 30F, paint)

            val smallNameBitmap = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val minCanvas = Canvas(smallNameBitmap)
            minCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))
            val paint2 = getPaint(R.color.white, findViewById<TextView>(R.id.tvBattingOrder).textSize, getString(R.string.font_sourcesans_pro_semibold))
            minCanvas.drawText(getString(R.string.menu_match_insight), (canvasAppWeb.width / 2).toFloat(), 70F, paint2)

            val finalBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height + norviRexIcon.height + smallNameBitmap.height + bmpAppWeb.height, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            finalCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            finalCanvas.drawBitmap(norviRexIcon, (bitmap.width / 2 - norviRexIcon.width / 2).toFloat(), 10f, null)
            finalCanvas.drawBitmap(smallNameBitmap, 0f, (norviRexIcon.height + 25).toFloat(), null)
            finalCanvas.drawBitmap(bitmap, 0f, (smallNameBitmap.height + norviRexIcon.height + 10).toFloat(), null)
            finalCanvas.drawBitmap(bmpAppWeb, 0F, (smallNameBitmap.height + norviRexIcon.height + bitmap.height + 25).toFloat(), null)
            finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setBattingOrderIconsVisibility(true)
            null
        }
    }

    private val clickListener : View.OnClickListener = View.OnClickListener { }

    /**
     * Cache for setupBatsmanAnalysisPage holding team A's page fragment once fed;
     * batsmanAnalysisFragment holds team B's.
     */
    var matchBatsmanAnalysisFragmentTeamA: MatchBatsmanAnalysisFragmentKt? = null

    var batsmanAnalysisFragment: MatchBatsmanAnalysisFragmentKt? = null

    internal var frgTeamBSuggestedBowling: SuggestesBattingOrderFragmentKt? = null

    /**
     * Initializes UI components, sets up click listeners, and configures layouts.
     */
    fun initViews() {
        // Guest users are never pro; otherwise an isPro value of 1 on the current user means pro.
        isProUser = !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1
        setupLineChart(chartOverComparision);

        typeface =
            Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        // Every card icon and team label routes to onClick.
        ivFilterFightingTotal.setOnClickListener(this)
        txtFielder1.setOnClickListener(this)
        txtFielder2.setOnClickListener(this)
        txtFielder1Bowling.setOnClickListener(this)
        txtFielder2Bowling.setOnClickListener(this)
        ivSwapBattingOrder.setOnClickListener(this)
        ivInfoBattingOrder.setOnClickListener(this)
        ivShareBattingOrder.setOnClickListener(this)
        ivInfoQuickInsights.setOnClickListener(this)
        ivShareQuickInsights.setOnClickListener(this)
        ivInfoFightingTotal.setOnClickListener(this)
        ivShareFightingTotal.setOnClickListener(this)
        ivInfoBowlingOrder.setOnClickListener(this)
        ivShareBowlingOrder.setOnClickListener(this)
        ivInfoOverComparision.setOnClickListener(this)
        ivShareOverComparision.setOnClickListener(this)
        ivInfoTargetScore.setOnClickListener(this)
        ivShareTargetScore.setOnClickListener(this)
        ivShareBatsmanAnalysis.setOnClickListener(this)
        ivShareBowlerAnalysis.setOnClickListener(this)
        ivInfoBatsmanAnalysis.setOnClickListener(this)
        ivInfoBowlerAnalysis.setOnClickListener(this)
        ivVideoBatsmanAnalysis.setOnClickListener(this)
        ivVideoBowlerAnalysis.setOnClickListener(this)

        var linearLayoutManager = LinearLayoutManager(this@LiveMatchInsightsActivityKt, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = LinearLayoutManager(this@LiveMatchInsightsActivityKt, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = LinearLayoutManager(this@LiveMatchInsightsActivityKt, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = LinearLayoutManager(this@LiveMatchInsightsActivityKt, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = LinearLayoutManager(this@LiveMatchInsightsActivityKt, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = LinearLayoutManager(this@LiveMatchInsightsActivityKt, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = LinearLayoutManager(this@LiveMatchInsightsActivityKt, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = LinearLayoutManager(this@LiveMatchInsightsActivityKt, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = LinearLayoutManager(this@LiveMatchInsightsActivityKt, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = LinearLayoutManager(this@LiveMatchInsightsActivityKt, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager = LinearLayoutManager(this@LiveMatchInsightsActivityKt, LinearLayoutManager.VERTICAL, false);
        // A single column with dp_8 spacing that includes the edges. Nested scrolling is off so
        // the outer scroll view does the scrolling.
        recycleFightingTotal.layoutManager = linearLayoutManager
        recycleFightingTotal.isNestedScrollingEnabled = false
        var spanCount = 1
        var spacing = resources.getDimensionPixelSize(R.dimen.dp_8)
        val includeEdge = true
        recycleFightingTotal.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                spacing,
                includeEdge,
                0
            )
        )



        viewFightingTotalLock.findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener(clickListener)
        viewBatsmanAnalysisLock.findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener(clickListener)
        viewBowlerAnalysisLock.findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener(clickListener)
        viewBattingOrderLock.findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener(clickListener)
        viewBowlingOrderLock.findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener(clickListener)
        viewOverComparisionLock.findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener(clickListener)
    }

    /**
     * Configures the batsman analysis page based on the given position.
     * @param position Current position of the page.
     */
    fun setupBatsmanAnalysisPage(position: Int) {
        // Feeds one batsman page once: position 0 with team A's data and id, position 1 with team
        // B's. Data is passed only when the fragment has an activity.
        println(" position $position")
        val fragment = batsmanAnalysisAdapter.getFragment(position)
        if (position == 0 && fragment is MatchBatsmanAnalysisFragmentKt) {
            if (matchBatsmanAnalysisFragmentTeamA == null) {
                matchBatsmanAnalysisFragmentTeamA =
                    batsmanAnalysisAdapter.getFragment(position) as MatchBatsmanAnalysisFragmentKt?
                if (matchBatsmanAnalysisFragmentTeamA?.activity != null)
                    matchBatsmanAnalysisFragmentTeamA?.setData(
                        batsmanAnalysis.graphDataBestBatsman!!.teamA!!,
                        matchId,
                        liveMatchDetail.teamAScore!!.id!!
                    )
            }
        } else if (position == 1 && fragment is MatchBatsmanAnalysisFragmentKt) {
            if (batsmanAnalysisFragment == null) {
                batsmanAnalysisFragment =
                    batsmanAnalysisAdapter.getFragment(position) as MatchBatsmanAnalysisFragmentKt?
                if (batsmanAnalysisFragment?.activity != null)
                    batsmanAnalysisFragment?.setData(
                        batsmanAnalysis.graphDataBestBatsman!!.teamB!!,
                        matchId,
                        liveMatchDetail.teamBScore!!.id!!
                    )
            }
        }
    }

    /**
     * Rounds a float to two decimal places.
     */
    fun Float.roundToTwoDecimals(): Float {
        // Rounds half up through BigDecimal: 7.125f becomes 7.13 and 8.3333f becomes 8.33. Because
        // it is declared inside the activity, code outside it needs the activity in scope.
        return BigDecimal(this.toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat()
    }

    // Routes incoming MQTT messages by topic to the match-event or insights handler
    inner class MessageBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reads the topic and payload from the broadcast extras, and ignores a null topic.
            // Topics are matched by prefix: event topics go to handleSocketMessage, insights
            // topics to loadMatchData.
            val topic = intent.getStringExtra("extra_topic")
            val msg = intent.getStringExtra("extra_mqtt_msg")

            if (topic != null) {
                if (topic.startsWith(NorviRex.getApp().topicMatchEvent)) {
                    handleSocketMessage(msg)
                } else if (topic.startsWith(NorviRex.getApp().topicMatchInsights)) {
                    loadMatchData(msg)
                }
            }
        }
    }

    /**
     * These accessors expose private state to other classes: pro status, batting-order mode, the
     * bowling sections per team and the insight names.
     */
    var isUserPro: Boolean
        get() = isProUser
        set(userType) {
            isProUser = userType
        }

    var isSwapBattingOreder: Boolean
        get() = isActualOrder
        set(value) {
            isActualOrder = value
        }

    /**
     * Setting these before setBowlingOrderData lets page 0 receive team A's sections; page 1 reads
     * team B's when its tab is selected.
     */
    var teamASuggestedBowlerData: ArrayList<SuggestedBowlingSection>?
        get() = suggestedBowlingSections
        set(suggestedBowlingSections) {
            this.suggestedBowlingSections = suggestedBowlingSections
        }

    var teamBSuggestedBowlerData: ArrayList<SuggestedBowlingSection>?
        get() = suggestedBowlingSections2
        set(suggestedBowlingSections2) {
            this.suggestedBowlingSections2 = suggestedBowlingSections2
        }

    var teamKeys: ArrayList<String>?
        get() = insightNames
        set(teamName) {
            this.insightNames = teamName
        }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onTooltipClose(view: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {
    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {
    }

    /**
     * Sets up the team tabs of the suggested bowling order pager
     * */
    fun setupSuggestedBattingTabs() {
        // Builds the bowling-order pager the same way setupStatesTabs builds the batting one,
        // reading tab titles from suggestedBowlingOrder. Pages are fed by setupBowlingOrderPage,
        // and each call makes a new adapter.
        val viewPagerBowling = findViewById<WrapContentViewPager>(R.id.viewPagerBowling)
        val topBowlingTabLayout = findViewById<TabLayout>(R.id.topBowlingTabLayout)

        statesPagerAdapterBowler = CommonPagerAdapter(supportFragmentManager, 2)
        statesPagerAdapterBowler?.addFragment(SuggestesBattingOrderFragmentKt(), suggestedBowlingOrder?.matchInfo?.teamAName!!)
        statesPagerAdapterBowler?.addFragment(SuggestesBattingOrderFragmentKt(), suggestedBowlingOrder?.matchInfo?.teamBName!!)

        viewPagerBowling.offscreenPageLimit = statesPagerAdapterBowler?.count!!
        viewPagerBowling.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                topBowlingTabLayout
            )
        )
        viewPagerBowling.adapter = statesPagerAdapterBowler
        topBowlingTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        topBowlingTabLayout.tabMode = TabLayout.MODE_FIXED
        topBowlingTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val itemView = tab.customView
                itemView?.apply {
                    this.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val tv = this.findViewById<TextView>(R.id.tvTabText)
                    tv.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.white))
                    tv.setPadding(10, 10, 10, 10)
                }
                setupBowlingOrderPage(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val itemView = tab.customView
                itemView?.apply {
                    this.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    val tv = this.findViewById<TextView>(R.id.tvTabText)
                    tv.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.black_text))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        topBowlingTabLayout.setupWithViewPager(viewPagerBowling)

        // Set custom tab views
        var cnt = 0
        // Custom tab views come after setupWithViewPager because that call recreates the tabs.
        while (cnt < topBowlingTabLayout.tabCount) {
            topBowlingTabLayout.getTabAt(cnt)?.customView = statesPagerAdapterBowler!!.getTabView(cnt, this)
            cnt++
        }
    }

    fun shareInsightsSheet() {
        // Opens the share sheet with the analysis bitmap from buildInsightsBitmap, tagged with the
        // "Upcoming Match Insights" content type. The icons are restored on both outcomes.
        try {
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(buildInsightsBitmap())

            val data = Bundle()
            data.putString("extra_share_type", "image/*")
            data.putString("dialog_title", "Share via")
            data.putString("extra_share_text", shareText)
            data.putBoolean("extra_is_share", true)

            data.putString("extra_share_content_type", "Upcoming Match Insights")
            data.putString("extra_share_content_name", insightsKey)

            bottomSheetFragment.arguments = data
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)

            setBattingOrderIconsVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setBattingOrderIconsVisibility(true)
        }
    }

    fun setupBowlerAnalysisTabs() {
        // Bowler counterpart of setupBatsmanAnalysisTabs, with pages fed by
        // setupBowlerAnalysisPage and titles from liveMatchDetail.
        val viewPagerBowlerAnalysis = findViewById<WrapContentViewPager>(R.id.viewPagerBowlerAnalysis)
        val bowlerAnalysisTabLayout = findViewById<TabLayout>(R.id.bowlerAnalysisTabLayout)

        bowlerAnalysisAdapter = CommonPagerAdapter(supportFragmentManager, 2)
        bowlerAnalysisAdapter.addFragment(MatchBowlerAnalysisFragmentKt(), liveMatchDetail?.teamAScore?.name!!)
        bowlerAnalysisAdapter.addFragment(MatchBowlerAnalysisFragmentKt(), liveMatchDetail?.teamBScore?.name!!)

        viewPagerBowlerAnalysis.offscreenPageLimit = bowlerAnalysisAdapter.count
        viewPagerBowlerAnalysis.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                bowlerAnalysisTabLayout
            )
        )
        viewPagerBowlerAnalysis.adapter = bowlerAnalysisAdapter
        bowlerAnalysisTabLayout.tabGravity = TabLayout.GRAVITY_CENTER

        bowlerAnalysisTabLayout.visibility = View.VISIBLE
        bowlerAnalysisTabLayout.tabMode = TabLayout.MODE_FIXED
        bowlerAnalysisTabLayout.setupWithViewPager(viewPagerBowlerAnalysis)

        bowlerAnalysisTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val itemView = tab.customView
                itemView?.apply {
                    this.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val tv = this.findViewById<TextView>(R.id.tvTabText)
                    tv.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.white))
                    tv.setPadding(10, 10, 10, 10)
                }
                setupBowlerAnalysisPage(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val itemView = tab.customView
                itemView?.apply {
                    this.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    val tv = this.findViewById<TextView>(R.id.tvTabText)
                    tv.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.black_text))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Set custom tab views
        var cnt = 0
        while (cnt < bowlerAnalysisTabLayout.tabCount) {
            bowlerAnalysisTabLayout.getTabAt(cnt)?.customView = bowlerAnalysisAdapter.getTabView(cnt, this)
            cnt++
        }
    }

    fun checkSharePermission() {
        // Marks the share as an analysis share before anything else, so a later permission result
        // takes the analysis path. Below API 23 storage permission is granted at install time, so
        // the sheet opens directly.
        isAnalysisShare = true
        if (Build.VERSION.SDK_INT < 23) {
            shareInsightsSheet()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsightsSheet()
            } else {
                Utils.showNewPermission(
                    this, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener { view -> onPermissionDialogClick(this, view) }, false
                )
            }
        }
    }

    fun onCardShare() {
        // Hides the batting-order and fighting-total icons; every share path shows them again.
        setBattingOrderIconsVisibility(false)
        checkShareInsightsPermission()
        logCardAction(insightsKey, "share")
    }

    fun fetchActualBattingOrder() {
        // Called from the swap icon after isActualOrder has been set to true.
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getLiveActualBattingOrder(Utils.udid(this), NorviRex.getApp().accessToken, matchId)
        ApiCallManager.enqueue("get_live_actual_batting_order_insights", call, ActualBattingOrderCallback(dialog, this))
    }

    fun checkShareInsightsPermission() {
        // Card-share counterpart of checkSharePermission, setting isAnalysisShare to false.
        isAnalysisShare = false
        if (Build.VERSION.SDK_INT < 23) {
            shareInsights()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsights()
            } else {
                Utils.showNewPermission(
                    this, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener { view -> onPermissionDialogClickAlt(this, view) }, false
                )
            }
        }
    }

    fun fetchBatsmanAnalysis() {
        // Requests the batsman analysis for both teams, using their ids from liveMatchDetail. The
        // tag string is the same one fetchBowlerAnalysis uses.
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getBatsmanAnalysisData(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            matchId,
            liveMatchDetail?.teamAScore?.id!!.toString(),
            liveMatchDetail?.teamBScore?.id!!.toString()
        )
        ApiCallManager.enqueue("get_suggested_batting_order_insights", call, BatsmanAnalysisCallback(dialog, this))
    }

    fun fetchBowlerAnalysis() {
        // Bowler counterpart, which needs liveMatchDetail for the same team ids.
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getBowlerAnalysisData(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            matchId,
            liveMatchDetail?.teamAScore?.id!!.toString(),
            liveMatchDetail?.teamBScore?.id!!.toString()
        )
        ApiCallManager.enqueue("get_suggested_batting_order_insights", call, BowlerAnalysisCallback(dialog, this))
    }

    override fun onApplyFilter(position: Int?, type: String?) {
        // Handles the filter dialog's choice, acting only on type "0" compared without case. The
        // position indexes the overs list: 2 with overs [20, 50, -1] requests "-1", the
        // two-innings total. The filter icon turns orange, and the chosen index is kept for next
        // time.
        if (type.equals("0", true)) {
            selectedPosition2 = position!!

            val ivFilterFightingTotal = findViewById<SquaredImageView>(R.id.ivFilterFightingTotal)
            checkIsFilterApplied(ivFilterFightingTotal)

            fetchFightingTotal(fightingTotal.filterData?.overs!![position].toString())
        }
    }

    fun showInsightsInfo() {
        // Opens the general insights info alert from the menu, with no button handler.
        Utils.showAlertNew(
            this,
            getString(R.string.menu_match_insight),
            getString(R.string.info_match_insights),
            "",
            true,
            4,
            getString(R.string.btn_ok),
            "",
            null,
            false
        )
    }
}
