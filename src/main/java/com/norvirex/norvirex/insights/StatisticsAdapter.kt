package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

/**
 * Side-by-side statistics: each row shows the title and the value of side A (player or team A)
 * from the first list and, at the same position, the value of side B from the second list.
 * When [isOverall] is true only side A is listed (one value per row).
 */
class StatisticsAdapter(
    layoutResId: Int,
    data: List<TitleValueModel>?,
    private val dataB: List<TitleValueModel>?,
    private val isOverall: Boolean = false
) : BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data?.toMutableList() ?: ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        val position = holder.adapterPosition - headerLayoutCount
        holder.setText(R.id.tvTitle, item.title ?: item.name ?: "")
        holder.setText(R.id.tvPlayerA, item.value ?: "-")
        if (isOverall) {
            holder.setGone(R.id.tvPlayerB, false)
        } else {
            val other = if (dataB != null && position >= 0 && position < dataB.size) dataB[position] else null
            holder.setGone(R.id.tvPlayerB, true)
            holder.setText(R.id.tvPlayerB, other?.value ?: "-")
        }
    }
}
