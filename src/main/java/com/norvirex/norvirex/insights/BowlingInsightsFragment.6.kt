package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer, Tooltip.Callback,
    View.OnClickListener {

    var bowlingStatementModel: BowlingInsightsModel? = null

    var cardNames: ArrayList<String>? = ArrayList()
    var battingHandOptions: MutableList<String>? = mutableListOf()
    var bowlingPositionModel: BowlingInsightsModel? = null
    var positionWiseWicketsModel: BowlingInsightsModel? = null
    var battingHandGraphModel: BowlingInsightsModel? = null
    var extrasModel: BowlingInsightsModel? = null

    var filterOptions: MutableList<String>? = mutableListOf()

    var matchInning: String? = null

    var yearByYearModel: YearByYearStatsModel? = null

    val barEntries2 = arrayListOf<ArrayList<BarEntry>>()

    fun handleIntentCardSelection() {
        // Without this guard the activity lookups below could run after the fragment is detached.
        if (!isAdded) return
        var cardName: String? = null
        if (activity?.intent != null) {
            val data = activity?.intent?.data

            // Deep link paths carry the card name as the third path segment; shorter paths select
            // no card.
            if (data.toString().contains("my-performance/bowling")) {
                if ((data?.pathSegments?.size ?: 0) > 2) {
                    cardName = data?.pathSegments?.get(2)
                    animateCard(cardName)
                }
            } else {
                if (activity?.intent!!.hasExtra("extra_selected_card_name")) {
                    val selectedTab = activity?.intent?.extras?.getString(
                        "extra_selected_tab_name",
                        ""
                    )
                    // The card extra is honoured only when the selected tab extra is "bowling";
                    // equals on a null string returns false.
                    if (selectedTab.equals("bowling")) {
                        cardName = activity?.intent?.extras?.getString(
                            "extra_selected_card_name",
                            ""
                        )
                        animateCard(cardName)
                    }
                }
            }
        }
    }


    fun setSpinnerItems(
        spinner: SmartMaterialSpinner<String>,
        items: MutableList<String>,
        selectionIndex: Int
    ) {
        spinner.setItem(items)
        // -1 means keep the spinner's current selection.
        if (selectionIndex != -1) {
            spinner.setSelection(selectionIndex, true)
        }
    }

    fun resetBowlingPositionViews() {
        requireView().findViewById<LinearLayout>(R.id.layBowlingPositionData).isVisible = true
        requireView().findViewById<BarChart>(R.id.chartOverCount)?.clear()
        requireView().findViewById<BarChart>(R.id.chartTotalRuns)?.clear()
        requireView().findViewById<BarChart>(R.id.chartTotalWickets)?.clear()
        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).isVisible = false
        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).isVisible = false
        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).isVisible = false
        requireView().findViewById<TextView>(R.id.tvBowlingPositionXAxis).isInvisible = true
        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).isInvisible = true
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).isVisible = false
        requireView().findViewById<SquaredImageView>(R.id.ivArrowOverCount).isInvisible = true
        requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns).isInvisible = true
        requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalWickets).isInvisible = true
    }

    fun setupStatementRecycler(
        itemData: List<TitleValueModel>?,
        rvStatements: RecyclerView?,
        rawStatement: View?,
        lastInningCount: Int
    ) {
        rvStatements!!.layoutManager = GridLayoutManager(activity, 2)
        rvStatements.isNestedScrollingEnabled = false

        // The layout manager is set before this check, so it is applied even when the list ends up
        // hidden.
        if (itemData.isNullOrEmpty()) {
            rawStatement!!.isVisible = false
            rvStatements.isVisible = false
            return
        }

        val adapter = StatementAdapter(requireActivity(), itemData)
        adapter.setLastInningCount(lastInningCount)
        // Span sizes are computed from the same itemData the adapter shows, so positions line up.
        adapter.setSpanSizeLookup { manager, position ->
            getSpanSizeForItem(itemData, manager, position)
        }
        rvStatements.adapter = adapter

        rawStatement!!.isVisible = true
        rvStatements.isVisible = true
    }

    fun updateBowlingPositionGraph() {
        val showAll = requireView().findViewById<RadioButton>(R.id.radioBowlingPositionAll).isChecked
        val data = if (showAll) {
            bowlingPositionModel?.bowlingPositionOverWiseGraphData
        } else {
            bowlingPositionModel?.bowlingPositionSlotWiseGraphData
        }
        val spinnerIndex = requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerBowlingPositionInnings).selectedItemPosition
        // Spinner positions map to All, 1st to 4th innings; any other position, including -1 for
        // no selection, falls back to All.
        val displayData = when (spinnerIndex) {
            0 -> data?.all
            1 -> data?.one
            2 -> data?.two
            3 -> data?.three
            4 -> data?.four
            else -> data?.all
        }

        // A null or empty series clears the three bar charts and hides their labels and icons
        // instead of drawing an empty chart.
        if (displayData.isNullOrEmpty()) {
            resetBowlingPositionViews()
        } else {
            showOverGraphs(displayData)
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).isVisible = true
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).isVisible = true
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).isVisible = true
            requireView().findViewById<TextView>(R.id.tvBowlingPositionXAxis).isVisible = true
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).isVisible = true
        }
    }

    fun updateExtrasGraph() {
        val selected = requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerExtrasBattingHand).selectedItemPosition
        // Position 0 and any unexpected position show all batters; 1 and 2 follow the order of
        // battingHandOptions.
        val data = when (selected) {
            1 -> extrasModel?.extrasGraphData?.lhb
            2 -> extrasModel?.extrasGraphData?.rhb
            else -> extrasModel?.extrasGraphData?.all
        }
        showExtrasGraph(data)
    }

    fun setStatsYearByYearDataToChart(response: JSONObject) {

        val chart = requireView().findViewById<BarChart>(R.id.chartStatsYearByYearGraph)
        // The marker shows each bar's label string when tapped.
        chart.setDrawMarkers(true)
        val marker = WormMarkerView(context)
        marker.setChartView(requireView().findViewById<BarChart>(R.id.chartStatsYearByYearGraph))
        requireView().findViewById<BarChart>(R.id.chartStatsYearByYearGraph).marker = marker
        barEntries2.clear()

        val array = response.optJSONArray("graph_data")
        val listData = arrayListOf<TitleValueModel>()

        val recentSearchType = object : TypeToken<ArrayList<TitleValueModel>>() {}.type

        listData.apply {
            add(TitleValueModel("Wickets", "wickets"))
            add(TitleValueModel("Runs", "runs"))
            add(TitleValueModel("5 Wickets", "5_wickets"))
            add(TitleValueModel("3 Wickets", "3_wickets"))
            add(TitleValueModel("Economy", "economy"))
            add(TitleValueModel("4s", "4s"))
            add(TitleValueModel("6s", "6s"))
            add(TitleValueModel("Average", "average"))
        }

        if (array != null && array.length() > 0) {
            // The last entry of the graph data is left out of the chart
            array.remove(array.length() - 1)

            // One series is built per metric in listData order, so barEntries2[k] matches the
            // spinner item at index k.
            listData.forEach { data ->
                val tempArray = arrayListOf<BarEntry>()
                for (i in 0 until array.length()) {

                    val jsonObject = array.getJSONObject(i)
                    tempArray.add(
                        BarEntry(
                            tempArray.size.toFloat(),
                            jsonObject.optString(data.value).replace("-", "0").replace("*", "").replace(",", "").toFloat(),
                            "${data.title} : ${jsonObject.optString(data.value)}"
                        )
                    )
                }
                // barEntries2 was cleared at the start, so repeated calls replace the series
                // rather than appending to them.
                barEntries2.add(tempArray)
            }

            // The spinner titles are set only when the response has graph data; an empty or
            // missing array leaves the spinner and chart labels as they were.
            setSpinnerItems(requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerStatsYearByYearGraph), listData.map { it.title }.toMutableList(), 0)

            // The x-axis labels come from yearByYearModel, not from this response, so they match
            // the bars only when both hold the same years in the same order.
            requireView().findViewById<BarChart>(R.id.chartStatsYearByYearGraph).xAxis.valueFormatter =
                CustomStringValueFormatter(yearByYearModel?.graphData?.size?.let { size ->
                    yearByYearModel?.graphData?.take(size)?.map { it.year }
                })
        }
    }


    fun updatePositionWiseWicketsGraph() {
        val spinnerIndex = requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerPositionWiseWicketsInnings).selectedItemPosition
        val graphData = when (spinnerIndex) {
            1 -> positionWiseWicketsModel?.positionWiseWicketGraphData?.one
            2 -> positionWiseWicketsModel?.positionWiseWicketGraphData?.two
            3 -> positionWiseWicketsModel?.positionWiseWicketGraphData?.three
            4 -> positionWiseWicketsModel?.positionWiseWicketGraphData?.four
            else -> positionWiseWicketsModel?.positionWiseWicketGraphData?.all
        }
        showPositionWiseWicketsChart(graphData)
    }

    fun populateInningsFilters() {
        filterOptions?.clear()

        // Always true after the clear above, so the innings list is rebuilt on every call.
        if (filterOptions.isNullOrEmpty()) {
            filterOptions?.add("All Innings")
            filterOptions?.add("1st Innings")
            filterOptions?.add("2nd Innings")
            // 3rd and 4th innings are offered when no match innings is set or it includes "2"
            if (Utils.isEmptyString(matchInning) || matchInning!!.contains("2")) {
                filterOptions?.add("3rd Innings")
                filterOptions?.add("4th Innings")
            }
        }

        // Unlike the innings list, the batting hand list is filled only once and then kept.
        if (battingHandOptions.isNullOrEmpty()) {
            battingHandOptions = mutableListOf()
            battingHandOptions?.add("All Batters")
            battingHandOptions?.add("Left Handed Batter")
            battingHandOptions?.add("Right Handed Batter")
        }
    }
}
