package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.ColorUtils
import com.norvirex.android.util.Utils
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.ShotType
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import java.util.Collections

/**
 * Hosts the bowling insight charts: wickets per innings, wickets by batting position, pie charts
 * with a custom legend, shot analysis and per-card info, share and video icons.
 */
class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer, Tooltip.Callback, View.OnClickListener {
    var graphConfig: GraphConfig? = null
    var label: String? = null

    var cardNames: ArrayList<String>? = arrayListOf()
    var animateCharts: Boolean = true

    var typeface: Typeface? = null

    fun applyLockOverlay(bgView: View, overlayView: View, graphConfig: GraphConfig?) {
        // The overlay is applied only while the fragment is attached and chart animation is off,
        // so a pass with animations on never shows the lock overlay.
        if (!isAdded || animateCharts) return
        // Only an unlocked config skips the blurred lock overlay
        if (graphConfig != null && graphConfig.isLocked == 0) return
        // The blur is taken from bgView, so that view must already hold the chart content the
        // overlay should hide.
        overlayView.background = BlurDrawable(bgView, 30)
        Utils.animateVisible(overlayView)
        // Message and button are hidden when their text is null or empty. Their text is still set
        // below, to an empty string in that case.
        overlayView.findViewById<TextView>(R.id.tvLockMessage).visibility =
            if (graphConfig?.lockText.isNullOrEmpty()) View.GONE else View.VISIBLE
        overlayView.findViewById<Button>(R.id.tvLockAction).visibility =
            if (graphConfig?.lockButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
        overlayView.findViewById<TextView>(R.id.tvLockMessage).text = Html.fromHtml(graphConfig?.lockText ?: "")
        overlayView.findViewById<Button>(R.id.tvLockAction).text = Html.fromHtml(graphConfig?.lockButtonText ?: "")
    }

    var typesOfWicketsModel: BowlingInsightsModel? = null
    var wicketsInInningsModel: BowlingInsightsModel? = null
    fun showWicketsInInningsChart(wicketMatchInfoGraphs: List<WicketMatchInfoGraph>?) {
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).setDrawMarkers(true)
        val mv = WormMarkerView(context)
        mv.setChartView(requireView().findViewById<BarChart>(R.id.chartWicketsInInnings))
        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).marker = mv
        // The marker is attached before this check, so an empty or null list leaves any previous
        // chart data in place instead of clearing it.
        if (wicketMatchInfoGraphs.isNullOrEmpty()) return
        val entries = ArrayList<BarEntry>()
        // The list is sorted in place by the element type's natural order, so the caller's list is
        // reordered as a side effect.
        Collections.sort(wicketMatchInfoGraphs)
        for (i in 0 until wicketMatchInfoGraphs.size) {
            entries.add(
                    BarEntry(
                            wicketMatchInfoGraphs[i].wickets!!.toFloat(), wicketMatchInfoGraphs[i].matches!!.toFloat(), (wicketMatchInfoGraphs[i].wickets!!.toString() + " Wickets in\n" + wicketMatchInfoGraphs[i].matches.toString() + " Innings")
                    )
            )
        }
        if (entries.isNotEmpty()) {
            val set1 = BarDataSet(entries, "")
            set1.setDrawIcons(false)
            set1.setColors(*ColorUtils.getChartColor(activity))

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            // Values are not drawn on the bars; the marker text carries the detail.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).data = data
            requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).invalidate()

