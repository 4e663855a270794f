package com.norvirex.norvirex.insights

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.tournament.CommonPagerAdapter

/**
 * Screen that also acts as the insights filter and tooltip callback; match and insight data arrive
 * as MQTT messages through MessageBroadcastReceiver.
 */
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsFilter, Tooltip.Callback {

    internal lateinit var shareView: View
    /**
     * Backs isSwapBattingOreder and starts as false.
     */
    private var isActualOrder: Boolean = false
    internal var matchId: Int = 0
    /**
     * Starts as true, so the screen acts as pro until isUserPro is set otherwise.
     */
    private var isProUser: Boolean = true
    internal lateinit var suggestedBattingOrder: SuggestedBattingOrder
    internal lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    private var suggestedBowlingSections: ArrayList<SuggestedBowlingSection>? = null
    private var suggestedBowlingSections2: ArrayList<SuggestedBowlingSection>? = null
    internal lateinit var statesPagerAdapter: CommonPagerAdapter
    internal lateinit var statesPagerAdapterBowler: CommonPagerAdapter
    private lateinit var clickListener: View.OnClickListener
    internal var frgTeamASuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    internal var frgTeamBSuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    internal var frgTeamASuggestedBowling: SuggestesBattingOrderFragmentKt? = null
    internal var frgTeamBSuggestedBowling: SuggestesBattingOrderFragmentKt? = null
    internal lateinit var overWiseRunComparision: OverWiseRunComparision
    internal lateinit var topThreeBatsman: TopThreeBatsman
    internal lateinit var topThreeBowler: TopThreeBatsman
    private var insightNames: ArrayList<String>? = null
    internal lateinit var manageableBowlerAdapterTeamA: TopThreeBatsmanAdapter
    internal lateinit var manageableBowlerAdapterTeamB: TopThreeBatsmanAdapter

    internal lateinit var wicketTaikingBowlersAdapterTeamA: AttackingPlayerAdapter
    internal lateinit var wicketTaikingBowlersAdapterTeamB: AttackingPlayerAdapter
    internal lateinit var wicketTaickingBowlers: TopThreeBatsman
    internal lateinit var targetScoreConfig: GraphConfig

    // Routes incoming MQTT messages by topic to the match-event or insights handler
    inner class MessageBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val topic = intent.getStringExtra("extra_topic")
            val msg = intent.getStringExtra("extra_mqtt_msg")

            // Without a topic the message cannot be routed, so it is dropped. A null message body
            // is still passed on with a known topic.
            if (topic != null) {
                // Topics are matched by prefix, so any topic that starts with the match-event base
                // goes here. This check runs first, so a topic that also starts with the insights
                // base is never treated as insights.
                if (topic.startsWith(NorviRex.getApp().topicMatchEvent)) {
                    handleMatchEvent(msg)
                } else if (topic.startsWith(NorviRex.getApp().topicMatchInsights)) {
                    loadMatchData(msg)
                }
            }
        }
    }

    var isUserPro: Boolean
        get() = isProUser
        set(userType) {
            isProUser = userType
        }

    /**
     * The getter and setter read and write isActualOrder directly, with no inversion.
     */
    var isSwapBattingOreder: Boolean
        get() = isActualOrder
        set(value) {
            isActualOrder = value
        }
    /**
     * Team A bowling sections are stored as the same list instance that is passed in, and null is
     * allowed.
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
    /**
     * The getter and setter use insightNames as the backing list, and null is allowed.
     */
    var teamKeys: ArrayList<String>?
        get() = insightNames
        set(teamName) {
            this.insightNames = teamName
        }

    /**
     * Only delegates to the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Closing or failing tooltips needs no handling on this screen.
     */
    override fun onTooltipClose(view: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {
    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {
    }
}
