/*
 * Binds a list of insight videos, with each row showing a title and an icon loaded from the item's
 * media URL through Utils.setImageFromUrl.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.InsightVideos

class LiveStreamNeedAdapter(
    private val context: Context, layout: Int,
    mDataArray: MutableList<InsightVideos>
) :
    BaseQuickAdapter<InsightVideos, BaseViewHolder>(layout, mDataArray) {

    private val insightVideos: MutableList<InsightVideos> = mDataArray

    override fun convert(holder: BaseViewHolder, data: InsightVideos) {
        holder.setText(R.id.tvName, data.title)
        // Runs on every bind, so a recycled row requests the current item's image.
        Utils.setImageFromUrl(
            context,
            data.media,
            holder.getView(R.id.ivIcon),
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )
    }
}