            // animateCharts gates every chart animation in this class and also stops
            // applyLockOverlay.
            if (animateCharts)
                requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).animateXY(1500, 1500)
        }
    }

    fun showPieChart(pieChart: PieChart?, extraData: ArrayList<PieEntry>?, tableLayout: TableLayout?) {
        // Both pieChart and extraData must be non-null; the !! operators throw otherwise.
        if (!pieChart!!.isEmpty) {
            pieChart.clear()
        }
        if (extraData!!.size > 0) {
            val dataSet = PieDataSet(extraData, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2.0f

            dataSet.setColors(*ColorUtils.getChartColor(activity))

            val data = PieData(dataSet)
            // Values are shown as whole percentages with grouping, for example 1234.6 as "1,235
            // %". The "0" in the pattern keeps a zero slice as "0" rather than empty.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(requireContext().resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            pieChart.data = data
            // Passing null clears any highlighted slice left over from earlier data.
            pieChart.highlightValues(null)
            pieChart.invalidate()

            if (animateCharts)
                pieChart.animateXY(1500, 1500)

            // The legend is rebuilt from the chart's new data, so it must run after pieChart.data
            // is set.
            setCustomLegend(tableLayout, pieChart)
        } else {
            // With no entries the legend table is emptied and hidden. The chart has already been
            // cleared above if it held data.
            tableLayout!!.removeAllViews()
            tableLayout.visibility = View.GONE
        }
    }

    fun showPositionWiseWicketsChart(positionWiseWicketsGraphs: List<PlayingPositionGraph>?) {
        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setDrawMarkers(true)
        val mv = WormMarkerView(context)
        mv.setChartView(requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets))
        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).marker = mv
        val entries = ArrayList<BarEntry>()
        // An empty or null list hides the wickets note and clears the chart, so stale bars from a
        // previous filter do not remain.
        if (positionWiseWicketsGraphs.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.GONE
            if (!requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).isEmpty)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).clear()
            return
        }

        var totalWickets = 0
        // Sorting in place reorders the caller's list. Entries are added in sorted order.
        Collections.sort(positionWiseWicketsGraphs)
        for (i in 0 until positionWiseWicketsGraphs.size) {
            // totalWickets is the sum of outCount over all positions. For example counts 4, 2 and
            // 1 give " 7". A null outCount or outCountPer throws.
            totalWickets += positionWiseWicketsGraphs[i].outCount!!
            entries.add(
                    BarEntry(
                            positionWiseWicketsGraphs[i].position.toFloat(), positionWiseWicketsGraphs[i].outCountPer!!.toFloat(), (positionWiseWicketsGraphs[i].outCountPer!!.toString() + "%")
                    )
            )
        }
        requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsCount).text = " $totalWickets"
        if (entries.isNotEmpty()) {
            val set1 = BarDataSet(entries, "")
            set1.setDrawIcons(false)
            set1.setColors(*ColorUtils.getChartColor(activity))

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).data = data
            // Setting the visible range's minimum and maximum to the same 10.5 fixes the window at
            // about ten bars. Extra positions need horizontal scrolling.
            requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setVisibleXRangeMaximum(10.5f)
            requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setVisibleXRangeMinimum(10.5f)
            requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).invalidate()

            if (animateCharts)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(1500, 1500)


            // The scroll-hint arrow appears only when there are more bars than fit in the fixed
            // window of about ten.
            requireView().findViewById<SquaredImageView>(R.id.ivArrowPositionWiseWickets).visibility =
                if (entries.size > 10) View.VISIBLE else View.GONE
        }

    }

    fun setShareInfoIconsVisible(isShow: Boolean) {
        requireView().findViewById<SquaredImageView>(R.id.ivInfoStatsYearByYear).visibility =
            if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareStatsYearByYear).visibility =
            if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning).visibility =
            if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceByMatchInning).visibility =
            if (isShow) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoStatsYearByYear).visibility =
            if (isShow) View.VISIBLE else View.GONE
        // Unlike the other video icons, this one also needs a non-blank graphConfig.helpVideo. A
        // null graphConfig counts as blank.
        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceByMatchInning).visibility =
            if (isShow && !graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        // Both branches must list the same icon ids, or an icon left out stays in its previous
        // state after a toggle.
        if (isShow) {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility =
                View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfWickets).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfWickets).visibility =
                View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoWicketsInInnings).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInInnings).visibility =
                View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoBowlingPosition).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoExtras).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWicketsInInnings).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoPositionWiseWickets).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfWickets).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoWicketsInInnings).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInInnings).visibility =
                View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoBowlingPosition).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoExtras).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWicketsInInnings).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoPositionWiseWickets).visibility =
                View.GONE
        }
    }

    fun showShotAnalysis(shotRunsGraphData: List<ShotType>?) {
        if (shotRunsGraphData.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvShotAnalysis).visibility = View.GONE
            requireView().findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvShotAnalysis).apply {
                // The layout manager and adapter are recreated on every call, so the radio state
                // is read fresh each time.
                layoutManager = GridLayoutManager(activity, 2)
                adapter =
                    ShotAnalysisInsightsAdapterKt(
                        R.layout.raw_shot_type_insights, shotRunsGraphData,
                        !(activity as PlayerInsighsActivity).playerInsights.battingHand.equals(getString(R.string.lhb))
                    ).apply {
                        // Runs and wickets display flags copy the current radio selection at build
                        // time. A later radio change needs another call to take effect.
                        displayRuns = requireView().findViewById<RadioButton>(R.id.radioShotAnalysisRuns).isChecked
                        displayWickets =
                            requireView().findViewById<RadioButton>(R.id.radioShotAnalysisOuts).isChecked
                    }
            }

            requireView().findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvShotAnalysis).visibility = View.VISIBLE
        }
    }
}
