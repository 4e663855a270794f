/*
 * Renders one row per over with the over label, the run total, the commentary parsed as HTML, and
 * a horizontal list of that over's balls. Each holder gets its horizontal layout manager once,
 * when it is created. convert then gives the nested list a fresh OverBallAdaperKt built from
 * data.balls.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import android.text.Html
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverCommentaryData

/**
 * The context argument is asserted non-null in init, so passing null throws at construction.
 */
class OverCommentaryAdapterKt(layoutResId:Int, data:MutableList<OverCommentaryData>?,context: FragmentActivity?)
    :BaseQuickAdapter<OverCommentaryData,BaseViewHolder>(layoutResId,data) {

    var context:Context
    var density: Float

    init {
        this.context = context!!
        this.density = context!!.getResources().displayMetrics.density
    }
    /**
     * The horizontal layout manager is set here and not in convert, so a recycled holder keeps it
     * and binding only has to swap the adapter.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        var baseViewHolder:BaseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        var recycleView=baseViewHolder.getView<RecyclerView>(R.id.recycleBalls)
        var layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycleView.layoutManager=layoutManager
        return baseViewHolder
    }
    override fun convert(holder: BaseViewHolder, data: OverCommentaryData?) {
        // A new ball adapter is created on every bind, which replaces whatever balls the recycled
        // row showed before. data!! throws on a null row.
        var overCommentaryBallAdapter:OverBallAdaperKt=OverBallAdaperKt(context, R.layout.raw_over_commentary_ball, data!!.balls)
        var rctBalls=holder.getView<RecyclerView>(R.id.recycleBalls)
        rctBalls.adapter=overCommentaryBallAdapter
        holder.setText(R.id.tvOver,"Ov "+data.over)
        holder.setText(com.norvirex.andhra.R.id.tvRun,"${data.runs} Runs")
        // The single-argument Html.fromHtml turns the commentary markup into styled text before it
        // is set.
        holder.setText(R.id.tvBowlerBatsman, Html.fromHtml(data.commentary))

    }




}
