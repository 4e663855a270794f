/*
 * Binds each PopularShortcutModel into a row of a draggable list adapter, showing a rank before
 * the name and switching two LinearLayouts between a highlighted and a plain look. convert picks
 * the look from the holder's adapter position alone, so selectedPos and selectedRounds play no
 * part in it.
 */
package com.norvirex.norvirex.newsfeed

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.PopularShortcutModel
import com.norvirex.norvirex.model.Round

class PopularShortcutsAdapterKt(layoutResId: Int, data: MutableList<PopularShortcutModel>) :
    BaseItemDraggableAdapter<PopularShortcutModel, BaseViewHolder>(layoutResId, data) {
    var selectedPos = -1
    internal var selectedRounds: ArrayList<Round> = ArrayList()

    /**
     * Both style methods set both views, because a recycled holder keeps whatever backgrounds its
     * previous row left on them.
     */
    fun setUnselectedStyle(holder: BaseViewHolder) {
        val lnrMainView = holder.getView<LinearLayout>(R.id.lnrMain)
        val lnrBorderView = holder.getView<LinearLayout>(R.id.lnrBorder)

        lnrMainView.setBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.background_color_old
            )
        )
        lnrBorderView.setBackgroundResource(R.drawable.round_border_gray_trans_bg)
    }

    fun setSelectedStyle(holder: BaseViewHolder) {
        val lnrMainView = holder.getView<LinearLayout>(R.id.lnrMain)
        val lnrBorderView = holder.getView<LinearLayout>(R.id.lnrBorder)

        lnrMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        lnrBorderView.setBackgroundResource(R.drawable.round_border_green_trans_bg)
    }

    override fun convert(holder: BaseViewHolder, popularShortcutModel: PopularShortcutModel?) {
        // The rank is the adapter position plus one, so position 0 shows "1. name"; a null model
        // puts the text "null" after the rank, since Kotlin templates print null that way.
        holder.setText(R.id.tvName,"${holder.adapterPosition + 1}. ${popularShortcutModel?.name}")
        // The first four shortcuts are highlighted
        if (holder.adapterPosition < 4) {
            setSelectedStyle(holder)
        } else {
            setUnselectedStyle(holder)
        }
    }

    fun onRoundClick(position: Int, round: Round) {
    }
}
