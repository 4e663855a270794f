/*
 * Binds each TournamentModel to a row with its name and a circular logo. The logo is loaded from
 * its URL through Utils.setImageFromUrl, or a default image is used when the logo string is empty.
 */
package com.norvirex.norvirex.newsfeed

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.model.TournamentModel

class FeaturedTournamentAdapterKt(
    layoutResId: Int,
    context: Context,
    data: List<TournamentModel>
) :
    BaseQuickAdapter<TournamentModel, BaseViewHolder>(layoutResId, data) {
    
    internal var context: Context = context
    /**
     * Reassigning this property does not change the list the base adapter renders, which keeps the
     * list passed to its constructor.
     */
    internal var data: List<TournamentModel> = data
    
    override fun convert(helper: BaseViewHolder, tournamentModel: TournamentModel) {

        helper.setText(R.id.tvName,tournamentModel.name)
        val ivPlayer = helper.getView<CircleImageView>(R.id.ivPlayer)
        if(!Utils.isEmptyString(tournamentModel.logo)){
             Utils.setImageFromUrl(
                context,
                tournamentModel.logo,
                 ivPlayer,
                 true,
                 true,
                 -1,
                 false,
                 null,
                 "m",
                 "tournament_logo/"
             )
        }else{
            // Setting the default explicitly keeps a recycled row from showing the previous
            // tournament's logo.
            helper.setImageResource(R.id.ivPlayer,com.norvirex.norvirex.R.drawable.default_player)
        }
    }
}
