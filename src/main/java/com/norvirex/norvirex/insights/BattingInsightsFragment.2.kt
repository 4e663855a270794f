package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.TopFivePartnershipData
import com.norvirex.norvirex.model.YearByYearStatsModel

class BattingInsightsFragment : Fragment(),
  View.OnClickListener,
  Tooltip.Callback {

  private var performanceAgainstBowlingAdapter: PerformanceAgainstBowlingTypeAdapterKt? = null
  private var battingYearByYearAdapter: BattingYearByYearStatsAdapterKt? = null
  private var insightsModel: BattingInsightsModel? = null
  private var performanceAgainstBowlingTypeModel: PerformanceAgainstBowlingTypeModel? = null
  private var yearByYearStatsModel: YearByYearStatsModel? = null
  private var graphConfig: GraphConfig? = null
  private var topFivePartnershipData: TopFivePartnershipData? = null

  private var shareText: String? = null
  private var graphName: String? = null
  private var cardExpanded: Boolean? = null


  fun onTopFivePartnerShipClick(view: View) {
        // A visible lock overlay means the card is gated, so the click opens the plan nudge
        // instead of sharing.
        if (requireView().findViewById<View>(R.id.viewTopFivePartnerShip).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }

        // The share steps run in order: the icons are hidden before setShareView so they stay out
        // of the shared image, and shareText and graphName are set before buildDeepLink and the
        // share call that follow.
        cardExpanded = false
        setIconsVisible(false)
        setShareView(requireView().findViewById<CardView>(R.id.cardTopFivePartnerShip))
        // Either value may be null when the partnership data or its config has not arrived yet.
        shareText = topFivePartnershipData?.graphConfig?.shareText
        graphName = topFivePartnershipData?.graphConfig?.name
        buildDeepLink()
        shareWithStoragePermission()
    }

    fun onTopFivePartnerShipInfoClick(view: View) {
        showToolTip(
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTopFivePartnerShip),
            topFivePartnershipData?.graphConfig?.helpText ?: "",
            0L
        )
        logCardAction(requireView().findViewById<TextView>(R.id.tvTopFivePartnerShip), "info")
    }

    fun onPerformanceAverageSortClick(view: View) {
        // The tag holds the sort state: null or 0 means the next click sorts descending and stores
        // 1; 1 means the next click sorts ascending and stores 0. The first click is therefore
        // always descending.
        if (requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeAvgSortBy).tag==null) {
            requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeAvgSortBy).tag = 0
        }
        if(requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeAvgSortBy).tag==0){
            requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeAvgSortBy).tag = 1
            // Unlike the year-by-year lists, this sorts the model's own list in place, so the
            // adapter must share that list for notifyDataSetChanged to show the new order.
            performanceAgainstBowlingTypeModel?.performanceAgainstBowlingTypeData?.sortWith { o1, o2 ->
                compareValues(
                    o2.average?.toDoubleOrNull(),
                    o1.average?.toDoubleOrNull()
                )
            }
        }
        else{
            requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeAvgSortBy).tag = 0
            performanceAgainstBowlingTypeModel?.performanceAgainstBowlingTypeData?.sortWith { o1, o2 ->
                compareValues(
                    o1.average?.toDoubleOrNull(),
                    o2.average?.toDoubleOrNull()
                )
            }
        }

        // Needed because sortWith changes the rows without telling the adapter.
        performanceAgainstBowlingAdapter?.notifyDataSetChanged()
    }

    fun onPerformanceStrikeRateSortClick(view: View) {
        if (requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeSrSortBy).tag==null) {
            requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeSrSortBy).tag = 0
        }
        if(requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeSrSortBy).tag==0){
            requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeSrSortBy).tag = 1
            performanceAgainstBowlingTypeModel?.performanceAgainstBowlingTypeData?.sortWith { o1, o2 ->
                compareValues(
                    o2.strikeRate?.toDoubleOrNull(),
                    o1.strikeRate?.toDoubleOrNull()
                )
            }
        }
        else{
            requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeSrSortBy).tag = 0
            performanceAgainstBowlingTypeModel?.performanceAgainstBowlingTypeData?.sortWith { o1, o2 ->
                compareValues(
                    o1.strikeRate?.toDoubleOrNull(),
                    o2.strikeRate?.toDoubleOrNull()
                )
            }
        }
        performanceAgainstBowlingAdapter?.notifyDataSetChanged()
    }

    fun onCurrentFormClick(view: View) {
        // Same lock check as the partnership card; sharing is skipped while the overlay is shown.
        if (requireView().findViewById<View>(R.id.viewCurrentFormLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }

        cardExpanded = false
        setIconsVisible(false)
        setShareView(requireView().findViewById<LinearLayout>(R.id.cardCurrentForm))
        // This card shares text and name from insightsModel's config, not from a card-specific
        // model.
        shareText = insightsModel?.graphConfig?.shareText
        graphName = insightsModel?.graphConfig?.name
        buildDeepLink()
        shareWithStoragePermission()
    }

    // Only the rows before the last one are sorted; the last row stays at the end.
    fun onYearByYearAverageSortClick(view: View) {
        if (requireView().findViewById<TextView>(R.id.tvStatsYearByYearAvgSortBy).tag==null) {
            requireView().findViewById<TextView>(R.id.tvStatsYearByYearAvgSortBy).tag = 0
        }
        if(requireView().findViewById<TextView>(R.id.tvStatsYearByYearAvgSortBy).tag==0){
            requireView().findViewById<TextView>(R.id.tvStatsYearByYearAvgSortBy).tag = 1

            // The last row is split off before sorting and re-appended after, so it always stays
            // at the bottom. With 4 rows, take(3) sorts rows 0..2 and row 3 is added back. An
            // empty or null graphData makes the size expression fail before any sorting.
            var list = yearByYearStatsModel?.graphData?.take(
                yearByYearStatsModel?.graphData?.size!! -1)

            // compareValues puts null first, so rows whose average is missing or not numeric sort
            // to the top here and, because the arguments are swapped for descending order, to the
            // bottom of the ascending sort below.
            list = list?.sortedWith { o1, o2 ->
                compareValues(
                    o2.average?.toDoubleOrNull(),
                    o1.average?.toDoubleOrNull()
                )
            }?.toMutableList()

            if(yearByYearStatsModel?.graphData!=null)
                yearByYearStatsModel?.graphData!![yearByYearStatsModel?.graphData!!.size-1]?.let { list?.add(it) }

            // setNewData receives a new list; yearByYearStatsModel.graphData itself keeps its
            // order, so each click sorts from the original order, not the last shown one.
            battingYearByYearAdapter?.setNewData(list)
        }
        else{
            requireView().findViewById<TextView>(R.id.tvStatsYearByYearAvgSortBy).tag = 0
            var list = yearByYearStatsModel?.graphData?.take(
                yearByYearStatsModel?.graphData?.size!! -1)

            list = list?.sortedWith { o1, o2 ->
                compareValues(
                    o1.average?.toDoubleOrNull(),
                    o2.average?.toDoubleOrNull()
                )
            }?.toMutableList()

            if(yearByYearStatsModel?.graphData!=null)
                yearByYearStatsModel?.graphData!![yearByYearStatsModel?.graphData!!.size-1]?.let { list?.add(it) }

            battingYearByYearAdapter?.setNewData(list)
        }
    }

    // Only the rows before the last one are sorted; the last row stays at the end.
    fun onYearByYearStrikeRateSortClick(view: View) {
        if (requireView().findViewById<TextView>(R.id.tvStatsYearByYearSrSortBy).tag==null) {
            requireView().findViewById<TextView>(R.id.tvStatsYearByYearSrSortBy).tag = 0
        }
        if(requireView().findViewById<TextView>(R.id.tvStatsYearByYearSrSortBy).tag==0){
            requireView().findViewById<TextView>(R.id.tvStatsYearByYearSrSortBy).tag = 1

            // Same split as the average sort: all rows but the last are ordered by sr and the last
            // row is appended afterward.
            var list = yearByYearStatsModel?.graphData?.take(
                yearByYearStatsModel?.graphData?.size!! -1)

            list = list?.sortedWith { o1, o2 ->
                compareValues(
                    o2.sr?.toDoubleOrNull(),
                    o1.sr?.toDoubleOrNull()
                )
            }?.toMutableList()

            if(yearByYearStatsModel?.graphData!=null)
                yearByYearStatsModel?.graphData!![yearByYearStatsModel?.graphData!!.size-1]?.let { list?.add(it) }

            battingYearByYearAdapter?.setNewData(list)
        }
        else{
            requireView().findViewById<TextView>(R.id.tvStatsYearByYearSrSortBy).tag = 0
            var list = yearByYearStatsModel?.graphData?.take(
                yearByYearStatsModel?.graphData?.size!! -1)

            list = list?.sortedWith { o1, o2 ->
                compareValues(
                    o1.sr?.toDoubleOrNull(),
                    o2.sr?.toDoubleOrNull()
                )
            }?.toMutableList()

            if(yearByYearStatsModel?.graphData!=null)
                yearByYearStatsModel?.graphData!![yearByYearStatsModel?.graphData!!.size-1]?.let { list?.add(it) }

            battingYearByYearAdapter?.setNewData(list)
        }
    }
}
