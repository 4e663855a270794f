/*
 * Colours a strip of ball cards so the one at selectedPosition stands out with white text on a
 * green card and an orange top card. Every other card is white with black text. On each bind,
 * convert compares the holder's layout position with selectedPosition, and it hides the extra-text
 * label on every row.
 */
package com.norvirex.norvirex.login

import android.content.Context
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PlayerHighlightVideo

class PlayerHighlightBallsAdapterKt(mContext: Context, layoutResId: Int, data: MutableList<PlayerHighlightVideo>?) :
    BaseQuickAdapter<PlayerHighlightVideo, BaseViewHolder>(layoutResId, data) {

    /**
     * Changing selectedPosition recolours nothing by itself; the old and new positions must be
     * bound again, for example through a notify call.
     */
    var selectedPosition = 0
    internal var context:Context
    init {
        this.context = mContext
    }

    override fun convert(holder: BaseViewHolder, data: PlayerHighlightVideo?) {

        holder.setGone(R.id.tvExtraText,false)

        val cardView = holder.getView<CardView>(R.id.card)
        val cardViewTop = holder.getView<CardView>(com.norvirex.andhra.R.id.cardTop)

        // Both branches set the text colour and both card colours, so a recycled card never keeps
        // the highlight.
        if (holder.layoutPosition == selectedPosition) {
            holder.setTextColor(R.id.tvBallText, ContextCompat.getColor(mContext, R.color.white))
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
            cardViewTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_dark))
        } else {
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            cardViewTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            holder.setTextColor(R.id.tvBallText, ContextCompat.getColor(mContext, R.color.black_text))
        }

    }
}
