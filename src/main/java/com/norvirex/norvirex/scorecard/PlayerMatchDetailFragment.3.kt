package com.norvirex.norvirex.scorecard

import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class PlayerMatchDetailFragment : Fragment(), View.OnClickListener, InsightsFilter, Tooltip.Callback {
    private var matchId = 0
    private var batterFilters: ArrayList<FilterModel>? = null

    private var matchName: String = ""
    private var chartWidth: Int = 0


    /**
     * A null or empty list clears the chart instead of leaving the previous player's line on
     * screen.
     */
    fun drawPlayingStyleChart(playingStyleGraphs: List<PlayingStyleGraph>?) {

        // A new marker is attached on every call. It needs the chart reference so it can place
        // itself over the highlighted point.
        val mv = WormMarkerView(requireActivity())
        mv.setChartView((requireView().findViewById(R.id.chartPlayingStyle) as LineChart))

        requireView().findViewById<LineChart>(R.id.chartPlayingStyle).marker = mv


        if (!playingStyleGraphs.isNullOrEmpty()) {
            val values: ArrayList<Entry> = ArrayList()

            for (i in playingStyleGraphs.indices) {
                Entry(playingStyleGraphs[i].ball, playingStyleGraphs[i].cruns, playingStyleGraphs[i].cruns.toString() + "(" + playingStyleGraphs[i].ball.toString() + ")").icon = (resources.getDrawable(R.drawable.chart_dots))
                // The x value is the ball number and the y value is the cumulative runs. The label
                // rounds both, so 23.0 runs after 15.0 balls reads "23(15)".
                values.add(
                    Entry(
                        playingStyleGraphs[i].ball,
                        playingStyleGraphs[i].cruns,
                        resources.getDrawable(R.drawable.chart_dots),
                        Math.round(playingStyleGraphs[i].cruns).toString() + "(" + Math.round(playingStyleGraphs[i].ball).toString() + ")"
                    )
                )
            }


            // update the existing dataset, or create one if the chart has none yet
            if (((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).data != null && ((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).data.dataSetCount > 0) {
                val set1 = ((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).data.getDataSetByIndex(0) as LineDataSet
                set1.values = values
                ((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).data.notifyDataChanged()
                ((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).notifyDataSetChanged()
            } else {
                val lineDataSet = createLineDataSet(values, "", Color.parseColor("#d68A0E"))
                val dataSets = ArrayList<ILineDataSet>()
                dataSets.add(lineDataSet)
                val lineData = LineData(dataSets)
                (requireView().findViewById(R.id.chartPlayingStyle) as LineChart).data = lineData
                (requireView().findViewById(R.id.chartPlayingStyle) as LineChart).invalidate()
            }
            ((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).data.isHighlightEnabled = true
            ((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).animateXY(3000, 3000)

        } else {
            (requireView().findViewById(R.id.chartPlayingStyle) as LineChart).clear()
        }
    }

    fun drawPositionWiseWicketsChart(positionWiseWicketsGraphs: List<PlayingPositionGraph>) {


        (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).setDrawMarkers(true)
        val mv = WormMarkerView(requireActivity())
        mv.setChartView((requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart))

        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).marker = mv
        val xAxisLabel: MutableList<String> = ArrayList()
        val entries: MutableList<BarEntry> = ArrayList()
        if (positionWiseWicketsGraphs.isNotEmpty()) {
            for (i in positionWiseWicketsGraphs.indices) {
                xAxisLabel.add(positionWiseWicketsGraphs[i].position.toInt().toString())
                // Each bar's x is its index in xAxisLabel, so bars sit at 0, 1, 2… and
                // CustomStringValueFormatter maps that x back to the position label; the third
                // entry gets x = 2 and shows xAxisLabel[2].
                entries.add(BarEntry(xAxisLabel.size - 1.toFloat(), positionWiseWicketsGraphs[i].runScored.toFloat(),positionWiseWicketsGraphs[i].playerName+" : "+ positionWiseWicketsGraphs[i].runScored+"("+positionWiseWicketsGraphs[i].ballFaced+")"))

            }

            // Setting both the visible minimum and maximum to 6.5 pins the viewport to about six
            // and a half bars, so with more positions the chart scrolls and the half bar hints
            // there is more.
            if (entries.size > 0) {
                val set1: BarDataSet
                set1 = BarDataSet(entries, "")
                set1.setDrawIcons(false)
                set1.setColors(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.color_2
                    )
                )
                val dataSets: ArrayList<IBarDataSet> = ArrayList()
                dataSets.add(set1)
                val data: ChartData<*> = BarData(dataSets)
                data.setDrawValues(false)
                data.setValueTextColor(Color.WHITE)
                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).data = data as BarData?


                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).setVisibleXRangeMaximum(6.5f)
                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).setVisibleXRangeMinimum(6.5f)

                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).xAxis.setValueFormatter(
                    CustomStringValueFormatter(xAxisLabel)
                )
                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).axisRight.setValueFormatter(
                    CustomStringValueFormatter(xAxisLabel)
                )

                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).visibility =
                    View.VISIBLE
                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).invalidate()
                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).animateXY(
                    1500,
                    1500
                )

                (requireView().findViewById(R.id.ivArrowPositionWiseWickets) as SquaredImageView).visibility =
                    if (entries.size <= 10) View.GONE else View.VISIBLE
            }

        } else {
            // Clearing only when the chart holds data leaves an already empty chart untouched.
            if (!(requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).isEmpty) {
                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).clear()
            }
        }
    }

    /**
     * Every info and share icon follows the same flag, so a new chart section's icons must be
     * added here to stay in step.
     */
    fun setInfoIconsVisible(isShow: Boolean) {
        (requireView().findViewById(R.id.ivInfoPlayingStyle) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivInfoPerformanceAgainstBowlingType) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE


        (requireView().findViewById(R.id.ivInfoPerformanceAgainst) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivInfoManHattan) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivInfoPositionWiseWickets) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivInfoTypeOfRuns) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE


        (requireView().findViewById(R.id.ivInfoPerformanceAgainstBatsmen) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE


        (requireView().findViewById(R.id.ivSharePlayingStyle) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivShareWagonWheel) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivShareHeadToHead) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivSharePerformanceAgainstBowlingType) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE


        (requireView().findViewById(R.id.ivSharePerformanceAgainst) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivShareManHattan) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivSharePositionWiseWickets) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivShareTypeOfRuns) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE


        (requireView().findViewById(R.id.ivSharePerformanceAgainstBatsmen) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * A null RecyclerView or header view is tolerated, since every access is null-safe. An empty
     * or null list hides both views.
     */
    fun setupStatements(itemData: List<TitleValueModel>?, rvStatements: RecyclerView?, rawStatement: View?, lastInningCount: Int) {
        rvStatements?.layoutManager = GridLayoutManager(requireActivity(), 2)
        rvStatements?.isNestedScrollingEnabled = false
        if (!itemData.isNullOrEmpty()) {
            val statementAdapter = StatementAdapter(requireActivity(), itemData)
            statementAdapter.setLastInningCount(lastInningCount)
            // Span sizes come from getItemSpanSize, so an item may fill one of the two grid
            // columns or the whole row.
            statementAdapter.setSpanSizeLookup { manager, position ->
                getItemSpanSize(itemData, manager, position)
            }
            rvStatements?.adapter = statementAdapter
            rawStatement?.visibility = View.VISIBLE

            rvStatements?.visibility = View.VISIBLE

        } else {
            rawStatement?.visibility = View.GONE
            rvStatements?.visibility = View.GONE
        }
    }


    fun drawTypeOfRunsChart(typesOfRunsGraphData: TypeOfRunsGraphModel?) {
        (requireView().findViewById(R.id.chartTypesOfRuns) as BarChart).setDrawMarkers(true)
        val mv = WormMarkerView(requireActivity())
        mv.setChartView((requireView().findViewById(R.id.chartTypesOfRuns) as BarChart))

        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).marker = mv
        val values: ArrayList<BarEntry> = ArrayList()
        typesOfRunsGraphData?.let {
            // The text is set from totalRuns even when it is null, which leaves the view showing
            // no text.
            requireView().findViewById<TextView>(R.id.tvTypeOfRunsTotalRuns).text =
                typesOfRunsGraphData.totalRuns?.toString()

            // The six bars sit at x = 1..6 in a fixed order: dots, 1s, 2s, 3s, 4s, 6s. Each
            // percentage must be non-null once the model is present, or the !! throws.
            values.add(BarEntry(1.toFloat(), typesOfRunsGraphData.dotsPer!!.toFloat(), typesOfRunsGraphData.dotsPer.toString() + "% Dot Balls"))
            values.add(BarEntry(2.toFloat(), typesOfRunsGraphData.get1sPer()!!.toFloat(), typesOfRunsGraphData.get1sPer().toString() + "% 1s"))
            values.add(BarEntry(3.toFloat(), typesOfRunsGraphData.get2sPer()!!.toFloat(), typesOfRunsGraphData.get2sPer().toString() + "% 2s"))
            values.add(BarEntry(4.toFloat(), typesOfRunsGraphData.get3sPer()!!.toFloat(), typesOfRunsGraphData.get3sPer().toString() + "% 3s"))
            values.add(BarEntry(5.toFloat(), typesOfRunsGraphData.get4sPer()!!.toFloat(), typesOfRunsGraphData.get4sPer().toString() + "% 4s"))
            values.add(BarEntry(6.toFloat(), typesOfRunsGraphData.get6sPer()!!.toFloat(), typesOfRunsGraphData.get6sPer().toString() + "% 6s"))

        }
        // The chart is drawn only if at least one share is positive; a null model or all-zero
        // percentages take the else branch and hide the axis captions and note.
        if (hasPositiveRuns(values)) {
            setBarChartData((requireView().findViewById(R.id.chartTypesOfRuns) as BarChart), values)
            requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.VISIBLE
        } else {
            (requireView().findViewById(R.id.chartTypesOfRuns) as BarChart).clear()
            requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.GONE
            // The x-axis caption becomes INVISIBLE rather than GONE, so it still takes up its
            // layout space while the y caption and note collapse.
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.GONE
        }

    }

    /**
     * Filters are seeded only when the list is empty, so repeated calls keep the user's current
     * selection. "All Batter" starts as the only selected option.
     */
    fun initBatterFilters() {
        if (batterFilters == null) {
            batterFilters = ArrayList()
        }
        // The list must exist before this check; otherwise the safe calls would skip seeding
        // entirely.
        if (batterFilters?.size == 0) {
            batterFilters?.add(FilterModel("All Batter", true))
            batterFilters?.add(FilterModel("Left Handed Batter", false))
            batterFilters?.add(FilterModel("Right Handed Batter", false))
        }
    }

    /**
     * Only a signed-in user whose isPro equals 1 skips the overlay; guests always get it, whatever
     * their pro flag.
     */
    fun showOverlayIfNotPro(bgView: View, overlayView: View) {
        if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1) {
            return
        }
        // The blur is posted 500 ms later, so it runs after this call returns. The delay gives
        // bgView time to lay out and draw before it is blurred.
        Handler().postDelayed({
            showBlurOverlay(this, bgView, overlayView)
        }, 500)
    }
}
