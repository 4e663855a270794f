/*
 * Binds subscription plan cards, each showing title, duration, current and struck-through old
 * price, and its features joined into one line. The adapter keeps one selected row in
 * `selectedPos`, which starts at the first row. `convert` compares that index with each holder's
 * position to choose the highlighted or plain background, the selected-plan icon and the popular
 * tag. `onPlanSelect` moves the index and rebinds every row, so the old selection loses its
 * highlight in the same pass.
 */
package com.norvirex.norvirex.user.adapter

import android.graphics.Paint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.model.ProLandingV3Plan

class GoProV3PlanAdapterKt(
    layoutResId: Int,
    data: ArrayList<ProLandingV3Plan>,
    isUpgrade: Boolean
) : BaseQuickAdapter<ProLandingV3Plan, BaseViewHolder>(layoutResId, data) {

    val isUpgrade = isUpgrade

    var selectedPos = 0

    override fun convert(holder: BaseViewHolder, proPlanItem: ProLandingV3Plan) {


        holder.setText(R.id.tvPlanName, proPlanItem.title)

        holder.setText(R.id.tvPlanDuration, proPlanItem.duration)

        holder.setText(R.id.tvPrice, "${proPlanItem.currency}${proPlanItem.price}")
        holder.setText(R.id.tvOldPrice, "${proPlanItem.currency}${proPlanItem.oldPrice}")
        // The boolean is the visible flag, so the old price shows only when `oldPrice` is
        // non-empty.
        holder.setGone(R.id.tvOldPrice, !proPlanItem.oldPrice.isNullOrEmpty())

        // OR-ing keeps the view's other paint flags, and a recycled view that already has the
        // strike-through is left unchanged.
        holder.getView<TextView>(R.id.tvOldPrice).paintFlags =
            holder.getView<TextView>(R.id.tvOldPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // `features` must be non-null or `!!` throws. The first feature is taken as is and each
        // later one is joined with two spaces, the `R.string.bullet` text and two spaces, so
        // ["A","B"] becomes "A  <bullet>  B". An empty list leaves the text blank.
        var planBenefits: String = ""
        (0 until proPlanItem.features!!.size).forEach {
            planBenefits = if (it == 0) {
                proPlanItem.features!![it]
            } else {
                val bullet = mContext.getString(R.string.bullet)
                planBenefits + "  " + bullet + "  " + proPlanItem.features!![it]
            }
        }

        holder.setText(R.id.tvPlanBenefits, planBenefits)

        if (selectedPos == holder.adapterPosition) {
            holder.setBackgroundRes(
                R.id.layMain,
                R.drawable.go_pro_v3_pro_selected_plan_gradient
            )
            holder.setGone(R.id.imgSelectedPlan, true)
        } else {
            holder.setBackgroundRes(
                R.id.layMain, R.drawable.go_pro_v3_deselected_plan_gradient
            )
            holder.setGone(R.id.imgSelectedPlan, false)
        }

        // The popular card shows only when `isPopular` is 1 and this row is the selected one.
        holder.setGone(R.id.cardPopular, ((proPlanItem.isPopular == 1) && (selectedPos == holder.adapterPosition)))
        holder.setText(R.id.tvPopularTag, "POPULAR")

    }

    /**
     * `notifyDataSetChanged` rebinds all rows rather than just the two that changed. A position
     * that matches no row leaves every card unselected.
     */
    fun onPlanSelect(position: Int) {
        selectedPos = position
        notifyDataSetChanged()
    }
}
