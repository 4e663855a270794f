/*
 * Shows one row per over of boundary data, each holding a nested RecyclerView of that over's
 * balls. When a holder is created, the nested list gets a GridLayoutManager whose column count is
 * worked out from its measured width once a posted task runs. Each bind then attaches a fresh
 * BallInOverAdaperKt for the over's balls and fills in the over number, the run total and the
 * bowler names.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphDataBoundariesInOver
import com.orhanobut.logger.Logger

class BoundariesInOverAdapterKt(
    layoutResId: Int,
    data: List<GraphDataBoundariesInOver>?,
    mContext: Activity
) : BaseQuickAdapter<GraphDataBoundariesInOver, BaseViewHolder>(layoutResId, data) {
    var context: Context = mContext
    /**
     * Pixels per dp, used to turn the measured view width into dp.
     */
    var density: Float = mContext.getResources().getDisplayMetrics().density//get density from context

    fun calculateNoOfColumns(view: RecyclerView) {
        var dpWidth = 1
        // The view width is only known after layout, so the span count is set afterwards
        Handler().post {
            val itemWidth = 43 //width in dp
            dpWidth = (view.width / density).toInt()
            Logger.e("width VIEW", ">> " + view.width)
            Logger.e("width ", ">> " + dpWidth)
            // Integer division truncates: a 1080 px view at density 3.0 is 360 dp, giving 360 / 43
            // = 8 columns. Any width under 86 dp, including 0 for a view not yet measured, yields
            // fewer than 2 and falls back to 5.
            val defaultSpanCount = dpWidth / itemWidth
            view.layoutManager = GridLayoutManager(
                context,
                if (defaultSpanCount < 2) 5 else defaultSpanCount
            )
        }
    }

    /**
     * Runs once per created holder, so the column count is set when the holder is created, not on
     * every bind.
     */
    public override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        val recycleBalls = baseViewHolder.getView<RecyclerView>(R.id.recycleBalls)
        calculateNoOfColumns(recycleBalls)
        return baseViewHolder
    }

    public override fun convert(holder: BaseViewHolder, data: GraphDataBoundariesInOver) {
        val adapter = BallInOverAdaperKt(
            context,
            R.layout.raw_hieghest_run_in_over,
            data.overData
        )
        holder.getView<RecyclerView>(R.id.recycleBalls).adapter = adapter
        // The over number is read from the first ball, so overData must not be empty.
        holder.setText(
            R.id.tvOverNumber,
            mContext.getString(
                R.string.over,
                "" + data.overData[0].currentOver
            )
        )
        holder.setText(
            R.id.tvTotalRun,
            data.totalRuns.toInt().toString() + " " + mContext.getString(R.string.runs)
        )
        holder.setText(R.id.tvBowlers, Utils.getStringFromList(data.bowlerName))
    }
}
