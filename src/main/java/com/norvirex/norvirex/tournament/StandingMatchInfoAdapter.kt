/*
 * Binds each StandingMatchInfo to a list row: the date is reformatted, the opponent name gets a "v
 * " prefix, and the result text is colored by isWon.
 */
package com.norvirex.norvirex.tournament

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.StandingMatchInfo

class StandingMatchInfoAdapter(layoutResId: Int, data: MutableList<StandingMatchInfo>) :
    BaseQuickAdapter<StandingMatchInfo, BaseViewHolder>(layoutResId, data) {

    public override fun convert(helper: BaseViewHolder, item: StandingMatchInfo) {
        // Converts the date from the ISO-style "yyyy-MM-dd'T'HH:mm:ss" pattern to the short "dd
        // MMM yy" form.
        helper.setText(
            R.id.tvDate,
            Utils.changeDateformate(item.date, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yy")
        )
        helper.setText(R.id.tvTeamName, "v " + item.teamName)
        helper.setText(R.id.tvScore, item.winBy)
        // Registers tvScore as a child click target, so taps on the score reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.tvScore)

        // View ids come from com.norvirex.andhra.R and colors from com.norvirex.norvirex.R. isWon
        // 1 uses the win color, 0 uses colorPrimary, and any other value falls through to
        // orange_dark.
        if (item.isWon == 1) {  //win
            helper.setTextColor(
                R.id.tvScore,
                ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.win_team)
            )
        } else if (item.isWon == 0) {   //loss
            helper.setTextColor(
                R.id.tvScore, ContextCompat.getColor(
                    mContext,
                    com.norvirex.norvirex.R.color.colorPrimary
                )
            )
        } else {
            helper.setTextColor(
                R.id.tvScore, ContextCompat.getColor(
                    mContext,
                    com.norvirex.norvirex.R.color.orange_dark
                )
            )
        }

    }
}
