/*
 * Draws one ball of an over as two stacked cards with a main label and an optional "+N" label. The
 * look is picked in a fixed order: a dismissal wins over an extra, an extra wins over plain runs,
 * and plain runs are split into dot, boundary and other. Dismissal labels are read from the app
 * database by the ball's dismissal type id. An edited ball then recolours only the top card, so it
 * shows both the edit mark and the outcome colour.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.Context

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverBall

class OverBallEditScorecardAdapterKt(mContext: Context, layout: Int, data: MutableList<OverBall>?) : BaseQuickAdapter<OverBall,BaseViewHolder>(layout, data) {

    internal var context: Context = mContext

    override fun convert(holder: BaseViewHolder, data: OverBall?) {
        // Sets the run count as the default label; the branches below may replace it.
        holder.setText(R.id.tvBallText, data!!.run.toString())
        // In this adapter library, setGone(id, false) hides the view. The "+N" label is hidden on
        // every bind so a recycled row never keeps a value from an earlier ball.
        holder.setGone(R.id.tvExtraText, false)
        val card2 = holder.getView<CardView>(R.id.cardTop)
        val card3 = holder.getView<CardView>(R.id.card)
        val dismissId=data.dismissTypeId!!
        // Any positive dismissal type id selects the dismissal look, whatever the runs or extras
        // are.
        if (dismissId > 0) {
            holder.setText(R.id.tvBallText,NorviRex.getApp().database.getDismissTypeCode(data.dismissTypeId ?: 0))
            card3.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.start_match_bg_overlay_color))
            card2.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.start_match_bg_overlay_color))
            if (!Utils.isEmptyString(data.extraTypeCode)){
                // Extras and runs are added together. For example, extraRun 1 and run 2 show the
                // extra code followed by "+3"; with a total of 0 only the code is shown.
                val totalExtra=data.extraRun+data.run
                holder.setGone(R.id.tvExtraText, true)
                holder.setText(R.id.tvExtraText,data.extraTypeCode+if(totalExtra>0) "+$totalExtra" else "")
            }else if (data.run > 0) {
                holder.setGone(R.id.tvExtraText, true)
                holder.setText(R.id.tvExtraText, "+${data.run}")
            }
        } else if (!Utils.isEmptyString(data.extraTypeCode)) {
            // Here the extra code becomes the main label and the summed runs go to the small
            // label. For example, extraRun 1 and run 0 show "+1"; a total of 0 keeps the small
            // label hidden.
            val totalExtra=data.extraRun+data.run
            holder.setText(R.id.tvBallText,data.extraTypeCode)
            card3.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.ball_wide_no))
            card2.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.ball_wide_no))
            if (totalExtra > 0) {
                holder.setGone(R.id.tvExtraText, true)
                holder.setText(R.id.tvExtraText,"+$totalExtra")
            }
        }else{
            // A dot ball shows "0" on the light colour.
            if (data.run == 0) {
                holder.setText(R.id.tvBallText, data.run.toString())
                card3.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
                card2.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
            } else {
                // On a boundary, run 4 gets the four colour; any other run value on a boundary
                // gets the six colour.
                if (data.isBoundry == 1) {
                    if (data.run == 4) {
                        card3.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_four))
                        card2.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_four))
                    }else{
                        card3.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_six))
                        card2.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_six))
                    }
                } else {
                    card3.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.dark_gray))
                    card2.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.dark_gray))
                }
                holder.setText(R.id.tvBallText, data.run.toString())
            }
        }

        // This runs last so the edit colour overrides the top card's outcome colour, while the
        // inner card keeps its outcome colour.
        if (data.isEdit){
            card2.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.win_team))
        }

    }

}
