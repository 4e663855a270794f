/*
 * Binds each purchase record into a row with product name, price summary, purchase date and, when
 * present, expiry date and note. Both dates are converted from a yyyy-MM-dd'T'HH:mm:ss timestamp
 * to dd MMM, yyyy form. The download icon is registered as a child click target for the owning
 * screen.
 */
package com.norvirex.norvirex.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PurchaseHistoryModel

class PurchaseHistoryAdapter(internal val notifications: MutableList<PurchaseHistoryModel>): BaseQuickAdapter<PurchaseHistoryModel, BaseViewHolder>(R.layout.raw_purchase_history,notifications) {
    override fun convert(holder: BaseViewHolder, item: PurchaseHistoryModel) {
        holder.setText(R.id.tvProductName,item.featureName)
        // In this library setGone shows the view when its flag is true, so the validity line
        // appears only for a non-empty expiry value; its text is still set below either way.
        holder.setGone(R.id.tvValidDate,!Utils.isEmptyString(item.expiryDatetime))
        holder.setText(R.id.tvValidDate,mContext.getString(R.string.valid_till,Utils.changeDateformate(item.expiryDatetime,"yyyy-MM-dd'T'HH:mm:ss","dd MMM, yyyy")))
        holder.setGone(R.id.tvNote,!Utils.isEmptyString(item.note))
        holder.setText(R.id.tvNote,mContext.getString(R.string.purchase_note,item.note))
        holder.setText(R.id.tvPurchaseDate,mContext.getString(R.string.purchase_date,Utils.changeDateformate(item.purchaseDatetime,"yyyy-MM-dd'T'HH:mm:ss","dd MMM, yyyy")))
        holder.setText(R.id.tvAmount,item.priceSummary)
        holder.addOnClickListener(R.id.ivDownload)
    }
}
