/*
 * Shows cards built from ProWhatYouGetModel items, each with a title, a description, an optional
 * image and two buttons. Clicks on both buttons go to the base adapter's child-click handling, and
 * hideGoPro decides whether the Go Pro button is shown.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProWhatYouGetModel

class ProFeaturesAdapterKt(layoutResId: Int, var whatYouGetList: ArrayList<ProWhatYouGetModel>, val height:Int, var hideGoPro: Boolean) : BaseQuickAdapter<ProWhatYouGetModel, BaseViewHolder>(layoutResId, whatYouGetList) {

    override fun convert(holder: BaseViewHolder, whatYouGetModel: ProWhatYouGetModel?) {
        // Every card's height is forced to the height passed in, so all rows come out the same
        // size.
        holder.getView<LinearLayout>(R.id.card)?.layoutParams?.height = height

        holder.setGone(R.id.btnGoPro, !hideGoPro)
        holder.setText(R.id.tvTitle,whatYouGetModel?.title)
        holder.setText(R.id.tvDescription,whatYouGetModel?.description)
        if(!whatYouGetModel?.image.isNullOrEmpty()){
            Utils.setImageFromUrl(mContext, whatYouGetModel?.image, holder.getView<ImageView>(R.id.ivImage), false, false, -1, false, null, "", "")
        }

        // The colour is checked with isValidHex before Color.parseColor, which throws on text it
        // cannot parse. A valid colour tints both the card background and the Go Pro button's
        // text.
        if (Utils.isValidHex(whatYouGetModel?.backgroundColor)){
            holder.setBackgroundColor(R.id.card, Color.parseColor(whatYouGetModel?.backgroundColor))
            holder.setTextColor(R.id.btnGoPro, Color.parseColor(whatYouGetModel?.backgroundColor))
        }
        holder.addOnClickListener(R.id.btnGoPro)
        holder.addOnClickListener(R.id.btnSample)
    }
}
