/*
 * Binds commentary highlight rows into a BaseQuickAdapter list. Each card is sized to 40% of the
 * screen width, and its thumbnail comes from the thumbnail URL or, when that is empty, from the
 * video URL through Glide.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.CommentaryModel

class MatchHighlightAdapterKt(mContext: Context, layoutResId: Int, data: List<CommentaryModel>?) : BaseQuickAdapter<CommentaryModel, BaseViewHolder>(layoutResId, data) {
    internal var context: Context
    internal var width = 0

    init {
        context = mContext

        val displayMetrics = mContext.resources.displayMetrics
        // Integer math truncates, so a 1080-pixel-wide screen gives 1080 * 40 / 100 = 432 pixels
        // per card.
        width = displayMetrics.widthPixels * 40 / 100
    }
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, data: CommentaryModel?) {
        holder.setText(R.id.tvTitle, data?.commentry)

        // The card's layout params must be margin params, or the cast throws; requestLayout
        // applies the width again to recycled rows.
        val maxParams = holder.getView<View>(R.id.cardView).layoutParams as ViewGroup.MarginLayoutParams
        maxParams.width = width
        holder.getView<View>(R.id.cardView).requestLayout()

        // An empty thumbUrl makes Glide load an image straight from the video URL instead.
        if (Utils.isEmptyString(data?.thumbUrl)) {
            val options = RequestOptions()
            options.isMemoryCacheable

            Glide.with(mContext).setDefaultRequestOptions(options).load(data?.videoUrl)
                .into(holder.getView(R.id.ivThumbnail))
        }else {
            Utils.setImageFromUrl(mContext, data?.thumbUrl, holder.getView(R.id.ivThumbnail), true, true, -1, false, null, "l", "video_thumbnail/")
        }
    }
}
