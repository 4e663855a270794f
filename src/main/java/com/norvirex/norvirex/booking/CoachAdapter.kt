package com.norvirex.norvirex.booking

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TeamPlayers

/**
 * Read-only list of an academy's coaches (photo, name and coach profile).
 */
class CoachAdapter(context: Context?, layoutResId: Int, data: List<TeamPlayers>?) :
    BaseQuickAdapter<TeamPlayers, BaseViewHolder>(layoutResId, data) {

    init {
        mContext = context
    }

    override fun convert(holder: BaseViewHolder, item: TeamPlayers?) {
        if (item == null) return
        holder.setText(R.id.tvCoachName, item.name ?: "")
        holder.setGone(R.id.tvCoachMobile, !Utils.isEmptyString(item.playerSkills))
        holder.setText(R.id.tvCoachMobile, item.playerSkills ?: "")
        val image = holder.getView<ImageView>(R.id.imgCoach)
        if (Utils.isEmptyString(item.profilePhoto)) {
            image.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(mContext, item.profilePhoto, image, true, true, -1, false, null, "s", "user_profile/")
        }
    }
}
