/*
 * Binds one TopBowler per row: the player's name, a wickets-and-overs line, and the photo or a
 * placeholder. The caller sets the card colour and divider flag before the adapter binds any row.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TopBowler

/**
 * Top bowlers of one team (team comparison): photo, name and "wickets/overs" with economy.
 * [cardBgColor] (colour resource, 0 = layout default) and [hasDivider] are set by the caller.
 */
class TopBowlerAdapter(val activity: Activity, layoutResId: Int, data: List<TopBowler>?) :
    BaseQuickAdapter<TopBowler, BaseViewHolder>(layoutResId, data?.toMutableList() ?: ArrayList()) {
    var cardBgColor: Int = 0
    var hasDivider: Boolean = false

    override fun convert(holder: BaseViewHolder, item: TopBowler) {
        holder.setText(R.id.tvPlayerName, item.playerName ?: "")
        // Example: wickets 3, overs null and economyRate "5.5" give "3 W, 0 Ov, Econ 5.5". An
        // empty economy leaves the ", Econ" part off.
        holder.setText(R.id.tvPlayerData, "${item.wickets} W, ${item.overs ?: "0"} Ov" +
                if (Utils.isEmptyString(item.economyRate)) "" else ", Econ ${item.economyRate}")
        // The not-out marker is never shown for bowlers.
        holder.setGone(R.id.ivPlayerNotOut, false)
        // Subtracting the header count makes the position relative to data, so every row but the
        // last gets a divider. With 4 items, rows 0 to 2 show it.
        holder.setGone(R.id.viewDivider, hasDivider && holder.adapterPosition - headerLayoutCount < data.size - 1)
        if (cardBgColor != 0) {
            // cardBgColor is a colour resource id resolved on each bind. At 0 the layout's own
            // background is kept.
            holder.setBackgroundColor(R.id.card_view, ContextCompat.getColor(activity, cardBgColor))
        }
        if (!Utils.isEmptyString(item.profilePhoto)) {
            Utils.setImageFromUrl(activity, item.profilePhoto, holder.getView(R.id.ivPlayer), true, true, -1, false, null, "s", "user_profile/")
        } else {
            holder.setImageResource(R.id.ivPlayer, R.drawable.ic_placeholder_player)
        }
    }
}
