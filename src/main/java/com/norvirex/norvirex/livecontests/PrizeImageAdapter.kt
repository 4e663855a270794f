/*
 * Binds prize image URLs to cards: the card width is computed once, when the adapter is built, as
 * 65% of the screen width, and each bound row applies that width to its card and loads its URL
 * into the thumbnail.
 */
package com.norvirex.norvirex.livecontests

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils

class PrizeImageAdapter(layoutResId: Int, context: Context, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    internal var context: Context
    internal var data: MutableList<String>
    internal var width = 0

    init {
        this.context = context
        this.data = data
        // each card takes 65% of the screen width
        val displaymetrics = context.getResources().displayMetrics
        // Multiplies before dividing in integer maths; for example, 1080 px gives 1080 * 65 / 100
        // = 702 px.
        width = displaymetrics.widthPixels * 65 / 100
    }

    override fun convert(helper: BaseViewHolder, string: String) {
        val card = helper.getView<View>(R.id.cardView)
        val layoutparams = card.layoutParams as ViewGroup.MarginLayoutParams
        layoutparams.width = width
        // Asks for a new layout because the width changes on views that may already have been
        // measured.
        card.requestLayout()
        val imageView = helper.getView<ImageView>(R.id.ivThumbnail)
        Utils.setImageFromUrl(context, string, imageView!!, true, true, -1, false,
                null, "", "")
    }
}
