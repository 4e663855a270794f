/*
 * Binds plan feature rows: a green tick for features whose isEnabled() equals 1 and a red cross
 * otherwise, plus the title and an optional note.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PaymentScreenPlanFeaturesData

class PaymentScreenFeaturesAdapterKt(
    layoutResId: Int,
    data: ArrayList<PaymentScreenPlanFeaturesData>
) : BaseQuickAdapter<PaymentScreenPlanFeaturesData, BaseViewHolder>(layoutResId, data) {
    override fun convert(
        holder: BaseViewHolder,
        paymentScreenPlanFeaturesData: PaymentScreenPlanFeaturesData
    ) {
        // A null isEnabled() result is not true under this comparison, so it also gets the red
        // cross.
        holder.setImageResource(
            R.id.imgTick,
            if (paymentScreenPlanFeaturesData?.isEnabled()
                    ?.equals(1) == true
            ) R.drawable.ic_tick_green else R.drawable.ic_cancel_red
        )
        holder.setText(com.norvirex.andhra.R.id.tvTitle, paymentScreenPlanFeaturesData?.getTitle())
        holder.setText(com.norvirex.andhra.R.id.tvPlanNote, paymentScreenPlanFeaturesData?.getNote())
        // The note view stays visible only when the note has non-blank text, so a note of only
        // spaces is hidden.
        holder.setGone(com.norvirex.andhra.R.id.tvPlanNote, !paymentScreenPlanFeaturesData?.getNote().isNullOrBlank())
    }
}
