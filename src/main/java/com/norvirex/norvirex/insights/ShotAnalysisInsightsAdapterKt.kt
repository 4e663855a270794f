/*
 * Binds one shot type per row. It loads the shot's picture from a fixed remote folder by its image
 * name, shows the shot name, mirrors the picture for left-handed batsmen and fills a single count
 * label. The three display flags are set by the caller and read on every bind: balls win over
 * wickets, wickets win over runs, and the label is hidden when no flag is set. After changing
 * isRHB or a flag, callers must refresh the adapter so rows already bound pick up the change.
 */
package com.norvirex.norvirex.insights

import android.annotation.SuppressLint
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.ShotType

class ShotAnalysisInsightsAdapterKt(layoutResId: Int, data: MutableList<ShotType>?,var isRHB: Boolean) :
    BaseQuickAdapter<ShotType, BaseViewHolder>(layoutResId, data) {

    /**
     * These are separate booleans, so more than one can be true at once; the if-chain in convert
     * decides which one is shown.
     */
    var isDisplayRuns :Boolean = false
    var isDisplayWickets :Boolean = false
    var isDisplayBalls :Boolean = false

     @SuppressLint("SetTextI18n")
     override fun convert(holder: BaseViewHolder, data: ShotType?) {
        val imageView=holder.getView<ImageView>(R.id.ivIcon)
        Utils.setImageFromUrl(
            mContext,"https://media.sports-app.example/android_resources/shot_type/"+data?.shotImageName,imageView,true,
            true,-1,false,null,"","")
        holder.setText(R.id.tvShotName, data?.shotName)
         // Left-handed batsmen see the shot image mirrored
         if (!isRHB) {
             imageView.scaleX = -1f
         } else {
             // Set explicitly because a recycled holder can still carry the mirrored scale from an
             // earlier left-handed bind.
             imageView.scaleX = 1f
         }
         // true shows the label and false hides it. With every flag false the label stays hidden,
         // but the runs text below is still written into it.
         holder.setGone(R.id.tvRuns, isDisplayRuns || isDisplayWickets || isDisplayBalls);
         if (isDisplayBalls) {
             // The label is plural only when the count is above 1. For example, balls = 3 gives
             // "3" plus balls_label, while 0 or 1 use ball_. The count string is passed to the
             // span helper again as the part to style, in white at 1.5.
             holder.setText(
                 R.id.tvRuns, Utils.getSpanTextSingle(
                     mContext,
                     "${data?.balls} ${if (data?.balls ?: 0 > 1) mContext.getString(R.string.balls_label) else mContext.getString(R.string.ball_)}",
                     "${data?.balls}",
                     ContextCompat.getColor(mContext, R.color.white),
                     1.5f
                 )
             )
         } else if (isDisplayWickets) {
             holder.setText(
                 R.id.tvRuns, Utils.getSpanTextSingle(
                     mContext,
                     "${data?.wickets} ${if (data?.wickets ?: 0 > 1) mContext.getString(R.string.title_wickets) else mContext.getString(R.string.wicket)}",
                     "${data?.wickets}",
                     ContextCompat.getColor(mContext, R.color.white),
                     1.5f
                 )
             )
         } else {
             holder.setText(
                 R.id.tvRuns, Utils.getSpanTextSingle(
                     mContext,
                     "${data?.runs} ${if (data?.runs ?: 0 > 1) mContext.getString(R.string.runs) else mContext.getString(R.string.run)}",
                     "${data?.runs}",
                     ContextCompat.getColor(mContext, R.color.white),
                     1.5f
                 )
             )
         }
    }
}
