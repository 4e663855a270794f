/*
 * Renders t-shirt size labels and tracks one selected index. The selected label gets a green
 * border and text colour, and every other label gets dark gray and black. The choice changes only
 * through setSelection or by assigning selectedPos directly.
 */
package com.norvirex.norvirex.user.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TShirtSize

/**
 * Displays selectable t-shirt sizes; tapping the selected size again clears the selection.
 */
class TShirtSizeAdapterKt(layoutResId: Int, data: MutableList<TShirtSize>)
    : BaseQuickAdapter<TShirtSize, BaseViewHolder>(layoutResId, data) {
    /**
     * Index of the highlighted size, or NO_POSITION (-1) when nothing is selected.
     */
    var selectedPos = RecyclerView.NO_POSITION

    fun setSelection(position: Int) {
        selectedPos = if (selectedPos == position) {
            RecyclerView.NO_POSITION
        } else {
            position
        }
        // Refreshing the whole list redraws the previously selected row as unselected too.
        // Example: with selectedPos 3, setSelection(3) gives -1 and setSelection(5) gives 5.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, tShirtSize: TShirtSize?) {
        holder.setText(R.id.tvLabel, tShirtSize?.size)
        // The non-negative check keeps a -1 selection from matching a holder whose adapterPosition
        // is also -1.
        if (selectedPos >= 0 && selectedPos == holder.adapterPosition) {
            holder.setBackgroundRes(R.id.tvLabel, R.drawable.round_border_round_green)
            holder.setTextColor(R.id.tvLabel, ContextCompat.getColor(mContext, R.color.win_team))
        } else {
            holder.setBackgroundRes(R.id.tvLabel, R.drawable.round_border_dark_gray)
            holder.setTextColor(R.id.tvLabel, ContextCompat.getColor(mContext, R.color.black_text))
        }
    }

}
