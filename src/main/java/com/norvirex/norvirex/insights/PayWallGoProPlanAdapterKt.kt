/*
 * Binds paywall plan rows with one selected row at a time. The fragment sets selectedPos, attaches
 * the adapter and later calls onPlanSelect on taps. Every bind compares the row's adapter position
 * with selectedPos to choose the selected or deselected gradient, the tick and the popular badge.
 */
package com.norvirex.norvirex.insights

import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.text.Html
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.ProLandingV3Plan

class PayWallGoProPlanAdapterKt(
    layoutResId: Int,
    data: ArrayList<ProLandingV3Plan>,
    val isUpgrade: Boolean
) : BaseQuickAdapter<ProLandingV3Plan, BaseViewHolder>(layoutResId, data) {
    var selectedPos = 0
    /**
     * notifyDataSetChanged rebinds every row, so the previously selected row loses its highlight
     * in the same pass.
     */
    fun onPlanSelect(position: Int) {
        this.selectedPos = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, proPlanItem: ProLandingV3Plan) {
        val relativeLayout = holder.getView<RelativeLayout>(R.id.cardMain)
        holder.setText(R.id.tvPlanName, proPlanItem.title)
        holder.setText(com.norvirex.norvirex.R.id.tvPlanDuration, proPlanItem.duration)
        // The currency text directly precedes the price, with no space between them.
        holder.setText(R.id.tvPrice, proPlanItem.currency + proPlanItem.price)
        // The note row is visible only for a non-empty note, which is then rendered as HTML.
        holder.setGone(R.id.tvPlanNote, !proPlanItem.note.isNullOrEmpty())
        if (!proPlanItem.note.isNullOrEmpty()) {
            holder.setText(R.id.tvPlanNote, Html.fromHtml(proPlanItem.note))
        }

        val tvOldPrice =
            holder.getView<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvOldPrice)
        // OR-ing keeps the other paint flags, and repeating it on a recycled view changes nothing.
        tvOldPrice.paintFlags = tvOldPrice.paintFlags or STRIKE_THRU_TEXT_FLAG

        if (selectedPos == holder.adapterPosition) {
            holder.setBackgroundRes(
                R.id.layMain,
                com.norvirex.norvirex.R.drawable.go_pro_v3_pro_selected_plan_gradient
            )
            holder.setGone(com.norvirex.norvirex.R.id.imgSelectedPlan, true)
        } else {
            holder.setBackgroundRes(
                R.id.layMain,
                com.norvirex.norvirex.R.drawable.go_pro_v3_deselected_plan_gradient
            )
            holder.setGone(com.norvirex.norvirex.R.id.imgSelectedPlan, false)
        }
        // The badge needs both a plan flagged isPopular == 1 and that plan being the selected row;
        // a popular plan that is not selected shows no badge.
        holder.setGone(
            com.norvirex.norvirex.R.id.cardPopular,
            (proPlanItem.isPopular == 1 && selectedPos == holder.adapterPosition)
        )
        holder.setText(com.norvirex.norvirex.R.id.tvPopularTag, "POPULAR")
    }
}
