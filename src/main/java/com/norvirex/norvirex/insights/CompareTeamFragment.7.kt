package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

// Compares two teams and loads their extras and face-off statistics from the API and binds them to the views.
class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    internal var teamA: Team? = null
    internal var teamB: Team? = null

    /**
     * Fetches the extras breakdown for teamA and teamB and shows one pie chart per side; both
     * teams must be set before calling, since the ids are read with !! and a null team throws here
     * on the calling thread.
     */
    fun loadExtrasComparison() {

        val norviRex = NorviRex.apiClient
        val call = norviRex.getTeamExtrasComparison(
            Utils.udid(requireActivity()),
            NorviRex.getApp().accessToken,
            teamA!!.pk_teamID, teamB!!.pk_teamID)

        ApiCallManager.enqueue("getTeamExtrasComparison", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, jsonResponse: BaseResponse?) {
                // The response can arrive after the fragment is detached; without this check
                // requireView() would throw.
                if (!isAdded)
                    return

                // On any API error the whole extras card is hidden, so no stale chart from an
                // earlier pair stays on screen.
                if (err != null) {
                    Logger.d("getTeamExtrasComparison err $err")
                    requireView().findViewById<CardView>(R.id.cardExtras).visibility = View.GONE
                    return
                }
                gson = Gson()

                Logger.d("getTeamExtrasComparison " + jsonResponse!!.data)
                val jsonObject = jsonResponse.data as JsonObject

                extrasGraphData = gson!!.fromJson<Extras>(
                    jsonResponse.data.toString(),
                    Extras::class.java
                )

                requireView().findViewById<LinearLayout>(R.id.lnrExtras).visibility = View.VISIBLE
                // A side with no data is cleared and hidden rather than left as is, so switching
                // to a pair with no extras for that team does not keep the old chart, legend or
                // total.
                if(extrasGraphData!!.teamA==null || extrasGraphData!!.teamA!!.isEmpty()){
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamA).clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamALegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamALegend).visibility=View.GONE
                    // ivShareExtras is shared by both sides and the teamB block sets it last, so
                    // its final visibility follows teamB alone; a change here has to keep that
                    // order in mind.
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamANote).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamATotalRuns).text=""
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamA).visibility=View.GONE
                } else{
                    setupExtrasChart(requireView().findViewById(R.id.chartExtrasTeamA),extrasGraphData!!.teamA!!,requireView().findViewById(R.id.chartExtrasTeamALegend),requireView().findViewById(R.id.tvExtrasTeamATotalRuns))
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility=View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamANote).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamAName).text=teamA!!.name
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamA).visibility=View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamA).visibility=View.VISIBLE
                }

                if(extrasGraphData!!.teamB==null || extrasGraphData!!.teamB!!.isEmpty()){
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamB).clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamBLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamBLegend).visibility=View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamBNote).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamBTotalRuns).text=""
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamB).visibility=View.GONE
                } else{
                    setupExtrasChart(requireView().findViewById(R.id.chartExtrasTeamB),extrasGraphData!!.teamB!!,requireView().findViewById(R.id.chartExtrasTeamBLegend),requireView().findViewById(R.id.tvExtrasTeamBTotalRuns))
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility=View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamBNote).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamBName).text=teamB!!.name
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamB).visibility=View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamB).visibility=View.VISIBLE
                }

                // The outer card is shown only when at least one side has data, and the
                // card-viewed event is logged only in that case.
                if((extrasGraphData!!.teamA==null||extrasGraphData!!.teamA!!.isEmpty()) && (extrasGraphData!!.teamB==null|| extrasGraphData!!.teamB!!.isEmpty())){
                    requireView().findViewById<CardView>(R.id.cardExtras).visibility=View.GONE
                } else{
                    requireView().findViewById<CardView>(R.id.cardExtras).visibility=View.VISIBLE
                    logCardViewed(extrasGraphData?.graphConfig?.name)
                }

                // Statements are bound even when the chart is hidden, so a team can have
                // statements but no chart.
                setupStatements(extrasGraphData!!.statementsTeamA,requireView().findViewById<RecyclerView>(R.id.rvExtrasTeamAStatement),requireView().findViewById(R.id.rawExtrasTeamADivider),0)
                setupStatements(extrasGraphData!!.statementsTeamB,requireView().findViewById<RecyclerView>(R.id.rvExtrasTeamBStatement),requireView().findViewById(R.id.rawExtrasTeamBDivider),0)
            }
        })


    }

    /**
     * Fetches the head-to-head statistics for the two teams; like the extras call it needs both
     * teams set.
     */
    fun loadFaceOff() {

        val norviRex = NorviRex.apiClient
        val call = norviRex.getTeamFaceOff(
            Utils.udid(requireActivity()),
            NorviRex.getApp().accessToken,
            teamA!!.pk_teamID, teamB!!.pk_teamID)

        ApiCallManager.enqueue("getTeamFaceOff", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, jsonResponse: BaseResponse?) {
                if (!isAdded)
                    return

                // An error hides only the face-off card and leaves the extras card untouched.
                if (err != null) {
                    Logger.d("getTeamFaceOff err $err")
                    requireView().findViewById<CardView>(R.id.cardFaceOff).visibility = View.GONE
                    return
                }
                gson = Gson()

                Logger.d("getTeamFaceOff " + jsonResponse!!.data)
                val jsonObject = jsonResponse.data as JsonObject

                faceOff = gson!!.fromJson<Statistics>(
                    jsonResponse.data.toString(),
                    Statistics::class.java
                )

                requireView().findViewById<LinearLayout>(R.id.lnrFaceOff).visibility = View.VISIBLE
                // Gson returns null for a JSON null body, which hides the card; graphConfig is
                // still read with !!, so a non-null result without it throws.
                if (faceOff != null) {
                    requireView().findViewById<TextView>(R.id.tvFaceOff).text =
                        faceOff!!.graphConfig!!.name
                    requireView().findViewById<CardView>(R.id.cardFaceOff).visibility = View.VISIBLE

                    requireView().findViewById<RecyclerView>(R.id.rvFaceOff).let { rv ->
                        rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        // Nested scrolling is off so the list scrolls with the outer page instead
                        // of inside its own frame.
                        rv.isNestedScrollingEnabled = false

                        // The adapter gets teamB from the response, not the fragment's teamB
                        // field, so labels follow what the server returned.
                        faceOffAdapter = StatisticsAdapter(R.layout.raw_statistics, faceOff!!.faceOffData, faceOff!!.teamB, false)
                        rv.adapter = faceOffAdapter
                        requireView().findViewById<TextView>(R.id.tvFaceOff).text =faceOff!!.graphConfig!!.name
                        logCardViewed(faceOff?.graphConfig?.name)
                    }
                } else{
                    requireView().findViewById<CardView>(R.id.cardFaceOff).visibility = View.GONE
                }

                // This runs after the null branch too, so a null faceOff throws here even though
                // the card was hidden above.
                setupStatements(faceOff!!.statements,requireView().findViewById<RecyclerView>(R.id.rvFaceOffStatement),requireView().findViewById(R.id.rawFaceOffDivider),0)
            }
        })
    }

}
