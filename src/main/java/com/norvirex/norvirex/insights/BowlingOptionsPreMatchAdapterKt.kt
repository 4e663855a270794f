/*
 * Binds one player card per item: the profile photo or a placeholder, the player's name, an
 * optional card color and a tick for playing-squad members.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.model.PlayerDataItem

class BowlingOptionsPreMatchAdapterKt(layoutResId: Int, data: MutableList<PlayerDataItem>?) :
    BaseQuickAdapter<PlayerDataItem, BaseViewHolder>(layoutResId, data) {
    companion object {
        val BALL_WISE_BOUNDARY = 0
        val BALL_WISE_OUT = 1
    }

    public override fun convert(holder: BaseViewHolder, playerDataItem: PlayerDataItem) {
        val ivPlayerIcon = holder.getView<CircleImageView>(R.id.ivPlayerIcon)
        val cardView = holder.getView<CardView>(R.id.cardView)
        // An empty photo value shows the bundled placeholder instead of loading an image.
        if (!Utils.isEmptyString(playerDataItem.profilePhoto)) {
            Utils.setImageFromUrl(
                mContext,
                playerDataItem.profilePhoto,
                ivPlayerIcon,
                true,
                true,
                -1,
                false,
                null,
                "s",
                "user_profile/"
            )
        } else {
            ivPlayerIcon.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
        }

        holder.setText(R.id.tvPlayerName, playerDataItem.playerName)

        // Only a valid hex color changes the card background. Otherwise the card keeps whatever
        // background it already has, including one set on an earlier bind of this recycled holder.
        if (Utils.isValidHex(playerDataItem.color)) {
            cardView.setCardBackgroundColor(Color.parseColor(playerDataItem.color))
        }
        val isPlayingSquad = playerDataItem.isPlayingSquad
        // The tick is shown only when isPlayingSquad is exactly 1; null or any other value hides
        // it with GONE.
        holder.setGone(
            com.norvirex.norvirex.R.id.ivTick,
            isPlayingSquad != null && isPlayingSquad == 1
        )
    }
}
