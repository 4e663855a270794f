/*
 * Builds the pre-match insights screen as a chain of requests. onCreate reads the extras and hides
 * the cards through initViews, then fetchMatchDetail starts the chain. The detail callback leads
 * to getUpcomingMatchQuickInsights, whose reply, whatever its outcome, calls fetchInsightCards to
 * enqueue all other card requests at once. Every request goes through ApiCallManager under its own
 * string tag, and most carry a progress dialog created here and handed to their callback. The bind
 * and show methods read fields the callbacks have set, and six card binders share bindTopPlayers.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.android.util.Utils
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FightingTotalTeamGround
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.TossInsightsData
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.orhanobut.logger.Logger

/**
 * Insights for a match that has not started yet; the sibling of LiveMatchInsightsActivityKt.
 *
 * Started with the extras "match_id" (Int) and, optionally, "pro_from_tag" (where the user came from,
 * for analytics). The cards are filled by the shared insights callbacks (MatchDetailCallback,
 * FightingTotalCallback, SuggestedBattingOrderCallback, ...), which write the parsed models into the
 * public fields below and then call back the matching bind/show method.
 *
 * Insights are paid: every paid card keeps its data under a lock overlay for users who are not Pro,
 * unless the card's graph config says it is unlocked (isLocked == 0).
 */
class UpcomingMatchInsightsActivityKt : BaseActivity() {

    /**
     * Falls back to 0 when the "match_id" extra is missing, and is still sent in every request.
     */
    private var matchId: Int = 0
    /**
     * Read only by the analytics event logged in onCreate.
     */
    private var source: String? = ""
    /**
     * Computed once in initViews and read by showLockOverlay. A change in the user's plan while
     * this screen is open does not update the locks.
     */
    private var isProUser: Boolean = false

    lateinit var gson: Gson
    /**
     * These lateinit fields are read without checks by their bind methods, so each bind must
     * follow the assignment by its callback. upcomingMatchDetail is the one tested with
     * isInitialized, because the detail request can fail before the other cards load.
     */
    lateinit var upcomingMatchDetail: UpcomingMatchDetail
    lateinit var fightingTotal: FightingTotal
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var batsmanAnalysis: TopThreeBatsman
    lateinit var bowlerAnalysis: TopThreeBatsman
    lateinit var tossInsights: TossInsightsData

    /**
     * Nullable on purpose: bindTopPlayers hides the card when the field is still null or lacks
     * graph data.
     */
    var topThreeBatsman: TopThreeBatsman? = null
    var topThreeBowler: TopThreeBatsman? = null
    var attackingBatsman: TopThreeBatsman? = null
    var manageableBowler: TopThreeBatsman? = null
    var ballWiseBoundaryMatchData: BallWiseBoundaryMatchModel? = null
    var bowlingOptionsMatchData: BallWiseBoundaryMatchModel? = null

    /** Over slots of the suggested bowling order (graph_config.keys), filled by SuggestedBowlingOrderCallback. */
    var teamKeys: ArrayList<String>? = null
    /**
     * Per-team sections for the bowling order card. showBowlingOrder substitutes an empty list
     * when either is null.
     */
    var teamASuggestedBowlerData: ArrayList<SuggestedBowlingSection>? = null
    var teamBSuggestedBowlerData: ArrayList<SuggestedBowlingSection>? = null

    /** Names of the cards that have loaded, in load order. */
    private val insightNames = ArrayList<String>()

    /**
     * Both fragments are created and added together on the first showBattingOrder and then reused.
     * Later calls only push new data into them instead of stacking more fragments.
     */
    private var frgTeamABattingOrder: SuggestesBattingOrderFragmentKt? = null
    private var frgTeamBBattingOrder: SuggestesBattingOrderFragmentKt? = null

