package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.HighlightsPlayerData

/**
 * Highest partnerships of a team ("best duo"): the two batsmen with their own runs (balls),
 * the partnership total and the wicket it was for. The card title comes from [graphConfig].
 */
class HighlightPartnershipAdapter(layoutResId: Int, data: List<HighlightsPlayerData>?, val graphConfig: GraphConfig) :
    BaseQuickAdapter<HighlightsPlayerData, BaseViewHolder>(layoutResId, data?.toMutableList() ?: ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.setText(R.id.tvTitle, graphConfig.name ?: "")
        holder.setText(R.id.tvPlayerAName, "${item.playerAName ?: ""} ${item.playerARuns ?: 0} (${item.playerABalls ?: 0})")
        holder.setText(R.id.tvPlayerBName, "${item.playerBName ?: ""} ${item.playerBRuns ?: 0} (${item.playerBBalls ?: 0})")
        holder.setText(R.id.tvRuns, "${item.runs ?: 0} (${item.balls ?: 0})")
        holder.setText(R.id.tvWicket, if (Utils.isEmptyString(item.forWicket)) "" else item.forWicket)
    }
}
