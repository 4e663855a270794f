package com.norvirex.norvirex.insights

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.YoutubeVideoModel

/**
 * Help videos of an insights category: each row shows the video's thumbnail and name. Taps are
 * handled by the fragment, which opens the YouTube player.
 */
class InsightsHelpVideoAdapter(layoutResId: Int, val activity: Activity, data: MutableList<YoutubeVideoModel>?) :
    BaseQuickAdapter<YoutubeVideoModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: YoutubeVideoModel) {
        holder.setText(R.id.tvVideoName, item.name ?: "")
        val thumb = holder.getView<ImageView>(R.id.imgVideoThumb)
        if (Utils.isEmptyString(item.thumbUrl)) {
            thumb.setImageResource(0)
        } else {
            Utils.setImageFromUrl(activity, item.thumbUrl, thumb, true, true, -1, false, null, "", "")
        }
    }
}
