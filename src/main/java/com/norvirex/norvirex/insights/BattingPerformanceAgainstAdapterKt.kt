/*
 * Binds each BattingPerformanceAgainstData to a seven-column row for BaseQuickAdapter, with
 * bowlingType in the first column followed by runs, average, strike rate, fours, sixes and outs.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BattingPerformanceAgainstData

class BattingPerformanceAgainstAdapterKt (layoutResId: Int, data: List<BattingPerformanceAgainstData>?) : BaseQuickAdapter<BattingPerformanceAgainstData, BaseViewHolder>(layoutResId, data) {


    /**
     * bowlingType is set as it is, while every numeric field goes through toString, so a null
     * value in one of those fields would show as the text "null".
     */
    override fun convert(holder: BaseViewHolder, battingPerformanceAgainstData: BattingPerformanceAgainstData) {
        holder.setText(R.id.tvColumnOne,battingPerformanceAgainstData.bowlingType)
        holder.setText(R.id.tvColumnTwo,battingPerformanceAgainstData.runs.toString())
        holder.setText(R.id.tvColumnThree,battingPerformanceAgainstData.average.toString())
        holder.setText(R.id.tvColumnFour,battingPerformanceAgainstData.strikeRate.toString())
        holder.setText(R.id.tvColumnFive,battingPerformanceAgainstData.fours.toString())
        holder.setText(R.id.tvColumnSix,battingPerformanceAgainstData.sixes.toString())
        holder.setText(R.id.tvColumnSeven,battingPerformanceAgainstData.outs.toString())


    }
}