    /**
     * One listener is shared by both buttons of every lock overlay, and each opens the plan
     * screen.
     */
    private val becomeProClickListener = View.OnClickListener { openBecomePro() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upcoming_match_insights)
        title = getString(R.string.title_match_insight, getString(R.string.upcoming_insights_title_suffix))
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        gson = Gson()
        matchId = intent.getIntExtra("match_id", 0)
        if (intent.hasExtra("pro_from_tag")) {
            source = intent.extras?.getString("pro_from_tag")
        }
        initViews()
        // An analytics failure is caught and printed, so it cannot stop the screen from loading.
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "pro_upcoming_match_insights_activity", "matchId",
                matchId.toString(), "source", source
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Starts the request chain. No card other than the detail is requested until this request
        // answers.
        fetchMatchDetail()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // RESULT_OK is set before going back, so the caller gets a result even though nothing
            // on this screen is edited.
            setResult(Activity.RESULT_OK)
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initViews() {
        // Guest users are never Pro; isPro must be exactly 1.
        isProUser = !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser?.isPro == 1

        // Each of these lists gets a vertical layout manager here with nested scrolling off, so
        // the callbacks only need to set adapters.
        for (id in intArrayOf(
            R.id.recycleStatementQuickInsights, R.id.recycleFightingTotal,
            R.id.recycleBowlingOrderTeamA, R.id.recycleBowlingOrderTeamB,
            R.id.recycleBatsmanAnalysisTeamA, R.id.recycleBatsmanAnalysisTeamB,
            R.id.recycleBowlerAnalysisTeamA, R.id.recycleBowlerAnalysisTeamB,
            R.id.recycleBestBatsmanTeamA, R.id.recycleBestBatsmanTeamB,
            R.id.recycleBestBowlerTeamA, R.id.recycleBestBowlerTeamB,
            R.id.recycleAttackingBatsmanTeamA, R.id.recycleAttackingBatsmanTeamB,
            R.id.recycleBowlersToAttackTeamA, R.id.recycleBowlersToAttackTeamB,
            R.id.recycleTeamABallWiseWicketPercentage, R.id.recycleTeamBBallWiseWicketPercentage,
            R.id.recycleTeamABowlingOptions, R.id.recycleTeamBBowlingOptions,
            R.id.recycleTeamABowlingOptionsLegend, R.id.recycleTeamBBowlingOptionsLegend
        )) {
            val recyclerView = findViewById<RecyclerView>(id)
            recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recyclerView.isNestedScrollingEnabled = false
        }

        for (id in intArrayOf(
            R.id.viewFightingTotalLock, R.id.viewBattingOrderLock, R.id.viewBowlingOrderLock,
            R.id.viewBatsmanAnalysisLock, R.id.viewBowlerAnalysisLock, R.id.viewTossInsightsLock
        )) {
            // Each lock overlay contains its own lnrUnlockPro and tvLockAction. They are looked up
            // inside the overlay, so the same ids in different overlays do not clash.
            val lock = findViewById<View>(id)
            lock.findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
            lock.findViewById<View>(R.id.tvLockAction).setOnClickListener(becomeProClickListener)
        }

        // Every card stays hidden until its callback fills it.
        for (id in intArrayOf(
            R.id.cardQuickInsights, R.id.cardFightingTotal, R.id.cardBattingOrder, R.id.cardBowlingOrder,
            R.id.cardBatsmanAnalysis, R.id.cardBowlerAnalysis, R.id.cardTossInsights,
            R.id.cardBestBatsman, R.id.cardBestBowler, R.id.cardAttackingBatsman, R.id.cardBowlersToAttack,
            R.id.cardBallWiseWicketPercentage, R.id.cardBowlingOptions
        )) {
            findViewById<CardView>(id).visibility = View.GONE
        }
    }

