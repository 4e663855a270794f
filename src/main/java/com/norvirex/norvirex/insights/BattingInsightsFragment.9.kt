package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel

class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {

    var graphConfig: GraphConfig? = null

    var wagonWheelModel: BattingInsightsModel? = null
    var battingPositionModel: BattingInsightsModel? = null

    var lastMatchesAdapter: LastMatchesAdapter? = null
    /**
     * currentPage is the innings filter for the wagon wheel, where 0 means all innings.
     */
    var currentPage: Int = 0 // 0 means ALL, 1  means 1st innings, 2  means second innings..
    /**
     * A bowlingTypeId of -1 together with currentPage 0 means no filtering, and positive values
     * select one bowling type.
     */
    var bowlingTypeId: Int? = 0

    fun initWagonLegends() {
        view!!.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE

        view!!.findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL, false
        )
        view!!.findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false

        val adapter = WagonWheelLegendsAdapter(
            R.layout.raw_wagon_legends,
            getWagonWheelLegends()
        )
        view!!.findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val legend = adapter.data[position]
                if (legend is WagonWheelLegendsModel) {
                    // A legend whose value is null or not a number throws in toInt(). A null value
                    // gives -1, which redraws all shots without a run type filter.
                    drawWagonWheel(legend.value?.toInt() ?: -1)
                }
            }
        })
    }

    fun updateBattingPositionGraph() {
        // The spinner position picks the matching innings list, and 0 or any unknown position
        // falls back to all innings.
        val playingPositionGraphs = when (view!!.findViewById<SmartMaterialSpinner<*>>(R.id.spinnerBattingPositionInnings).selectedItemPosition) {
            0 -> battingPositionModel?.battingPositionGraphData?.all
            1 -> battingPositionModel?.battingPositionGraphData?.one
            2 -> battingPositionModel?.battingPositionGraphData?.two
            3 -> battingPositionModel?.battingPositionGraphData?.three
            4 -> battingPositionModel?.battingPositionGraphData?.four
            else -> battingPositionModel?.battingPositionGraphData?.all
        }

        // When the list is null or empty, the views are reset instead of drawing an empty chart.
        // The axis labels and share icon are only made visible when there is data.
        if (playingPositionGraphs.isNullOrEmpty()) {
            resetBattingPositionViews()
        } else {
            setPlayingPositionCharts(playingPositionGraphs)

            view!!.findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
            view!!.findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
            view!!.findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.VISIBLE
            view!!.findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.VISIBLE
        }
    }

    /**
     * Filters the loaded wagon-wheel shots by innings (currentPage) and bowling type, then by
     * runType, and draws the result on the ground view. A negative runType draws every filtered
     * shot and hides the note and count.
     */
    fun drawWagonWheel(runType: Int) {
        if (!isAdded) return
        val tmpWagonWheelList = mutableListOf<WagonWheelDataItem>()
        // With all innings and bowling type -1, every shot is copied unfiltered. The same test
        // inside the loop below can never be true, because this branch already took that case.
        if (currentPage == 0 && bowlingTypeId == -1) {
            tmpWagonWheelList.addAll(wagonWheelModel?.wagonWheelGraphData!!)
        } else {
            for (i in wagonWheelModel?.wagonWheelGraphData!!.indices) {
                if (currentPage == 0 && bowlingTypeId == -1) {
                    tmpWagonWheelList.add(wagonWheelModel?.wagonWheelGraphData!![i])
                } else if (currentPage > 0 && (bowlingTypeId!!) > 0) {
                    if (wagonWheelModel?.wagonWheelGraphData!![i].inning == currentPage) {
                        if (wagonWheelModel?.wagonWheelGraphData!![i].bowlingTypeId.toString()
                                .equals((bowlingTypeId!!).toString(), true)
                        ) {
                            tmpWagonWheelList.add(wagonWheelModel?.wagonWheelGraphData!![i])
                        }
                    }
                } else if (bowlingTypeId!! > 0) {
                    if (wagonWheelModel?.wagonWheelGraphData!![i].bowlingTypeId.toString()
                            .equals((bowlingTypeId!!).toString(), true)
                    ) {
                        tmpWagonWheelList.add(wagonWheelModel?.wagonWheelGraphData!![i])
                    }
                } else if ((wagonWheelModel?.wagonWheelGraphData!![i].inning == currentPage || currentPage == 0)
                ) {
                    tmpWagonWheelList.add(wagonWheelModel?.wagonWheelGraphData!![i])
                }
            }
        }

        if (runType >= 0) {
            val tmpWagonWheelListWithRunType = arrayListOf<WagonWheelDataItem>()
            tmpWagonWheelList.forEach { wagonWheelData ->
                // Shots with both degrees and percentage "0" have no position on the ground
                if (!wagonWheelData.wagonDegrees!!.equals(
                        "0",
                        true
                    ) || !wagonWheelData.wagonPercentage!!.equals("0", true)
                ) {
                    // A shot still needs a non-empty degrees or percentage value to count as
                    // placed.
                    if (!Utils.isEmptyString(wagonWheelData.wagonDegrees) || !Utils.isEmptyString(
                            wagonWheelData.wagonPercentage
                        )
                    )
                        // Run type codes are 7 for wickets, 0 for dots, 1 for singles, 2 for twos
                        // and threes, and 4 and 6 for boundaries. A single or boundary can match
                        // through the batter's runs or through extra runs.
                        if (runType == 7 && wagonWheelData.isOut == 1) {
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                        } else if (runType == 0 && wagonWheelData.run == 0 && wagonWheelData.extraRun == 0) {
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                        } else if (runType == 1 && wagonWheelData.run == 1) {
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                        } else if (runType == 1 && wagonWheelData.extraRun == 1) {
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                        } else if (runType == 4 && ((wagonWheelData.run == 4) || (wagonWheelData.extraRun == 4)) && (wagonWheelData.isBoundary == 1)) {
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                        } else if (runType == 6 && ((wagonWheelData.run == 6) || (wagonWheelData.extraRun == 6)) && (wagonWheelData.isBoundary == 1)) {
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                        } else if (runType == 2 && (wagonWheelData.run!! > 1 || wagonWheelData.extraRun!! > 1) && wagonWheelData.isBoundary == 0)
                            tmpWagonWheelListWithRunType.add(wagonWheelData)
                }
            }

            // Wickets are drawn without percentage-by-runs, and every other run type is drawn with
            // it.
            if (runType == 7) {
                view!!.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(false)
            } else {
                view!!.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            }

            view!!.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(tmpWagonWheelListWithRunType)

            view!!.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvWagonWheelReset).setPaintFlags(view!!.findViewById<TextView>(R.id.tvWagonWheelReset).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
            // Shows the run type label and the number of shots that matched, e.g. "label : 12".
            view!!.findViewById<TextView>(R.id.tvShotsCount).text = getRunType(runType) + " : " + tmpWagonWheelListWithRunType.size
        } else {
            view!!.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            view!!.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(tmpWagonWheelList)
            view!!.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

}
