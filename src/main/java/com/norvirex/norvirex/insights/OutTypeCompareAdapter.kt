package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OutTypeGraph

/**
 * Compares dismissal (out) types of player A and player B: one row per type with the count for
 * each side. With [isBadge] the row name is the fielding type instead of the dismissal type.
 */
class OutTypeCompareAdapter(layoutResId: Int, data: List<OutTypeGraph>?, private val isBadge: Boolean = false) :
    BaseQuickAdapter<OutTypeGraph, BaseViewHolder>(layoutResId, data?.toMutableList() ?: ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: OutTypeGraph) {
        val name = if (isBadge && !item.fieldingType.isNullOrBlank()) item.fieldingType
        else item.dismissType ?: item.fieldingType ?: item.bowlingTypeName ?: ""
        holder.setText(R.id.tvTitle, name)
        holder.setText(R.id.tvPlayerA, item.totalCountPlayerA.toString())
        holder.setText(R.id.tvPlayerB, item.totalCountPlayerB.toString())
    }
}
