/*
 * Binds each maiden-over item to a list row, showing its over number and the batsmen and bowler
 * lists joined into text by Utils.getStringFromList.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphDataMaidenOverInInning

class MaidenOverinInningAdaperKt(
    mContext: Context, layoutResId: Int,
    data: List<GraphDataMaidenOverInInning>?
) : BaseQuickAdapter<GraphDataMaidenOverInInning, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, data: GraphDataMaidenOverInInning?) {
        // The !! makes a null row item throw before any text is set.
        holder.setText(R.id.tvOverNumber, data!!.over.toString())
        holder.setText(R.id.tvBatsman, Utils.getStringFromList(data.batsmenList))
        holder.setText(R.id.tvBowler, Utils.getStringFromList(data.bowlersList))
    }
}
