/*
 * Binds one player per row: name, city, photo, and a follow button whose label and enabled state
 * come from isFollow. Taps on that button reach the adapter's child-click listener.
 */
package com.norvirex.norvirex.newsfeed

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.Player

/**
 * Players listed on ViewAllPlayerActivity with a follow button (child click R.id.btnFollow).
 * isSelection hides the follow button for pick-only lists.
 */
class NewsFeedPlayerAdapter(private val activity: Activity, data: MutableList<Player>?, private val isSelection: Boolean) :
    BaseQuickAdapter<Player, BaseViewHolder>(R.layout.raw_news_feed_player, data) {

    override fun convert(holder: BaseViewHolder, item: Player) {
        holder.setText(R.id.tvPlayerName, item.name ?: "")
        holder.setText(R.id.tvCityName, item.cityName ?: "")
        // The flag passed to setGone means visible, so the city line shows only when a city name
        // is present.
        holder.setGone(R.id.tvCityName, !Utils.isEmptyString(item.cityName))
        val image = holder.getView<ImageView>(R.id.imgPlayer)
        // Players without a photo get the local placeholder instead of a network load.
        if (Utils.isEmptyString(item.photo)) {
            image.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(activity, item.photo, image, true, true, -1, false, null, "s", "user_profile/")
        }
        holder.setGone(R.id.btnFollow, !isSelection)
        holder.setText(R.id.btnFollow, if (item.isFollow == 1) activity.getString(R.string.following) else activity.getString(R.string.follow))
        // Only isFollow 0 can be tapped. 1 shows Following and is disabled, and any other value
        // shows Follow but also stays disabled.
        holder.setEnabled(R.id.btnFollow, item.isFollow == 0)
        holder.addOnClickListener(R.id.btnFollow)
    }
}
