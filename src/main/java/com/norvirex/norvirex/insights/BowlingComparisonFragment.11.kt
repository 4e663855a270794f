package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.google.gson.Gson

class BowlingComparisonFragment : Fragment(), InsightsFilter, Tooltip.Callback {
    var playerBDetails: Player? = null
    var playerADetails: PlayerInsights? = null
    internal var bowlingComparison: BowlingComparison? = null

    internal var gson: Gson? = null
    internal var statistics: Statistics? = null
    internal var statisticsAdapter: StatisticsAdapter? = null

    internal var playingPositionDataPlayerA: List<PlayingPositionGraph>? = null
    internal var playingPositionDataPlayerB: List<PlayingPositionGraph>? = null

    internal var outBetweenGraphs: List<OutBetweenGraph>? = null

    fun bindWagonWheel(
        view: View,
        wagonWheelData: List<WagonWheelDataItem>?,
        layWagonWheel: CardView,
    ) {
        // The data counts only if at least one item is not a "0"/"0" entry and has a degree or percentage
        val hasValidData = wagonWheelData != null && wagonWheelData.isNotEmpty() && wagonWheelData.any { item ->
            val isZeroEntry = item.wagonDegrees!!.equals("0", ignoreCase = true) &&
                    item.wagonPercentage!!.equals("0", ignoreCase = true)
            // An item with degrees "45" and percentage "0" counts, while one with "0" and "0" does
            // not.
            !isZeroEntry && (!Utils.isEmptyString(item.wagonDegrees) || !Utils.isEmptyString(item.wagonPercentage))
        }
        
        if (hasValidData) {
            // Views are only shown and drawn while the fragment is attached, so data arriving
            // after detach changes nothing.
            if (isAdded) {
                layWagonWheel.visibility = View.VISIBLE
                val layWagonWheel = view
                // Legends are set up before the first draw so the wheel and its legend come from
                // the same list.
                setupWagonLegends(layWagonWheel, wagonWheelData!!)
                // Passing -1 draws the wheel with no single legend entry selected.
                drawWagonWheel(-1, wagonWheelData, layWagonWheel)
                // The lambda and the click listener below capture the same root view so both act
                // on the same layout.
                val screenshotView = view

                // Show the full wagon wheel after a short delay
                Handler().postDelayed({
                    showWagonWheelAll(this@BowlingComparisonFragment, wagonWheelData, screenshotView)
                }, 500)
                // The reset label redraws the whole wheel from the same list each time it is
                // tapped.
                view.findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener {
                    onRawWagonWheelClick(
                        this@BowlingComparisonFragment,
                        wagonWheelData,
                        screenshotView,
                        it
                    )
                }
            }
        } else {
            // Show the empty state
            view.findViewById<LinearLayout>(R.id.layEmptyView).visibility =
                View.VISIBLE
            // An empty list is set before the data is cleared, so no stale segments from an
            // earlier binding are drawn.
            view.findViewById<WagonWheelImageView>(R.id.ivGround)
                .setDrawDataAll(ArrayList())
            view.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility =
                View.GONE
            view.findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility =
                View.GONE
        }
    }

    internal var typeOfWicketCompareAdapter: OutTypeCompareAdapter? = null
    internal var badgesAdapter: BadgesCompareAdapter? = null
    var typesOfRunsAllPlayerA: TypeOfRunsGraphModel? = null
    var typesOfRunsAllPlayerB: TypeOfRunsGraphModel? = null

    var extrasAllPlayerA: ExtraGraphModel? = null
    var extrasAllPlayerB: ExtraGraphModel? = null

    var isWagonWheelShare: Boolean = false
    internal lateinit var shareView: View
    internal var isShareOrSave: Boolean? = false


    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)




    }

    override fun onTooltipClose(
        tooltip: Tooltip.TooltipView?,
        fromUser: Boolean,
        containsTouch: Boolean
    ) {}

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {}

    /**
     * These keys name the filter categories this screen handles.
     */
    val FILTER_TYPES_OF_RUNS = "types_of_runs"
    val FILTER_EXTRAS = "extras"
    val FILTER_TYPE_OF_WICKETS = "type_of_wickets"
    val FILTER_BOWLING_POSITION = "bowling_position"

    companion object
    {
        // Orders playing-position entries by ascending over, for use as a sort comparator.
        fun compareByOver(a: PlayingPositionGraph, b: PlayingPositionGraph): Int {
            return a.over.compareTo(b.over)
        }

        // Applies the same ordering as compareByOver.
        fun compareByOverOrder(a: PlayingPositionGraph, b: PlayingPositionGraph): Int {
            return a.over.compareTo(b.over)
        }

        // Only the positive button dismisses the dialog; other buttons leave it open.
        fun dismissDialogOnPositive(dialog: DialogInterface, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss()
            }
        }

    }
}
