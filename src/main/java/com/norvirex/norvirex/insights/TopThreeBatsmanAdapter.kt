/*
 * Binds one TopBatsman per row for the match insights cards. The same model carries bowler fields,
 * and isBowler picks which figures the line shows.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TopBatsman

/**
 * Best three players of a team on the match insights screens. Used for batsmen (runs/balls/SR)
 * and, with [isBowler], for bowlers (wickets/overs/economy).
 */
class TopThreeBatsmanAdapter(layoutResId: Int, data: List<TopBatsman>?, private val isBowler: Boolean = false) :
    BaseQuickAdapter<TopBatsman, BaseViewHolder>(layoutResId, data?.toMutableList() ?: ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: TopBatsman) {
        holder.setText(R.id.tvPlayerName, item.playerName ?: "")
        // Example bowler: 2 wickets, overs "4" and economy "6.0" give "2 W, 4 Ov, Econ 6.0".
        // Example batsman: 45 runs, 30 balls and sr "150.0" give "45 (30) SR 150.0". An empty rate
        // drops its suffix.
        if (isBowler) {
            holder.setText(R.id.tvPlayerData, "${item.wickets} W, ${item.overs ?: "0"} Ov" +
                    if (Utils.isEmptyString(item.economyRate)) "" else ", Econ ${item.economyRate}")
        } else {
            holder.setText(R.id.tvPlayerData, "${item.totalRuns} (${item.balls})" +
                    if (Utils.isEmptyString(item.sr)) "" else " SR ${item.sr}")
        }
        // The placeholder is set explicitly in the else branch, so a recycled row never keeps the
        // previous player's photo.
        if (!Utils.isEmptyString(item.profilePhoto)) {
            Utils.setImageFromUrl(mContext, item.profilePhoto, holder.getView(R.id.ivPlayer), true, true, -1, false, null, "s", "user_profile/")
        } else {
            holder.setImageResource(R.id.ivPlayer, R.drawable.ic_placeholder_player)
        }
    }
}
