package com.norvirex.norvirex.booking

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TeamPlayers

/**
 * Coaches of an academy: photo, name and profile. On the academy's coach list both edit and
 * delete are offered; while registering an academy (isFromRegistration) a coach can only be
 * removed from the list being built.
 */
class CoachHorozontalAdapter(
    context: Context?,
    layoutResId: Int,
    data: List<TeamPlayers>?,
    private val isFromRegistration: Boolean
) : BaseQuickAdapter<TeamPlayers, BaseViewHolder>(layoutResId, data) {

    init {
        mContext = context
    }

    /**
     * Removes the coach at the adapter position from the list and the screen.
     */
    fun removeItem(position: Int) {
        if (position < 0 || position >= data.size) {
            return
        }
        data.removeAt(position)
        notifyItemRemoved(position + headerLayoutCount)
    }

    override fun convert(holder: BaseViewHolder, item: TeamPlayers?) {
        if (item == null) return
        holder.setText(R.id.tvCoachName, item.name ?: "")
        holder.setGone(R.id.tvCoachProfile, !Utils.isEmptyString(item.playerSkills))
        holder.setText(R.id.tvCoachProfile, item.playerSkills ?: "")
        val image = holder.getView<ImageView>(R.id.imgCoach)
        if (Utils.isEmptyString(item.profilePhoto)) {
            image.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(mContext, item.profilePhoto, image, true, true, -1, false, null, "s", "user_profile/")
        }
        holder.setGone(R.id.ivEdit, !isFromRegistration)
        holder.addOnClickListener(R.id.ivDelete)
        if (!isFromRegistration) {
            holder.addOnClickListener(R.id.ivEdit)
        }
    }
}
