/*
 * Renders registration stages as a vertical step list, with each row showing a title and a
 * description. Rows whose isCompleted equals 1 get the highlighted circle, title colour and
 * connector colour, and all other rows get the grey style. The connector line below a row is shown
 * on every row except the last.
 */
package com.norvirex.norvirex.cricketstar.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.TitleValueModel

/**
 * tvTitle and tvDescription resolve through the imported andhra R, while imgRound and lnrLine use
 * the fully qualified norvirex R.
 */
class CricketStarRegistrationStatusAdapterKt(
    layoutResId: Int,
    data: List<TitleValueModel>?
) : BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, cricketStarVideosSample: TitleValueModel?) {
        holder.setText(R.id.tvTitle, cricketStarVideosSample?.title)
        holder.setText(R.id.tvDescription, cricketStarVideosSample?.text)

        // Only the exact value 1 counts as completed; any other value, or a null item, falls to
        // the grey branch.
        if (cricketStarVideosSample?.isCompleted == 1) {
            holder.setImageResource(com.norvirex.norvirex.R.id.imgRound, com.norvirex.norvirex.R.drawable.circle_e50695)
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.color_e50695))
            holder.setBackgroundColor(com.norvirex.norvirex.R.id.lnrLine, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.color_e50695))
        } else {
            holder.setImageResource(com.norvirex.norvirex.R.id.imgRound, com.norvirex.norvirex.R.drawable.circle_eeeeee)
            holder.setBackgroundColor(com.norvirex.norvirex.R.id.lnrLine, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.light_divider))
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.dark_gray))
        }
        // setGone here takes "visible": with 4 items, positions 0 to 2 keep the connector line and
        // position 3 hides it.
        holder.setGone(com.norvirex.norvirex.R.id.lnrLine, data.size - 1 != holder.adapterPosition)

    }

}
