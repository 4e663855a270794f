/*
 * Binds video cards for a horizontal list, showing title, description and a thumbnail. Each card
 * is 45% of the screen width, computed once in `init` and applied on every bind. A video with no
 * id gets the default image; otherwise the id fills the `youtube_thumb_url` format string and the
 * result is loaded through `Utils.setImageFromUrl`.
 */
package com.norvirex.norvirex.user.adapter

import android.content.Context

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.InsightVideos

class GoProv3InsightsVideosAdapterKt(
    context: Context,
    layoutResId: Int,
    whatYouGetList: ArrayList<InsightVideos>
) :
    BaseQuickAdapter<InsightVideos, BaseViewHolder>(
        layoutResId, whatYouGetList
    ) {
    var whatYouGetList: ArrayList<InsightVideos> = whatYouGetList
    var width = 0

    init {
        val screenWidth = context.resources.displayMetrics.widthPixels
        // A 1080 px screen gives 486 px per card, so two cards take 972 px of it.
        width = (screenWidth * 45) / 100
    }


    /**
     * The item is nullable, so the safe calls pass null text to both labels and a null id to the
     * empty-string check.
     */
    override fun convert(holder: BaseViewHolder, headerVideos: InsightVideos?) {
        val cardView = holder.getView<CardView>(R.id.card_header)
        cardView.layoutParams.width = width

        holder.setText(R.id.tvTitle, headerVideos?.title)
        holder.setText(R.id.tvDescription, headerVideos?.description)
        val image = holder.getView<AppCompatImageView>(R.id.ivVideos)

        if (Utils.isEmptyString(headerVideos?.id)) {
            image.setImageResource(R.drawable.default_player)
        } else {
            // The id is substituted into the `youtube_thumb_url` string resource to build the URL
            // that is loaded.
            Utils.setImageFromUrl(
                mContext,
                mContext.getString(R.string.youtube_thumb_url, headerVideos?.id),
                image,
                true,
                true,
                -1,
                false,
                null,
                "",
                ""
            )
        }
    }

}
