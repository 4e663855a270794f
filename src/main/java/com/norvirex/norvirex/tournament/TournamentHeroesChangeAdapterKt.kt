/*
 * Fills one row per Player with its award text, player name and photo, and registers the row's
 * delete and edit icons so taps reach the host's child-click handling. Each bind also resets the
 * top margin and the team line, so recycled rows look the same. Here mContext is inherited from
 * BaseQuickAdapter, because the constructor parameter of that name is not a property.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player

class TournamentHeroesChangeAdapterKt(layoutResId: Int, data: List<Player>, mContext: Activity) : BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, tournamentAwardList: Player?) {
        holder.setText(R.id.tvHeroesTitle, tournamentAwardList?.awardText)
        holder.setText(R.id.tvPlayerName, tournamentAwardList?.playerName)
        holder.setVisible(R.id.lnrTournamentHeroes, true)
        holder.addOnClickListener(R.id.ivDelete)
        holder.addOnClickListener(R.id.ivEdit)
        // Gives rlMainData a 6 dp top margin, converted to pixels for the device.
        val params = holder.getView<View>(R.id.rlMainData).layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, Utils.convertDp2Pixels(mContext, 6), 0, 0)
        holder.setGone(R.id.tvTeamName, true)
        // A null teamName is written into the template as the text "null".
        holder.setText(R.id.tvTeamName, "Team: ${tournamentAwardList?.teamName}")
        val imgProfile = holder.getView<CircleImageView>(R.id.ciPlayerPhoto)

        // An empty photo shows the bundled placeholder; otherwise the photo is loaded from its URL
        // into the circular view.
        if (Utils.isEmptyString(tournamentAwardList?.photo)) {
            holder.setImageResource(R.id.ciPlayerPhoto, R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(mContext, tournamentAwardList?.photo, imgProfile, true, true, -1, false, null, "", "")
        }
    }

}
