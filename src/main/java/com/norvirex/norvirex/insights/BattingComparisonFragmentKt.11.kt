package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayingPositionGraph

class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {

    private var battingComparison: BattingComparison? = null
    private var typeface: Typeface? = null

    private var anchorView: SquaredImageView? = null

    private var filterModels: ArrayList<FilterModel>? = null
    private var battingPositionGraphsPlayerA: ArrayList<List<PlayingPositionGraph>>? = null
    private var battingPositionGraphsPlayerB: ArrayList<List<PlayingPositionGraph>>? = null

    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        // Only a SquaredImageView is remembered as the anchor, even if the message turns out to be
        // empty.
        if (view is SquaredImageView) {
            anchorView = view
        }

        // A null or empty message shows no tooltip.
        if (msg.isNullOrEmpty()) {
            return
        }
        // Requires the fragment to be attached, since activity is forced non-null.
        val tooltip = Tooltip.make(
            activity!!, Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM).closePolicy(
                    Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME,
                    autoHideDuration
                )
                .fitToScreen(true).text(msg!!)
                .withOverlay(false)
                .withCallback(this)
                .withArrow(true)
                .typeface(typeface)
                .build()
        )

        tooltip.show()
    }

    // An innings filter is added only when at least one of the two players has data for it
    fun buildInningsFilters() {
        // The graph lists are created only together with filterModels, so a non-null filterModels
        // implies the other two already exist.
        if (filterModels == null) {
            filterModels = ArrayList()
                battingPositionGraphsPlayerA = ArrayList()
                battingPositionGraphsPlayerB=ArrayList()
        }
        // The three lists are parallel: index i of filterModels selects graph i for player A and
        // for player B, so every add must be mirrored in all three.
        if (filterModels != null && battingPositionGraphsPlayerA != null && battingPositionGraphsPlayerB != null) {
            // Clearing first lets this be called again without duplicating filters or graphs.
            filterModels!!.clear()
            battingPositionGraphsPlayerA!!.clear()
            battingPositionGraphsPlayerB!!.clear()
            // "All Innings" is always entry 0 and the only one created selected; the later entries
            // follow in innings order, skipping any innings where both players are empty.
            filterModels!!.add(FilterModel("All Innings", true))
                // Throws if battingComparison, its graph data or either player is null, so the
                // comparison must be loaded before this runs.
                battingPositionGraphsPlayerA!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.all)
            battingPositionGraphsPlayerB!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.all)
            if (!battingComparison!!.playingPositionGraphData!!.playerA!!.one.isEmpty() || !battingComparison!!.playingPositionGraphData!!.playerB!!.one.isEmpty()) {
                filterModels!!.add(FilterModel("1st Innings", false))
                battingPositionGraphsPlayerA!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.one)
                battingPositionGraphsPlayerB!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.one)
            }

            if (!battingComparison!!.playingPositionGraphData!!.playerA!!.two.isEmpty()|| !battingComparison!!.playingPositionGraphData!!.playerB!!.two.isEmpty()) {
                filterModels!!.add(FilterModel("2nd Innings", false))
                battingPositionGraphsPlayerA!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.two)
                battingPositionGraphsPlayerB!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.two)
            }

            if (!battingComparison!!.playingPositionGraphData!!.playerA!!.three.isEmpty() || !battingComparison!!.playingPositionGraphData!!.playerB!!.three.isEmpty()) {
                filterModels!!.add(FilterModel("3rd Innings", false))
                battingPositionGraphsPlayerA!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.three)
                battingPositionGraphsPlayerB!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.three)
            }

            if (!battingComparison!!.playingPositionGraphData!!.playerA!!.four.isEmpty()|| !battingComparison!!.playingPositionGraphData!!.playerB!!.four.isEmpty()) {
                filterModels!!.add(FilterModel("4th Innings", false))
                battingPositionGraphsPlayerA!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.four)
                battingPositionGraphsPlayerB!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.four)
            }
        }
    }

    fun showTotalRuns2(tvTotalRun: com.norvirex.android.view.TextView?, playingPositionData: List<PlayingPositionGraph>?, filterType: String?) {
        var sumRuns = 0
        for (i in playingPositionData!!.indices) {
            // Each runs value must be non-null; e.g. runs 12, 30 and 5 give sumRuns 47. An empty
            // list gives 0.
            sumRuns += playingPositionData[i].runs!!.toInt()
        }
        // Both the total and filterType are formatted into the note string.
        tvTotalRun!!.text = getString(R.string.batting_position_compare_note, sumRuns.toString(), filterType)
    }


}
