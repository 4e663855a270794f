/*
 * Binds commentary entries to ball cells, showing each ball number and highlighting the cell at
 * selectedPosition. convert runs for each row the base adapter binds and reads selectedPosition at
 * that moment. So a changed selection shows only on rows bound after the change. The ball label
 * goes through toDisplayBall, so an over boundary written as "N.0" appears as the previous over's
 * sixth ball.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.CommentaryModel

class BallByBallVideoAdaperKt(mContext: Context, layoutResId: Int, data: List<CommentaryModel>?) :
    BaseQuickAdapter<CommentaryModel, BaseViewHolder>(layoutResId, data) {
    /**
     * Layout position of the highlighted cell; it starts on the first row.
     */
    var selectedPosition = 0
    internal var context: Context = mContext

    // Shows a ball such as "5.0" as the last ball of the previous over ("4.6").
    fun toDisplayBall(s: String): String {
        // Example: "5.0" splits into ["5", "0"] and gives "4.6"; "5.3" and a value with no dot,
        // such as "5", are returned unchanged.
        val ball = s.split(".");
        return if (ball.size > 1 && ball[1].equals("0", true)) {
            val a = ball[0].toInt() - 1;
            "$a.6"
        } else {
            s
        }

    }

    override fun convert(holder: BaseViewHolder, data: CommentaryModel?) {
        val ball: String = data!!.ball;
        holder.setText(R.id.tvBallText, toDisplayBall(ball));
        holder.setGone(R.id.tvExtraText, false);
        val cardView: CardView = holder.getView<View>(R.id.card) as CardView
        val cardTopView: CardView = holder.getView<View>(com.norvirex.andhra.R.id.cardTop) as CardView
        // Both branches set the text colour and both card colours, because a recycled holder keeps
        // whatever colours its previous row left on it.
        if (holder.layoutPosition == selectedPosition) {
            holder.setTextColor(R.id.tvBallText, ContextCompat.getColor(mContext, R.color.white))
            cardView.setCardBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.green_background_color
                )
            )
            cardTopView.setCardBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.orange_dark
                )
            )

        } else {
            // Unselected cells are reset to a white card, a white top card and black text.
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            cardTopView.setCardBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
            holder.setTextColor(R.id.tvBallText, ContextCompat.getColor(mContext, R.color.black_text))
        }
    }

}
