package com.norvirex.norvirex.insights

import android.graphics.Color
import android.os.Handler
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.GraphConfig
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.orhanobut.logger.Logger

class BattingInsightsFragment : Fragment(), View.OnClickListener, Tooltip.Callback {
    var graphConfig: GraphConfig? = null
    var animateCharts = false
    var battingPositionModel: BattingInsightsModel? = null
    var typesOfRunsModel: BattingInsightsModel? = null
    var playingStyleModel: BattingInsightsModel? = null
    var battingPositionInsights: BattingInsightsModel? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null

    /**
     * The chart's marker is replaced each time this runs, and the model's graph list must already
     * be loaded.
     */
    fun setupTypesOfRunsChart() {
        val chartTypesOfRuns = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
        chartTypesOfRuns.setDrawMarkers(true)
        val mv = WormMarkerView(context)
        mv.chartView = requireView().findViewById(R.id.chartTypesOfRuns)
        // The marker is given the same chart it is attached to, so it draws within that chart.
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).marker = mv
        val typesOfRunsGraphs = typesOfRunsModel?.typesOfRunsGraphData
        // Entries with a null or blank id are dropped. For a repeated id, only the first entry's
        // name is kept.
        val uniqueBowlingTypes = typesOfRunsGraphs?.filter { !it.bowlingTypeId.isNullOrBlank() }?.distinctBy { it.bowlingTypeId }
            ?.map { it.bowlingTypeName.toString() }?.toMutableList()
        // Position 0 is the "all" option, and setupSpinner is passed 0 so it starts selected.
        uniqueBowlingTypes?.add(0, getString(R.string.all_bowling_type))
        val spinnerBowlingType = requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerTypesOfRunsBowlingType)
        setupSpinner(spinnerBowlingType, uniqueBowlingTypes, 0)
        // Combined entry that sums the runs of every bowling type
        val allBowlers = BatsmanTypeOfRunsGraph("-1", "All Bowlers", "All", 0, 0, 0, 0, 0, 0, 0, 0)
        // This throws if the model or its graph data is null. All counters start at 0, so an empty
        // list leaves every sum at 0.
        for (index in typesOfRunsGraphs!!.indices) {
            allBowlers.dotBalls += typesOfRunsGraphs[index].dotBalls
            allBowlers.total1s += typesOfRunsGraphs[index].total1s
            allBowlers.total2s += typesOfRunsGraphs[index].total2s
            allBowlers.total3s += typesOfRunsGraphs[index].total3s
            allBowlers.total4s += typesOfRunsGraphs[index].total4s
            allBowlers.total6s += typesOfRunsGraphs[index].total6s
            allBowlers.totalRuns += typesOfRunsGraphs[index].totalRuns
            allBowlers.totalBalls += typesOfRunsGraphs[index].totalBalls
        }

        // Dot balls are a share of balls faced, while 1s to 6s are a share of total runs, each
        // weighted by its run value. For example, 10 twos out of 100 runs gives (10 × 2 / 100) ×
        // 100 = 20%. A zero count gives 0 without dividing.
        allBowlers!!.dotBallsPer = if (allBowlers!!.dotBalls?.toFloat() != 0f) ((allBowlers!!.dotBalls?.toFloat()!! / allBowlers!!.totalBalls) * 100) else 0f
        allBowlers!!.total1sPer = if (allBowlers!!.total1s?.toFloat() != 0f) ((allBowlers!!.total1s?.toFloat()!! / allBowlers!!.totalRuns) * 100) else 0f
        allBowlers!!.total2sPer = if (allBowlers!!.total2s?.toFloat() != 0f) (((allBowlers!!.total2s?.toFloat()!! * 2) / allBowlers!!.totalRuns) * 100) else 0f
        allBowlers!!.total3sPer = if (allBowlers!!.total3s?.toFloat() != 0f) (((allBowlers!!.total3s?.toFloat()!! * 3) / allBowlers!!.totalRuns) * 100) else 0f
        allBowlers!!.total4sPer = if (allBowlers!!.total4s?.toFloat() != 0f) (((allBowlers!!.total4s?.toFloat()!! * 4) / allBowlers!!.totalRuns) * 100) else 0f
        allBowlers!!.total6sPer = if (allBowlers!!.total6s?.toFloat() != 0f) (((allBowlers!!.total6s?.toFloat()!! * 6) / allBowlers!!.totalRuns) * 100) else 0f

        // The combined entry goes to index 0 so it lines up with the "all bowling type" item at
        // spinner position 0, and it is drawn first. This adds to the model's own list rather than
        // to a copy.
        typesOfRunsGraphs.add(0, allBowlers)
        showTypesOfRunsChart(typesOfRunsGraphs[0])
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).visibility = View.VISIBLE
        // The axis formatter is set after the first data is shown, and later selections keep it.
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).xAxis.valueFormatter = RunsTypeAxisValueFormatter()
    }

    fun showTypesOfRunsChart(typeOfRunsGraph: BatsmanTypeOfRunsGraph) {
        Logger.d("setTypesOfRunsDataToChart ${typeOfRunsGraph.dotBalls}")

        // Clearing first drops the previous selection's bars before the new data is set.
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
        val entries = ArrayList<BarEntry>()
        try {
            // The bars use fixed x positions 1 to 6, in order from dot balls to 6s. The labels
            // show the rounded value cut to a whole number. If an entry throws, the bars added
            // before it are kept and the chart is still drawn.
            entries.add(BarEntry(1f, (typeOfRunsGraph.dotBallsPer!!.roundToFloat()), "${typeOfRunsGraph.dotBallsPer.roundToFloat().toInt()}% Dot Balls"))
            entries.add(BarEntry(2f, (typeOfRunsGraph.total1sPer.roundToFloat()), "${typeOfRunsGraph.total1sPer.roundToFloat().toInt()}% 1s"))
            entries.add(BarEntry(3f, (typeOfRunsGraph.total2sPer.roundToFloat()), "${typeOfRunsGraph.total2sPer.roundToFloat().toInt()}% 2s"))
            entries.add(BarEntry(4f, (typeOfRunsGraph.total3sPer.roundToFloat()), "${typeOfRunsGraph.total3sPer.roundToFloat().toInt()}% 3s"))
            entries.add(BarEntry(5f, (typeOfRunsGraph.total4sPer.roundToFloat()), "${typeOfRunsGraph.total4sPer.roundToFloat().toInt()}% 4s"))
            entries.add(BarEntry(6f, (typeOfRunsGraph.total6sPer.roundToFloat()), "${typeOfRunsGraph.total6sPer.roundToFloat().toInt()}% 6s"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val dataSet = BarDataSet(entries, "")
        dataSet.setDrawIcons(false)
        dataSet.setColors(*getChartColors())

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(dataSet)

        val data = BarData(dataSets)
        data.setDrawValues(false)
        data.setValueTextColor(Color.WHITE)

        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).data = data
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).invalidate()
        // Animation runs only when animateCharts is set, so plain redraws appear without it.
        if (animateCharts) {
            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).animateXY(1500, 1500)
        }
    }

    fun setFieldingPositionLabels() {
        // A null or blank hand, or "rhb" in any letter case, takes the right-handed branch below.
        if (!(activity as PlayerInsighsActivity).playerInsights!!.battingHand.isNullOrBlank() && !(activity as PlayerInsighsActivity).playerInsights!!.battingHand.equals(getString(R.string.rhb), true)) {
            // Mirrored labels for a left-handed batsman; other unknown hands leave the labels as they are
            if ((activity as PlayerInsighsActivity).playerInsights!!.battingHand.isNullOrBlank() || (activity as PlayerInsighsActivity).playerInsights!!.battingHand.equals(getString(R.string.lhb), true)) {
                requireView().findViewById<TextView>(R.id.tvThirdMan).text = getString(R.string.fine_lag)
                requireView().findViewById<TextView>(R.id.tvFineLag).text = getString(R.string.third_man)

                requireView().findViewById<TextView>(R.id.tvPoint).text = getString(R.string.square_lag)
                requireView().findViewById<TextView>(R.id.tvSquareLeg).text = getString(R.string.point)

                requireView().findViewById<TextView>(R.id.tvCover).text = getString(R.string.mid_wicket)
                requireView().findViewById<TextView>(R.id.tvMidWicket).text = getString(R.string.cover)

                requireView().findViewById<TextView>(R.id.tvLongOff).text = getString(R.string.long_on)
                requireView().findViewById<TextView>(R.id.tvLongOn).text = getString(R.string.long_off)

                requireView().findViewById<TextView>(R.id.tvOff).text = getString(R.string.leg_side)
                requireView().findViewById<TextView>(R.id.tvLeg).text = getString(R.string.off)

                // The marker runs 500 ms after the labels are set, on a Handler bound to the
                // current thread's looper. It receives this fragment.
                Handler().postDelayed({
                    markLeftBatsman(this)
                }, 500)
            }

        } else {

            requireView().findViewById<TextView>(R.id.tvThirdMan).text = getString(R.string.third_man)
            requireView().findViewById<TextView>(R.id.tvFineLag).text = getString(R.string.fine_lag)

            requireView().findViewById<TextView>(R.id.tvPoint).text = getString(R.string.point)
            requireView().findViewById<TextView>(R.id.tvSquareLeg).text = getString(R.string.square_lag)

            requireView().findViewById<TextView>(R.id.tvCover).text = getString(R.string.cover)
            requireView().findViewById<TextView>(R.id.tvMidWicket).text = getString(R.string.mid_wicket)

            requireView().findViewById<TextView>(R.id.tvLongOff).text = getString(R.string.long_off)
            requireView().findViewById<TextView>(R.id.tvLongOn).text = getString(R.string.long_on)

            requireView().findViewById<TextView>(R.id.tvOff).text = getString(R.string.off)
            requireView().findViewById<TextView>(R.id.tvLeg).text = getString(R.string.leg_side)

            // This uses the same 500 ms delay as the left-handed branch, so both markers run after
            // their labels are in place.
            Handler().postDelayed({
                markRightBatsman(this)
            }, 500)

        }

    }

    fun handleDeepLink() {
        if (isAdded) {
            if (activity?.intent != null) {
                val data = activity?.intent?.data
                Logger.d("deep link --- $data")
                // The match is made on the whole URI string, so the text may appear anywhere in
                // it, query included.
                if (data.toString().contains("my-performance/batting")) {
                    // A third path segment must exist before it is read as the card name.
                    if ((data?.pathSegments?.size ?: 0) > 2) {
                        // The card to show is the path segment that follows "my-performance/batting"
                        val cardName = data?.pathSegments?.get(2)
                        scrollToCard(cardName)
                    }
                } else {
                    // check for intent data to view particular recycler view item
                    if (activity!!.intent.hasExtra("extra_selected_card_name")) {
                        // The card extra alone is not enough. It is used only when the tab extra
                        // names this tab.
                        val openedFromTabName = activity?.intent?.extras?.getString("extra_selected_tab_name", "")
                        // The tab name must equal "batting" exactly, with case respected. A
                        // missing tab name reads as "" and does not match.
                        if (openedFromTabName.equals("batting")) {
                            scrollToCard(activity?.intent?.extras?.getString("extra_selected_card_name", ""))
                        }
                    }
                }
            }
        }
    }


    /**
     * This converts dp to pixels for the current screen density. For example, 10 dp at density 2.0
     * gives 20 px.
     */
    fun dipToPixels(dipValue: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.displayMetrics)

    /**
     * The charts are looked up with safe calls, but the views below are not, so each of them must
     * be present in the layout.
     */
    fun resetBattingPositionViews() {
        requireView().findViewById<BarChart>(R.id.chartTotalRuns)?.clear()
        requireView().findViewById<BarChart>(R.id.chartTotalMatches)?.clear()
        requireView().findViewById<BarChart>(R.id.chartStrikeRate)?.clear()

        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
        // The axis label and share icon are made INVISIBLE so they keep their layout space. The
        // other views are set to GONE and give up theirs.
        requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.INVISIBLE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.INVISIBLE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id.rvBattingPositionStatement).visibility = View.GONE
        requireView().findViewById<View>(R.id.rawBattingPositionDivider).visibility = View.GONE
    }

}
