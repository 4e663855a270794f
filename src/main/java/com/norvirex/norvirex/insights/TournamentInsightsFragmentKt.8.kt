package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.TournamentInsights
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class TournamentInsightsFragmentKt : Fragment(), Tooltip.Callback, InsightsFilter {

    private val filterType = "last_month"

    private var filterType3: String? = null

    private var boundariesAdapter: FaceOffAdapter? = null

    private var lastMatchesAdapter: TournamentLastMatchesAdapter? = null

    private var spinVsPaceAdapter: TournamentSpinVsPaceAdapter? = null

    private var highlightsAdapter: HighlightsMultiPartAdapter? = null
    private var highlightsPlayers: List<HighlightsPlayerData>? = null

    // Loads the ground-wise insights of the tournament and shows or hides each insight card.
    fun loadGroundInsights(
        tournamentId: Int?,
        groundId: Int?,
        filterType: String?
    ) {


        val progressDialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue(
            "get-tournament-ground-insights-data", NorviRex.apiClient.getTournamentInsightsData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                tournamentId!!,
                groundId!!,
                filterType,
                filterType3
            ),
            object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, tempResponse: BaseResponse?) {

                // The response can arrive after the fragment is detached; requireView() and
                // requireActivity() below would throw, so the callback stops here without touching
                // the UI or the progress dialog.
                if (!isAdded) return

                // On error the progress is hidden and the empty view shown before returning, so no
                // card from a previous load is updated with stale data.
                if (err != null) {
                    Utils.hideProgress(progressDialog)
                    Logger.d("err $err")
                    emptyViewVisibility(true, err.message)
                    return
                }

                gson = Gson()
                // The payload is cast straight to JsonObject; a null response or a non-object data
                // field throws here rather than showing the empty view.
                val response = tempResponse!!.data as JsonObject
                Logger.d("get-tournament-ground-insights-data $response")
                // The whole response is parsed into one model, and every card below reads from it,
                // so each card is decided independently: one missing section hides only its own
                // card.
                tournamentInsights = gson!!.fromJson(response.toString(), TournamentInsights::class.java)

                // A present section with an empty data list is treated the same as an absent one
                // and hides the card; a present section whose data is null throws instead.
                if (tournamentInsights!!.totalBoundaries != null && tournamentInsights!!.totalBoundaries!!.data!!.size > 0) {
                    requireView().findViewById<CardView>(R.id.cardTotalBoundaries).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvTotalBoundaries).text = tournamentInsights!!.totalBoundaries!!.graphConfig!!.name
                    boundariesAdapter = FaceOffAdapter(requireActivity(), R.layout.raw_player_states, tournamentInsights!!.totalBoundaries!!.data!!)
                    requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).adapter = boundariesAdapter
                    setCardName(tournamentInsights?.totalBoundaries?.graphConfig?.name)
                    // The lock overlay is applied after the adapter is attached so it covers the
                    // populated rows, driven only by the section's graph config.
                    applyLockOverlay(
                        requireView().findViewById(R.id.lnrTotalBoundariesData),
                        requireView().findViewById(R.id.viewTotalBoundariesLock),
                        tournamentInsights?.totalBoundaries?.graphConfig
                    )
                } else {
                    requireView().findViewById<CardView>(R.id.cardTotalBoundaries).visibility = View.GONE
                }

                if (tournamentInsights!!.highlights != null && tournamentInsights!!.highlights!!.highlightsData!!.isNotEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardHighlights).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvHighlights).text = tournamentInsights!!.highlights!!.graphConfig!!.name
                    // The highlights are flattened into one list before the adapter is built, and
                    // the flattened list is kept in a field alongside the adapter that renders it.
                    highlightsPlayers = flattenHighlights(tournamentInsights!!.highlights!!.highlightsData!!)
                    highlightsAdapter = HighlightsMultiPartAdapter(
                        highlightsPlayers!!,
                        tournamentInsights!!.highlights!!.graphConfig!!
                    )
                    requireView().findViewById<RecyclerView>(R.id.rvHighlights).adapter = highlightsAdapter
                    setCardName(tournamentInsights?.highlights?.graphConfig?.name)
                    applyLockOverlay(
                        requireView().findViewById(R.id.lnrHighlightsData),
                        requireView().findViewById(R.id.viewHighlightsLock),
                        tournamentInsights?.highlights?.graphConfig
                    )
                } else {
                    requireView().findViewById<CardView>(R.id.cardHighlights).visibility = View.GONE
                }

                // Unlike the list cards, this checks data for null before reading it, so a section
                // without data falls to the hidden branch instead of throwing.
                if (tournamentInsights!!.typesOfWickets != null && tournamentInsights!!.typesOfWickets!!.data!= null && tournamentInsights!!.typesOfWickets!!.data!!.all.isNotEmpty()) {
                    setTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.all)
                    requireView().findViewById<TextView>(R.id.tvTypeOfWickets).text = tournamentInsights!!.typesOfWickets!!.graphConfig!!.name
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWickets).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsNote).visibility = View.VISIBLE
                } else {
                    // The chart and legend are cleared, not just hidden, so a previous filter's
                    // slices and legend rows do not remain when this load has no wicket data.
                    requireView().findViewById<PieChart>(R.id.chartTypeOfWickets).clear()
                    requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketsLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketsLegend).visibility = View.GONE
                    // INVISIBLE rather than GONE keeps the share and filter icons' space, so the
                    // card header does not shift when there is no data.
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWickets).visibility = View.INVISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsNote).visibility = View.GONE
                }

                // Only null data hides this chart; an empty winning-counts payload is still passed
                // to the chart setter.
                if (tournamentInsights!!.winningCounts != null && tournamentInsights!!.winningCounts!!.data!= null) {
                    setWinningCountChart(tournamentInsights!!.winningCounts!!.data)
                    requireView().findViewById<TextView>(R.id.tvWinningCount).text = tournamentInsights!!.winningCounts!!.graphConfig!!.name
                    requireView().findViewById<SquaredImageView>(R.id.ivShareWinningCount).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<PieChart>(R.id.chartWinningCount).clear()
                    requireView().findViewById<TableLayout>(R.id.chartWinningCountLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartWinningCountLegend).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareWinningCount).visibility = View.INVISIBLE
                    // The note is hidden here but never made visible in the data branch, so its
                    // visibility with data is left as it was.
                    requireView().findViewById<LinearLayout>(R.id.lnrWinningCountNote).visibility = View.GONE
                }

                if (tournamentInsights!!.lastMatches != null && tournamentInsights!!.lastMatches!!.data!!.isNotEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardLastMatches).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvLastMatches).text = tournamentInsights!!.lastMatches!!.graphConfig!!.name
                    lastMatchesAdapter = TournamentLastMatchesAdapter(R.layout.raw_tournament_last_matches, tournamentInsights!!.lastMatches!!.data!!)
                    requireView().findViewById<RecyclerView>(R.id.rvLastMatches).adapter = lastMatchesAdapter
                    applyLockOverlay(
                        requireView().findViewById(R.id.lnrLastMatchesData),
                        requireView().findViewById(R.id.viewLastMatchesLock),
                        tournamentInsights?.lastMatches?.graphConfig
                    )
                } else {
                    requireView().findViewById<CardView>(R.id.cardLastMatches).visibility = View.GONE
                }
                if (tournamentInsights!!.spinVsPace != null && tournamentInsights!!.spinVsPace!!.data!!.isNotEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardSpinVsPace).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvSpinVsPace).text = tournamentInsights!!.spinVsPace!!.graphConfig!!.name
                    spinVsPaceAdapter = TournamentSpinVsPaceAdapter(R.layout.raw_tournament_spin_vs_pace, tournamentInsights!!.spinVsPace!!.data!!)
                    requireView().findViewById<RecyclerView>(R.id.rvSpinVsPace).adapter = spinVsPaceAdapter
                    applyLockOverlay(
                        requireView().findViewById(R.id.lnrSpinVsPaceData),
                        requireView().findViewById(R.id.viewSpinVsPaceLock),
                        tournamentInsights?.spinVsPace?.graphConfig
                    )
                } else {
                    requireView().findViewById<CardView>(R.id.cardSpinVsPace).visibility = View.GONE
                }

                if (tournamentInsights!!.extras != null && tournamentInsights!!.extras!!.data!!.isNotEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardExtras).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvExtras).text = tournamentInsights!!.extras!!.graphConfig!!.name
                    setExtrasData(tournamentInsights!!.extras!!.data!!)
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                    // The filter icon is hidden in both branches, so the extras card never offers
                    // a filter.
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.GONE
                } else {
                    requireView().findViewById<PieChart>(R.id.chartExtras).clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasNote).visibility = View.GONE
                    // The total-runs text is blanked so a figure from an earlier load is not left
                    // beside an empty chart.
                    requireView().findViewById<TextView>(R.id.tvExtrasTotalRuns).text = ""
                }

                // Statement lists are set up whether or not their cards are shown; a null
                // statements block is passed through as null.
                setupStatementList(tournamentInsights!!.bowlingInsightsStatements?.extras,
                    requireView().findViewById<RecyclerView>(R.id.rvExtrasStatement),
                    requireView().findViewById(R.id.rawExtrasDivider),0)
                setupStatementList(tournamentInsights!!.bowlingInsightsStatements?.boundaries,
                    requireView().findViewById<RecyclerView>(R.id.rvBoundariesStatement),
                    requireView().findViewById(R.id.rawBoundariesDivider),0)

                // The insight container is revealed only after every card has been set, so a
                // partly filled layout is never shown.
                requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
                Utils.hideProgress(progressDialog)
                // Hiding the empty view comes last, after the progress dialog is dismissed,
                // matching the error path that shows it.
                emptyViewVisibility(false, "")
            }
        })
    }
}
