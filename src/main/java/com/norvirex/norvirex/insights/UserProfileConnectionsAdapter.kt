/*
 * Shows one connected player per row by loading the player's photo URL into the row's ivPlayer
 * image, and nothing else from the Player.
 */
package com.norvirex.norvirex.insights

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player

/**
 * Overlapping connection avatars on the user profile: each row shows one connected player's photo.
 */
class UserProfileConnectionsAdapter(layoutResId: Int, data: MutableList<Player>?) :
    BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, data) {

    /**
     * BaseQuickAdapter calls this for each row as it is bound. The flags, -1, null and empty
     * strings are passed unchanged to Utils.setImageFromUrl, so any change to photo loading
     * happens in that call.
     */
    override fun convert(holder: BaseViewHolder, item: Player) {
        Utils.setImageFromUrl(
            mContext,
            item.photo,
            holder.getView<ImageView>(R.id.ivPlayer),
            true,
            true,
            -1,
            false,
            null,
            "",
            ""
        )
    }
}
