package com.norvirex.norvirex.newsfeed

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.Player

/**
 * Grid of top performers on the feed card and the story card: photo, name and the performance
 * line the server sends as the player's award text.
 */
class NewsFeedTopPerformersAdapter(layoutResId: Int, private val context: Context?, data: MutableList<Player>?) :
    BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Player) {
        holder.setText(R.id.tvPlayerName, item.name ?: "")
        holder.setText(R.id.tvPerformance, item.awardText ?: "")
        holder.setGone(R.id.tvPerformance, !Utils.isEmptyString(item.awardText))
        val image = holder.getView<ImageView>(R.id.imgPlayer)
        if (Utils.isEmptyString(item.photo)) {
            image.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(context ?: mContext, item.photo, image, true, true, -1, false, null, "s", "user_profile/")
        }
    }
}
