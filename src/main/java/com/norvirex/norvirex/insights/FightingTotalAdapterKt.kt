package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotalTeamGround

/**
 * Fighting-total cards (ground, team A, team B): the card title, the matches and overs it is
 * based on and the batting-first / batting-second scores. A card with no data shows the
 * server's blank-state text instead.
 */
class FightingTotalAdapterKt(layoutResId: Int, data: List<FightingTotalTeamGround>?, val context: Context) :
    BaseQuickAdapter<FightingTotalTeamGround, BaseViewHolder>(layoutResId, data?.toMutableList() ?: ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: FightingTotalTeamGround) {
        holder.setText(R.id.tvTitle, item.title ?: "")
        val hasData = item.blankStatText.isNullOrBlank()
        holder.setGone(R.id.tvBlankStat, !hasData)
        holder.setText(R.id.tvBlankStat, item.blankStatText ?: "")
        holder.setText(R.id.tvMatches, context.getString(R.string.fighting_total_matches_overs, item.matches ?: 0, item.overs ?: 0))
        holder.setText(R.id.tvBat1, item.bat1 ?: "-")
        holder.setText(R.id.tvBat2, item.bat2 ?: "-")
    }
}
