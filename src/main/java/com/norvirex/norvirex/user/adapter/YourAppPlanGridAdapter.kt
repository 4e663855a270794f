/*
 * Draws a plan-comparison grid in which each row is a feature with a title and up to three
 * columns, each showing a tick or cross plus optional footer text. One selectedPos is shared by
 * all rows, and onPlanSelect stores it and redraws the list so every row highlights the same
 * column. The column containers are registered as child click targets so the host's child click
 * listener can react to taps.
 */
package com.norvirex.norvirex.user.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.ProPlanFeatureGrid
import com.norvirex.norvirex.model.ProPlanItem

class YourAppPlanGridAdapter(layoutResId: Int, data: MutableList<ProPlanFeatureGrid>, val planData: MutableList<ProPlanItem>)
    : BaseQuickAdapter<ProPlanFeatureGrid, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts at 0, so column one is highlighted before any selection is made.
     */
    var selectedPos: Int = 0
    override fun convert(holder: BaseViewHolder, proPlanItem: ProPlanFeatureGrid) {

        holder.setText(R.id.tvTitle, proPlanItem.title)
        holder.addOnClickListener(R.id.lnrRawOne)
        holder.addOnClickListener(R.id.lnrRawTwo)
        holder.addOnClickListener(R.id.lnrRawThree)
        // The third column container is hidden on every bind, so only columns one and two show
        // even though column three is still filled in below.
        holder.setGone(R.id.lnrRawThree, false)

        holder.setText(R.id.tvColumnOneText, proPlanItem.columnOneFooterText)
        holder.setGone(R.id.tvColumnOneText, !proPlanItem.columnOneFooterText.isNullOrBlank())
        // Only a flag of exactly 1 shows a tick; 0 or any other number shows a cross.
        holder.setImageResource(R.id.imgColumnOneTick, when (proPlanItem.isColumnOne) {
            1 -> R.drawable.ic_tick_white_16
            else -> R.drawable.ic_cross_white_16
        })

        holder.setText(R.id.tvColumnTwoText, proPlanItem.columnTwoFooterText)
        holder.setGone(R.id.tvColumnTwoText, !proPlanItem.columnTwoFooterText.isNullOrBlank())
        holder.setImageResource(R.id.imgColumnTwoTick, when (proPlanItem.isColumnTwo) {
            1 -> R.drawable.ic_tick_white_16
            else -> R.drawable.ic_cross_white_16
        })

        holder.setText(R.id.tvColumnThreeText, proPlanItem.columnThreeFooterText)
        holder.setGone(R.id.tvColumnThreeText, !proPlanItem.columnThreeFooterText.isNullOrBlank())
        holder.setImageResource(R.id.imgColumnThreeTick, when (proPlanItem.isColumnThree) {
            1 -> R.drawable.ic_tick_white_16
            else -> R.drawable.ic_cross_white_16
        })

        // The selected column gets the pie_text colour and the other two get dark_bold_text; for
        // example, selectedPos 1 colours column two. A value outside 0..2 matches no branch and
        // leaves the backgrounds from the previous bind.
        when (selectedPos) {
            0 -> {
                holder.setBackgroundColor(R.id.lnrRawOne, ContextCompat.getColor(mContext, R.color.pie_text))
                holder.setBackgroundColor(R.id.lnrRawTwo, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                holder.setBackgroundColor(R.id.lnrRawThree, ContextCompat.getColor(mContext, R.color.dark_bold_text))
            }
            1 -> {
                holder.setBackgroundColor(R.id.lnrRawOne, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                holder.setBackgroundColor(R.id.lnrRawTwo, ContextCompat.getColor(mContext, R.color.pie_text))
                holder.setBackgroundColor(R.id.lnrRawThree, ContextCompat.getColor(mContext, R.color.dark_bold_text))

            }

            2 -> {
                holder.setBackgroundColor(R.id.lnrRawOne, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                holder.setBackgroundColor(R.id.lnrRawTwo, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                holder.setBackgroundColor(R.id.lnrRawThree, ContextCompat.getColor(mContext, R.color.pie_text))
            }

        }
    }

    fun onPlanSelect(position: Int) {
        selectedPos = position
        // A full refresh is needed because the highlighted column appears in every row, not just
        // one.
        notifyDataSetChanged()
    }


}
