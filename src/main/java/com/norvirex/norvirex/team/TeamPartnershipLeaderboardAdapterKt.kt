/*
 * Binds partnership leaderboard rows, each showing two batters' names, runs-and-balls figures, the
 * partnership total and the wicket it was for. The photo for each batter is loaded from its URL
 * or, when that is empty, with the default player drawable. Tapping either photo opens that
 * player's photo full size.
 */
package com.norvirex.norvirex.team

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TeamPartnershipLeaderboardData

/**
 * Renders each partnership as two batters with their photos, individual scores, the combined score
 * and the wicket number.
 */
class TeamPartnershipLeaderboardAdapterKt(layoutResId: Int,
                                          itemPlayer: List<TeamPartnershipLeaderboardData>) : BaseQuickAdapter<TeamPartnershipLeaderboardData, BaseViewHolder>(layoutResId, itemPlayer) {
    override fun convert(holder: BaseViewHolder, item: TeamPartnershipLeaderboardData) {

        holder.setText(R.id.tvPlayerAName, item.playerAName)
        holder.setText(R.id.tvPlayerBName, item.playerBName)
        // Scores read as runs followed by balls in brackets, e.g. 32 runs off 20 balls shows
        // "32(20)".
        holder.setText(R.id.tvPlayerAScore, "${item.playerARuns.toString()}(${item.playerABalls.toString()})")
        holder.setText(R.id.tvPlayerBScore, "${item.playerBRuns.toString()}(${item.playerBBalls.toString()})")
        // A star is added unless isBroken is 1, so an unbroken stand of 45 off 30 shows "45(30)*"
        // and a broken one "45(30)".
        holder.setText(R.id.tvPartnershipScore, "${item.runs.toString()}(${item.balls.toString()})${if (item.isBroken == 1) "" else "*"}")
        // forWicket is printed with a fixed suffix, e.g. 3 gives "3 Wicket".
        holder.setText(R.id.tvPartnershipWicket, "${item.forWicket.toString()} Wicket")

        val imgPlayerA = holder.getView<ImageView>(R.id.imgPlayerA)
        val imgPlayerB = holder.getView<ImageView>(R.id.imgPlayerB)

        // An empty URL is passed with R.drawable.default_player as the fallback, while a real URL
        // is passed with -1 in that slot.
        if (Utils.isEmptyString(item.playerAProfilePhoto)) {
            Utils.setImageFromUrl(mContext, "", imgPlayerA, true, true, R.drawable.default_player, false, null, "", "")
        }
        else{
            Utils.setImageFromUrl(mContext, item.playerAProfilePhoto, imgPlayerA, true, true, -1, false, null, "", "")
        }

        // The listener uses the item bound in this call, so the tap always opens the photo of the
        // row currently on screen.
        imgPlayerA.setOnClickListener({
            showPlayerAImage(item,it)
        })

        if (Utils.isEmptyString(item.playerBProfilePhoto)) {
            Utils.setImageFromUrl(mContext, "", imgPlayerB, true, true, R.drawable.default_player, false, null, "", "")
        }
        else{
            Utils.setImageFromUrl(mContext, item.playerBProfilePhoto, imgPlayerB, true, true, -1, false, null, "", "")
        }

        imgPlayerB.setOnClickListener({
            showPlayerBImage(item,it)
        })
    }

    private fun showPlayerAImage(item: TeamPartnershipLeaderboardData, it: View?) {
        // Opens the URL even when it is empty, so what is shown then depends on
        // Utils.showFullImage.
        Utils.showFullImage(mContext, item.playerAProfilePhoto)
    }

    private fun showPlayerBImage(item: TeamPartnershipLeaderboardData, it: View?) {
        Utils.showFullImage(mContext, item.playerBProfilePhoto)
    }
}
