/*
 * Binds PlayerHighlight items as coloured ball chips showing each highlight's type text. The row
 * whose layout position equals selectedPosition gets the win_team background and the others get
 * white. The chip colour depends on the type string. selectedPosition starts at 0, so the first
 * row is highlighted, and changing it has no visible effect until rows are bound again.
 */
package com.norvirex.norvirex.login

import android.content.Context
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PlayerHighlight

class PlayerHighlightVideoAdapterKt(mContext: Context, layoutResId: Int, data: MutableList<PlayerHighlight>?) :
    BaseQuickAdapter<PlayerHighlight, BaseViewHolder>(layoutResId, data) {
    internal var context: Context = mContext
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, data: PlayerHighlight?) {
        holder.setText(R.id.tvBallText, data?.type)
        // Passing false keeps the extra text view visible on every row.
        holder.setGone(R.id.tvExtraText, false)
        holder.setTextColor(R.id.tvBallText, ContextCompat.getColor(mContext, R.color.black_text))
        val blackDotCircle = holder.getView<CardView>(R.id.card)
        val card = holder.getView<CardView>(com.norvirex.andhra.R.id.cardTop)
        // A chip is highlighted by its layout position rather than its adapter position, so a row
        // counts as selected by where it sits in the laid-out list.
        if (holder.layoutPosition == selectedPosition) {
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.win_team))
        } else {
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        }

        // "6" gives a color_AFC01F chip and "4" gives an orange_light chip, both with black text.
        // Any other type, null included, gives white text on a red_text chip. Kotlin's nullable
        // equals returns false for null, which is why null lands in the last branch.
        if (data?.type.equals("6")) {
            blackDotCircle.setCardBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_AFC01F
                )
            )
        } else if (data?.type.equals("4")) {
            blackDotCircle.setCardBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.orange_light
                )
            )
        } else {
            holder.setTextColor(R.id.tvBallText, ContextCompat.getColor(mContext, R.color.white))
            blackDotCircle.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_text))
        }
    }

}
