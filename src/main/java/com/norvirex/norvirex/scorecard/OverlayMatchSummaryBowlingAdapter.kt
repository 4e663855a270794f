/*
 * Shows one bowling line per InningBowlingDetail with the player's name and figures, using the
 * layout id it is given.
 */
package com.norvirex.norvirex.scorecard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.InningBowlingDetail

class OverlayMatchSummaryBowlingAdapter(layoutResId: Int, arrayList: ArrayList<InningBowlingDetail>) :
  BaseQuickAdapter<InningBowlingDetail, BaseViewHolder>(layoutResId, arrayList) {
    var arrayList = arrayList
    override fun convert(holder: BaseViewHolder, battingDetail: InningBowlingDetail) {
        holder.setText(R.id.tvName, battingDetail.playerName)
        // For example, totalWkt 2, totalRun 31 and totalOver 4 give "2-31 (4)".
        holder.setText(R.id.tvScore, "${battingDetail.totalWkt}-${battingDetail.totalRun} (${battingDetail.totalOver})")
    }
}
