package com.norvirex.norvirex.insights

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import kotlinx.android.synthetic.main.fragment_team_compare.*
import java.util.ArrayList

class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    private var typeface: Typeface? = null
    private var runsScoredFilterIndex: Int? = null
    private var givenFilter: Int? = null
    private var infoIconView: SquaredImageView? = null
    private var teamA: Team? = null
    private var teamB: Team? = null
    private var filterModels: ArrayList<FilterModel>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_team_compare, container, false)
    }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initialize runs before the charts are styled, and loading starts only after every chart
        // is set up, so incoming data always finds configured charts.
        initialize()
        setupBarChart(requireView().findViewById<BarChart>(R.id.chartAvgRunScored))
        setupBarChart(requireView().findViewById<BarChart>(R.id.chartAvgRunGiven))
        setupBarChart(requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored))
        setupBarChart(requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven))
        setupPieChart(requireView().findViewById<PieChart>(R.id.chartExtrasTeamA))
        setupPieChart(requireView().findViewById<PieChart>(R.id.chartExtrasTeamB))
        loadComparisonData()
    }

    @SuppressLint("SetTextI18n", "DefaultLocale")
    fun bindTossComparison(tossComparision: TossCompareModel?) {
        // Every field except teamA.wonToss and teamA.wonMatches is asserted non-null, so a
        // response missing teamA or teamB, or a null argument, throws NullPointerException instead
        // of leaving the views blank.
        tvWonTossTeamA.text = tossComparision!!.teamA?.wonToss
        tvWonMatchesTeamA.text = tossComparision.teamA?.wonMatches
        tvWonBatFirstTeamA.text = tossComparision.teamA!!.wonBatFirst
        tvWonBallFirstTeamA.text = tossComparision.teamA!!.wonFieldFirst
        tvWonPercTeamA.text = tossComparision.teamA!!.win

        tvLostTossTeamA.text = tossComparision.teamA!!.lostToss
        tvLostMatchesTeamA.text = tossComparision.teamA!!.lostMatches
        tvLostBatFirstTeamA.text = tossComparision.teamA!!.lostBatFirst
        tvLostBallFirstTeamA.text = tossComparision.teamA!!.lostFieldFirst
        tvLostPercTeamA.text = tossComparision.teamA!!.loss

        //team B
        tvWonTossTeamB.text = tossComparision.teamB!!.wonToss
        tvWonMatchesTeamB.text = tossComparision.teamB!!.wonMatches
        tvWonBatFirstTeamB.text = tossComparision.teamB!!.wonBatFirst
        tvWonBallFirstTeamB.text = tossComparision.teamB!!.wonFieldFirst
        tvWonPercTeamB.text = tossComparision.teamB!!.win

        tvLostTossTeamB.text = tossComparision.teamB!!.lostToss
        tvLostMatchesTeamB.text = tossComparision.teamB!!.lostMatches
        tvLostBatFirstTeamB.text = tossComparision.teamB!!.lostBatFirst
        tvLostBallFirstTeamB.text = tossComparision.teamB!!.lostFieldFirst
        tvLostPercTeamB.text = tossComparision.teamB!!.loss

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the bowlerLimit request code is handled, and only when the
        // returned intent carries a team under "Selected Team".
        if (resultCode == Activity.RESULT_OK && requestCode == bowlerLimit) {
            data?.run {
                teamB = getParcelableExtra("Selected Team")
                teamB?.let {
                    // The fragment must still be attached, because bindTeamB and
                    // FirebaseHelper.getInstance both need the activity.
                    if (activity != null) {
                        bindTeamB(it)
                        // Analytics failures are caught so that a logging error cannot undo or
                        // block the team B binding that has already happened.
                        try {
                            FirebaseHelper.getInstance(activity)
                                .logEvent("pro_team_insights_compare", "compareTeamId", "${teamB?.pk_teamID}")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    fun initBatterFilters() {
        // Filter options are added only while the list is empty, so calling this more than once
        // neither duplicates nor reorders them. Index 0, "All Batter", starts selected.
        filterModels = filterModels ?: ArrayList()
        if (filterModels != null && filterModels!!.size == 0) {
            filterModels!!.add(FilterModel("All Batter", true))
            filterModels!!.add(FilterModel("Left Handed Batter", false))
            filterModels!!.add(FilterModel("Right Handed Batter", false))
        }
    }


    @SuppressLint("SetTextI18n", "DefaultLocale")
    fun bindTypesOfRunsChart(
        typesOfRunsBarChart: BarChart,
        tvTeamAName: TextView,
        tvTeamBName: TextView,
        typeOfRunsGraphTeamA: TypeOfRunsGraphModel?,
        typeOfRunsGraphTeamB: TypeOfRunsGraphModel?,
        isShowTeamA: Boolean, isShowTeamB: Boolean,
        graphObjectTypesOfRunsScored: GraphConfig,

        ) {
        typesOfRunsBarChart.setDrawMarkers(true);

        val mv = WormMarkerView(requireActivity())
        mv.chartView = typesOfRunsBarChart // For bounds control
        typesOfRunsBarChart.marker = mv
        val yVals1 = ArrayList<BarEntry>()
        val yVals2 = ArrayList<BarEntry>()
        // When a team is shown but its graph model is null, its entry list stays empty and its
        // name keeps whatever paint flags it already had. Only the hidden case clears the
        // underline.
        if (isShowTeamA) {
            if (typeOfRunsGraphTeamA != null) {
                tvTeamAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                // X positions 1 to 6 are dot balls, 1s, 2s, 3s, 4s and 6s in that order, and both
                // teams use the same positions so drawBarData can pair their bars by index.
                yVals1.add(BarEntry(1f, (typeOfRunsGraphTeamA.dotsPer
                    ?: 0).toFloat(), "${typeOfRunsGraphTeamA.dotsPer ?: 0}% Dot Balls"))
                // The 1s to 6s getters are asserted non-null for both teams, so any missing
                // percentage throws before the chart is drawn.
                yVals1.add(BarEntry(2f, typeOfRunsGraphTeamA.get1sPer()!!.toFloat(), "${typeOfRunsGraphTeamA.get1sPer()}% 1s"))
                yVals1.add(BarEntry(3f, typeOfRunsGraphTeamA.get2sPer()!!.toFloat(), "${typeOfRunsGraphTeamA.get2sPer()}% 2s"))
                yVals1.add(BarEntry(4f, typeOfRunsGraphTeamA.get3sPer()!!.toFloat(), "${typeOfRunsGraphTeamA.get3sPer()}% 3s"))
                yVals1.add(BarEntry(5f, typeOfRunsGraphTeamA.get4sPer()!!.toFloat(), "${typeOfRunsGraphTeamA.get4sPer()}% 4s"))
                yVals1.add(BarEntry(6f, typeOfRunsGraphTeamA.get6sPer()!!.toFloat(), "${typeOfRunsGraphTeamA.get6sPer()}% 6s"))
            }
        } else {
            tvTeamAName.paintFlags = 0
        }
        if (isShowTeamB) {
            if (typeOfRunsGraphTeamB != null) {
                tvTeamBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                // Team B's dot-ball value is asserted non-null, unlike team A's, which falls back
                // to 0 for both the bar height and the label.
                yVals2.add(BarEntry(1f, typeOfRunsGraphTeamB.dotsPer!!.toFloat(), "${typeOfRunsGraphTeamB.dotsPer}% Dot Balls"))
                yVals2.add(BarEntry(2f, typeOfRunsGraphTeamB.get1sPer()!!.toFloat(), "${typeOfRunsGraphTeamB.get1sPer()}% 1s"))
                yVals2.add(BarEntry(3f, typeOfRunsGraphTeamB.get2sPer()!!.toFloat(), "${typeOfRunsGraphTeamB.get2sPer()}% 2s"))
                yVals2.add(BarEntry(4f, typeOfRunsGraphTeamB.get3sPer()!!.toFloat(), "${typeOfRunsGraphTeamB.get3sPer()}% 3s"))
                yVals2.add(BarEntry(5f, typeOfRunsGraphTeamB.get4sPer()!!.toFloat(), "${typeOfRunsGraphTeamB.get4sPer()}% 4s"))
                yVals2.add(BarEntry(6f, typeOfRunsGraphTeamB.get6sPer()!!.toFloat(), "${typeOfRunsGraphTeamB.get6sPer()}% 6s"))
            }
        } else {
            tvTeamBName.paintFlags = 0
        }

        typesOfRunsBarChart.xAxis.valueFormatter = RunsTypeAxisValueFormatter()
        typesOfRunsBarChart.xAxis.setCenterAxisLabels(true)
        drawBarData(
            typesOfRunsBarChart,
            ivArrowTypesOfRunsGiven,
            yVals1,
            yVals2,
            graphObjectTypesOfRunsScored.color,
            barSpace = 1f,
            groupSpace = 6f,
            6f
        )

    }



    @SuppressLint("SetTextI18n")
    fun bindTeamNamesAndLegend(
        tvTeamAName: TextView?, tvTeamBName: TextView?, ivLegendTeamA: SquaredImageView?,
        ivLegendTeamB: SquaredImageView?, graphObject: GraphConfig
    ) {

        // Both teams must be set before this runs, or the non-null assertions throw.
        tvTeamAName?.text = teamA!!.name
        tvTeamBName?.text = teamB!!.name

        // The first two configured colors go to team A and team B. A null color list falls back to
        // "#AD2112" for both, but a list shorter than two entries still throws on get.
        ivLegendTeamA?.setBackgroundColor(Color.parseColor(graphObject.color?.get(0) ?: "#AD2112"))
        ivLegendTeamB?.setBackgroundColor(Color.parseColor(graphObject.color?.get(1) ?: "#AD2112"))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Request code 102 is the storage-permission request. The permission is checked again
            // here rather than read from grantResults, so the share goes ahead only if it is
            // granted now.
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    shareImage()
                } else {
                    // The info icons are shown again when sharing is refused, so the screen
                    // returns to its normal state.
                    setInfoIconsVisible(true)
                    activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
                }
                return
            }
        }
    }

    override fun onApplyFilter(selectedFilter: Int?, type: String?) {
        // Filter types are matched ignoring case. An unknown type changes nothing.
        if (type.equals(
                filterTypesOfRunsScored,
                true
            )
        ) {
            val ivTypesOfRunsScored = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsScored)
            checkIsFilterApplied(ivTypesOfRunsScored, selectedFilter)
            // The index is stored before reloading so that loadTypesOfRunsScored can read the new
            // filter.
            runsScoredFilterIndex = selectedFilter
            loadTypesOfRunsScored()
        } else if (type.equals(filterTypesOfRunsGiven, true)) {
            val ivTypesOfRunsGiven = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven)
            checkIsFilterApplied(ivTypesOfRunsGiven, selectedFilter)
            givenFilter = selectedFilter
            loadTypesOfRunsGiven()
        }
    }

    override fun onStop() {
        super.onStop()
        // Every comparison request started for this screen is cancelled by tag, so no callback
        // arrives after the fragment stops. A new request needs its tag added here.
        ApiCallManager.cancelCall("getTeamStatsComparison")
        ApiCallManager.cancelCall("getTeamCurrentFormComparison")
        ApiCallManager.cancelCall("getTeamTossComparison")
        ApiCallManager.cancelCall("getTeamTopBatsmanComparison")
        ApiCallManager.cancelCall("getTeamTopBowlerComparison")
        ApiCallManager.cancelCall("getTeamOverAllComparison")
        ApiCallManager.cancelCall("getHighestPartnershipComparison")
        ApiCallManager.cancelCall("getAvgRunsScoredComparison")
        ApiCallManager.cancelCall("getAvgRunsGivenComparison")
        ApiCallManager.cancelCall("getTeamTypesOfRunsScoredComparison")
        ApiCallManager.cancelCall("getTeamTypesOfRunsGivenComparison")
        ApiCallManager.cancelCall("getTeamExtrasComparison")
    }

    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        // The icon goes back to gray and the reference is dropped, so a later onTooltipShown
        // cannot recolor an icon whose tooltip has already closed.
        infoIconView?.setImageResource(R.drawable.help_gray_18)
        infoIconView = null
    }

    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        infoIconView?.setImageResource(R.drawable.ic_help_green_18)
    }


    private fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        // A granularity of 1 keeps one label per integer x value, which matches the whole-number
        // positions used for the bars.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    private fun styleLeftAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = resources.getColor(R.color.color_72797f)
        // The y axis starts at 0 so bar heights stay proportional to their values, and spaceTop
        // leaves 15% headroom above the tallest bar.
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }
}
