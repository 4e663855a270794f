/*
 * Adapter that draws each ball of an over as a run value with a small label beneath it. The label
 * shows W for a wicket, the extra type for an extra, or otherwise the ball value; the run view's
 * background colour comes from runColor.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverDataHighestRun

class BallInOverAdaperKt(mContext: Context,
                         layoutResId: Int, data: List<OverDataHighestRun>?) :
    BaseQuickAdapter<OverDataHighestRun, BaseViewHolder>(layoutResId, data) {
    internal var context: Context

    init {
        context =mContext
    }

    /**
     * Only 4 and 6 get their own colours; null and every other run share the third colour.
     */
    fun runColor(run: Int?): Int {
        return when {
            run != null && run == 4 -> Color.parseColor("#F99F09")
            run != null && run == 6 -> Color.parseColor("#B2C420")
            else -> Color.parseColor("#72797F")
        }
    }

    override fun convert(holder: BaseViewHolder, data: OverDataHighestRun) {

        holder.setText(R.id.tvRunOver,data.run.toString())

        // A wicket (isOut == 1) always shows "W", even if an extra code is present.
        if(data.isOut ==null || data.isOut != 1){
            if(!Utils.isEmptyString(data.extraTypeCode))
            {
                holder.setText(R.id.tvExtraLabel,data.extraTypeCode)
                // For an extra with run 0, the run view shows extraRun instead, so run 0 with
                // extraRun 1 displays "1".
                if(data.run!=null&&data.run==0)
                {
                    holder.setText(R.id.tvRunOver,data.extraRun.toString())
                }
            }
            else{
                holder.setText(R.id.tvExtraLabel,data.ball)
            }
        }else{
            holder.setText(R.id.tvExtraLabel,"W")
        }
        // The background must be a GradientDrawable, or the cast throws. Its colour follows
        // data.run, not extraRun.
        val bgShape =holder.getView<TextView>(R.id.tvRunOver).background as GradientDrawable
        bgShape.setColor(runColor(data.run))



    }}
