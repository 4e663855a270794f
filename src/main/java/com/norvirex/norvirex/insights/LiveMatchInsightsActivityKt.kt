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

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, com.norvirex.norvirex.InsightsFilter, Tooltip.Callback {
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

    internal lateinit var liveMatchDetail: UpcomingMatchDetail
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    private var selectedPosition2: Int = 0

    lateinit var batsmanAnalysis: TopThreeBatsman
    internal lateinit var bowlerAnalysis: TopThreeBatsman
    lateinit var manageableBowlerAdapterTeamB: TopThreeBatsmanAdapter
    lateinit var manageableBowlerAdapterTeamA: TopThreeBatsmanAdapter
    lateinit var manageableBowler: TopThreeBatsman
    private var isProUser: Boolean = true
    lateinit var targetScoreConfig: GraphConfig

    private var filterData: ArrayList<FilterModel>? = null
    private var suggestedBowlingSections2: ArrayList<SuggestedBowlingSection>? = null
    private var suggestedBowlingSections: ArrayList<SuggestedBowlingSection>? = null

    lateinit var fightingTotal: FightingTotal
    lateinit var overWiseRunComparision: OverWiseRunComparision

    private lateinit var batsmanAnalysisAdapter: CommonPagerAdapter
    private lateinit var bowlerAnalysisAdapter: CommonPagerAdapter
    private var batsmanAnalysisFragment1: MatchBatsmanAnalysisFragmentKt? = null
    private var batsmanAnalysisFragment2: MatchBatsmanAnalysisFragmentKt? = null
    private var batsmanAnalysisFragment3: MatchBatsmanAnalysisFragmentKt? = null
    private var bowlerAnalysisFragment1: MatchBowlerAnalysisFragmentKt? = null
    private var bowlerAnalysisFragment2: MatchBowlerAnalysisFragmentKt? = null
    private var bowlerAnalysisFragment3: MatchBowlerAnalysisFragmentKt? = null

    private var insightNames: ArrayList<String>? = null
    lateinit var fightingTotalAdapterKt: FightingTotalAdapterKt


    private var selectedPosition: Int = -1
    private lateinit var mMessageReceiver: MessageBroadcastReceiver

    private var facebookPageId: String? = null
    lateinit var shareView: View
    private var frgTeamASuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    private var frgTeamBSuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    private var frgTeamASuggestedBowling: SuggestesBattingOrderFragmentKt? = null
    lateinit var statesPagerAdapter: CommonPagerAdapter
    lateinit var gson: Gson
    private var typeface: Typeface? = null
    private var shareText: String? = null
    private var insightsKey: String? = ""
    private var helpIconView: SquaredImageView? = null
    private var isDataLoaded: Boolean = false

    private val becomeProClickListener = View.OnClickListener { openBottomSheetForBecomePro() }

    private fun setupBowlerAnalysisPage(position: Int) {
        System.out.println(" position $position")

        val fragment = bowlerAnalysisAdapter.getFragment(position)
        // The fragment is set up only the first time its page is shown: once the field is
        // non-null, later calls skip setData. It is skipped while the fragment has no activity,
        // and the field keeps that fragment, so setData is not tried again for it.
        if (position == 0 && fragment is MatchBowlerAnalysisFragmentKt) {
            if (bowlerAnalysisFragment1 == null) {
                bowlerAnalysisFragment1 =
                    bowlerAnalysisAdapter.getFragment(position) as MatchBowlerAnalysisFragmentKt?
                if (bowlerAnalysisFragment1 != null) {
                    if (bowlerAnalysisFragment1!!.activity != null) {
                        // Position 0 takes team A's data and team A's score id, position 1 team
                        // B's. The chained !! calls throw when any of these values is still
                        // missing.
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

    private fun setupBowlingOrderPage(position: Int) {
        System.out.println(" position $position")
        val fragment = statesPagerAdapterBowler.getFragment(position)
        // Position 0 shows suggestedBowlingSections and position 1 shows
        // suggestedBowlingSections2. Each fragment is set up once, the same way as
        // setupBowlerAnalysisPage.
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
        // Scaling and zoom are off, and dragging stays on, so the chart only pans.
        lineChart.setScaleEnabled(false)
        lineChart.setPinchZoom(false)
        lineChart.setDoubleTapToZoomEnabled(false)
        val xAxis = lineChart.xAxis
        configureXAxis(xAxis)
        val leftAxis = lineChart.axisLeft
        configureLeftAxis(leftAxis)
        lineChart.axisRight.isEnabled = false
        val l = lineChart.legend
        l.isEnabled = false
        lineChart.setExtraBottomOffset(5f)

        styleLegend(l)
        // Tag 1 marks the chart as not yet shown, so isViewFullyVisible reports it once when it
        // first comes fully into view.
        lineChart.tag = 1
        setNoChartMassage(lineChart)
    }


    /**
     * Returns true once when the view, tagged 1, is fully visible and resets its tag to 0
     */
    private fun isViewFullyVisible(view: View?): Boolean {
        val scrollBounds = Rect()
        // getLocalVisibleRect returns false when no part of the view is on screen, and the height
        // check then requires the whole view to be inside the visible rect.
        if (view!!.getLocalVisibleRect(scrollBounds)) {
            // Returns true only while the tag is still 1, so each section loads once: the tag
            // drops to 0 here and later calls return false. The cast fails on a view whose tag is
            // not an Int, so each section view must get tag 1 before this runs, as setupLineChart
            // does for charts.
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
        // Once a message of type 3 has been handled, later socket messages are ignored, so the
        // match-over dialog appears at most once.
        if (selectedPosition == 3) {
            return
        }

        // Throws JSONException when msg is null, is not JSON, or has no integer "type";
        // selectedPosition takes whatever type arrives, including 3.
        val jsonObject = JSONObject(msg)
        selectedPosition = jsonObject.getInt("type")

        // Type 3 means the match has ended. OK opens the past-match insights screen for the same
        // match and finishes this one, so only one insights screen stays on the stack.
        if (selectedPosition == 3) {
            val clickListener = View.OnClickListener { v ->
                if (v.id == R.id.btnAction) {
                    val intent = Intent(this, PastMatchInsightActivityKT::class.java)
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

    companion object {

        /**
         * Loads each section whose layout has become fully visible
         */
        fun checkSectionsVisibility(activity: LiveMatchInsightsActivityKt) {
            // scrollBounds is filled here but nothing below reads it; each section calls
            // isViewFullyVisible on its own view.
            val scrollBounds = Rect()
            activity.findViewById<NestedScrollView>(com.norvirex.norvirex.R.id.nestedScrollView)!!.getHitRect(scrollBounds)

            val battingview = activity.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layBattingOrder)
            // Each fetch runs at most once per view, because isViewFullyVisible clears the tag
            // when it returns true.
            if (activity.isViewFullyVisible(battingview)) {
                activity.fetchSuggestedBattingOrder()
            }

            val bowlingview = activity.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layBowlingOrder)
            if (activity.isViewFullyVisible(bowlingview)) {
                activity.fetchSuggestedBowlingOrder()
            }

            val batsmanView = activity.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layBatsmanAnalysis)
            if (activity.isViewFullyVisible(batsmanView)) {
                activity.loadBatsmanAnalysis()
            }

            val bowlerView = activity.findViewById<LinearLayout>(com.norvirex.norvirex.R.id.layBowlerAnalysis)
            if (activity.isViewFullyVisible(bowlerView)) {
                activity.loadBowlerAnalysis()
            }
        }


        fun initMqttOrSubscribe(activity: LiveMatchInsightsActivityKt) {
            // Without an MQTT connection, one is started for this match. With one already open,
            // only the insights topic is subscribed, so a second connection is never opened.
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
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Utils.hideSoftKeyboard(activity)
                val currentInning = activity.liveMatchDetail.currentInning
                // The target check runs only in the first innings. In any other innings Done still
                // hides the keyboard and counts as handled, but the text is left unchanged.
                if (currentInning != null && currentInning == 1) {
                    if (!Utils.isEmptyString(
                            (activity.findViewById<EditText>(com.norvirex.norvirex.R.id.edtTargetScore)).getText().toString()
                        )
                        && Integer.parseInt(inningsScore) < Integer.parseInt((activity.findViewById<EditText>(com.norvirex.norvirex.R.id.edtTargetScore)).getText().toString())
                    ) {

                        // Remaining balls are counted from overs strings, with the match length
                        // minus the overs already bowled.
                        val remainingBalls = Utils.getOverToBalls(matchOver) - Utils.getOverToBalls(overPlayed)

                        // With no balls left there is no rate to show, so the field is cleared and
                        // an error bar is shown.
                        if (remainingBalls > 0) {
                            // The required rate comes from runs still needed over remaining balls.
                            // For example, a target of 150 with 120 scored leaves 30 runs; with 60
                            // balls left, getRunRate gets 30 and 60.
                            val runRate = Utils.getRunRate(
                                Integer.parseInt(
                                    activity.findViewById<EditText>(com.norvirex.norvirex.R.id.edtTargetScore).text.toString()
                                ) - Integer.parseInt(inningsScore), remainingBalls.toFloat()
                            )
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
                // Any IME_ACTION_DONE counts as handled, even when the input is rejected, so the
                // default Done behaviour does not run. Other actions return false.
                handled = true
            }

            return handled
        }

        /**
         * Handles the storage permission dialog buttons
         */
        fun onPermissionDialogClick(activity: LiveMatchInsightsActivityKt, view: View) {
            when (view.id) {
                R.id.btnAction -> {
                    // Request code 102 has to match the code checked in the permission result
                    // callback.
                    activity.requestPermissions(
                        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }
                // When the dialog is cancelled, the fighting-total icons are shown again.
                R.id.btnCancel -> activity.setFightingTotalIconsVisibility(true)
            }
        }

        fun onPermissionDialogClickAlt(activity: LiveMatchInsightsActivityKt, view: View) {
            when (view.id) {
                R.id.btnAction -> {
                    activity.requestPermissions(
                        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }
                R.id.btnCancel -> activity.setFightingTotalIconsVisibility(true)
            }
        }
    }
}
