package com.norvirex.norvirex.insights

import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayingPositionGraph

/**
 * filterList, playerASeries and playerBSeries stay index-aligned: filter entry i selects series i
 * of each player, so every add must happen on all three lists together.
 */
class BowlingComparisonFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    var bowlingComparison: BowlingComparison? = null
    var playerASeries: ArrayList<List<PlayingPositionGraph>?>? = null
    var playerBSeries: ArrayList<List<PlayingPositionGraph>?>? = null

    var filterList: ArrayList<FilterModel>? = null

    // Builds the innings filter entries together with the matching series for both players.
    fun buildInningsData() {
        // The three lists are created together, only when filterList is null. If filterList exists
        // but a series list is null, the block below is skipped.
        if (filterList == null) {
            this.filterList = ArrayList()
            playerASeries = ArrayList()
            playerBSeries = ArrayList()
        }
        // Local copies let the mutable properties smart-cast to non-null inside the block below.
        val filterList = filterList
        val playerASeries = playerASeries
        val playerBSeries = playerBSeries
        if (filterList != null && playerASeries != null && playerBSeries != null) {
            // Clearing first lets repeated calls rebuild the lists without duplicates.
            filterList.clear()
            playerASeries.clear()
            playerBSeries.clear()
            // "All Innings" is always index 0 and starts selected.
            filterList.add(FilterModel("All Innings", true))
            // Throws if the comparison, its graph data or either player is null.
            playerASeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all)
            playerBSeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all)
            // The 1st innings entry is added when either player has data. Each later innings is
            // checked against player A's list only.
            if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one.isNotEmpty() || bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one.isNotEmpty()) {
                filterList.add(FilterModel("1st Innings", false))
                playerASeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one)
                playerBSeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one)
            }
            if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two.isNotEmpty()) {

                filterList.add(FilterModel("2nd Innings", false))
                playerASeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two)
                playerBSeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.two)
            }
            if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three.isNotEmpty()) {

                filterList.add(FilterModel("3rd Innings", false))
                playerASeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three)
                playerBSeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.three)
            }
            if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four.isNotEmpty()) {

                filterList.add(FilterModel("4th Innings", false))
                playerASeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four)
                playerBSeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.four)
            }
        }
    }
}
