/*
 * Binds plan cards for a single-choice picker, drawing one row as selected and the rest as
 * unselected. The host passes a tapped position to onPlanSelect, which stores it in selectedPos
 * and rebinds every row. For each row, convert compares the holder's position with selectedPos to
 * pick a style, then lays the icon, the current-plan badge and the popular tag over that style.
 * When isUpgrade is true, prices are shown, and the card of the user's current plan gets a
 * "current" badge in the slot that otherwise holds "upgrade".
 */
package com.norvirex.norvirex.user.adapter

import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProPlanItem

class ProPlanAdapter(layoutResId: Int, data: ArrayList<ProPlanItem>, val isUpgrade: Boolean) :
    BaseQuickAdapter<ProPlanItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Index of the selected row. It starts at 0, so the first plan is drawn as selected until
     * onPlanSelect is called.
     */
    var selectedPos: Int = 0

    /**
     * Resets every view the selected style changes, because a recycled holder can still carry the
     * selected look of another row.
     */
    fun setUnselectedStyle(holder: BaseViewHolder) {
        holder.setBackgroundColor(
            R.id.lnrCard, ContextCompat.getColor(
                mContext, R.color.dark_bold_text
            )
        )
        holder.setImageResource(
            R.id.imgTick, R.drawable.poll_radio_inactive
        )
        // With false, setGone hides the view, so the badge is hidden here. The current-plan block
        // in convert can still show it after this runs.
        holder.setGone(com.norvirex.andhra.R.id.cardUpgrade, false)
    }

    fun setSelectedStyle(holder: BaseViewHolder, isUpgrade: Boolean) {
        holder.setBackgroundRes(
            R.id.lnrCard, R.drawable.top_round_corner_2a373f
        )
        holder.setImageResource(
            R.id.imgTick, R.drawable.poll_radio_active
        )
        // The upgrade badge on a selected card is visible only in upgrade mode. In a plain picker
        // it stays hidden.
        holder.setGone(
            com.norvirex.andhra.R.id.cardUpgrade,
            isUpgrade
        )
        holder.getView<CardView>(com.norvirex.andhra.R.id.cardUpgrade)
            .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.win_team))
        holder.setText(R.id.tvUpgradePlan, mContext.getString(R.string.upgrade))
        holder.setTextColor(R.id.tvUpgradePlan, ContextCompat.getColor(mContext, R.color.white))
    }

    /**
     * The whole list is rebound, not one item, so the previously selected row is also redrawn and
     * loses its selected style.
     */
    fun onPlanSelect(position: Int) {
        selectedPos = position
        notifyDataSetChanged()
    }

    public override fun convert(holder: BaseViewHolder, proPlanItem: ProPlanItem) {

        holder.setText(com.norvirex.andhra.R.id.tvPlanName, proPlanItem.title)
        holder.setText(com.norvirex.andhra.R.id.tvPrice, proPlanItem.price.toString())
        // The price is visible only when isUpgrade is true.
        holder.setGone(com.norvirex.andhra.R.id.tvPrice, !isUpgrade)

        //Update ui on item select
        if (selectedPos == holder.adapterPosition) {
            // This runs before the current-plan block, so on a selected card the yellow "current"
            // badge set below replaces the green "upgrade" badge set here.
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

        //If upgrade plan
        if (isUpgrade) {
            // Only a value of exactly 1 marks the current plan. Null or any other value leaves the
            // badge as the selection style set it.
            if (proPlanItem.isUserCurrentPlan != null && proPlanItem.isUserCurrentPlan == 1) {
                holder.setGone(
                    com.norvirex.andhra.R.id.cardUpgrade, true
                )
                holder.getView<CardView>(com.norvirex.andhra.R.id.cardUpgrade)
                    .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_text))

                holder.setText(R.id.tvUpgradePlan, mContext.getString(R.string.current))
                holder.setTextColor(
                    R.id.tvUpgradePlan, ContextCompat.getColor(
                        mContext, R.color.dark_bold_text
                    )
                )
            }
        }

        // The tag is shown only when tagText is non-empty and the row is selected. For example, a
        // tagged plan at position 2 shows no tag until selectedPos becomes 2.
        holder.setGone(
            R.id.cardPopular, (!proPlanItem.tagText.isNullOrEmpty()
                    && selectedPos == holder.adapterPosition)
        )
        holder.setText(R.id.tvPopularTag, proPlanItem.tagText)

    }

}
