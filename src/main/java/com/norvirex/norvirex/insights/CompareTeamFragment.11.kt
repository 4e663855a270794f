package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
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
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

/**
 * Compares two teams; teamA and teamB must both be set before any load method runs, since each one
 * dereferences them with !!.
 */
class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {
    internal var teamA: Team? = null
    internal var teamB: Team? = null

    /**
     * Assigned only when a types-of-runs chart is bound, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var batterFilter: String

    /**
     * Requests toss statistics for the two teams and fills the toss card; any error hides the
     * whole card.
     */
    fun loadTossComparison() {
        val getTossComparison = NorviRex.apiClient.getTeamTossComparison(
            Utils.udid(requireActivity()),
            NorviRex.getApp().accessToken,
            teamA!!.pk_teamID,
            teamB!!.pk_teamID
        )
        ApiCallManager.enqueue("getTeamTossComparison", getTossComparison, object :
            CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The callback can arrive after the fragment is detached, when requireActivity and
                // the view are no longer usable, so late responses are dropped.
                if (!isAdded) return
                if (error != null) {
                    Logger.d("getTeamTossComparison err $error")
                    view!!.findViewById<CardView>(R.id.cardToss)!!.visibility = View.GONE
                    return
                }

                gson = Gson()
                Logger.d("getTeamTeamComparison ${response!!.data}")
                // Fails fast when the payload is not a JSON object
                val data: JsonObject = response.data as JsonObject
                // The model is parsed from the string form of data; the cast above only checks the
                // shape, and its result is not used afterwards.
                tossComparision = gson!!.fromJson(
                    response.data.toString(),
                    TossCompareModel::class.java
                )
                // The toss layout is shown before the null check, so it stays visible even when
                // the card itself is hidden below.
                view!!.findViewById<LinearLayout>(R.id.lnrToss)!!.visibility = View.VISIBLE

                // Gson returns null for a JSON null payload, and in that case the card is hidden
                // instead of bound.
                if (tossComparision !== null) {
                    view!!.findViewById<TextView>(R.id.tvToss)!!.text = tossComparision!!.graphConfig!!.name
                    view!!.findViewById<TextView>(R.id.tvTossInsightsTeamAName)!!.text = teamA!!.name
                    view!!.findViewById<TextView>(R.id.tvTossInsightsTeamBName)!!.text = teamB!!.name
                    view!!.findViewById<CardView>(R.id.cardToss)!!.visibility = View.VISIBLE

                    view!!.findViewById<CardView>(R.id.cardTossInsightsTeamA)!!.visibility = View.VISIBLE
                    view!!.findViewById<CardView>(R.id.cardTossInsightsTeamB)!!.visibility = View.VISIBLE

                    bindTossComparison(tossComparision!!)
                    // Logged only after the card has been bound and made visible, so a failed
                    // response records no view.
                    logCardViewed(tossComparision?.graphConfig?.name)
                } else {
                    view!!.findViewById<CardView>(R.id.cardToss)!!.visibility = View.GONE
                }

                // Runs after the if/else, so a null model throws here even though the branch above
                // allowed for it.
                setupStatements(
                    tossComparision!!.statementsTeamA,
                    view!!.findViewById<RecyclerView>(R.id.rvTossInsightsTeamAStatement),
                    view!!.findViewById<View>(R.id.rawTossInsightsTeamADivider),
                    0
                )
                setupStatements(
                    tossComparision!!.statementsTeamB,
                    view!!.findViewById<RecyclerView>(R.id.rvTossInsightsTeamBStatement),
                    view!!.findViewById<View>(R.id.rawTossInsightsTeamBDivider),
                    0
                )
            }
        })
    }

    /**
     * Requests types-of-runs-given data for both teams and binds it to a bar chart, with
     * statements listed under each team.
     */
    fun loadTypesOfRunsGiven() {
        val getTossComparison = NorviRex.apiClient.getTeamTypesOfRunsGivenComparison(
            Utils.udid(requireActivity()),
            NorviRex.getApp().accessToken,
            teamA!!.pk_teamID,
            teamB!!.pk_teamID
        )
        ApiCallManager.enqueue("getTeamTypesOfRunsGivenComparison", getTossComparison, object :
            CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                if (error != null) {
                    Logger.d("getTeamTypesOfRunsGivenComparison err $error")
                    view!!.findViewById<CardView>(R.id.cardTypesOfRunsGiven)!!.visibility = View.GONE
                    return
                }

                gson = Gson()
                Logger.d("getTeamTypesOfRunsGivenComparison ${response!!.data}")
                // Fails fast when the payload is not a JSON object
                val data: JsonObject = response.data as JsonObject
                teamTypesOfRunsGiven = gson!!.fromJson(
                    response.data.toString(),
                    BowlingCompareTypesOfRuns::class.java
                )
                view!!.findViewById<LinearLayout>(R.id.lnrTypesOfRunsGiven)!!.visibility = View.VISIBLE

                // Both team blocks must be present in the response; only their "all" breakdowns
                // may be null.
                typesOfRunsGivenAllTeamA = teamTypesOfRunsGiven!!.teamA!!.all
                typesOfRunsGivenAllTeamB = teamTypesOfRunsGiven!!.teamB!!.all

                // The chart is hidden only when neither team has data; if one side is null it is
                // still passed to the chart binder.
                if (typesOfRunsGivenAllTeamA == null && typesOfRunsGivenAllTeamB == null) {
                    // Clearing drops any series left from an earlier load, so stale bars cannot
                    // return once the card is shown again.
                    view!!.findViewById<BarChart>(R.id.chartTypesOfRunsGiven)!!.clear()
                    // INVISIBLE rather than GONE keeps the header layout stable while the filter
                    // and share actions cannot be used.
                    view!!.findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven)!!.visibility = View.INVISIBLE
                    view!!.findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsGiven)!!.visibility = View.INVISIBLE
                    view!!.findViewById<CardView>(R.id.cardTypesOfRunsGiven)!!.visibility = View.GONE
                } else {
                    // Each successful load resets the batter filter to the unfiltered value,
                    // matching the "all" data bound below.
                    batterFilter = "All Batter"
                    view!!.findViewById<BarChart>(R.id.chartTypesOfRunsGiven)!!.visibility = View.VISIBLE
                    bindTypesOfRunsChart(
                        view!!.findViewById<BarChart>(R.id.chartTypesOfRunsGiven),
                        view!!.findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamAName)!!,
                        view!!.findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamBName)!!,
                        typesOfRunsGivenAllTeamA,
                        typesOfRunsGivenAllTeamB,
                        true,
                        true,
                        teamTypesOfRunsGiven!!.graphConfig
                    )
                    view!!.findViewById<TextView>(R.id.tvTypesOfRunsGiven)!!.text =
                        teamTypesOfRunsGiven!!.graphConfig!!.name
                    view!!.findViewById<TextView>(R.id.tvTypesOfRunsGivenXaxis)!!.text =
                        teamTypesOfRunsGiven!!.graphConfig!!.xAxisText
                    view!!.findViewById<VerticalTextView>(R.id.tvTypesOfRunsGivenYAxis)!!.text =
                        teamTypesOfRunsGiven!!.graphConfig!!.yAxisText
                    view!!.findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven)!!.visibility = View.VISIBLE
                    view!!.findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsGiven)!!.visibility = View.VISIBLE

                    // Runs after bindTypesOfRunsChart, so the team names and legend colours follow
                    // the same graph config used for the bars.
                    bindTeamNamesAndLegend(
                        view!!.findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamAName),
                        view!!.findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamBName),
                        view!!.findViewById<SquaredImageView>(R.id.ivTypesOfRunsGivenLegendTeamA),
                        view!!.findViewById<SquaredImageView>(R.id.ivTypesOfRunsGivenLegendTeamB),
                        teamTypesOfRunsGiven!!.graphConfig!!,
                    )

                    view!!.findViewById<CardView>(R.id.cardTypesOfRunsGiven)!!.visibility = View.VISIBLE
                    logCardViewed(teamTypesOfRunsGiven?.graphConfig?.name)
                }

                setupStatements(
                    teamTypesOfRunsGiven!!.statementsTeamA,
                    view!!.findViewById<RecyclerView>(R.id.rvTypesOfRunsGivenTeamAStatement),
                    view!!.findViewById<View>(R.id.rawTypesOfRunsGivenTeamADivider),
                    0
                )
                // This call passes the team A divider id, so team B's statement list toggles the
                // same divider as team A's.
                setupStatements(
                    teamTypesOfRunsGiven!!.statementsTeamB,
                    view!!.findViewById<RecyclerView>(R.id.rvTypesOfRunsGivenTeamBStatement),
                    view!!.findViewById<View>(R.id.rawTypesOfRunsGivenTeamADivider),
                    0
                )
            }
        })
    }

}
