/*
 * Lists promo codes with their descriptions, each beside a radio button.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PromoCodeModel

class ProActiveOffersAdapterKt(layoutResId: Int, data: MutableList<PromoCodeModel>?) : BaseQuickAdapter<PromoCodeModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, promoCodeModel: PromoCodeModel) {
        holder.setText(R.id.tvPromoCode,promoCodeModel.couponCode)
        holder.setText(R.id.tvPromoCodeNote,promoCodeModel.couponDescription)
        // Every bind clears the radio, so a recycled row never shows an earlier check, and this
        // adapter keeps no selection of its own.
        holder.setChecked(R.id.radio, false)

    }
}
