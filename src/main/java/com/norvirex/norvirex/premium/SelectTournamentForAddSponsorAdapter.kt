/*
 * Binds tournament rows for the sponsor-picking screen and tracks one selected row by position.
 * setTournamentSelect stores the position and rebinds every row. convert compares each row's
 * layout position with the stored one and applies either the green selected style or the plain
 * one. getTournament returns the model at that position, or null while nothing is chosen.
 */
package com.norvirex.norvirex.premium

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TournamentModel

class SelectTournamentForAddSponsorAdapter(layoutResId: Int, data: List<TournamentModel>) : BaseQuickAdapter<TournamentModel, BaseViewHolder>(
    layoutResId, data
) {

    /**
     * -1 means no selection; any other value is an index into data, set when the activity handles
     * a row tap.
     */
    var selectedPosition = -1

    fun setUnselectedStyle(holder: BaseViewHolder) {
        (holder.itemView as CardView).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
        holder.setVisible(R.id.imgSelected, false)
        holder.setVisible(R.id.cvSelectedBackground, false)
    }

    fun setSelectedStyle(holder: BaseViewHolder) {
        (holder.itemView as CardView).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
        holder.setVisible(R.id.imgSelected, true)
        holder.setVisible(R.id.cvSelectedBackground, true)
    }

    /**
     * Indexes data with the stored position, so the result is the row at that index in the
     * adapter's current data.
     */
    fun getTournament():TournamentModel?{
        return if (selectedPosition != -1)
        {
            data[selectedPosition]
        }
        else
        {
            null
        }
    }

    fun setTournamentSelect(position: Int){
        selectedPosition = position
        // A full rebind restyles both the previously selected row and the new one.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: TournamentModel) {

        helper.setText(com.norvirex.andhra.R.id.tvName, item.name)
        helper.setText(com.norvirex.andhra.R.id.tvCity, item.cityName)
        // Reformats fromDate and toDate from yyyy-MM-dd'T'HH:mm:ss to dd MMM, yyyy and joins them
        // with " to ".
        helper.setText(com.norvirex.andhra.R.id.tvDate,
            Utils.changeDateformate(item.fromDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy")+
                    " to "+
            Utils.changeDateformate(item.toDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"))

        val playerIcon = helper.getView<CircleImageView>(com.norvirex.andhra.R.id.img)
        // A null logo shows the default_player drawable; otherwise the logo is loaded from its URL
        // through Utils with the tournament_logo/ argument.
        if (item.logo  == null) {
            playerIcon.setImageResource(R.drawable.default_player)
        } else {
            Utils.setImageFromUrl(mContext,item.logo,playerIcon,false,false,-1,false,null,
                "s","tournament_logo/")
        }

        if(selectedPosition == helper.layoutPosition)
        {
            setSelectedStyle(helper)
        }
        else
        {
            setUnselectedStyle(helper)
        }
    }
}
