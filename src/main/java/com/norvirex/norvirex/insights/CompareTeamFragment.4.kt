package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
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
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.Team
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback { // compare team fr class starts here.

    var teamA: Team? = null
    var teamB: Team? = null



    /**
     * Fetch average runs Given comparison between two teams
     */
    fun fetchAverageRunsGivenComparison() {

        ApiCallManager.enqueue(
            "getAvgRunsGivenComparison",
            NorviRex.apiClient.getTeamAverageRunsGivenComparison(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response arrives asynchronously and the fragment may have been detached
                    // meanwhile; without this check requireView() below would throw once the view
                    // is gone.
                    if (!isAdded) {
                        return
                    }
                    // On error the whole card is hidden rather than left showing stale or empty
                    // content, and the handler stops before touching the response.
                    if (err != null) { // in case of error hide the insight-card.
                        Logger.d("getAvgRunsGivenComparison err $err")
                        requireView().findViewById<CardView>(R.id.cardAvgRunGiven).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()
                    Logger.d("getAvgRunsGivenComparison ${response!!.data}")
                    // This cast throws a ClassCastException if data is not a JsonObject, so a
                    // non-object payload fails here before parsing; the local value itself is not
                    // used afterwards.
                    val jsonObject: JsonObject = response.data as JsonObject
                    // The payload is re-serialized with toString() and parsed again into
                    // AverageRunsModel, replacing any earlier result held in averageRunsGiven.
                    averageRunsGiven =
                        gson!!.fromJson(response.data.toString(), AverageRunsModel::class.java)
                    // The container is made visible even when graphData is null; in that case only
                    // the card is hidden, in the else branch.
                    requireView().findViewById<LinearLayout>(R.id.lnrAvgRunsGiven).visibility =
                        View.VISIBLE
                    // A missing graphData means there is nothing to plot, so the chart, axes and
                    // share icon are reset and the card is hidden instead.
                    if (averageRunsGiven!!.graphData != null) {
                        requireView().findViewById<BarChart>(R.id.chartAvgRunGiven).visibility =
                            View.VISIBLE
                        populateRunsChart(
                            requireView().findViewById(R.id.chartAvgRunGiven),
                            requireView().findViewById(R.id.tvAvgRunGivenTeamAName),
                            requireView().findViewById(R.id.tvAvgRunGivenTeamBName),
                            requireView().findViewById(R.id.ivArrowAvgRunGiven),
                            averageRunsGiven!!,
                            isShowPlayerA = true,
                            isShowPlayerB = true,
                            R.string.avg_runs_marker
                        )
                        // graphConfig is read with !! here, so a response that has graphData but
                        // no graphConfig throws at this point.
                        requireView().findViewById<TextView>(R.id.tvAvgRunGiven).text =
                            averageRunsGiven!!.graphConfig!!.name
                        requireView().findViewById<TextView>(R.id.tvAvgRunGivenXaxis).text =
                            averageRunsGiven!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunGivenYAxis).text =
                            averageRunsGiven!!.graphConfig!!.yAxisText

                        requireView().findViewById<TextView>(R.id.tvAvgRunGivenXaxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunGivenYAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunGiven).visibility =
                            View.VISIBLE

                        bindTeamNamesAndLegend(
                            requireView().findViewById(R.id.tvAvgRunGivenTeamAName),
                            requireView().findViewById(R.id.tvAvgRunGivenTeamBName),
                            requireView().findViewById(R.id.ivAvgRunGivenLegendTeamA),
                            requireView().findViewById(R.id.ivAvgRunGivenLegendTeamB),
                            averageRunsGiven!!.graphConfig!!
                        )
                        // Both team names are underlined after bindTeamNamesAndLegend has set
                        // them, so the styling is applied to the bound text.
                        requireView().findViewById<TextView>(R.id.tvAvgRunGivenTeamAName)
                            .paintFlags = Paint.UNDERLINE_TEXT_FLAG

                        requireView().findViewById<TextView>(R.id.tvAvgRunGivenTeamBName)
                            .paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        // The card is shown only after the chart and labels are filled, so it
                        // never appears half populated.
                        requireView().findViewById<CardView>(R.id.cardAvgRunGiven).visibility =
                            View.VISIBLE
                        // The view is logged only on the success path, never when the card ends up
                        // hidden.
                        logCardViewed(averageRunsGiven?.graphConfig?.name)
                    } else {
                        // clear() drops any data from an earlier successful load so the chart does
                        // not keep showing it.
                        requireView().findViewById<BarChart>(R.id.chartAvgRunGiven).clear()
                        requireView().findViewById<TextView>(R.id.tvAvgRunGivenXaxis).visibility =
                            View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunGivenYAxis).visibility =
                            View.GONE
                        // The share icon is INVISIBLE rather than GONE, keeping its space in the
                        // layout, unlike the axis labels.
                        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunGiven).visibility =
                            View.INVISIBLE
                        requireView().findViewById<CardView>(R.id.cardAvgRunGiven).visibility =
                            View.GONE
                    }
                }
            })
    }


    /**
     * Fetch average runs scored comparison between two teams
     */
    fun fetchAverageRunsScoredComparison() {

        ApiCallManager.enqueue(
            "getAvgRunsScoredComparison",
            NorviRex.apiClient.getTeamAverageRunsScoredComparison(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Skips all view work if the fragment is no longer added, since requireView()
                    // would throw.
                    if (!isAdded) {
                        return
                    }
                    // Errors hide the runs-scored card and return before the response is
                    // dereferenced.
                    if (err != null) {
                        Logger.d("getAvgRunsScoredComparison err $err")
                        requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()
                    Logger.d("getAvgRunsScoredComparison ${response!!.data}")
                    // Throws if data is not a JsonObject; the local is otherwise unused.
                    val jsonObject: JsonObject = response.data as JsonObject
                    averageRunsScored =
                        gson!!.fromJson(response.data.toString(), AverageRunsModel::class.java)
                    requireView().findViewById<LinearLayout>(R.id.lnrAvgRunScored).visibility =
                        View.VISIBLE
                    // With no graphData the chart is cleared and the card hidden, though the
                    // container made visible just above stays visible.
                    if (averageRunsScored!!.graphData != null) {
                        requireView().findViewById<BarChart>(R.id.chartAvgRunScored).visibility =
                            View.VISIBLE
                        populateRunsChart(
                            requireView().findViewById(R.id.chartAvgRunScored),
                            requireView().findViewById(R.id.tvAvgRunScoredTeamAName),
                            requireView().findViewById(R.id.tvAvgRunScoredTeamBName),
                            requireView().findViewById(R.id.ivArrowAvgRunScored),
                            averageRunsScored!!,
                            isShowPlayerA = true,
                            isShowPlayerB = true,
                            R.string.avg_runs_marker
                        )
                        // graphConfig is assumed present whenever graphData is; a null graphConfig
                        // throws here.
                        requireView().findViewById<TextView>(R.id.tvAvgRunScored).text =
                            averageRunsScored!!.graphConfig!!.name
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis)
                            .text = averageRunsScored!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).text =
                            averageRunsScored!!.graphConfig!!.yAxisText

                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunScored).visibility =
                            View.VISIBLE

                        bindTeamNamesAndLegend(
                            requireView().findViewById(R.id.tvAvgRunScoredTeamAName),
                            requireView().findViewById(R.id.tvAvgRunScoredTeamBName),
                            requireView().findViewById(R.id.ivAvgRunScoredLegendTeamA),
                            requireView().findViewById(R.id.ivAvgRunScoredLegendTeamB),
                            averageRunsScored!!.graphConfig!!
                        )
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamAName)
                            .paintFlags = Paint.UNDERLINE_TEXT_FLAG

                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamBName)
                            .paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        // Made visible last, after the chart, labels and legends are bound.
                        requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility =
                            View.VISIBLE
                        logCardViewed(averageRunsScored?.graphConfig?.name)
                    } else {
                        // Clearing removes data left from an earlier load of this chart.
                        requireView().findViewById<BarChart>(R.id.chartAvgRunScored).clear()
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).visibility =
                            View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).visibility =
                            View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunScored).visibility =
                            View.INVISIBLE
                        requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility =
                            View.GONE
                    }
                }
            })
    }

} // compare team fr class ends here.
