/*
 * Binds each viewed-history item to one row of raw_insights_viewed_item through BaseQuickAdapter's
 * per-row convert callback. The isLogo flag, fixed at construction, decides for every row whether
 * the picture comes from the item's logo or its profile photo. It also decides which folder name
 * the image loader receives.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.InsightsViewedItem

/**
 * Rows of the insights history: picture (player photo, or team/tournament logo when isLogo),
 * name, and city with the viewed date.
 */
class InsightsViewedAdapter(data: MutableList<InsightsViewedItem>, private val isLogo: Boolean) :
    BaseQuickAdapter<InsightsViewedItem, BaseViewHolder>(R.layout.raw_insights_viewed_item, data) {

    override fun convert(holder: BaseViewHolder, item: InsightsViewedItem) {
        holder.setText(R.id.tvViewedName, item.name ?: "")
        // Joins only the parts that are not empty. A city and a date give "city  |  date", one of
        // them alone gives just that part with no separator, and neither gives an empty string.
        val detail = listOf(item.cityName, item.viewedDate).filter { !Utils.isEmptyString(it) }.joinToString("  |  ")
        holder.setText(R.id.tvViewedDetail, detail)
        // setGone shows the view when the flag is true, so the detail line collapses only when
        // both parts were empty.
        holder.setGone(R.id.tvViewedDetail, detail.isNotEmpty())
        val image = holder.getView<CircleImageView>(R.id.imgViewed)
        val url = if (isLogo) item.logo else item.profilePhoto
        // An empty or null URL shows the player placeholder for logos as well as photos.
        if (Utils.isEmptyString(url)) {
            image.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(mContext, url, image, true, true, -1, false, null, "s", if (isLogo) "team_logo/" else "user_profile/")
        }
    }
}
