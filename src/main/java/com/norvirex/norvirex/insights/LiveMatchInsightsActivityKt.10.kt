package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.andhra.R
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.GridSpacingItemDecoration
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.gson.Gson
import java.math.BigDecimal
import java.math.RoundingMode

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener,InsightsFilter, Tooltip.Callback {


    private var matchId = 0
    private var isProUser = true
    private var insightsKey: String? = null

    private val clickListener : View.OnClickListener = View.OnClickListener { }
    internal lateinit var liveMatchDetail: UpcomingMatchDetail
    internal lateinit var gson: Gson
    internal lateinit var fightingTotal: FightingTotal
    internal lateinit var bestBatsmanAdapterTeamA: TopThreeBatsmanAdapter
    internal lateinit var bestBatsmanAdapterTeamB: TopThreeBatsmanAdapter
    internal lateinit var bestBowlerAdapterTeamA: TopThreeBatsmanAdapter
    internal lateinit var bestBowlerAdapterTeamB: TopThreeBatsmanAdapter
    internal lateinit var attackingPlayerAdapterTeamA: AttackingPlayerAdapter
    internal lateinit var attackingPlayerAdapterTeamB: AttackingPlayerAdapter
    internal lateinit var fightingTotalAdapterKt: FightingTotalAdapterKt
    private var selectedPosition = -1
    var typeface: Typeface? = null
    internal lateinit var manageableBowler: TopThreeBatsman

    internal lateinit var bowlerAnalysis: TopThreeBatsman

    var matchBatsmanAnalysisFragmentTeamA: MatchBatsmanAnalysisFragmentKt? = null
    var batsmanAnalysisFragment: MatchBatsmanAnalysisFragmentKt? = null
    private lateinit var batsmanAnalysisAdapter: CommonPagerAdapter

    internal lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    internal lateinit var attackingBatsman: TopThreeBatsman
    internal lateinit var batsmanAnalysis: TopThreeBatsman
    internal var frgTeamASuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    internal var frgTeamBSuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    internal var frgTeamASuggestedBowling: SuggestesBattingOrderFragmentKt? = null
    internal var frgTeamBSuggestedBowling: SuggestesBattingOrderFragmentKt? = null
    private var helpIconView: SquaredImageView? = null

    /**
     * Initializes UI components, sets up click listeners, and configures layouts.
     */
    fun initViews() {
        // Guest users are never treated as pro, whatever the stored user says. isPro must equal 1
        // exactly; any other value counts as not pro.
        isProUser = !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1
        setupOverComparisonChart(chartOverComparision);

        // The font file name comes from a string resource and is loaded from assets. If that asset
        // is missing, createFromAsset throws.
        typeface =
            Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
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
        ivVideoBowlerAnalysis.setOnClickListener(this)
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
        // Only the last LinearLayoutManager built above is attached. It is vertical and not
        // reversed.
        recycleFightingTotal.layoutManager = linearLayoutManager
        // Nested scrolling is off so the list scrolls with the surrounding page instead of on its
        // own.
        recycleFightingTotal.isNestedScrollingEnabled = false
        var spanCount = 1
        var spacing = resources.getDimensionPixelSize(R.dimen.dp_8)
        val includeEdge = true
        // A span count of 1 with includeEdge true gives a single column, with the 8dp spacing also
        // applied on the outer edges. Each call to initViews adds one more decoration, so calling
        // it twice doubles the spacing.
        recycleFightingTotal.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                spacing,
                includeEdge,
                0
            )
        )



        // Every lock overlay has its own lnrUnlockPro view, so each is looked up inside its own
        // parent. They all share clickListener, whose body is empty, so tapping them does nothing.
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
        // This prints the page position to standard output on each call.
        println(" position $position")
        val fragment = batsmanAnalysisAdapter.getFragment(position)
        // Each tab position is bound to its own team's data: position 0 gets team A's best batsman
        // graph and team A's score id, position 1 gets team B's. Any other position, or a fragment
        // of another type, is ignored.
        if (position == 0 && fragment is MatchBatsmanAnalysisFragmentKt) {
            // The fragment is cached on first sight and setData runs only that once. If the
            // fragment has no activity yet at that moment, the field is still set, so setData is
            // never retried for it from here.
            if (matchBatsmanAnalysisFragmentTeamA == null) {
                matchBatsmanAnalysisFragmentTeamA =
                    batsmanAnalysisAdapter.getFragment(position) as MatchBatsmanAnalysisFragmentKt?
                if (matchBatsmanAnalysisFragmentTeamA?.activity != null)
                    // The double-bang calls throw if the batsman analysis graph, the team's entry
                    // or the team score id is null. batsmanAnalysis and liveMatchDetail must also
                    // be initialised before this runs, or their lateinit access throws.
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
        // BigDecimal(Double) keeps the exact binary value of the float, so HALF_UP rounds that
        // value rather than the decimal text shown; 2.675f becomes 2.67 or 2.68 depending on how
        // the float is stored. The result is turned back into a Float, so it may still print with
        // extra digits.
        return BigDecimal(this.toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat()
    }


}
