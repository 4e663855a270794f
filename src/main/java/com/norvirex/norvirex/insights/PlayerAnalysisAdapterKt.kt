/*
 * Lists top batsmen as circular photos and marks the one at selectedIndex with a coloured 2dp
 * border and a visible arrow.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.model.TopBatsman

class PlayerAnalysisAdapterKt(mContext: Context, layoutResId: Int, data: List<TopBatsman>?) : BaseQuickAdapter<TopBatsman, BaseViewHolder>(layoutResId, data) {
    /**
     * Nothing here rebinds rows, so whoever changes selectedIndex must also notify the adapter
     * before the mark moves.
     */
    var selectedIndex = 0

    override fun convert(holder: BaseViewHolder, data: TopBatsman) {
        val imgPlayer = holder.getView<CircleImageView>(R.id.ivPlayer)
        // A null photo gets the default drawable, and any other value, blank included, goes to the
        // URL loader.
        if (data.profilePhoto == null)
            holder.setImageResource(R.id.ivPlayer, com.norvirex.norvirex.R.drawable.default_player)
        else
            Utils.setImageFromUrl(mContext, data.profilePhoto, imgPlayer, true, true, -1, false, null, "s", "user_profile/")

        holder.setGone(R.id.ivProTag, (data.isPlayerPro == 1))
        if (holder.layoutPosition == selectedIndex) {
            imgPlayer.setBorderColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.win_team))
            imgPlayer.setBorderWidth(Utils.convertDp2Pixels(mContext, 2))
            holder.setGone(R.id.ivArrow, true)
        } else {
            // The border and arrow are reset on every other row, so a recycled view drops an
            // earlier mark.
            imgPlayer.setBorderWidth(0)
            holder.setGone(R.id.ivArrow, false)
        }

    }

}
