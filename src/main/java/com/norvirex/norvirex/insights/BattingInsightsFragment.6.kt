package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.ColorUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {
  var typeface: Typeface? = null
  var playingStyleModel: BattingInsightsModel?=null
  var battingPositionInsights: BattingInsightsModel?=null
  var battingPositionModel: BattingInsightsModel? = null
  var outTypeModel: BattingInsightsModel?=null
  var lastMatchesAdapter: LastMatchesAdapter? = null
  var inningFilter: Int? = 0
  var bowlingTypeFilter: Int? = -1
  var animateCharts = false
  fun setOutTypeChart() {
    val pieMarkerView1 = WormMarkerView(activity)
    pieMarkerView1.chartView = view!!.findViewById(R.id.chartOutType)
    view!!.findViewById<PieChart>(R.id.chartOutType).marker = pieMarkerView1

    val dismissList = outTypeModel?.outTypeGraphData
    val outType = ArrayList<OutTypeGraph>()

    // dismissals of the same type are grouped into one entry, counted according to the selected filters
    var totalData =
      OutTypeGraph(
        dismissList!![0].inning, dismissList[0].dismissId, dismissList[0].dismissType, 0,
        dismissList[0].bowlingTypeId,dismissList[0].bowlingTypeName
      )
    // Runs of equal dismissId form one group, so rows of one type must sit next to each other in
    // outTypeGraphData; a type that recurs after a different one becomes a second slice. An empty
    // list fails at the [0] read above.
    for (index in dismissList.indices) {
      if (dismissList[index].dismissId != totalData.dismissId) {
        // A group whose count stays 0 after filtering is dropped, so a dismissal type with no
        // matches under the current filters gets no slice.
        if (totalData.totalCount > 0) {
          outType.add(totalData)
        }
        totalData =
          OutTypeGraph(
            dismissList[index].inning, dismissList[index].dismissId, dismissList[index].dismissType, 0,
            dismissList[index].bowlingTypeId,dismissList[index].bowlingTypeName
          )
      }

      if (dismissList[index].dismissId == totalData.dismissId) {
        // Filter values are 0 for inning and -1 for bowling type when unset. Both set means a row
        // must match inning and bowling type; only bowling type set ignores inning.
        if (inningFilter == 0 && bowlingTypeFilter == -1) { // All
          totalData.totalCount=totalData.totalCount + dismissList[index].totalCount
        } else if (inningFilter!! > 0 && bowlingTypeFilter!! > 0) {
          if (dismissList[index].inning == inningFilter &&
            dismissList[index].bowlingTypeId.toString().equals("$bowlingTypeFilter",true)) {
            totalData.totalCount=totalData.totalCount + dismissList[index].totalCount
          }
        } else if (bowlingTypeFilter!! > 0) {
          if (dismissList[index].bowlingTypeId.toString().equals("$bowlingTypeFilter",true)) {
            totalData.totalCount=totalData.totalCount + dismissList[index].totalCount
          }
        } else if ((dismissList[index].inning == inningFilter) || inningFilter == 0) {
          totalData.totalCount=totalData.totalCount + dismissList[index].totalCount
        }
      }
    }
    // The last group never meets a new dismissId inside the loop, so it is added here.
    if (totalData.totalCount > 0) {
      outType.add(totalData)
      totalData = OutTypeGraph()
      totalData.totalCount = 0
    }

    val pieEntries = ArrayList<PieEntry>()
    // Sum over the kept groups only, e.g. slices of 4 and 6 give " 10" total outs.
    var totalCount = 0
    for (index in outType.indices) {
      totalCount += outType[index].totalCount
      pieEntries.add(
        PieEntry(
          outType[index].totalCount.toFloat(),
          outType[index].dismissType,
          "${outType[index].totalCount} times ${outType[index].dismissType}"
        )
      )
    }
    view!!.findViewById<TextView>(R.id.tvOutTypeTotalOuts).text = " $totalCount"
    // No slices left after filtering clears the chart and its legend instead of drawing an empty
    // pie.
    if (pieEntries.size > 0) {
      val dataSet = PieDataSet(pieEntries, "")
      dataSet.sliceSpace = 0f
      dataSet.setDrawIcons(false)
      dataSet.iconsOffset = MPPointF(0f, 40f)
      dataSet.selectionShift = 2f

      // add a lot of colors
      val colors = ColorUtils.getChartColor(activity)

      dataSet.setColors(*colors)

      val data = PieData(dataSet)
      val symbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH)
      val decimalFormat = DecimalFormat("###,###,##0", symbols)
      // PercentFormatter shows each slice as a share of the whole with no decimals, e.g. 4 of 10
      // outs shows 40.
      data.setValueFormatter(PercentFormatter(decimalFormat))
      data.setValueTextSize(12f)
      data.setValueTextColor(requireContext().resources.getColor(R.color.dark_gray))
      data.setValueTypeface(typeface)

      view!!.findViewById<PieChart>(R.id.chartOutType).data = data

      // undo all highlights
      view!!.findViewById<PieChart>(R.id.chartOutType).highlightValues(null)
      view!!.findViewById<PieChart>(R.id.chartOutType).invalidate()
      setCustomLegend(
        view!!.findViewById(R.id.chartOutTypeLegend),
        view!!.findViewById(R.id.chartOutType)
      )
      view!!.findViewById<LinearLayout>(R.id.lnrOutTypeNote).visibility = View.VISIBLE
    } else {
      view!!.findViewById<LinearLayout>(R.id.lnrOutTypeNote).visibility = View.VISIBLE
      view!!.findViewById<TableLayout>(R.id.chartOutTypeLegend).removeAllViews()
      view!!.findViewById<PieChart>(R.id.chartOutType).clear()
    }
  }

  /**
   * Sorts positionList in place, so the caller's list is reordered. A null list fails at the loop
   * below.
   */
  fun setPlayingPositionCharts(positionList: MutableList<PlayingPositionGraph>?) {
    val chartMarkerView1 = WormMarkerView(context)
    chartMarkerView1.chartView = view!!.findViewById(R.id.chartTotalRuns)
    view!!.findViewById<BarChart>(R.id.chartTotalRuns).marker = chartMarkerView1

    val chartMarkerView2 = WormMarkerView(context)
    chartMarkerView2.chartView = view!!.findViewById(R.id.chartTotalMatches)
    view!!.findViewById<BarChart>(R.id.chartTotalMatches).marker = chartMarkerView2

    val chartMarkerView3 = WormMarkerView(context)
    chartMarkerView3.chartView = view!!.findViewById(R.id.chartStrikeRate)
    view!!.findViewById<BarChart>(R.id.chartStrikeRate).marker = chartMarkerView3

    if (positionList != null) {
      positionList.sort()
    }

    // bar chart

    val totalRunsList = ArrayList<BarEntry>()
    val totalMatches = ArrayList<BarEntry>()
    val strikeRateList = ArrayList<BarEntry>()

    // Each position adds one bar to each of the three charts at the same x value, so the charts
    // line up by position. runs, avg and totalMatch must be non-null.
    for (index in positionList!!.indices) {
      totalRunsList.add(
        BarEntry(
          positionList[index].position.toFloat(),
          positionList[index].runs!!.toFloat(),
          "Runs : ${positionList[index].runs!!},  Avg. : ${positionList[index].avg!!}"
        )
      )
      totalMatches.add(
        BarEntry(
          positionList[index].position.toFloat(),
          positionList[index].totalMatch!!.toFloat(),
          "Innings : ${positionList[index].totalMatch!!}"
        )
      )
      strikeRateList.add(
        BarEntry(
          positionList[index].position.toFloat(),
          positionList[index].SR.toFloat(),
          "Strike Rate : ${positionList[index].SR}"
        )
      )
    }
    val iBarDataSetTotalRuns =
      ContextCompat.getColor(requireActivity(), R.color.color_1)
    setBarDataSet(totalRunsList, iBarDataSetTotalRuns, view!!.findViewById(R.id.chartTotalRuns))

    val iBarDataSetTotalMatches =
      ContextCompat.getColor(requireActivity(), R.color.color_2)
    setBarDataSet(totalMatches, iBarDataSetTotalMatches, view!!.findViewById(R.id.chartTotalMatches))

    val iBarDataSetStrikeRate =
      ContextCompat.getColor(requireActivity(), R.color.color_3)
    setBarDataSet(strikeRateList, iBarDataSetStrikeRate, view!!.findViewById(R.id.chartStrikeRate))


    // All three charts run the same 2000 ms animation on both axes so they grow together.
    if (animateCharts) {
      view!!.findViewById<BarChart>(R.id.chartTotalMatches).animateXY(2000, 2000)
      view!!.findViewById<BarChart>(R.id.chartTotalRuns).animateXY(2000, 2000)
      view!!.findViewById<BarChart>(R.id.chartStrikeRate).animateXY(2000, 2000)
    }
  }

  fun setPlayingStyleChart() {
    // set the marker to the chart
    val chartMarkerView = WormMarkerView(context)
    chartMarkerView.chartView = view!!.findViewById(R.id.chartPlayingStyle)
    view!!.findViewById<LineChart>(R.id.chartPlayingStyle).marker = chartMarkerView

    // line chart
    var list: MutableList<PlayingStyleGraph>?=null
    // Spinner item 0 and any position outside 0 to 4 show the all-innings data; items 1 to 4 pick
    // that innings.
    when(view!!.findViewById<SmartMaterialSpinner>(R.id.spinnerPlayingStyleInnings).selectedItemPosition){
      0 -> list=playingStyleModel?.playingStyleGraphData?.all
      1 -> list=playingStyleModel?.playingStyleGraphData?.one
      2 -> list=playingStyleModel?.playingStyleGraphData?.two
      3 -> list=playingStyleModel?.playingStyleGraphData?.three
      4 -> list=playingStyleModel?.playingStyleGraphData?.four
      else -> list=playingStyleModel?.playingStyleGraphData?.all
    }
    // A missing or empty list clears the chart rather than keeping the previous innings' line.
    if (list != null && list.isNotEmpty()) {
      val lineChartDataValues = java.util.ArrayList<Entry>()
      for (i in list.indices) {
        // This entry is built but never added to the chart; the one added below rounds runs and
        // balls in its label, e.g. 23.0 runs at 17.0 balls reads "23(17)".
        val value = Entry(list[i].ball, list[i].cruns, "${list[i].cruns}(${list[i].ball})")
        value.icon = resources.getDrawable(R.drawable.chart_dots)

        lineChartDataValues.add(
          Entry(
            list[i].ball,
            list[i].cruns,
            resources.getDrawable(R.drawable.chart_dots),
            "${Math.round(list[i].cruns)}(${Math.round(
                list[i].ball)})"
          )
        )
      }

      // An existing data set is reused and refilled so the chart keeps its set styling; it is
      // created only on first draw or after clear().
      if (view!!.findViewById<LineChart>(R.id.chartPlayingStyle).data != null &&
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).data.dataSetCount > 0
      ) {
        // The cast assumes dataset 0 is a LineDataSet, which holds because only createLineDataSet
        // results are set here.
        val set =
          view!!.findViewById<LineChart>(R.id.chartPlayingStyle).data.getDataSetByIndex(0) as LineDataSet
        set.values = lineChartDataValues
        // Both the data and the chart must be told of the change so axis ranges are recomputed
        // before redraw.
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).data.notifyDataChanged()
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).notifyDataSetChanged()
      } else {
        // set data
        val lineDataSet = createLineDataSet(lineChartDataValues, "", Color.parseColor("#d68A0E"))

        val datasets = ArrayList<ILineDataSet>()
        datasets.add(lineDataSet)
        val data = LineData(datasets)
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).data = data
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).invalidate()
      }

      (
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).data as
          LineData
        )
        .isHighlightEnabled = true
      // The 3000 ms animation runs on every refresh while animateCharts is true, including spinner
      // changes.
      if (animateCharts) {
        view!!.findViewById<LineChart>(R.id.chartPlayingStyle).animateXY(3000, 3000)
      }
    } else {
      view!!.findViewById<LineChart>(R.id.chartPlayingStyle).clear()
    }
  }
}
