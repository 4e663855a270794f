/*
 * Shows one batting line per InningBattingDetail with the player's name and score, using the
 * layout id it is given.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.InningBattingDetail

class OverlayMatchSummaryBattingAdapter(layoutResId: Int, arrayList: ArrayList<InningBattingDetail>) :
  BaseQuickAdapter<InningBattingDetail, BaseViewHolder>(layoutResId, arrayList) {
    var arrayList = arrayList
    var mActivity: Activity? = null
    override fun convert(holder: BaseViewHolder, battingDetail: InningBattingDetail) {
        holder.setText(R.id.tvName, battingDetail.playerName)
        // For example, totalRun 23 and totalBall 17 give "23 (17)".
        holder.setText(R.id.tvScore, "${battingDetail.totalRun} (${battingDetail.totalBall})")
    }
}
