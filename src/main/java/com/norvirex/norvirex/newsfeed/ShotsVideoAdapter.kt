/*
 * Binds each ShotsVideoModel to a card that shows its play count and thumbnail, and sizes the card
 * from the screen's dimensions. In feed mode the card is fixed at 38% of the screen width and 28%
 * of its height: on a 1080×2000 pixel screen that is 410×560. Otherwise only the height is set, to
 * a random share of the screen.
 */
package com.norvirex.norvirex.newsfeed

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ShotsVideoModel

class ShotsVideoAdapter(
    layoutResId: Int,
    context: Context,
    data: List<ShotsVideoModel>,
    isFeedAdapter: Boolean
) :
    BaseQuickAdapter<ShotsVideoModel, BaseViewHolder>(layoutResId, data) {

    internal var context: Context = context
    internal var data: List<ShotsVideoModel> = data
    val isFeedAdapter: Boolean = isFeedAdapter
    internal var displayMetrics: DisplayMetrics? = null

    init {
        displayMetrics = context.resources.displayMetrics
    }


    override fun convert(holder: BaseViewHolder, item: ShotsVideoModel) {
        holder.setText(R.id.tvPlayCount, item.totalView)

        val cardView: View = holder.getView(com.norvirex.andhra.R.id.cardView)

        if (isFeedAdapter) {
            val params = cardView.layoutParams
            params.width = displayMetrics!!.widthPixels * 38 / 100

            val params2 = cardView.layoutParams
            params2.height = displayMetrics!!.heightPixels * 28 / 100


        } else {
            val params2 = cardView.layoutParams
            // A new percentage between 30 and 42 is picked on every bind, so heights vary from
            // card to card; a pick of 35 on a 2000 pixel tall screen gives 700 pixels.
            params2.height = displayMetrics!!.heightPixels * (30..42).random() / 100
        }


        Utils.setImageFromUrl(
            mContext,
            item.thumbnailUrl,
            holder.getView(com.norvirex.andhra.R.id.ivThumbnail),
            true,
            true,
            -1,
            false,
            null,
            "pt",
            "ch_shots_thumbnail/"
        )
    }
}
