package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.view.View
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

// Fragment that shows the batting comparison of two players.
class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var lastMatchesAdapterPlayerB: LastMatchesAdapter? = null

    private var fromDate: String? = null
    private var opponentTeamId: String? = null
    private var ballType2:String?=null

    private var battingPositionFilterValue: String? = null
    private var tournamentId: String? = null
    private var ballType: String? = null
    private var matchInning: String? = null
    private var groundId: String? = null
    private var ballTypeFilter: String? = null

    private var battingStatsFilterValue: String? = null

    private var typesOfRunsDataPlayerA: List<BatsmanTypeOfRunsGraph>? = null
    private var typesOfRunsDataPlayerB: List<BatsmanTypeOfRunsGraph>? = null

    private var wagonWheelDataPlayerA: MutableList<WagonWheelDataItem>? = null
    private var wagonWheelDataPlayerB: MutableList<WagonWheelDataItem>? = null

    // Loads the batting comparison of both players and fills the statistics, playing style, current form,
    // position, badge, award, out type, out between, run type and wagon wheel cards.
    private fun loadBattingComparison(playerAId: Int, playerBId: Int) {
        // The dialog is hidden in both branches of the callback, but not if the fragment is
        // detached first.
        val progressDialog = Utils.showProgress(activity, true)

        val apiCall = NorviRex.apiClient.getPlayerBattingComparison(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            playerAId,
            playerBId,
            battingPositionFilterValue,
            tournamentId,
            ballType,
            matchInning,
            groundId,
            ballTypeFilter,
            fromDate,
            opponentTeamId,
            battingStatsFilterValue,
            ballType2
        )
        // The tag names this request in ApiCallManager.
        ApiCallManager.enqueue("get_player_compare_batting_insights", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, serverResponse: BaseResponse?) {
                // The response can arrive after the fragment is detached; requireView() and
                // activity!! below would throw then, so the callback stops here.
                if (!isAdded) return

                // The inline progress bar is hidden before branching, so it goes away on both
                // success and error.
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                // On error no card is touched, so cards from an earlier load stay under the empty
                // view.
                if (error != null) {
                    Utils.hideProgress(progressDialog)
                    Logger.d("err $error")
                    emptyViewVisibility(true, error.message)
                } else {

                    gson = Gson()
                    // Only the success branch reaches here, and serverResponse is forced non-null;
                    // data is cast to JsonObject, so any other JSON shape throws before any card
                    // is drawn.
                    serverResponse!!.data.let {
                        val expectEventArray = it as JsonObject
                        Logger.d("get_player_compare_batting_insights $expectEventArray")

                        // The object is round-tripped through its string form so Gson can map it
                        // onto BattingComparison, which later chart and adapter helpers read from
                        // the field.
                        battingComparison = gson!!.fromJson(expectEventArray.toString(), BattingComparison::class.java)

                        //Statistics
                        if (battingComparison!!.statistics!!.playerA != null && battingComparison!!.statistics!!.playerB != null) {
                            statisticsAdapter = StatisticsAdapter(R.layout.raw_statistics, battingComparison!!.statistics!!.playerA, battingComparison!!.statistics!!.playerB, isOverall = false)
                            requireView().findViewById<RecyclerView>(R.id.rvBattingStats).adapter = statisticsAdapter
                            requireView().findViewById<TextView>(R.id.tvBattingStats).text = battingComparison!!.statistics!!.graphConfig!!.name
                            requireView().findViewById<CardView>(R.id.cardBattingStats).visibility = View.VISIBLE

                            logCardLoad(requireView().findViewById<TextView>(R.id.tvBattingStats))
                        } else {
                            requireView().findViewById<CardView>(R.id.cardBattingStats).visibility = View.GONE
                        }

                        //Playing Style
                        if (battingComparison!!.playingStyleGraphData!!.playerA != null && battingComparison!!.playingStyleGraphData!!.playerB != null) {
                            drawPlayingStyleChart(true, true)
                            requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvPlayingStyle).text = battingComparison!!.playingStyleGraphData!!.graphConfig!!.name
                            requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).text = battingComparison!!.playingStyleGraphData!!.graphConfig!!.xAxisText
                            requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).text = battingComparison!!.playingStyleGraphData!!.graphConfig!!.yAxisText

                            //legend color setup
                            setupPlayerLegend(requireView().findViewById(R.id.tvPlayingStylePlayerAName), requireView().findViewById(R.id.tvPlayingStylePlayerBName), requireView().findViewById(R.id.ivPlayingStyleLegendPlayerA), requireView().findViewById(R.id.ivPlayingStyleLegendPlayerB), battingComparison!!.playingStyleGraphData!!.graphConfig!!)
                        } else {
                            requireView().findViewById<LineChart>(R.id.chartPlayingStyle).clear()
                            requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.INVISIBLE
                        }

                        //last matches
                        if (battingComparison!!.lastMatches!!.playerA != null && battingComparison!!.lastMatches!!.playerA!!.isNotEmpty()) {
                            lastMatchesAdapter = LastMatchesAdapter(R.layout.raw_last_matches, battingComparison!!.lastMatches!!.playerA, false)
                            lastMatchesAdapter!!.isDateRequired = false
                            requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).adapter = lastMatchesAdapter

                            requireView().findViewById<TextView>(R.id.tvCurrentForm).text = battingComparison!!.lastMatches!!.graphConfig!!.name
                            requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm).visibility = View.VISIBLE
                            showTotalRuns(requireView().findViewById<TextView>(R.id.tvCurrentFormATotalRun), battingComparison!!.lastMatches!!.playerA,battingComparison!!.lastMatches!!.playerAInningsCount)
                        } else {
                            requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm).visibility = View.GONE
                        }

                        if (battingComparison!!.lastMatches!!.playerB != null && battingComparison!!.lastMatches!!.playerB!!.isNotEmpty()) {
                            lastMatchesAdapterPlayerB = LastMatchesAdapter(R.layout.raw_last_matches, battingComparison!!.lastMatches!!.playerB, false)
                            lastMatchesAdapterPlayerB!!.isDateRequired = false

                            requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).adapter = lastMatchesAdapterPlayerB
                            requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm).visibility = View.VISIBLE
                            showTotalRuns(requireView().findViewById<TextView>(R.id.tvCurrentFormBTotalRun), battingComparison!!.lastMatches!!.playerB,battingComparison!!.lastMatches!!.playerBInningsCount)

                        } else {
                            requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm).visibility = View.GONE
                        }

                        // The shared current form card stays visible when either player has
                        // matches, so one player's list can show while the other's inner card is
                        // gone.
                        if ((battingComparison!!.lastMatches!!.playerA != null && battingComparison!!.lastMatches!!.playerA!!.isNotEmpty()) || (battingComparison!!.lastMatches!!.playerB != null && battingComparison!!.lastMatches!!.playerB!!.isNotEmpty())) {
                            requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                        }

                        //Position
                        if (battingComparison!!.playingPositionGraphData!!.playerA!!.all != null && battingComparison!!.playingPositionGraphData!!.playerB!!.all != null) {
                            // These fields are stored before setupPlayingPositionCharts runs,
                            // which reads them rather than taking them as arguments.
                            playingPositionDataPlayerA = battingComparison!!.playingPositionGraphData!!.playerA!!.all
                            playingPositionDataPlayerB = battingComparison!!.playingPositionGraphData!!.playerB!!.all
                            setupPlayingPositionCharts(true, true)
                            requireView().findViewById<TextView>(R.id.tvBattingPosition).text = battingComparison!!.playingPositionGraphData!!.graphConfig!!.name
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).text =
                                battingComparison!!.playingPositionGraphData!!.graphConfig!!.yAxisTextTwo
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).text =
                                battingComparison!!.playingPositionGraphData!!.graphConfig!!.yAxisTextThree
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).text =
                                battingComparison!!.playingPositionGraphData!!.graphConfig!!.yAxisTextOne

                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvBattingPosition).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.VISIBLE

                            setupPlayerLegend(requireView().findViewById(R.id.tvBattingPositionPlayerAName), requireView().findViewById(R.id.tvBattingPositionPlayerBName), requireView().findViewById(R.id.ivBattingPositionLegendPlayerA), requireView().findViewById(R.id.ivBattingPositionLegendPlayerB), battingComparison!!.playingPositionGraphData!!.graphConfig!!)
                        } else {
                            requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
                            requireView().findViewById<BarChart>(R.id.chartTotalMatches).clear()
                            requireView().findViewById<BarChart>(R.id.chartStrikeRate).clear()

                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
                            // The title and icons become INVISIBLE, not GONE, so the card keeps
                            // its layout space while the charts are cleared.
                            requireView().findViewById<TextView>(R.id.tvBattingPosition).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.INVISIBLE
                        }

                        //Badges
                        if (battingComparison!!.badgesData!!.data != null && battingComparison!!.badgesData!!.data!!.isNotEmpty()) {
                            badgesAdapter = BadgesCompareAdapter(R.layout.raw_compare_badge, battingComparison!!.badgesData!!.data!!, activity!!, isBadge = true)
                            badgesAdapter!!.setGraphConfig(battingComparison!!.badgesData!!.graphConfig)
                            requireView().findViewById<RecyclerView>(R.id.rvBadges).adapter = badgesAdapter
                            requireView().findViewById<TextView>(R.id.tvBattingBadges).text = battingComparison!!.badgesData!!.graphConfig!!.name
                            requireView().findViewById<CardView>(R.id.cardBattingBadges).visibility = View.VISIBLE

                            setupPlayerLegend(requireView().findViewById(R.id.tvBadgesPlayerAName), requireView().findViewById(R.id.tvBadgesPlayerBName), requireView().findViewById(R.id.ivBadgesLegendPlayerA), requireView().findViewById(R.id.ivBadgesLegendPlayerB), battingComparison!!.badgesData!!.graphConfig!!)
                        } else {
                            requireView().findViewById<CardView>(R.id.cardBattingBadges).visibility = View.GONE
                        }

                        //Awards
                        if (battingComparison!!.awardsDetails!!.data != null && battingComparison!!.awardsDetails!!.data!!.isNotEmpty()) {
                            awardsAdapter = BadgesCompareAdapter(R.layout.raw_compare_badge, battingComparison!!.awardsDetails!!.data!!, activity!!, isBadge = false)
                            awardsAdapter!!.setGraphConfig(battingComparison!!.awardsDetails!!.graphConfig)
                            requireView().findViewById<RecyclerView>(R.id.rvAwards).adapter = awardsAdapter
                            requireView().findViewById<TextView>(R.id.tvAwards).text = battingComparison!!.awardsDetails!!.graphConfig!!.name
                            requireView().findViewById<CardView>(R.id.cardAwards).visibility = View.VISIBLE

                            setupPlayerLegend(requireView().findViewById(R.id.tvAwardsPlayerAName), requireView().findViewById(R.id.tvAwardsPlayerBName), requireView().findViewById(R.id.ivAwardsLegendPlayerA), requireView().findViewById(R.id.ivAwardsLegendPlayerB), battingComparison!!.awardsDetails!!.graphConfig!!)
                        } else {
                            requireView().findViewById<CardView>(R.id.cardAwards).visibility = View.GONE
                        }

                        //OutType
                        if (battingComparison!!.outTypeGraphData!!.data != null && battingComparison!!.outTypeGraphData!!.data!!.isNotEmpty()) {
                            // The out type card is shown only when the shared data list is
                            // non-empty, not checked per player.
                            outTypeCompareAdapter = OutTypeCompareAdapter(R.layout.raw_out_type_compare, battingComparison!!.outTypeGraphData!!.data!!, isBadge = false)
                            outTypeCompareAdapter!!.graphConfig = battingComparison!!.outTypeGraphData!!.graphConfig
                            // The maximum must be set before the adapter is attached so that the
                            // first bind already scales against it.
                            outTypeCompareAdapter!!.maximum = updateOutTypeTotals()
                            requireView().findViewById<RecyclerView>(R.id.rvOutTypes).adapter = outTypeCompareAdapter
                            requireView().findViewById<TextView>(R.id.tvOutType).text = battingComparison!!.outTypeGraphData!!.graphConfig!!.name
                            requireView().findViewById<CardView>(R.id.cardOutType).visibility = View.VISIBLE

                            setupPlayerLegend(requireView().findViewById(R.id.tvOutTypePlayerAName), requireView().findViewById(R.id.tvOutTypePlayerBName), requireView().findViewById(R.id.ivOutTypeLegendPlayerA), requireView().findViewById(R.id.ivOutTypeLegendPlayerB), battingComparison!!.outTypeGraphData!!.graphConfig!!)
                        } else {
                            requireView().findViewById<CardView>(R.id.cardOutType).visibility = View.GONE
                        }

                        //Out between Runs
                        if (battingComparison!!.outBetweenGraphData!!.data != null) {
                            drawOutBetweenChart(requireView().findViewById(R.id.chartOutBetweenRuns), requireView().findViewById(R.id.ivArrowOutBetweenRuns), battingComparison!!.outBetweenGraphData!!.data, true, true, markerValue = R.string.out_between_runs_marker)

                            requireView().findViewById<TextView>(R.id.tvOutBetweenRuns).text = battingComparison!!.outBetweenGraphData!!.graphConfig!!.name
                            requireView().findViewById<TextView>(R.id.tvOutBetweenRunsXaxis).text = battingComparison!!.outBetweenGraphData!!.graphConfig!!.xAxisText
                            requireView().findViewById<VerticalTextView>(R.id.tvOutBetweenRunsYAxis).text = battingComparison!!.outBetweenGraphData!!.graphConfig!!.yAxisText
                            requireView().findViewById<TextView>(R.id.tvOutBetweenRunsXaxis).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvOutBetweenRunsYAxis).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenRuns).visibility = View.VISIBLE


                            setupPlayerLegend(requireView().findViewById(R.id.tvOutBetweenRunsPlayerAName), requireView().findViewById(R.id.tvOutBetweenRunsPlayerBName), requireView().findViewById(R.id.ivOutBetweenRunsLegendPlayerA), requireView().findViewById(R.id.ivOutBetweenRunsLegendPlayerB), battingComparison!!.outBetweenGraphData!!.graphConfig!!)


                            // Setting paintFlags replaces every existing flag on these views with
                            // the underline flag rather than adding it.
                            requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                            requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        } else {
                            requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns).clear()
                            requireView().findViewById<TextView>(R.id.tvOutBetweenRunsXaxis).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvOutBetweenRunsYAxis).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenRuns).visibility = View.INVISIBLE
                        }

                        //Out between Balls
                        if (battingComparison!!.outBetweenBallsGraphData!!.data != null) {
                            drawOutBetweenChart(requireView().findViewById(R.id.chartOutBetweenBalls), requireView().findViewById(R.id.ivArrowOutBetweenBalls), battingComparison!!.outBetweenBallsGraphData!!.data, true, true, markerValue = R.string.out_between_balls_marker)

                            requireView().findViewById<TextView>(R.id.tvOutBetweenBalls).text = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.name
                            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsXaxis).text = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.xAxisText
                            requireView().findViewById<VerticalTextView>(R.id.tvOutBetweenBallsYAxis).text = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.yAxisText
                            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsXaxis).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvOutBetweenBallsYAxis).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.VISIBLE

                            // This legend takes its config from outBetweenGraphData, not
                            // outBetweenBallsGraphData, so the balls card shows the runs card's
                            // legend colours and names.
                            setupPlayerLegend(requireView().findViewById(R.id.tvOutBetweenBallsPlayerAName), requireView().findViewById(R.id.tvOutBetweenBallsPlayerBName), requireView().findViewById(R.id.ivOutBetweenBallsLegendPlayerA), requireView().findViewById(R.id.ivOutBetweenBallsLegendPlayerB), battingComparison!!.outBetweenGraphData!!.graphConfig!!)


                            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        } else {
                            requireView().findViewById<BarChart>(R.id.chartOutBetweenBalls).clear()
                            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsXaxis).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvOutBetweenBallsYAxis).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.INVISIBLE
                        }

                        //types of runs
                        typesOfRunsDataPlayerA = battingComparison!!.typesOfRunsGraphData!!.playerA
                        typesOfRunsDataPlayerB = battingComparison!!.typesOfRunsGraphData!!.playerB
                        // Either player having data is enough; the other player's list may still
                        // be null when the chart is drawn.
                        if (typesOfRunsDataPlayerA != null || typesOfRunsDataPlayerB != null) {
                            setTypeOfRunsData()

                            requireView().findViewById<TextView>(R.id.tvTypesOfRuns).text = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
                            requireView().findViewById<TextView>(R.id.tvTypesOfRunsXaxis).text = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.xAxisText
                            requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.yAxisText
                            // The axis label views stay visible in both branches; only the share
                            // icon and chart change here.
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE

                            setupPlayerLegend(requireView().findViewById(R.id.tvTypesOfRunsPlayerAName), requireView().findViewById(R.id.tvTypesOfRunsPlayerBName), requireView().findViewById(R.id.ivTypesOfRunsLegendPlayerA), requireView().findViewById(R.id.ivTypesOfRunsLegendPlayerB), battingComparison!!.typesOfRunsGraphData!!.graphConfig!!)
                        } else {
                            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.INVISIBLE
                        }


                        //wagon wheel
                        wagonWheelDataPlayerA = battingComparison!!.compareWagonWheelData!!.playerA
                        wagonWheelDataPlayerB = battingComparison!!.compareWagonWheelData!!.playerB

                        // The card is shown if either list has entries, while each player's own
                        // inner card is handled by showWagonWheel below.
                        if ((wagonWheelDataPlayerA != null && wagonWheelDataPlayerA!!.isNotEmpty()) || (wagonWheelDataPlayerB != null && wagonWheelDataPlayerB!!.isNotEmpty())) {
                            requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.GONE
                        }

                        // This runs even when both lists are null or empty, so each player's inner
                        // card is refreshed on every load.
                        showWagonWheel(requireView().findViewById(R.id.rawWagonWheelPlayerA), wagonWheelDataPlayerA, requireView().findViewById(R.id.cardWagonWheelPlayerA))
                        showWagonWheel(requireView().findViewById(R.id.rawWagonWheelPlayerB), wagonWheelDataPlayerB, requireView().findViewById(R.id.cardWagonWheelPlayerB))

                        // The batting hand is added in brackets only when it is not empty, for
                        // example a name plus " (RHB)" when the hand is RHB. playerADetails and
                        // playerBDetails must already be loaded or this throws.
                        requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerA).text = playerADetails!!.name + if (Utils.isEmptyString(playerADetails!!.battingHand)) "" else " (${playerADetails!!.battingHand})"
                        requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerB).text = playerBDetails!!.name + if (Utils.isEmptyString(playerBDetails!!.battingHand)) "" else " (${playerBDetails!!.battingHand})"

                        // The progress dialog is hidden only after every card is filled, so a
                        // throw in any section above leaves it showing.
                        Utils.hideProgress(progressDialog)
                        emptyViewVisibility(false, "")
                    }
                }
            }
        })
    }

}
