/*
 * Binds each BookGroundModel to one row of the ground list: the name and city fill two text views,
 * several row extras are switched off, and the background image is either loaded from the model's
 * media or replaced by a placeholder.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BookGroundModel

class GroundListingAdapterKt(mContext: Activity, layoutResId: Int, data: List<BookGroundModel>) : BaseQuickAdapter<BookGroundModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: BookGroundModel) {

        helper.setText(R.id.txt_name, item.name)
        helper.setText(com.norvirex.andhra.R.id.txt_location, item.cityName)
        helper.setGone(R.id.ivIsPromoted, false)
        helper.setGone(R.id.tvDistance, false)
        helper.setGone(com.norvirex.andhra.R.id.llBottomData, false)
        helper.setGone(R.id.txt_ground, false)
        val imgBg = helper.getView<ImageView>(R.id.img_bg)
        // Both branches set the image, so every bind replaces whatever a recycled row showed
        // before.
        if (Utils.isEmptyString(item.media)) {
            imgBg.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(mContext, item.media, imgBg, true, true, -1, false, null, "l", "ground_media/")
        }
    }
}
