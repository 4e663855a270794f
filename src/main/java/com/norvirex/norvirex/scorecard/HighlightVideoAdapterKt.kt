/*
 * Binds a strip of highlight-video balls and marks one row as selected by its position. Each ball
 * shows its run value for boundaries and W otherwise. selectedPosition decides which row gets the
 * coloured highlight, and a change to it only shows once the rows are bound again.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PlayerHighlightVideo

class HighlightVideoAdapterKt
    (
    mContext: Context,
    layoutResId: Int,
    objects: MutableList<PlayerHighlightVideo>?
) :
    BaseQuickAdapter<PlayerHighlightVideo, BaseViewHolder>(layoutResId, objects) {

    internal var context: Context = mContext
    // Starts at 0, so the first row is highlighted until this is changed.
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, data: PlayerHighlightVideo?) {
        val isBoundary = data!!.isBoundary;
        // Only isBoundary equal to 1 shows the run; null or any other value shows W, so run 4 with
        // isBoundary 0 shows W.
        holder.setText(
            R.id.tvBallText,
            if (isBoundary != null && isBoundary == 1) data.run.toString() else "W"
        )
        holder.setGone(R.id.tvExtraText, false)
        val cardBall = holder.getView<CardView>(R.id.card)
        val cardTop = holder.getView<CardView>(R.id.cardTop)

        // Both branches set both cards and the text colour, so a recycled holder never keeps the
        // previous row's highlight.
        if (holder.layoutPosition == selectedPosition) {
            holder.setTextColor(R.id.tvBallText, ContextCompat.getColor(mContext, R.color.white))
            cardBall.setCardBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.green_background_color
                )
            )
            cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_dark))

        } else {
            cardBall.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            holder.setTextColor(R.id.tvBallText, ContextCompat.getColor(mContext, R.color.black_text))
        }


    }
}
