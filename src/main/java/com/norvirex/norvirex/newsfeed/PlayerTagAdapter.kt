/*
 * Fills each row for a UserMention with the display name and city, plus an avatar that is either
 * loaded from its URL or, when the avatar string is empty, replaced by a placeholder drawable.
 */
package com.norvirex.norvirex.newsfeed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.model.UserMention

class PlayerTagAdapter(layoutResId: Int, data: List<UserMention>) : BaseQuickAdapter<UserMention, BaseViewHolder>(layoutResId, data) {

    override fun convert(baseViewHolder: BaseViewHolder, user: UserMention) {

        baseViewHolder.setText(R.id.tvPlayerName, user.displayName)
        baseViewHolder.setText(R.id.tvCityName, user.cityName)

        val profilePic = baseViewHolder.getView<CircleImageView>(R.id.ivPlayer)

        // The text view ids come from com.norvirex.andhra.R, while the placeholder drawable is
        // taken from com.norvirex.norvirex.R.
        if (Utils.isEmptyString(user.avatar)) {
            profilePic.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(mContext, user.avatar, profilePic, true, true, -1, false, null, "m", "user_profile/")
        }
    }
}
