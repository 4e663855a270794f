package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.google.gson.Gson
import java.math.BigDecimal

class BattingComparisonFragmentKt : Fragment(), Tooltip.Callback, InsightsFilter {

    internal var gson: Gson? = null

    var playerADetails: PlayerInsights? = null
    var playerBDetails: Player? = null
    internal var battingComparison: BattingComparison? = null
    internal var outBetweenGraphs: List<OutBetweenGraph>? = null
    internal var battingStats: ArrayList<OutBetweenGraph>? = null

    internal var statisticsAdapter: StatisticsAdapter? = null
    internal var badgesAdapter: BadgesCompareAdapter? = null
    internal var awardsAdapter: BadgesCompareAdapter? = null

    internal var outTypeCompareAdapter: OutTypeCompareAdapter? = null

    internal var playingPositionDataPlayerA: List<PlayingPositionGraph>? = null
    internal var playingPositionDataPlayerB: List<PlayingPositionGraph>? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var shareView: View

    var typesOfRunsAllPlayerA: BatsmanTypeOfRunsGraph? = null
    var typesOfRunsAllPlayerB: BatsmanTypeOfRunsGraph? = null

    var ballWiseBoundaryMatchData: BallWiseBoundaryMatchModel? = null

    /**
     * Nullable, so it has three states: null means neither true nor false has been set yet.
     */
    internal var isShareOrSave: Boolean? = null

    var isWagonWheelShare = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Closing a tooltip needs no follow-up here, whether the user closed it or not.
     */
    override fun onTooltipClose(tooltip: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {}

    /**
     * A tooltip that fails to show is ignored.
     */
    override fun onTooltipFailed(view: Tooltip.TooltipView?) {}

    // Rounds to a whole number, halves away from zero
    fun roundToWhole(value: Float): Float {
        // Works on the exact binary value of the float, so 2.5f gives 3 and -2.5f gives -3, while
        // 0.49999997f stays 0. NaN or infinite input makes the BigDecimal constructor throw
        // NumberFormatException.
        return (BigDecimal(value.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP)
            .toFloat())
    }
}
