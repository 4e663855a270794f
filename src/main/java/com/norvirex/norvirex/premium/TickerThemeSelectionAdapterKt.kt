/*
 * Binds selectable ticker theme cards, each with a title, a banner and a tick icon, where one
 * index is selected at a time. onItemSelect stores the index and rebinds all cards. convert then
 * styles each card from that index and writes the outcome into the model's isSelected flag, so the
 * choice can be read back from the data list.
 */
package com.norvirex.norvirex.premium

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LiveStreamOptionSelectionModel

class TickerThemeSelectionAdapterKt(layoutResId: Int, data: MutableList<LiveStreamOptionSelectionModel>) : BaseQuickAdapter<LiveStreamOptionSelectionModel, BaseViewHolder>(layoutResId, data) {

    var isRequiredCardWidth = false

    /**
     * Starts at 0, so the first card is shown selected before any tap.
     */
    internal var selectedIndex : Int = 0


    fun setUnselectedStyle(holder: BaseViewHolder)
    {
        val cardView = holder.itemView as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        cardView.cardElevation = 4f
        holder.setTextColor(R.id.tvThemeTitle, ContextCompat.getColor(mContext, R.color.dark_bold_text))
    }

    fun setSelectedStyle(holder: BaseViewHolder)
    {
        val cardView = holder.itemView as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bold_text))
        cardView.cardElevation = 10f
        holder.setTextColor(R.id.tvThemeTitle, ContextCompat.getColor(mContext, R.color.white))

    }

    fun onItemSelect(position: Int)
    {
        selectedIndex = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, team: LiveStreamOptionSelectionModel) {

        holder.setText(R.id.tvThemeTitle,team.title)
        // A null media value shows the about drawable instead of loading an image.
        if (team.media != null)
        {
            val image = holder.getView<AppCompatImageView>(R.id.imgBanner)
            Utils.setImageFromUrl(mContext,team.media,image,true,true,-1,false,null,"","")
        }
        else
        {
            holder.setImageResource(R.id.imgBanner,R.drawable.about)
        }

        // The tick icon uses the same adapterPosition comparison as the card style below.
        holder.setImageResource(R.id.imgSelected,
            if(selectedIndex == holder.adapterPosition)
                R.drawable.tick_active
            else R.drawable.ic_round_tick_unselected)

        // isSelected is rewritten as 1 or 0 each time a card binds, so only bound rows carry a
        // flag that matches selectedIndex.
        if(selectedIndex == holder.adapterPosition)
        {
            //selected
            team.isSelected = 1
            setSelectedStyle(holder)
        }
        else
        {
            team.isSelected = 0
            setUnselectedStyle(holder)
        }
    }

}
