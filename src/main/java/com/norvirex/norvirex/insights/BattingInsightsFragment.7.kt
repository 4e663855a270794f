package com.norvirex.norvirex.insights

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.ShotType
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {

    var insightsModel: BattingInsightsModel? = null
    var playingStyleModel: BattingInsightsModel? = null
    var battingPositionInsights: BattingInsightsModel? = null
    var wagonWheelModel: BattingInsightsModel? = null
    var typesOfRunsModel: BattingInsightsModel? = null
    var battingPositionModel: BattingInsightsModel? = null
    var outTypeModel: BattingInsightsModel? = null
    var overAllInsights: BattingInsightsModel? = null
    var performanceAgainstBowlingTypeModel: PerformanceAgainstBowlingTypeModel? = null

    var endDate: String? = null

    var inningsList: MutableList<String>? = null

    /**
     * Every lookup uses view!!, so this must only be called while the fragment's view exists;
     * otherwise it throws.
     */
    fun setIconsVisible(isShow: Boolean) {
        view!!.findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainst).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainst).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBowlingType).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBowlingType).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainst).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivInfoTopFivePartnerShip).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivShareTopFivePartnerShip).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning).isVisible =
            isShow
        view!!.findViewById<SquaredImageView>(R.id.ivSharePerformanceByMatchInning).isVisible =
            isShow


        // This overrides the earlier assignment of the same view: the bowling-type video icon
        // shows only when isShow is true and the model has a non-blank help video.
        view!!.findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType)
            .isVisible =
            performanceAgainstBowlingTypeModel?.graphConfig?.helpVideo.isNullOrBlank().not()
                .and(isShow)

        if (isShow) {
            view!!.findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivShareCurrentForm).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivInfoOutType).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivShareOutType).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivShareBattingPosition).isVisible =
                true
            view!!.findViewById<SquaredImageView>(R.id.ivInfoTypesOfRuns).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivShareTypesOfRuns).isVisible = true


            view!!.findViewById<SquaredImageView>(R.id.ivShareStat).isVisible = true
            view!!.findViewById<SquaredImageView>(R.id.ivShareWagonWheel).isVisible = true

            // Video icons depend on each section's model having a non-blank help video, so they
            // can stay hidden even when isShow is true; a null model also hides them.
            view!!.findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).isVisible =
                insightsModel?.graphConfig?.helpVideo.isNullOrBlank().not()
            view!!.findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).isVisible =
                playingStyleModel?.graphConfig?.helpVideo.isNullOrBlank().not()
            view!!.findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).isVisible =
                wagonWheelModel?.graphConfig?.helpVideo.isNullOrBlank().not()
            view!!.findViewById<SquaredImageView>(R.id.ivVideoTypesOfRuns).isVisible =
                typesOfRunsModel?.graphConfig?.helpVideo.isNullOrBlank().not()
            view!!.findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).isVisible =
                battingPositionModel?.graphConfig?.helpVideo.isNullOrBlank().not()
            view!!.findViewById<SquaredImageView>(R.id.ivVideoOutType).isVisible =
                outTypeModel?.graphConfig?.helpVideo.isNullOrBlank().not()
            view!!.findViewById<SquaredImageView>(R.id.ivVideoStat).isVisible =
                overAllInsights?.graphConfig?.helpVideo.isNullOrBlank().not()
        } else {
            view!!.findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivShareCurrentForm).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivInfoOutType).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivShareOutType).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).isVisible =
                false
            view!!.findViewById<SquaredImageView>(R.id.ivShareBattingPosition).isVisible =
                false
            view!!.findViewById<SquaredImageView>(R.id.ivInfoTypesOfRuns).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivShareTypesOfRuns).isVisible = false


            view!!.findViewById<SquaredImageView>(R.id.ivShareStat).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivShareWagonWheel).isVisible = false

            view!!.findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivVideoOutType).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).isVisible =
                false
            view!!.findViewById<SquaredImageView>(R.id.ivVideoTypesOfRuns).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivVideoStat).isVisible = false
            view!!.findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).isVisible = false
        }
    }

    fun setShotAnalysisData(shotRunsGraphData: List<ShotType>?) {
        // Null or empty data shows the empty view in place of the grid.
        if (shotRunsGraphData.isNullOrEmpty()) {
            view!!.findViewById<RecyclerView>(R.id.rvShotAnalysis).visibility = View.GONE
            view!!.findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.VISIBLE
        } else {
            view!!.findViewById<RecyclerView>(R.id.rvShotAnalysis).apply {
                layoutManager = GridLayoutManager(activity, 2)

                val shotAnalysisAdapter = ShotAnalysisInsightsAdapterKt(
                    R.layout.raw_shot_type_insights,
                    shotRunsGraphData,
                    !(((activity as PlayerInsighsActivity).playerInsights?.battingHand.equals(
                        getString(R.string.lhb)
                    )))
                )
                adapter = shotAnalysisAdapter
                // Display flags are read from the current radio state at bind time, so the grid
                // opens in whichever mode is already selected.
                shotAnalysisAdapter.setDisplayRuns(view!!.findViewById<RadioButton>(R.id.radioShotAnalysisRuns).isChecked)
                shotAnalysisAdapter.setDisplayWickets(view!!.findViewById<RadioButton>(R.id.radioShotAnalysisOuts).isChecked)
            }

            view!!.findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rvShotAnalysis).visibility = View.VISIBLE
        }
    }

    fun setupSpinner(
        spinner: SmartMaterialSpinner<*>,
        list: List<String>?,
        defaultIndex: Int
    ) {
        spinner.item = list
        // Pass -1 to set items without changing the selection; setSelection's second argument
        // animates the change.
        if (defaultIndex != -1)
            spinner.setSelection(defaultIndex, true)
    }

    var lastMatchesAdapter: LastMatchesAdapter? = null
    val barChartEntries = ArrayList<ArrayList<BarEntry>>()


    fun setStatementData(
        itemData: List<TitleValueModel>?,
        rvStatements: RecyclerView?, rawStatement: View?,
        lastInningCount: Int
    ) {
        // Layout manager and nested scrolling are set even when data is empty, so a null
        // RecyclerView is tolerated here but not in the branches below, which use !!.
        rvStatements?.layoutManager = GridLayoutManager(activity, 2)
        rvStatements?.isNestedScrollingEnabled = false
        if (itemData.isNullOrEmpty()) {
            // Empty or null data hides both the header view and the list; both must be non-null
            // here.
            rawStatement!!.visibility = View.GONE
            rvStatements!!.visibility = View.GONE
        } else {
            val statementAdapter =
                StatementAdapter(requireActivity(), itemData)
            statementAdapter.lastInningCount = lastInningCount
            // Span sizes come from getSpanSize2 per item, so some cells may span both columns of
            // the 2-column grid.
            statementAdapter.setSpanSizeLookup { manager, position ->
                getSpanSize2(
                    itemData,
                    manager,
                    position
                )
            }
            rvStatements!!.adapter = statementAdapter
            rawStatement!!.visibility = View.VISIBLE
            rvStatements.visibility = View.VISIBLE
        }
    }

    var yearByYearStatsModel: YearByYearStatsModel? = null

    fun setStatsYearByYearDataToChart(jsonObject: JSONObject) {
        view!!.findViewById<BarChart>(R.id.chartStatsYearByYearGraph).apply {
            // The marker view is given the chart so it can keep its popup inside the chart bounds.
            setDrawMarkers(true)

            val mv = WormMarkerView(this@BattingInsightsFragment.context)
            mv.chartView = this // For bounds control
            marker = mv
        }
        // Cleared first so a repeated call replaces the series rather than appending a second set
        // after the first.
        barChartEntries.clear()
        val statList = jsonObject.optJSONArray("graph_data")
        val graphMenuItem2 = ArrayList<TitleValueModel>()
        val recentSearchType = object : TypeToken<ArrayList<TitleValueModel>>() {}.type
        graphMenuItem2.add(TitleValueModel("Runs", "runs"))
        graphMenuItem2.add(TitleValueModel("30s", "30s"))
        graphMenuItem2.add(TitleValueModel("50s", "50s"))
        graphMenuItem2.add(TitleValueModel("100s", "100s"))
        graphMenuItem2.add(TitleValueModel("4s", "4s"))
        graphMenuItem2.add(TitleValueModel("6s", "6s"))
        graphMenuItem2.add(TitleValueModel("Average", "average"))
        graphMenuItem2.add(TitleValueModel("Ducks", "ducks"))
        graphMenuItem2.add(TitleValueModel("Highest Runs", "highest_runs"))


        if (statList != null && statList.length() > 0) {
            // The last row is left out of the chart
            statList.remove(statList.length() - 1)

            for (graphMenu in graphMenuItem2) {
                val entires = ArrayList<BarEntry>()
                var index = 0
                for (i in 0 until statList.length()) {
                    val jsonItemData = statList.getJSONObject(i)
                    // Display text is coerced to a number: "-" becomes 0, "*" and thousands commas
                    // are stripped, so "1,204*" plots as 1204 and "-" as 0. Any other non-numeric
                    // text makes toFloat throw NumberFormatException.
                    val y =
                        jsonItemData.optString(graphMenu.value).replace("-", "0").replace("*", "")
                            .replace(",", "").toFloat()
                    // The marker detail keeps the raw text, so a "-" cell plots as 0 but still
                    // reads "-" when tapped.
                    val details = "${graphMenu.title} : ${jsonItemData.optString(graphMenu.value)}"
                    entires.add(BarEntry(index++.toFloat(), y, details))
                }
                // barChartEntries holds one series per entry of graphMenuItem2, in the same order,
                // so index 0 (Runs) matches the spinner's default selection below. Reordering the
                // menu list reorders both together.
                barChartEntries.add(entires)
            }

            setupSpinner(
                view!!.findViewById(R.id.spinnerStatsYearByYearGraph),
                graphMenuItem2.map { it.title }.toMutableList(),
                0
            )

            val xAxis = view!!.findViewById<BarChart>(R.id.chartStatsYearByYearGraph).xAxis
            // X-axis labels come from yearByYearStatsModel, not from the JSON passed in, and the
            // take covers its full size, so the last-row removal above is not applied to the
            // labels. A null model leaves the formatter with a null label list.
            val listYear = yearByYearStatsModel?.graphData?.take((yearByYearStatsModel?.graphData?.size?:0))
            xAxis.valueFormatter = CustomStringValueFormatter(listYear?.map { it.year })
        }
    }


    fun populateInningsOptions() {
        // The list is cleared first, so the isNullOrEmpty check below always passes and the
        // options are rebuilt from scratch on every call.
        inningsList?.clear()
        if (inningsList.isNullOrEmpty()) {
            inningsList = ArrayList()
            inningsList?.add("All Innings")
            inningsList?.add("1st Innings")
            inningsList?.add("2nd Innings")
            // 3rd and 4th innings are offered unless the inning filter is set without "2"
            if (Utils.isEmptyString(matchInning) || matchInning!!.contains("2")) {
                inningsList?.add("3rd Innings")
                inningsList?.add("4th Innings")
            }
        }
    }

    var matchInning: String? = null

}
