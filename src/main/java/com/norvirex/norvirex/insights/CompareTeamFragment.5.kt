package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    internal var teamA: Team?=null
    internal var teamB: Team?=null
    internal var gson: Gson?=null
    internal var highestPartnership: HighestPartnershipModel?=null
    private var highlightPartnershipAdapterA: HighlightPartnershipAdapter?=null
    private var highlightPartnershipAdapterB: HighlightPartnershipAdapter?=null

    internal var overAllInsights: Statistics?=null
    private val bowlerLimit = 0
    internal var overAllInsightsAdapter: StatisticsAdapter?=null


    /******************************************************************
     **************************** Highest Partnership ****************************
     ******************************************************************/

    fun loadHighestPartnershipComparison() {
        ApiCallManager.enqueue("getHighestPartnershipComparison", NorviRex.apiClient.getTeamHighestPartnershipComparison(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamA!!.pk_teamID, teamB!!.pk_teamID), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached; without this check
                // requireView() below would throw.
                if (!isAdded) return
                if (err != null) {
                    Logger.d("getHighestPartnershipComparison err $err")
                    // On error the whole partnership card is hidden rather than left showing stale
                    // or empty content.
                    requireView().findViewById<CardView>(R.id.cardHighestPartnership).visibility = View.GONE
                    return
                }
                gson = Gson()
                Logger.d("getHighestPartnershipComparison ${response!!.data}")

                // The cast throws ClassCastException if data is not a JSON object, so a non-object
                // payload fails here before parsing.
                var jsonObject = response!!.data as JsonObject
                // Parses from the string form of data, so every field of HighestPartnershipModel
                // comes from the same JSON the log line above printed.
                highestPartnership = gson!!.fromJson(response.data.toString(), HighestPartnershipModel::class.java)


                requireView().findViewById<LinearLayout>(R.id.lnrHighestPartnership).visibility = View.VISIBLE
                // graphConfig must be present in every successful response; a missing one throws
                // here before any card is shown.
                requireView().findViewById<TextView>(R.id.tvHighestPartnership).text = highestPartnership!!.graphConfig!!.name
                // Each team's sub-card is shown only when its list is non-null and non-empty;
                // otherwise it is hidden so an empty list never renders a blank card.
                if (highestPartnership!!.teamA!=null && highestPartnership!!.teamA!!.isNotEmpty()) {
                    highlightPartnershipAdapterA = HighlightPartnershipAdapter(R.layout.raw_highlights_best_duo, highestPartnership!!.teamA!!, highestPartnership!!.graphConfig!!)
                    requireView().findViewById<RecyclerView>(R.id.rvTeamAHighestPartnership).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    // Nested scrolling is off so the list scrolls with the enclosing page instead
                    // of on its own.
                    requireView().findViewById<RecyclerView>(R.id.rvTeamAHighestPartnership).isNestedScrollingEnabled = false
                    requireView().findViewById<RecyclerView>(R.id.rvTeamAHighestPartnership).adapter = highlightPartnershipAdapterA
                    requireView().findViewById<TextView>(R.id.tvHighestPartnershipTeamAName).text = teamA!!.name
                    requireView().findViewById<CardView>(R.id.cardTeamAHighestPartnership).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<CardView>(R.id.cardTeamAHighestPartnership).visibility = View.GONE
                }

                if (highestPartnership!!.teamB!=null && highestPartnership!!.teamB!!.isNotEmpty()) {
                    highlightPartnershipAdapterB = HighlightPartnershipAdapter(R.layout.raw_highlights_best_duo, highestPartnership!!.teamB!!, highestPartnership!!.graphConfig!!)
                    requireView().findViewById<RecyclerView>(R.id.rvTeamBHighestPartnership).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    requireView().findViewById<RecyclerView>(R.id.rvTeamBHighestPartnership).isNestedScrollingEnabled = false
                    requireView().findViewById<RecyclerView>(R.id.rvTeamBHighestPartnership).adapter = highlightPartnershipAdapterB
                    requireView().findViewById<CardView>(R.id.cardTeamBHighestPartnership).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvHighestPartnershipTeamBName).text = teamB!!.name
                }else{
                    requireView().findViewById<CardView>(R.id.cardTeamBHighestPartnership).visibility = View.GONE
                }
                // The outer card is hidden only when both team lists are null or empty; one
                // non-empty side is enough to keep it visible.
                if((highestPartnership!!.teamA==null || highestPartnership!!.teamA!!.isEmpty())&&
                    (highestPartnership!!.teamB==null || highestPartnership!!.teamB!!.isEmpty())){
                    requireView().findViewById<CardView>(R.id.cardHighestPartnership).visibility = View.GONE
                    }else{
                        requireView().findViewById<CardView>(R.id.cardHighestPartnership).visibility = View.VISIBLE
                    // The view is logged only when the card is actually shown, never for the
                    // hidden case.
                    logCardViewed(highestPartnership?.graphConfig?.name)
                }
            }
        })
    }



    /******************************************************************
     **************************** Get Overall ****************************
     ******************************************************************/

    fun loadOverAllComparison() {

        ApiCallManager.enqueue("getTeamOverAllComparison", NorviRex.apiClient.getTeamOverAllComparison(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamA!!.pk_teamID, teamB!!.pk_teamID), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Same detach guard as the partnership call; the view may be gone when this
                // response arrives.
                if (!isAdded) return
                if (err != null) {
                    Logger.d("getTeamOverAllComparison err $err")
                    // Failure hides only the card; the outer lnrOverAllInsights container keeps
                    // its previous visibility.
                    requireView().findViewById<CardView>(R.id.cardOverAllInsights).visibility = View.GONE
                    return
                }
                gson = Gson()
                Logger.d("getTeamOverAllComparison ${response!!.data}")

                var jsonObject = response!!.data as JsonObject

                overAllInsights = gson!!.fromJson(response.data.toString(), Statistics::class.java)
                // The container is made visible before the team check, so even when the card is
                // hidden below the container stays visible.
                requireView().findViewById<LinearLayout>(R.id.lnrOverAllInsights).visibility = View.VISIBLE

                // StatisticsAdapter needs both teams, so the card is hidden if either side is
                // missing rather than showing a one-sided comparison.
                if (overAllInsights!!.teamA==null||overAllInsights!!.teamB==null) {
                    requireView().findViewById<CardView>(R.id.cardOverAllInsights).visibility = View.GONE
                    return
                }


                requireView().findViewById<RecyclerView>(R.id.rvOverAllInsights).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                requireView().findViewById<RecyclerView>(R.id.rvOverAllInsights).isNestedScrollingEnabled = false
                // The final false argument is passed to StatisticsAdapter as-is; the team A list
                // comes first and team B second, matching the name labels set below.
                overAllInsightsAdapter = StatisticsAdapter(R.layout.raw_statistics, overAllInsights!!.teamA!!, overAllInsights!!.teamB!!, false)
                requireView().findViewById<RecyclerView>(R.id.rvOverAllInsights).adapter = overAllInsightsAdapter
                // graphConfig is required here as well; a null value throws after the adapter is
                // already attached.
                requireView().findViewById<TextView>(R.id.tvOverAllInsights).text = overAllInsights!!.graphConfig!!.name
                requireView().findViewById<CardView>(R.id.cardOverAllInsights).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvOverAllInsightsTeamA).text = teamA!!.name
                requireView().findViewById<TextView>(R.id.tvOverAllInsightsTeamB).text = teamB!!.name

                // Logged only after the card is made visible, so hidden or failed loads are never
                // counted.
                logCardViewed(overAllInsights?.graphConfig?.name)
            }
        })
    }
}
