package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotalTeamGround
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.github.mikephil.charting.components.Legend
import com.google.gson.Gson
import org.json.JSONObject

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsFilter,
    Tooltip.Callback {
    var filterData: ArrayList<FilterModel>? = null
    var matchId = 0
    var typeface: Typeface? = null

    var isActualOrder = false
    var isProUser = true
    var helpIconView: SquaredImageView? = null

    lateinit var batsmanAdapter: CommonPagerAdapter
    lateinit var bowlerAdapter: CommonPagerAdapter
    lateinit var statesPagerAdapter: CommonPagerAdapter
    var frgTeamASuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    var frgTeamBSuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    var frgBatsmanAnalysis: MatchBatsmanAnalysisFragmentKt? = null
    var frgBowlerAnalysis: MatchBowlerAnalysisFragmentKt? = null

    fun loadMatchData(msg: String) {
        gson = Gson()
        val jMatchData = JSONObject(msg)
        val jMatchScore = jMatchData.optJSONObject("match_score")
        val jSuggestedBattingOrder = jMatchData.optJSONObject("suggested_batting_order")
        val jActualBattingOrder = jMatchData.optJSONObject("actual_batting_order")
        val jOverWiseRunComparision = jMatchData.optJSONObject("over_wiser_run_comparison")

        // "match_score" is required: if the key is absent, optJSONObject returns null and the
        // string "null" is handed to Gson.
        liveMatchDetail = gson.fromJson(jMatchScore.toString(), UpcomingMatchDetail::class.java)
        bindMatchHeader()

        // Only one of the two batting orders is parsed, chosen by isActualOrder, so the other
        // field keeps whatever value it had before this message.
        if (!isActualOrder) {
            suggestedBattingOrder =
                gson.fromJson(jSuggestedBattingOrder.toString(), SuggestedBattingOrder::class.java)
            showSuggestedBattingOrder()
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
            // The over-wise comparison payload is parsed only for innings 2 and 4, so a missing
            // "over_wiser_run_comparison" object in other innings is never read.
            overWiseRunComparision = gson.fromJson(
                jOverWiseRunComparision.toString(), OverWiseRunComparision::class.java
            )
            showOverComparision()
        }
    }

    fun showFilterDialog(type: String, selectedPos: Int) {
        // Any open tooltip is dismissed first so it does not sit above the dialog.
        dismissTooltip()

        val frg: FilterDialogFragmentKt = FilterDialogFragmentKt.newInstance()
        frg.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putString("dialog_title", getString(R.string.select_over_type))
        args.putString("filterType", type)
        // The filter list goes to the dialog as parcelables; a null filterData fails this cast.
        args.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        args.putInt("selectedFilter", selectedPos)
        frg.arguments = args
        frg.isCancelable = true
        frg.show(supportFragmentManager, "fragment_alert")
    }

    fun showActualBattingOrder() {
        findViewById<SquaredImageView>(R.id.ivSwapBattingOrder).setColorFilter(
            ContextCompat.getColor(
                this, R.color.green_color
            ), PorterDuff.Mode.SRC_IN
        )

        findViewById<LinearLayout>(R.id.layBattingOrder).visibility = View.VISIBLE
        // The tag on the layout marks the card's state; fighting total sets it to 0 while the
        // other cards use 1.
        findViewById<LinearLayout>(R.id.layBattingOrder).tag = 1
        findViewById<TextView>(R.id.tvBattingOrder).text = actualSuggestedBattingOrder.graphConfig!!.name
        findViewById<TextView>(R.id.txtFielder1).text = actualSuggestedBattingOrder.matchInfo!!.teamAName
        findViewById<TextView>(R.id.txtFielder2).text = actualSuggestedBattingOrder.matchInfo!!.teamBName

        // The states tabs are set up only once; later switches between orders reuse the same
        // adapter.
        if (!this::statesPagerAdapter.isInitialized) {
            setupStatesTabs()
        }
        // Both team fragments are cleared so initFragment rebuilds them from the actual order
        // instead of reusing ones made for the suggested order.
        frgTeamASuggestedBatting = null
        frgTeamBSuggestedBatting = null
        // The page is rebuilt at the pager's current position, so the selected tab survives the
        // switch.
        initFragment(findViewById<WrapContentViewPager>(R.id.viewPager).currentItem)
    }

    fun showBatsmanAnalysis() {
        findViewById<LinearLayout>(R.id.layBatsmanAnalysis).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBatsmanAnalysis).tag = 1
        findViewById<TextView>(R.id.tvBatsmanAnalysisTitle).text = batsmanAnalysis.graphConfig!!.name

        setupBatsmanAnalysisTabs()
        setupBatsmanAnalysisPage(0)
    }

    fun showBowlerAnalysis() {
        findViewById<LinearLayout>(R.id.layBowlerAnalysis).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBowlerAnalysis).tag = 1
        findViewById<TextView>(R.id.tvBowlerAnalysisTitle).text = bowlerAnalysis.graphConfig!!.name

        setupBowlerAnalysisTabs()
        setupBowlerAnalysisPage(0)
    }

    fun showFightingTotal() {
        findViewById<LinearLayout>(R.id.layFightingTotal).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layFightingTotal).tag = 0
        findViewById<TextView>(R.id.tvFightingTotal).text = fightingTotal.graphConfig!!.name

        // Cards are listed as ground, team A, team B; each title is written onto the parsed model
        // object itself before it goes to the adapter.
        val fightingTotalTeamGround = ArrayList<FightingTotalTeamGround>()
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
    }

    /**
     * Analytics failures are caught and printed so logging can never break the screen; the key
     * "carName" is sent exactly as written.
     */
    fun logCardAction(cardName: String, action: String) {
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

    /**
     * Same event keys as logCardAction, without an action type.
     */
    fun logCardView(cardName: String) {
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
        tvPlayerAName!!.text = overWiseRunComparision.matchInfo!!.teamAName
        tvPlayerBName!!.text = overWiseRunComparision.matchInfo!!.teamBName

        // Falls back to "#AD2112" when the config has no color list; a list with fewer than two
        // entries still fails on get.
        ivLegendPlayerA!!.setBackgroundColor(Color.parseColor(graphConfig.color?.get(0) ?: "#AD2112"))
        ivLegendPlayerB!!.setBackgroundColor(Color.parseColor(graphConfig.color?.get(1) ?: "#AD2112"))
    }

    /**
     * Legend sits above the chart on the left in one row, with 12 units between entries.
     */
    fun styleLegend(legend: Legend) {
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
        var quickInsightsStatement: ArrayList<String>? = ArrayList()
        // The extra is optional; when absent the list stays empty and the card is hidden.
        if (intent.hasExtra("extra_quick_insights")) {
            quickInsightsStatement =
                intent.extras?.get("extra_quick_insights") as ArrayList<String>?
        }
        // Without statements the whole card is hidden, not just the list.
        if (!quickInsightsStatement.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).visibility = View.VISIBLE
            // Nested scrolling is turned off so the list scrolls with the outer page instead of on
            // its own.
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
        // Pro users never see the overlay; free users see it unless the config reports isLocked()
        // as 0, which includes a null config.
        if (isProUser) return
        if (graphConfig?.isLocked() == 0) return

        // The message and button are hidden when their text is null or empty, so a lock with no
        // text still blurs the card without an empty label.
        overlayView.findViewById<TextView>(R.id.tvLockMessage).visibility =
            if (graphConfig?.lockText.isNullOrEmpty()) View.GONE else View.VISIBLE
        overlayView.findViewById<Button>(R.id.tvLockAction).visibility =
            if (graphConfig?.lockButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE

        overlayView.findViewById<TextView>(R.id.tvLockMessage).text =
            Html.fromHtml(graphConfig?.lockText)
        overlayView.findViewById<Button>(R.id.tvLockAction).text =
            Html.fromHtml(graphConfig?.lockButtonText)

        // The blur is drawn from bgView with a radius of 30, so the overlay covers the card
        // content behind it.
        overlayView.background = BlurDrawable(
            bgView,
            30
        )
        Utils.animateVisible(overlayView)
    }
}
