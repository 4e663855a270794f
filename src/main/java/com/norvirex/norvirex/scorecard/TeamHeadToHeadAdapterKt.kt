package com.norvirex.norvirex.scorecard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TeamHeadToHeadStat
import java.text.DecimalFormat

/**
 * Head-to-head statement rows of two teams (quick insights card): the stat title in the middle,
 * team A's value on the left and team B's on the right, the larger one highlighted.
 */
class TeamHeadToHeadAdapterKt(data: MutableList<TeamHeadToHeadStat?>?) :
    BaseQuickAdapter<TeamHeadToHeadStat?, BaseViewHolder>(R.layout.raw_team_head_to_head_stat, data) {

    private val format = DecimalFormat("0.##")

    override fun convert(holder: BaseViewHolder, item: TeamHeadToHeadStat?) {
        if (item == null) return
        val a = item.teamAStats ?: 0.0
        val b = item.teamBStats ?: 0.0
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvTeamAValue, format.format(a))
        holder.setText(R.id.tvTeamBValue, format.format(b))
        holder.setTextColor(R.id.tvTeamAValue, mContext.resources.getColor(if (a > b) R.color.green_background_color else R.color.dark_gray))
        holder.setTextColor(R.id.tvTeamBValue, mContext.resources.getColor(if (b > a) R.color.green_background_color else R.color.dark_gray))
    }
}
