/*
 * Shows pricing plans as selectable cards and tracks one chosen row by its position. A click
 * handler stores that position and redraws every row. Each bind then applies the selected or
 * unselected style by comparing the stored value with the holder's position, and both styles set
 * the image and the background so a recycled card keeps neither from before.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PricingPlan

/**
 * The Activity parameter is not kept as a property, so mContext in the methods below is the
 * context field inherited from the base adapter.
 */
class PlansAdapterKt(layoutResId: Int, data: MutableList<PricingPlan>?, mContext: Activity) : BaseQuickAdapter<PricingPlan, BaseViewHolder>(layoutResId, data) {
    var selectedPlan = 0

    fun setUnselectedStyle(holder: BaseViewHolder) {
        val card = holder.getView<View>(R.id.card_view) as CardView
        val ivPlanSelection = holder.getView<View>(R.id.ivPlanSelection) as ImageView
        ivPlanSelection.setImageResource(R.drawable.player_selection)
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
    }

    fun setSelectedStyle(holder: BaseViewHolder) {
        val card = holder.getView<View>(R.id.card_view) as CardView
        val ivPlanSelection = holder.getView<View>(R.id.ivPlanSelection) as ImageView
        ivPlanSelection.setImageResource(R.drawable.player_selection_active)
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
    }

    /**
     * Redrawing every row is what clears the old highlight. With selectedPlan at 0 and a click on
     * position 2, row 0 rebinds unselected and row 2 rebinds selected.
     */
    fun onPricingPlanClick(position: Int) {
        selectedPlan = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, pricingPlan: PricingPlan) {
        holder.setText(R.id.tvPlanPrice, pricingPlan.price)
        holder.setText(R.id.tvPlanType, "/" + pricingPlan.planName)
        holder.setText(R.id.tvPlanDescription, pricingPlan.description)
        if (selectedPlan == holder.layoutPosition) {
            setSelectedStyle(holder)
        } else {
            setUnselectedStyle(holder)
        }
    }
}
