/*
 * Binds plan choices drawn as buttons, each showing a title, a price, footer text, an optional
 * icon and an optional popular tag. onPlanSelect stores the chosen position in selectedPos and
 * rebinds every row. convert then gives the matching row a green filled background and every other
 * row a bordered one.
 */
package com.norvirex.norvirex.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.ProPlanItem
import com.orhanobut.logger.Logger

class ProPlanButtonsAdapter(layoutResId: Int, data: ArrayList<ProPlanItem>) :
    BaseQuickAdapter<ProPlanItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Index of the selected button. It starts at 0, so the first plan begins selected.
     */
    var selectedPos: Int = 0

    /**
     * Rebinds every row, so the old button loses its fill when a new one gains it.
     */
    fun onPlanSelect(position: Int) {
        selectedPos = position
        notifyDataSetChanged()
    }

    public override fun convert(holder: BaseViewHolder, proPlanItem: ProPlanItem) {

        holder.setText(R.id.tvPlanName, proPlanItem.title)
        // The price is passed to setText as it stands, with no currency added here.
        holder.setText(R.id.tvPrice, proPlanItem.price)
        holder.setText(com.norvirex.norvirex.R.id.tvPriceSub, proPlanItem.footerText)

        Logger.d("price ${proPlanItem.price}")
        //Update ui on item select
        if (selectedPos == holder.adapterPosition) {
            // Both branches set the background, so a recycled holder always ends up with the style
            // that matches its own position.
            holder.setBackgroundRes(
                R.id.layMain,
                com.norvirex.norvirex.R.drawable.round_corner_green_fill_r_12
            )
        } else {
            holder.setBackgroundRes(
                R.id.layMain,
                com.norvirex.norvirex.R.drawable.round_corner_72797f_border_trans_bg_r_12
            )
        }

        // Load the plan icon when there is one
        if (!proPlanItem.icon.isNullOrEmpty()) {
            // The icon is loaded only when the URL is non-empty. With no URL, the image view is
            // left as it was.
            Utils.setImageFromUrl(
                mContext,
                proPlanItem.icon, holder.getView(R.id.ivPlanIcon) as ImageView, true, true, -1,
                false, null, "", ""
            )
        }
        // The popular tag shows only on the selected button, and only when tagText is non-empty.
        holder.setGone(
            com.norvirex.norvirex.R.id.cardPopular, (!proPlanItem.tagText.isNullOrEmpty()
                    && selectedPos == holder.adapterPosition)
        )
        holder.setText(com.norvirex.norvirex.R.id.tvPopularTag, proPlanItem.tagText)
    }

}
