package com.norvirex.norvirex.insights

import android.graphics.Color
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OutTypeGraph

/**
 * Compares dismissal (out) types of player A and player B: one row per type with the count for
 * each side. With [isBadge] the row name is the fielding type instead of the dismissal type.
 * [graphConfig] colours (index 0 for A, 1 for B) tint the counts and bars; each bar is drawn
 * against [maximum], the largest single count of the list. [isFielding] names rows by fielding
 * type.
 */
class OutTypeCompareAdapter(layoutResId: Int, data: List<OutTypeGraph>?, private val isBadge: Boolean = false) :
    BaseQuickAdapter<OutTypeGraph, BaseViewHolder>(layoutResId, data?.toMutableList() ?: ArrayList()) {
    var graphConfig: GraphConfig? = null
    var maximum: Float = 0f
    var isFielding: Boolean = false

    override fun convert(holder: BaseViewHolder, item: OutTypeGraph) {
        val name = if ((isBadge || isFielding) && !item.fieldingType.isNullOrBlank()) item.fieldingType
        else item.dismissType ?: item.fieldingType ?: item.bowlingTypeName ?: ""
        holder.setText(R.id.tvTitle, name)
        holder.setText(R.id.tvPlayerA, item.totalCountPlayerA.toString())
        holder.setText(R.id.tvPlayerB, item.totalCountPlayerB.toString())
        val colors = graphConfig?.color
        if (colors != null && colors.size > 1) {
            try {
                holder.getView<TextView>(R.id.tvPlayerA).setTextColor(Color.parseColor(colors[0]))
                holder.getView<TextView>(R.id.tvPlayerB).setTextColor(Color.parseColor(colors[1]))
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        val max = if (maximum > 0f) maximum else 1f
        holder.getView<ProgressBar>(R.id.pbPlayerA).progress = (item.totalCountPlayerA * 100f / max).toInt()
        holder.getView<ProgressBar>(R.id.pbPlayerB).progress = (item.totalCountPlayerB * 100f / max).toInt()
    }
}
