package com.norvirex.norvirex.insights

import android.content.Intent
import android.view.View
import androidx.cardview.widget.CardView
import com.norvirex.andhra.R
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import java.util.ArrayList

class  LiveMatchInsightsActivityKt: BaseActivity(), View.OnClickListener, InsightsFilter, Tooltip.Callback {

    override fun onClick(view: View?) {

        // view is force-unwrapped; the listener is expected to be called only with a non-null
        // view. Ids with no branch are ignored.
        when (view!!.id) {
            R.id.ivFilterFightingTotal -> {
                // A visible lock overlay means the card is gated; the tap opens the upgrade sheet
                // instead of the filter, and the return skips the analytics log below.
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewFightingTotalLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }

                // "0" and selectedPosition2 are passed through to the filter dialog as the
                // fighting-total filter's current state.
                showFilterDialog("0", selectedPosition2)
                logCardAction(fightingTotal.graphConfig?.name, "filter")
            }
            R.id.ivInfoBattingOrder -> {
                // isInitialized guards the tooltip until the card's data has arrived; before that
                // the tap does nothing. graphConfig is still force-unwrapped once the field is
                // set.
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
            // Quick insights has no config object, so its help text comes from a string resource
            // and no card action is logged.
            R.id.ivInfoQuickInsights -> {
                showToolTip(findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoQuickInsights), getString(com.norvirex.norvirex.R.string.live_match_quick_insights_help), 0)
            }
            R.id.ivVideoBatsmanAnalysis -> {
                // Unlike the info taps, this reads batsmanAnalysis without an isInitialized check,
                // so it relies on the data having loaded before the video icon can be tapped.
                if (!Utils.isEmptyString(batsmanAnalysis.graphConfig!!.helpVideo)) {
                    val intent = Intent(this, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra("extra_video_id", batsmanAnalysis.graphConfig!!.helpVideo)
                    // The player starts the video from its beginning.
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logCardAction(batsmanAnalysis?.graphConfig?.name, "video")
                }
            }

            R.id.ivVideoBowlerAnalysis -> {
                // Same as the batsman video tap: bowlerAnalysis must already be assigned, and an
                // empty helpVideo means nothing is opened or logged.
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
                shareView = findViewById<CardView>(com.norvirex.norvirex.R.id.cardBattingOrder)

                // Share the order currently shown on the card
                if (isActualOrder) {
                    shareText = actualSuggestedBattingOrder.graphConfig!!.shareText
                    insightsKey = actualSuggestedBattingOrder.graphConfig!!.name
                } else {
                    shareText = suggestedBattingOrder.graphConfig!!.shareText
                    insightsKey = suggestedBattingOrder.graphConfig!!.name
                }
                shareInsightsCard()
            }
            R.id.ivShareBowlingOrder -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewBowlingOrderLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }

                shareView = findViewById<CardView>(com.norvirex.norvirex.R.id.cardBowlingOrder)
                shareText = suggestedBowlingOrder.graphConfig!!.shareText
                insightsKey = suggestedBowlingOrder.graphConfig!!.name
                shareInsightsCard()
            }
            // This share has no lock check, unlike the other cards, and reads targetScoreConfig
            // directly, so it needs that field assigned first.
            R.id.ivShareTargetScore -> {
                shareView = findViewById<CardView>(com.norvirex.norvirex.R.id.cardTargetScore)
                shareText = targetScoreConfig.shareText
                insightsKey = targetScoreConfig.name
                shareInsightsCard()
            }

            // Quick insights uses a fixed share text and leaves insightsKey as it was from any
            // earlier share.
            R.id.ivShareQuickInsights -> {
                shareView = findViewById<CardView>(com.norvirex.norvirex.R.id.cardQuickInsights)
                shareText ="Here are the quick insights"
                shareInsightsCard()
            }

