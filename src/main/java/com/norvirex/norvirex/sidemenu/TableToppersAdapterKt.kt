package com.norvirex.norvirex.sidemenu

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.TableTopper

/**
 * Rows of the table toppers (teams ranked by results). The headline value follows the chosen
 * ranking type: the win percentage when the type is a percentage, otherwise the matches won. The
 * collapsed layDetail holds the full record; a tap on the logo (img_player) is a child click.
 */
class TableToppersAdapterKt(
    layoutResId: Int,
    data: List<TableTopper>?,
    private val typeFilter: FilterModel
) : BaseQuickAdapter<TableTopper, BaseViewHolder>(layoutResId, data) {

    private val isPercentageType: Boolean
        get() {
            val name = typeFilter.name ?: ""
            return name.contains("%") || name.contains("percent", ignoreCase = true)
        }

    override fun convert(holder: BaseViewHolder, item: TableTopper) {
        holder.setText(R.id.tvCount, (item.rank ?: holder.layoutPosition + 1).toString())
        holder.setText(R.id.tvPlayerName, item.name)
        holder.setText(R.id.tvPlayerBatInfo, typeFilter.name ?: "")
        if (isPercentageType) {
            holder.setText(R.id.tvPlayerValue, item.winPercentage ?: "-")
            holder.setText(R.id.tvBalls, mContext.getString(R.string.misc2_topper_win_percentage))
        } else {
            holder.setText(R.id.tvPlayerValue, (item.won ?: 0).toString())
            holder.setText(R.id.tvBalls, mContext.getString(R.string.misc2_topper_won))
        }
        holder.setText(
            R.id.tvMoreInfo,
            mContext.getString(
                R.string.misc2_topper_record,
                item.matches ?: 0, item.won ?: 0, item.lost ?: 0, item.tie ?: 0, item.drawn ?: 0, item.nr ?: 0
            )
        )
        holder.setGone(R.id.tvViewMatch, !Utils.isEmptyString(item.sinceDate))
        holder.setText(R.id.tvViewMatch, mContext.getString(R.string.misc2_topper_since, item.sinceDate ?: ""))
        // rows are recycled: every row starts collapsed
        holder.setGone(R.id.layDetail, false)
        Utils.setImageFromUrl(
            mContext, item.teamLogo, holder.getView<ImageView>(R.id.img_player),
            true, true, -1, false, null, "s", "team_logo/"
        )
        holder.addOnClickListener(R.id.img_player)
    }
}
