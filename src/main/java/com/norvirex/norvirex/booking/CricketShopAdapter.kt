/*
 * Binds one shop card per CricketShopsModel: name, address, image, rating, distance and the
 * partner badge. isMyShop switches the card to owner mode, which hides or shows the edit row,
 * registers delete, edit and promote clicks, and shows publish-state labels. The BaseViewHolder
 * setGone calls used here show a view for true and hide it for false.
 */
package com.norvirex.norvirex.booking

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.CricketShopsModel

class CricketShopAdapter(layoutResId: Int, data: ArrayList<CricketShopsModel>) : BaseQuickAdapter<CricketShopsModel, BaseViewHolder>(layoutResId, data) {
    var isMyShop = false
    override fun convert(helper: BaseViewHolder, item: CricketShopsModel) {

        helper?.setText(R.id.txt_name, item.shopName)
        helper?.setGone(R.id.lnrEdit, isMyShop)
        helper?.setText(com.norvirex.andhra.R.id.txt_location, item.address)
        val imgBg = helper?.getView<ImageView>(R.id.img_bg)

        // With no media the card shows a placeholder; otherwise the image is loaded from the
        // "shop/" path.
        if (Utils.isEmptyString(item.media))
            imgBg?.setImageResource(R.drawable.ic_placeholder_player)
        else
            Utils.setImageFromUrl(mContext, item.media, imgBg, true, true, -1, false, null, "l", "shop/")

        // Any review count above zero shows the rating block, for example rating 4 and totalRating
        // 12 show "4/5" and "12" followed by the review label, on a tinted bottom strip.
        if (item.totalRating > 0) {
            helper.setGone(com.norvirex.andhra.R.id.lnrRating, true)
            helper.setGone(R.id.tvNoRating, false)
            helper.setGone(com.norvirex.andhra.R.id.tvRatings, true)
            helper.setGone(com.norvirex.andhra.R.id.tvTotalRatings, true)
            helper.setText(com.norvirex.andhra.R.id.tvRatings, "${item.rating}/5")
            helper.setText(com.norvirex.andhra.R.id.tvTotalRatings, "${item.totalRating} " + mContext.resources.getString(R.string.label_review))
            helper.setBackgroundColor(com.norvirex.andhra.R.id.llBottomData, ContextCompat.getColor(mContext, R.color.yellow_5_opacity))
        } else {
            helper.setBackgroundColor(com.norvirex.andhra.R.id.llBottomData, ContextCompat.getColor(mContext, R.color.white))
            // With no reviews, owners see the no-rating text in place of the numbers, while other
            // users lose the whole rating row.
            if (isMyShop) {
                helper.setGone(R.id.tvNoRating, isMyShop)
                helper.setGone(com.norvirex.andhra.R.id.tvRatings, !isMyShop)
                helper.setGone(com.norvirex.andhra.R.id.tvTotalRatings, !isMyShop)
            } else helper.setGone(com.norvirex.andhra.R.id.lnrRating, false)
        }

        if (isMyShop) {
            helper.addOnClickListener(R.id.ivDelete)
            helper.addOnClickListener(R.id.ivEdit)
            helper.addOnClickListener(R.id.btnPromote)

            // Promote is offered only when the shop is both published and active.
            helper.setGone(R.id.btnPromote, (item.isPublish == 1 && item.isActive == 1))

            // isPublish 0 with isActive 0 shows "unpublished", and 1 with 0 shows "in review".
            // Every other pair hides the label and shows the promoted icon when isPromote is 1.
            if (item.isPublish == 0 && item.isActive == 0) {
                helper.setGone(R.id.tvUnPublished, true)
                helper.setGone(R.id.ivIsPromoted, false)
                helper.setText(R.id.tvUnPublished, mContext.getString(R.string.unpublished))
            } else if (item.isPublish == 1 && item.isActive == 0) {
                helper.setGone(R.id.tvUnPublished, true)
                helper.setGone(R.id.ivIsPromoted, false)
                helper.setText(R.id.tvUnPublished, mContext.getString(R.string.in_review))
            } else {
                helper.setGone(R.id.tvUnPublished, false)
                helper.setGone(R.id.ivIsPromoted, item.isPromote == 1)
            }
        } else {
            helper.setGone(R.id.ivIsPromoted, item.isPromote == 1)
        }



        // A distance such as "2.5" is shown as "2.5Km", while an empty or zero distance hides the
        // field.
        if (!Utils.isEmptyString(item.distance)) {
            if (item.distance!!.toFloat() != 0f) {
                helper.setGone(R.id.tvDistance, true)
                helper.setText(R.id.tvDistance, item.distance + "Km")
            } else helper.setGone(R.id.tvDistance, false)
        } else helper.setGone(R.id.tvDistance, false)

        helper.setGone(com.norvirex.andhra.R.id.cardPartnerShop, item.isPartner == 1)
    }
}
