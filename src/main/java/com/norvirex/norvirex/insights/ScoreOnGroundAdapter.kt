/*
 * Binds score-on-ground entries to a RecyclerView in one of two layouts chosen by item type. A
 * list row shows the score, an overs or Test-inning label and both team names with one
 * highlighted. A grid row hosts a nested two-column RecyclerView filled by an InsightsAdapter. The
 * type ids are read from a new ScoreOnGroundData instance each time they are needed.
 * onCreateDefViewHolder sets the grid's layout manager once per holder, and convert binds the data
 * on every bind.
 */
package com.norvirex.norvirex.insights

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ScoreOnGroundData

class ScoreOnGroundAdapter(private val scoreOnGroundData: MutableList<ScoreOnGroundData>) :
    BaseMultiItemQuickAdapter<ScoreOnGroundData, BaseViewHolder>(scoreOnGroundData) {

    init {
        // The type ids are instance members, so an instance is created just to read them and map
        // each to its row layout.
        addItemType(ScoreOnGroundData.newInstance().TYPE_LIST, R.layout.raw_score_on_ground)
        addItemType(ScoreOnGroundData.newInstance().TYPE_GRID, R.layout.raw_score_on_ground_grid)
    }

    /**
     * Returns ordinals only for 1 to 4; null or any other value gives an empty string.
     */
    fun getInningOrdinal(scoreInning: Int?) =
        when (scoreInning) {
            1 -> "1st"
            2 -> "2nd"
            3 -> "3rd"
            4 -> "4th"
            else -> ""
        }

    fun getOversText(scoreOnGroundData: ScoreOnGroundData): String {
        // An overPlayed that prints as "0" gives no label. matchInning 2 gives a Test label, so
        // scoreInning 3 becomes "(Test -3rd Inning)". Otherwise 20 overs becomes "(20 Ov )".
        if ("${scoreOnGroundData.overPlayed}".equals("0", true)) {
            return ""
        }

        if (scoreOnGroundData.matchInning == 2) {
            return "(Test -" + getInningOrdinal(scoreOnGroundData.scoreInning) + " Inning)"
        }

        return "(" + scoreOnGroundData.overPlayed + " Ov )"
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        // The layout manager is set when the holder is created, so recycled grid holders keep it
        // across binds.
        if (viewType == ScoreOnGroundData.newInstance().TYPE_GRID) {
            val rvAvgScore = holder.getView<RecyclerView>(R.id.rvAverageScore)
            val mLayoutManager =
                GridLayoutManager(mContext, 2)
            rvAvgScore.layoutManager = mLayoutManager
        }

        return holder
    }

    override fun convert(holder: BaseViewHolder, item: ScoreOnGroundData) {
        holder.setText(R.id.tvTitle, "${item.title}")
        val itemViewType = holder.itemViewType
        if (itemViewType == ScoreOnGroundData.newInstance().TYPE_LIST) {
            // When overPlayed prints as "0", only runs are shown; otherwise runs and wickets, so
            // 150 and 4 become "150/4".
            holder.setText(
                R.id.tvScore,
                "${item.totalRun}" + if ("${item.overPlayed}".equals(
                        "0",
                        true
                    )
                ) "" else "/" + item.totalWicket
            )
            holder.setText(R.id.tvOvers, getOversText(item))
            // The team to highlight is the one whose id equals highlightTeamId; if neither team
            // matches, an empty string is passed.
            val teamName = if (item.highlightTeamId == item.teamAId) {
                item.teamAName
            } else if (item.highlightTeamId == item.teamBId) {
                item.teamBName
            } else ""
            holder.setText(
                R.id.tvTeamName,
                Utils.getSpanTextSingle(
                    mContext,
                    item.teamAName + " vs " + item.teamBName,
                    teamName
                )
            )
            // Registers the scorecard view for the adapter's child-click callback rather than for
            // a row click.
            holder.addOnClickListener(R.id.tvMatchScoreCard)
        } else if (holder.itemViewType == ScoreOnGroundData.newInstance().TYPE_GRID) {
            val recyclerView = holder.getView<RecyclerView>(R.id.rvAverageScore) ?: return
            // A new nested adapter is built from item.data on every bind, and item.data must not
            // be null.
            val insightsAdapter = InsightsAdapter(mContext, R.layout.raw_team_grid, item.data!!)
            insightsAdapter.hasDivider = true
            recyclerView.adapter = insightsAdapter
        }
    }
}