    private fun openBecomePro() {
        // The tag marks this screen's lock overlay as the source when the plan screen opens.
        val intent = Intent(this, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "UPCOMING_MATCH_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }

    // ---------------------------------------------------------------- requests

    private fun fetchMatchDetail() {
        // The dialog is passed to MatchDetailCallback. This class never dismisses it itself.
        val dialog = Utils.showProgress(this, true)
        // The client has one match-detail request; it answers with the same UpcomingMatchDetail model.
        ApiCallManager.enqueue(
            "get_upcoming_match_detail",
            NorviRex.apiClient.getLiveMatchDetail(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
            MatchDetailCallback(dialog, this)
        )
    }

    /**
     * Loads the quick-insight statements of the match, then the rest of the cards. Called by
     * MatchDetailCallback on success and on error, so a failed detail never blocks later cards.
     */
    fun getUpcomingMatchQuickInsights() {
        ApiCallManager.enqueue(
            "get_upcoming_match_quick_insights",
            NorviRex.apiClient.getGoProUpcomingMatchQuickInsights(
                Utils.udid(this), NorviRex.getApp().accessToken, matchId, "2"
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // A reply that arrives while the activity is finishing is dropped before
                    // fetchInsightCards, so no further cards are requested.
                    if (isFinishing) return
                    if (err != null) {
                        Logger.d("get_upcoming_match_quick_insights err $err")
                        // An error only hides this card; the chain still goes on to
                        // fetchInsightCards below.
                        findViewById<CardView>(R.id.cardQuickInsights).visibility = View.GONE
                    } else {
                        try {
                            // A null response stringifies to "null", and Gson maps "null" to a
                            // null object. That is why data is read with ?. and an empty card is
                            // hidden by showQuickInsights.
                            val data = gson.fromJson(response?.jsonObject.toString(), ProPersonaliseChartsData::class.java)
                            showQuickInsights(data?.quickInsights)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            findViewById<CardView>(R.id.cardQuickInsights).visibility = View.GONE
                        }
                    }
                    // Reached on success, on error and on a parse failure. Only the isFinishing
                    // check above prevents it.
                    fetchInsightCards()
                }
            })
    }

    /**
     * Each card request here is enqueued at once without waiting for the others, so replies and
     * card binds can happen in any order.
     */
    private fun fetchInsightCards() {
        fetchFightingTotal()
        fetchSuggestedBattingOrder()
        fetchSuggestedBowlingOrder()
        // The two analysis requests need both team ids from the detail. If the detail failed or
        // lacks an id, those cards are never requested and stay hidden from initViews.
        if (this::upcomingMatchDetail.isInitialized && upcomingMatchDetail.teamAId != null && upcomingMatchDetail.teamBId != null) {
            fetchBatsmanAnalysis()
            fetchBowlerAnalysis()
        }
        fetchTossInsights()
        fetchTopThreeBatsman()
        fetchTopThreeBowler()
        fetchAttackingBatsman()
        fetchManageableBowler()
        fetchBallWiseWicket()
        fetchBowlingOptions()
    }

    private fun fetchTossInsights() {
        // Each card request gets its own dialog, handed to its callback to close.
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_upcoming_match_toss_insights",
            NorviRex.apiClient.getUpcomingMatchTossInsights(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
            TossInsightsCallback(dialog, this)
        )
    }

    private fun fetchTopThreeBatsman() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_top_three_batsman",
            NorviRex.apiClient.getTopThreeBatsman(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
            Top3BatsmanCallback().also { it.progressDialog = dialog; it.activity = this }
        )
    }

    private fun fetchTopThreeBowler() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_top_three_bowling",
            NorviRex.apiClient.getTopThreeBowling(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
            Top3BowlerCallback().also { it.progressDialog = dialog; it.activity = this }
        )
    }

