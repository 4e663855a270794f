package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.graphics.Paint
import android.graphics.Typeface
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.card.MaterialCardView
import retrofit2.Call
import retrofit2.Response

class BowlingComparisonFragment : Fragment(), InsightsFilter, Tooltip.Callback {
    var filterData: java.util.ArrayList<FilterModel>? = java.util.ArrayList()
    var bowlingComparison: BowlingComparison? = null

    var filterLabelPlayerA: String = ""
    var filterLabelPlayerB: String = ""
    var headerLabel: ArrayList<String>? = ArrayList()
    var statisticsAdapter: StatisticsAdapter? = null
    var outTypeAdapter: OutTypeCompareAdapter? = null
    var playingPositionList: List<PlayingPositionGraph>? = null
    internal lateinit var shareView: View
    var typeface: Typeface? = null
    private var showPlayerA: Boolean = true
    private var showPlayerB: Boolean = true
    var infoIcon: SquaredImageView? = null
    var mCountDownTimer: CountDownTimer? = null
    var playerPerformanceNoteMsg: TextView? = null
    var wagonWheelFilter = 0

    /**
     * Back press resets the wagon wheel filter to all and redraws the types-of-runs chart and
     * wickets list with the current player toggles.
     */
    val callback: OnBackPressedCallback = object : OnBackPressedCallback(true /* enabled by default */) {
        override fun handleOnBackPressed() {
            // Handle the back button event
            wagonWheelFilter = Constants.WAGON_FILTER_ALL
            initFilterList()
            if (bowlingComparison != null && bowlingComparison?.typesOfRunsGraphData != null) {
                drawTypesOfRunsChart(
                    bowlingComparison?.typesOfRunsGraphData!!.typesOfRunsGraphTeamA,
                    bowlingComparison?.typesOfRunsGraphData!!.typesOfRunsGraphTeamB,
                    showPlayerA,
                    showPlayerB
                )
            }
            if (bowlingComparison != null && bowlingComparison?.typesOfWickets != null) {
                showTypeOfWickets(bowlingComparison?.typesOfWickets!!.data)
            }
        }
    }

    override fun cancelTimers() {
    }

    /**
     * Clearing both players makes the next load fall back to the default player and drop player B.
     */
    override fun updateSettings() {
        this.player1 = 0L
        this.player2 = 0L
    }

    override fun loadDataFromApi() {
        callBowlingComparisonGraphApi()
    }

    override fun onApplyFilterByInning(inning: Int) {
    }

