/*
 * Binds each OverBall to one ball cell by choosing its main text, an optional extra text and one
 * background colour that is applied to both the card and cardTop views. convert tries the cases in
 * a fixed order: dismissTypeId above 0, then a non-empty extraTypeCode, then a run of 0, then
 * isBoundry equal to 1, and finally a default. Because a dismissal is checked first, a ball that
 * is both a dismissal and an extra is drawn in the dismissal colour. OverCommentaryAdapterKt
 * builds one instance of this adapter for each over row it binds.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverBall

class OverBallAdaperKt(context: Context, layoutResId:Int, data:MutableList<OverBall>?) : BaseQuickAdapter<OverBall,BaseViewHolder>(layoutResId,data) {

    internal var context:Context
    init {
        this.context = context
    }
    /**
     * Every branch below sets both card backgrounds, so a recycled cell never keeps the colour of
     * the ball it showed before. The data!! assertion throws if the item is null.
     */
    override fun convert(holder: BaseViewHolder, data: OverBall?) {
        holder.setText(R.id.tvBallText,""+data!!.run)
        // Holders are recycled, so the extra text is hidden first; a branch passes true to show it
        // again only after it sets a value.
        holder.setGone(R.id.tvExtraText,false)
        var wallCardView: CardView =holder.getView(R.id.card)
        var wTopCardView: CardView =holder.getView(com.norvirex.andhra.R.id.cardTop)
        // dismissTypeId!! throws if the id is null, so every ball must carry a number here, even
        // if it is 0.
        if(data.dismissTypeId!! > 0){
            // The dismissal code returned by the app database takes the place of the run count as
            // the main text.
            holder.setText(R.id.tvBallText,NorviRex.getApp().database.getDismissTypeCode(data.dismissTypeId!!))
            wallCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.start_match_bg_overlay_color))
            wTopCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.start_match_bg_overlay_color))

            if(!Utils.isEmptyString(data.extraTypeCode)){
                // The label is the extra code followed by "+" and the sum of run and extraRun. For
                // example, run 1 and extraRun 1 give the code plus "+2", while a sum of 0 gives
                // the bare code.
                var extraRun=data.run+data.extraRun
                holder.setGone(R.id.tvExtraText,true)
                holder.setText(R.id.tvExtraText,data.extraTypeCode+
                    if(extraRun > 0) {
                        "+$extraRun"
                    }else
                        "")
            }else{
                // With no extra code, the extra text shows "+run", so a run of 2 gives "+2"; a run
                // of 0 leaves the field hidden.
                if(data.run > 0 ){
                    holder.setGone(R.id.tvExtraText,true)
                    holder.setText(R.id.tvExtraText,"+"+data.run)
                }
            }

        }else if(!Utils.isEmptyString(data.extraTypeCode)){
            // wide adds run and extraRun, so run 0 and extraRun 1 give "+1"; a total of 0 keeps
            // the extra text hidden.
            var wide=data.run+data.extraRun
            holder.setText(R.id.tvBallText,data.extraTypeCode)
            wallCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_wide_no))
            wTopCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_wide_no))
            if(wide > 0){
                holder.setGone(R.id.tvExtraText,true)
                holder.setText(R.id.tvExtraText,"+"+wide)
            }
        }else if(data.run == 0){
            holder.setText(R.id.tvBallText,""+data.run)
            wallCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
            wTopCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
        }else if(data.isBoundry != null && data.isBoundry==1){

            when {
                // A run of exactly 4 uses ball_four; a boundary with any other run, such as 6,
                // uses ball_six.
                data.run == 4 -> {
                    wallCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_four))
                    wTopCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_four))
                }
                else -> {
                    wallCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_six))
                    wTopCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_six))
                }

            }

            holder.setText(R.id.tvBallText,""+data.run)
        }else{
            holder.setText(R.id.tvBallText,""+data.run)
            wallCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray))
            wTopCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray))

        }


    }
}
