/*
 * Binds each top performer to a grid cell whose layout the caller chooses. Each cell shows the
 * name, a points label built from total, and the profile photo or a placeholder.
 */
package com.norvirex.norvirex.newsfeed

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.MVPPLayerModel

/**
 * Grid of top performers on the feed card and the story card: photo, name and the player's total
 * points.
 */
class NewsFeedTopPerformersAdapter(layoutResId: Int, private val context: Context?, data: MutableList<MVPPLayerModel>?) :
    BaseQuickAdapter<MVPPLayerModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: MVPPLayerModel) {
        holder.setText(R.id.tvPlayerName, item.name ?: "")
        // total fills the points string resource. The next line hides the label when total is
        // empty, so an empty value is never shown.
        holder.setText(R.id.tvPerformance, mContext.getString(R.string.lbl_points_value, item.total ?: ""))
        holder.setGone(R.id.tvPerformance, !Utils.isEmptyString(item.total))
        val image = holder.getView<ImageView>(R.id.imgPlayer)
        if (Utils.isEmptyString(item.profilePhoto)) {
            image.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            // The constructor's context is preferred for the image load; the adapter's own
            // mContext covers a null one.
            Utils.setImageFromUrl(context ?: mContext, item.profilePhoto, image, true, true, -1, false, null, "s", "user_profile/")
        }
    }
}
