package com.norvirex.norvirex.insights

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TeamLastMatches

/**
 * A team's recent matches (current form): number, "A vs B" with the team of [teamId] highlighted,
 * date, and the team's score and result. Set [hasHeaderView] when a header row is added so the
 * numbering starts at 1 under it.
 */
class TeamLastMatchesAdapter(val teamId: String?, layoutResId: Int, data: List<TeamLastMatches>?) :
    BaseQuickAdapter<TeamLastMatches, BaseViewHolder>(layoutResId, data?.toMutableList() ?: ArrayList()) {
    var hasHeaderView: Boolean = false
    var isDateRequired: Boolean = true

    override fun convert(holder: BaseViewHolder, item: TeamLastMatches) {
        val position = holder.bindingAdapterPosition
        holder.setText(R.id.tvSrNo, "" + if (hasHeaderView) position else position + 1)
        val ownTeam = if (item.teamAId.toString() == teamId) item.teamAName else item.teamBName
        holder.setText(R.id.tvMatch, Utils.getSpanTextSingle(mContext, "${item.teamAName} vs ${item.teamBName}", ownTeam ?: "", Color.parseColor("#14B493"), 1f))
        holder.setGone(R.id.tvDate, isDateRequired)
        holder.setText(R.id.tvDate, Utils.changeDateformate(item.matchDateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"))
        holder.setText(R.id.tvScore, item.teamScore ?: "-")
        holder.setText(R.id.tvOutType, item.matchResult ?: "")
        holder.setText(R.id.tvOvers, item.overs ?: "")
        holder.setGone(R.id.tvEconomy, false)
    }
}
