/*
 * Lists payment options. Each row shows its title and, when it has an icon URL, an image loaded
 * from that URL; rows without a URL hide the icon view.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.PaymentDataModel

class PaymentDataAdapterKt(layoutResId: Int, data: List<PaymentDataModel>?) :
    BaseQuickAdapter<PaymentDataModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, upiAppDetails: PaymentDataModel) {

        holder.setText(R.id.tvTitle, upiAppDetails.title)
        // The icon view's visibility is set on every bind, so a recycled row that had an icon does
        // not keep showing it.
        if (!upiAppDetails.icon.isNullOrEmpty()) {
            holder.setGone(R.id.ivIcon, true)
            Utils.setImageFromUrl(
                mContext, upiAppDetails.icon, holder.getView(R.id.ivIcon), true,
                true, -1, false, null, "", ""
            )
        } else {
            holder.setGone(R.id.ivIcon, false)
        }
    }
}