    private fun fetchAttackingBatsman() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_attacking_batsman",
            NorviRex.apiClient.getAttackingBatsman(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
            AttackingBatsmanCallback().also { it.progressDialog = dialog; it.activity = this }
        )
    }

    private fun fetchManageableBowler() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_manageable_bowlers",
            NorviRex.apiClient.getManageableBowlers(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
            ManageableBowlerCallback().also { it.progressDialog = dialog; it.activity = this }
        )
    }

    /**
     * The ball-wise wicket and bowling options requests are sent without a progress dialog.
     */
    private fun fetchBallWiseWicket() {
        ApiCallManager.enqueue(
            "get_ball_wise_wicket_upcoming_match",
            NorviRex.apiClient.getBallWiseWicketUpcomingMatch(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
            BallWiseWicketUpcomingMatchCallback().also { it.activity = this }
        )
    }

    private fun fetchBowlingOptions() {
        ApiCallManager.enqueue(
            "get_bowling_options_upcoming_match",
            NorviRex.apiClient.getBowlingOptionsUpcomingMatch(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
            BowlingOptionsUpcomingMatchCallback().also { it.activity = this }
        )
    }

    /**
     * Uses the same fighting-total endpoint as the live screen, keyed by this match id.
     */
    private fun fetchFightingTotal() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_fighting_total_insights",
            NorviRex.apiClient.getLiveFightingTotal(Utils.udid(this), NorviRex.getApp().accessToken, matchId, "0"),
            FightingTotalCallback(dialog, this)
        )
    }

    private fun fetchSuggestedBattingOrder() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_suggested_batting_order_insights",
            NorviRex.apiClient.getLiveSuggestedBattingOrder(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
            SuggestedBattingOrderCallback(dialog, this)
        )
    }

    private fun fetchSuggestedBowlingOrder() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_suggested_bowling_order_insights",
            NorviRex.apiClient.getLiveSuggestedBowlingOrder(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
            SuggestedBowlingOrderCallback(dialog, this)
        )
    }

    /**
     * Called only after fetchInsightCards checks the detail, so upcomingMatchDetail and both team
     * ids are known to be set here.
     */
    private fun fetchBatsmanAnalysis() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_batsman_analysis_insights",
            NorviRex.apiClient.getBatsmanAnalysisData(
                Utils.udid(this), NorviRex.getApp().accessToken, matchId,
                upcomingMatchDetail.teamAId.toString(), upcomingMatchDetail.teamBId.toString()
            ),
            BatsmanAnalysisCallback(dialog, this)
        )
    }

    private fun fetchBowlerAnalysis() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_bowler_analysis_insights",
            NorviRex.apiClient.getBowlerAnalysisData(
                Utils.udid(this), NorviRex.getApp().accessToken, matchId,
                upcomingMatchDetail.teamAId.toString(), upcomingMatchDetail.teamBId.toString()
            ),
            BowlerAnalysisCallback(dialog, this)
        )
    }

    // ---------------------------------------------------------------- binding

    fun bindUpcomingMatchDetail() {
        // Shows the match detail card, which is not in initViews' hidden list.
        findViewById<CardView>(R.id.cardMatchDetail).visibility = View.VISIBLE
        // An empty or null tournament name is replaced by the individual-match string.
        findViewById<TextView>(R.id.tvUpcomingTournamentName).text =
            if (Utils.isEmptyString(upcomingMatchDetail.tournamentName)) getString(R.string.upcoming_insights_individual_match)
            else upcomingMatchDetail.tournamentName
        findViewById<TextView>(R.id.tvUpcomingTeams).text = getString(
            R.string.upcoming_insights_teams_vs,
            upcomingMatchDetail.teamAName.orEmpty(), upcomingMatchDetail.teamBName.orEmpty()
        )
        // Round, ground, city and start time, whichever are known.
        val info = listOf(
            upcomingMatchDetail.tournamentRoundName, upcomingMatchDetail.groundName,
            upcomingMatchDetail.cityName, upcomingMatchDetail.startDatetime
        ).filter { !it.isNullOrBlank() }.joinToString(" | ")
        // Example: round null, ground "Oval", city "" and start "10:00" give "Oval | 10:00". When
        // all four are blank the view is hidden.
        findViewById<TextView>(R.id.tvUpcomingMatchInfo).text = info
        findViewById<TextView>(R.id.tvUpcomingMatchInfo).visibility = if (info.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showQuickInsights(statements: MutableList<String>?) {
        // Null and empty lists are treated alike: the card is hidden and no adapter is set.
        if (statements.isNullOrEmpty()) {
            findViewById<CardView>(R.id.cardQuickInsights).visibility = View.GONE
            return
        }
        findViewById<CardView>(R.id.cardQuickInsights).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).adapter =
            QuickInsightsStatementAdapterKt(R.layout.raw_match_quick_insights, statements)
    }

    fun bindFightingTotal() {
        findViewById<CardView>(R.id.cardFightingTotal).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvFightingTotal).text = fightingTotal.graphConfig?.name
        // Rows are added in the order ground, team A, team B, and a missing part is skipped, so
        // the list holds 0 to 3 rows. apply writes the title onto the model object itself before
        // it is added.
        val items = ArrayList<FightingTotalTeamGround>()
        fightingTotal.graphData?.ground?.let { items.add(it.apply { title = getString(R.string.ground_title) }) }
        fightingTotal.graphData?.teamA?.let { items.add(it.apply { title = fightingTotal.matchInfo?.teamAName }) }
        fightingTotal.graphData?.teamB?.let { items.add(it.apply { title = fightingTotal.matchInfo?.teamBName }) }
        findViewById<RecyclerView>(R.id.recycleFightingTotal).adapter =
            FightingTotalAdapterKt(R.layout.raw_fighting_total_card, items, this)
    }

    /** Suggested batting order of both teams, each shown by its own SuggestesBattingOrderFragmentKt. */
    fun showBattingOrder() {
        val graphData = suggestedBattingOrder.graphDataSuggestedBatting
        val matchInfo = suggestedBattingOrder.matchInfo
        // The detail is needed too, because both fragments receive it. Without any of the three
        // the card is hidden.
        if (graphData == null || matchInfo == null || !this::upcomingMatchDetail.isInitialized) {
            findViewById<CardView>(R.id.cardBattingOrder).visibility = View.GONE
            return
        }
        findViewById<CardView>(R.id.cardBattingOrder).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvBattingOrder).text = suggestedBattingOrder.graphConfig?.name
        findViewById<TextView>(R.id.tvBattingOrderTeamA).text = matchInfo.teamAName
        findViewById<TextView>(R.id.tvBattingOrderTeamB).text = matchInfo.teamBName
        val titles = suggestedBattingOrder.graphConfig?.titles
        if (frgTeamABattingOrder == null) {
            frgTeamABattingOrder = SuggestesBattingOrderFragmentKt()
            frgTeamBBattingOrder = SuggestesBattingOrderFragmentKt()
            // commitNow runs the transaction right away, so both fragments are added before
            // setData is called on them below.
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameBattingOrderTeamA, frgTeamABattingOrder!!)
                .replace(R.id.frameBattingOrderTeamB, frgTeamBBattingOrder!!)
                .commitNow()
        }
        // A missing team id is passed as 0. The false argument is passed as given.
        frgTeamABattingOrder?.setData(graphData.teamA, titles, matchInfo.teamAId ?: 0, upcomingMatchDetail, false)
        frgTeamBBattingOrder?.setData(graphData.teamB, titles, matchInfo.teamBId ?: 0, upcomingMatchDetail, false)
    }

    /** Suggested bowlers per over slot, from teamASuggestedBowlerData / teamBSuggestedBowlerData. */
    fun showBowlingOrder() {
        // Unlike showBattingOrder there is no data check here, so the card is always shown, with
        // empty lists when no sections were parsed.
        findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvBowlingOrder).text = suggestedBowlingOrder.graphConfig?.name
        findViewById<TextView>(R.id.tvBowlingOrderTeamA).text = suggestedBowlingOrder.matchInfo?.teamAName
        findViewById<TextView>(R.id.tvBowlingOrderTeamB).text = suggestedBowlingOrder.matchInfo?.teamBName
        findViewById<RecyclerView>(R.id.recycleBowlingOrderTeamA).adapter = SuggestedBowlingOrderAdaperKt(
            teamASuggestedBowlerData ?: ArrayList(), this, R.layout.raw_top_player, R.layout.raw_suggested_batting_order_header
        )
        findViewById<RecyclerView>(R.id.recycleBowlingOrderTeamB).adapter = SuggestedBowlingOrderAdaperKt(
            teamBSuggestedBowlerData ?: ArrayList(), this, R.layout.raw_top_player, R.layout.raw_suggested_batting_order_header
        )
    }

    /**
     * The six top-player cards all go through bindTopPlayers. The final Boolean chooses bowler
     * formatting in TopThreeBatsmanAdapter.
     */
    fun showBatsmanAnalysis() {
        bindTopPlayers(
            batsmanAnalysis, R.id.cardBatsmanAnalysis, R.id.tvBatsmanAnalysisTitle,
            R.id.tvBatsmanAnalysisTeamA, R.id.recycleBatsmanAnalysisTeamA,
            R.id.tvBatsmanAnalysisTeamB, R.id.recycleBatsmanAnalysisTeamB, false
        )
    }

    fun showBowlerAnalysis() {
        bindTopPlayers(
            bowlerAnalysis, R.id.cardBowlerAnalysis, R.id.tvBowlerAnalysisTitle,
            R.id.tvBowlerAnalysisTeamA, R.id.recycleBowlerAnalysisTeamA,
            R.id.tvBowlerAnalysisTeamB, R.id.recycleBowlerAnalysisTeamB, true
        )
    }

    fun showBestBatsman() {
        bindTopPlayers(
            topThreeBatsman, R.id.cardBestBatsman, R.id.tvBestBatsmanTitle,
            R.id.tvBestBatsmanTeamA, R.id.recycleBestBatsmanTeamA,
            R.id.tvBestBatsmanTeamB, R.id.recycleBestBatsmanTeamB, false
        )
    }

    fun showBestBowler() {
        bindTopPlayers(
            topThreeBowler, R.id.cardBestBowler, R.id.tvBestBowlerTitle,
            R.id.tvBestBowlerTeamA, R.id.recycleBestBowlerTeamA,
            R.id.tvBestBowlerTeamB, R.id.recycleBestBowlerTeamB, true
        )
    }

    fun showAttackingBatsmanSection() {
        bindTopPlayers(
            attackingBatsman, R.id.cardAttackingBatsman, R.id.tvAttackingBatsmanTitle,
            R.id.tvAttackingBatsmanTeamA, R.id.recycleAttackingBatsmanTeamA,
            R.id.tvAttackingBatsmanTeamB, R.id.recycleAttackingBatsmanTeamB, false
        )
    }

    fun bindManageableBowler() {
        bindTopPlayers(
            manageableBowler, R.id.cardBowlersToAttack, R.id.tvBowlersToAttackTitle,
            R.id.tvBowlersToAttackTeamA, R.id.recycleBowlersToAttackTeamA,
            R.id.tvBowlersToAttackTeamB, R.id.recycleBowlersToAttackTeamB, true
        )
    }

    private fun bindTopPlayers(
        data: TopThreeBatsman?, cardId: Int, titleId: Int,
        teamATitleId: Int, teamARecyclerId: Int, teamBTitleId: Int, teamBRecyclerId: Int, isBowler: Boolean
    ) {
        // Only graphDataBestBatsman decides visibility, also for the bowler cards, which use the
        // same model.
        if (data?.graphDataBestBatsman == null) {
            findViewById<CardView>(cardId).visibility = View.GONE
            return
        }
        findViewById<CardView>(cardId).visibility = View.VISIBLE
        findViewById<TextView>(titleId).text = data.graphConfig?.name
        findViewById<TextView>(teamATitleId).text = data.matchInfo?.teamAName
        findViewById<TextView>(teamBTitleId).text = data.matchInfo?.teamBName
        // Each team column gets its own adapter. A null team list becomes an empty adapter.
        findViewById<RecyclerView>(teamARecyclerId).adapter =
            TopThreeBatsmanAdapter(R.layout.raw_top_player, data.graphDataBestBatsman?.teamA, isBowler)
        findViewById<RecyclerView>(teamBRecyclerId).adapter =
            TopThreeBatsmanAdapter(R.layout.raw_top_player, data.graphDataBestBatsman?.teamB, isBowler)
    }

    /**
     * Shows the card without checking the data. Missing team names and toss values become empty
     * strings in the formatted line.
     */
    fun showTossInsights() {
        findViewById<CardView>(R.id.cardTossInsights).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTossInsightsTitle).text = tossInsights.graphConfig?.name
        val teamA = tossInsights.graphData?.teamA
        val teamB = tossInsights.graphData?.teamB
        findViewById<TextView>(R.id.tvTossInsightsTeamA).text = getString(
            R.string.upcoming_insights_toss_line, tossInsights.matchInfo?.teamAName.orEmpty(),
            teamA?.tossWonBatFirst.orEmpty(), teamA?.tossWonFieldFirst.orEmpty()
        )
        findViewById<TextView>(R.id.tvTossInsightsTeamB).text = getString(
            R.string.upcoming_insights_toss_line, tossInsights.matchInfo?.teamBName.orEmpty(),
            teamB?.tossWonBatFirst.orEmpty(), teamB?.tossWonFieldFirst.orEmpty()
        )
    }

    // ---------------------------------------------------------------- player spinners

    /**
     * Fills a team's player spinner for the ball-wise wicket card. The card's data is per player and
     * is shown for the selected player; without data the no-data text is shown.
     */
    fun setSpinnerAdapter(
        spinner: Spinner, squad: List<PlayerDataItem>?, recyclerView: RecyclerView,
        legendRecyclerView: RecyclerView?, legendLayout: LinearLayout?, noDataView: com.norvirex.android.view.TextView,
        isCallWSByPlayerTeam: Boolean
    ) {
        // Delegates to setupPlayerSpinner, passing the flag on as isBowlingOptions.
        setupPlayerSpinner(spinner, squad, recyclerView, legendRecyclerView, legendLayout, noDataView, isCallWSByPlayerTeam)
    }

    /**
     * Lists the squad's players in the spinner. A selection asks for that player's figures: bowling
     * options against the player (list and legend) or the player's ball-wise wickets.
     */
    fun setupPlayerSpinner(
        spinner: Spinner, squad: List<PlayerDataItem>?, recyclerView: RecyclerView,
        legendRecyclerView: RecyclerView?, legendLayout: LinearLayout?, noDataView: com.norvirex.android.view.TextView,
        isBowlingOptions: Boolean
    ) {
        val players = squad ?: emptyList()
        // The spinner labels follow the squad order, so a selected position indexes straight back
        // into players. A player with no name shows as an empty label.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, players.map { it.playerName.orEmpty() })
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // A Spinner usually reports its initial selection once it is laid out, so the first
            // player's figures are requested without a tap.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // getOrNull ignores positions outside the list, including an empty squad.
                val player = players.getOrNull(position) ?: return
                val activity = this@UpcomingMatchInsightsActivityKt
                // The bowling options request also fills a legend list. If the flag is true but no
                // legend list was given, the ball-wise wicket request is sent instead.
                if (isBowlingOptions && legendRecyclerView != null) {
                    ApiCallManager.enqueue(
                        "get_bowling_options_against_player",
                        NorviRex.apiClient.getBowlingOptionsAgainstPlayer(
                            Utils.udid(activity), NorviRex.getApp().accessToken, matchId, player.playerId, player.teamId
                        ),
                        BowlingOptionsAgainstPlayerCallback(recyclerView, legendRecyclerView, noDataView, legendLayout, activity)
                    )
                } else {
                    ApiCallManager.enqueue(
                        "get_ball_wise_wicket_by_player_team",
                        NorviRex.apiClient.getBallWiseWicketByPlayerTeam(
                            Utils.udid(activity), NorviRex.getApp().accessToken, matchId, player.playerId, player.teamId
                        ),
                        BallWiseWicketByPlayerTeamCallback(recyclerView, noDataView, activity)
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    // ---------------------------------------------------------------- analytics and titles

    fun logCardEvent(cardName: String?) {
        try {
            // "carName" is the key as sent to analytics. A null card name is logged as an empty
            // string.
            FirebaseHelper.getInstance(this).logEvent(
                "upcoming_match_insights",
                "carName", cardName.orEmpty(),
                "matchId", matchId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Records a loaded card's name (shown nowhere else) and logs its view. */
    fun setInsightsTitle(name: String?) {
        // Blank and repeated names are not recorded, so the list keeps each card once, in the
        // order it first loaded.
        if (!name.isNullOrBlank() && !insightNames.contains(name)) {
            insightNames.add(name)
        }
        // Logged on every call, even for blank or repeated names.
        logCardEvent(name)
    }

    // ---------------------------------------------------------------- paywall

    /**
     * Blurs a paid card's content under its lock overlay for users who are not Pro. Only a graph
     * config that says isLocked == 0 leaves the card open; a missing config keeps it locked.
     */
    fun showLockOverlay(overlayView: View, bgView: View, graphConfig: GraphConfig?) {
        // Pro users never see a lock, whatever the graph config says.
        if (isProUser) {
            overlayView.visibility = View.GONE
            return
        }
        // Only an isLocked of exactly 0 opens the card. Any other value, or a null config, falls
        // through to the lock below.
        if (graphConfig != null && graphConfig.isLocked == 0) {
            overlayView.visibility = View.GONE
            return
        }
        val message = overlayView.findViewById<TextView>(R.id.tvLockMessage)
        val action = overlayView.findViewById<Button>(R.id.tvLockAction)
        // The message and the button are each hidden when their text is null or empty. Both texts
        // are parsed as HTML.
        message.visibility = if (graphConfig?.lockText.isNullOrEmpty()) View.GONE else View.VISIBLE
        action.visibility = if (graphConfig?.lockButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
        message.text = Html.fromHtml(graphConfig?.lockText.orEmpty())
        action.text = Html.fromHtml(graphConfig?.lockButtonText.orEmpty())
        // The overlay's background is a BlurDrawable built from bgView, so the card content shows
        // blurred beneath the lock.
        overlayView.background = BlurDrawable(bgView, 30)
        Utils.animateVisible(overlayView)
    }

    /** Lock for the cards whose callbacks pass (content, lock, graphConfig). */
    fun applyLockOverlay(content: View, lock: View, graphConfig: GraphConfig?) {
        // Note the swapped order: the lock view goes first and the content is the blur source.
        // applyLock below forwards in the same way.
        showLockOverlay(lock, content, graphConfig)
    }

    /** Same lock, used by the fighting total card. */
    fun applyLock(content: View, lock: View, graphConfig: GraphConfig?) {
        showLockOverlay(lock, content, graphConfig)
    }
}
