/*
 * Binds one stream row per StreamDetails: the title, a status/duration line joined with " | " and
 * hidden when both parts are empty, the official badge, and, only when showThumbnail is set, a
 * thumbnail derived from streamingUrl.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StreamDetails

/**
 * Video streams of a match (YouTube / Facebook): stream name, status and duration. With
 * showThumbnail the row (dashboard media card) also shows the YouTube thumbnail of the stream.
 */
class MatchYoutubeVideAdapter(val context: Context?, data: List<StreamDetails>?, layoutResId: Int,
                              private val showThumbnail: Boolean) :
    BaseQuickAdapter<StreamDetails, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: StreamDetails) {
        holder.setText(R.id.tvTitle, item.streamName)
        // Empty parts are dropped before joining, so status "Live" with no duration gives "Live"
        // with no dangling separator.
        val detail = listOf(item.status, item.duration).filter { !Utils.isEmptyString(it) }.joinToString(" | ")
        holder.setText(R.id.tvDetail, detail)
        holder.setGone(R.id.tvDetail, detail.isNotEmpty())
        holder.setGone(R.id.ivOfficial, item.isOfficial == 1)
        if (showThumbnail) {
            val id = item.streamingUrl
            // A streamingUrl that does not start with "http" is taken as a bare YouTube id; full
            // links and empty values get the play icon instead.
            if (!Utils.isEmptyString(id) && !id!!.startsWith("http")) {
                Glide.with(mContext).load("https://img.youtube.com/vi/$id/hqdefault.jpg")
                    .into(holder.getView<ImageView>(R.id.ivImage))
            } else {
                holder.setImageResource(R.id.ivImage, R.drawable.ic_play_white)
            }
        }
    }
}
