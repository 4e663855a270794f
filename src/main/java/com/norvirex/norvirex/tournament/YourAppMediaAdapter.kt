package com.norvirex.norvirex.tournament

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.YourAppVideoModel

/**
 * Videos of the white-label ("your app") media tab: one row per video with its title. Tapping a
 * row plays its video URL (handled by the host fragment).
 */
class YourAppMediaAdapter(layoutResId: Int, data: List<YourAppVideoModel>?) :
    BaseQuickAdapter<YourAppVideoModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: YourAppVideoModel?) {
        holder.setText(R.id.tvVideoTitle, item?.title ?: "")
    }
}
