/*
 * Fills one row of a performance table from a PerformanceAgainstBowlingTypeData item, as a title
 * and up to three value columns. The type given at construction picks which getters feed the
 * columns and whether the third column shows, so one row layout serves three different tables.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeData

class PerformanceAgainstBowlingTypeAdapterKt(layoutResId: Int, data: MutableList<PerformanceAgainstBowlingTypeData>?, var type: Int) : BaseQuickAdapter<PerformanceAgainstBowlingTypeData, BaseViewHolder>(layoutResId, data) {

    /**
     * These are the values for type. Only 0 and 2 have their own branch, so 1 or any other number
     * falls through to the dismiss-type, pace and spin layout.
     */
    companion object {
        val BATTING_INSIGHTS_BOWLING_TYPE = 0
        val TOURNAMENT_INSIGHT_PACE_VS_SPIN = 1
        val BATTING_COMPARE_BATSMEN_VS_BOWLER = 2
    }

    override fun convert(holder: BaseViewHolder, battingPerformanceAgainstData: PerformanceAgainstBowlingTypeData) {

        when (type) {
            // The bowling-type layout shows the title plus average, strike rate and wickets in all
            // three columns. This branch leaves the third column's visibility as it is.
            BATTING_INSIGHTS_BOWLING_TYPE -> {
                holder.getView<TextView>(R.id.tvTitle).isSelected = true
                holder.setText(R.id.tvTitle, battingPerformanceAgainstData.getBowlingType().toString())
                holder.setText(R.id.tvColumnOne, battingPerformanceAgainstData.getAverage().toString())
                holder.setText(R.id.tvColumnTwo, battingPerformanceAgainstData.getStrikeRate().toString())
                holder.setText(R.id.tvColumnThree, battingPerformanceAgainstData.getWicket().toString())

            }
            // The comparison layout fills two columns and hides the third.
            BATTING_COMPARE_BATSMEN_VS_BOWLER -> {
                holder.setText(R.id.tvTitle, battingPerformanceAgainstData.getBowlingType().toString())
                holder.setText(R.id.tvColumnOne, battingPerformanceAgainstData.getAverage().toString())
                holder.setText(R.id.tvColumnTwo, battingPerformanceAgainstData.getStrikeRate().toString())
                holder.setGone(R.id.tvColumnThree, false)
            }

            else -> {
                holder.setGone(R.id.tvColumnThree, false)
                holder.setText(R.id.tvTitle, battingPerformanceAgainstData.getDismissType().toString())
                holder.setText(R.id.tvColumnOne, battingPerformanceAgainstData.getPace().toString())
                holder.setText(R.id.tvColumnTwo, battingPerformanceAgainstData.getSpin().toString())
            }
        }
    }
}