    /**
     * Every step runs only while the fragment is attached, since requireActivity and requireView
     * would throw otherwise.
     */
    private fun callBowlingComparisonGraphApi() {
        if (isAdded) {
            if (Utils.isNetworkConnected(requireActivity())) {
                val params: HashMap<String, Any?> = HashMap()
                // With all features, player1 wins when set; otherwise the player comes from the
                // insights activity, then from the first stored user; with no stored user an info
                // dialog is shown and no request is sent.
                if (NorviRex.getApp().hasAllFeaturesPermission(requireActivity())) {
                    if (player1 != 0L) {
                        params[Const.PARAM_PLAYER_ID] = player1
                    } else {
                        if (activity is PlayerInsightsActivity) {
                            params[Const.PARAM_PLAYER_ID] = (activity as PlayerInsightsActivity).mAppInsightInstance.playerId
                        } else {
                            val size = NorviRex.getApp().database.userNorviRexDao().checkExist()
                            if (size != 0) {
                                val user = NorviRex.getApp().database.userNorviRexDao().getUser(0)
                                params[Const.PARAM_PLAYER_ID] = user.playerProfile.playerId
                            } else {
                                showInfo(
                                    "", getString(R.string.err_msg_data_not_avaiable)
                                )
                                return
                            }
                        }
                    }
                } else {
                    // Without all features player1 is sent as is, even when it is 0.
                    params[Const.PARAM_PLAYER_ID] = player1
                }

                // Player B is only sent when chosen, so 0 means a single-player request.
                if (player2 != 0L) {
                    params[Const.PARAM_PLAYER_B_ID] = player2
                }

                // Season requests use match type "S" and tournament requests "T"; any other source
                // sends only a team id, preferring forceTeamId over getTeamId().
                if (from == Constants.SEASON) {
                    params[Const.PARAM_MATCH_TYPE] = "S"
                    params[Const.PARAM_TEAM_ID] = tournamentTeamId
                    params[Const.PARAM_SEASON_ID] = season_id
                } else if (from == Constants.TOURNAMENT) {
                    params[Const.PARAM_MATCH_TYPE] = "T"
                    params[Const.PARAM_TEAM_ID] = tournamentTeamId
                    params[Const.PARAM_TOURNAMENT_ID] = tournament_id
                } else {
                    params[Const.PARAM_TEAM_ID] = if (forceTeamId != null) forceTeamId else getTeamId()
                }

                // Content, header and shadow are hidden before the request so stale data is not
                // shown while the progress bar runs.
                requireView().findViewById<LinearLayout>(R.id.contentView)?.visibility = View.GONE
                requireView().findViewById<MaterialCardView>(R.id.cardHeader)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.ViewShadow)!!.visibility = View.GONE

                val progresBar = requireView().findViewById<ProgressBar>(R.id.progresBar)
                progresBar!!.visibility = View.VISIBLE

                requireView().findViewById<View>(R.id.containerEmpty)?.visibility = View.GONE
                apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
                // The same call is built twice: one is enqueued, the other handed to
                // CallbackWithRetry for retries, and both use the same params map.
                ApiClient.getClientWithResponse(apiInterface?.bowlingComparison((params as Map<String, Any>)))?.enqueue(object : CallbackWithRetry<WrapperListResponse<BowlingComparison>>(apiInterface?.bowlingComparison((params)), progresBar!!) {
                    override fun onFailure(call: Call<WrapperListResponse<BowlingComparison>>, t: Throwable) {
                        super.onFailure(call, t)
                        // The response can arrive after the fragment is detached; returning early
                        // avoids requireView and requireActivity throwing.
                        if (!isAdded) {
                            return
                        }
                        progresBar!!.visibility = View.GONE
                        requireView().findViewById<View>(R.id.containerEmpty)?.visibility = View.VISIBLE
                        PrettyDialog(requireActivity())
                            .setTitle(getString(R.string.team_statistics))
                            .setMessage(NorviRex.getErrorMessage(t))
                            .setIcon(R.drawable.ic_error)
                            .setIconTint(R.color.light_gray)
                            .setAnimationEnabled(true)
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.ok) { d -> d.dismiss() }
                            .show()
                    }

                    override fun onResponse(call: Call<WrapperListResponse<BowlingComparison>>, response: Response<WrapperListResponse<BowlingComparison>>) {
                        super.onResponse(call, response)
                        if (!isAdded) {
                            return
                        }
                        progresBar!!.visibility = View.GONE
                        playerPerformanceNoteMsg!!.visibility = View.GONE
                        // body() is dereferenced with !!, so a response without a body throws here
                        // instead of showing the error view.
                        if (response.body()!!.code == 200) {
                            // The old result is cleared before taking the first element of data;
                            // an empty data list throws IndexOutOfBoundsException.
                            bowlingComparison = null
                            bowlingComparison = response.body()!!.data[0]
                            initFilterList()

                            // The empty view is shown only when all six sections are missing; one
                            // present section is enough to show content.
                            if (bowlingComparison?.playingPositionGraphData == null && bowlingComparison?.oversGraphData == null && bowlingComparison?.extrasGraphData == null && bowlingComparison?.statsData == null && bowlingComparison?.typesOfRunsGraphData == null && bowlingComparison?.typesOfWickets == null) {
                                // show empty view
                                requireView().findViewById<View>(R.id.containerEmpty)?.visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<View>(R.id.contentView)?.visibility = View.VISIBLE
                                drawChart()
                            }

                            // headerLabel must already hold at least two entries; get on a shorter
                            // list throws before the headers are drawn.
                            headerLabel?.get(0)?.let { teamStatisticsHeader(0, it) }
                            headerLabel?.get(1)?.let { teamStatisticsHeader(1, it) }
                        } else {
                            requireView().findViewById<View>(R.id.containerEmpty)?.visibility = View.VISIBLE
                            Utils.showErrorResponseWithTitle(
                                requireActivity(),
                                response.body()!!.message,
                                getString(R.string.team_statistics)
                            )
                        }
                    }
                })
            } else {
                showErrorLayout(Constants.NO_INTERNET)
            }
        }
    }

    /**
     * The argument is not read; every error shows the same empty container.
     */
    private fun showErrorLayout(noInternet: Any) {
        if(!isAdded)
            return
        requireView().findViewById<View>(R.id.contentView)?.visibility = View.GONE
        requireView().findViewById<MaterialCardView>(R.id.cardHeader)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.viewShadow)!!.visibility = View.GONE
        requireView().findViewById<View>(R.id.containerEmpty)?.visibility = View.VISIBLE
    }

    override fun showExportInfoAlert() {
        PrettyDialog(requireActivity())
            .setTitle(R.string.note)
            .setMessage(getString(R.string.msg_export_stats_warning))
            .setIcon(R.drawable.ic_info)
            .addButton(
                getString(R.string.cancel),
                R.color.white, R.color.primary
            ) { pDialog -> pDialog.dismiss()
            }
            .addButton(
                getString(R.string.lbl_continue),
                R.color.white, R.color.primary
            ) { pDialog ->
                pDialog.dismiss()
                shareView = layoutInsightStatics
                checkPermissionForCreatePdfReport()
            }
            .show()
    }

    /**
     * Export picks the first section that is present, in this order: statistics, types of runs,
     * wagon wheel, wickets, playing positions, extras, then the remaining section.
     */
    private val layoutInsightStatics: View
        get() {
            if (bowlingComparison?.statsData != null) {
                return requireView().findViewById(R.id.containerPlayerStatistics)
            } else {
                val containerTypesOfRuns = requireView().findViewById<CardView>(R.id.containerTypesOfRuns)
                // Visibility is checked before data, so a hidden types-of-runs card falls straight
                // through to extras even when later cards are visible.
                return if (containerTypesOfRuns.visibility == View.VISIBLE) {
                    if (bowlingComparison?.typesOfRunsGraphData != null) {
                        containerTypesOfRuns
                    } else {
                        val containerWagonWheel = requireView().findViewById<CardView>(R.id.containerWagonWheel)
                        if (containerWagonWheel.visibility == View.VISIBLE) {
                            containerWagonWheel
                        } else {
                            val typeOfWicket = requireView().findViewById<CardView>(R.id.cardTypeOfWicket)
                            if (typeOfWicket.visibility == View.VISIBLE) {
                                typeOfWicket
                            } else {
                                val playingPositionView = requireView().findViewById<CardView>(R.id.cardPlayingPositionsByInning)
                                if (playingPositionView.visibility == View.VISIBLE) {
                                    playingPositionView
                                } else
                                    return if (bowlingComparison?.extrasGraphData != null) {
                                        requireView().findViewById(R.id.containerExtraRuns)
                                    } else {
                                        requireView().findViewById<View?>(R.id.otherSection)
                                    }
                            }
                        }
                    }
                } else return if (bowlingComparison?.extrasGraphData != null) {
                    requireView().findViewById(R.id.containerExtraRuns)
                } else {
                    requireView().findViewById(R.id.otherSection)
                }
            }
        }

    /**
     * Returns true if any section has data; otherwise a toast explains why nothing can be
     * exported.
     */
    override fun hasStatsToExport(): Boolean {
        if ((bowlingComparison?.statsData != null || bowlingComparison?.typesOfRunsGraphData != null
                    || bowlingComparison?.playingPositionGraphData != null
                    || bowlingComparison?.extrasGraphData != null || bowlingComparison?.typesOfWickets != null
                    || bowlingComparison?.oversGraphData != null)
        ) {
            return true
        }
        Toast.makeText(requireActivity(), R.string.msg_no_data_available_tp_export, Toast.LENGTH_SHORT).show()
        return false
    }

    fun showInfo(title: String, msg: String) {
        val di = DialogInterface.OnClickListener { di, i -> di.cancel() }
        Utils.showAlert(activity, title, msg, "OK", "", di, true)
    }

    /**
     * Tooltips are shown only for non-empty messages; a SquaredImageView anchor is remembered so
     * onTooltipClose can make it visible again.
     */
    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        if (view is SquaredImageView) {
            infoIcon = view
        }
        if (!msg.isNullOrEmpty()) Tooltip.make(
            requireActivity(),
            Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                .fitToScreen(true)
                .text(msg)
                .withOverlay(false)
                .withCallback(this)
                .withArrow(true).typeface(typeface)
                .build()
        )
            .show()
    }

    /**
     * Bars use x positions 1 to 6 for dot balls, 1s, 2s, 3s, 4s and 6s; a null percentage plots as
     * 0 but its label reads "null%".
     */
    fun drawTypesOfRunsChart(
        typeOfRunsGraphTeamA: TypeOfRunsGraphModel?,
        typeOfRunsGraphTeamB: TypeOfRunsGraphModel?,
        isShowPlayerA: Boolean,
        isShowPlayerB: Boolean
    ) {
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!.setDrawMarkers(true)
        val worm = WormMarkerView(requireActivity())
        worm.chartView = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!.marker = worm

        val valuesPlayerA = ArrayList<BarEntry>()
        val valuesPlayerB = ArrayList<BarEntry>()

        // A hidden player gets no bars and loses the underline on its name; a shown player with no
        // data gets a note with 0 runs and no bars.
        if (isShowPlayerA) {
            if (typeOfRunsGraphTeamA != null) {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags =
                    Paint.UNDERLINE_TEXT_FLAG
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerANote).text =
                    getString(
                        R.string.types_of_runs_bowling_compare_note,
                        typeOfRunsGraphTeamA.totalRuns.toString(),
                        filterLabelPlayerA
                    )
                valuesPlayerA.add(
                    BarEntry(
                        1f,
                        typeOfRunsGraphTeamA.dotsPer?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamA.dotsPer.toString() + "% Dot Balls"
                    )
                )
                valuesPlayerA.add(
                    BarEntry(
                        2f,
                        typeOfRunsGraphTeamA.get1sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamA.get1sPer().toString() + "% 1s"
                    )
                )
                valuesPlayerA.add(
                    BarEntry(
                        3f,
                        typeOfRunsGraphTeamA.get2sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamA.get2sPer().toString() + "% 2s"
                    )
                )
                valuesPlayerA.add(
                    BarEntry(
                        4f,
                        typeOfRunsGraphTeamA.get3sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamA.get3sPer().toString() + "% 3s"
                    )
                )
                valuesPlayerA.add(
                    BarEntry(
                        5f,
                        typeOfRunsGraphTeamA.get4sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamA.get4sPer().toString() + "% 4s"
                    )
                )
                valuesPlayerA.add(
                    BarEntry(
                        6f,
                        typeOfRunsGraphTeamA.get6sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamA.get6sPer().toString() + "% 6s"
                    )
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerANote).text =
                    getString(
                        R.string.types_of_runs_bowling_compare_note,
                        "0",
                        filterLabelPlayerA
                    )
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags = 0
        }

        if (isShowPlayerB) {
            if (typeOfRunsGraphTeamB != null) {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags =
                    Paint.UNDERLINE_TEXT_FLAG
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBNote).text =
                    getString(
                        R.string.types_of_runs_bowling_compare_note,
                        typeOfRunsGraphTeamB.totalRuns.toString(),
                        filterLabelPlayerA
                    )

                valuesPlayerB.add(
                    BarEntry(
                        1f,
                        typeOfRunsGraphTeamB.dotsPer?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamB.dotsPer.toString() + "% Dot Balls"
                    )
                )
                valuesPlayerB.add(
                    BarEntry(
                        2f,
                        typeOfRunsGraphTeamB.get1sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamB.get1sPer().toString() + "% 1s"
                    )
                )
                valuesPlayerB.add(
                    BarEntry(
                        3f,
                        typeOfRunsGraphTeamB.get2sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamB.get2sPer().toString() + "% 2s"
                    )
                )
                valuesPlayerB.add(
                    BarEntry(
                        4f,
                        typeOfRunsGraphTeamB.get3sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamB.get3sPer().toString() + "% 3s"
                    )
                )
                valuesPlayerB.add(
                    BarEntry(
                        5f,
                        typeOfRunsGraphTeamB.get4sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamB.get4sPer().toString() + "% 4s"
                    )
                )
                valuesPlayerB.add(
                    BarEntry(
                        6f,
                        typeOfRunsGraphTeamB.get6sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamB.get6sPer().toString() + "% 6s"
                    )
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBNote).text =
                    getString(
                        R.string.types_of_runs_bowling_compare_note,
                        "0",
                        filterLabelPlayerA
                    )
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags = 0
        }
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!.xAxis.valueFormatter =
            RunsTypeAxisValueFormatter()
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!.xAxis.setCenterAxisLabels(true)
        // The bar color is taken from extrasGraphData's config, so this chart needs
        // extrasGraphData and its graphConfig to be present even when only run types are drawn.
        setupComparisonBarChart(
            requireView().findViewById(R.id.chartTypesOfRuns),
            valuesPlayerA,
            valuesPlayerB,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
            1f,
            6f,
            6f
        )
    }

    /**
     * Redraws every section from the cached result; drawWagonWheel is passed a null list, which
     * only works while the filter is 0.
     */
    override fun updateView() {
        wagons()
        initFilterList()
        if (bowlingComparison != null && bowlingComparison?.typesOfRunsGraphData != null) {
            drawTypesOfRunsChart(
                bowlingComparison?.typesOfRunsGraphData!!.typesOfRunsGraphTeamA,
                bowlingComparison?.typesOfRunsGraphData!!.typesOfRunsGraphTeamB,
                showPlayerA,
                showPlayerB
            )
        }
        if (bowlingComparison != null && bowlingComparison?.typesOfWickets != null) {
            showTypeOfWickets(bowlingComparison?.typesOfWickets!!.data)
        }
        drawWagonWheel(-1, null, requireView())
    }

    /**
     * The three batter filters are added once; a non-empty list is kept so earlier selections
     * survive a redraw.
     */
    fun initFilterList() {
        if (filterData == null) {
            filterData = java.util.ArrayList()
        }
        if (filterData!!.size == 0) {
            filterData!!.add(FilterModel("All Batter", true))
            filterData!!.add(FilterModel("Left Handed Batter", false))
            filterData!!.add(FilterModel("Right Handed Batter", false))
        }
    }

    /**
     * The card is shown only for a non-empty list; the graphConfig of typesOfWickets must be
     * present because its name and colors are read with !!.
     */
    fun showTypeOfWickets(data: List<OutTypeGraph>?) {
        if (!data.isNullOrEmpty()) {
            outTypeAdapter = OutTypeCompareAdapter(R.layout.raw_out_type_compare, data, false)
            outTypeAdapter!!.graphConfig = bowlingComparison!!.typesOfWickets!!.graphConfig
            // The adapter scales bars against the total from updateWicketTotals.
            outTypeAdapter!!.maximum = updateWicketTotals(data)
            requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets).adapter = outTypeAdapter
            requireView().findViewById<TextView>(R.id.tvTypeOfWicket).text = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
            requireView().findViewById<CardView>(R.id.cardTypeOfWicket).visibility = View.VISIBLE
            setPlayerHeaders(
                requireView().findViewById(R.id.tvTypeOfWicketPlayerAName),
                requireView().findViewById(R.id.tvTypeOfWicketPlayerBName),
                requireView().findViewById(R.id.ivTypeOfWicketLegendPlayerA),
                requireView().findViewById(R.id.ivTypeOfWicketLegendPlayerB),
                bowlingComparison!!.typesOfWickets!!.graphConfig!!
            )
        } else {
            requireView().findViewById<CardView>(R.id.cardTypeOfWicket).visibility = View.GONE
        }
    }

    override fun onTooltipClose() {
        if (infoIcon != null) infoIcon!!.visibility = View.VISIBLE
    }

    override fun onTooltipFailed(p0: View?) {
    }

    override fun onTooltipShown(p0: View?) {
    }

    override fun onTooltipHidden(p0: View?) {
    }

    class PlayingPositionComparisonItem {
        var overs: String? = null
        var b: Float? = null
        var a: Float? = -1.0f

        constructor()

        constructor(overs: String?, a: Float?, b: Float?) {
            this.overs = overs
            this.b = b
        }
    }

    /**
     * The legend is a horizontal, non-nested list; tapping an item redraws the wheel for that
     * legend's value using the list passed here.
     */
    fun setupWagonLegends(c: View, b: List<WagonWheelDataItem>) {
        c.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        c.findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        c.findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        c.findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter =
            WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getWagonWheelLegends())
        c.findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val data = adapter.data[position]

                if (data is WagonWheelLegendsModel) {
                    drawWagonWheel(data.value?.toInt() ?: -1, b, c)
                }
            }
        })
    }

    fun drawWagonWheel(type: Int, wagonWheelData: List<WagonWheelDataItem>?, rawWagonWheel: View) {
        var wagonWheelData = wagonWheelData
        val data0 = ArrayList<WagonWheelDataItem>()
        val data1 = ArrayList<WagonWheelDataItem>()

        // keep only the balls of the selected inning
        if (wagonWheelFilter != 0) {
            // This loop dereferences wagonWheelData with !!, so a non-zero wagonWheelFilter must
            // only be combined with a non-null list; updateView passes null, which relies on the
            // filter being 0 at that point.
            for (item in wagonWheelData!!) {
                if (wagonWheelFilter == 1 && item.inning != null && item.inning == 1) {
                    data0.add(item)
                } else if (wagonWheelFilter == 2 && item.inning != null && item.inning == 2) {
                    data0.add(item)
                } else if (wagonWheelFilter == 3 && item.inning != null && item.inning == 3) {
                    data0.add(item)
                } else if (wagonWheelFilter == 4 && item.inning != null && item.inning == 4) {
                    data0.add(item)
                }
            }
            // From here on the filtered list replaces the caller's list, so the type selection
            // below only sees balls of the chosen inning.
            wagonWheelData = data0
        }

        // A negative type means "show every ball" and skips per-type selection; legend clicks pass
        // the legend value, or -1 when it is missing, which also lands here.
        if (type >= 0) {
            for (item in wagonWheelData!!) {
                // Both position fields are dereferenced with !!, so every item reaching this check
                // must carry non-null wagonDegrees and wagonPercentage; "0"/"0" is compared
                // ignoring case and the ball is left out.
                if (item.wagonDegrees!!.equals("0", true) && item.wagonPercentage!!.equals("0", true))  {
                    // ball without a wagon wheel position is skipped
                } else {
                    // Balls with both position strings empty are skipped too, so only balls with a
                    // plotted position are counted in the shots total.
                    if (Utils.isEmptyString(item.wagonDegrees) && Utils.isEmptyString(item.wagonPercentage)) continue

                    // Type 7 selects dismissals regardless of runs; type 0 needs both run and
                    // extraRun to be 0, so a ball with only extras is not a dot.
                    if (type == 7 && item.isOut == 1) {
                        data1.add(item)
                    } else if (type == 0 && item.run == 0 && item.extraRun == 0) {
                        data1.add(item)
                    } else if (type == 1 && (item.run == 1 || item.extraRun == 1)) {
                        data1.add(item)

                    } else if (type == 4 && (item.run == 4 || item.extraRun == 4) && item.isBoundary == 1) {
                        data1.add(item)
                    } else if (type == 6 && (item.run == 6 || item.extraRun == 6) && item.isBoundary == 1) {
                        data1.add(item)
                    } else if (type == 2 && (item.run!! > 1 || item.extraRun!! > 1) && item.isBoundary == 0) {
                        data1.add(item)
                    }
                }
            }

            // Wicket view shows percentages by count of balls, every other type by runs.
            if (type == 7) {
                rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).isShowPercentageByRuns = false
            } else {
                rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).isShowPercentageByRuns = true
            }

            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).drawDataAll = data1
            rawWagonWheel.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            rawWagonWheel.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags = rawWagonWheel.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Example: type 4 with 12 matching balls shows the run-type label followed by " : 12".
            rawWagonWheel.findViewById<TextView>(R.id.tvShotsCount).text = getRunType(type) + " : " + data1.size
        } else {
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).isShowPercentageByRuns = true
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).drawDataAll = wagonWheelData!!
            rawWagonWheel.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            rawWagonWheel.findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    private fun setDynamicWagon(wagonWheelData: List<WagonWheelDataItem>?) {
        if (!wagonWheelData.isNullOrEmpty()) {
            val view = requireView().findViewById<View>(R.id.cardWagonWheel)
            setupWagonLegends(view,wagonWheelData)
            drawWagonWheel(-1, wagonWheelData, view)
            view.findViewById<WagonWheelImageView>(R.id.ivGround).isPinchZoomEnabled = false
            val tvBack = view.findViewById<TextView>(R.id.tvBack)
            val tvWagonWheelReset = view.findViewById<TextView>(R.id.tvWagonWheelReset)
            tvWagonWheelReset.paintFlags = tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            view.findViewById<SquaredImageView>(R.id.ivDetails).setOnClickListener {
                try {
                    ResetWickerWheelWagonDialog(
                        requireActivity(),
                        wagonWheelData,
                        true,
                        "",
                        (activity as PlayerInsightsActivity).mAppInsightInstance,
                        from,
                        player1,
                        player2,
                        tournamentTeamId,
                        season_id,
                        tournament_id,
                        if (forceTeamId != null) forceTeamId else getTeamId()
                    ).show()
                    /*reset wagon wheel layout/template*/
                    view.findViewById<WagonWheelImageView>(R.id.ivGround).pageIndex = 1
                    drawWagonWheel(-1, wagonWheelData, view)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Page index -1 and 2 both redraw the full wheel with the note shown; page 1 hides the
            // note and offers a back link instead of the count.
            view.findViewById<WagonWheelImageView>(R.id.ivGround).pageIndexCallBack = { pageIndex ->
                if (pageIndex == -1) {
                    view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility =
                        View.VISIBLE
                    drawWagonWheel(-1, wagonWheelData, view)
                } else if (pageIndex == 1) {
                    view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility =
                        View.GONE
                    tvBack.text = getString(R.string.back)
                    tvBack.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tvShotsCount).text = ""
                } else if (pageIndex == 2) {
                    view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
                    drawWagonWheel(-1, wagonWheelData, view)
                }
            }

            tvWagonWheelReset.setOnClickListener {
                drawWagonWheel(-1, wagonWheelData, view)
            }
        } else {
            // An empty or null wagon wheel list triggers a fresh API load rather than showing an
            // empty wheel.
            refreshBatsmanList()
        }
    }

    fun refreshBatsmanList() {
        callBowlingComparisonGraphApi()
    }

    private fun teamStatisticsHeader(index: Int?, value: String) {
        var headerBg: String? = null
        // Index 0 maps to player1, any other index to player2.
        val id = if (index == 0) player1 else player2
        // Only adapter entries whose playerId matches supply the name and image; without a match
        // the header background stays null and the label is unchanged.
        if (playerAdapterInsight != null) {
            //check for header label available in list
            playerAdapterInsight!!.data.filter { e -> (e as BaseFilterModel).playerId == id }
                .forEach { (pName, pImageUrl) ->
                    headerBg = pImageUrl
                    if (index == 0) {
                        filterLabelPlayerA = pName
                    } else {
                        filterLabelPlayerB = pName
                    }
                    Glide.with(requireActivity())
                        .load(pImageUrl).placeholder(R.drawable.profile_placeholder)
                        .into(requireView().findViewById<View>(R.id.ivStatisticsImageTeamAFrom) as ImageView)
                }

        }
        (requireView().findViewById<View>(R.id.statisticsView) as StatisticsComparisonView).setHeight(
            Utils.dpToPx(
                88
            ), index, headerBg, value
        )
        if (index == 0) {
            requireView().findViewById<TextView>(R.id.tvPlayerAName).text = value
        } else {
            requireView().findViewById<TextView>(R.id.tvPlayerBName).text = value
        }
        // drawChart reads extrasGraphData with !!, so each header update needs the extras section
        // to be present.
        drawChart()
    }

    private fun drawChart() {
        val title = covertStatsTitle(bowlingComparison?.extrasGraphData!!.title!!)
        requireView().findViewById<TextView>(R.id.tvExtraRun).text = title
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The back callback is removed with the view so it does not outlive it.
        callback.remove()
    }
}
