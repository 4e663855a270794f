/*
 * Shows one personalized insight chart, picked by a serializable type stored in the fragment
 * arguments. After the view is created, the pie and bar charts are styled first. Then
 * loadChartData sends exactly one tagged API call for that type. Each callback parses the JSON
 * with Gson into the shared proPersonaliseChartsData field and passes the relevant part to a show
 * method. That method groups the raw rows into chart entries, builds a data set and draws the
 * chart, and the pie charts also get a hand-built TableLayout legend. A statement text is shown
 * under the chart. onStop cancels the pending calls by tag, and every callback returns early when
 * the fragment is no longer added.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.norvirex.android.util.ColorUtils
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chart.RunsGivenAxisValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.ExtrasGraphData
import com.norvirex.norvirex.model.MatchInfo
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.raw_go_pro_personalised_charts.view.*

import org.json.JSONException

/**
 * Views are reached through requireView() and synthetic properties, so every show method must run
 * while the fragment has a view; the isAdded checks in the callbacks protect that.
 */
class ProPersonalizedChartsFragmentKt : Fragment() {
    /**
     * Set from the arguments in loadChartData; it picks which loader runs, and a null or unmatched
     * value loads nothing.
     */
    var proPersonalizedType: ProPersonalizedType? = null
    /**
     * Replaced whole by each successful response; showStatement and showTeamRunsBarChart read its
     * statements, so it must be assigned before they run.
     */
    internal var proPersonaliseChartsData: ProPersonaliseChartsData? = null
    /**
     * Null until loadChartData creates it from a font asset; each styling call reads the field at
     * the moment it runs.
     */
    private var typeface: Typeface? = null
    /**
     * Starts at 7 and is overwritten by the host activity's "isProFromTypeId" extra when present;
     * it is sent as the type argument of every insight request.
     */
    var isCallFromTypeId = 7
    /**
     * Requests the batsman's dismissals by run score, together with the device id, access token,
     * type id and the fixed value "2", under the tag "getBatsmanOutBetweenRunsInsights" that
     * onStop cancels.
     */
    private fun loadOutBetweenRunsInsights() {
        ApiCallManager.enqueue("getBatsmanOutBetweenRunsInsights", NorviRex.apiClient.getBatsmanOutBetweenRunsInsights(Utils.udid(activity), NorviRex.getApp().accessToken, isCallFromTypeId, "2"), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached, when requireView() would
                // throw, so the result is dropped.
                if (!isAdded) {
                    return
                }
                // Errors are only logged; the chart keeps whatever it showed before.
                if (err != null) {
                    Logger.d("getBatsmanOutBetweenRunsInsights err $err")
                    return
                }
                // When err is null the response is taken as present.
                val json = response!!.jsonObject
                Logger.d("getBatsmanOutBetweenRunsInsights $json")
                try {
                    val gson = Gson()
                    proPersonaliseChartsData = gson.fromJson(json.toString(), ProPersonaliseChartsData::class.java)
                    // A missing or empty list clears the pie and hides the legend, so no earlier
                    // drawing stays on screen.
                    if (proPersonaliseChartsData!!.outBetweenGraphData == null || proPersonaliseChartsData!!.outBetweenGraphData!!.isEmpty()) {
                        requireView().pieChart.clear()
                        requireView().pieChartLegend.removeAllViews()
                        requireView().pieChartLegend.visibility = View.GONE
                    } else showOutBetweenPieChart(proPersonaliseChartsData!!.outBetweenGraphData!!)
                    // The statement is shown whether or not the chart had data.
                    showStatement()
                } catch (j: JSONException) {
                    j.printStackTrace()
                }
            }
        })
    }

    /**
     * Same flow as the run-range loader, but it reads outTypeGraphData, a list that
     * showOutTypePieChart groups by dismissal id.
     */
    private fun loadBatsmanOutTypeInsights() {
        ApiCallManager.enqueue("getBatsmanOutTypeInsights", NorviRex.apiClient.getBatsmanOutTypeInsights(Utils.udid(activity), NorviRex.getApp().accessToken, isCallFromTypeId, "2"), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("getBatsmanOutTypeInsights err $err")
                    return
                }
                val json = response!!.jsonObject
                Logger.d("getBatsmanOutTypeInsights JSON $json")
                try {
                    val gson = Gson()
                    proPersonaliseChartsData = gson.fromJson(json.toString(), ProPersonaliseChartsData::class.java)
                    // Only null and empty are caught here; showOutTypePieChart indexes the first
                    // element, so it needs at least one row.
                    if (proPersonaliseChartsData!!.outTypeGraphData == null || proPersonaliseChartsData!!.outTypeGraphData!!.isEmpty()) {
                        requireView().pieChart.clear()
                        requireView().pieChartLegend.removeAllViews()
                        requireView().pieChartLegend.visibility = View.GONE
                    } else showOutTypePieChart(proPersonaliseChartsData!!.outTypeGraphData!!)
                    showStatement()
                } catch (j: JSONException) {
                    j.printStackTrace()
                }
            }
        })
    }

    /**
     * Bowler extras: only the presence of extrasGraphData.all is checked, and showExtrasPieChart
     * then reads wides and no-balls from it.
     */
    private fun loadBowlerExtrasInsights() {
        ApiCallManager.enqueue("getBowlerExtrasInsights", NorviRex.apiClient.getBowlerExtrasInsights(Utils.udid(activity), NorviRex.getApp().accessToken, isCallFromTypeId, "2"), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("getBowlerExtrasInsights err $err")
                    return
                }
                val json = response!!.jsonObject
                Logger.d("getBowlerExtrasInsights JSON $json")

                try {
                    val gson = Gson()
                    proPersonaliseChartsData = gson.fromJson(json.toString(), ProPersonaliseChartsData::class.java)
                    if (proPersonaliseChartsData!!.extrasGraphData == null || proPersonaliseChartsData!!.extrasGraphData!!.all == null) {
                        requireView().pieChart.clear()
                        requireView().pieChartLegend.removeAllViews()
                        requireView().pieChartLegend.visibility = View.GONE
                    } else proPersonaliseChartsData!!.extrasGraphData?.let { showExtrasPieChart(it) }
                    showStatement()
                } catch (j: JSONException) {
                    j.printStackTrace()
                }
            }
        })
    }

    /**
     * Bowler dismissal types: the chart is drawn from the list inside
     * playerTypeOfWicketGraphData.all, one slice per row.
     */
    private fun loadBowlerTypesOfWicketInsights() {
        ApiCallManager.enqueue("getBowlerTypesOfWicketInsights", NorviRex.apiClient.getBowlerTypesOfWicketInsights(Utils.udid(activity), NorviRex.getApp().accessToken, isCallFromTypeId, "2"), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("getBowlerTypesOfWicketInsights err $err")
                    return
                }
                val json = response!!.jsonObject
                Logger.d("getBowlerTypesOfWicketInsights JSON $json")
                try {
                    val gson = Gson()
                    proPersonaliseChartsData = gson.fromJson(json.toString(), ProPersonaliseChartsData::class.java)
                    if (proPersonaliseChartsData!!.playerTypeOfWicketGraphData == null || proPersonaliseChartsData!!.playerTypeOfWicketGraphData!!.all.isEmpty()) {
                        requireView().pieChart.clear()
                        requireView().pieChartLegend.removeAllViews()
                        requireView().pieChartLegend.visibility = View.GONE
                    } else {
                        showWicketTypesPieChart(proPersonaliseChartsData!!.playerTypeOfWicketGraphData!!.all)
                    }
                    showStatement()
                } catch (j: JSONException) {
                    j.printStackTrace()
                }
            }
        })
    }

    /**
     * Ground win ratio uses its own endpoint, but it is enqueued and logged under the tag
     * "getTournamentWinRatioInsights", so the cancel of that tag in onStop also covers it.
     */
    private fun loadGroundWinRatioInsights() {
        ApiCallManager.enqueue("getTournamentWinRatioInsights", NorviRex.apiClient.getGroundWinRatioInsights(Utils.udid(activity), NorviRex.getApp().accessToken, isCallFromTypeId, "2"), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("getTournamentWinRatioInsights err $err")
                    return
                }
                val json = response!!.jsonObject
                Logger.d("getTournamentWinRatioInsights JSON $json")
                try {
                    val gson = Gson()
                    proPersonaliseChartsData = gson.fromJson(json.toString(), ProPersonaliseChartsData::class.java)
                    // The pie container is made visible because this type draws a pie, unlike the
                    // team runs type, which hides it.
                    requireView().lnrPieChart.visibility = View.VISIBLE
                    if (proPersonaliseChartsData!!.winRatioInsights != null) {
                        showWinRatioPieChart(proPersonaliseChartsData!!.winRatioInsights!!)
                    } else {
                        requireView().barChart.clear()
                    }
                    showStatement()
                } catch (j: JSONException) {
                    j.printStackTrace()
                }
            }
        })
    }

    /**
     * Team average runs goes to the bar chart; it does not call showStatement, because
     * showTeamRunsBarChart fills the statement itself after replacing its placeholders.
     */
    private fun loadTeamAvgRunsInsights() {
        ApiCallManager.enqueue("getTeamAvgRunsInsights", NorviRex.apiClient.getTeamAvgRunsInsights(Utils.udid(activity), NorviRex.getApp().accessToken, isCallFromTypeId, "2"), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("getTeamAvgRunsInsights err $err")
                    return
                }
                val json = response!!.jsonObject
                Logger.d("getTeamAvgRunsInsights JSON $json")
                try {
                    val gson = Gson()
                    proPersonaliseChartsData = gson.fromJson(json.toString(), ProPersonaliseChartsData::class.java)
                    // The pie container is hidden because this type shows only the bar chart.
                    requireView().lnrPieChart.visibility = View.GONE
                    if (proPersonaliseChartsData!!.teamRunsGivenGraph != null && proPersonaliseChartsData!!.teamRunsGivenGraph!!.isNotEmpty()) {
                        showTeamRunsBarChart(requireView().barChart, proPersonaliseChartsData?.teamRunsGivenGraph
                                ?: listOf(), requireView().ivArrowRunsGiven)
                    } else {
                        requireView().barChart.clear()
                    }

                } catch (j: JSONException) {
                    j.printStackTrace()
                }
            }
        })
    }

    /**
     * Tournament win ratio follows the same path as the ground loader, with its own endpoint and
     * the same tag.
     */
    private fun loadTournamentWinRatioInsights() {
        ApiCallManager.enqueue("getTournamentWinRatioInsights", NorviRex.apiClient.getTournamentWinRatioInsights(Utils.udid(activity), NorviRex.getApp().accessToken, isCallFromTypeId, "2"), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("getTournamentWinRatioInsights err $err")
                    return
                }
                val json = response!!.jsonObject
                Logger.d("getTournamentWinRatioInsights JSON $json")
                try {
                    val gson = Gson()
                    proPersonaliseChartsData = gson.fromJson(json.toString(), ProPersonaliseChartsData::class.java)
                    requireView().lnrPieChart.visibility = View.VISIBLE
                    if (proPersonaliseChartsData!!.winRatioInsights != null) {
                        showWinRatioPieChart(proPersonaliseChartsData!!.winRatioInsights!!)
                    } else {
                        requireView().barChart.clear()
                    }
                    showStatement()
                } catch (j: JSONException) {
                    j.printStackTrace()
                }
            }
        })
    }

    private val barColors: IntArray
        /**
         * This method will return array of colors
         *
         * @return Its returen list of colors
         */
        private get() {
            // Six fixed colors, read again on each access, so the fragment must be attached; the
            // bar data set cycles through them by index, so the seventh bar takes the first color
            // again.
            val chartColors = IntArray(6)
            chartColors[0] = ContextCompat.getColor(requireActivity(), R.color.white)
            chartColors[1] = ContextCompat.getColor(requireActivity(), R.color.color_13)
            chartColors[2] = ContextCompat.getColor(requireActivity(), R.color.color_3)
            chartColors[3] = ContextCompat.getColor(requireActivity(), R.color.insights_3)
            chartColors[4] = ContextCompat.getColor(requireActivity(), R.color.color_6)
            chartColors[5] = ContextCompat.getColor(requireActivity(), R.color.color_11)
            return chartColors
        }

    /**
     * Bars have a fixed scale with pinch, scale and double-tap zoom all off, while taps still
     * highlight a whole bar and show the marker. Only the left axis is drawn and the built-in
     * legend is off.
     */
    private fun setupBarChart(chart: BarChart) {
        chart.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)
        val xa = chart.xAxis
        styleXAxis(xa)
        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)
        chart.axisRight.isEnabled = false
        chart.legend.isEnabled = false
        chart.extraBottomOffset = 5f
        chart.tag = 1
        // Styles the text the chart draws while it has no data.
        setNoChartMassage(chart)
    }

    /**
     * The built-in pie legend is disabled, but setCustomLegend later reads the colors and labels
     * from this legend object to build its own rows in a TableLayout.
     */
    private fun setupPieChart(chart: PieChart) {
        chart.description.isEnabled = false
        chart.setDrawHoleEnabled(false)
        chart.rotationAngle = 0f
        chart.isHighlightPerTapEnabled = true
        // Slice values are shown as percentages of the total, which PercentFormatter prints with
        // no decimals; the win ratio pie shows its counts instead.
        chart.setUsePercentValues(true)
        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textColor = context!!.resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(false)
        l.isEnabled = false
        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text) )
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        // Slice names are not drawn on the pie; they appear in the custom legend rows and in each
        // entry's data text.
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        setNoChartMassage(chart)

    }

    /**
     * Clearing first means an empty entry list leaves a blank chart showing the no-data text.
     */
    private fun setBarChartData(barChart: BarChart, entries: ArrayList<BarEntry>) {
        barChart.clear()
        if (entries.size > 0) {
            val set1: BarDataSet
            set1 = BarDataSet(entries, "")
            set1.setDrawIcons(false)
            val startColors = barColors
            set1.setColors(*startColors)
            val dataSets: ArrayList<IBarDataSet> = ArrayList()
            dataSets.add(set1)
            val data = BarData(dataSets)
            // Values are not drawn on the bars, so a bar's number appears only through its entry
            // data and the marker.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            barChart.setData(data)
            barChart.invalidate()
            // About six bars fit on screen at once, and more can be scrolled; showTeamRunsBarChart
            // shows its arrow when there are more than six bars.
            barChart.setVisibleXRangeMaximum(6.5F);
            barChart.setVisibleXRangeMinimum(6F)
            barChart.animateXY(1500, 1500)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.raw_go_pro_personalised_charts, container, false)
    }

    /**
     * Cancels by tag every call this fragment can enqueue; the ground loader shares the tournament
     * tag, so six tags cover all seven loaders.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getBatsmanOutTypeInsights")
        ApiCallManager.cancelCall("getBatsmanOutBetweenRunsInsights")
        ApiCallManager.cancelCall("getBowlerTypesOfWicketInsights")
        ApiCallManager.cancelCall("getBowlerExtrasInsights")
        ApiCallManager.cancelCall("getTournamentWinRatioInsights")
        ApiCallManager.cancelCall("getTeamAvgRunsInsights")
        super.onStop()
    }

    /**
     * The charts are styled before any data is requested, so a fast callback finds them
     * configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPieChart(requireView().pieChart)
        setupBarChart(requireView().barChart)
        loadChartData()

        bindNoteClick()
    }

    private fun loadChartData() {
        // The typeface is created here, after setupPieChart and setupBarChart have already run in
        // onViewCreated, and before any data is drawn.
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))

        // When the extra is present but the extras bundle is null, the type id becomes -1.
        if (requireActivity().intent.hasExtra("isProFromTypeId"))
            isCallFromTypeId = requireActivity().intent.extras?.getInt("isProFromTypeId", -1)
                    ?: -1

        // A missing type argument, or a type not listed below, falls to the empty else branch and
        // leaves both charts on their no-data text.
        proPersonalizedType = arguments?.getSerializable("proPersonalizedType") as ProPersonalizedType?
        when (proPersonalizedType) {
            ProPersonalizedType.BATSMAN_OUT_TYPE_CHART -> {
                loadBatsmanOutTypeInsights()
            }
            ProPersonalizedType.BATSMAN_OUT_BETWEEN_CHART -> {
                loadOutBetweenRunsInsights()
            }
            ProPersonalizedType.BOWLER_TYPES_OF_WICKET -> {
                loadBowlerTypesOfWicketInsights()
            }
            ProPersonalizedType.BOWLER_EXTRAS -> {
                loadBowlerExtrasInsights()
            }
            ProPersonalizedType.TEAM_AVG_RUNS -> {
                loadTeamAvgRunsInsights()
            }
            ProPersonalizedType.TOURNAMENT_WIN_RATIO -> {
                loadTournamentWinRatioInsights()
            }
            ProPersonalizedType.GROUND_WIN_RATIO -> {
                loadGroundWinRatioInsights()
            }
            else -> {
            }
        }

        /*load lottie*/
        try {
            // Any failure while setting the animation is swallowed, so it cannot stop the chart
            // from loading.
            Utils.setLottieAnimation(activity, requireView().animationView, "https://media.example/android_resources/swipe_hand_right_to_left.json")
        } catch (e: Exception) {
        }
    }

    /**
     * Builds at most two slices, wides and no-balls, and adds each only when its integer value is
     * above 0. For example, wide 7 and noball 0 gives a single slice at 100% whose data text is
     * "Wides : 7".
     */
    private fun showExtrasPieChart(extraData: ExtrasGraphData) {
        val entries = ArrayList<PieEntry>()
        if (extraData.all.wide.toInt() > 0) {
            entries.add(PieEntry(extraData.all.wide.toFloat(), "Wide ", "Wides : " + extraData.all.wide.toInt()))
        }
        if (extraData.all.noball.toInt() > 0) {
            entries.add(PieEntry(extraData.all.noball.toFloat(), "No Ball ", "No Balls : " + extraData.all.noball.toInt()))
        }
        showPieChart(requireView().pieChart, entries, requireView().pieChartLegend)
        // The marker is attached after showPieChart has set the data.
        requireView().pieChart.setDrawMarkers(true)
        val mv = WormMarkerView(context)
        mv.setChartView(requireView().pieChart)
        requireView().pieChart.marker = mv
    }

    /**
     * Expects rows sorted by ascending runs with at least one row, since the last element is read
     * directly. That last score sets the bucket width: above 150 gives 20, above 100 gives 15,
     * above 50 gives 10, and anything else gives 5.
     */
    private fun showOutBetweenPieChart(outBetweenGraphs: List<OutBetweenGraph>) {
        val outInningType = 0
        val mv = WormMarkerView(context)
        mv.setChartView(requireView().pieChart)
        requireView().pieChart.marker = mv
        val entries = ArrayList<PieEntry>()
        var interval = 5
        if (outBetweenGraphs[outBetweenGraphs.size - 1].runs.toInt() > 50) interval = 10
        if (outBetweenGraphs[outBetweenGraphs.size - 1].runs.toInt() > 100) interval = 15
        if (outBetweenGraphs[outBetweenGraphs.size - 1].runs.toInt() > 150) interval = 20

        /** calculate duck entry*/
        val list = ArrayList<OutBetweenGraph>()
        // Ducks pass: adds up outCount over the leading rows whose runs are 0 and stops at the
        // first non-zero or null score. For example, rows (0 runs, 2 outs), (0, 1), (3, 4) give
        // Ducks = 3.
        var graph = OutBetweenGraph()
        graph.outCount = 0
        graph.gap = "Ducks"
        for (i in outBetweenGraphs.indices) {
            if (outBetweenGraphs[i].runs == null || outBetweenGraphs[i].runs.toInt() != 0) {
                break
            }

            if (outInningType == 0) {
                graph.outCount = graph.outCount + outBetweenGraphs[i].outCount.toInt()
            } else if (outBetweenGraphs[i].inning == outInningType || outInningType == 0) {
                graph.outCount = graph.outCount + outBetweenGraphs[i].outCount.toInt()
            }
        }
        // The Ducks slice is added only when there is at least one duck.
        if (graph.outCount.toInt() > 0) {
            list.add(graph)
        }
        graph = OutBetweenGraph()
        graph.outCount = 0

        // Ranges start at 1, so the zero-run rows already counted as ducks fall below rangeMinimum
        // and are not counted twice.
        var rangeMinimum = 1
        var rangeMaximum = interval
        for (i in outBetweenGraphs.indices) {
            // A row past the current range first closes that range if it has outs, then the range
            // moves up by the interval until the row fits. With interval 5 and rows at runs 3, 12
            // and 14, the result is "1-5 Runs" followed by "11-15 Runs"; the empty 6-10 range is
            // never added.
            if (outBetweenGraphs[i].runs.toInt() > rangeMaximum) {
                if (graph.outCount.toInt() > 0) {
                    graph.gap = "$rangeMinimum-$rangeMaximum Runs"
                    list.add(graph)
                    graph = OutBetweenGraph()
                    graph.outCount = 0
                }
                while (outBetweenGraphs[i].runs.toInt() > rangeMaximum) {
                    rangeMinimum = rangeMaximum + 1
                    rangeMaximum += interval
                }
            }
            if (outBetweenGraphs[i].runs.toInt() >= rangeMinimum && outBetweenGraphs[i].runs.toInt() <= rangeMaximum) {
                if (outInningType == 0) {
                    graph.outCount = graph.outCount + outBetweenGraphs[i].outCount.toInt()
                } else if (outBetweenGraphs[i].inning == outInningType || outInningType == 0) {
                    graph.outCount = graph.outCount + outBetweenGraphs[i].outCount.toInt()
                }
            }
        }
        // The last open range is closed after the loop, but only if it counted any outs.
        if (graph.outCount.toInt() > 0) {
            graph.gap = (rangeMinimum.toString() + "-" + rangeMaximum
                    + " Runs")
            list.add(graph)
            graph = OutBetweenGraph()
            graph.outCount = 0
        }
        run {
            var i = 0
            val size = list.size
            while (i < size) {
                list[i].outCount.toInt()
                // Each slice's value is the out count, its label is the range, and its data text
                // reads like "4 times in 1-5 Runs".
                entries.add(PieEntry(
                        list[i].outCount.toFloat(),
                        list[i].gap,
                        list[i].outCount
                                .toInt().toString() + " times in " + list[i].gap))
                i++
            }
        }
        // The chart is in percent mode from setupPieChart, and the "###,###,##0" pattern prints
        // whole percentages, so outs of 3 and 1 show as 75 and 25.
        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            // add a lot of colors
            val colorsChart = ColorUtils.getChartColor(activity)
            dataSet.setColors(*colorsChart)
            val data = PieData(dataSet)
            val format: DecimalFormat? = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(format))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            requireView().pieChart.data = data
            // undo all highlights
            requireView().pieChart.highlightValues(null)
            requireView().pieChart.invalidate()
            // The legend is built after setting the data, because setCustomLegend reads the colors
            // and labels the chart's legend holds for the new data.
            setCustomLegend(requireView().pieChartLegend, requireView().pieChart)
            requireView().pieChart.animateXY(2000, 2000)
        } else {
            requireView().pieChartLegend.removeAllViews()
            requireView().pieChart.clear()
        }
    }

    /**
     * Show batsman's out types pie chart
     */
    private fun showOutTypePieChart(outTypeGraphs: List<OutTypeGraph>) {
        // Groups runs of consecutive rows with the same dismissId and sums their totalCount, so
        // rows of one dismissal must be next to each other or that dismissal splits into several
        // slices. The first row is read directly and its type and bowling fields are asserted
        // non-null, so the list must be non-empty.
        val inning = 0
        val bowlingId = -1
        val mv = WormMarkerView(activity)
        mv.setChartView(requireView().pieChart)
        requireView().pieChart.marker = mv
        val list = ArrayList<OutTypeGraph>()
        // The first group is seeded from row 0 with a count of 0; the loop then adds row 0's count
        // to it.
        var graph = OutTypeGraph(outTypeGraphs[0].inning, outTypeGraphs[0].dismissId, outTypeGraphs[0].dismissType!!, 0, outTypeGraphs[0].bowlingTypeId!!, outTypeGraphs[0].bowlingTypeName!!)

        for (i in outTypeGraphs.indices) {
            // A new dismissId closes the current group, which is kept only if its count is above
            // 0. For example, rows with ids 1, 1, 4 and counts 3, 2, 1 give two slices, 5 and 1.
            if (outTypeGraphs[i].dismissId != graph.dismissId) {
                if (graph.totalCount > 0) list.add(graph)
                graph = OutTypeGraph(outTypeGraphs[i].inning, outTypeGraphs[i].dismissId, outTypeGraphs[i].dismissType!!, 0, outTypeGraphs[i].bowlingTypeId!!, outTypeGraphs[i].bowlingTypeName!!)
            }
            if (outTypeGraphs[i].dismissId == graph.dismissId) {
                if (inning == 0 && bowlingId == -1) {
                    graph.totalCount = graph.totalCount + outTypeGraphs[i].totalCount
                } else if (inning > 0 && bowlingId > 0) {
                    if (outTypeGraphs[i].inning == inning && outTypeGraphs[i].bowlingTypeId.toString().equals(bowlingId.toString(), true)) {
                        graph.totalCount = graph.totalCount + outTypeGraphs[i].totalCount
                    }
                } else if (bowlingId > 0) {
                    if (outTypeGraphs[i].bowlingTypeId.toString().equals(bowlingId.toString(), true)) {
                        graph.totalCount = graph.totalCount + outTypeGraphs[i].totalCount
                    }
                } else {
                    if (outTypeGraphs[i].inning == inning || inning == 0) {
                        graph.totalCount = graph.totalCount + outTypeGraphs[i].totalCount
                    }
                }
            }
        }
        // The last group is added after the loop.
        if (graph.totalCount > 0) {
            list.add(graph)
            graph = OutTypeGraph()
            graph.totalCount = 0
        }
        val entries = ArrayList<PieEntry>()

        for (i in list.indices) {
            list[i].totalCount
            // Each slice is labelled with the dismissal type, and its data text reads like "5
            // times " followed by that type.
            entries.add(PieEntry(
                    list[i].totalCount.toFloat(),
                    list[i].dismissType,
                    list[i].totalCount.toString() + " times " + list[i].dismissType))
        }

        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            // add a lot of colors
            val colorsChart = ColorUtils.getChartColor(activity)
            dataSet.setColors(*colorsChart)
            val data = PieData(dataSet)
            val format: DecimalFormat? = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(format))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            requireView().pieChart.data = data
            // undo all highlights
            requireView().pieChart.highlightValues(null)
            requireView().pieChart.invalidate()
            setCustomLegend(requireView().pieChartLegend, requireView().pieChart)
            requireView().pieChart.animateXY(2000, 2000)
        } else {
            requireView().pieChartLegend.removeAllViews()
            requireView().pieChart.clear()
        }
    }

    /**
     * Clears and shows the table, then inflates one table_row_legend row for each position it
     * loops over. Child 0 of the row is a colored swatch and child 1 is the label, with color and
     * label taken from the same index of the chart's legend.
     */
    fun setCustomLegend(tableLayout: TableLayout?, pieChart: PieChart) {
        val legend = pieChart.legend
        tableLayout!!.removeAllViews()
        tableLayout.visibility = View.VISIBLE
        val colors = legend.colors
        var i = 0
        val count = legend.colors.size - 1
        while (i < count) {
            val tableRow = layoutInflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow
            tableLayout.addView(tableRow)
            val viewColor = tableRow.getChildAt(0) as LinearLayout
            val viewText = tableRow.getChildAt(1) as com.norvirex.android.view.TextView
            viewColor.setBackgroundColor(colors[i])
            viewText.text = legend.labels[i]
            viewText.isSelected = true
            viewText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
            i++
        }
    }

    /**
     * Sets the size, color and typeface of the paint the chart uses for its no-data message.
     */
    fun setNoChartMassage(chart: Chart<*>) {
        val p = chart.getPaint(Chart.PAINT_INFO)
        p.textSize = dipToPixels(16f)
        p.color = context!!.resources.getColor(R.color.color_72797f)
        p.typeface = typeface
    }


    /**
     * Converts dp to pixels using the current display density; for example, 16dp at a density of
     * 2.0 gives 32px.
     */
    fun dipToPixels(dipValue: Float): Float {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
    }

    /**
     * Shared drawing path for the extras and wicket-type pies; it uses the same percent styling as
     * the other pie builders.
     */
    private fun showPieChart(pieChart: PieChart, extraData: ArrayList<PieEntry>, pieChartLegend: TableLayout) {
        // Old data is cleared first, so an empty entry list leaves the chart blank and only the
        // legend needs hiding.
        if (!pieChart.isEmpty) pieChart.clear()
        if (extraData.size > 0) {
            val dataSet = PieDataSet(extraData, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            // add a lot of colors
            val colorsChart = ColorUtils.getChartColor(activity)
            dataSet.setColors(*colorsChart)
            val data = PieData(dataSet)
            val format: DecimalFormat? = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(format))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            pieChart.setData(data)
            // undo all highlights
            pieChart.highlightValues(null)
            pieChart.invalidate()
            pieChart.animateXY(1500, 1500)
            setCustomLegend(pieChartLegend, pieChart)
        } else {
            pieChartLegend.removeAllViews()
            pieChartLegend.visibility = View.GONE
        }
    }

    /**
     * Show team runs given bar chart
     */
    private fun showTeamRunsBarChart(barChart: BarChart, teamRunsGraphData: List<TeamRunsGivenGraph>, ivRightArrow: SquaredImageView) {
        // Groups per-over rows into over ranges and draws one bar per range, and also fills the
        // statement text. The rows must be sorted by over and non-empty, because the last row's
        // over sets the interval using the same thresholds as the run ranges.
        requireView().lnrBarChart.visibility = View.VISIBLE
        val mv = WormMarkerView(requireActivity())
        mv.setChartView(barChart)
        barChart.marker = mv
        val list = ArrayList<BarEntry>()
        var interval = 5
        if (teamRunsGraphData[teamRunsGraphData.size - 1].over.toInt() > 50) interval = 10
        if (teamRunsGraphData[teamRunsGraphData.size - 1].over.toInt() > 100) interval = 15
        if (teamRunsGraphData[teamRunsGraphData.size - 1].over.toInt() > 150) interval = 20

        val runsGivenModelList = ArrayList<TeamRunsGivenGraph>()
        var runsGivenModel = TeamRunsGivenGraph()
        runsGivenModel.runs = 0
        runsGivenModel.avgWickets = 0
        // Ranges start at 0, unlike the run ranges, so over 0 falls in the first range. With
        // interval 5, overs 1 to 12 give "0-5 Ov.", "6-10 Ov." and "11-15 Ov.".
        var rangeMinimum = 0
        var rangeMaximum = interval
        for (i in teamRunsGraphData.indices) {
            if (teamRunsGraphData[i].over.toInt() > rangeMaximum) {
                // A range is kept only if its runs add up to more than 0; a range with wickets but
                // no runs is dropped.
                if (runsGivenModel.runs.toFloat() > 0) {
                    runsGivenModel.gap = "$rangeMinimum-$rangeMaximum Ov."
                    runsGivenModel.maximum = rangeMaximum.toString()
                    runsGivenModelList.add(runsGivenModel)
                    runsGivenModel = TeamRunsGivenGraph()
                    runsGivenModel.runs = 0
                    runsGivenModel.avgWickets = 0
                }
                while (teamRunsGraphData[i].over.toInt() > rangeMaximum) {
                    rangeMinimum = rangeMaximum + 1
                    rangeMaximum += interval
                }
            }
            if (teamRunsGraphData[i].over.toInt() >= rangeMinimum && teamRunsGraphData[i].over.toInt() <= rangeMaximum) {
                // Runs and avgWickets are added up across every row in the range, and the bar
                // height is that rounded sum.
                runsGivenModel.runs = runsGivenModel.runs + teamRunsGraphData[i].runs
                runsGivenModel.avgWickets = runsGivenModel.avgWickets + teamRunsGraphData[i].avgWickets
            }
        }
        // The last open range is closed after the loop.
        if (runsGivenModel.runs.toFloat() > 0) {
            runsGivenModel.gap = "$rangeMinimum-$rangeMaximum Ov."
            runsGivenModel.maximum = rangeMaximum.toString()
            runsGivenModelList.add(runsGivenModel)
            runsGivenModel = TeamRunsGivenGraph()
            runsGivenModel.runs = 0
            runsGivenModel.avgWickets = 0
        }
        run {
            var i = 0
            val size = runsGivenModelList.size
            while (i < size) {
                if (i == 0) {
                    // The statement is set only while handling the first range, so when no range
                    // exists the statement view is left as it was.
                    if (proPersonaliseChartsData?.statements != null && proPersonaliseChartsData!!.statements!!.isNotEmpty()) {
                        var text = proPersonaliseChartsData?.statements?.get(0)?.text.toString()
                        // Replaces {{avgRuns}} with the first range's rounded runs and {{overs}}
                        // with the interval; for example, 42.6 runs and interval 5 give "43" and
                        // "5".
                        text = text.replace("{{avgRuns}}", roundToWhole(runsGivenModelList[i].runs.toFloat()).toInt().toString() + "", false)
                        text = text.replace("{{overs}}", "$interval", false)
                        requireView().tvStatement.text = Html.fromHtml(text)
                        requireView().tvStatement.visibility = View.VISIBLE
                    } else {
                        requireView().tvStatement.visibility = View.GONE
                    }
                }
                // The x value is the range index, the y value is the rounded runs, and the data
                // text lists the range, Avg. Runs and Avg. Wickets on separate lines.
                list.add(BarEntry(
                        i.toFloat(),
                        roundToWhole(runsGivenModelList[i].runs.toFloat()),
                        (runsGivenModelList[i].gap + "\nAvg. Runs : " + roundToWhole(runsGivenModelList[i].runs.toFloat()).toInt() + "\nAvg. Wickets : " + roundToWhole(
                                runsGivenModelList[i].avgWickets.toFloat()
                        ).toInt())))
                i++
            }
        }
        // The axis formatter gets the range list, so bar index i is labelled from range i.
        barChart.xAxis.valueFormatter = RunsGivenAxisValueFormatter(runsGivenModelList)
        setBarChartData(barChart, list)
        // The arrow shows only when there are more bars than the roughly six that fit on screen.
        ivRightArrow.visibility = if (list.size > 6) View.VISIBLE else View.GONE
    }

    /**
     * Rounds half up by way of a BigDecimal of the double value; for example, 2.5 gives 3 and 2.4
     * gives 2.
     */
    private fun roundToWhole(value: Float): Float {
        return BigDecimal(value.toDouble()).setScale(0, RoundingMode.HALF_UP).toFloat()
    }

    /**
     * Renders the first statement's text as HTML and hides the view when the statements list is
     * missing or empty.
     */
    private fun showStatement() {
        if (proPersonaliseChartsData?.statements != null && proPersonaliseChartsData!!.statements!!.isNotEmpty()) {
            requireView().tvStatement.text = Html.fromHtml(proPersonaliseChartsData?.statements?.get(0)?.text)
            requireView().tvStatement.visibility = View.VISIBLE
        } else {
            requireView().tvStatement.visibility = View.GONE
        }
    }

    /**
     * One slice per row whose totalWickets is above 0, with no grouping; the label is
     * dismisstypeType and the data text reads like that type followed by " : 4".
     */
    private fun showWicketTypesPieChart(graphData: List<OutTypeGraph>?) {
        val mv = WormMarkerView(context)
        mv.setChartView(requireView().pieChart)
        requireView().pieChart.marker = mv
        val entries = ArrayList<PieEntry>()
        if (graphData != null && graphData.isNotEmpty()) {
            for (i in graphData.indices) {
                graphData[i].totalWickets
                if (graphData[i].totalWickets > 0) {
                    entries.add(PieEntry(graphData[i].totalWickets.toFloat(), graphData[i].dismisstypeType, graphData[i].dismisstypeType + " : " + graphData[i].totalWickets))
                }
            }
            // A null or empty list skips drawing completely; the loader has already cleared the
            // chart in that case.
            showPieChart(requireView().pieChart, entries, requireView().pieChartLegend)
        } else {
            if (entries.isNotEmpty())
                entries.clear()
        }
    }


    /**
     * Up to two slices, for wins batting first and wins bowling first, and each is added only when
     * it is present and above 0.
     */
    private fun showWinRatioPieChart(matchInfo: MatchInfo) {
        val mv = WormMarkerView(context)
        mv.setChartView(requireView().pieChart)
        requireView().pieChart.marker = mv
        val entries = ArrayList<PieEntry>()
        if (matchInfo.wonCountBatFirst != null && matchInfo.wonCountBatFirst!!.toInt() > 0) {
            entries.add(PieEntry(matchInfo.wonCountBatFirst!!.toFloat(), "Matches won batting 1st", "Matches won batting 1st : " + matchInfo.wonCountBatFirst!!.toInt()))
        }
        if (matchInfo.wonCountBowlFirst != null && matchInfo.wonCountBowlFirst!!.toInt() > 0) {
            entries.add(PieEntry(matchInfo.wonCountBowlFirst!!.toFloat(), "Matches won bowling 1st", "Matches won bowling 1st : " + matchInfo.wonCountBowlFirst!!.toInt()))
        }
        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            // add a lot of colors
            val colorsChart = ColorUtils.getChartColor(activity)
            dataSet.setColors(*colorsChart)
            val data = PieData(dataSet)
            // Turns percent mode off on the shared pie, and DefaultValueFormatter(0) prints the
            // raw counts with no decimals, so 6 and 4 wins show as 6 and 4 rather than 60 and 40.
            requireView().pieChart.setUsePercentValues(false)
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            requireView().pieChart.data = data

            // undo all highlights
            requireView().pieChart.highlightValues(null)
            requireView().pieChart.animateXY(2000, 2000)
            requireView().pieChart.invalidate()
            // This pie has no legend rows; each slice's label and data text carry the names.
            requireView().pieChartLegend.visibility = View.GONE
        } else {
            // With no slices, old data is cleared only if the chart has any, and the legend is
            // emptied and hidden.
            if (!requireView().pieChart.isEmpty) {
                requireView().pieChart.clear()
            }
            requireView().pieChartLegend.removeAllViews()
            requireView().pieChartLegend.visibility = View.GONE
        }
    }

    private fun styleXAxis(xAxis: XAxis) {
        // A granularity of 1 keeps labels at whole index steps, so each label lines up with one
        // bar.
        xAxis.granularity = 1f
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }


    /**
     * The axis starts at 0 with steps of at least 1 and up to 8 labels, leaving 15% of space above
     * the tallest bar.
     */
    private fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 15f
        leftAxis.granularity = 1f
        leftAxis.gridColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = resources.getColor(R.color.color_72797f)
        leftAxis.axisMinimum = 0f
        leftAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    private fun bindNoteClick() {
        // A tap only logs the analytics event "go_pro_bottom_sheet_open"; any failure is printed
        // and swallowed.
        requireView().tvNote.setOnClickListener {
            try {
                FirebaseHelper.getInstance(activity).logEvent("go_pro_bottom_sheet_open")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    companion object {
        /**
         * The type is kept in the arguments, so a fragment the system recreates loads the same
         * chart.
         */
        fun newInstance(proPersonalizedType: ProPersonalizedType?): ProPersonalizedChartsFragmentKt {
            val fragment = ProPersonalizedChartsFragmentKt()
            // A null type is stored as well, and loadChartData then loads nothing.
            fragment.arguments = Bundle().apply { putSerializable("proPersonalizedType", proPersonalizedType) }
            return fragment
        }
    }
}
