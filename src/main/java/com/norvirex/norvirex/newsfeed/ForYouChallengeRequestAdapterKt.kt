/*
 * Binds each ArrangeMatchTeamData to a row showing the team name and a circular logo. The logo is
 * loaded from its URL through Utils.setImageFromUrl, or a default image is shown when the logo
 * string is empty.
 */
package com.norvirex.norvirex.newsfeed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.model.ArrangeMatchTeamData

class ForYouChallengeRequestAdapterKt(
    layoutResId: Int,
    data: List<ArrangeMatchTeamData>
) :
    BaseQuickAdapter<ArrangeMatchTeamData, BaseViewHolder>(layoutResId, data) {
    
    /**
     * Holds the constructor list; reassigning it does not change the list the base adapter
     * renders.
     */
    internal var data: List<ArrangeMatchTeamData> = data
    
    /**
     * Only the team name and logo are read.
     */
    override fun convert(helper: BaseViewHolder, teamData: ArrangeMatchTeamData) {

        helper.setText(R.id.tvName,teamData.teamName)
        val ivPlayer = helper.getView<CircleImageView>(R.id.ivPlayer)
        if(!Utils.isEmptyString(teamData.logo)){
             Utils.setImageFromUrl(
                 mContext,
                teamData.logo,
                 ivPlayer,
                 true,
                 true,
                 -1,
                 false,
                 null,
                 "m",
                 "team_logo/"
             )
        }else{
            // The explicit fallback stops a recycled row from keeping the previous team's logo.
            helper.setImageResource(R.id.ivPlayer,com.norvirex.norvirex.R.drawable.default_player)
        }
    }
}
