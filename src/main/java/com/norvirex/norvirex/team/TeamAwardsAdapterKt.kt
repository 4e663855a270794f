/*
 * Binds a list of team award entries into rows. Each row gets a label, a background colour and a
 * trophy image chosen from the winner and runner-up flags, and also shows the tournament name, a
 * reformatted match date, the ball type with match info and a like count. Taps on the like and
 * share areas go to the adapter's child-click listener.
 */
package com.norvirex.norvirex.team

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TeamAwardsData

class TeamAwardsAdapterKt(layoutResId: Int,
                          itemPlayer: List<TeamAwardsData>) :
    BaseQuickAdapter<TeamAwardsData, BaseViewHolder>(layoutResId, itemPlayer) {

    override fun convert(holder: BaseViewHolder, item: TeamAwardsData) {
        // A winner flag of 1 is checked before the runner-up flag, so an entry with both set shows
        // as champion; with neither set the label is empty.
        holder.setText(R.id.tvChampionOrRunnersUp,
            if (item.isWinner != null && item.isWinner == 1)
                mContext.getString(R.string.champion)
            else if (item.isRunnerUp != null && item.isRunnerUp == 1)
                mContext.getString(R.string.runners_up)
            else
                "")

        // Entries that are not runners-up, including those with neither flag, get the red_link
        // colour.
        holder.setBackgroundColor(R.id.tvChampionOrRunnersUp,
            if (item.isWinner != null && item.isWinner == 1)
                ContextCompat.getColor(mContext, R.color.red_link)
            else if (item.isRunnerUp != null && item.isRunnerUp == 1)
                ContextCompat.getColor(mContext, R.color.win_team)
            else
                ContextCompat.getColor(mContext, R.color.red_link))

        holder.setImageResource(R.id.imgChampionOrRunnersUp,
            if (item.isWinner != null && item.isWinner == 1)
                R.drawable.trophy
            else if (item.isRunnerUp != null && item.isRunnerUp == 1)
                R.drawable.runnersup_trophy
            else
                R.drawable.default_team_logo)

        // Because of toString, a null tournamentName or ballType is shown as the text "null".
        holder.setText(com.norvirex.andhra.R.id.tvTournamentName, item.tournamentName.toString())
        // The stored date-time pattern is turned into a day, short month and year text.
        holder.setText(com.norvirex.andhra.R.id.tvDate, Utils.changeDateformate(item.matchDateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy").toString())
        holder.setText(com.norvirex.andhra.R.id.tvBallType, "${item.ballType.toString()} | ${item.matchInfo}")
        // totalLikes must not be null, because !! throws otherwise; a count of 5 shows the like
        // label followed by " (5)", while 0 shows the label alone.
        if (item.totalLikes!! > 0) {
            holder.setText(R.id.tvLike, mContext.getString(R.string.like) + " (" + item.totalLikes + ")")
        } else
            holder.setText(R.id.tvLike, mContext.getString(R.string.like))
        // The filled like icon appears only when isLikedByUser is 1.
        holder.getView<TextView>(R.id.tvLike).setCompoundDrawablesWithIntrinsicBounds((if (item.isLikedByUser != null && item.isLikedByUser==1
        ) R.drawable.liked else R.drawable.like_newsfeed), 0, 0, 0)
        holder.addOnClickListener(R.id.layLike)
        holder.addOnClickListener(R.id.layShare)
    }

}
