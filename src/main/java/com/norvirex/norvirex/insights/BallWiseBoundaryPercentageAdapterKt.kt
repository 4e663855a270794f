/*
 * Adapter that shows title/value pairs as percentage boxes, rendering each title as HTML. The
 * ballType passed at construction picks one background gradient that is used for every row.
 */
package com.norvirex.norvirex.insights

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.TitleValueModel

class BallWiseBoundaryPercentageAdapterKt(layoutResId: Int, data: List<TitleValueModel>?, ballType: Int) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {

    var ballType: Int = 0

    init {
        this.ballType = ballType
    }

    override fun convert(holder: BaseViewHolder, battingPerformanceAgainstData: TitleValueModel) {

        holder.setText(R.id.tvPercentage, battingPerformanceAgainstData.value.toString())
        // Html.fromHtml lets markup in the title appear styled rather than as literal tags.
        holder.setText(R.id.tvExtraLabel, Html.fromHtml(battingPerformanceAgainstData.title.toString()))

        // PERFORMANCE_AGAINST_BATSMAN (2) and any unlisted value match no branch, so the
        // background is left as it was.
        when {
            ballType == BALL_WISE_BOUNDARY -> holder.setBackgroundRes(R.id.tvPercentage, R.drawable.ball_wise_boundary_gradient)
            ballType == BALL_WISE_OUT -> holder.setBackgroundRes(R.id.tvPercentage, R.drawable.ball_wise_out_gradient)
            ballType == BALL_WISE_DOT_BALL -> holder.setBackgroundRes(R.id.tvPercentage, R.drawable.ball_wise_dot_ball_gradient)
        }
    }

    /**
     * Codes for ballType; 0, 1 and 3 each map to a gradient in convert.
     */
    companion object {

        val BALL_WISE_BOUNDARY = 0
        val BALL_WISE_OUT = 1
        val PERFORMANCE_AGAINST_BATSMAN = 2
        val BALL_WISE_DOT_BALL = 3
    }
}
