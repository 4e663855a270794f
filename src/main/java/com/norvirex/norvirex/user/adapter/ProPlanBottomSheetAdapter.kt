/*
 * Binds the plan list shown in a bottom sheet, using the same single-choice flow as the card
 * picker: onPlanSelect stores the position and rebinds all rows, and convert picks a green or gray
 * border by comparing each holder's position with selectedPos. When a plan carries a discounted
 * price, the price line shows that price and the actual price appears beside it, struck through.
 */
package com.norvirex.norvirex.user.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProPlanItem

class ProPlanBottomSheetAdapter(layoutResId: Int, data: ArrayList<ProPlanItem>, val isUpgrade: Boolean) :
    BaseQuickAdapter<ProPlanItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Index of the selected row. It starts at 0, so the first plan is highlighted before any tap.
     */
    var selectedPos: Int = 0

    /**
     * Sets both selection-dependent views back, so a recycled holder does not keep another row's
     * green border.
     */
    fun setUnselectedStyle(holder: BaseViewHolder) {
        holder.setBackgroundRes(
            R.id.lnrCard, R.drawable.round_border_gray_trans_bg
        )
        holder.setImageResource(
            R.id.imgTick, R.drawable.poll_radio_inactive
        )
    }

    fun setSelectedStyle(holder: BaseViewHolder, isUpgrade: Boolean) {
        holder.setBackgroundRes(
            R.id.lnrCard, R.drawable.round_border_green_trans_bg
        )
        holder.setImageResource(
            R.id.imgTick, R.drawable.poll_radio_active
        )
    }

    fun onPlanSelect(position: Int) {
        selectedPos = position
        // Rebinding the whole list also clears the border of the row that was selected before.
        notifyDataSetChanged()
    }

    public override fun convert(holder: BaseViewHolder, proPlanItem: ProPlanItem) {

        holder.setText(com.norvirex.andhra.R.id.tvPlanName, proPlanItem.title)
        holder.setText(com.norvirex.andhra.R.id.tvPrice, proPlanItem.price.toString())
        // A discount applies only when discountedPrice is non-blank and not "0". For example, a
        // currency of "$", a discountedPrice of "99" and an actualPrice of "149" give a price of
        // "$99" and a struck-through "$149". Otherwise the price comes from price.
        if (proPlanItem.discountedPrice != null && !proPlanItem.discountedPrice.isNullOrBlank() && proPlanItem.discountedPrice != "0") {
            holder.setText(com.norvirex.andhra.R.id.tvPrice, proPlanItem.currency + proPlanItem.discountedPrice)
            holder.setText(R.id.tvOriginalPrice, proPlanItem.currency + proPlanItem.actualPrice)
            holder.setGone(R.id.tvOriginalPrice, true)
            val tvOriginalPrice = holder.getView<TextView>(R.id.tvOriginalPrice)
            tvOriginalPrice.paintFlags =
                tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        }
        // This runs after the discount block, so outside upgrade mode the price line is hidden
        // even when a discount was written into it.
        holder.setGone(com.norvirex.andhra.R.id.tvPrice, !isUpgrade)

        //Update ui on item select
        if (selectedPos == holder.adapterPosition) {
            setSelectedStyle(holder, isUpgrade)
        } else {
            setUnselectedStyle(holder)
        }

        // Hide the icon container when the plan has no icon
        if (proPlanItem.icon == null || proPlanItem.icon?.isEmpty()!!) {
            holder.setGone(
                R.id.lnrPlanIcon, false
            )
        } else {
            Utils.setImageFromUrl(
                mContext, proPlanItem.icon,
                holder.getView(com.norvirex.andhra.R.id.ivPlanIcon) as ImageView, true, true, -1,
                false, null, "", ""
            )
        }

        // The popular tag is visible only for a selected row whose tagText is non-empty.
        holder.setGone(
            R.id.cardPopular, (!proPlanItem.tagText.isNullOrEmpty()
                    && selectedPos == holder.adapterPosition)
        )
        holder.setText(R.id.tvPopularTag, proPlanItem.tagText)

    }

}
