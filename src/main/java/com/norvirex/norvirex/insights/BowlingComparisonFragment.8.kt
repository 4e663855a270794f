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
import com.norvirex.android.view.TextView as NorviRexTextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

@Suppress("RedundantExplicitType")
class BowlingComparisonFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    private var wagonWheelDataPlayerA: List<WagonWheelDataItem>? = null
    private var wagonWheelDataPlayerB: List<WagonWheelDataItem>? = null
    private var matchFilter: String? = null
    private var seriesFilter: String? = null
    private var ballType: String? = null
    private var groundFilter: String? = null
    private var groundId: String? = null
    private var labelPlayerB: String? = null
    private var dateToFilter: String? = null
    private var battingHand: String?= null
    private var bowlingStyle: String?= null
    private var pitchTypes: String?= null
    internal var gson: Gson? = null
    private var lastMatchesAdapterPlayerA: LastMatchesAdapter? = null
    private var lastMatchesAdapterPlayerB: LastMatchesAdapter? = null
    private var filterLabelPlayerA: String = ""

    /**
     * Loads bowling comparison data from API and populates all charts, stats, and cards
     */
    fun loadBowlingComparison(playerIdA: Int, playerIdB: Int) {
        val progressDialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("get_player_compare_bowling_insights", 
            NorviRex.apiClient.getPlayerBowlingComparison(
                Utils.udid(activity), 
                NorviRex.getApp().accessToken, 
                playerIdA, 
                playerIdB,
                matchFilter,
                seriesFilter,
                ballType,
                groundFilter,
                groundId,
                labelPlayerB,
                battingHand,
                bowlingStyle,
                dateToFilter,
                pitchTypes
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The callback can arrive after the fragment is detached; without this guard
                    // requireView() and requireActivity() below would throw.
                    if (!isAdded) return
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    System.gc()

                    // On error only the progress dialog is closed and the empty view shown with
                    // the server message; every card keeps whatever it showed from the previous
                    // load.
                    if (err != null) {
                        Utils.hideProgress(progressDialog)
                        Logger.d("err $err")
                        emptyViewVisibility(true, err.message)
                        return
                    }

                    gson = Gson()
                    // A null response with no error fails here. The payload must be a JsonObject,
                    // or the cast throws ClassCastException.
                    val data = response!!.data as JsonObject
                    Logger.d("get_player_compare_bowling_insights $data")
                    // The result is kept in a field so chart filters and tooltips can redraw from
                    // it later without calling the API again.
                    bowlingComparison = gson!!.fromJson(data.toString(), BowlingComparison::class.java)

                    // Update Bowling Stats Comparison
                    if (bowlingComparison!!.statistics!!.playerA != null && bowlingComparison!!.statistics!!.playerB != null) {
                        statisticsAdapter = StatisticsAdapter(R.layout.raw_statistics, 
                            bowlingComparison!!.statistics!!.playerA, 
                            bowlingComparison!!.statistics!!.playerB, 
                            false)
                        requireView().findViewById<RecyclerView>(R.id.rvBowlingStats).apply {
                            adapter = statisticsAdapter
                        }
                        requireView().findViewById<NorviRexTextView>(R.id.tvBowlingStats).text =
                            bowlingComparison!!.statistics!!.graphConfig!!.name
                        requireView().findViewById<CardView>(R.id.cardBowlingStats).visibility = View.VISIBLE
                        logCardLoad(requireView().findViewById<NorviRexTextView>(R.id.tvBowlingStats))
                    } else {
                        requireView().findViewById<CardView>(R.id.cardBowlingStats).visibility = View.GONE
                    }

                    // typesOfWickets, its data and its all list are dereferenced without checks,
                    // so a response without them crashes before any card below is updated.
                    showTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.all)

                    // Update Current Form/Last Matches
                    if (bowlingComparison!!.lastMatches!!.playerA != null && bowlingComparison!!.lastMatches!!.playerA!!.isNotEmpty()) {
                        lastMatchesAdapterPlayerA = LastMatchesAdapter(R.layout.raw_last_matches_bowler, bowlingComparison!!.lastMatches!!.playerA, true)
                        // Dates are turned off for this comparison view; the shared adapter shows
                        // them by default.
                        lastMatchesAdapterPlayerA!!.isDateRequired = false
                        requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).apply {
                            adapter = lastMatchesAdapterPlayerA
                        }
                        requireView().findViewById<NorviRexTextView>(R.id.tvCurrentForm).text =
                            bowlingComparison!!.lastMatches!!.graphConfig!!.name
                        requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm).visibility = View.VISIBLE
                        // The innings count comes from the response, not from the list size, so
                        // the total can cover more innings than the rows shown.
                        setTotalWicketsText(requireView().findViewById<NorviRexTextView>(R.id.tvCurrentFormATotalRun), bowlingComparison!!.lastMatches!!.playerA,
                            bowlingComparison!!.lastMatches!!.playerAInningsCount)

                    } else {
                        requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm).visibility = View.GONE
                    }

                    if (bowlingComparison!!.lastMatches!!.playerB != null && bowlingComparison!!.lastMatches!!.playerB!!.isNotEmpty()) {
                        lastMatchesAdapterPlayerB = LastMatchesAdapter(R.layout.raw_last_matches_bowler, bowlingComparison!!.lastMatches!!.playerB, true)
                        lastMatchesAdapterPlayerB!!.isDateRequired = false
                        requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).apply {
                            adapter = lastMatchesAdapterPlayerB
                        }
                        requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm).visibility = View.VISIBLE
                        setTotalWicketsText(requireView().findViewById<NorviRexTextView>(R.id.tvCurrentFormBTotalRun), bowlingComparison!!.lastMatches!!.playerB, bowlingComparison!!.lastMatches!!.playerBInningsCount)

                    } else {
                        requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm).visibility = View.GONE
                    }

                    // Show card if either player or both player
                    if ((bowlingComparison!!.lastMatches!!.playerA != null && bowlingComparison!!.lastMatches!!.playerA!!.isNotEmpty()) ||
                        (bowlingComparison!!.lastMatches!!.playerB != null && bowlingComparison!!.lastMatches!!.playerB!!.isNotEmpty())) {
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                    }


                    if (bowlingComparison!!.badgesData!!.data != null && bowlingComparison!!.badgesData!!.data!!.isNotEmpty()) {
                        // requireActivity() is safe here only because isAdded was checked at the
                        // top of the callback.
                        badgesAdapter = BadgesCompareAdapter(R.layout.raw_compare_badge, bowlingComparison!!.badgesData!!.data!!, requireActivity(), true)
                        // The graph config is passed to the adapter as well because it carries the
                        // per-player labels and colours used inside each row.
                        badgesAdapter!!.graphConfig = bowlingComparison!!.badgesData!!.graphConfig
                        requireView().findViewById<RecyclerView>(R.id.rvBadges).apply {
                            adapter = badgesAdapter
                        }
                        requireView().findViewById<NorviRexTextView>(R.id.tvBowlingBadges).text =
                            bowlingComparison!!.badgesData!!.graphConfig!!.name
                        requireView().findViewById<CardView>(R.id.cardBowlingBadges).visibility = View.VISIBLE
                        setPlayerHeaders(requireView().findViewById<NorviRexTextView>(R.id.tvBadgesPlayerAName), requireView().findViewById<NorviRexTextView>(R.id.tvBadgesPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivBadgesLegendPlayerA),requireView().findViewById<SquaredImageView>(R.id.ivBadgesLegendPlayerB),
                            bowlingComparison!!.badgesData!!.graphConfig!!)
                    } else {
                        requireView().findViewById<CardView>(R.id.cardBowlingBadges).visibility = View.GONE
                    }

                    // Update Wickets in Matches Chart
                    if (bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data != null) {
                        // The two true flags ask for both players to be drawn; the player-name
                        // toggles on the legend call this again with one flag cleared.
                        updateWicketsChart(true, true)
                        requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatches).text =
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name
                            requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesXAxis).text =
                                bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis).text =
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.yAxisText
                       requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesXAxis).visibility = View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis).visibility = View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility = View.VISIBLE

                        setPlayerHeaders(requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesPlayerAName), requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivWicketsInMatchesLegendPlayerA), requireView().findViewById<SquaredImageView>(R.id.ivWicketsInMatchesLegendPlayerB),
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!)
                      // The underline shows that the player names in this legend can be tapped to
                      // hide or show that player's bars.
                      requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesPlayerAName).paintFlags =
                          Paint.UNDERLINE_TEXT_FLAG
                        requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesPlayerBName).paintFlags =
                            Paint.UNDERLINE_TEXT_FLAG
                    } else {
                        // clear() removes the old entries so a previous filter's bars do not
                        // remain when the new response has no data.
                        requireView().findViewById<BarChart>(R.id.chartWicketsInMatches).clear()
                        requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesXAxis).visibility = View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility = View.INVISIBLE
                    }

                    // Update Types of Runs Chart
                    typesOfRunsAllPlayerA = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                    typesOfRunsAllPlayerB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all

                    // The chart is drawn when at least one player has data; drawTypesOfRunsChart
                    // must therefore accept a null list for the other side.
                    if (typesOfRunsAllPlayerA == null && typesOfRunsAllPlayerB == null) {
                        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                      requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility =
                            View.INVISIBLE
                    } else {
                        // Each fresh load resets the filter label to the unfiltered state, since
                        // the filter menu may have changed it on the previous load.
                        filterLabelPlayerA = "All Batter"
                        drawTypesOfRunsChart(typesOfRunsAllPlayerA, typesOfRunsAllPlayerB, true, true)
                        requireView().findViewById<NorviRexTextView>(R.id.tvTypeOfRuns).text =
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
                        requireView().findViewById<NorviRexTextView>(R.id.tvTypesOfRunsXaxis).text =
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text =
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.yAxisText
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility =
                            View.VISIBLE
                        setPlayerHeaders(requireView().findViewById<NorviRexTextView>(R.id.tvTypesOfRunsPlayerAName),
                            requireView().findViewById<NorviRexTextView>(R.id.tvTypesOfRunsPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsLegendPlayerA),
                            requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsLegendPlayerB),
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!)
                    }

                    // Update Extras Chart
                    extrasAllPlayerA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
                    extrasAllPlayerB = bowlingComparison!!.extrasGraphData!!.playerB!!.all

                    // Same rule as types of runs: hidden only when both players lack extras, so
                    // setupExtrasChart must handle one null side.
                    if (extrasAllPlayerA == null && extrasAllPlayerB == null) {
                        requireView().findViewById<BarChart>(R.id.chartExtras).clear()
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.INVISIBLE
                    } else {
                        // Reset again because the extras chart shares the same label with types of
                        // runs.
                        filterLabelPlayerA = "All Batter"
                        setupExtrasChart(extrasAllPlayerA, extrasAllPlayerB, true, true)
                        requireView().findViewById<NorviRexTextView>(R.id.tvExtras).text =
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!.name
                        requireView().findViewById<NorviRexTextView>(R.id.tvExtrasXaxis).text =
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvExtrasYAxis).text =
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!.yAxisText
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras).visibility = View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                        setPlayerHeaders(
                            requireView().findViewById<NorviRexTextView>(R.id.tvExtrasPlayerAName), requireView().findViewById<NorviRexTextView>(R.id.tvExtrasPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivExtrasLegendPlayerA), requireView().findViewById<SquaredImageView>(R.id.ivExtrasLegendPlayerB),
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!)
                    }

                    // Update Playing Position/Bowling Position Charts
                    if ((bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all != null &&
                                bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all != null)) {
                        playingPositionDataPlayerA = bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all
                        playingPositionDataPlayerB = bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all
                        // The three position charts (over count, runs, wickets) are drawn together
                        // from the two lists stored just above.
                        updateBowlingCharts(true, true)
                        requireView().findViewById<NorviRexTextView>(R.id.tvBowlingPosition).text =
                            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).text =
                            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextOne
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).text =
                            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextTwo
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).text =
                            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextThree
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).visibility = View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).visibility = View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).visibility = View.VISIBLE
                        requireView().findViewById<NorviRexTextView>(R.id.tvBowlingPosition).visibility = View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).visibility = View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility = View.VISIBLE

                        setPlayerHeaders(requireView().findViewById<NorviRexTextView>(R.id.tvBowlingPositionPlayerAName), requireView().findViewById<NorviRexTextView>(R.id.tvBowlingPositionPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivBowlingPositionLegendPlayerA), requireView().findViewById<SquaredImageView>(R.id.ivBowlingPositionLegendPlayerB),
                            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!)

                    } else {
                        requireView().findViewById<BarChart>(R.id.chartOverCount).clear()
                        requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
                        requireView().findViewById<BarChart>(R.id.chartTotalWickets).clear()
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).visibility = View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).visibility = View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).visibility = View.GONE
                        // INVISIBLE rather than GONE keeps the header's space so the layout of the
                        // card does not shift.
                        requireView().findViewById<NorviRexTextView>(R.id.tvBowlingPosition).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility = View.INVISIBLE
                    }

                    // Wagon Wheel Data
                    wagonWheelDataPlayerA = bowlingComparison!!.compareWagonWheelData!!.playerA
                    wagonWheelDataPlayerB = bowlingComparison!!.compareWagonWheelData!!.playerB
                    // The wagon wheel card shows if either player has points; each side is then
                    // bound on its own below, even when its list is null or empty.
                    if (wagonWheelDataPlayerA != null && wagonWheelDataPlayerA!!.isNotEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE
                    } else if (wagonWheelDataPlayerB != null && wagonWheelDataPlayerB!!.isNotEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.GONE
                    }
                    bindWagonWheel(requireView().findViewById<View>(R.id.rawWagonWheelPlayerA), wagonWheelDataPlayerA, requireView().findViewById(R.id.cardWagonWheelPlayerA))
                    bindWagonWheel(requireView().findViewById<View>(R.id.rawWagonWheelPlayerB), wagonWheelDataPlayerB, requireView().findViewById(R.id.cardWagonWheelPlayerB))
                    // playerADetails and playerBDetails must be set before this load is started,
                    // or the non-null assertion throws after the charts are already drawn.
                    requireView().findViewById<NorviRexTextView>(R.id.tvWagonWheelPlayerA).text = playerADetails!!.name
                    requireView().findViewById<NorviRexTextView>(R.id.tvWagonWheelPlayerB).text = playerBDetails!!.name
                    // The dialog is closed only after every card is updated, so a crash part way
                    // through leaves it open.
                    Utils.hideProgress(progressDialog)
                    emptyViewVisibility(false, "")

                }
            })
    }

}