            R.id.ivShareOverComparision -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewOverComparisionLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }

                shareView = findViewById<CardView>(com.norvirex.norvirex.R.id.cardOverComparision)
                shareText = overWiseRunComparision.graphConfig!!.shareText
                insightsKey = overWiseRunComparision.graphConfig!!.name
                shareInsightsCard()
            }
            R.id.ivShareFightingTotal -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewFightingTotalLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }

                shareView = findViewById<CardView>(com.norvirex.norvirex.R.id.cardFightingTotal)
                shareText = fightingTotal.graphConfig!!.shareText
                insightsKey = fightingTotal.graphConfig!!.name
                shareInsightsCard()
            }
            R.id.ivShareBatsmanAnalysis -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewBatsmanAnalysisLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }
                shareText = batsmanAnalysis.graphConfig!!.shareText
                insightsKey = batsmanAnalysis.graphConfig!!.name
                // Only one analysis fragment is set at a time; the other is nulled so
                // shareAnalysisFragmentView works from the batsman fragment alone.
                bowlerAnalysisFragment = null
                // The fragment shared is the page currently visible in the pager; the cast is
                // nullable, so a missing fragment yields null rather than a cast failure.
                batsmanAnalysisFragment2 = batsmanAnalysisAdapter.getFragment(findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBatsmanAnalysis).currentItem) as MatchBatsmanAnalysisFragmentKt?
                shareAnalysisFragmentView()
                logCardAction(insightsKey, "share")
            }
            R.id.ivShareBowlerAnalysis -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewBowlerAnalysisLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }
                shareText = bowlerAnalysis.graphConfig!!.shareText
                insightsKey = bowlerAnalysis.graphConfig!!.name
                // Mirror of the batsman branch: the batsman fragment is cleared so only the bowler
                // fragment is used for the share.
                batsmanAnalysisFragment2 = null
                bowlerAnalysisFragment = bowlerAnalysisAdapter.getFragment(findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBowlerAnalysis).currentItem) as MatchBowlerAnalysisFragmentKt?
                shareAnalysisFragmentView()
                logCardAction(insightsKey, "share")
            }
            R.id.ivSwapBattingOrder -> {
                if (findViewById<View>(com.norvirex.norvirex.R.id.viewBattingOrderLock).visibility == View.VISIBLE) {
                    openBottomSheetForBecomePro()

                    return
                }

                // Toggling flips which order the card shows and refetches it; the share branch
                // reads isActualOrder to pick actualSuggestedBattingOrder or
                // suggestedBattingOrder, so the two must stay in step.
                isActualOrder = !isActualOrder

                if (isActualOrder) {
                    fetchActualBattingOrder()
                } else {
                    fetchSuggestedBattingOrder()
                }
            }
            // The two fielder labels act as tabs, selecting page 0 or 1 of their pager.
            R.id.txtFielder1Bowling -> {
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
     * These lateinit fields are filled when each card's data loads; tap handlers check
     * isInitialized where a tap can arrive first.
     */
    internal lateinit var targetScoreConfig: GraphConfig
    internal lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    internal lateinit var suggestedBattingOrder: SuggestedBattingOrder
    internal lateinit var overWiseRunComparision: OverWiseRunComparision
    internal lateinit var fightingTotal: FightingTotal
    private var bowlerAnalysisFragment: MatchBowlerAnalysisFragmentKt? = null
    private var batsmanAnalysisFragment2: MatchBatsmanAnalysisFragmentKt? = null
    private lateinit var batsmanAnalysisAdapter: CommonPagerAdapter
    internal lateinit var batsmanAnalysis: TopThreeBatsman
    internal lateinit var bowlerAnalysis: TopThreeBatsman
    private lateinit var bowlerAnalysisAdapter: CommonPagerAdapter
    /**
     * false means the suggested batting order is shown; true means the actual order.
     */
    private var isActualOrder = false
    private var frgTeamASuggestedBowling: SuggestesBattingOrderFragmentKt? = null
    private var actualBattingOrderFragment: SuggestesBattingOrderFragmentKt? = null
    /**
     * Filter selection for the fighting-total card, passed into showFilterDialog.
     */
    private var selectedPosition2 = 0
    private var stringList: ArrayList<String>? = null
    /**
     * shareText and insightsKey are set by each share branch just before shareInsightsCard or
     * shareAnalysisFragmentView runs.
     */
    private var shareText: String? = null
    private var insightsKey: String? = null

}
