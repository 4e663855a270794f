package com.norvirex.norvirex.insights

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.norvirex.norvirex.scorecard.FloatingViewService
import com.norvirex.norvirex.scorecard.MatchScoreNotificationService
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import java.util.ArrayList

/**
 * Screen for a live match: it reads "match_id" from the intent and loads insights through the API
 * calls below. It also takes live updates via a local broadcast while it is in the foreground.
 */
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsFilter, Tooltip.Callback {

    private var matchId: Int = 0
    private val REQUEST_EXTERNAL_STORAGE = 102
    private var typeface: Typeface? = null
    internal lateinit var statesPagerAdapter: CommonPagerAdapter
    internal lateinit var statesPagerAdapterBowler: CommonPagerAdapter
    private var batsmanAnalysisFragment1: MatchBatsmanAnalysisFragmentKt? = null
    private var bowlerAnalysisFragment1: MatchBowlerAnalysisFragmentKt? = null
    private var bowlerAnalysisFragment2: MatchBowlerAnalysisFragmentKt? = null
    internal lateinit var bestBatsmanAdapterTeamA: TopThreeBatsmanAdapter
    internal lateinit var bestBatsmanAdapterTeamB: TopThreeBatsmanAdapter
    internal lateinit var attackingPlayerAdapterTeamA: AttackingPlayerAdapter
    internal lateinit var attackingPlayerAdapterTeamB: AttackingPlayerAdapter
    internal lateinit var manageableBowlerAdapterTeamA: TopThreeBatsmanAdapter
    internal lateinit var manageableBowlerAdapterTeamB: TopThreeBatsmanAdapter
    internal lateinit var bestBowlerAdapterTeamA: TopThreeBatsmanAdapter
    internal lateinit var bestBowlerAdapterTeamB: TopThreeBatsmanAdapter
    internal lateinit var bowlerAnalysis: TopThreeBatsman
    private var bowlerAnalysisFragment: MatchBowlerAnalysisFragmentKt? = null
    internal lateinit var batsmanAnalysis: TopThreeBatsman
    internal lateinit var attackingBatsman: TopThreeBatsman
    internal lateinit var manageableBowler: TopThreeBatsman
    private lateinit var mMessageReceiver: MessageBroadcastReceiver
    internal lateinit var gson: Gson
    internal lateinit var suggestedBattingOrder: SuggestedBattingOrder
    internal lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    internal lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    internal lateinit var liveMatchDetail: UpcomingMatchDetail
    internal lateinit var overWiseRunComparision: OverWiseRunComparision
    internal lateinit var fightingTotal: FightingTotal
    internal lateinit var fightingTotalAdapterKt: FightingTotalAdapterKt
    internal lateinit var shareView: View
    private var insightsKey: String? = null
    private var helpIconView: SquaredImageView? = null
    private var source: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.norvirex.norvirex.R.layout.activity_live_match_insights)
        FirebaseHelper.getInstance(this)
        title = getString(com.norvirex.norvirex.R.string.title_match_insight, "(Live)")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Defaults to 0 when the extra is absent, so every request below would then go out with
        // match id 0.
        matchId = intent.getIntExtra("match_id", 0)
        mMessageReceiver = MessageBroadcastReceiver()
        // The card headers are hidden and the tab layouts are shown with a transparent background,
        // so the tabs take the cards' place on this screen.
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
        // Source stays "" unless the caller tagged it, so the analytics event always carries a
        // non-null source when no tag is given.
        if (intent.hasExtra("pro_from_tag")) {
            source = intent.extras!!.getString("pro_from_tag")
        }
        // Analytics failure is caught so that a logging error never stops the screen from building
        // its quick insights.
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
        menuInflater.inflate(com.norvirex.norvirex.R.menu.menu_search, menu)
        val menuFilter = menu.findItem(com.norvirex.norvirex.R.id.action_filter)
        val menuSearch = menu.findItem(com.norvirex.norvirex.R.id.action_search)
        val menuHelp = menu.findItem(com.norvirex.norvirex.R.id.action_info)
        menuFilter.isVisible = false
        menuSearch.isVisible = false
        menuHelp.isVisible = true
        return true
    }

    /**
     * Home sets RESULT_OK before going back, so the caller can tell a normal exit. Every item
     * still falls through to the super call.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                onBackPressed()
            }
            com.norvirex.norvirex.R.id.action_info -> 
            showInsightsInfo()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The receiver is unregistered here and registered again in onResume, so broadcasts only
     * arrive while the screen is resumed.
     */
    override fun onPause() {
        try {
            super.onPause()
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
            // The MQTT connection is fully dropped only when neither the floating score view nor
            // the score notification service is running. Otherwise those services still need it,
            // so only the insights subscription is removed.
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // The current permission state is checked again rather than grantResults, so a grant
            // given by any route counts.
            REQUEST_EXTERNAL_STORAGE -> if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // shareView is a non-null lateinit, so this comparison cannot be true. Reading it
                // before assignment throws instead.
                if (shareView == null) {
                    CommonUtilsKt.showBottomErrorBar(
                        this,
                        getString(com.norvirex.norvirex.R.string.something_wrong)
                    )
                } else {
                    shareInsights()
                }
            } else {
                // If permission is refused, the fighting-total icons are shown again, since they
                // are restored on this path before the error bar appears.
                setFightingTotalIconsVisibility(true)
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    getString(com.norvirex.norvirex.R.string.permission_not_granted)
                )
            }
        }
    }

    /**
     * The receiver listens on "intent_filter_mqtt_data", the same action unregistered in onPause.
     */
    override fun onResume() {
        try {
            super.onResume()
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(mMessageReceiver, IntentFilter("intent_filter_mqtt_data"))

            // The follow-up work runs 2000 ms after resume on a new main-thread Handler. The
            // callback is not removed in onPause, so it still fires if the screen pauses within
            // those 2 seconds.
            Handler().postDelayed({
                onResumeDelayElapsed(this)
            }, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The "is_skip_screen" and tag extras tell the plan screen that this nudge came from live
     * match insights.
     */
    private fun openBottomSheetForBecomePro() {
        var intent = Intent(this, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "LIVE_MATCH_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }

    /**
     * over is passed through unchanged and may be null. A progress dialog is shown, and the
     * callback receives it so it can dismiss it.
     */
    private fun fetchFightingTotal(over: String?) {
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

    /**
     * Builds one team's line series with values hidden, black circles, a 2f line width and a 3f
     * circle radius. Only the line colour differs between series.
     */
    private fun createLineDataSet(
        valuesTeam: ArrayList<Entry>,
        label: String?,
        color: Int
    ): LineDataSet {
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

    private fun fetchOverWiseRunComparision() {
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

    /**
     * Styles the chart's "no data" text: 16dp converted to pixels, a grey colour and the activity
     * typeface.
     */
    private fun setNoChartMassage(chart: Chart<*>) {
        val paint = chart.getPaint(Chart.PAINT_INFO)
        paint.textSize = dipToPixels(16f)
        paint.color = resources.getColor(com.norvirex.norvirex.R.color.color_72797f)
        paint.typeface = typeface
    }

    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        helpIconView?.setImageResource(com.norvirex.norvirex.R.drawable.ic_help_green_18)
    }

    /**
     * helpIconView is cleared once the tooltip hides, so it only points at the icon while its
     * tooltip is open.
     */
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        helpIconView?.setImageResource(com.norvirex.norvirex.R.drawable.help_gray_18)
        helpIconView = null
    }
}
