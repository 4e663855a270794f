/*
 * Adapter that fills one row per recent match with a batting card and a bowling card, both drawn
 * from the same ForYouLastFiveMatchesData item. Each bind fills both cards, then shows or hides
 * each card on its own flag, so a row may show one card, both, or neither.
 */
package com.norvirex.norvirex.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ForYouLastFiveMatchesData

class ForYouLastFiveMatchesAdapterKt(layoutResId: Int, data: ArrayList<ForYouLastFiveMatchesData>) :
    BaseQuickAdapter<ForYouLastFiveMatchesData, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds the same list reference that the constructor passes to the base adapter; it is
     * assigned in init.
     */
    internal var data: ArrayList<ForYouLastFiveMatchesData>

    init {
        this.data = data
    }

    /**
     * Both cards repeat the opponent and date; runs and balls become text such as "45" and "(24)",
     * and the date is reformatted from "yyyy-MM-dd'T'HH:mm:ss" to "dd/MM/yy".
     */
    override fun convert(helper: BaseViewHolder, lastFiveMatchesData: ForYouLastFiveMatchesData) {
        helper.setText(R.id.tvRunScored, lastFiveMatchesData.runScored.toString())
        helper.setText(R.id.tvBallFaced, "(" + lastFiveMatchesData.ballFaced + ")")
        helper.setText(R.id.tvBattingTeams, " vs " + lastFiveMatchesData.oppositeTeamName)
        helper.setText(
            R.id.tvBattingDate, Utils.changeDateformate(
                lastFiveMatchesData.matchDateTime,
                "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"
            )
        )
        // setGone shows the view only when the flag is true, so a null flag or any value other
        // than 1 hides the batting card.
        helper.setGone(
            R.id.cardBatting,
            lastFiveMatchesData.isHavingBattingState != null && (lastFiveMatchesData.isHavingBattingState!! == 1)
        )
        // Bowling card visibility follows the same rule, independent of the batting flag.
        helper.setGone(
            R.id.cardBowling,
            lastFiveMatchesData.isHavingBowlingState != null && (lastFiveMatchesData.isHavingBowlingState!! == 1)
        )
        helper.setText(R.id.tvSpell, lastFiveMatchesData.spell)
        helper.setText(R.id.tvBowlingTeams, " vs " + lastFiveMatchesData.oppositeTeamName)
        helper.setText(
            R.id.tvBowlingDate, Utils.changeDateformate(
                lastFiveMatchesData.matchDateTime,
                "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"
            )
        )
    }
}
