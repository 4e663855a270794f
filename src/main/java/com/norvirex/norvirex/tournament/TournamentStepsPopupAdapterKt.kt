/*
 * Binds each InsightVideos step into a row of the popup list, showing its title and an image. The
 * base adapter calls convert for each row. Rows whose media is empty show a placeholder drawable,
 * and the rest load the image from its URL.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.InsightVideos

class TournamentStepsPopupAdapterKt(
    resLayout: Int,
    popupData: List<InsightVideos>?,
    mContext: Activity
) :
    BaseQuickAdapter<InsightVideos, BaseViewHolder>(resLayout, popupData) {
    override fun convert(holder: BaseViewHolder, player: InsightVideos?) {

        // A null item throws here, so the list given to the adapter must not contain nulls.
        player!!.apply {
            holder.setText(R.id.tvTitle, title)

            val ciTeam = holder.getView<View>(com.norvirex.norvirex.R.id.ciTeam) as ImageView
            if (Utils.isEmptyString(this.media)) {
                ciTeam.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
            } else {
                Utils.setImageFromUrl(mContext, this.media, ciTeam, true, false, -1, false, null, "", "")
            }
        }
    }
}
